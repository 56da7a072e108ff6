/*
 * Reports growth milestones and user properties to Firebase Analytics, and sends the milestone
 * events to AppsFlyer too. Flags kept in PelmezaClient preferences make each milestone go out at
 * most once while those preferences last. The first access to the object creates firebaseAnalytics
 * and then runs updateAccountProperties, which ends by calling updateUserProperties.
 * trackFirstReads refreshes user properties before checking its three one-time flags.
 * trackReadAtLeastThreeIn48Hours counts calls during the first days after install and decides
 * once, on the first call after that, whether to send its event.
 */
package com.pelmeza.client

import androidx.core.os.bundleOf
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics

object GrowthAnalytics {

    /**
     * The init block reads this, so its initializer must stay above the init block; other code can
     * read it but not replace it.
     */
    var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(PelmezaClient.getInstance().appContext)
        private set

    init {
        updateAccountProperties()
    }

    /**
     * Without an auth token the account type is set to null rather than left at an older value.
     */
    private fun updateUserProperties() {
        // Account type
        if (PelmezaClient.getInstance().hasAuthToken()) {
            firebaseAnalytics.setUserProperty("account_type", PelmezaClient.getInstance().subscriptionType)
        } else {
            firebaseAnalytics.setUserProperty("account_type", null)
        }

        // App install time
        firebaseAnalytics.setUserProperty("app_install_time", AppUtils.getAppAgeBucket())
    }

    fun trackFirstReads() {
        updateUserProperties()

        val pelmezaClient = PelmezaClient.getInstance()
        val preferences = PelmezaClient.getInstance().preferences

        // Register first read
        if (!preferences.hasKey("HAS_SEND_FIRST_READ")) {
            // The flag is written before the events are logged, so a failure while logging still
            // prevents a later resend.
            preferences.edit().putBoolean("HAS_SEND_FIRST_READ", true).apply()
            firebaseAnalytics.logEvent("growth_first_read", null)
            AppsFlyerLib.getInstance().logEvent(PelmezaClient.getInstance().appContext, "growth_first_read", null)
        }

        // Register first read with subscription
        if (pelmezaClient.hasPremiumSubscription() && !preferences.hasKey("HAS_SEND_FIRST_READ_SUBSCRIPTION")) {
            // This check does not depend on the first-read check, so one call can send all three
            // events when every flag is missing.
            preferences.edit().putBoolean("HAS_SEND_FIRST_READ_SUBSCRIPTION", true).apply()
            firebaseAnalytics.logEvent("growth_first_read_subscription", null)
            AppsFlyerLib.getInstance().logEvent(PelmezaClient.getInstance().appContext, "growth_first_read_subscription", null)
        }

        // Register first read after converting
        if (pelmezaClient.hasConvertedSubscription() && !preferences.hasKey("HAS_SEND_FIRST_READ_CONVERTED")) {
            preferences.edit().putBoolean("HAS_SEND_FIRST_READ_CONVERTED", true).apply()
            firebaseAnalytics.logEvent("growth_first_read_converted", null)
            AppsFlyerLib.getInstance().logEvent(PelmezaClient.getInstance().appContext, "growth_first_read_converted", null)
        }
    }

    fun trackReadAtLeastThreeIn48Hours() {
        val preferences = PelmezaClient.getInstance().preferences

        // Register if user has read at least three reads within 48 hours
        if (!preferences.hasKey("HAS_SEND_READ_AT_LEAST_3_IN_48_HOURS")) {
            val currentTime = System.currentTimeMillis()
            val appInstallTime = preferences.getLong("Pelmeza.GA.AppInstallTime", currentTime)
            // Whole days since install, rounded down: 71 hours gives 2 and the read still counts,
            // while 72 hours gives 3. A missing install time defaults to now, which gives 0.
            val diffDays = (currentTime - appInstallTime) / (1000 * 60 * 60 * 24)

            if (diffDays <= 2) {
                val counter = preferences.getInt("READ_AT_LEAST_3_IN_48_HOURS_COUNTER", 0)
                preferences.edit().putInt("READ_AT_LEAST_3_IN_48_HOURS_COUNTER", counter + 1).apply()
            } else {
                // The done flag is set before the counter is checked, so a counter below 3 here
                // means the event is never sent.
                preferences.edit().putBoolean("HAS_SEND_READ_AT_LEAST_3_IN_48_HOURS", true).apply()

                // The event is only logged once, and only when the counter reached 3
                val counter = preferences.getInt("READ_AT_LEAST_3_IN_48_HOURS_COUNTER", 0)
                if (counter >= 3) {
                    val eventName = "growth_Read348"
                    val firebaseParams = bundleOf("counter" to counter)
                    val appsFlyerParams = mapOf("counter" to counter)
                    firebaseAnalytics.logEvent(eventName, firebaseParams)
                    AppsFlyerLib.getInstance().logEvent(PelmezaClient.getInstance().appContext, eventName, appsFlyerParams)
                }
            }
        }
    }

    fun clearUserId() {
        firebaseAnalytics.setUserId(null)
    }

    fun setUserId(userId: String) {
        firebaseAnalytics.setUserId(userId)
    }

    /**
     * Updates GA specific account properties.
     */
    fun updateAccountProperties() {
        val preferences = PelmezaClient.getInstance().preferences

        if (PelmezaClient.getInstance().hasAuthToken()) {
            firebaseAnalytics.setUserProperty("account_country", PelmezaClient.getInstance().env)

            val appRegistration = preferences.getBoolean("GA_AppRegistration", false)
            firebaseAnalytics.setUserProperty("app_registration", if (appRegistration) "Yes" else "No")

            val accountOrigin = preferences.getString("GA_AccountOrigin", "")!!
            firebaseAnalytics.setUserProperty("account_origin", accountOrigin)
        } else {
            firebaseAnalytics.setUserProperty("account_country", null)
            firebaseAnalytics.setUserProperty("app_registration", null)
            firebaseAnalytics.setUserProperty("account_origin", null)
        }

        // Runs after the account properties, so a single call refreshes both groups.
        updateUserProperties()
    }
}
