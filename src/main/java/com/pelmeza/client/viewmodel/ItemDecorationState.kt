/*
 * Pairs an Item with its IssueDecoration to expose date text for display and an action that opens
 * the content. The display date follows the decoration's issue LiveData and is recomputed on each
 * emission. The publish date is computed once when the object is built. Opening prefers the item's
 * publication and falls back to the decoration's current issue.
 */
package com.pelmeza.client.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.data.Issue
import com.pelmeza.client.utils.TextUtils2

class ItemDecorationState(val item: Item,
                          val decoration: IssueDecoration) {
    /**
     * Uses the publication's latest issue when there is one; otherwise item.issue must be non-null
     * or construction throws.
     */
    val content = item.publication?.latest_issue ?:item.issue!!
    val displayDate: LiveData<String?> = MediatorLiveData<String?>().also { dateData ->
        dateData.addSource(decoration.issue) {
            updateDisplayDate(dateData, it)
        }
    }
    /**
     * Set once here, so later changes to the content are not reflected.
     */
    val publishDate: LiveData<String?> = MediatorLiveData<String?>().also { it.value = content.formatPublishDate() }

    fun openContent(contextOpener: ContentGateNavigator, trackingData: TrackingData) {
        val publication = item.publication
        if (publication != null) {
            contextOpener.openPublication(publication, trackingData, false)
        } else {
            // Passes whatever issue the decoration holds now, which may still be null if its
            // LiveData has not been set.
            contextOpener.openIssue(decoration.issue.value, trackingData)
        }
    }

    private fun updateDisplayDate(target: MediatorLiveData<String?>, issue: Issue?) {
        val formattedDate = issue?.mDisplayDate
        target.value = TextUtils2.orNull(
            when {
                formattedDate == null -> null
                // A literal "null" string is treated as missing, the same as a real null.
                formattedDate == "null" -> null
                else -> formattedDate.trim()
            }
        )
    }
}
