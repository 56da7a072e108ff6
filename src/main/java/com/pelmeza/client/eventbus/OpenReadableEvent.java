/*
 * Event that holds one untyped object to open, fixed at construction.
 */
package com.pelmeza.client.eventbus;

public class OpenReadableEvent {
    public final Object readable;

    public OpenReadableEvent(Object readable) {
        super();
        this.readable = readable;
    }
}
