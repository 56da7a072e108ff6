/*
 * Shows a modal bottom sheet of profiles inside a Compose view hosted by this fragment's inflated
 * layout, and reports the profile the user picks. onCreateView inflates the layout and sets
 * SelectToEditView as the content of its ComposeView. In SelectToEditView, a saved flag and the
 * sheet state drive each other. Closing the sheet or picking a profile first hides it and then
 * clears the flag. A pick also emits a ProfileSelectEvent through the injected relay.
 */
package com.pelmeza.client.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.pelmeza.client.R
import com.pelmeza.client.PelmezaClient
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.rds.ui.components.bottomsheet.BottomSheetTitleData
import com.pelmeza.rds.ui.components.bottomsheet.RDSModalBottomSheet
import dagger.hilt.android.AndroidEntryPoint
import events.ProfileSelectEvent
import kotlinx.coroutines.launch
import app.resources.StringIds
import app.theme.RdsTheme
import javax.inject.Inject

@AndroidEntryPoint
class ProfileSelectToEditDialogFragment : HiltProfileSelectToEditDialogFragment() {

    @Inject
    lateinit var eventRelay: EventRelay

    @Inject
    lateinit var pelmezaClient: PelmezaClient

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val rootView = inflater.inflate(R.layout.profile_select_to_edit_dialog, container, false)
        // The !! throws if the inflated layout has no view with this id.
        rootView.findViewById<ComposeView>(R.id.profile_select_to_edit_composable)!!.apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed rather than when the fragment is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                RdsTheme {
                    SelectToEditView()
                }
            }
        }

        return rootView
    }

    @Composable
    @OptIn(ExperimentalMaterial3Api::class)
    private fun SelectToEditView() {
        // The flag starts true so the sheet opens on first display. Because it is saveable, a
        // sheet that was closed stays closed when the view is recreated.
        var showBottomSheet by rememberSaveable { mutableStateOf(true) }
        // With partial expansion skipped, show() goes straight to fully expanded.
        val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        val scope = rememberCoroutineScope()
        // Keeps the sheet's visibility in step with the saved flag.
        LaunchedEffect(showBottomSheet) {
            if (showBottomSheet) {
                bottomSheetState.show()
            } else {
                bottomSheetState.hide()
            }
        }

        // The completion handler also runs if hide() is cancelled, so the flag is cleared either
        // way.
        val closeBottomSheet = {
            scope
                .launch { bottomSheetState.hide() }
                .invokeOnCompletion { showBottomSheet = false }
        }
        // Rendering depends on the sheet's actual visibility, not the flag, so the sheet stays
        // composed until its hide animation ends.
        if (bottomSheetState.isVisible) {
            RDSModalBottomSheet(
                onDismissRequest = { closeBottomSheet() },
                onClose = { closeBottomSheet() },
                sheetState = bottomSheetState,
                sheetTitle = BottomSheetTitleData(
                    stringResource(StringIds.select_profile_to_edit),
                ),
                closeContentDescription = stringResource(StringIds.str_close),
            ) {
                // If there are no profiles, the sheet shows only its title and close control.
                pelmezaClient.profiles?.let { profiles ->
                    ProfileList(profiles, pelmezaClient.activeProfileId) { selectedUserToEdit ->
                        scope
                            .launch {
                                bottomSheetState.hide()
                                // The event is emitted only after the sheet has finished hiding.
                                // If hide() is cancelled, no event is sent, but the flag is still
                                // cleared.
                                eventRelay.emit(ProfileSelectEvent(selectedUserToEdit, false))
                            }
                            .invokeOnCompletion { showBottomSheet = false }
                    }
                }
            }
        }
    }
}
