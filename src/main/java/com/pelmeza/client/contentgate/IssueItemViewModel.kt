package com.pelmeza.client.contentgate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.parseddata.Content
import com.pelmeza.client.utils.ClientProvider
import com.pelmeza.client.utils.DateFormatter
import com.pelmeza.client.utils.IssueNameFormatter

class IssueItemViewModel private constructor(private val item: Item) {
    val decoration: IssueDecoration
    private val apiProvider = ApiProvider()

    fun open(contextOpener: ContextOpener, trackingData: TrackingData) {
        val publication = item.publication
        if (publication != null) {
            contextOpener.openPublication(publication, trackingData)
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
        content = item.publication?.latest_issue ?: item.issue!!
        decoration = IssueDecoration.get(content)
        val liveDataMerger = MediatorLiveData<String>()
        liveDataMerger.addSource(decoration.issueLiveDataView) { issue -> liveDataMerger.setValue(IssueNameFormatter.format(issue?.mDisplayDate?.takeUnless { it == "null"}?.trim())) }
        issueName = liveDataMerger
        val date = MediatorLiveData<String?>()
        date.value = content.publish_date?.let { DateFormatter.format(it, content.type == 2) } ?.trim()
        publishDate = date
    }
}
