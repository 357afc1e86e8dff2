/*
 * Subscription and Cashfree checkout calls of the shop backend; all of them need the session token.
 */
package com.example.shopmanger.data.remote

import com.example.shopmanger.data.remote.dto.CashfreeOrderRequest
import com.example.shopmanger.data.remote.dto.CashfreeOrderResponse
import com.example.shopmanger.data.remote.dto.CashfreeVerifyRequest
import com.example.shopmanger.data.remote.dto.CashfreeVerifyResponse
import com.example.shopmanger.data.remote.dto.SubscriptionStatusResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Each call returns the raw Retrofit Response, so an HTTP error status does not throw; callers
 * must check isSuccessful and the body's own fields.
 */
interface SubscriptionApi {
    /**
     * Takes no parameters; any account detail must come from request headers.
     */
    @GET("subscription/status")
    suspend fun getStatus(): Response<SubscriptionStatusResponse>

    /**
     * The reply's paymentUrl is nullable.
     */
    @POST("subscription/cashfree/order")
    suspend fun createCashfreeOrder(@Body request: CashfreeOrderRequest): Response<CashfreeOrderResponse>

    /**
     * Uses the same raw Response handling as the other calls, so a failed verification shows up as
     * a status or body value, not an exception.
     */
    @POST("subscription/cashfree/verify")
    suspend fun verifyCashfreePayment(@Body request: CashfreeVerifyRequest): Response<CashfreeVerifyResponse>
}
