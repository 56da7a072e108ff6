package com.pelmeza.client.contentgate

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a function as an [Observer]; two adapters are equal when they wrap the same function.
 */
internal class ObserverAdapter<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) = function.invoke(value)

    /**
     * Equality follows the wrapped function, so a fresh adapter around the same function matches
     * an already registered observer; hashCode agrees with it.
     */
    override fun equals(other: Any?): Boolean =
        if (other !is Observer<*> || other !is FunctionAdapter) {
            false
        } else {
            getFunctionDelegate() == other.getFunctionDelegate()
        }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
