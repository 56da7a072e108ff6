package com.pelmeza.client.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.pelmeza.client.R;

import com.pelmeza.client.AppLogger;

public abstract class ErrorReporter {
    /**
     * If you're catching exceptions which are permissible, use this function
     * (instead of e.g. Log.e) to report them.
     */
    public static void reportError(Throwable throwable) {
        // Null is ignored rather than logged.
        if (throwable == null) {
            return;
        }
        AppLogger.INSTANCE.logThrowable(throwable);
    }

    public static void report(Throwable throwable) {
        reportError(throwable);
    }

    /** Tells the user that the action needs a connection (the caller found none). */
    public static void report(Context context) {
        // Shows a Toast, so it must run on a thread with a Looper, normally the main one.
        Toast.makeText(context, R.string.str_connection_error_title, Toast.LENGTH_SHORT).show();
    }

    public static void logError(Throwable throwable) {
        reportError(throwable);
    }

    /** Errors are not kept in this build, so there are none to clear. */
    public static void clearErrors() {}

    /** Like checkpoint: nothing is recorded in this build. */
    public static void leaveBreadcrumb() {}

    public static void onContentLoaded() {}

    public static void logActivityCheck() {}

    /**
     * Behaves exactly like reportError.
     */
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
        // Logged the same way as errors; nothing marks it as a warning.
        if (throwable == null) {
            return;
        }
        AppLogger.INSTANCE.logThrowable(throwable);
    }

    /** Reports (does not throw) a call made off the main thread where only the main thread may call. */
    public static void assertMainThread() {
        // myLooper is null on plain threads, and that also counts as off the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            reportError(new AssertionError("Expected to run on the main thread, not " + Thread.currentThread().getName()));
        }
    }

    /** Reports (does not throw) a call made on the main thread where blocking work is done. */
    public static void assertBackgroundThread() {
        // A background thread with its own Looper passes this check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            reportError(new AssertionError("Expected to run off the main thread"));
        }
    }

    /** Breadcrumb marking that a coroutine reached this point; like logDebug, nothing is recorded in this build. */
    public static void checkpoint() {}

    public static void logDebug() {}

    public static void logVerbose() {}

    public static void noOpSecond() {}
}
