package com.fennodor.kedou

// Callback that ignores its argument.
internal object IgnoreValueCallback : (Any?) -> Unit {
    /**
     * Accepts any value, including null, and discards it.
     */
    override fun invoke(value: Any?) {
    }
}
