package com.pelmeza.client

import android.content.Context

/**
 * Runs an action a parental lock may guard: when [locked], the parent's pin is asked first and the action
 * only runs once it is entered right.
 */
object OfflineGuard {

    @JvmStatic
    fun runIfAllowed(context: Context, locked: Boolean, action: Runnable) {
        PopupFactory.showParentalLockDialog(context, locked, { action.run() }, {})
    }
}
