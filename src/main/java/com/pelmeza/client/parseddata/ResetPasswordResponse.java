package com.pelmeza.client.parseddata;

public class ResetPasswordResponse {
    public boolean success;
}
