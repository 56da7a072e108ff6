/*
 * Switches the active profile from a profile-picker dialog and fills the picker's adapter.
 * selectProfile forwards to switchToProfile. For the already-active profile it only handles
 * onboarding; otherwise it switches the client over. populateProfiles rebuilds the list and hides
 * the add button at the account's profile limit.
 */
package app.account

import events.ProfileSelectEvent
import preferences.ProfilePreferencesRepository
import android.app.Dialog
import android.view.View
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.di.eventflow.EventRelay

/**
 * Handles profile selection and switching.
 */
object ProfileSwitchHelper {

    fun selectProfile(
        profile: Profile?,
        dialog: Dialog,
        profilesAdapter: ProfilesAdapter,
        relay: EventRelay,
        client: PelmezaClient,
        manager: StatisticsManager,
        profilePreferences: ProfilePreferencesRepository
    ) {
        switchToProfile(profile, dialog, profilesAdapter, relay, client, manager, profilePreferences)
    }

    private fun onboardOrDismiss(profile: Profile, dialog: Dialog, relay: EventRelay) {
        // A profile that is not yet onboarded emits ProfileSelectEvent(profile, false) before the
        // dialog is dismissed. Onboarded profiles just dismiss it.
        if (!profile.isOnboarded()) {
            requestOnboarding(profile, dialog, relay)
        } else {
            dialog.dismiss()
        }
    }

    private fun requestOnboarding(profile: Profile, dialog: Dialog, relay: EventRelay) {
        relay.emit(ProfileSelectEvent(profile, false))
        dialog.dismiss()
    }

    private fun switchToProfile(
        profile: Profile?,
        dialog: Dialog,
        profilesAdapter: ProfilesAdapter,
        relay: EventRelay,
        client: PelmezaClient,
        manager: StatisticsManager,
        profilePreferences: ProfilePreferencesRepository
    ) {
        // A null profile does nothing. For a different profile, the dialog is handled before audio
        // events are closed and the client switches, and the preferences are saved last.
        profile?.let {
            if (client.hasActiveProfile() && client.isActiveProfile(it.getId())) {
                onboardOrDismiss(it, dialog, relay)
                return
            }

            profilesAdapter.notifyDataSetChanged()
            onboardOrDismiss(it, dialog, relay)

            manager.closeAllAudioEvents()
            client.switchProfile(it.getId())
            profilePreferences.save()
        }
    }

    fun populateProfiles(
        profilesAdapter: ProfilesAdapter,
        addProfileButton: View,
        pelmezaClient: PelmezaClient
    ) {
        profilesAdapter.clearProfiles()
        val profiles = pelmezaClient.getProfiles()
        profiles?.forEach { profile ->
            profilesAdapter.addProfile(profile)
        }
        // Without an account, the limit defaults to 5. For example, with 5 profiles loaded, 5 >= 5
        // hides the add button, while a null list keeps it visible.
        val maxProfiles = pelmezaClient.getAccount()?.maxAllowedProfiles ?: 5
        profilesAdapter.notifyDataSetChanged()

        if (profiles != null && profiles.size >= maxProfiles) {
            addProfileButton.visibility = View.GONE
        } else {
            addProfileButton.visibility = View.VISIBLE
        }

    }
}
