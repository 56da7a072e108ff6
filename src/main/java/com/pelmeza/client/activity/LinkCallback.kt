package com.pelmeza.client.activity

import events.RequestEvent

import com.pelmeza.client.AlertDialogs
import com.pelmeza.client.DownloadRequirementsManager
import com.pelmeza.client.PelmezaClient

import java.util.concurrent.atomic.AtomicReference

/**
 * Every outcome reads the flag when it fires, not at construction, so a later change is still
 * seen; a null flag counts as false.
 */
class LinkCallback(
    private val downloadResult: DownloadRequirementsManager.DownloadCheckResult,
    private val activity: RegionalSettingsActivity,
    private val flagRef: AtomicReference<Boolean?>,
) : PelmezaClient.WebLoginCallback {
    /**
     * Posts a request event for the url together with its parameters
     * @param url The url to request
     * @param parameters The parameters to send
     */
    override fun onSuccess(url: String, parameters: String) {
        activity.eventBus.emit(
            RequestEvent(url, parameters, activity.publicationType, downloadResult, flagRef.get() == true),
        )
    }

    /**
     * Posts a request event for the url alone
     * @param url The url to request
     */
    override fun onFallbackUrl(url: String) {
        activity.eventBus.emit(RequestEvent(url, activity.publicationType, downloadResult, flagRef.get() == true))
    }

    /**
     * Shows the download dialog instead
     */
    override fun onError() {
        // Shows the dialog with the same check result, publication type and flag that the request
        // events would carry.
        AlertDialogs.showDownloadDialog(
            downloadResult,
            activity,
            activity.publicationType,
            null,
            null,
            flagRef.get() == true,
        )
    }
}
