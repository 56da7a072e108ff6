package com.pelmeza.client.mylibrary.tabs.crosswords

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import app.snackbar.RDSSnackBar
import app.snackbar.SnackbarDataAdapter

// Renders only snackbars whose visuals carry the app's own snackbar data.
internal val crosswordsSnackbar: @Composable (SnackbarData) -> Unit = {
    val data = it.visuals
    if (data is SnackbarDataAdapter) {
        // Visuals of any other type fall through and draw nothing, so a snackbar shown with plain
        // visuals stays blank here.
        RDSSnackBar(data.data)
    }
}
