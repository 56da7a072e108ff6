/*
 * Sets a filter counter: writes filterCount into the filter_number text and shows the
 * filter_indicator frame only while the count is above zero. Both views are looked up in
 * returnView on every call, and calling the instance as a function runs the same update.
 */
package com.pelmeza.client.fragments

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.pelmeza.client.R

/**
 * Helper class to update the filter count display
 */
internal class PublicationsFragmentAddLegacyViewClosure6(private val returnView: View) : (Int) -> Unit {
    fun updateFilterCount(filterCount: Int) {
        val filterIndicator = returnView.findViewById<FrameLayout>(R.id.filter_indicator)
        val filterNumber = returnView.findViewById<TextView>(R.id.filter_number)

        // If filter_number is missing, nothing changes, including the indicator's visibility.
        if (filterNumber != null) {
            filterNumber.text = filterCount.toString()
            filterIndicator?.isVisible = filterCount > 0
        }
    }

    // Make this class callable as a function
    override fun invoke(filterCount: Int) = updateFilterCount(filterCount)
}
