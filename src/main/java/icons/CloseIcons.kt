/*
 * Defines a filled close icon as a 24 by 24 vector on the Icons.Filled receiver. It is built once
 * with ImageVector.Builder and stored in a file-level variable, with a single black-filled closed
 * path tracing the cross.
 */
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.Dp

// Built on first access and cached afterwards.
private var _Close: ImageVector? = null

val Icons.Filled.Close: ImageVector
    get() {
        _Close?.let { return it }
        _Close = ImageVector.Builder(
            name = "Filled.Close",
            defaultWidth = Dp(24.0f),
            defaultHeight = Dp(24.0f),
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            path(
                pathFillType = DefaultFillType,
                name = "",
                fill = SolidColor(
                    Color.Black
                ),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 1.0f,
            ) {
                // Coordinates lie in the 24-unit viewport: the outline starts at (19, 6.41) and
                // steps through twelve corners of the cross, meeting the centre notches at 12 ±
                // 1.41 on each axis.
                moveTo(x = 19.0f, y = 6.41f)
                lineTo(x = 17.59f, y = 5.0f)
                lineTo(x = 12.0f, y = 10.59f)
                lineTo(x = 6.41f, y = 5.0f)
                lineTo(x = 5.0f, y = 6.41f)
                lineTo(x = 10.59f, y = 12.0f)
                lineTo(x = 5.0f, y = 17.59f)
                lineTo(x = 6.41f, y = 19.0f)
                lineTo(x = 12.0f, y = 13.41f)
                lineTo(x = 17.59f, y = 19.0f)
                lineTo(x = 19.0f, y = 17.59f)
                lineTo(x = 13.41f, y = 12.0f)
                close()
            }
        }.build()
        // The non-null assertion holds because the statement above has just assigned the built
        // vector.
        return _Close!!
    }
