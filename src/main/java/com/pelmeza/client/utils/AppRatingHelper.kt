/*
 * Decides whether to show a rating prompt or a rating nag dialog from a counter and two timestamps
 * kept in the client's preferences. Both public checks first call applyThresholds, which resets
 * the three mutable thresholds and uses much lower values for debuggable builds with certain
 * account emails. Only shouldShowRatingPrompt writes the counter. Both checks rely on isNagDue,
 * which needs a non-public account with a converted subscription, enough days since the rating
 * time and enough time since the last nag.
 */
package com.pelmeza.client.utils

import com.pelmeza.client.AppUtils
import com.pelmeza.client.PelmezaApplication
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.Account

object AppRatingHelper {
    /* aprox 6 weeks */
    private var minDaysSinceRating = 45

    private var minRatingCount = 20

    /* every 7 days */
    private var nagIntervalDays = 7

    private val pelmezaClient = PelmezaClient.getInstance()
    private val preferences = pelmezaClient.preferences
    /**
     * Read once, when the object is first initialised, while applyThresholds reads the account
     * afresh on each call.
     */
    private val account: Account? = pelmezaClient.account

    /**
     * Returns the stored count plus one without saving it, e.g. a stored 19 gives 20.
     */
    private fun nextRatingCount() = preferences.getInt("com.pelmeza.client.APP_RATING_COUNT", 0) + 1

    /**
     * Checks if its time to ask again or not
     * @return true if its time to ask again
     */
    private fun isNagDue(): Boolean {
        if (account == null || account.isPublic) {
            return false
        }

        if (!pelmezaClient.hasConvertedSubscription()) {
            return false
        }

        // A missing timestamp defaults to 0, so the elapsed time counts from the epoch and the
        // check passes; 45 days is 3,888,000,000 ms.
        val timeSinceRating = System.currentTimeMillis() - preferences.getLong("com.pelmeza.client.APP_RATING_TIME", 0)
        val daysSinceRating = timeSinceRating / 1000 / 60 / 60 / 24
        if (daysSinceRating < minDaysSinceRating) {
            return false
        }

        return isNagIntervalElapsed(nagIntervalDays)
    }

    /**
     * Zero selects a five-minute interval. Otherwise the whole days must exceed the interval, so 7
     * needs at least 8 days since the last nag.
     */
    private fun isNagIntervalElapsed(intervalDays: Int): Boolean {
        return if (intervalDays == 0) {
            val timeSinceLastNag = System.currentTimeMillis() - PelmezaClient.getInstance().preferences.getLong("com.pelmeza.client.LAST_NAG_DIALOG_TIME", 0)
            val minutesSinceLastNag = timeSinceLastNag / 1000 / 60
            minutesSinceLastNag >= 5
        } else {
            val timeSinceLastNag = System.currentTimeMillis() - PelmezaClient.getInstance().preferences.getLong("com.pelmeza.client.LAST_NAG_DIALOG_TIME", 0)
            val daysSinceLastNag = timeSinceLastNag / 1000 / 60 / 60 / 24
            daysSinceLastNag > intervalDays
        }
    }

    private fun applyThresholds() {
        val email = pelmezaClient.account?.email
        if (email != null && PelmezaApplication.isDebuggable() && (email.endsWith("appmaker.example") || email.endsWith("jane.tester"))) {
            minDaysSinceRating = 0
            minRatingCount = 5
            nagIntervalDays = 0
        } else {
            minDaysSinceRating = 45
            minRatingCount = 20
            nagIntervalDays = 7
        }
    }

    /**
     * Checks of the rating count is enough
     * and its time for an ask again
     * @return true if its time to ask again
     */
    fun shouldShowRatingPrompt(): Boolean {
        applyThresholds()

        val ratingCount = nextRatingCount()
        if (ratingCount < minRatingCount) {
            // The count is saved only while it is below the threshold, so with 20 it stops at a
            // stored 19 and every later call sees 20.
            preferences.edit().putInt("com.pelmeza.client.APP_RATING_COUNT", ratingCount).apply()
            return false
        }

        if (!pelmezaClient.hasPremiumSubscription()) {
            return false
        }

        if (!isNagDue()) {
            return false
        }

        return !preferences.getBoolean("com.pelmeza.client.REFER_FRIEND_ASKED", false)
    }

    /**
     * Nagging dialogs ask again until the user have rated
     * @return true if a dialog should be shown
     */
    fun shouldShowNagDialog(): Boolean {
        applyThresholds()
        if (preferences.getBoolean("com.pelmeza.client.APP_RATED", false)) {
            return false
        }

        if (AppUtils.isHuawei() || AppUtils.isKindleFire()) {
            return false
        }

        if (!isNagDue()) {
            return false
        }

        val kindleMinOrderTime = 1757499468312L
        if (kindleMinOrderTime > System.currentTimeMillis()) {
            return false
        }

        // Reads the next count without saving it, so this check never advances the counter.
        return nextRatingCount() >= minRatingCount
    }
}
