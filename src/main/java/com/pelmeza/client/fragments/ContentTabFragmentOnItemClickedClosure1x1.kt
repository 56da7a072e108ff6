/*
 * Suspend callback that keeps a ContentTabFragment and a clicked item, so that a later popup menu
 * selection is routed back to both.
 */
package com.pelmeza.client.fragments

import com.pelmeza.di.popupmenu.MenuItem

internal class ContentTabFragmentOnItemClickedClosure1x1(private val fragment: ContentTabFragment, private val item: Any)
    : suspend (Any?) -> Unit {
    override suspend fun invoke(menuItem: Any?) {
        (menuItem as? MenuItem)?.let {
            fragment.popupMenuEventHandler.onAnyMenuItemClicked(it, item, fragment.popupInterface(), fragment.trackingData)
        }
    }
}
