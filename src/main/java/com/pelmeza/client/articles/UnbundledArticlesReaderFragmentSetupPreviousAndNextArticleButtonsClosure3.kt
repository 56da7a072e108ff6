/*
 * Function object that enables or disables the previous and next article buttons for the pager's
 * current index, leaving the actual change to the fragment. The branches are tried in order, so a
 * pager with one item disables both buttons whatever the index.
 */
package com.pelmeza.client.articles

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2

internal class UnbundledArticlesReaderFragmentSetupPreviousAndNextArticleButtonsClosure3(
    private val viewPager: ViewPager2,
    private val fragment: UnbundledArticlesReaderFragment,
    private val previousArticleButton: ImageView?,
    private val nextArticleButton: ImageView?,
) : (Int?) -> Unit {
    fun updateNavigationButtons(index: Int?) {
        val adapter = viewPager.adapter
        val itemCount = adapter?.itemCount

        when {
            itemCount == 1 -> {
                fragment.disableButton(previousArticleButton)
                fragment.disableButton(nextArticleButton)
            }

            index == 0 -> {
                fragment.disableButton(previousArticleButton)
                fragment.enableButton(nextArticleButton)
            }

            // Example: with 5 items, index 4 enables previous and disables next. With no adapter
            // both sides are null, so a null index also lands here.
            index == itemCount?.minus(1) -> {
                fragment.enableButton(previousArticleButton)
                fragment.disableButton(nextArticleButton)
            }

            else -> {
                fragment.enableButton(previousArticleButton)
                fragment.enableButton(nextArticleButton)
            }
        }
    }

    override fun invoke(index: Int?) {
        updateNavigationButtons(index)
    }
}
