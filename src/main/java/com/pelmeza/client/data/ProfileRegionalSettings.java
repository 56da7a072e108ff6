/*
 * Holds per-profile sets of region codes for general content, magazines and newspapers. When a set
 * has not been given, its getter stores a one-element set holding "ALL". Countries work
 * differently: while the shared client holds an auth token, getCountries fills a missing or empty
 * set from the client's environment code. Without a token it returns a fresh "ALL" set and does
 * not store it. Each getter otherwise returns the stored set itself, so a caller that changes the
 * returned set changes this object's state.
 */
package com.pelmeza.client.data;

import androidx.annotation.NonNull;

import com.pelmeza.client.PelmezaClient;

import java.util.Collections;
import java.util.HashSet;

public class ProfileRegionalSettings {

    /**
     * Has no setter in this class, so getLanguages creates it on the first call and later changes
     * come only through the returned set.
     */
    private HashSet<String> languages;
    private HashSet<String> countries;
    private HashSet<String> magazineLanguages;
    private HashSet<String> magazineCountries;
    private HashSet<String> newspaperLanguages;
    private HashSet<String> newspaperCountries;

    /**
     * Package-private, so instances are built inside this package, for example by ProfileSettings;
     * every field starts out null.
     */
    ProfileRegionalSettings() {}

    @NonNull
    public HashSet<String> getCountries() {
        // In the no-token branch the countries field is neither read nor written, so once a token
        // exists the environment-based fill still happens on the next call.
        if (PelmezaClient.getInstance().hasAuthToken()) {
            // An empty set is refilled as well as a null one, so emptying the returned set brings
            // back the environment defaults on the next call with a token.
            if (countries == null || countries.isEmpty()) {
                countries = new HashSet<String>();
                // Maps the environment code to default countries, and some codes share one result;
                // for example "CH" yields {DE, AT, CH}, and both "AU" and "NZ" yield {AU, NZ, GB,
                // US}.
                switch (PelmezaClient.getInstance().getEnv()) {
                    case "AT":
                    case "DE":
                        countries.add("DE");
                        countries.add("AT");
                        break;
                    case "AU":
                        countries.add("AU");
                        countries.add("NZ");
                        countries.add("GB");
                        countries.add("US");
                        break;
                    case "CH":
                        countries.add("DE");
                        countries.add("AT");
                        countries.add("CH");
                        break;
                    case "GB":
                    case "IE":
                        countries.add("GB");
                        countries.add("IE");
                        break;
                    case "IT":
                        countries.add("IT");
                        break;
                    case "NL":
                        countries.add("NL");
                        break;
                    case "NZ":
                        countries.add("NZ");
                        countries.add("AU");
                        countries.add("GB");
                        countries.add("US");
                        break;
                    case "SE":
                        countries.add("SE");
                        break;
                    case "US":
                        countries.add("US");
                        countries.add("GB");
                        break;
                    // An empty environment code gives "NONE", which is kept apart from the "ALL"
                    // that unlisted codes get.
                    case "":
                        countries.add("NONE");
                        break;
                    // Any code without a case, such as "FR", falls through to {"ALL"}.
                    default:
                        countries.add("ALL");
                }
            }
            return countries;
        } else {
            // Built anew on every call without a token and never kept in countries.
            return new HashSet<>(Collections.singleton("ALL"));
        }
    }

    /**
     * Stores the given set itself; passing null makes getMagazineCountries fall back to {"ALL"} on
     * its next read.
     */
    public void setMagazineCountries(HashSet<String> magazineCountries) {
        this.magazineCountries = magazineCountries;
    }

    public void setMagazineLanguages(HashSet<String> magazineLanguages) {
        this.magazineLanguages = magazineLanguages;
    }

    public void setNewspaperCountries(HashSet<String> newspaperCountries) {
        this.newspaperCountries = newspaperCountries;
    }

    public void setNewspaperLanguages(HashSet<String> newspaperLanguages) {
        this.newspaperLanguages = newspaperLanguages;
    }

    @NonNull
    public HashSet<String> getLanguages() {
        // Only null triggers the default, so an empty set stays empty here, unlike in
        // getCountries.
        if (languages == null) {
            languages = new HashSet<>();
            languages.add("ALL");
        }
        return languages;
    }

    @NonNull
    public HashSet<String> getMagazineCountries() {
        // Follows the same lazy "ALL" default as getLanguages, and so do the other three magazine
        // and newspaper getters below.
        if (magazineCountries == null) {
            magazineCountries = new HashSet<>();
            magazineCountries.add("ALL");
        }
        return magazineCountries;
    }

    @NonNull
    public HashSet<String> getMagazineLanguages() {
        if (magazineLanguages == null) {
            magazineLanguages = new HashSet<>();
            magazineLanguages.add("ALL");
        }
        return magazineLanguages;
    }

    @NonNull
    public HashSet<String> getNewspaperCountries() {
        if (newspaperCountries == null) {
            newspaperCountries = new HashSet<>();
            newspaperCountries.add("ALL");
        }
        return newspaperCountries;
    }

    @NonNull
    public HashSet<String> getNewspaperLanguages() {
        if (newspaperLanguages == null) {
            newspaperLanguages = new HashSet<>();
            newspaperLanguages.add("ALL");
        }
        return newspaperLanguages;
    }

}
