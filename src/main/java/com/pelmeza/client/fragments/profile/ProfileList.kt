package com.pelmeza.client.fragments.profile

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelmeza.client.R
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.viewmodel.ProfileViewModel
import ui.buttons.circledCharButtonWithText

/** The account's profiles, one row each with its avatar colour and initial; the active one is marked. */
@Composable
fun ProfileList(
    profiles: List<*>,
    activeProfileId: String?,
    model: ProfileViewModel = hiltViewModel(),
    onProfileSelected: (Profile) -> Unit,
) {
    LazyColumn {
        items(profiles.filterIsInstance<Profile>()) { profile ->
            val profileColor = remember(profile.avatarId) { model.getAvatarColor(profile.avatarId) }

            circledCharButtonWithText(
                text = profile.name,
                character = profile.firstValidCharacterInNameOrNull ?: "",
                colorResId = profileColor,
                isActive = profile.id == activeProfileId,
                closeIcon = painterResource(R.drawable.pelmeza_design_system_icon_user_light_main),
                onClick = { onProfileSelected(profile) },
            )
        }
    }
}
