/*
 * Shows a bottom sheet where the user picks the active profile or starts adding a new one, and
 * closes the dialog once a choice is made. The fragment hosts a Compose tree in which
 * SelectWhoActiveView drives the sheet state. ProfileSelectActiveOptions and ProfileSelectItem
 * render one row per profile. Row clicks and the add button both go through PinCodeDialogHelper
 * before a choice takes effect. A chosen profile then either switches the client's active profile
 * or is emitted as a ProfileSelectEvent.
 */
package com.pelmeza.client.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import app.resources.Drawables
import app.resources.StringIds
import androidx.compose.ui.res.stringResource
import app.theme.RdsTheme
import events.ProfileSelectEvent
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.profile.pincode.PinCodeDialogHelper
import com.pelmeza.client.viewmodel.ProfileViewModel
import com.pelmeza.client.AppUtils
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.rds.ui.components.bottomsheet.BottomSheetTitleData
import com.pelmeza.rds.ui.components.bottomsheet.RDSModalBottomSheet
import ui.buttons.circledIconButtonWithText
import javax.inject.Inject
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import ui.buttons.circledCharButtonWithText
import com.pelmeza.client.R
import com.pelmeza.di.eventflow.EventBus

class ProfileWhoDialog : ProfileBottomSheetBase() {
    /**
     * Scoped to the activity, so viewModel.profile is the same instance other screens of that
     * activity read and write.
     */
    private val viewModel: ProfileViewModel by activityViewModels()
    @Inject
    lateinit var pelmezaClient: PelmezaClient
    @Inject
    lateinit var eventRelay: EventRelay

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                RdsTheme {
                    SelectWhoActiveView()
                }
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun SelectWhoActiveView() {
        val profile = pelmezaClient.getProfiles()?.firstOrNull() as Profile?
        // While the first profile is not onboarded the sheet is not shown and the dialog is dismissed
        var showBottomSheet by rememberSaveable { mutableStateOf(!(profile != null && !profile.isOnboarded)) }
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val scope = rememberCoroutineScope()
        // Re-runs whenever showBottomSheet flips: false dismisses the fragment, true animates the
        // sheet open.
        LaunchedEffect(showBottomSheet) { if (!showBottomSheet) dismissDialog() else sheetState.show() }

        // dismissDialog runs in a coroutine, and on completion showBottomSheet becomes false,
        // which re-keys the LaunchedEffect above.
        val closeBottomSheet: () -> Unit = {
            scope.launch { dismissDialog() }.invokeOnCompletion {
                showBottomSheet = false
            }

        }

        // selectProfile and closeSheet do the same thing: report the view model's current profile,
        // then close. A swipe or outside tap and the close button therefore end the same way.
        val selectProfile = {
            onProfileChosen(viewModel.profile)
            closeBottomSheet()
        }
        val closeSheet = {
            onProfileChosen(viewModel.profile)
            closeBottomSheet()
        }

        // The sheet is composed only while sheetState reports it visible, so it stays out of the
        // tree until sheetState.show() in the effect above has taken effect.
        if (sheetState.isVisible) {
            RDSModalBottomSheet(
                onDismissRequest = { selectProfile() },
                onClose = { closeSheet() },
                sheetState = sheetState,
                sheetTitle = BottomSheetTitleData(
                    title = stringResource(StringIds.select_profile)
                ),
                closeContentDescription = stringResource(StringIds.str_close)
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(RdsTheme.colors.surface)
                        .padding(top = RdsTheme.spacing.medium)
                ) {
                    // With a null profile list no rows are drawn, though the add button's own
                    // check below decides separately.
                    if (pelmezaClient.getProfiles() != null) {
                        ProfileSelectActiveOptions(
                            pelmezaClient = this@ProfileWhoDialog.pelmezaClient,
                            fragmentActivity = requireActivity(),
                            onSwitchProfile = { p -> onProfileChosen(p); closeBottomSheet() },
                        )
                    }

                    // The add button appears only while the list is non-null and holds fewer than
                    // five entries. For example, four profiles show it and five hide it.
                    pelmezaClient.getProfiles()?.size?.let { size ->
                        if (size < 5)
                            circledIconButtonWithText(
                                text = StringIds.profileaddbutton,
                                backgroundColor = RdsTheme.colors.primary,
                                contentColor = RdsTheme.colors.onPrimary,
                                icon = Drawables.rds_ic_plus,
                                onClick = {
                                    val isAgeRestricted = pelmezaClient.isAgeRestrictedProfile()
                                    PinCodeDialogHelper.showPinCodeDialog(
                                        eventRelay = eventRelay,
                                        fragmentManager = requireActivity().supportFragmentManager,
                                        isAgeRestrictedProfile = isAgeRestricted,
                                        verifiedCallback = {
                                            postProfileSelection(null)
                                            closeBottomSheet()
                                        }
                                    )
                                }
                            )
                    }
                }
            }
        }
    }

    /**
     * Routes a choice: a null or not-onboarded profile is sent as an event for others to handle,
     * while an onboarded one is switched to directly by id. Nothing happens once the fragment is
     * destroyed.
     */
    private fun onProfileChosen(profile: Profile?) {
        if (AppUtils.isFragmentDestroyed(this)) return
        if (profile == null || !profile.isOnboarded) {
            postProfileSelection(profile)
        } else {
            pelmezaClient.switchProfile(profile.id)
        }
    }

    private fun postProfileSelection(profile: Profile?) {

        // Checked again here because the add-button callback calls this directly, bypassing
        // onProfileChosen.
        if (AppUtils.isFragmentDestroyed(this)) return
        eventRelay.emit(
            ProfileSelectEvent(
                profile = profile,
            )
        )
    }

    /**
     * Public wrapper so callers and the composable can close the fragment through one entry point.
     */
    fun dismissDialog() = dismiss()
}


@Composable
fun ProfileSelectActiveOptions(
    pelmezaClient: PelmezaClient,
    fragmentActivity: FragmentActivity,
    onSwitchProfile: (Profile) -> Unit
) {
    // Reads the client's profiles property and keeps only Profile instances, so other element
    // types never get a row. A null list renders nothing.
    pelmezaClient.profiles?.filterIsInstance<Profile>()?.let { realProfiles ->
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
    // The color is computed once for this item's place in composition and reused on later
    // recompositions.
    val profileColor = remember { model.getAvatarColor(profile.profile.avatarId) }

    circledCharButtonWithText(
        text = profile.profile.name,
        character = profile.profile.firstValidCharacterInNameOrNull ?: "",
        colorResId = profileColor,
        isActive = isActiveProfile,
        closeIcon = painterResource(R.drawable.pelmeza_design_system_icon_user_light_main),
        onClick = { requestPinCodeForProfile(pelmezaClient, fragmentActivity, onProfileClicked) })
}

/**
 * Every row click passes through the PIN helper. The client's age-restriction flag is handed over,
 * and onPinCodeOk runs from the helper's callback. Unlike the add button, this path uses the
 * EventBus instance instead of the injected relay.
 */
private fun requestPinCodeForProfile(
    client: PelmezaClient,
    activity: FragmentActivity,
    onPinCodeOk: () -> Unit
) {
    val requiresPinCode = client.isAgeRestrictedProfile()
    PinCodeDialogHelper.showPinCodeDialog(
        EventBus.get(),
        activity.supportFragmentManager,
        requiresPinCode
    ) {
        onPinCodeOk()
    }
}
