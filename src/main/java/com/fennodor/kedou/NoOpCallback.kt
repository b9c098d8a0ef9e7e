package com.fennodor.kedou

// Callback that does nothing.
internal object NoOpCallback : () -> Unit {
    /**
     * Performs no action when invoked.
     */
    override fun invoke() {
    }
}
