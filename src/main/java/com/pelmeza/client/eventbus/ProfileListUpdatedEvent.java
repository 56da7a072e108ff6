/*
 * Empty marker event; subscribers react to its class alone, since it holds no data.
 */
package com.pelmeza.client.eventbus;

public final class ProfileListUpdatedEvent {
    public static final int $stable = 0;

    public ProfileListUpdatedEvent() {}
}
