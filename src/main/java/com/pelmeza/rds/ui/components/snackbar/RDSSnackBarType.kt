/*
 * Maps each snackbar kind to its icon drawable and a content description, which is empty for all
 * three.
 */
package com.pelmeza.rds.ui.components.snackbar

import app.resources.Drawables

enum class RDSSnackBarType(val resourceId: Int, val contentDesc: String){
    ERROR(resourceId = Drawables.pelmeza_error_icon, contentDesc = ""),
    INFO(resourceId = Drawables.pelmeza_design_system_icon_info, contentDesc = ""),
    SUCCESS(resourceId = Drawables.rds_ic_check, contentDesc = "")
}
