/*
 * Fixed set of menu action identifiers, one constant per action.
 */
package com.pelmeza.di.popupmenu

enum class MenuItem {
    PREVIEW_COVER,
    HIDE,
    UN_HIDE,
    FAVOURITE,
    UN_FAVOURITE,
    OPEN_PUBLICATION,
    SHARE_ISSUE,
    SHARE_PUBLICATION,
    DOWNLOAD,
    DELETE,
}
