/*
 * Maps my-library snackbar messages to success snackbars for one section. Only the ALL value shows
 * a notice, built from the section's allRemovedMessage, and every other value is consumed without
 * any effect.
 */
package com.pelmeza.client.mylibrary.tabs.recentlyread

import androidx.compose.material3.SnackbarHostState
import app.snackbar.RDSSnackBarData as SnackbarData
import app.snackbar.SnackbarDataAdapter
import com.pelmeza.client.mylibrary.MyLibrarySnackBarMessageType
import com.pelmeza.client.mylibrary.SectionLabels
import com.pelmeza.rds.ui.components.snackbar.RDSSnackBarType
import kotlinx.coroutines.flow.FlowCollector

class SnackbarMessageCollector(
    private val snackbarHostState: SnackbarHostState,
    private val sectionLabels: SectionLabels
) : FlowCollector<MyLibrarySnackBarMessageType> {

    override suspend fun emit(value: MyLibrarySnackBarMessageType) {
        // The empty else branch makes the when exhaustive. Any other message type passes through
        // here silently until a branch is written for it.
        when(value) {
            MyLibrarySnackBarMessageType.ALL ->
                snackbarHostState.showSnackbar(
                    SnackbarDataAdapter(
                        SnackbarData(
                            RDSSnackBarType.SUCCESS,
                            sectionLabels.allRemovedMessage
                        )
                    )
                )

            else -> {
            }
        }
    }
}
