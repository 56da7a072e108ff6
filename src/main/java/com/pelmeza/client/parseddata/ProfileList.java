package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * The account's profiles, as returned by the profiles endpoints.
 */
public class ProfileList {

    /** Result of the create/update/delete request. */
    public ProfileResult result;

    public List<Profile> profiles;

    /** The parental PIN, null when none is set. */
    public String pin;

    public static class ProfileResult {
        public boolean success;

        /** Id of the created profile. */
        public String profileId;
    }
}
