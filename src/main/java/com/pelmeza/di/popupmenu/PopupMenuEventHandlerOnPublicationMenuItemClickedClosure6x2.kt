/*
 * Shows the blacklist-limit string resource in a message dialog on the handler's activity context;
 * the coroutine scope is not used.
 */
package com.pelmeza.di.popupmenu

import com.pelmeza.client.AppUtils
import kotlinx.coroutines.CoroutineScope
import app.resources.StringIds

internal class PopupMenuEventHandlerOnPublicationMenuItemClickedClosure6x2(
    private val handler: PopupMenuEventHandler,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppUtils.showResMessageDialog(handler.activityContext, StringIds.str_blacklist_limit)
    }
}
