/*
 * Adapts a plain function into a LiveData Observer whose identity is the function itself. Two
 * wrappers of the same function compare equal and hash alike.
 */
package com.pelmeza.client.viewmodel

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer wrapper around a function; equality follows the wrapped function
internal class ProfileFunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            // Any Observer that also exposes a function delegate can match, so a fresh wrapper of
            // the same function stands in for this one in equality checks.
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
