/*
 * Shows a confirmation bottom sheet for removing library items, with its wording taken from one of
 * two dialog states. The public entry point switches on the state. The delete-all variant copies
 * its four strings straight from the state. The multiple-select variant works out its title from
 * how many items are selected. Both pass one shared private sheet a title, an optional message,
 * two button labels and two callbacks, wrapping those callbacks so the caller's showBottomSheet
 * flag is set to false alongside onCancel or onDelete.
 */
package app.mylibrary.editbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.mylibrary.editbar.MyLibraryDialogState.DeleteAll
import app.mylibrary.editbar.MyLibraryDialogState.MultipleSelect
import com.pelmeza.rds.ui.components.bottomsheet.RDSModalBottomSheet
import app.theme.TextSizes as FontSizes
import app.theme.RdsTheme
import app.theme.rdsShapes
import app.resources.R

/**
 * onSelect is passed only to the multiple-select branch, so a delete-all sheet never calls it.
 */
@Composable
fun MyLibraryBottomSheetView(
    type: MyLibraryDialogState,
    showBottomSheet: MutableState<Boolean>,
    onSelect: ((Boolean) -> Unit)? = null,
    onCancel: () -> Unit,
    onDelete: () -> Unit,
): Unit = when (type) {
    is MultipleSelect -> MultipleSelectBottomSheet(
        type,
        showBottomSheet,
        onSelect,
        onCancel,
        onDelete
    )

    is DeleteAll -> DeleteAllBottomSheet(
        type,
        showBottomSheet,
        onCancel,
        onDelete
    )
}

@Composable
private fun DeleteAllBottomSheet(
    type: DeleteAll,
    showBottomSheet: MutableState<Boolean>,
    onCancel: () -> Unit,
    onDelete: () -> Unit
) {
    // Dismiss clears the flag before calling onCancel, while confirm calls onDelete first and
    // clears the flag afterwards, so onDelete still sees showBottomSheet as true.
    MyLibraryBottomSheet(
        title = type.title,
        message = type.message,
        closeButtonTitle = type.closeButtonTitle,
        confirmButtonTitle = type.confirmButtonTitle,
        onDismiss = {
            showBottomSheet.value = false
            onCancel()
        },
        onConfirm = {
            onDelete()
            showBottomSheet.value = false
        },
    )
}

@Composable
private fun MultipleSelectBottomSheet(
    type: MultipleSelect,
    showBottomSheet: MutableState<Boolean>,
    onSelect: ((Boolean) -> Unit)? = null,
    onCancel: () -> Unit,
    onDelete: () -> Unit,
) {

    // Equality is checked before the count, so selecting every item gives removeAllLabel even when
    // that count is above 1. For example, 5 of 5 gives removeAllLabel, 3 of 10 gives
    // removePagesLabel, and 1 of 10 gives removePageLabel. A selection of 0 also falls through to
    // removePageLabel, and 1 of 1 gives removeAllLabel.
    val title = when {
        type.selectedItemSize == type.totalItemSize -> type.tabType.removeAllLabel
        type.selectedItemSize > 1 -> type.tabType.removePagesLabel
        else -> type.tabType.removePageLabel
    }

    // titleOverride is used as the message; when it is null, the sheet drops the message text and
    // its spacer. On confirm, onSelect(false) runs after deletion and hiding, only if a callback
    // was given. Cancel never calls it, so cancelling leaves the selection as it was.
    MyLibraryBottomSheet(
        title = title,
        message = type.tabType.titleOverride,
        closeButtonTitle = type.tabType.cancelLabel,
        confirmButtonTitle = type.tabType.removeActionLabel,
        onDismiss = {
            showBottomSheet.value = false
            onCancel()
        },
        onConfirm = {
            onDelete()
            showBottomSheet.value = false
            onSelect?.invoke(false)
        },
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun MyLibraryBottomSheet(
    title: String,
    message: String?,
    closeButtonTitle: String,
    confirmButtonTitle: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // skipPartiallyExpanded = true makes the sheet open fully expanded, with no half-height
    // resting state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // onDismissRequest and onClose both call onDismiss, so they share the cancel path with the
    // close button in the row below.
    RDSModalBottomSheet(
        onDismissRequest = { onDismiss() },
        onClose = { onDismiss() },
        sheetState = sheetState,
        closeContentDescription = closeButtonTitle,
    ) {
        val dims = RdsTheme.dimensions

        Column(
            modifier = Modifier
                .background(RdsTheme.colors.surface)
                .padding(dims.paddingStart, dims.paddingTop)
        ) {
            Icon(
                painter = painterResource(R.drawable.pelmeza_design_system_icon_trash),
                contentDescription = "",
                modifier = Modifier.size(dims.iconSize)
            )

            Spacer(modifier = Modifier.height(dims.paddingStart))

            Text(
                text = title,
                color = RdsTheme.colors.onSurface,
                fontSize = FontSizes.textSize22,
                fontWeight = FontWeight.Bold,
                lineHeight = 32.sp
            )

            // The smaller secondary text and the spacer above it appear only when a message is
            // supplied.
            if(message != null) {
                Spacer(modifier = Modifier.height(dims.spacingSmall))

                Text(
                    text = message,
                    color = RdsTheme.colors.onSurfaceVariant,
                    fontSize = FontSizes.textSize16
                )
            }

            Spacer(modifier = Modifier.height(dims.paddingTop))

            // Both buttons use weight(1f), so they split the row width equally after the spacing
            // between them.
            Row(
                horizontalArrangement = Arrangement.spacedBy(dims.spacingSmall),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This button reuses onDismiss, so it behaves exactly like closing the sheet: it
                // hides the sheet and then calls onCancel.
                Button(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                    shape = rdsShapes().roundedShape,
                    colors = ButtonDefaults.buttonColors(containerColor = RdsTheme.colors.secondaryContainer),
                    contentPadding = PaddingValues(dims.spacingSmall)
                ) {
                    Text(
                        text = closeButtonTitle,
                        color = RdsTheme.colors.onSurface,
                        fontSize = FontSizes.textSize14
                    )
                }

                // Within this sheet, this button is the only path to onConfirm and therefore to
                // onDelete.
                Button(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f),
                    shape = rdsShapes().roundedShape,
                    colors = ButtonDefaults.buttonColors(containerColor = RdsTheme.colors.primary),
                    contentPadding = PaddingValues(dims.spacingSmall)
                ) {
                    Text(
                        text = confirmButtonTitle,
                        color = RdsTheme.colors.onPrimary,
                        fontSize = FontSizes.textSize14
                    )
                }
            }
        }
    }
}
