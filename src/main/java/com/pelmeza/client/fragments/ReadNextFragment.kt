/*
 * The dialog shown at the end of an issue that suggests what to read next. BaseIssueDialogFragment
 * hosts it and asks this subclass for the data-bound layout, the analytics source and link names,
 * and a link path built from the issue's publication and issue ids. Closing the dialog and backing
 * out of it each send a separate analytics event.
 */
package com.pelmeza.client.fragments

import topnav.SheetActions
import topnav.TopNavState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.databinding.ReadNextBinding
import com.pelmeza.client.TrackingData
import com.pelmeza.client.data.Issue
import com.pelmeza.client.utils.SendGA

class ReadNextFragment : BaseIssueDialogFragment() {

    override fun createView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
            topNavViewModel: TopNavState,
            topNavPlatformIntegration: SheetActions
    ): View {
        val binding = ReadNextBinding.inflate(inflater, container, false).apply {
            setReadNextHandler(topNavViewModel)
            setReadNextViewModel(topNavPlatformIntegration)
            // Setting the lifecycle owner lets observable data in the binding update the views
            // only while this fragment is active.
            setLifecycleOwner(this@ReadNextFragment)
        }
        return binding.root
    }

    override val sourceName: String get() {
        return "ReaderReadNext"
    }

    override val linkType: String get() {
        return "LastPage"
    }

    override val linkPath: String get() {
        return contextPath
    }

    override val defaultTitle: String get() {
        return ""
    }

    override fun onBackStackEmpty() {
        SendGA.sendEvent("MagazineAction", "LastPage", "Backing out")
    }

    override fun onCloseRequested() {
        SendGA.sendEvent("MagazineAction", "LastPage", "Close")
    }

    /**
     * The path is computed lazily on first access to linkPath, so the issue must be available by
     * then. Publication 12 and issue 345 give "context/read_next/12/345".
     */
    private val contextPath by lazy {

        "context/read_next/${issue.mPublicationId}/${issue.mIssueId}"
    }

    companion object {

        fun show(fragmentManager: FragmentManager, issue: Issue, originTrackingData: TrackingData) {
            // The string is the fragment manager tag. createFragment ignores the bundle and
            // returns a new instance.
            show(fragmentManager, "com.pelmeza.client.ReaderReadNext", issue, originTrackingData, ::createFragment)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun createFragment(arguments: Bundle): DialogFragment {
            return ReadNextFragment()
        }
    }
}
