/*
 * Suspend block that forwards a tapped entry to the menu's click handler; entries that are not
 * MenuItem, including null, are ignored.
 */
package com.pelmeza.client.fragments

import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.di.popupmenu.PopupMenuData
import kotlinx.coroutines.CoroutineScope

internal class ContextOpenerDefaultReusableBottomSheetClosure3x1x1x1(
    private val data: PopupMenuData,
    private val item: Any?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (item is MenuItem) data.onMenuItemClick(item, null)
    }
}
