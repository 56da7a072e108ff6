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
import res.stringResource
import app.theme.RdsTheme
import event.Event
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.profile.pincode.PinCodeDialogHelper
import com.pelmeza.client.viewmodel.ProfileViewModel
import com.pelmeza.client.AppUtils
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.rds.ui.components.bottomsheet.BottomSheetTitleData
import com.pelmeza.rds.ui.components.bottomsheet.RDSModalBottomSheet
import buttons.circledIconButtonWithText
import javax.inject.Inject
import kotlinx.coroutines.launch

class ProfileWhoDialog : ProfileBottomSheetBase() {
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
        val profile = pelmezaClient.getProfiles()?.get(0)
        // While the first profile is not onboarded the sheet is not shown and the dialog is dismissed
        var showBottomSheet by rememberSaveable { mutableStateOf(!(profile != null && !profile.isOnboarded)) }
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val scope = rememberCoroutineScope()
        LaunchedEffect(showBottomSheet) { if (!showBottomSheet) dismissDialog() else sheetState.show() }

        val closeBottomSheet: () -> Unit = {
            scope.launch { dismissDialog() }.invokeOnCompletion {
                showBottomSheet = false
            }

        }

        val selectProfile = {
            onProfileChosen(viewModel.profile)
            closeBottomSheet()
        }
        val closeSheet = {
            onProfileChosen(viewModel.profile)
            closeBottomSheet()
        }

        if (sheetState.isVisible) {
            RDSModalBottomSheet(
                onDismissRequest = { selectProfile() },
                onCloseRequest = { closeSheet() },
                sheetState = sheetState,
                bottomSheetTitleData = BottomSheetTitleData(
                    titleText = stringResource(StringIds.select_profile)
                ),
                closeButtonText = stringResource(StringIds.str_close)
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(RdsTheme.colors.surface)
                        .padding(top = RdsTheme.spacing.medium)
                ) {
                    if (pelmezaClient.getProfiles() != null) {
                        ProfileSelectActiveOptions(
                            profiles = this@ProfileWhoDialog.pelmezaClient,
                            activity = requireActivity(),
                            onProfileSelected = { p -> onProfileChosen(p); closeBottomSheet() },
                        )
                    }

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

    private fun onProfileChosen(profile: Profile?) {
        if (AppUtils.isFragmentDestroyed(this)) return
        if (profile == null || !profile.isOnboarded) {
            postProfileSelection(profile)
        } else {
            pelmezaClient.switchProfile(profile.id)
        }
    }

    private fun postProfileSelection(profile: Profile?) {

        if (AppUtils.isFragmentDestroyed(this)) return
        eventRelay.post(
            Event.OnProfileSelectionEvent(
                profile = profile,
                exit = true,
            )
        )
    }

    fun dismissDialog() = dismiss()
}
