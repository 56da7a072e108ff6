package com.pelmeza.client.contentgate

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wrapper for the [LiveData.observe] so we can still call [LiveData.removeObserver] without saving
 * the reference.
 */
// Observer backed by a function; equal to any adapter that wraps the same function
internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter compares by its delegate, not only
        // FunctionObserver.
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }

        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    /**
     * Uses the same delegate as equals, so equal observers hash alike in hashed collections.
     */
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
