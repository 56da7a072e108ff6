package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * Countries an account can be signed up in.
 */
public class SignupCountries {
    /** Country codes. */
    public List<String> countries;
}
