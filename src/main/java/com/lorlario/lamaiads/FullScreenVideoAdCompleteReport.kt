package com.lorlario.lamaiads

import com.lorlario.lamaiads.ktls.runOnMainDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Reports a completed full screen video to the callback on the main dispatcher.
 */
internal class FullScreenVideoAdCompleteReport(
    private val callback: ((Boolean) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Completion reports true after 10 ms; closing also reports true, so the callback can fire
     * twice.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // With a null callback, the default of showFullScreenVideoAd, this does nothing.
        delay(10)
        runOnMainDispatcher {
            callback?.invoke(true)
        }
    }
}
