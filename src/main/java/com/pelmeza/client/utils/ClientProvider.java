package com.pelmeza.client.utils;

import com.pelmeza.client.PelmezaClient;

/**
 * Provides the shared {@link PelmezaClient}.
 */
public interface ClientProvider {
    PelmezaClient getClient();
}
