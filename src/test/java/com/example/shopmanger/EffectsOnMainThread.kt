/*
 * Compose's test rule resumes a screen's coroutines (LaunchedEffect, collectAsState, its scope's
 * handlers) unconfined, on whichever thread ended their suspension: after withContext(Dispatchers.IO)
 * or a Room flow emission, a background thread. Their state write then races the main thread
 * composing a new dialog or list item, and the Recomposer can drop the change: the POS checkout
 * dialog stayed at "Bill No. " without its number. On a device they resume on the main thread;
 * here too: those resumed elsewhere are posted to the main looper, and on the main thread they
 * still resume at once, through the rule's own interceptors.
 */
package com.example.shopmanger

import android.os.Handler
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor

private class MainThreadResumption(private val rules: ContinuationInterceptor) :
    AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    private val main = Handler(Looper.getMainLooper())

    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> {
        val intercepted = rules.interceptContinuation(continuation)
        return Continuation(continuation.context) { result ->
            if (Looper.myLooper() == main.looper) intercepted.resumeWith(result)
            else main.post { intercepted.resumeWith(result) }
        }
    }
}

/** Puts [MainThreadResumption] under the interceptor that the rule gives its Recomposer's effects. */
fun <R : ComposeTestRule> R.resumingEffectsOnMainThread(): R = apply {
    val environment = javaClass.getDeclaredField("environment").apply { isAccessible = true }.get(this)
    val applying = Class.forName("androidx.compose.ui.test.AndroidComposeUiTestEnvironment")
        .getDeclaredField("recomposerContinuationInterceptor").apply { isAccessible = true }.get(environment)
    val delegate = applying.javaClass.getDeclaredField("delegate").apply { isAccessible = true }
    delegate.set(applying, MainThreadResumption(delegate.get(applying) as ContinuationInterceptor))
}
