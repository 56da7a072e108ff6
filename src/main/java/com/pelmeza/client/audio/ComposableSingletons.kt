/*
 * Holds prebuilt composable lambdas for the fullscreen audio player: a 40dp rounded blue box with
 * a chevron icon, and 32dp skip-backwards and skip-forwards icons. Because each is stored in an
 * object property, each lambda is created once, and the same instance is reused wherever it is
 * read. All three images pass a null content description, so the images carry no accessibility
 * label of their own.
 */
package com.pelmeza.client.audio

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.pelmeza.client.ColorRes
import com.pelmeza.client.DrawableRes

internal object ComposableSingletons {
    object FullscreenAudioPlayerKt {
        // Round blue button holding a downward chevron
        internal val chevronDownButton: @Composable () -> Unit = {
            Box(
                modifier = Modifier
                    .background(
                        colorResource(ColorRes.pelmeza_design_system_colombia_blue),
                        RoundedCornerShape(8.dp),
                    )
                    .size(40.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The 24dp icon is centred in the 40dp box by contentAlignment. ContentScale.Crop
                // fills the 24dp bounds, cutting off any part of the drawable whose aspect ratio
                // differs.
                Image(
                    painter = painterResource(DrawableRes.pelmeza_design_system_icon_chevron_down_light_main),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    contentScale = ContentScale.Crop,
                )
            }
        }

        /**
         * The RowScope receiver means this lambda can only be invoked inside a row scope, the
         * receiver type that slots such as a Button's content expect.
         */
        internal val skipBackwardsButtonContent: @Composable RowScope.() -> Unit = {
            Image(
                painter = painterResource(DrawableRes.skip_backwards_button),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
            )
        }

        /**
         * Mirrors skipBackwardsButtonContent, differing only in the drawable.
         */
        internal val skipForwardsButtonContent: @Composable RowScope.() -> Unit = {
            Image(
                painter = painterResource(DrawableRes.skip_forwards_button),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
            )
        }
    }
}
