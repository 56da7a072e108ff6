/*
 * Suspend block that follows showPopupDelegate: it shows or hides the bottom sheet only while
 * ContextOpenerDefault holds popupMenuData, and drops that data once the sheet is hidden.
 */
package com.pelmeza.client.fragments

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class ContextOpenerDefaultReusableBottomSheetClosure2x1x1(
    private val contextOpener: ContextOpenerDefault,
    private val bottomSheetState: SheetState,
    private val showPopupDelegate: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Keep the popup and bottom sheet in sync.
        if (contextOpener.popupMenuData != null) {
            if (showPopupDelegate.value) {
                bottomSheetState.show()
            } else {
                bottomSheetState.hide()
                // Cleared after hide() returns, so later runs skip both branches until new menu
                // data is set.
                contextOpener.popupMenuData = null
            }
        }
    }
}
