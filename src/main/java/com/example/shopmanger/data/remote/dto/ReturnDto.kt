/*
 * Describes one product return record sent to or received from a remote service through Gson. Each
 * multiword field is written under its snake_case key and read from either the snake_case or the
 * camelCase key, so payloads in both styles fill the same property.
 */
package com.example.shopmanger.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Only id and returnNumber have no default; refundAmount, returnDate and createdAt default to
 * zero.
 */
data class ReturnDto(
    val id: String,
    @SerializedName(value = "return_number", alternate = ["returnNumber"])
    val returnNumber: String,
    
    @SerializedName(value = "original_sale_id", alternate = ["originalSaleId"])
    val originalSaleId: String? = null,
    
    @SerializedName(value = "bill_number", alternate = ["billNumber"])
    val billNumber: String = "",
    
    @SerializedName(value = "customer_id", alternate = ["customerId"])
    val customerId: String? = null,
    
    @SerializedName(value = "refund_amount", alternate = ["refundAmount"])
    val refundAmount: Double = 0.0,
    
    @SerializedName(value = "return_reason", alternate = ["returnReason"])
    val returnReason: String = "OTHER",
    
    @SerializedName(value = "action_type", alternate = ["actionType"])
    val actionType: String = "REFUND",
    
    @SerializedName(value = "processed_by", alternate = ["processedBy"])
    val processedBy: String? = null,
    
    @SerializedName(value = "return_date", alternate = ["returnDate"])
    val returnDate: Long = 0L,
    
    @SerializedName(value = "created_at", alternate = ["createdAt"])
    val createdAt: Long = 0L
)
