package com.pelmeza.client.profile

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import buttons.circledCharButtonWithText
import com.pelmeza.client.R
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.profile.pincode.PinCodeDialogHelper
import com.pelmeza.client.viewmodel.ProfileViewModel
import com.pelmeza.di.eventflow.EventBus

@Composable
fun ProfileSelectActiveOptions(
    pelmezaClient: PelmezaClient,
    fragmentActivity: FragmentActivity,
    onSwitchProfile: (Profile) -> Unit
) {
    pelmezaClient.profiles?.let { realProfiles ->
        LazyColumn {
            items(realProfiles.toList()) { profile ->
                val profileData = ProfileSelectData(
                    profile = profile,
                    activeProfile = pelmezaClient.isActiveProfile(profile.id),
                )

                ProfileSelectItem(
                    profile = profileData,
                    fragmentActivity = fragmentActivity,
                    onProfileClicked = { onSwitchProfile(profile) },
                    pelmezaClient = pelmezaClient
                )
            }
        }
    }
}

@Composable
fun ProfileSelectItem(
    profile: ProfileSelectData,
    fragmentActivity: FragmentActivity,
    onProfileClicked: () -> Unit,
    pelmezaClient: PelmezaClient,
    model: ProfileViewModel = hiltViewModel()
) {
    val isActiveProfile = profile.activeProfile
    val profileColor = remember { model.getAvatarColor(profile.profile.avatarId) }

    circledCharButtonWithText(
        text = profile.profile.name,
        character = profile.profile.firstValidCharacterInNameOrNull ?: "",
        colorResId = profileColor,
        isActive = isActiveProfile,
        closeIcon = painterResource(R.drawable.pelmeza_design_system_icon_user_light_main),
        onClick = { requestPinCodeForProfile(pelmezaClient, fragmentActivity, onProfileClicked) })
}

private fun requestPinCodeForProfile(
    client: PelmezaClient,
    activity: FragmentActivity,
    onPinCodeOk: () -> Unit
) {
    val requiresPinCode = client.isAgeRestrictedProfile()
    PinCodeDialogHelper.show(
        EventBus.get(),
        activity.supportFragmentManager,
        requiresPinCode
    ) {
        onPinCodeOk()
    }
}
