package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * Answer to account/login and account/signup.
 */
public class AuthTokenResponse {

    public LoginResponse loginResponse;

    public List<Subscription> subscriptions;

    public static class LoginResponse {
        public boolean success;

        /** The LoginError code of a refused login or sign-up (0 when it succeeded). */
        public int error;

        public String email;

        public int accountType;

        /** The session token (X-Auth-Token). */
        public String token;

        public String accountId;

        /** Country code of the account. */
        public String env;

        /** Whether the account was registered in the app. */
        public boolean appRegistration;

        public String accountOrigin;

        public String campaign;

        /** The day the account was created (yyyy-MM-dd). */
        public String createdAt;
    }
}
