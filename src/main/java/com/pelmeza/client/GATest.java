/*
 * Runs client-side A/B tests and startup tracking as Google Analytics events. A lazily created
 * singleton registers each test's config, then trackStartup queues custom dimensions from
 * preferences and client state, refreshes hashes and sends one-time install or second-startup
 * events. Each config decides eligibility from its hash, an allowed-value list and a rollout
 * percentage, and picks a variant from the same hash. Queued dimensions ride on the next event
 * built and are then cleared, and every plain event also fires a TriggerOnce event for each
 * eligible, active, trigger-once test.
 */
package com.pelmeza.client;

import com.pelmeza.client.utils.TextUtils2;

import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.common.primitives.UnsignedLong;
import com.pelmeza.client.parseddata.AuthTokenResponse;
import com.pelmeza.client.utils.SendGA;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import preferences.PreferenceStore;

/**
 * Simple client side A/B tests reported as Google Analytics events.
 * Each test type is one experiment; its variant is picked from a hash value.
 */
public class GATest
{

    public enum GATestHashSource {
        EMAIL,
        DEVICEID
    }

    /**
     * One experiment's settings plus its current hash. The hash drives both the rollout bucket and
     * the variant, so while it stays the same the device or account keeps the same eligibility and
     * variant.
     */
    private static class GATestConfig
    {
        private final boolean requiresActivation;
        private final GATestHashSource hashSource;
        private final boolean triggerOnce;
        private final String category;
        private final int rolloutPercent;
        private final List allowedValues;
        private final List variants;
        /**
         * Zero stands for no hash yet; the field is not final because EMAIL-based configs receive
         * their hash later through updateHash.
         */
        private UnsignedLong hashValue;

        private GATestConfig(boolean requiresActivation, GATestHashSource hashSource, boolean oneTrigger, String category, int rolloutPercent, List allowedValues, List variants)
        {
            this.requiresActivation = requiresActivation;
            this.hashSource = hashSource;
            this.triggerOnce = oneTrigger;
            this.category = category;
            this.rolloutPercent = rolloutPercent;
            this.allowedValues = allowedValues;
            this.variants = variants;

            // Device hashes are computed at once. EMAIL configs start at zero, which keeps them
            // ineligible until updateHash runs with a signed-in account.
            if (hashSource == GATestHashSource.DEVICEID) {
                this.hashValue = PelmezaClient.getInstance().computeDeviceIdHash(category);
            }
            else
                this.hashValue = UnsignedLong.valueOf(0);
        }

        static String getCategory(GATestConfig experiment)
        {
            return experiment.category;
        }

        /**
         * Only EMAIL configs change here: they get a hash while an auth token and an account exist
         * and fall back to zero otherwise, for example after sign-out. DEVICEID hashes keep the
         * value set in the constructor.
         */
        void updateHash() {
            PelmezaClient client = PelmezaClient.getInstance();
            if (hashSource == GATestHashSource.EMAIL) {
                if (client.hasAuthToken() && client.getAccount() != null) {
                    this.hashValue = PelmezaClient.getInstance().computeEmailHash(this.category);
                }
                else {
                    this.hashValue = UnsignedLong.valueOf(0);
                }
            }
        }

        /**
         * Maps the hash into 0-99; for example, hash 1234 gives bucket 34.
         */
        private int computeBucket()
        {
            UnsignedLong granularity = UnsignedLong.valueOf(100);
            UnsignedLong rest = hashValue.mod(granularity);
            return rest.intValue();
        }

