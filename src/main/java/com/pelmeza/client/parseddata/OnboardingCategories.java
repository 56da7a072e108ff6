package com.pelmeza.client.parseddata;

/**
 * The categories chosen for a profile during onboarding.
 */
public class OnboardingCategories {

    public String profileId;

    /** Category keys. */
    public String[] categories;

    public OnboardingCategories(String profileId, String[] categories) {
        this.profileId = profileId;
        this.categories = categories;
    }
}
