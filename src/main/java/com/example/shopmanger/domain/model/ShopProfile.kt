/*
 * Holds the shop's identity, contact, tax, UPI and invoice text as one immutable value, and every
 * field has a default, so a no-argument call yields a complete profile.
 */
package com.example.shopmanger.domain.model

data class ShopProfile(
    val shopName: String = "Example Clothing Store",
    val tagline: String = "Exclusive Men's, Women's & Kids Wear",
    val phone: String = "+91 00000 00000",
    val email: String = "contact@shop.example",
    val address: String = "Shop #1, Example Street, Sample Plaza",
    val gstin: String = "00AAAAA0000A0Z0",
    val upiId: String = "exampleshop@oksbi",
    val invoicePrefix: String = "EC",
    val footerMessage: String = "Thank you for shopping with us! Visit again.",
    val returnPolicy: String = "Goods once sold can be exchanged within 7 days with bill."
)
