package com.pelmeza.client.parseddata;

public class EmailValidateResponse {
    public boolean valid;
}
