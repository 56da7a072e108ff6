/*
 * Shows a debug screen with diagnostic text. The values are read once, when the view is created:
 * DownloadQueue timing and speed averages, the average issue download time, heap and memory class,
 * CPU, screen and device details, thread pool status, the log and the purchase status. Nothing
 * refreshes them later. onCreate sets the host title from the arguments, and a button opens a test
 * survey.
 */
package com.pelmeza.client.fragments

import android.app.ActivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.DebugScreenBinding
import com.pelmeza.client.DefaultTrackingHolder
import com.pelmeza.client.DownloadQueue
import com.pelmeza.client.AppUtils
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.TrackingData
import com.pelmeza.client.activity.RegionalSettingsActivity
import com.pelmeza.client.purchase.PurchaseManager
import com.pelmeza.client.utils.PerformanceUtils
import survey.SurveyLauncher
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class DebugFragment : NavigationFragment() {

    override fun getTrackingData(): TrackingData = DefaultTrackingHolder.getDefaultTrackingData()

    override fun onLoadContent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments
        if (arguments != null) {
            // The title starts empty, so a missing key or a null value fails the isEmpty check and
            // leaves the title unchanged. Only a RegionalSettingsActivity host gets a new title.
            var title: String? = ""
            if (arguments.containsKey("com.pelmeza.client.TITLE")) {
                title = arguments.getString("com.pelmeza.client.TITLE")
            }
            if (!TextUtils.isEmpty(title) && activity is RegionalSettingsActivity) {

                val activity = activity as RegionalSettingsActivity?
                activity?.title = title
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val binding = DataBindingUtil.inflate<DebugScreenBinding>(inflater, LayoutIds.settings_debug_fragment, container, false)

        // The average issue duration is divided by 1000.0 to show seconds with a fraction: 2500
        // becomes 2.5 seconds.
        val configInfo = ("(file download delay: " + DownloadQueue.getAverageElapsed()
                + ") (disk save delay: " + DownloadQueue.getAverageWriteTime()
                + ")  (download speed bytes/second: " + DownloadQueue.getAverageSpeed()
                + ") (issue download time: " + PelmezaClient.getInstance().getAverageDuration() / 1000.0
                + " seconds)")
        binding.averageDownloadDelayView.text = configInfo

        // Requires an attached context. A null result from the safe call fails the non-null cast
        // to ActivityManager.
        val am = context?.getSystemService(android.content.Context.ACTIVITY_SERVICE) as ActivityManager
        // largeMemoryClass is the heap limit in megabytes that Android grants to apps that request
        // a large heap.
        val memoryClass = am.largeMemoryClass
        binding.memoryInfoView.text = "Available heap: " + PerformanceUtils.getAvailableMemoryMb() + " Memory class:" + memoryClass

        binding.cpuInfoView.text = "speed: " + PerformanceUtils.getMaxCpuFrequency() + " cores: " + PerformanceUtils.getCpuCount()
        binding.screenInfoView.text = AppUtils.getScreenDescription(resources)

        try {
            val context = context
            if (context != null) {
                // The device info string is URL-decoded as UTF-8 before display. If
                // UnsupportedEncodingException is thrown, it is only printed and this view stays
                // unset.
                binding.deviceInfoView.text = "class: " + PerformanceUtils.getPerformanceClass().name + " info: " + URLDecoder.decode(AppUtils.buildDeviceInfo(context), "UTF-8")
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        binding.threadPoolView.text = AppUtils.getThreadPoolStatus()
        binding.debugTextView.text = AppUtils.getLog()

        binding.debugStateView.text = PurchaseManager.getStatusSummary()

        // The survey is shown with the child fragment manager, so it belongs to this fragment.
        binding.debugTestSurveyButton.setOnClickListener { v -> onSupportClick(v) }

        return binding.root
    }

    private fun onSupportClick(v: View) {
        SurveyLauncher.show(context, childFragmentManager)
    }

    companion object

}
