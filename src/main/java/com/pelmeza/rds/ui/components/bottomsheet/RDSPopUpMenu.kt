/*
 * Shows a menu as a list of rows inside a modal bottom sheet. RDSSimplePopUpMenu passes the title,
 * subtitle and close description from PopupData to RDSModalBottomSheet. It fills the sheet body
 * with a lazy column that has one row for each item. Each row is drawn by RDSPopUpMenuItem, and a
 * click reports only that row's position, so the caller maps the index back to its own action.
 */
package com.pelmeza.rds.ui.components.bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import app.theme.RdsTheme

/**
 * The caller owns sheetState. onAction and onDismiss default to no-ops, so only onMenuItemClick
 * must be supplied.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun RDSSimplePopUpMenu(
    data: PopupData,
    sheetState: SheetState,
    onMenuItemClick: (/* index of the item: */ Int) -> Unit,
    onAction: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // onAction and onDismiss are passed by position, so they must stay in the order
    // RDSModalBottomSheet expects.
    RDSModalBottomSheet(
        onAction,
        onDismiss,
        sheetState = sheetState,
        sheetTitle = BottomSheetTitleData(data.title, data.subTitle),
        closeContentDescription = data.closeContentDescription,
    ) {
        LazyColumn(modifier = Modifier.background(RdsTheme.colors.backgroundColor)) {
            // The index is the item's position in data.items, so a click handler must look it up
            // in the same list order. Each item is cast to PopupMenuItemData before it is drawn.
            itemsIndexed(data.items) { index, item ->
                RDSPopUpMenuItem(item as PopupMenuItemData, { onMenuItemClick(index) })
            }
        }
    }
}

@Composable
private fun RDSPopUpMenuItem(item: PopupMenuItemData, onMenuItemClick: () -> Unit) {
    // clickable comes before padding, so the padding is part of the touch area.
    Row(
        modifier = Modifier
            .clickable(onClick = onMenuItemClick)
            .fillMaxWidth()
            .padding(
                horizontal = RdsTheme.spacing.horizontalPadding,
                vertical = RdsTheme.spacing.verticalPadding,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is tinted with iconColor and has no content description, which leaves the label
        // as the row's only text.
        item.icon?.let { icon ->
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = RdsTheme.spacing.iconEndPadding)
                    .size(RdsTheme.spacing.iconSize)
                    .align(Alignment.CenterVertically),
                alignment = Alignment.CenterStart,
                colorFilter = ColorFilter.tint(RdsTheme.colors.iconColor),
            )
        } ?: Spacer(
            // Keeps the label aligned with items that have an icon
            modifier = Modifier
                .width(RdsTheme.spacing.iconSize + RdsTheme.spacing.iconEndPadding)
                .height(RdsTheme.spacing.iconSize),
        )
        // A label longer than two lines ends with an ellipsis instead of making the row taller.
        Text(
            text = item.label,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = RdsTheme.typography.textStyle,
        )
    }
}
