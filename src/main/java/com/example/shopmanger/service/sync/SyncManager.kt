/*
 * Starts background syncs. Every local write asks for one through triggerOneTimeSync; the call
 * only launches a coroutine on the IO dispatcher, so it is cheap on the main thread, and it does
 * nothing while no session token is saved. SyncRepository runs one sync at a time.
 */
package com.example.shopmanger.service.sync

import android.content.Context
import com.example.shopmanger.ShopApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object SyncManager {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    private var lastSync: Job? = null

    fun triggerOneTimeSync(context: Context) {
        val app = context.applicationContext as? ShopApplication ?: return
        if (!app.authRepository.hasSavedAuthToken()) return
        lastSync = scope.launch { app.syncRepository.performSync() }
    }

    /** Suspends until the most recently triggered sync has finished (for tests). */
    suspend fun awaitLastSync() {
        lastSync?.join()
    }
}
