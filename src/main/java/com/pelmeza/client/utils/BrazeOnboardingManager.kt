package com.pelmeza.client.utils

import android.content.Context
import helpers.LoggerDelegate
import helpers.TabletDetector
import com.braze.Braze
import com.braze.BrazeUser
import com.pelmeza.client.utils.ErrorReporter.reportError
import timber.log.Timber
import preferences.PreferenceStore

/**
 * Records onboarding choices on the current Braze user and binds the Braze session to a
 * profile-based ID.
 */
class BrazeOnboardingManager(
    private val context: Context,
    private val sharedPreferencesRepository: PreferenceStore,
) {

    private val logger by LoggerDelegate(null)

    /**
     * Created on first use from the application context.
     */
    private val brazeInstance: Braze by lazy {
        Braze.getInstance(context.applicationContext)
    }

    /**
     * Worked out once on first use and sent as the onboarding_device_type attribute.
     */
    private val deviceType: String by lazy {
        if (TabletDetector.isTablet(context)) "tablet" else "phone"
    }

    /**
     * Returns [BrazeUser] instance if the [forBrazeUserId] is matching the current ID on Braze.
     * If it is not matching, returns `null`.
     * In case of any issue, returns `null`.
     */
    private fun findBrazeUser(context: Context, forBrazeUserId: String): BrazeUser? {
        val brazeUser = Braze.getInstance(context).currentUser
        return when {
            forBrazeUserId.isBlank() -> {
                reportError(AssertionError("forBrazeUserId is blank"))
                null
            }

            brazeUser == null -> {
                reportError(AssertionError("Current braze user is null"))
                null
            }

            (brazeUser?.userId != forBrazeUserId) -> {
                Timber.tag("Diff Id").i("Check if it's from Kiosk Main Profile")
                null
            }

            else -> brazeUser
        }
    }

    /**
     * Resolves the correct Braze ID for the given profile.
     *
     * Priority:
     *  - Test account override
     *  - Explicit profile ID
     *  - Account-level fallback
     */
    private fun resolveBrazeId(profileId: String?): String {
        logger.debug("Creating a Braze ID for Profile ID: $profileId")
        val isTestAccount = sharedPreferencesRepository.getBoolean(
            "pelmeza.account.test",
            false
        )
        // Order matters: the test-account flag wins even when a non-blank profileId is given.
        return when {
            isTestAccount -> {
                val testId = "000000000000000000000000"
                logger.debug("Using test account, bound session to ID: $testId")
                testId
            }

            !profileId.isNullOrBlank() -> {
                profileId
            }

            else -> {
                // Used when profileId is null or blank. The default string is returned when no
                // account ID is stored.
                val fallbackId = sharedPreferencesRepository.getString(
                    "pelmeza.account.id",
                    "INCORRECT_ACCOUNT_ID"
                )
                logger.debug("Default profile with null as id, using the Account ID instead as identifier: $fallbackId")
                fallbackId
            }
        }
    }

    /**
     * Commits the onboarding selections as custom attributes on the current Braze user,
     * then logs the onboarding completion event and flushes the data.
     *
     * Nothing is committed when [forBrazeUserId] does not match the current Braze user.
     */
    fun commitOnboarding(
        forBrazeUserId: String,
        selectedCategoryIds: List<String>,
        selectedPublicationIds: List<String>?
    ) {
        logger.debug("Committing onboarding for user: $forBrazeUserId")
        findBrazeUser(context, forBrazeUserId)?.apply {
            // Categories are always written, even as an empty array.
            setCustomAttributeArray(
                "onboarding_category_selection",
                selectedCategoryIds.toTypedArray(),
            )
            // A null or empty publication list leaves that attribute as it was.
            if (selectedPublicationIds?.isNotEmpty() == true) {
                setCustomAttributeArray(
                    "onboarding_publication_selection",
                    selectedPublicationIds.toTypedArray(),
                )
            }
            val appVersionName = "6.35.0"
            setCustomAttribute("onboarding_platform", "android")
            setCustomAttribute("onboarding_device_type", deviceType)
            setCustomAttribute("onboarding_app_version", appVersionName)
            setCustomUserAttributeToNow("onboarding_timestamp")
            // Finally, log the onboarding completion event and flush
            brazeInstance.logCustomEvent("onboarding_done")
            brazeInstance.requestImmediateDataFlush()
        }
    }

    /**
     * Binds the current Braze session to the specified profile.
     *
     */
    fun bindBrazeSession(profileId: String?) {
        val brazeId = resolveBrazeId(profileId)
        logger.debug("Binding Braze session to Profile ID: $brazeId")
        logger.debug("Current push token: ${brazeInstance.registeredPushToken}")
        // A later commitOnboarding only writes when its ID equals the one resolved here.
        brazeInstance.changeUser(brazeId)
    }
}
