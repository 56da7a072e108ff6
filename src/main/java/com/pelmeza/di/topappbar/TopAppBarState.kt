/*
 * Sealed hierarchy of action button states, used as actionButtonState; only Action subclasses
 * carry a click callback.
 */
package com.pelmeza.di.topappbar

sealed class TopAppBarState {
    abstract class Action(val onAction: () -> Unit) : TopAppBarState()
    open class MenuAction(onMenuClick: () -> Unit) : Action(onAction = onMenuClick)
    class Shown : TopAppBarState()
    data object Hidden : TopAppBarState()
    class Loading : TopAppBarState()
}
