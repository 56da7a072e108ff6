/*
 * Describes a notification: a title, an optional description, a type, an icon that defaults to the
 * info drawable, an optional auto-close time and an optional callback.
 */
package app.designsystem.modal

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pelmeza.client.rds.PelmezaDesignSystemNotificationType
import app.resources.Drawables

data class NotificationData(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int? = null,
    val notificationType: PelmezaDesignSystemNotificationType,
    @DrawableRes val iconRes: Int = Drawables.pelmeza_design_system_icon_info,
    val autoCloseTimeInMillis: Long? = null,
    val descriptionFormatArgGetter: (() -> Unit)? = null
)
