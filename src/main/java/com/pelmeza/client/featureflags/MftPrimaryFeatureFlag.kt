/*
 * Reads the mft-ab-test string flag and copies its value into a Braze custom user attribute on the
 * active profile. It then wraps the value in an object whose lazy properties sort the user into
 * MFT, three-tab or passthrough by substring matching.
 */
package com.pelmeza.client.featureflags

import com.braze.Braze
import com.pelmeza.client.launchdarkly.LaunchDarklyStringFeatureFlag
import com.pelmeza.client.utils.BrazeUtil
import com.pelmeza.client.utils.ClientProvider

class MftPrimaryFeatureFlag(private val clientProvider: ClientProvider) {
    private val stringFlag =
        LaunchDarklyStringFeatureFlag("mft-ab-test", clientProvider)

    fun fetchFlagValue(): MftPrimaryFeatureFlagValue {
        val flagValue = stringFlag.getFeatureFlagValueAndEnrollInAnyRelatedExperiments()
        updateBrazeGroup(flagValue)
        return MftPrimaryFeatureFlagValue(flagValue)
    }

    private fun updateBrazeGroup(group: String?) {
        // A null group is sent and saved as an empty string.
        val lastSetBrazeAttributeValueForUser_Group_MFT = group ?: ""
        val client = clientProvider.client

        // Make sure we have a profile that is active
        if (!client.hasActiveProfile()) return
        val settings = client.activeProfileSettings
        // Skips the write when the saved value already matches, so repeated fetches do not resend
        // the same attribute.
        if (settings.lastSetBrazeAttributeValueForUser_Group_MFT != lastSetBrazeAttributeValueForUser_Group_MFT) {
            if (BrazeUtil.isSessionBound()) {
                Braze.getInstance(client.appContext).currentUser
                    ?.setCustomUserAttribute("User_Group_MFT", lastSetBrazeAttributeValueForUser_Group_MFT)
                // The value is recorded only when the session was bound, so a value that was never
                // sent is tried again on a later fetch.
                settings.lastSetBrazeAttributeValueForUser_Group_MFT =
                    lastSetBrazeAttributeValueForUser_Group_MFT
                client.saveProfileSettings()
            }
        }
    }

    class MftPrimaryFeatureFlagValue(value: String?) {
        private val mftValue = "mft"
        private val threeTabValue = "3-tab-non-mft"
        private val passThroughValue = "passthrough"

        val shouldHaveMft: Boolean by lazy {
            // For example, mft-b gives true, but 3-tab-non-mft also contains mft and is excluded,
            // so it gives false.
            value?.let { it.contains(mftValue) && !it.contains(threeTabValue) } ?: false
        }

        val shouldHaveThreeTabs: Boolean by lazy {
            // MFT users always count as three-tab; other users count only when the value contains
            // 3-tab-non-mft.
            if (!shouldHaveMft) {
                value?.contains(threeTabValue) ?: false
            } else {
                true
            }
        }

        val shouldPassThrough: Boolean by lazy {
            value?.contains(passThroughValue) ?: false
        }
    }
}
