/*
 * Snackbar content: a type that defaults to INFO, a required title and an optional message.
 */
package app.snackbar

import com.pelmeza.rds.ui.components.snackbar.RDSSnackBarType

data class RDSSnackBarData(
    val type: RDSSnackBarType = RDSSnackBarType.INFO,
    val title: String,
    val message: String? = null
)
