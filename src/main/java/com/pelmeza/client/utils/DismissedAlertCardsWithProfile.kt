/*
 * Holds one profile ID together with the list of alert card IDs dismissed for it.
 */
package com.pelmeza.client.utils

data class DismissedAlertCardsWithProfile(
    val profileId: String,
    val dismissedAlertCards: List<String>
)
