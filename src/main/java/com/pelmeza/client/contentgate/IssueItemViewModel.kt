/*
 * Turns a list item that names either a publication or an issue into what a row shows: the
 * decoration of the issue it stands for, a display name and a formatted publish date. Instances
 * come only from create, which returns null when the item is null or has neither a publication nor
 * an issue.
 */
package com.pelmeza.client.contentgate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.parseddata.Content
import com.pelmeza.client.utils.ClientProvider
import com.pelmeza.client.utils.DateFormatter
import com.pelmeza.client.utils.TextUtils2

class IssueItemViewModel private constructor(private val item: Item) {
    val decoration: IssueDecoration
    private val apiProvider = ApiProvider()

    fun open(contextOpener: ContextOpener, trackingData: TrackingData) {
        val publication = item.publication
        // A publication item opens the publication; otherwise the issue is opened with whatever
        // the decoration has loaded, which is null before its first load finishes.
        if (publication != null) {
            contextOpener.openPublication(publication, trackingData, false)
        } else {
            contextOpener.openIssue(decoration.issueLiveDataView.value, trackingData)
        }
    }

    val issueName: LiveData<String>
    val publishDate: LiveData<String?>
    val content: Content

    private class ApiProvider : ClientProvider

    companion object {
        fun create(item: Item?): IssueItemViewModel? {
            return if (item != null && (item.issue != null || item.publication != null)) IssueItemViewModel(item) else null
        }
    }

    init {
        // The publication's latest issue comes first; when that is null the item's issue must be
        // non-null, or this throws.
        content = item.publication?.latest_issue ?: item.issue!!
        decoration = IssueDecoration.get(content)
        val liveDataMerger = MediatorLiveData<String>()
        // The name follows the decorated issue's display date, trimmed, with the text "null"
        // treated as missing; observing it activates the issue LiveData and so starts its first
        // load.
        liveDataMerger.addSource(decoration.issueLiveDataView) { issue -> liveDataMerger.setValue(TextUtils2.orNull(issue?.mDisplayDate?.takeUnless { it == "null"}?.trim())) }
        issueName = liveDataMerger
        val date = MediatorLiveData<String?>()
        // Computed once from the content and not updated by later refreshes; a missing date leaves
        // the value null.
        date.value = content.publish_date?.let { DateFormatter.formatDate(it, content.type == 2) } ?.trim()
        publishDate = date
    }
}
