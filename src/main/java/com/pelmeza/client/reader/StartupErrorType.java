package com.pelmeza.client.reader;

/**
 * Why the reader could not start on an issue: a general failure, or the subscription being out of sync
 * with the back end (the reader then asks for a subscription update).
 */
public enum StartupErrorType {
    GENERAL,
    SUBSCRIPTION_OUT_OF_SYNC_ERROR
}
