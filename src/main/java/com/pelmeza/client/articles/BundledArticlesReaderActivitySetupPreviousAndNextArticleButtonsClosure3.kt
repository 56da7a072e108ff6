/*
 * Enables or disables the previous and next article buttons through the activity whenever the
 * pager reports a new position. With one page both are disabled; on the first page only next is
 * enabled, on the last page only previous, and anywhere else both.
 */
package com.pelmeza.client.articles

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2

class BundledArticlesReaderActivitySetupPreviousAndNextArticleButtonsClosure3(
    private val viewPager: ViewPager2,
    private val activity: BundledArticlesReaderActivity,
    private val previousArticleButton: ImageView,
    private val nextArticleButton: ImageView,
) : (Int?) -> Unit {
    override fun invoke(newPosition: Int?) {
        val totalItems = viewPager.adapter?.itemCount
        // A missing adapter gives a null count, which falls to the else branch rather than the
        // single-page case.
        when (totalItems) {
            1 -> {
                disableButtons()
            }
            else -> {
                val lastItem = totalItems?.minus(1)
                // The first-page check comes before the last-page one; with five pages, position 4
                // matches lastItem 4, so previous is enabled and next disabled.
                when (newPosition) {
                    0 -> {
                        disablePrevious()
                        enableNext()
                    }
                    lastItem -> {
                        enablePrevious()
                        disableNext()
                    }
                    else -> {
                        enableButtons()
                    }
                }
            }
        }
    }

    private fun enablePrevious() {
        activity.enableButton(previousArticleButton)
    }

    private fun enableNext() {
        activity.enableButton(nextArticleButton)
    }

    private fun disablePrevious() {
        activity.disableButton(previousArticleButton)
    }

    private fun disableNext() {
        activity.disableButton(nextArticleButton)
    }

    private fun enableButtons() {
        enablePrevious()
        enableNext()
    }

    private fun disableButtons() {
        disablePrevious()
        disableNext()
    }
}
