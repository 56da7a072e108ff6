/*
 * Keeps one Compose snackbar lambda for the Downloaded tab in a singleton and exposes it through a
 * getter.
 */
package com.pelmeza.client.mylibrary.tabs.downloaded

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import app.snackbar.RDSSnackBar
import app.snackbar.SnackbarDataAdapter as ProgressSnackbarVisuals

object DownloadedViewSingletons {

    // The Downloaded tab's snackbar: only snackbars carrying the app's own visuals are rendered
    @Suppress("ktlint:standard:function-naming")
    private var `lambda$475155331`: @Composable (SnackbarData) -> Unit = {
        (it.visuals as? ProgressSnackbarVisuals)?.let { progressState ->
            RDSSnackBar(progressState.data)
        }
    }

    /**
     * Returns the stored lambda field itself, so every caller shares one function instance.
     */
    @Suppress("ktlint:standard:function-naming")
    fun `getLambda$475155331$app_main`(): @Composable (SnackbarData) -> Unit {
        return `lambda$475155331`
    }
}
