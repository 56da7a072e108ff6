/*
 * Base pager adapter of fragments that also tells the pager which page to open first through
 * getInitialIndex.
 */
package com.pelmeza.client.articles

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

abstract class BundledArticleStateAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * The initial index to show.
     */
    abstract fun getInitialIndex(): Int
}
