package com.pelmeza.client

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import logging.LogFactory

/**
 * Utility class to test if an experimental feature is enabled in the app.
 *
 * It queries Firebase Remote Config for the value of an experiment-variable and checks if it has value "on".
 * When the value changes, it is logged and reported to tracking.
 */
class AbTestVariable (firebaseRemoteConfigVariableName: String, pelmezaExperimentName: String) {
    /**
     * Name of a Firebase Remote Config variable.
     */
    private val firebaseKey: String = firebaseRemoteConfigVariableName

    /**
     * Our internal name for the Firebase A/B test it belongs to.
     */
    private val experimentName: String = pelmezaExperimentName
    // The latest known experiment-value (used for tracking).
    private var cachedValue: String? = null

    /**
     * Checks if the experiment is currently active or not.
     */
    fun isEnabled(): Boolean {
        // Remote Config is read on every call, so a newly activated value takes effect without
        // restarting.
        val fb = FirebaseRemoteConfig.getInstance()
        val value = fb.getString(firebaseKey)
        // cachedValue starts null, so the first call always logs and tracks the current value.
        if (value != cachedValue) {
            // Note the change
            LogFactory.getLogger("FirebaseAbTestVariable")
                .log("$experimentName ($firebaseKey): \"$value\"")

            // Write some metadata in an easily searchable space
            Track.trackExperimentVariant(experimentName, value)
            cachedValue = value
        }
        // Only the exact, case-sensitive string "on" enables the feature.
        return value == "on"
    }
}
