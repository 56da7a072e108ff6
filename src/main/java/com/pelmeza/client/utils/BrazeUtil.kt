/*
 * Writes onboarding choices to the current Braze user and binds Braze sessions to the app's
 * profile. saveOnboardingSelections first checks that the Braze user matches the expected ID, then
 * sets custom attributes, logs an event and flushes at once. changeUser and isSessionBound both
 * derive the Braze user ID through bindProfileId, so the ID passed to Braze and the one compared
 * later follow the same rules.
 */
package com.pelmeza.client.utils

import android.content.Context
import android.text.TextUtils
import com.braze.Braze
import com.braze.BrazeUser
import com.pelmeza.client.FeatureFlags
import com.pelmeza.client.PelmezaClient

object BrazeUtil : ClientProvider {
    // Checking the device type is done only once.
    private val deviceType: String by lazy {
        val isPhone = !PelmezaClient.isTablet(PelmezaClient.getInstance().appContext.resources)
        if (isPhone) "phone" else "tablet"
    }

    fun saveOnboardingSelections(
        context: Context,
        forBrazeUserId: String,
        selected_category_ids: List<String>,
        publicationIds: List<String>?
    ) {
        // Any mismatch aborts the whole save, so no attributes, event or flush happen for a wrong
        // or missing user.
        val user = validBrazeUser(context, forBrazeUserId) ?: return
        user.setCustomAttributeArray("onboarding_category_selection", selected_category_ids.toTypedArray())
        // The publication attribute is left untouched when the list is null or empty, while the
        // category array is written even when empty.
        if (!publicationIds.isNullOrEmpty()) {
            user.setCustomAttributeArray("onboarding_publication_selection", publicationIds.toTypedArray())
        }
        user.setCustomUserAttribute("onboarding_platform", "android")
        user.setCustomUserAttribute("onboarding_device_type", deviceType)

        user.setCustomUserAttribute("onboarding_app_version", "6.26.0")
        user.setCustomUserAttributeToNow("onboarding_timestamp")

        FeatureFlags.categoryMapping().update()

        val braze = Braze.getInstance(context)
        braze.logCustomEvent("onboarding_done")
        braze.requestImmediateDataFlush()
    }

    /**
     * Returns the current Braze user only if the expected ID is not blank, a current user exists
     * and its ID equals the expected one; each failure is reported and yields null.
     */
    private fun validBrazeUser(context: Context, forBrazeUserId: String): BrazeUser? {
        val user = Braze.getInstance(context).currentUser
        if (forBrazeUserId.isBlank()) {
            ErrorReporter.reportError(AssertionError("forBrazeUserId is blank"))
            return null
        }
        if (user == null) {
            ErrorReporter.reportError(AssertionError("Current braze user is null"))
            return null
        }
        if (user.userId != forBrazeUserId) {
            ErrorReporter.reportError(AssertionError("Inconsistent Braze profile"))
            return null
        }

        return user
    }

    // Checks if the profile bound in Braze is the same as the app's one.
    fun isSessionBound() = bindProfileId(PelmezaClient.getInstance().activeProfileId) ==
        Braze.getInstance(PelmezaClient.getInstance().appContext).currentUser?.userId

    fun changeUser(profileId: String?) {
        Braze.getInstance(PelmezaClient.getInstance().appContext).changeUser(bindProfileId(profileId))
    }

    /**
     * The test-account preference wins over everything and forces a fixed ID; otherwise a null or
     * empty profile ID falls back to the account ID.
     */
    private fun bindProfileId(profileId: String?): String? =
        StringBuilder().append("Braze - bound session to Profile ID: ").append(profileId).let {
            if (PelmezaClient.getInstance().preferences.getBoolean("pelmeza.account.test", false)) {
                "000000000000000000000000".also {
                    StringBuilder().append("Braze - Using test account, bound session to ID: ").append(it)
                }
            } else if (TextUtils.isEmpty(profileId)) {
                // in this case, we need to use the Account ID
                PelmezaClient.getInstance().accountId.also {
                    StringBuilder().append("Braze - Using null profile, bound session to Account ID: ").append(it)
                }
            } else {
                profileId
            }
        }
}
