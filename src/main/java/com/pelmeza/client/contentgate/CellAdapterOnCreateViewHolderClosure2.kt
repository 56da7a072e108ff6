/*
 * Binds a CellAdapter to its fetchMoreCells method as a no-argument function object.
 */
package com.pelmeza.client.contentgate

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class CellAdapterOnCreateViewHolderClosure2(receiver: Any?) : FunctionReferenceImpl(
    /* arity */ 0, receiver, CellAdapter::class.java,
    /* name */ "fetchMoreCells",
    /* signature */ "fetchMoreCells()V", 0
), Function0<Any?> {
    /**
     * Casting fails with ClassCastException unless the receiver is a CellAdapter.
     */
    override fun invoke() =
        (this.receiver as CellAdapter).fetchMoreCells()
}
