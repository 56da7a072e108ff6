/*
 * Acts as a FlowCollector that turns removal message types into success snackbars. Each emitted
 * type picks the matching removal text from the tab's labels and shows it on the given host state.
 * Types with no mapping show nothing.
 */
package com.pelmeza.client.mylibrary.tabs.downloaded

import androidx.compose.material3.SnackbarHostState
import com.pelmeza.client.mylibrary.MyLibrarySnackBarMessageType
import com.pelmeza.client.mylibrary.SectionLabels
import com.pelmeza.rds.ui.components.snackbar.RDSSnackBarType
import kotlinx.coroutines.flow.FlowCollector
import app.snackbar.RDSSnackBarData as SnackBarMessage
import app.snackbar.SnackbarDataAdapter as SnackBarMessageVisuals

internal class SnackbarMessageCollector(
    private val tabType: SectionLabels,
    private val snackbarHostState: SnackbarHostState) : FlowCollector<MyLibrarySnackBarMessageType> {
    override suspend fun emit(value: MyLibrarySnackBarMessageType) {
        showSnackBarMessage(value)
    }

    private suspend fun showSnackBarMessage(
        messageType: MyLibrarySnackBarMessageType
    ) {
        // Any type other than SINGLE, MULTIPLE or ALL maps to null and is skipped silently.
        val message = when (messageType) {
            MyLibrarySnackBarMessageType.SINGLE -> tabType.removedMessage
            MyLibrarySnackBarMessageType.MULTIPLE -> tabType.someRemovedMessage
            MyLibrarySnackBarMessageType.ALL -> tabType.allRemovedMessage
            else -> null
        }

        message?.let {
            val snackVisuals = SnackBarMessage(
                title = message,
                type = RDSSnackBarType.SUCCESS
            )
            // showSnackbar suspends until the snackbar is dismissed, so emit does not return and
            // the next event waits, which shows messages one at a time.
            snackbarHostState.showSnackbar(SnackBarMessageVisuals(snackVisuals))
        }
    }
}
