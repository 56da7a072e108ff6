// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException (Firebase Remote Config),
// which Maven Central doesn't serve: an error answer of the Remote Config server, with its HTTP status.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigServerException extends FirebaseRemoteConfigException {
    private final int httpStatusCode;

    public FirebaseRemoteConfigServerException(int httpStatusCode, String detailMessage) {
        super(detailMessage);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
