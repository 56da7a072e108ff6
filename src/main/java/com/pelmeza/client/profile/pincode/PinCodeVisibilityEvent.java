/*
 * Immutable Event that carries a single visible flag, set at construction and returned unchanged
 * by getVisible.
 */
package com.pelmeza.client.profile.pincode;

import com.pelmeza.di.eventflow.Event;

public final class PinCodeVisibilityEvent implements Event {
    private final boolean visible;

    public PinCodeVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public final boolean getVisible() {
        return this.visible;
    }
}
