/*
 * Switches between two overlaid layouts when a tab is selected and logs the switch. The action is
 * prefixed "Magazines: " or "Newspapers: " by isMagazine. Leaving or reselecting a tab does
 * nothing.
 */
package com.pelmeza.client.fragments

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import com.pelmeza.client.utils.SendGA

class TabChangeListener internal constructor(
    private val layout: ConstraintLayout,
    private val layout1: ConstraintLayout,
    private val isMagazine: Boolean
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // Position 0 shows layout and logs "Go to: Country" under "Language". Any other position
        // shows layout1 and logs "Go to: Language" under "Country". INVISIBLE keeps the hidden
        // layout's space.
        if (tab.position == 0) {
            layout.visibility = View.VISIBLE
            layout1.visibility = View.INVISIBLE
            val prefix = if (!isMagazine) "Newspapers: " else "Magazines: "
            SendGA.sendEvent("Language", "${prefix}Go to: Country")
        } else {
            layout.visibility = View.INVISIBLE
            layout1.visibility = View.VISIBLE
            val prefix = if (!isMagazine) "Newspapers: " else "Magazines: "
            SendGA.sendEvent("Country", "${prefix}Go to: Language")
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
