/*
 * Holds one shared composable snackbar renderer that draws app-styled snackbars and draws nothing
 * for any other visuals.
 */
package com.pelmeza.client.mylibrary.tabs.favorites

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import app.snackbar.RDSSnackBar
import app.snackbar.SnackbarDataAdapter

internal object FavoritesViewComposableSingletons {
    /**
     * Stored once as a lambda property, so every caller shares the same instance.
     */
    val snackbar: @Composable (SnackbarData) -> Unit = {
        // Only snackbars carrying the app's own visuals are rendered
        val visuals = it.visuals as? SnackbarDataAdapter
        if (visuals != null) {
            RDSSnackBar(visuals.data)
        }
    }
}
