package com.pelmeza.client.parseddata;

/**
 * Base URLs of the services.
 */
public class UrlsResponse {
    /** The API v1 base URL. */
    public String url;

    /** The API v2 base URL. */
    public String urlV2;

    /** The content gate endpoint. */
    public String urlCG;
}
