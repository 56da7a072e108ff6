/*
 * Overlays one tappable rectangle per screen box, placed at the box's pixel bounds, and passes
 * that box's target to the click callback when it is tapped. For each box, a coroutine waits 1.5
 * s, then animates two values that drive the drawing. One value draws the outline edges out from
 * two opposite corners. The other fades in a translucent fill shortly after the outline starts.
 */
package com.pelmeza.client.reader.interactiveheadlines.animatedbox

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.ScreenBox
import resources.R

@Composable
fun InteractiveHeadlineAnimatedBoxView(
    screenBoxes: List<ScreenBox>,
    onBoxClick: (Any) -> Unit
) {
    Box(modifier = Modifier) {
        // Each box is a separate child placed by absolute offset, so overlapping bounds simply
        // stack in list order.
        screenBoxes.forEach { box ->
            AnimatedTappableBox(
                box = box,
                onClick = { onBoxClick(box.target) }
            )
        }
    }
}

@Composable
private fun AnimatedTappableBox(
    box: ScreenBox,
    color: Color = colorResource(R.color.dark_interactive_headline),
    strokeWidth: Float = 4f,
    onClick: () -> Unit
) {
    val fillColor = color.copy(alpha = .2f)

    // Both animations are keyed on the box, so a different box value restarts them from 0 instead
    // of keeping the old progress.
    val strokeProgress = remember(box) { Animatable(0f) }
    val fillAlpha = remember(box) { Animatable(0f) }

    val bounds = box.bounds

    val density = LocalDensity.current
    // The offset stays in raw pixels because the offset lambda takes pixels, and fractions are
    // truncated. The size goes through density so it matches the same pixel extent.
    val position = IntOffset(bounds.left.toInt(), bounds.top.toInt())
    val sizeDp = DpSize(
        with(density) { bounds.width().toDp() },
        with(density) { bounds.height().toDp() }
    )

    LaunchedEffect(box) {
        // Timeline: the stroke runs from 1500 to 1750 ms, and the fill runs from 1700 to 1950 ms,
        // ending at alpha 0.2.
        delay(1500)
        launch {
            strokeProgress.animateTo(1f, tween(durationMillis = 250))
        }
        launch {
            // The target is the fill colour's alpha, so the fill ends at 0.2 rather than fully
            // opaque.
            fillAlpha.animateTo(
                fillColor.alpha,
                tween(durationMillis = 250, delayMillis = 200, easing = LinearEasing)
            )
        }
    }

    Box(
        modifier = Modifier
            .absoluteOffset { position }
            .size(sizeDp)
            .pointerInput(box) {
                // Taps only register inside this box's own bounds, since the gesture detector sits
                // on the sized Box.
                detectTapGestures(onTap = { onClick() })
            }
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val w = size.width
            val h = size.height

            drawRect(
                color = fillColor.copy(alpha = fillAlpha.value),
                topLeft = Offset.Zero,
                size = Size(w, h),
            )

            // Each edge grows from a corner as strokeProgress goes from 0 to 1
            drawLine(
                color = color,
                start = Offset(0f, 0f),
                end = Offset(strokeProgress.value * w, 0f),
                strokeWidth = strokeWidth,
            )

            // This is the right edge, rising from the bottom-right corner.
            drawLine(
                color = color,
                start = Offset(w, h),
                end = Offset(w, h - strokeProgress.value * h),
                strokeWidth = strokeWidth,
            )

            // This is the bottom edge, running left from the bottom-right corner.
            drawLine(
                color = color,
                start = Offset(w, h),
                end = Offset(w - strokeProgress.value * w, h),
                strokeWidth = strokeWidth,
            )

            // This is the left edge, running down from the top-left corner. At progress 0.5, half
            // of each edge is drawn.
            drawLine(
                color = color,
                start = Offset(0f, 0f),
                end = Offset(0f, h * strokeProgress.value),
                strokeWidth = strokeWidth,
            )
        }
    }
}
