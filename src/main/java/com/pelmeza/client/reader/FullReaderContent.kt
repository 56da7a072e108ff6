package com.pelmeza.client.reader

import com.pelmeza.client.parseddata.ReaderContent
import com.pelmeza.client.parseddata.ReaderContentAds
import com.pelmeza.client.parseddata.ReaderLinksHolder

/**
 * The complete reader content of an issue: page content, ads and links, and when they were fetched.
 * Built from a [ReaderContentSnapshot] by [FullReaderContentMapper] or read back from the database.
 */
class FullReaderContent(
        @JvmField val content: ReaderContent,
        @JvmField val ads: ReaderContentAds,
        @JvmField val links: ReaderLinksHolder,
        @JvmField val timestamp: Long
) {
    /** Whether the back end returned the page content. */
    fun isAvailable(): Boolean = content.success

    /** Whether the content lists its pages, so it can be used without fetching it again. */
    fun isComplete(): Boolean = isAvailable() && !content.content.isNullOrEmpty()

    override fun toString(): String {
        return "{" + content + "," + ads + "," + links + "," + timestamp + "}"
    }
}
