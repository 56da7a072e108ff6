package com.pelmeza.client.interfaces

import android.view.View

import androidx.fragment.app.FragmentManager

import com.pelmeza.client.TrackingData
import com.pelmeza.client.data.Issue

interface ContextPopupPublicationInterface {
    fun onOpenPublication(view: View, issue: Issue)

    fun onOpenPublication(issue: Issue, trackingData: TrackingData)

    fun getFragmentManager(): FragmentManager
}
