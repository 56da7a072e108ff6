package com.pelmeza.di.topappbar

/**
 * The action button states the screens hand to the top app bar as [TopAppBarState2.actionButtonState].
 */
sealed interface TopAppBarAction {
    /** The overflow-menu button; [onMenuClick] runs when it is tapped. */
    class MenuAction(onMenuClick: () -> Unit) : TopAppBarState.MenuAction(onMenuClick), TopAppBarAction

    /** No action button. */
    class None : TopAppBarState(), TopAppBarAction
}
