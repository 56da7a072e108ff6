package com.pelmeza.client.parseddata;

public class LogoutResponseHolder {

    public LogoutResponse logoutResponse;

    public static class LogoutResponse {
        public boolean success;
    }
}
