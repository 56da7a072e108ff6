/*
 * Pairs a popup's display data with the callback run on item clicks.
 */
package com.pelmeza.di.popupmenu

import com.pelmeza.rds.ui.components.bottomsheet.PopupData

data class PopupMenuData(
    val popupData: PopupData,
    val onMenuItemClick: (menuItem: MenuItem, clickedItem: Any?) -> Unit,
)
