/*
 * Adds to ViewPager2's fragment adapter a starting page index that each subclass must supply.
 */
package com.pelmeza.client.articles

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

abstract class UnbundledArticleStateAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    abstract fun getInitialIndex(): Int
}
