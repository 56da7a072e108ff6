/*
 * Describes one menu entry with an untyped id, a label and an optional integer icon.
 */
package com.pelmeza.rds.ui.components.bottomsheet

data class PopupMenuItemData(
    val menuId: Any,
    val label: String,
    val icon: Int?,
)
