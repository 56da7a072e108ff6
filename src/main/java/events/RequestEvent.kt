package events

import com.pelmeza.client.DownloadRequirementsManager
import com.pelmeza.di.eventflow.Event

/**
 * Sent to open [url] (posting [parameters], if any) for publications of type [publicationType], e.g. a web login
 * or payment page.
 */
class RequestEvent(
    val url: String,
    val parameters: String?,
    val publicationType: Int,
    val downloadResult: DownloadRequirementsManager.DownloadCheckResult,
    val showUpsell: Boolean,
) : Event {
    constructor(
        url: String,
        publicationType: Int,
        downloadResult: DownloadRequirementsManager.DownloadCheckResult,
        showUpsell: Boolean,
    ) : this(url, null, publicationType, downloadResult, showUpsell)
}
