package com.pelmeza.client.generated.callback;

import kotlin.Unit;

/**
 * <p>Explicitly implements a Kotlin function with zero parameters using the listener pattern.</p>
 */
public final class Function0 implements kotlin.jvm.functions.Function0 {
    /**
     * Holds no other state; each call only forwards the fixed source id to the listener.
     */
    final Function0.Listener listener;

    /**
     * Lets one listener serve several bound expressions by telling them apart in
     * _internalCallbackInvoke.
     */
    final int sourceId;

    /**
     * Creates a Function0 that will explicitly invoke the listener interface.
     * @param listener The Listener to invoke on {@link #invoke()}.
     * @param sourceId An identifier which tells the listener which callback was used to create
     *                 this {@link Function0}.
     */
    public Function0(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public Unit invoke() {
        // The listener is called without a null check, so it must be set. Its Unit result is
        // returned unchanged.
        return listener._internalCallbackInvoke(sourceId);
    }

    /**
     * Implemented by the target of the binding annotation to receive events.
     * <p>The generated class that implements Function0 will use an implementation of this interface
     * to notify the bound listener.</p>
     */
    public interface Listener {
        /**
         * Notifies the listener that an interface has been invoked within the binding expression.
         *
         * @param sourceId An identifier which tells the consumer which callback was invoked.
         * @return the result of the callback.
         */
        Unit _internalCallbackInvoke(int sourceId);
    }
}
