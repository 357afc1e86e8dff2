/*
 * Keeps the shop profile and bill-printing options in a private SharedPreferences file and mirrors
 * each value in a StateFlow, so observers see every change at once. Each writer saves to
 * preferences first and then sets its flow, so a new instance starts from the same values. Profile
 * edits are trimmed, can raise a dirty flag and can schedule a one-time sync. An account switch
 * wipes the file and writes a fresh profile.
 */
package com.example.shopmanger.data.repository

import android.content.Context
import android.content.SharedPreferences

import com.example.shopmanger.domain.model.BillPrintFormat
import com.example.shopmanger.domain.model.ShopProfile
import com.example.shopmanger.service.sync.SyncManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ShopProfileRepository(context: Context) {
    /**
     * The application context keeps the repository from holding on to a caller's Activity, and it
     * is what updateProfile passes to SyncManager.
     */
    private val appContext = context.applicationContext
    private val prefs: SharedPreferences = appContext.getSharedPreferences(
        "shop_profile_prefs",
        Context.MODE_PRIVATE
    )

    /**
     * Property initializers run in declaration order, so prefs must stay declared above this line
     * because loadProfile reads it while the flow is built.
     */
    private val _shopProfile = MutableStateFlow(loadProfile())
    val shopProfile: StateFlow<ShopProfile> = _shopProfile.asStateFlow()

    // Default print format: 58mm thermal receipt
    private val _billPrintFormat = MutableStateFlow(
        BillPrintFormat.fromName(
            prefs.getString("bill_print_format", "THERMAL_58MM")
        )
    )
    val billPrintFormat: StateFlow<BillPrintFormat> = _billPrintFormat.asStateFlow()

    // QR code on bills — enabled by default
    private val _showQrOnBill = MutableStateFlow(prefs.getBoolean("show_qr_on_bill", true))
    val showQrOnBill: StateFlow<Boolean> = _showQrOnBill.asStateFlow()

    /**
     * Stores the enum's name, which is the string form passed to BillPrintFormat.fromName at
     * construction.
     */
    fun setBillPrintFormat(format: BillPrintFormat) {
        prefs.edit().putString("bill_print_format", format.name).apply()
        _billPrintFormat.value = format
    }

    fun setShowQrOnBill(enabled: Boolean) {
        prefs.edit().putBoolean("show_qr_on_bill", enabled).apply()
        _showQrOnBill.value = enabled
    }

    /**
     * True only after updateProfile runs with markDirty true. It is false by default, after
     * clearProfileDirty and after resetForAccountSwitch.
     */
    fun isProfileDirty(): Boolean = prefs.getBoolean("profile_dirty", false)

    fun clearProfileDirty() {
        prefs.edit().putBoolean("profile_dirty", false).apply()
    }

    /** Clears all stored preferences and resets the shop profile to defaults (used when switching accounts). */
    fun resetForAccountSwitch(
        shopName: String = "My Garment Shop",
        phone: String = "",
        email: String = ""
    ) {
        // A blank shopName falls back to the default, so "  " becomes "My Garment Shop". Phone and
        // email are only trimmed, so an empty value stays empty.
        val freshProfile = ShopProfile(
            shopName = shopName.trim().ifBlank { "My Garment Shop" },
            tagline = "Garment POS & Stock Management",
            phone = phone.trim(),
            email = email.trim(),
            address = "",
            gstin = "",
            upiId = "",
            invoicePrefix = "SS",
            footerMessage = "Thank you for shopping with us! Visit again.",
            returnPolicy = "Goods once sold can be exchanged within 7 days with bill."
        )
        // clear() drops every other key in the same edit, and all profile keys are then written,
        // so later loadProfile calls return these values rather than its own defaults.
        prefs.edit()
            .clear()
            .putString("shop_name", freshProfile.shopName)
            .putString("tagline", freshProfile.tagline)
            .putString("phone", freshProfile.phone)
            .putString("email", freshProfile.email)
            .putString("address", freshProfile.address)
            .putString("gstin", freshProfile.gstin)
            .putString("upi_id", freshProfile.upiId)
            .putString("invoice_prefix", freshProfile.invoicePrefix)
            .putString("footer_message", freshProfile.footerMessage)
            .putString("return_policy", freshProfile.returnPolicy)
            .putBoolean("profile_dirty", false)
            .apply()
        // apply() updates the in-memory preferences at once, so reads of prefs agree with this
        // flow even before the disk write ends.
        _shopProfile.value = freshProfile
        // clear() also dropped the bill options, so their flows return to the defaults a new
        // instance reads.
        _billPrintFormat.value = BillPrintFormat.THERMAL_58MM
        _showQrOnBill.value = true
    }

    /**
     * Each default applies only when the key is absent. The elvis repeats it because getString is
     * typed as nullable.
     */
    private fun loadProfile(): ShopProfile {
        return ShopProfile(
            shopName = prefs.getString("shop_name", "Sample Garments") ?: "Sample Garments",
            tagline = prefs.getString("tagline", "Exclusive Men's, Women's & Kids Wear") ?: "Exclusive Men's, Women's & Kids Wear",
            phone = prefs.getString("phone", "+91 00000 00000") ?: "+91 00000 00000",
            email = prefs.getString("email", "contact@garmentshop.example") ?: "contact@garmentshop.example",
            address = prefs.getString("address", "Shop #1, Market Yard, Sample Plaza") ?: "Shop #1, Market Yard, Sample Plaza",
            gstin = prefs.getString("gstin", "00AAAAA0000A0Z0") ?: "00AAAAA0000A0Z0",
            upiId = prefs.getString("upi_id", "sampleshop@upi") ?: "sampleshop@upi",
            invoicePrefix = prefs.getString("invoice_prefix", "SS") ?: "SS",
            footerMessage = prefs.getString("footer_message", "Thank you for shopping with us! Visit again.") ?: "Thank you for shopping with us! Visit again.",
            returnPolicy = prefs.getString("return_policy", "Goods once sold can be exchanged within 7 days with bill.") ?: "Goods once sold can be exchanged within 7 days with bill."
        )
    }

    fun updateProfile(
        newProfile: ShopProfile,
        markDirty: Boolean = true,
        triggerSync: Boolean = true
    ) {
        // The invoice prefix is also uppercased and falls back when blank, so " inv " becomes
        // "INV" and "  " becomes "SS".
        val sanitizedProfile = newProfile.copy(
            shopName = newProfile.shopName.trim(),
            tagline = newProfile.tagline.trim(),
            phone = newProfile.phone.trim(),
            email = newProfile.email.trim(),
            address = newProfile.address.trim(),
            gstin = newProfile.gstin.trim(),
            upiId = newProfile.upiId.trim(),
            invoicePrefix = newProfile.invoicePrefix.trim().uppercase().ifBlank { "SS" },
            footerMessage = newProfile.footerMessage.trim(),
            returnPolicy = newProfile.returnPolicy.trim()
        )
        // The dirty flag is written in the same edit as the fields, so calling with markDirty
        // false also clears an earlier dirty mark.
        prefs.edit()
            .putString("shop_name", sanitizedProfile.shopName)
            .putString("tagline", sanitizedProfile.tagline)
            .putString("phone", sanitizedProfile.phone)
            .putString("email", sanitizedProfile.email)
            .putString("address", sanitizedProfile.address)
            .putString("gstin", sanitizedProfile.gstin)
            .putString("upi_id", sanitizedProfile.upiId)
            .putString("invoice_prefix", sanitizedProfile.invoicePrefix)
            .putString("footer_message", sanitizedProfile.footerMessage)
            .putString("return_policy", sanitizedProfile.returnPolicy)
            .putBoolean("profile_dirty", markDirty)
            .apply()
        _shopProfile.value = sanitizedProfile
        // Any exception from scheduling the sync is swallowed, so the profile stays saved and
        // emitted even if no sync is queued.
        if (triggerSync) {
            try {
                SyncManager.triggerOneTimeSync(appContext)
            } catch (_: Exception) {
            }
        }
    }
}
