/*
 * Adapts a Kotlin function to a LiveData Observer. Each onChanged value goes straight to the
 * function, and that same function is the delegate used for equality and hashing.
 */
package com.fennodor.kedou.view.page.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Observer backed by a Kotlin function; equality and hash follow the wrapped function. */
class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        // Only objects that are both an Observer and a FunctionAdapter can match. Anything else,
        // including null, is unequal.
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
