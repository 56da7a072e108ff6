package com.pelmeza.client;

import kotlin.Unit;

/**
 * Hands out the {@link ServiceClient} over the current first back-end API adapter (its base URL
 * can change, so a client is made per call), and the handler for failed user-data calls.
 */
public final class UserDataServiceFactory {

    public interface ErrorHandler {
        void handleError();
    }

    // A failed call may mean stale service URLs: fetch them again.
    private static final ErrorHandler ERROR_HANDLER = () -> {
        PelmezaClient client = PelmezaClient.getInstance();
        if (client != null) {
            client.getApiV1().updateServiceUrls(response -> Unit.INSTANCE);
        }
    };

    private UserDataServiceFactory() {}

    public static ServiceClient get() {
        PelmezaClient client = PelmezaClient.getInstance();
        return client == null ? null : new ServiceClient(client.getApiV1().getApi(), client.getApiV2());
    }

    public static ServiceClient getServiceClient() {
        return get();
    }

    public static ErrorHandler getErrorHandler() {
        return ERROR_HANDLER;
    }
}
