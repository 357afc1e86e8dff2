/*
 * The one Retrofit client of the app. It builds the three backend services on first use against
 * the current base URL, with a Gson converter and an OkHttp interceptor that sends
 * `Authorization: Bearer <authToken>` with every request while a token is held.
 */
package com.example.shopmanger.data.remote

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Shop backend client.
 *
 * The base URL is a setting: the Java system property `shop.api.baseUrl`, default
 * `http://localhost:8080/api/`. Assigning [baseUrl] at run time drops the built services, and the
 * next access builds them against the new URL. All bodies are JSON (Gson, Kotlin property names
 * as keys unless a DTO says otherwise). Every call that needs a session reads the header
 * `Authorization: Bearer <token>`; a 401/403 there means the session expired.
 *
 * Paths, relative to the base URL:
 * - `POST auth/send-otp` `{email}` → `{success, message, isExistingUser, devOtp?}`; 429 = rate limited.
 * - `POST auth/verify-otp` `{email, otp}` → `{success, isNewUser, message, token?, user?, subscription?}`;
 *   401 = wrong or expired code. A new email gives `isNewUser: true` and no token.
 * - `POST auth/register-trial` `{email, fullName, shopName, password, phone?}` → same shape as verify-otp
 *   (token and user); 409 = email or phone already registered.
 * - `POST auth/email-login` `{email, password}` → same shape as verify-otp; 401 = bad credentials.
 * - `POST auth/login` `{username, password}` → `{success, message?, token?, user?}`; 4xx = rejected.
 * - `GET subscription/status` → `{success, subscription, plans: [...]}`.
 * - `POST subscription/cashfree/order` `{planId, mode: "PAYMENT_LINK"}` → `{success, orderId, paymentUrl?, message?}`.
 * - `POST subscription/cashfree/verify` `{cfOrderId, planId, cfPaymentId?}` → `{success, message, subscription}`;
 *   an unpaid order is a 4xx with `{message}`.
 * - `POST sync/push` SyncPushRequest → `{success, message, synced_count}`.
 * - `GET sync/pull` → `{success, server_timestamp, data: SyncPullData}`.
 *
 * `user` is `{id, username, email?, full_name?, shop_name?, phone?, role, is_active}` (camelCase keys
 * also read). `subscription` is `{status, plan, daysRemaining, trialEndsAt?, subscriptionEndsAt?,
 * daysSinceExpiry, retentionDaysRemaining, isRetentionExceeded, isExpiringSoon, warningMessage?,
 * lastPaymentAmount?, lastPaymentDate?}` with timestamps as `yyyy-MM-dd'T'HH:mm:ss[.SSS]'Z'`.
 * Error bodies are read as `{message}` or `{error}`.
 */
object RetrofitClient {

    /** Session token sent as a Bearer header; null sends no header. */
    @Volatile
    var authToken: String? = null

    /** Base URL of the backend; must end with "/". Changing it rebuilds the services lazily. */
    @Volatile
    var baseUrl: String = System.getProperty("shop.api.baseUrl", "http://localhost:8080/api/")
        .let { if (it.endsWith("/")) it else "$it/" }
        set(value) {
            synchronized(this) {
                field = if (value.endsWith("/")) value else "$value/"
                services = null
            }
        }

    private class Services(retrofit: Retrofit) {
        val authApi: AuthApi = retrofit.create(AuthApi::class.java)
        val subscriptionApi: SubscriptionApi = retrofit.create(SubscriptionApi::class.java)
        val syncApi: SyncApi = retrofit.create(SyncApi::class.java)
    }

    private var services: Services? = null

    private fun services(): Services = synchronized(this) {
        services ?: Services(
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(
                    OkHttpClient.Builder()
                        .addInterceptor { chain ->
                            val token = authToken
                            val request = if (token.isNullOrBlank()) chain.request()
                            else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                            chain.proceed(request)
                        }
                        .build()
                )
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        ).also { services = it }
    }

    val authApi: AuthApi get() = services().authApi

    val subscriptionApi: SubscriptionApi get() = services().subscriptionApi

    val syncApi: SyncApi get() = services().syncApi
}
