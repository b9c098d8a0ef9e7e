package com.lorlario.lamaiads

import com.lorlario.lamaiads.ktls.runOnMainDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Reports a closed full screen video to the callback on the main dispatcher.
 */
internal class FullScreenVideoAdCloseReport(
    private val callback: ((Boolean) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Close reports true, the same as video completion, so a caller cannot tell the two apart.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The 10 ms pause runs before the hop to main; with a null callback the close is dropped.
        delay(10)
        runOnMainDispatcher {
            callback?.invoke(true)
        }
    }
}
