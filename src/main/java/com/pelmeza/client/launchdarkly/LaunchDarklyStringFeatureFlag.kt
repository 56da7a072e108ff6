package com.pelmeza.client.launchdarkly

import com.pelmeza.client.Track
import com.pelmeza.client.data.LaunchDarklyFeatureFlagState
import kotlinx.coroutines.Dispatchers
import com.pelmeza.client.utils.ClientProvider
import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Bare bones wrapper for [String]-type LaunchDarkly feature flags.
 *
 * Reading the flag value enrolls the client in any experiments related to it.
 *
 * @param featureFlagKey The LaunchDarkly feature flag key
 * @param get Provides the client and the legacy api
 */
class LaunchDarklyStringFeatureFlag(private val featureFlagKey: String, private val get: ClientProvider) {

    private val logTag = LaunchDarklyStringFeatureFlag::class.java.simpleName

    // Clients that enrolled in experiments in current session only re-enroll when the flag value changed
    private var alreadyEnrolled = false
    private var lastEnrolledValue: String? = null

    init {
        // A blank key is rejected here, so every evaluation and enrollment post names a real flag.
        if (featureFlagKey.isBlank()) throw IllegalArgumentException("Missing feature flag key")
    }

    // Scope the enrollment requests are posted on
    private val scope: CoroutineScope = MainScope() +
            CoroutineName(LaunchDarklyStringFeatureFlag::class.java.simpleName) +
            Dispatchers.Default +
            CoroutineExceptionHandler { _, e -> Log.w(logTag, "Posting feature flag state failed", e) }

    fun getFeatureFlagValueAndEnrollInAnyRelatedExperiments(): String? {
        // null is the fallback passed in, so a missing or non-string flag yields null instead of
        // throwing.
        val featureFlagValue = get.client.launchDarklyClient.stringVariationDetail(featureFlagKey, null)

        // Posts on the first read and again whenever the value differs from the last one the
        // server accepted. A failed post changes nothing, so the next read retries.
        if (!alreadyEnrolled || featureFlagValue.value != lastEnrolledValue) {
            scope.launch {
                val pelmezaLegacyApi = get.oldApi

                val response = pelmezaLegacyApi.postLaunchDarklyFeatureFlagState(
                    authorization = get.client.requireAuthTokenStrict(),
                    launchDarklyFeatureFlagState = LaunchDarklyFeatureFlagState(
                        key = featureFlagKey,
                        value = featureFlagValue.value,
                        platform = "android",
                        app_version = "6.26.0",
                        ld_reason = featureFlagValue.reason?.toString(),
                        ld_is_default_value = featureFlagValue.isDefaultValue

                    )
                )

                // Enrollment state and variant tracking change only after the server accepts the
                // post.
                if (response.isSuccessful) {
                    lastEnrolledValue = featureFlagValue.value
                    alreadyEnrolled = true
                    Track.trackExperimentVariant(
                            experimentName = featureFlagKey,
                            value = featureFlagValue.value
                    )
                }
            }
        }

        // Returns right away. The enrollment post runs in the background and never changes this
        // value.
        return featureFlagValue.value
    }
}
