package com.pelmeza.client.parseddata;

/**
 * A language offered in onboarding.
 */
public class Language {
    /** Language code. */
    public String code;

    /** Whether it can be chosen as a main language. */
    public boolean main;
}
