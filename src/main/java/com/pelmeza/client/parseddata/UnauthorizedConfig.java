package com.pelmeza.client.parseddata;

/**
 * Configuration served to clients without an account (cfg); stored as JSON in the preferences.
 */
public class UnauthorizedConfig {
    /** Country code the request came from. */
    public String origin;
}
