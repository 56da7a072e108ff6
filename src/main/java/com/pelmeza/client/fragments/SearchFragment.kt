/*
 * The in-issue search dialog, built on the same BaseIssueDialogFragment structure as the read-next
 * dialog. It inflates the searchlight layout into the shared content-gate frame binding. The link
 * path uses only the issue id, and the default title comes from contentOpener.searchLabel. Its
 * analytics events are grouped by the search type in the originating tracking data.
 */
package com.pelmeza.client.fragments

import topnav.SheetActions
import topnav.TopNavState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.databinding.ContentGateFrameBaseBinding
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.TrackingData
import com.pelmeza.client.data.Issue
import com.pelmeza.client.utils.SendGA

@Suppress("unused")
class SearchFragment : BaseIssueDialogFragment() {

    override fun createView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
            topNavViewModel: TopNavState,
            topNavPlatformIntegration: SheetActions
    ): View {
        // Uses DataBindingUtil with an explicit layout id, because the binding type is the shared
        // ContentGateFrameBaseBinding and not a class generated for this layout.
        val binding = DataBindingUtil.inflate<ContentGateFrameBaseBinding>(inflater, LayoutIds.fragment_reader_searchlight, container, false).apply {
            setTopNavState(topNavViewModel)
            setActions(topNavPlatformIntegration)
            setLifecycleOwner(this@SearchFragment)
        }
        return binding.root
    }

    override val sourceName: String get() {
        return "ReaderSearch"
    }

    override val linkType: String get() {
        return "reader_search"
    }

    override val linkPath: String get() {
        return rootPath
    }

    override val defaultTitle: String get() {
        return contextTag
    }

    override fun onBackStackEmpty() {
        // The event action is the search type from the origin's tracking data, so back-outs are
        // counted separately for each way of opening search.
        SendGA.sendEvent("Search", originTrackingData.searchType, "Backing out")
    }

    override fun onCloseRequested() {
        SendGA.sendEvent("Search", originTrackingData.searchType, "Close")
    }

    /**
     * Issue 345 gives "search/context/issue_search_root/345"; the publication id is not part of
     * the path.
     */
    private val rootPath by lazy {
        "search/context/issue_search_root/${issue.mIssueId}"
    }
    /**
     * Read from contentOpener on the first access to defaultTitle, then fixed for the life of this
     * fragment.
     */
    private val contextTag by lazy {
        contentOpener.searchLabel
    }

    companion object {

        fun show(fragmentManager: FragmentManager, issue: Issue, originTrackingData: TrackingData) {
            // Unlike the read-next dialog, this tag has no package prefix.
            show(fragmentManager, "ReaderSearch", issue, originTrackingData) { createFragment(it) }
        }

        @Suppress("UNUSED_PARAMETER")
        private fun createFragment(arguments: Bundle): DialogFragment {
            return SearchFragment()
        }
    }
}
