/*
 * Sign-in calls of the shop backend. Each returns the raw Retrofit Response so callers can read
 * both the body and the error body.
 */
package com.example.shopmanger.data.remote

import com.example.shopmanger.data.remote.dto.EmailPasswordLoginRequest
import com.example.shopmanger.data.remote.dto.LoginRequest
import com.example.shopmanger.data.remote.dto.LoginResponse
import com.example.shopmanger.data.remote.dto.RegisterTrialRequest
import com.example.shopmanger.data.remote.dto.SendOtpRequest
import com.example.shopmanger.data.remote.dto.SendOtpResponse
import com.example.shopmanger.data.remote.dto.VerifyOtpRequest
import com.example.shopmanger.data.remote.dto.VerifyOtpResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit builds the implementation from these annotations. Each call is a suspending POST with
 * the request object serialized as the JSON body, and the paths have no leading slash, so they
 * resolve under the base URL's own path.
 */
interface AuthApi {
    @POST("auth/send-otp")
    suspend fun sendOtp(@Body request: SendOtpRequest): Response<SendOtpResponse>

    /**
     * verifyOtp, registerTrial and emailPasswordLogin all answer with VerifyOtpResponse, so one
     * handler can process any of the three results.
     */
    @POST("auth/verify-otp")
    suspend fun verifyOtp(@Body request: VerifyOtpRequest): Response<VerifyOtpResponse>

    @POST("auth/register-trial")
    suspend fun registerTrial(@Body request: RegisterTrialRequest): Response<VerifyOtpResponse>

    @POST("auth/email-login")
    suspend fun emailPasswordLogin(@Body request: EmailPasswordLoginRequest): Response<VerifyOtpResponse>

    /**
     * login is the only call here that answers with LoginResponse instead of VerifyOtpResponse.
     */
    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>
}
