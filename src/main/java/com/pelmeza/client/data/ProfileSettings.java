/*
 * Per-profile settings container holding reader and regional settings objects, string-keyed
 * category sets, and free-form integer and string maps, plus public fields that other code reads
 * and writes directly. The constructor creates the sub-objects and maps only for user profiles.
 * For other profiles they stay null until an accessor creates them on demand, so each accessor
 * here handles a null field.
 */
package com.pelmeza.client.data;

import androidx.annotation.NonNull;

import com.pelmeza.client.contentgate.FilterControlsStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.pelmeza.client.continueconsuming.ContinueConsumingIssues;

public class ProfileSettings {

    public Map<String, ContinueConsumingIssues.ConsumedContentRecord> mContinueConsumeRecords;
    /**
     * Fixed at construction and exposed through getId.
     */
    private final String id;
    public HashMap<String, String> mPreferredEditions;
    public Set<String> chosenSearchlightLanguageFilters;
    public FilterControlsStore.PersistenceDataModel mContentGateFilterControlsState;
    public List<RecentSearchRecord> mRecentSearches;
    private HashMap<String, String> miscStringSettings;
    private HashMap<String, Integer> miscIntegerSettings;
    protected HashMap<String, HashSet<String>> categories;
    private ProfileReaderSettings readerSettings;
    private ProfileRegionalSettings regionalSettings;
    public String lastSetBrazeAttributeValueForUser_Group_MFT;

    /// construction and setup

    public ProfileSettings(String id, boolean isUserProfile) {
        this.id = id;
        // Profiles that are not user profiles skip this block and rely on the lazy creation in the
        // accessors below.
        if (isUserProfile) {
            readerSettings = new ProfileReaderSettings();
            // setDefault is also called in getReaderSettings, so an instance created lazily starts
            // in the same state as one built here.
            readerSettings.setDefault();
            regionalSettings = new ProfileRegionalSettings();
            miscStringSettings = new HashMap<>();
            miscIntegerSettings = new HashMap<>();
            categories = new HashMap<>();
        }
    }

    /// getters

    public HashSet<String> getCategories(String s) {
        if (categories == null) {
            categories = new HashMap<>();
        }
        // Returns null for a key that was never set; the map is created but no set is added to it.
        return categories.get(s);
    }

    public String getId() {
        return id;
    }

    public int getMiscIntegerSetting(String s) {
        if (miscIntegerSettings == null) {
            miscIntegerSettings = new HashMap<>();
        }
        // A missing key reads as 0, so a stored 0 and an absent key look the same; hasSetting
        // tells them apart.
        return miscIntegerSettings.containsKey(s) ? miscIntegerSettings.get(s) : 0;
    }

    @NonNull
    public ProfileReaderSettings getReaderSettings() {
        if (readerSettings == null) {
            readerSettings = new ProfileReaderSettings();
            readerSettings.setDefault();
        }
        return readerSettings;
    }

    @NonNull
    public ProfileRegionalSettings getRegionalSettings() {
        if (regionalSettings == null) {
            regionalSettings = new ProfileRegionalSettings();
        }
        return regionalSettings;
    }

    public boolean hasSetting(String s) {
        // Checks both maps and creates neither; since the maps are separate, one key can exist in
        // both.
        return (miscIntegerSettings != null && miscIntegerSettings.containsKey(s))
                || (miscStringSettings != null && miscStringSettings.containsKey(s));
    }

    ///  putters/setters

    public void setCategories(String s, HashSet<String> hashSet) {
        if (categories == null) {
            categories = new HashMap<>();
        }
        // Replaces any earlier set under the key with the passed set itself.
        categories.put(s, hashSet);
    }

    public void setMiscIntegerSetting(String s, int i) {
        if (miscIntegerSettings == null) {
            miscIntegerSettings = new HashMap<>();
        }
        // Overwrites an earlier value for the same key; the string map is separate, so the same
        // key there is untouched.
        miscIntegerSettings.put(s, i);
    }

    public void setMiscStringSetting(String s, String s1) {
        if (miscStringSettings == null) {
            miscStringSettings = new HashMap<>();
        }
        miscStringSettings.put(s, s1);
    }

}
