/*
 * Suspend block that moves the compose view to the top of the activity's content container, then
 * hands the menu data to ContextOpenerDefault through popupMenuData.
 */
package com.pelmeza.client.fragments

import android.view.ViewGroup
import com.pelmeza.di.popupmenu.PopupMenuData
import kotlinx.coroutines.CoroutineScope

internal class ContextOpenerDefaultOpenPopupMenuClosure2(
    private val contextOpener: ContextOpenerDefault,
    private val menuData: PopupMenuData
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Re-attach the compose view to the activity's content view before showing the menu.
        contextOpener.fragment.activity?.findViewById<ViewGroup?>(android.R.id.content)?.let { viewGroup ->
            viewGroup.removeView(contextOpener.composeView)
            viewGroup.addView(contextOpener.composeView)
        }
        // Assigned even when the activity is gone and no view was moved.
        contextOpener.popupMenuData = menuData
    }
}
