/*
 * Prints the stack trace of any error that ends a bottom sheet's event subscription.
 */
package com.fennodor.kedou.base

import io.reactivex.rxjava3.functions.Consumer

internal object BottomSheetErrorLogger: Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logError(t)
    }
    private fun logError(t: Throwable) { t.printStackTrace() }
}
