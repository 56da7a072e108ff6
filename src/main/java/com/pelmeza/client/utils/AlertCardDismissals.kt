package com.pelmeza.client.utils

import android.content.Context
import com.google.gson.Gson
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.contentgate.containsStyleToken
import com.pelmeza.client.contentgate.protocol.ALERT_CARD_STYLE_NON_DISMISSIBLE
import com.pelmeza.client.contentgate.protocol.AlertCard

/**
 * The alert cards the user dismissed, kept per profile (as [DismissedAlertCardsWithProfile]) so a dismissed card
 * stays hidden for that profile only.
 */
object AlertCardDismissals {
    private const val PREFS_NAME = "alert_cards"
    private const val KEY_DISMISSED = "dismissed_alert_cards"

    private val gson = Gson()

    private fun preferences() =
        PelmezaClient.getInstance().appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private fun load(): List<DismissedAlertCardsWithProfile> =
        preferences().getString(KEY_DISMISSED, null)
            ?.let { gson.fromJson(it, Array<DismissedAlertCardsWithProfile>::class.java)?.toList() }
            ?: emptyList()

    private fun dismissedForActiveProfile(): List<String> {
        val profileId = PelmezaClient.getInstance().activeProfileId ?: return emptyList()
        return load().firstOrNull { it.profileId == profileId }?.dismissedAlertCards ?: emptyList()
    }

    /** Remembers that the active profile dismissed the alert card [instanceId]. */
    fun dismiss(instanceId: String) {
        val profileId = PelmezaClient.getInstance().activeProfileId ?: return
        val all = load()
        val current = all.firstOrNull { it.profileId == profileId }?.dismissedAlertCards ?: emptyList()
        if (instanceId in current) return
        val updated = all.filter { it.profileId != profileId } +
            DismissedAlertCardsWithProfile(profileId, current + instanceId)
        preferences().edit().putString(KEY_DISMISSED, gson.toJson(updated)).apply()
    }

    /** True when the active profile dismissed [alertCard] and the card may be dismissed at all. */
    fun shouldHide(alertCard: AlertCard): Boolean =
        !alertCard.style.containsStyleToken(ALERT_CARD_STYLE_NON_DISMISSIBLE) &&
            alertCard.instance_id in dismissedForActiveProfile()
}
