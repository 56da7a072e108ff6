/*
 * Adapts a plain function into a lifecycle Observer whose equality and hash follow the wrapped
 * function, so wrappers of one function match.
 */
package com.pelmeza.client.activity

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(
    private val function: (Any?) -> Unit,
) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) = function.invoke(value)

    override fun equals(other: Any?): Boolean {
        // Only other function-backed observers can ever compare equal.
        if (other !is Observer<*> || other !is FunctionAdapter) return false

        return getFunctionDelegate() == other.functionDelegate
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
