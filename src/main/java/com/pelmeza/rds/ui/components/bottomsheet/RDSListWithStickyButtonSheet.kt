package com.pelmeza.rds.ui.components.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import app.theme.RdsTheme
import buttons.DEFAULT_BUTTON_HEIGHT
import buttons.RDSPrimaryButton

/**
 * RDSListWithStickyButtonSheet composable.
 * Creates a sticky button at the bottom of a list.
 *
 * @param buttonText Text to be displayed on the button.
 * @param icon Icon to be displayed on the button. The default is null.
 * @param onClick Function to be executed when the button is clicked.
 * @param items List of items to be displayed in the list.
 */
@Composable
fun RDSListWithStickyButtonSheet(
    buttonText: String,
    icon: Painter? = null,
    onClick: () -> Unit,
    items: LazyListScope.() -> Unit
) {
    Box(
        modifier = Modifier
            .background(RdsTheme.colors.background)
    ) {
        LazyColumn {
            items(this)
            item {
                // The trailing spacer keeps the last items from staying hidden under the overlaid
                // button. Its height is the button height plus twice the bottom padding.
                Spacer(modifier = Modifier.height(
                    (RdsTheme.dimensions.bottomPadding * 2) + DEFAULT_BUTTON_HEIGHT)
                )
            }
        }
        // This box is declared after the LazyColumn, so it draws on top of the list. The
        // background comes before padding, so the gradient fills the padded area too and fades the
        // items scrolling underneath.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .background( brush = Brush.verticalGradient(
                    colors = listOf(Color.Transparent, RdsTheme.colors.background)
                ),
                )
                .padding(
                    start = RdsTheme.dimensions.horizontalPadding,
                    top = RdsTheme.dimensions.topPadding,
                    end = RdsTheme.dimensions.horizontalPadding,
                    bottom = RdsTheme.dimensions.bottomPadding
                )
        ) {
            RDSPrimaryButton(
                text = buttonText,
                onClick = onClick,
                icon = icon
            )
        }
    }
}