        /**
         * The checks run in order: hash set, allowed-value match, then rollout.
         */
        boolean isEligible()
        {
            // intValue compares only the low 32 bits, and a zero there is treated as an unset
            // hash.
            if (hashValue.intValue() == 0) return false;
            if (!allowedValues.isEmpty()) {
                String match;
                // DEVICEID tests match the country code and EMAIL tests match the environment; an
                // empty allowed list skips this filter.
                if (hashSource == GATestHashSource.DEVICEID)
                    match = PelmezaClient.getInstance().getCountryCode();
                else
                    match = PelmezaClient.getInstance().getEnv();
                boolean isIncluded = false;
                for (Object value : allowedValues) {
                    if (((String)value).equals(match)) {
                        isIncluded = true;
                        break;
                    }
                }
                if (!isIncluded) return false;
            }

            // Rollouts of 100 and 0 return without bucketing. With RAF2's rollout of 12, bucket 34
            // is excluded and bucket 7 is included.
            if (rolloutPercent == 100) return true;
            if (rolloutPercent == 0) return false;
            int bucket = computeBucket();
            return (bucket < rolloutPercent);
        }

        boolean isTriggerOnce()
        {
            return this.triggerOnce;
        }

        /**
         * A test that needs activation stays off until the preference Test_Active_ plus its
         * category is true; both registered configs pass false and skip this check.
         */
        boolean isActive() {
            if (requiresActivation == false) return true;

            return PelmezaClient.getInstance().getPreferences().getBoolean("Test_Active_"+category, false);
        }


        /**
         * Uses the same hash reduced modulo the variant count. With the four RAF2 variants, hash
         * 1207 gives 1207 mod 4 = 3, which selects Silent.
         */
        String pickVariant()
        {
            UnsignedLong groupNumber = UnsignedLong.valueOf(variants.size());
            int id = hashValue.mod(groupNumber).intValue();
            return (String)variants.get(id);
        }
    }

    public enum GATestTypeEnum {
        REFER_A_FRIEND_TEST_2_TYPE,
        INTRO_ANIMATION,
    }

    private static GATest instance;
    /**
     * Maps a dimension index to its value. trackStartup and loadDimensions fill it and
     * newEventBuilder empties it, so each filled value is sent once.
     */
    private final HashMap customDimensions = new HashMap<>();
    /**
     * Starts at creation time; trackStartup resets it and refreshIfStale measures elapsed time
     * from it.
     */
    private long lastRefreshTime = System.currentTimeMillis();
    /**
     * Maps GATestTypeEnum to GATestConfig. A type can be absent, as INTRO_ANIMATION is on tablets.
     */
    private final HashMap testConfigs = new HashMap<>();

    /**
     * Re-runs startup tracking once more than three hours have passed; for example, 14,400,000 ms
     * works out to 4 hours and triggers it.
     */
    private void refreshIfStale() {
        double hoursOld = ((double)(System.currentTimeMillis() - lastRefreshTime)) / 1000 / 60 / 60;
        if (hoursOld > 3) {
            trackStartup();
        }
    }

    /**
     * Asks the analytics library to send the hits it has queued locally.
     */
    private void dispatchHits()
    {
        GoogleAnalytics.getInstance(PelmezaClient.getInstance().getAppContext()).dispatchLocalHits();
    }

