/*
 * Sync calls of the shop backend: push uploads local changes, pull returns the owner's whole
 * shop data. Both need the session token.
 */
package com.example.shopmanger.data.remote

import com.example.shopmanger.data.remote.dto.SyncPullResponse
import com.example.shopmanger.data.remote.dto.SyncPushRequest
import com.example.shopmanger.data.remote.dto.SyncPushResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SyncApi {
    @POST("sync/push")
    suspend fun push(@Body request: SyncPushRequest): Response<SyncPushResponse>

    @GET("sync/pull")
    suspend fun pull(): Response<SyncPullResponse>
}
