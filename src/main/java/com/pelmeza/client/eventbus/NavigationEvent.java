/*
 * Carries a single final integer id for subscribers to act on.
 */
package com.pelmeza.client.eventbus;

public class NavigationEvent {
    public final int id;

    public NavigationEvent(int id) {
        this.id = id;
    }
}