    /**
     * Copies every pending custom dimension onto a new builder and clears the map, so those
     * dimensions go out only with the next event built.
     */
    private HitBuilders.EventBuilder newEventBuilder()
    {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

        if (customDimensions.size() > 0) {
            Iterator it = customDimensions.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, String> entry = (Map.Entry) it.next();
                builder = builder.setCustomDimension(entry.getKey(), entry.getValue());
            }
            customDimensions.clear();
        }
        return builder;
    }

    /**
     * Created on the first call, and construction itself sends startup events.
     */
    public static GATest getInstance()
    {
        if (instance == null)
            instance = new GATest();

        return instance;
    }

    private GATest()
    {
        // RAF2 has a 12% rollout, is limited to three country codes and has four variants.
        testConfigs.put(GATestTypeEnum.REFER_A_FRIEND_TEST_2_TYPE,
                new GATestConfig(false, GATestHashSource.DEVICEID, true, "RAF2", 12,
                        Arrays.asList("DE", "SE", "GB"),
                        Arrays.asList("AskBothValue", "AskFriendValue", "DirectToMail", "Silent"))
        );

        // INTRO_ANIMATION is registered only on non-tablets, so on tablets getVariant returns null
        // and its tracking calls do nothing. Elsewhere, 100% rollout and no allowed list put every
        // device with a nonzero hash in the test.
        if (PelmezaClient.isTablet(PelmezaClient.getInstance().getAppContext().getResources()) == false) {
            testConfigs.put(GATestTypeEnum.INTRO_ANIMATION,
                    new GATestConfig(false, GATestHashSource.DEVICEID, true, "INTRO_ANIMATION", 100,
                            Collections.<String>emptyList(),
                            Arrays.asList("INTRO_ANIMATION_ENABLED", "INTRO_ANIMATION_DISABLED"))
            );
        }

        // Runs last because it refreshes hashes and may fire TriggerOnce events across
        // testConfigs, which must already be filled.
        trackStartup();


    }

    /**
     * The given label becomes the event action and the label is left empty. The event then fires
     * TriggerOnce events named after its category, for example TriggerOnce_Install.
     */
    private void trackEvent(String category, String label)
    {
        HitBuilders.EventBuilder builder = newEventBuilder();
        builder.setCategory(category);
        builder.setAction(label);
        builder.setLabel("");

        getTracker().send(builder.build());

        trackTriggerOnce(category);
        dispatchHits();
    }

    /**
     * Skips tests that are unregistered, ineligible or inactive without reporting anything;
     * otherwise the event is labelled with the variant.
     */
    private void trackTestEvent(GATestTypeEnum type, String action)
    {
        GATestConfig config = (GATestConfig) testConfigs.get(type);
        if (config == null) return;
        if (config.isEligible() == false) return;
        if (config.isActive() == false) return;
        String variant = config.pickVariant();
        trackLabeledEvent(GATestConfig.getCategory(config), action, variant);
    }


    private void trackLabeledEvent(String category, String action, String label) {
        HitBuilders.EventBuilder builder = newEventBuilder();
        builder.setCategory(category);
        builder.setAction(action);
        builder.setLabel(label);

        getTracker().send(builder.build());
        dispatchHits();
    }

    /**
     * Sends one event for each eligible, active, trigger-once test, with that test's category and
     * variant and the action TriggerOnce_ plus the given category.
     */
    private void trackTriggerOnce(String category)
    {
        Collection<GATestConfig> configs = testConfigs.values();
        for (GATestConfig config: configs) {
            if (config.isEligible() == false) continue;
            if (!config.isActive()) continue;
            if (config.isTriggerOnce()) {
                trackLabeledEvent(GATestConfig.getCategory(config), "TriggerOnce_" + category, config.pickVariant());
            }
        }
    }

    private void trackStartup()
    {
        PreferenceStore prefs = PelmezaClient.getInstance().getPreferences();

        // Dimension 3 is Yes when a non-empty username is stored and No otherwise.
        String hasPelmeza = prefs.getString("username", "").length() > 0? "Yes" : "No";
        customDimensions.put(3, hasPelmeza);

        customDimensions.put(5, AppUtils.getAppAgeBucket());

        loadDimensions();

        lastRefreshTime = System.currentTimeMillis();

        final String PREFERENCE_INSTALL = "Pelmeza.GATest.Install";
        final String PREFERENCE_SECOND_STARTUP = "Pelmeza.GATest.SecondStartup";

        // Zero means the time was never recorded. The first run stores the install time and sends
        // Install, the next run stores the second start and sends SecondStartup, and later runs
        // send neither.
        long install = prefs.getLong(PREFERENCE_INSTALL, 0);
        if (install == 0) {
            install = System.currentTimeMillis();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(PREFERENCE_INSTALL, install);
            editor.apply();

            trackEvent("Install", "Android");
        }
        else {
            long secondStart = prefs.getLong(PREFERENCE_SECOND_STARTUP, 0);
            if (secondStart == 0) {
                secondStart = System.currentTimeMillis();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(PREFERENCE_SECOND_STARTUP, secondStart);
                editor.apply();

                // Whole days between install and second start, rounded; for example, 138,240,000
                // ms is 1.6 days and gives 2.
                long dayDiff = Math.round((double)(secondStart - install) / 1000 / 86400);
                trackEvent("SecondStartup", String.valueOf(dayDiff));
            }
        }


    }

    /**
     * Unlike the tracking methods, this skips the isActive check; it returns null when the test is
     * unregistered or ineligible.
     */
    public String getVariant(GATestTypeEnum testType)
    {
        GATestConfig config = (GATestConfig) testConfigs.get(testType);
        if (config == null) return null;
        if (config.isEligible() == false) return null;

        return config.pickVariant();
    }



    /**
     * A null response is ignored. Stores login values that loadDimensions later reads back as
     * dimensions 6 to 8, leaves earlier values when a field is null, and keeps the creation time
     * under a key per account id.
     */
    public void saveLoginAnalytics(AuthTokenResponse response)
    {
        if (response == null) return;
        PreferenceStore prefs = PelmezaClient.getInstance().getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("GA_AppRegistration", response.loginResponse.appRegistration);
        if (response.loginResponse.accountOrigin != null)
            editor.putString("GA_AccountOrigin", response.loginResponse.accountOrigin);
        if (response.loginResponse.campaign != null)
            editor.putString("GA_Campaign", response.loginResponse.campaign);
        if (response.loginResponse.accountId != null && response.loginResponse.createdAt != null)
            editor.putString(TextUtils2.ACCOUNT_CREATED_AT_KEY + response.loginResponse.accountId, response.loginResponse.createdAt);
        editor.apply();
    }

    /**
     * Queues dimensions 1 and 2 only when the auth token is non-empty, and 6 to 8 only once
     * saveLoginAnalytics has stored them. It also refreshes each test's hash, which is how EMAIL
     * tests gain or lose theirs.
     */
    public void loadDimensions()
    {
        PreferenceStore prefs = PelmezaClient.getInstance().getPreferences();

        if (PelmezaClient.getInstance().getAuthToken() != null && PelmezaClient.getInstance().getAuthToken().length() > 0) {
            customDimensions.put(1, PelmezaClient.getInstance().getEnv());
            customDimensions.put(2, PelmezaClient.getInstance().getSubscriptionType());
        }

        if (prefs.contains("GA_AppRegistration")) {
            customDimensions.put(6, prefs.getBoolean("GA_AppRegistration", false)?"Yes":"No");
        }
        if (prefs.contains("GA_AccountOrigin")) {
            customDimensions.put(7, prefs.getString("GA_AccountOrigin", ""));
        }
        if (prefs.contains("GA_Campaign")) {
            customDimensions.put(8, prefs.getString("GA_Campaign", ""));
        }

        Collection<GATestConfig> tests = testConfigs.values();
        Iterator<GATestConfig> iterator = tests.iterator();
        while (iterator.hasNext()) {
            GATestConfig config = iterator.next();
            config.updateHash();
        }

    }


    /**
     * Every event in this class goes to the unsampled app tracker.
     */
    private Tracker getTracker()
    {
        return SendGA.INSTANCE.getTracker(SendGA.TrackerName.APP_UNSAMPLED_TRACKER);
    }


    public void trackTestShow(GATestTypeEnum type) {
        trackTestEvent(type, "TestShow");
    }

    public void trackTestPrepare(GATestTypeEnum type) {
        trackTestEvent(type, "TestPrepare");
    }

    public void trackTestGoalReached(GATestTypeEnum type) {
        trackTestEvent(type, "TestGoalReached");
    }


    /**
     * Acts at most once per category while the TriggerFunction_ preference holds a time. The first
     * call stores that time, refreshes startup tracking if it is stale, and fires TriggerOnce
     * events.
     */
    public void trackFunctionOnce(String category)
    {
        PreferenceStore prefs = PelmezaClient.getInstance().getPreferences();
        final String prefsCode = "TriggerFunction_" + category;

        long date = prefs.getLong(prefsCode, 0);
        if (date == 0) {
            date = System.currentTimeMillis();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(prefsCode, date);
            editor.apply();

            refreshIfStale();

            trackTriggerOnce(category);
        }
    }


}
