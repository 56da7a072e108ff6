package com.pelmeza.rds.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import app.theme.RdsTheme

/**
 * Displays up to 3 publications stacked on top of each other
 *
 * @param stackData A [RDSPublicationStackData] containing information about the publication stack.
 * @param modifier Modifier.
 * @param painter Placeholder painter for the main image.
 * @param showGradient Show gradient overlay on top of the main image.
 * @param contentDescription Content description for the main image.
 * @param animateFold Animate spaces between publications.
 */
@Composable
fun RDSPublicationStack(
    stackData: RDSPublicationStackData,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    showGradient: Boolean = true,
    contentDescription: String? = null,
    animateFold: Boolean = true,
) {
    val shape = RoundedCornerShape(
        topStart = RdsTheme.typography.cornerRadius,
        topEnd = RdsTheme.typography.cornerRadius
    )
    // Clipped full-size base shared by all layers
    val layerModifier = Modifier.clip(shape).fillMaxSize()
    val targetPadding = 8f
    // Starts at 1 so the first frame shows the layers nearly flush. The effect below raises it to
    // 8, and animateFloatAsState eases between the two after a 100 ms delay.
    var currentPadding by remember { mutableFloatStateOf(1f) }
    val animatedFraction = if (animateFold) {
        animateFloatAsState(
            currentPadding,
            animationSpec = tween(
                durationMillis = RdsTheme.animations.duration,
                delayMillis = 100,
                easing = FastOutSlowInEasing
            ),
            label = "Fold animation"
        ).value
    } else {
        // With animation off, the layers open at the full value of 8 straight away.
        targetPadding
    }

    // Keyed on Unit, so it runs once per entry into composition and recomposition does not restart
    // the fold.
    LaunchedEffect(Unit) {
        currentPadding = targetPadding
    }

    val gradient = listOf<Color>(Color.Transparent, Color.Black)
    var imageModifier = Modifier.fillMaxSize()
    val gradientModifier = Modifier.drawWithContent {
        drawContent()
        // Covers only the bottom third: for a 300px-tall image the ramp runs from y=200 to y=300.
        // Multiply darkens the image toward black instead of painting over it.
        drawRect(
            brush = Brush.verticalGradient(
                colors = gradient,
                startY = size.height - (size.height / 3),
                endY = size.height
            ),
            blendMode = BlendMode.Multiply
        )
    }
    if (showGradient) {
        imageModifier = imageModifier.then(gradientModifier)
    }

    // Children draw in order, so the first layer, declared last, sits on top. At 8, the back layer
    // is inset 20dp per side and 1dp at the top, the middle is inset 8dp on every side, and the
    // front is pushed 16dp down, so each back layer peeks above the one in front.
    Box(
        modifier = modifier
    ) {
        // Third layer
        Column(
            modifier = Modifier
                .padding(start = (animatedFraction * 2.5).dp, top = 1.dp, end = (animatedFraction * 2.5).dp)
        ) {
            Box(
                modifier = layerModifier
                    .background(stackData.backColor)
            ) {}
        }
        // Second layer
        Column(
            modifier = Modifier
                .padding(start = animatedFraction.dp, top = animatedFraction.dp, end = animatedFraction.dp)
        ) {
            Box(
                modifier = layerModifier
                    .background(stackData.middleColor)
            ) {}
        }
        // First layer
        Column(
            modifier = Modifier
                .padding(top = (animatedFraction * 2).dp)
        ) {
            // Shadow elevation follows the fold and reaches 4dp at the full value of 8.
            Box(
                modifier = layerModifier
                    .background(RdsTheme.colors.surface)
                    .shadow((animatedFraction / 2).dp)
            ) {
                // Sharp image
                AsyncImage(
                    model = stackData.imageUrl,
                    contentDescription = contentDescription,
                    modifier = imageModifier,
                    placeholder = painter,
                    alignment = Alignment.TopStart,
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

/**
 * @param colorInt string whose hash code determines the hue
 * @param saturation brightness (HSV value) of the color
 * @return value for [Color] instance
 */
fun colorFromHash(colorInt: String?, saturation: Float) =
    Color(
        android.graphics.Color.HSVToColor(
            floatArrayOf(
                kotlin.math.abs(colorInt.hashCode() % 360).toFloat(),//hue
                0.10f,//saturation
                saturation,//value
            )
        ),
    )
