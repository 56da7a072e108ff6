package com.pelmeza.client.fragments

import android.view.View
import android.widget.ListView
import com.pelmeza.client.utils.SendGA

/**
 * Sends a "Close" analytics event tagged "categorySimple" when the simple category list is
 * visible, and "categoryAdvanced" when it is invisible or gone.
 */
internal class PublicationsFragmentShowCategoriesPopUpClosure7(private val categoryListSimple: ListView) : () -> Unit {
    override fun invoke() {
        val type = if (categoryListSimple.visibility == View.VISIBLE) "categorySimple" else "categoryAdvanced"
        SendGA.sendEvent(type, "Close")
    }
}
