/*
 * Suspend block that turns interactive headlines on or off for one profile id through the
 * fragment's repository, when run in a coroutine.
 */
package com.pelmeza.client.fragments

import kotlinx.coroutines.CoroutineScope

internal class SettingsFragmentBindInteractiveHeadlineOnChangeClosure2x1(
    private val fragment: SettingsFragment,
    private val profileId: String,
    private val value: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.interactiveHeadlinesRepository().setEnabled(profileId, value)
    }
}
