package com.pelmeza.client.utils;

/**
 * Log call that does nothing.
 */
public abstract class LogStubs {
    /**
     * Arguments are ignored, though callers still build them before the call.
     */
    public static final void log(Object obj, String message) { }
}
