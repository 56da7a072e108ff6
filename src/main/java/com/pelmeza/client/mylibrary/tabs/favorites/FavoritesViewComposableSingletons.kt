package com.pelmeza.client.mylibrary.tabs.favorites

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.snackbar.RDSSnackBar
import app.snackbar.SnackbarData
import app.snackbar.SnackbarDataAdapter
import kotlin.Unit
import kotlin.jvm.functions.Function3

internal object FavoritesViewComposableSingletons {
    val snackbar: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(
        356937051, false
    ) { it: androidx.compose.material3.SnackbarData, composer: Composer, changedFlags: Int ->
        var changed = changedFlags
        if ((changed and 6) == 0) {
            changed = changed or if (composer.changed(it)) 4 else 2
        }
        if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
            if (isTraceInProgress()) traceEventStart(
                356937051,
                changed,
                -1,
                "com.pelmeza.client.mylibrary.tabs.favorites.ComposableSingletons\$FavoritesViewKt.lambda\$356937051.<anonymous> (FavoritesView.kt:155)"
            )
            // Only snackbars carrying the app's own visuals are rendered
            val visuals = it.visuals as? SnackbarDataAdapter
            if (visuals == null) {
                if (isTraceInProgress()) traceEventEnd()
                return@composableLambdaInstance Unit
            }
            RDSSnackBar(
                snackbarData = visuals.data,
                modifier = null,
                properties = null,
                composer = composer,
                snackbarFlag = SnackbarData.DEFAULT_FLAGS,
                interactiveFlag = 6
            )
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
        Unit
    }
}
