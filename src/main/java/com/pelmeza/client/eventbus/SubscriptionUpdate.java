/*
 * Mutable event whose public reloadBottomBar flag starts false and can be set after construction.
 */
package com.pelmeza.client.eventbus;

public final class SubscriptionUpdate {
    public static final int $stable = 8;
    public boolean reloadBottomBar;

    public SubscriptionUpdate() {}
}
