package app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape

/** The theme's shapes (RdsTheme.shapes): Material's corner shapes from RDSShapes plus the design system's named ones. */
@Immutable
class RdsShapes(val material: Shapes) {
    val medium: Shape = material.medium
    val card: Shape = material.medium
    val roundedShape: Shape = material.small
    val mediumSharp: Shape = RoundedCornerShape(AppDimens.cornerRadiusExtraSmall)
    val defaultImage: Shape = RoundedCornerShape(AppDimens.cornerRadiusExtraSmall)
}

/** The theme's shapes, for composables that read them without going through RdsTheme. */
@Composable
fun rdsShapes(): RdsShapes = RdsTheme.shapes
