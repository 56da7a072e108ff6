/*
 * Draws the edit bar for a library section: a leading control, a flexible gap, and an optional
 * trailing control. The single hasLongPressed flag switches both ends between two modes. In the
 * normal mode the leading side is a sort picker with a dropdown and the trailing side is an edit
 * button. In the long-pressed mode the leading side is a select-all or unselect-all button and the
 * trailing side is a cancel button. Apart from whether the menu is open, nothing is stored here:
 * every choice goes back through callbacks, and what is shown changes only when the caller passes
 * new values in.
 */
package app.mylibrary.editbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.pelmeza.client.mylibrary.MyLibrarySortType
import com.pelmeza.client.mylibrary.SectionLabels
import app.resources.Drawables
import app.theme.TextSizes as FontSizes
import app.theme.RdsTheme

/**
 * type supplies every label on both buttons. With the default arguments the leading side draws
 * nothing, because sortTypes is empty, and only the edit button appears.
 */
@Composable
fun MyLibraryEditBarView(
    type: SectionLabels,
    modifier: Modifier = Modifier,
    hasLongPressed: Boolean = false,
    trailingEnabled: Boolean = true,
    sortTypes: List<MyLibrarySortType> = emptyList(),
    selectedSortType: MyLibrarySortType? = null,
    hasSelectedEntries: Boolean = false,
    onSortTypeSelected: (MyLibrarySortType) -> Unit = {},
    onTrailingClick: (Boolean) -> Unit = {},
    onLeadingClick: () -> Unit = {},
) {
    Row(
        modifier = modifier
            .background(RdsTheme.colors.background),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        LeadingButton(
            labels = type,
            hasLongPressed = hasLongPressed,
            sortTypes = sortTypes,
            selectedSortType = selectedSortType,
            hasSelectedEntries = hasSelectedEntries,
            onSortTypeSelected = onSortTypeSelected,
            onLeadingClick = onLeadingClick,
        )

        // The weighted spacer takes all leftover width, so the trailing button sits at the far end
        // even when the leading side draws nothing.
        Spacer(modifier = Modifier.weight(1f))

        // When this is false, only the leading control and the spacer are drawn.
        if (trailingEnabled) {
            TrailingButton(
                labels = type,
                hasLongPressed = hasLongPressed,
                onEditClick = onTrailingClick,
            )
        }
    }
}

@Composable
private fun LeadingButton(
    labels: SectionLabels,
    hasLongPressed: Boolean,
    sortTypes: List<MyLibrarySortType>,
    selectedSortType: MyLibrarySortType?,
    hasSelectedEntries: Boolean,
    onSortTypeSelected: (MyLibrarySortType) -> Unit,
    onLeadingClick: () -> Unit,
) {
    // The menu's open state is local to this composable and survives recomposition; the caller
    // never sees it.
    var isMenuExpanded by remember { mutableStateOf(false) }

    // In selection mode the button only forwards the click, and the caller decides whether that
    // click selects or clears entries.
    if (hasLongPressed) {
        TextButton(
            onClick = { onLeadingClick() },
            colors = ButtonDefaults.textButtonColors().copy(contentColor = RdsTheme.colors.accent),
            contentPadding = PaddingValues(),
        ) {
            LeadingButtonLabel(labels = labels, hasSelectedEntries = hasSelectedEntries)
        }
        // Returning here skips the sort picker and its menu.
        return
    }

    // Without sort types there is no sort picker to show.
    if (sortTypes.isEmpty()) return

    // A null selection falls back to the first sort type, so with types [A, B] and no selection
    // the label shows A's title. The list is non-empty at this point, so first() cannot throw.
    val currentSortType = selectedSortType ?: sortTypes.first()

    // Each click toggles the menu, so a second tap on the button closes it.
    TextButton(
        onClick = { isMenuExpanded = !isMenuExpanded },
        contentPadding = PaddingValues(),
    ) {
        Icon(
            painter = painterResource(id = Drawables.sort_icon),
            contentDescription = "",
            tint = RdsTheme.colors.accent,
        )

        Spacer(modifier = Modifier.size(RdsTheme.dimensions.spacing))

        // The text joins the section's sort prefix and the current type's title with a single
        // space.
        Text(
            text = labels.sortByLabel + " " + currentSortType.getLocalizedTitle(LocalContext.current.resources),
            color = RdsTheme.colors.accent,
            fontSize = FontSizes.button,
        )
    }

    // The menu is shifted right by the theme spacing. Dismissing it only closes it and leaves the
    // sort type unchanged.
    DropdownMenu(
        expanded = isMenuExpanded,
        onDismissRequest = { isMenuExpanded = false },
        offset = DpOffset(RdsTheme.dimensions.spacing, 0.dp),
    ) {
        // A pick is reported to the caller and then closes the menu.
        SortTypeMenuOptions(
            sortTypes = sortTypes,
            onSortTypeSelected = { sortType ->
                onSortTypeSelected(sortType)
                isMenuExpanded = false
            },
        )
    }
}

@Composable
private fun LeadingButtonLabel(
    labels: SectionLabels,
    hasSelectedEntries: Boolean,
) {
    // Shows the unselect text while any entry is selected, and the select text otherwise.
    Text(
        text = if (hasSelectedEntries) labels.unselectAllText else labels.selectAllText,
        fontSize = FontSizes.button,
    )
}

@Composable
private fun SortTypeMenuOptions(
    sortTypes: List<MyLibrarySortType>,
    onSortTypeSelected: (MyLibrarySortType) -> Unit,
) {
    // Makes one item per sort type, in list order. A type that appears twice in the list gets two
    // items, and both report the same value.
    sortTypes.forEach { sortType ->
        DropdownMenuItem(
            text = {
                Text(text = sortType.getLocalizedTitle(LocalContext.current.resources))
            },
            onClick = {
                onSortTypeSelected(sortType)
            },
        )
    }
}

@Composable
private fun TrailingButton(
    labels: SectionLabels,
    hasLongPressed: Boolean,
    onEditClick: (Boolean) -> Unit,
) {
    // The Boolean passed to onEditClick is the requested mode: the edit button sends true to enter
    // it, and the cancel button sends false to leave it.
    if (!hasLongPressed) {
        TextButton(
            onClick = { onEditClick(true) },
            colors = ButtonDefaults.textButtonColors().copy(contentColor = RdsTheme.colors.accent),
            contentPadding = PaddingValues(),
        ) {
            EditButtonLabel(labels = labels)
        }
    } else {
        TextButton(
            onClick = { onEditClick(false) },
            colors = ButtonDefaults.textButtonColors().copy(contentColor = RdsTheme.colors.accent),
            contentPadding = PaddingValues(),
        ) {
            RemoveButtonLabel(labels = labels)
        }
    }
}

@Composable
private fun EditButtonLabel(labels: SectionLabels) {
    Text(
        text = labels.editLabel,
        fontSize = FontSizes.button,
    )
}

@Composable
private fun RemoveButtonLabel(labels: SectionLabels) {
    // Despite the function's name, this shows the section's cancel text.
    Text(
        text = labels.cancelLabel,
        fontSize = FontSizes.button,
    )
}
