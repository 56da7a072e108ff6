package com.pelmeza.client.mylibrary.tabs.downloaded

import androidx.compose.material3.SnackbarHostState
import com.pelmeza.client.mylibrary.MyLibrarySnackBarMessageType
import com.pelmeza.client.mylibrary.SectionLabels
import com.pelmeza.rds.ui.components.snackbar.RDSSnackBarType
import kotlinx.coroutines.flow.FlowCollector
import snackbar.SnackBarMessage
import snackbar.SnackBarMessageVisuals

internal class SnackbarMessageCollector(
    private val tabType: SectionLabels,
    private val snackbarHostState: SnackbarHostState) : FlowCollector<MyLibrarySnackBarMessageType> {
    override suspend fun emit(value: MyLibrarySnackBarMessageType) {
        showSnackBarMessage(value)
    }

    private suspend fun showSnackBarMessage(
        messageType: MyLibrarySnackBarMessageType
    ) {
        val message = when (messageType) {
            MyLibrarySnackBarMessageType.SINGLE -> tabType.getRemovedMessage()
            MyLibrarySnackBarMessageType.MULTIPLE -> tabType.getSomeRemovedMessage()
            MyLibrarySnackBarMessageType.ALL -> tabType.getAllRemovedMessage()
            else -> null
        }

        message?.let {
            val snackVisuals = SnackBarMessage(
                message = message,
                type = RDSSnackBarType.SUCCESS
            )
            snackbarHostState.showSnackbar(SnackBarMessageVisuals(snackVisuals))
        }
    }
}
