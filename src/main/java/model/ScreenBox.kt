package model

import android.graphics.RectF

/**
 * A tappable box on the screen: its [bounds] in view pixels and the [target] handed to the click
 * callback when it is tapped (see InteractiveHeadlineAnimatedBoxView).
 */
data class ScreenBox(val bounds: RectF, val target: Any)
