package sizes

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes of the article view's recommended-articles section. */
object Dimens {
    /** Height of the section's title. */
    val titleHeight: Dp = 32.dp

    /** Space between the section's cards. */
    val itemSpacing: Dp = 16.dp
}
