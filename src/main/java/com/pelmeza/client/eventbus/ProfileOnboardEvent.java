/*
 * Immutable event wrapping a single profile that is set at construction and read through
 * getProfile.
 */
package com.pelmeza.client.eventbus;

import com.pelmeza.client.parseddata.Profile;

public class ProfileOnboardEvent {
    private final Profile profile;

    public ProfileOnboardEvent(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }
}
