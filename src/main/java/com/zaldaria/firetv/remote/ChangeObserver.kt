/*
 * Wraps a function as a LiveData Observer that passes each changed value to it, with equality and
 * hash taken from that function.
 */
package com.zaldaria.firetv.remote

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

// Simple observer wrapper; equality follows the wrapped function
internal class ChangeObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            // Equal only to another FunctionAdapter Observer wrapping an equal function.
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
