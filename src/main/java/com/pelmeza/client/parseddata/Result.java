package com.pelmeza.client.parseddata;

/**
 * Outcome of an API call that returns no data.
 */
public class Result {
    public boolean success;
}
