package com.pelmeza.client.articles.bundled

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Fragment adapter that knows how many pages it shows
 */
abstract class BundledArticlesFragmentAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
    /**
     * Number of pages this adapter shows; each subclass supplies its own.
     */
    abstract fun getPageCount(): Int
}
