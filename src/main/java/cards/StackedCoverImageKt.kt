/*
 * Draws a remote cover image with two tinted rounded panels peeking out above it, giving a stacked
 * look. The image reports its width through onSizeChanged into remembered state. That width, or a
 * 160 dp fallback before the first measurement, sizes the panels at 80% and 90% of the cover. Both
 * panels are drawn before the image, so the image sits on top.
 */
package cards

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.pelmeza.rds.ui.components.colorFromHash
import app.theme.RdsTheme

/**
 * Cover image with two tinted cards stacked behind it. The cards are sized
 * relative to the measured width of the cover.
 */
@Composable
fun StackedCoverImage(
    imageUrl: String,
    contentDescription: String?,
    colorHash: String?,
    modifier: Modifier = Modifier,
    height: Dp = 200.dp,
    stackOffset: Dp = 6.dp,
    cornerRadius: Dp = RdsTheme.spacing.radius,
    onClick: (() -> Unit)? = null
) {
    // Width in pixels. It starts at 0 and is written by the image's onSizeChanged, which triggers
    // a recomposition that resizes both panels.
    val (measuredWidth, setMeasuredWidth) = remember { mutableIntStateOf(0) }
    // Click handling is attached only when onClick is given, and it goes on the outer Box, so taps
    // on the panels and on the image both count.
    val clickableModifier = if (onClick != null) modifier.clickable(onClick = onClick) else modifier
    // Used until the cover image has reported its measured width
    val fallbackWidth = with(LocalDensity.current) { 160.dp.toPx() }.toInt()
    // Example: at density 2 the fallback is 320 px, so before measurement the back panel is 256 px
    // (128 dp) wide and the middle panel is 288 px wide.
    val coverWidth = if (measuredWidth <= 0) fallbackWidth else measuredWidth
    Box(modifier = clickableModifier.wrapContentWidth().height(height)) {
        // Back panel: shifted up by twice stackOffset (12 dp by default) so its top shows above
        // the middle panel, tinted through colorFromHash with 0.35.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = -stackOffset * 2)
                .height(height)
                .width(with(LocalDensity.current) { (0.8f * coverWidth).toDp() })
                .clip(RoundedCornerShape(cornerRadius))
                .background(colorFromHash(colorHash, 0.35f))
        )
        // Middle panel: shifted up by one stackOffset, 90% of the cover width, tinted with 0.65,
        // sitting between the back panel and the image.
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = -stackOffset)
                .height(height)
                .width(with(LocalDensity.current) { (coverWidth * 0.9f).toDp() })
                .clip(RoundedCornerShape(cornerRadius))
                .background(colorFromHash(colorHash, 0.65f))
        )
        val painter = rememberAsyncImagePainter(model = imageUrl)
        // At a fixed height, FillHeight with wrapContentWidth lets the image take its own width,
        // and onSizeChanged feeds that width back to size the panels.
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .wrapContentWidth()
                .height(height)
                .clip(RoundedCornerShape(cornerRadius))
                .onSizeChanged { setMeasuredWidth(it.width) },
            contentScale = ContentScale.FillHeight
        )
    }
}
