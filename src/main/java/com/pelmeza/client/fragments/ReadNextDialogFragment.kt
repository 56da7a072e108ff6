/*
 * Shows a read-next dialog for an issue, built on the shared content-gate reader dialog base. The
 * base receives a fixed tag, the issue, the tracking data and a factory for this fragment. It
 * later calls createContentView, which binds the top-nav objects into an inflated ReadNext layout.
 * Overridden properties give the base its source name, a context path and the "LastPage" key.
 */
package com.pelmeza.client.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.pelmeza.client.TrackingData
import com.pelmeza.client.data.Issue
import com.pelmeza.client.utils.SendGA
import topnav.TopNavPlatform
import topnav.TopNavViewModel
import app.databinding.ReadNextBinding
import com.pelmeza.client.utils.ReadTimer

class ReadNextDialogFragment : ContentGateReaderDialogFragment() {
    override val sourceName = "ReaderReadNext"
    /**
     * Built on first read and fixed afterwards, so issue must already be set by then. An example
     * path is context/read_next/<publicationId>/<issueId>.
     */
    override val contextPath: String by lazy { "context/read_next/${issue.mPublicationId}/${issue.mIssueId}" }
    override val contextKey = "LastPage"
    override val defaultTitle = ""

    companion object {
        fun show(fragmentManager: FragmentManager, issue: Issue, originTrackingData: TrackingData) {
            ContentGateReaderDialogFragment.show(
                fragmentManager,
                "com.pelmeza.client.ReaderReadNext",
                issue,
                originTrackingData
            ) {
                ReadNextDialogFragment()
            }
        }
    }

    val readTimer = ReadTimer()

    override fun onPause() {
        super.onPause()
        readTimer.pause()
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?, topNavViewModel: TopNavViewModel, topNavPlatformIntegration: TopNavPlatform
    ): View {
        val binding = ReadNextBinding.inflate(inflater, container, false)
        binding.setReadNextHandler(topNavViewModel)
        binding.setReadNextViewModel(topNavPlatformIntegration)
        // Gives the binding the fragment's lifecycle, so observable data in the layout updates
        // only while the fragment is active.
        binding.setLifecycleOwner(this)

        return binding.root
    }

    /**
     * Both analytics events use contextKey as their action and differ only in the label.
     */
    override fun onBackStackEmpty() {
        SendGA.sendEvent(
            "MagazineAction",
            contextKey,
            "Backing out"
        )
    }

    override fun onDialogClosed() {
        SendGA.sendEvent(
            "MagazineAction",
            contextKey,
            "Close"
        )
    }
}
