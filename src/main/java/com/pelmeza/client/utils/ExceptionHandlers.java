/*
 * Builds a coroutine exception handler that reports any Exception by wrapping it in a
 * MonitoringException, and rethrows other throwables, such as Errors, unchanged.
 */
package com.pelmeza.client.utils;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public abstract class ExceptionHandlers {
    public static final CoroutineExceptionHandler createExceptionHandler() {
        // Each call returns a new handler keyed by the standard handler key, so it can be added to
        // a coroutine context.
        return new LoggingExceptionHandler(CoroutineExceptionHandler.Key);
    }

    private static final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
        public LoggingExceptionHandler(CoroutineExceptionHandler.Key key) {
            super(key);
        }

        @Override
        public void handleException(CoroutineContext context, Throwable exception) {
            if (exception instanceof Exception) {
                MonitoringException monitoringException = new MonitoringException(exception);
                monitoringException.report();
            } else {
                // The helper always throws the original throwable itself, unwrapped and
                // undeclared; the outer throw is never reached.
                throw ExceptionHandlers.<RuntimeException>rethrow(exception);
            }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
