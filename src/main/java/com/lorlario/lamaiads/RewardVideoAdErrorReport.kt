package com.lorlario.lamaiads

import com.lorlario.lamaiads.ktls.runOnMainDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits briefly after a reward video error, then passes the callback on to the main dispatcher.
 */
internal class RewardVideoAdErrorReport(
    private val callback: (Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * The callback is non-null here, unlike the full-screen reports, so a reward error always
     * reaches the caller.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The 200 ms pause runs in the coroutine before the hop; the callback itself is handed
        // unchanged to the main dispatcher.
        delay(200)
        runOnMainDispatcher(NoRewardReport(callback))
    }
}
