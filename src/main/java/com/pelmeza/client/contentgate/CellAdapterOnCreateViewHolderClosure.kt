/*
 * Binds a CellAdapter to its dismissAlertCard method as an Int-taking function object.
 */
package com.pelmeza.client.contentgate

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CellAdapterOnCreateViewHolderClosure(receiver: Any?) : FunctionReferenceImpl(
    /* arity */ 1, receiver, CellAdapter::class.java,
    /* name */ "dismissAlertCard",
    /* signature */ "dismissAlertCard(I)V", 0
), Function1<Int, Any?> {
    /**
     * Throws ClassCastException if the constructor received anything other than a CellAdapter.
     */
    override fun invoke(p1: Int) =
        (this.receiver as CellAdapter).dismissAlertCard(p1)
}
