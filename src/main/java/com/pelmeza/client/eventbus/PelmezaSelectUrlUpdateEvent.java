/*
 * Declares an empty class; instances carry no state of any kind.
 */
package com.pelmeza.client.eventbus;

public class PelmezaSelectUrlUpdateEvent {
}
