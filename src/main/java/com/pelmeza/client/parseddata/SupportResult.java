package com.pelmeza.client.parseddata;

public class SupportResult {
    /** The address support mails go to. */
    public String email;
}
