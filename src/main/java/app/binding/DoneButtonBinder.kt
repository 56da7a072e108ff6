/*
 * Styles a primary button in one of three looks. Enabled and not inverted shows the given string
 * with the subtle-ink arrow on the primary background. Enabled and inverted shows the skip string
 * with the light main arrow on the inverse surface. Disabled shows the done string with no arrow
 * on the primary background.
 */
package app.binding

import android.content.Context

import androidx.core.content.ContextCompat

import com.pelmeza.client.StringUtils

import app.databinding.PrimaryButtonBinding

import app.resources.AttrResources
import app.resources.Drawables
import app.resources.StringIds

import helpers.getThemeColor

fun applyStyle(
    primaryButton: PrimaryButtonBinding,
    enabled: Boolean,
    inverted: Boolean,
    context: Context,
    stringRes: Int,
) {
    primaryButton.apply {
        val imageResId: Int
        val text: String
        val imageColor: Int
        val backgroundResId: Int
        if (enabled) {
            backgroundResId =
                if (inverted) Drawables.pelmeza_design_system_rounded_background_surface_inverse else Drawables.rds_internal_primary_button_background
            text =
                StringUtils.getStringRes(if (inverted) StringIds.skip else stringRes)
            imageColor = getThemeColor(
                context,
                if (inverted) AttrResources.inkMain else AttrResources.inkSubtle,
            )
            imageResId =
                if (inverted) Drawables.pelmeza_design_system_icon_arrow_right_light_main else Drawables.pelmeza_design_system_icon_arrow_right
        } else {
            backgroundResId = Drawables.rds_internal_primary_button_background
            text = StringUtils.getStringRes(StringIds.done)
            // Zero is not a valid resource id, so no arrow image is set; inverted and stringRes
            // are both ignored in this state.
            imageResId = 0
            imageColor = getThemeColor(context, AttrResources.inkMain)
        }
        setImageResId(imageResId)
        setText(text)
        setIconResId(imageColor)
        // ContextCompat.getDrawable resolves the background id against the given context.
        setIcon(ContextCompat.getDrawable(context, backgroundResId))
    }
}
