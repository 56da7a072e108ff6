/*
 * Turns a stream of booleans into offline error notices. Each true value reads two string
 * resources through the supplied Context and shows them as an error snackbar on the given host
 * state. False values do nothing.
 */
package com.pelmeza.client.mylibrary.tabs.recentlyread

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import app.resources.StringIds
import app.snackbar.RDSSnackBarData as SnackbarData
import app.snackbar.SnackbarDataAdapter
import com.pelmeza.rds.ui.components.snackbar.RDSSnackBarType
import kotlinx.coroutines.flow.FlowCollector

class ConnectivityMessageCollector(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if(value) {
            val title = context.resources.getString(StringIds.notification_you_are_offline)
            val message = context.resources.getString(StringIds.failedOperationConnectivityMessage)
            // showSnackbar suspends until the snackbar is dismissed, so the collecting coroutine
            // takes no further value until then.
            snackbarHostState.showSnackbar(
                SnackbarDataAdapter(
                    SnackbarData(
                        type = RDSSnackBarType.ERROR,
                        title = title,
                        message = message
                    )
                )
            )
        }
    }
}
