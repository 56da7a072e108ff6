/*
 * Builds a Material 3 modal bottom sheet whose header shows an optional centered title and
 * subtitle beside a close button. RDSModalBottomSheet measures the window in dp, subtracts the
 * safe drawing insets and the header's reserved height, scales the result by the peek fraction,
 * and caps the content area at that height. It passes DragHandle into the sheet's drag handle
 * slot. The caller owns the SheetState and the close, dismiss and resume callbacks, and the
 * colors, sizes and typography come from RdsTheme and AppDimens.
 */
package com.pelmeza.rds.ui.components.bottomsheet

import android.os.Build

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.lifecycle.compose.LifecycleResumeEffect

import ui.buttons.RdsIconButton
import app.resources.Drawables
import app.theme.AppDimens
import app.theme.RdsTheme

/**
 * Replaces the sheet's default drag handle with a header row (spacer, title column or filler,
 * close button) and adds a divider under it only when a title exists. onClose is reached only
 * through the close button; swipe or outside-tap dismissal goes to the sheet's onDismissRequest
 * instead.
 */
@Composable
private fun DragHandle(
    sheetTitle: BottomSheetTitleData?,
    closeContentDescription: String,
    onClose: () -> Unit,
) {
    Surface {
        Column(verticalArrangement = Arrangement.Center) {
            Row(
                modifier = Modifier
                    .background(RdsTheme.colors.sheetBackground)
                    .fillMaxWidth()
                    .heightIn(min = RdsTheme.dimensions.dragHandleMinHeight)
                    .padding(horizontal = RdsTheme.dimensions.dragHandlePadding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Balances the close button so the title stays centered.
                Spacer(Modifier.size(RdsTheme.dimensions.iconButtonSize))
                val title = sheetTitle?.title
                // When the title is null the subtitle is never shown, even if one is set.
                if (title != null) {
                    // The weight gives the column all space between the spacer and the button, so
                    // a long title or subtitle ellipsizes on one line instead of pushing the close
                    // button out.
                    Column(
                        Modifier
                            .weight(1f)
                            .padding(vertical = RdsTheme.dimensions.dragHandlePadding)
                    ) {
                        Text(
                            text = title,
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = RdsTheme.typography.title
                        )
                        val subtitle = sheetTitle?.subTitle
                        if (subtitle != null) {
                            Text(
                                text = subtitle,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = RdsTheme.dimensions.subtitleSpacing),
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = RdsTheme.typography.subtitle
                            )
                        }
                    }
                } else {
                    // Without a title this filler takes the same space, so the close button stays
                    // at the row's end.
                    Spacer(Modifier.weight(1f))
                }
                // The positional colors are container, content, disabled container and disabled
                // content, giving a transparent background and a primary or disabled icon tint.
                RdsIconButton(
                    painter = painterResource(Drawables.ic_close),
                    contentDescription = closeContentDescription,
                    size = RdsTheme.dimensions.iconButtonSize,
                    colors = IconButtonColors(
                        Color.Transparent,
                        RdsTheme.colors.iconPrimary,
                        Color.Transparent,
                        RdsTheme.colors.iconDisabled
                    ),
                    onClick = onClose
                )
            }
            // This uses the same null-title test as the header, so the divider and the title
            // appear together.
            if (sheetTitle?.title != null) {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .width(1.dp),
                    color = RdsTheme.colors.divider
                )
            }
        }
    }
}

/**
 * sheetPeekFraction multiplies the content height cap, so the default of 1.0 lets content use all
 * space left below the header.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RDSModalBottomSheet(
    onClose: () -> Unit = {},
    onDismissRequest: () -> Unit = {},
    onResume: () -> Unit = {},
    sheetState: SheetState,
    sheetTitle: BottomSheetTitleData? = null,
    closeContentDescription: String,
    sheetPeekFraction: Float = 1.0f,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The constant key keeps the effect from restarting on recomposition, so onResume runs on each
    // lifecycle resume. The empty pause block means nothing is undone on pause or dispose.
    LifecycleResumeEffect("RDSModalBottomSheetLayout") {
        onResume()
        onPauseOrDispose { }
    }

    // Window height without the safe drawing insets, the drag handle and its padding.
    val density = LocalDensity.current
    // containerSize is in pixels and is converted to dp so it can be combined with the dp insets
    // and theme dimensions.
    val windowHeight = with(density) {
        LocalWindowInfo.current.containerSize.toSize().height.toDp()
    }
    val topInset = with(density) { WindowInsets.safeDrawing.getTop(density).toDp() }
    val bottomInset = with(density) { WindowInsets.safeDrawing.getBottom(density).toDp() }
    val maxHeight = windowHeight - topInset - bottomInset
    // For example, with an 800dp window, 24dp top and 48dp bottom insets, a 56dp handle height,
    // 16dp padding and a 0.5 fraction, the cap is (728 - 56 - 16) * 0.5 = 328dp.
    val contentMaxHeight = (maxHeight - RdsTheme.dimensions.dragHandleMinHeight -
        RdsTheme.dimensions.dragHandlePadding) * sheetPeekFraction

    // Up to API 31 a fixed top spacing is used instead of the status bar insets.
    val sheetInsets = if (Build.VERSION.SDK_INT <= 31) {
        WindowInsets(top = RdsTheme.dimensions.sheetTopSpacing)
    } else {
        WindowInsets.statusBars
    }

    // The padding from sheetInsets keeps the sheet's top edge below the status bar area or the
    // fixed spacing.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = Modifier.windowInsetsPadding(sheetInsets),
        sheetState = sheetState,
        sheetMaxWidth = RdsTheme.dimensions.sheetMaxWidth,
        shape = RoundedCornerShape(
            topStart = AppDimens.sheetCornerRadius,
            topEnd = AppDimens.sheetCornerRadius
        ),
        containerColor = RdsTheme.colors.sheetBackground,
        dragHandle = {
            DragHandle(
                sheetTitle = sheetTitle,
                closeContentDescription = closeContentDescription,
                onClose = onClose
            )
        }
    ) {
        // The content is measured with at most contentMaxHeight, so the sheet never grows past the
        // computed cap.
        Surface(modifier = Modifier.heightIn(max = contentMaxHeight)) {
            Column {
                // content runs in this Column's ColumnScope, so callers can use column modifiers
                // such as weight.
                content()
            }
        }
    }
}
