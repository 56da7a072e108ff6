package com.pelmeza.client.parseddata;

/**
 * What a shared link decodes to.
 */
public class DecodedSharedUrl {
    public String url;
}
