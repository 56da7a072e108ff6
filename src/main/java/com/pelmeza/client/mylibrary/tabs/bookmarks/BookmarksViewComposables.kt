package com.pelmeza.client.mylibrary.tabs.bookmarks

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import app.snackbar.RDSSnackBar
import app.snackbar.SnackbarDataAdapter

/**
 * The lambda has the shape a Material 3 SnackbarHost takes for drawing each snackbar, so it can be
 * passed directly.
 */
object BookmarksViewComposables {

    // Shows only snackbars whose visuals carry the app's own snackbar data; any other kind is skipped.
    val bookmarkViewLambda: @Composable (SnackbarData) -> Unit = { it ->
        val adapter = it.visuals as? SnackbarDataAdapter
        if (adapter != null) {
            RDSSnackBar(adapter.data)
        }
    }
}
