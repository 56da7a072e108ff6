/*
 * Shows the search context for one issue as a reader dialog tagged "ReaderSearch". The
 * content-gate reader base supplies the issue, the opener and the tracking data. This class names
 * the context path, title and keys, inflates a layout bound to the top-nav state, and sends search
 * analytics when the user backs out or closes the dialog.
 */
package com.pelmeza.client.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.databinding.ContentGateFrameBaseBinding
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.TrackingData
import com.pelmeza.client.data.Issue
import com.pelmeza.client.utils.SendGA
import topnav.TopNavPlatform
import topnav.TopNavViewModel

class SearchlightReaderFragment : ContentGateReaderDialogFragment() {
    companion object {
        fun show(fragmentManager: FragmentManager, issue: Issue, originTrackingData: TrackingData) {
            // The lambda lets the shared show routine create this subclass, under the same tag
            // that sourceName returns.
            ContentGateReaderDialogFragment.show(fragmentManager, "ReaderSearch", issue, originTrackingData) {
                SearchlightReaderFragment()
            }
        }
    }

    private val rootScreenTitleLazy = lazy { contextOpener.searchLabel }

    override val contextPath: String
        get() = baseContentGateUrlLazy.value

    /**
     * Lazy, so the issue is only read on first use; an issue id of 42 gives
     * search/context/issue_search_root/42.
     */
    private val baseContentGateUrlLazy = lazy { "search/context/issue_search_root/" + issue.mIssueId }

    override val sourceName: String
        get() = "ReaderSearch"

    override val contextKey: String
        get() = "reader_search"

    override val defaultTitle: String get() = rootScreenTitleLazy.value

    override fun createContentView(inflater: LayoutInflater,
                                   container: ViewGroup?,
                                   savedInstanceState: Bundle?,
                                   topNavViewModel: TopNavViewModel,
                                   topNavPlatformIntegration: TopNavPlatform): View {
        val binding = DataBindingUtil.inflate<ContentGateFrameBaseBinding>(inflater,
                LayoutIds.fragment_reader_searchlight, container, false)
        binding.setTopNavState(topNavViewModel)
        binding.setActions(topNavPlatformIntegration)
        // Without a lifecycle owner, LiveData in the top-nav state would not update the bound
        // views.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onBackStackEmpty() {
        // Both events use the Search category and the search type from trackingData, and differ
        // only in their label.
        SendGA.sendEvent("Search", trackingData.searchType, "Backing out")
    }

    override fun onDialogClosed() {
        SendGA.sendEvent("Search", trackingData.searchType, "Close")
    }
}
