package com.pelmeza.client.parseddata;

/**
 * A short-lived token for opening the web login/payment pages.
 */
public class TempTokenResponse {
    public String token;
}
