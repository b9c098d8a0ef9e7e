package com.fennodor.kedou

// Callback that does nothing.
internal object KDApplicationAddDisposableClosure2 : () -> Unit {
    /**
     * Performs no action when invoked.
     */
    override fun invoke() {
    }
}
