package com.pelmeza.client

import android.content.Context
import android.content.SharedPreferences

/**
 * Remembers when the user was last asked for the notification permission and whether they put it off,
 * so that the rationale dialog is not shown again too soon.
 */
object NotificationPromptStore {
    private const val PREFS_NAME = "notification_prompt"
    private const val KEY_LAST_PROMPT_TIME = "last_prompt_time"
    private const val KEY_PREVIOUS_DENIAL = "previous_denial"

    private fun prefs(): SharedPreferences =
        PelmezaClient.requireInstance().appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getLastPromptTime(): Long = prefs().getLong(KEY_LAST_PROMPT_TIME, 0L)

    fun hasPreviousDenial(): Boolean = prefs().getBoolean(KEY_PREVIOUS_DENIAL, false)

    fun setLastPromptTime(timeMillis: Long) {
        prefs().edit().putLong(KEY_LAST_PROMPT_TIME, timeMillis).apply()
    }

    /**
     * Closes the pending prompt once the user has answered the rationale dialog; if the permission is
     * still denied afterwards, the longer interval applies before asking again.
     */
    fun clearPromptState() {
        prefs().edit().putBoolean(KEY_PREVIOUS_DENIAL, true).apply()
    }
}
