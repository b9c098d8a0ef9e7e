package com.fennodor.kedou.base

import io.reactivex.rxjava3.functions.Consumer

/**
 * Error handler for the activity's event subscription and its event handler; it only prints the
 * stack trace so a failing handler does not crash the app.
 */
internal object ActivityErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logError(t)
    }
    private fun logError(t: Throwable) { t.printStackTrace() }
}
