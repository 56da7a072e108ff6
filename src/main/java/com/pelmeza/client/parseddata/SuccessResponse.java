package com.pelmeza.client.parseddata;

public class SuccessResponse {
    public boolean success;
}
