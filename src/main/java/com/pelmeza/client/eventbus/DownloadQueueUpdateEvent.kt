/*
 * Wraps an issue with the set of Issue fields to update, which the init block fills from two
 * flags.
 */
package com.pelmeza.client.eventbus

import com.pelmeza.client.data.Issue
import java.util.EnumSet

class DownloadQueueUpdateEvent(val issue: Issue, isDownloading: Boolean, hasDownloadedPages: Boolean) {
    @JvmField
    val fields: EnumSet<Issue.Fields> = EnumSet.noneOf(Issue.Fields::class.java)

    init {
        if (isDownloading) {
            fields.add(Issue.Fields.Downloading)
        }
        // Downloaded pages mark both DownloadedPages and PageCount; with both flags false the set
        // stays empty.
        if (hasDownloadedPages) {
            fields.add(Issue.Fields.DownloadedPages)
            fields.add(Issue.Fields.PageCount)
        }
    }
}
