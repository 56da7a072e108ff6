package com.pelmeza.client.utils;

import com.pelmeza.client.AppLogger;

public abstract class ErrorReporter {
    /**
     * If you're catching exceptions which are permissible, use this function
     * (instead of e.g. Log.e) to report them.
     */
    public static void reportError(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        AppLogger.INSTANCE.logThrowable(throwable);
    }

    public static void reportThrowable(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        AppLogger.INSTANCE.logThrowable(throwable);
    }

    /**
     * Reports a permissible failure that is worth knowing about but needs no attention, such as an HTTP error.
     */
    public static void reportWarning(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        AppLogger.INSTANCE.logThrowable(throwable);
    }

    public static void logDebug() {}

    public static void logVerbose() {}

    public static void noOpSecond() {}
}
