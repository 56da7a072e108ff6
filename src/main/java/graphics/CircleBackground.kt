package graphics

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Round background of a profile's initial: a circle filled with the profile's colour, outlined with the tint
 * that marks the active profile.
 */
class CircleBackground private constructor() {
    companion object {
        fun create(backgroundColor: Int, outlineColor: Int): Drawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(backgroundColor)
            setStroke((2 * Resources.getSystem().displayMetrics.density).toInt(), outlineColor)
        }
    }
}
