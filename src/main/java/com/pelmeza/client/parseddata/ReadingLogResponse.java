package com.pelmeza.client.parseddata;

/**
 * Where reading of an issue was left off.
 */
public class ReadingLogResponse {
    /** The issue id. */
    public String id;

    public int page;
}
