/*
 * Immutable event with a public profile and a public switched flag.
 */
package com.pelmeza.client.eventbus;

import com.pelmeza.client.parseddata.Profile;

public class ProfileEvent {
    public final Profile profile;
    public final boolean switched;

    /**
     * This constructor leaves profile null, so readers must handle a missing profile.
     */
    public ProfileEvent(boolean switched) {
        this.profile = null;
        this.switched = switched;
    }

    public ProfileEvent(Profile profile, boolean switched) {
        this.profile = profile;
        this.switched = switched;
    }
}
