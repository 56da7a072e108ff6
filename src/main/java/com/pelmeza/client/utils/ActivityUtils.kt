package com.pelmeza.client.utils

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity

object ActivityUtils {

    /**
     * The [ComponentActivity] a (possibly wrapped) context belongs to, or null when it belongs to none.
     */
    @JvmStatic
    fun findComponentActivity(context: Context?): ComponentActivity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is ComponentActivity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }

    /**
     * Lets the activity's fragment back stack take the back press: pops its top entry if there is one.
     * Returns whether the back press was handled.
     */
    @JvmStatic
    fun handleBackPressed(activity: FragmentActivity): Boolean {
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.isStateSaved || fragmentManager.backStackEntryCount == 0) {
            return false
        }
        fragmentManager.popBackStack()
        return true
    }
}
