package com.pelmeza.client.articles.bundled

import androidx.fragment.app.FragmentActivity
import pager.BaseFragmentPageAdapter

/**
 * Fragment adapter that knows how many pages it shows
 */
abstract class BundledArticlesFragmentAdapter(fragmentActivity: FragmentActivity) : BaseFragmentPageAdapter(fragmentActivity) {
    abstract fun getPageCount(): Int
}
