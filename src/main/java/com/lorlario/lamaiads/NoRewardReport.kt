package com.lorlario.lamaiads

import kotlinx.coroutines.CoroutineScope

/**
 * Runs on the main dispatcher after a reward video error and reports that no reward was earned.
 */
internal class NoRewardReport(
    private val callback: (Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Calls straight through; the dispatcher is whichever one launches it.
        callback(false)
    }
}
