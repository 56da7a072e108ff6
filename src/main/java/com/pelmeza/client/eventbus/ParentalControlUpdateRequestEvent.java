package com.pelmeza.client.eventbus;

/**
 * <h2>ParentalControlUpdateRequestEvent</h2>
 * <p/>
 * <p>
 * An event sent to tell that a parental control update is required
 * </p>
 */
public class ParentalControlUpdateRequestEvent {
}
