/*
 * Adapts a plain lambda into a LiveData Observer whose identity follows the wrapped function
 * instead of the wrapper instance.
 */
package com.pelmeza.client.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer wrapper that allows equality check for the lambda.
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Equality holds only against observers that also expose a function delegate, so two
     * separately built wrappers around the same lambda instance count as the same observer.
     */
    override fun equals(other: Any?)
        = if (other is Observer<*> && other is FunctionAdapter) {
        functionDelegate == other.functionDelegate
    } else {
        false
    }

    /**
     * Hashes the delegate so that hashing agrees with equals.
     */
    override fun hashCode() = functionDelegate.hashCode()
}
