package com.pelmeza.client.mylibrary.tabs.downloaded

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import snackbar.ProgressSnackbar
import snackbar.ProgressSnackbarStyle
import snackbar.ProgressSnackbarVisuals

object DownloadedViewSingletons {

    @Suppress("ktlint:standard:function-naming")
    private var `lambda$475155331`: Function3<SnackbarData, Composer, Int, Any?> =
        composableLambdaInstance(475155331, false) { it: SnackbarData, composer: Composer, changed: Int ->
            var i = changed
            if ((i and 6) == 0) {
                i = i or (if (composer.changed(it)) 4 else 2)
            }
            if (composer.shouldExecute(i and 19 != 18, i and 1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        475155331,
                        i,
                        -1,
                        "com.pelmeza.client.mylibrary.tabs.downloaded.ComposableSingletons\$DownloadedViewKt.lambda\$475155331.<anonymous> (DownloadedView.kt:161)"
                    )
                }
                (it.visuals as? ProgressSnackbarVisuals)?.let { progressState ->
                    ProgressSnackbar(progressState.content, null, null, composer, ProgressSnackbarStyle.DEFAULT, 6)
                } ?: run {
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                    return@composableLambdaInstance Unit
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }

    @Suppress("ktlint:standard:function-naming")
    fun `getLambda$475155331$app_main`(): Function3<SnackbarData, Composer, Int, Any?> {
        return `lambda$475155331`
    }
}
