/*
 * Supplies a snackbar renderer that draws RDSSnackBar only when the snackbar's visuals are a
 * SnackbarDataAdapter; any other visuals show nothing.
 */
package com.pelmeza.client.mylibrary.tabs.recentlyread

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

import app.snackbar.RDSSnackBar
import app.snackbar.SnackbarDataAdapter

object RecentlyReadViewComposables {

    val composable: @Composable (SnackbarData) -> Unit = {
        val adapter = it.visuals as? SnackbarDataAdapter
        if (adapter != null) {
            RDSSnackBar(adapter.data)
        }
    }
}
