/*
 * Shows an untitled message dialog on the activity context. Its text is the blacklist-info string
 * resource, read through the application context and formatted with 40.
 */
package com.pelmeza.di.popupmenu

import com.pelmeza.client.AppUtils
import kotlinx.coroutines.CoroutineScope
import app.resources.StringIds

internal class PopupMenuEventHandlerOnPublicationMenuItemClickedClosure6x1(
    private val handler: PopupMenuEventHandler,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppUtils.showTitledMessageDialog(handler.activityContext, null, handler.applicationContext.resources.getString(StringIds.str_blacklist_info, 40))
    }
}
