package com.lorlario.lamaiads

import com.lorlario.lamaiads.ktls.runOnMainDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Reports a failed full screen video to the callback on the main dispatcher.
 */
internal class FullScreenVideoAdErrorReport(
    private val callback: ((Boolean) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only a 10 ms pause; the callback may be null, in which case the failure is dropped
        // silently.
        delay(10)
        runOnMainDispatcher {
            // false is the only value that reports failure; close and completion both send true.
            callback?.invoke(false)
        }
    }
}
