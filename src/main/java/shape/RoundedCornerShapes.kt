package shape

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

/** Rounded corner shapes for the theme's Java code (RDSShapes), which cannot call RoundedCornerShape(Dp). */
object RoundedCornerShapes {
    @JvmStatic
    @JvmName("roundedCornerShape")
    fun roundedCornerShape(size: Dp): RoundedCornerShape = RoundedCornerShape(size)
}
