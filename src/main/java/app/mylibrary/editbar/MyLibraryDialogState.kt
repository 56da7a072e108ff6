/*
 * Describes two dialog variants: a selection summary holding a tab with its total and selected
 * item counts, and a delete-all confirmation carrying its texts and an optional message.
 */
package app.mylibrary.editbar

import com.pelmeza.client.mylibrary.SectionLabels

sealed class MyLibraryDialogState {
    data class MultipleSelect(
        val tabType: SectionLabels,
        val totalItemSize: Int,
        val selectedItemSize: Int,
    ) : MyLibraryDialogState()

    data class DeleteAll(
        val title: String,
        val message: String?,
        val closeButtonTitle: String,
        val confirmButtonTitle: String,
    ) : MyLibraryDialogState()
}
