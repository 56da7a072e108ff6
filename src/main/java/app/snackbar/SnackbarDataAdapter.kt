/*
 * Wraps RDSSnackBarData as Material SnackbarVisuals for the snackbar host. The title becomes the
 * message, with no action label, no dismiss action and a short duration.
 */
package app.snackbar

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals

internal class SnackbarDataAdapter(val data: RDSSnackBarData) : SnackbarVisuals {
    /**
     * Only the title is mapped here. The optional message stays available through data.
     */
    override val message: String = data.title

    override val actionLabel: String? = null
    override val withDismissAction: Boolean = false
    override val duration: SnackbarDuration = SnackbarDuration.Short
}
