/*
 * Holds one fetch of reader content, ads and links, each kept both as its parsed body and as the
 * string ResponseSerializer made from the response, along with the time the snapshot was built.
 */
package com.pelmeza.client.reader

import com.pelmeza.client.parseddata.ReaderContent
import com.pelmeza.client.parseddata.ReaderContentAds
import com.pelmeza.client.parseddata.ReaderLinksHolder
import com.pelmeza.client.utils.ResponseSerializer
import retrofit2.Response

class ReaderContentSnapshot(
        @JvmField val content: ReaderContent?,
        @JvmField val ads: ReaderContentAds?,
        @JvmField val links: ReaderLinksHolder?,
        @JvmField val timestamp: Long,
        private var contentJson: String?,
        private var adsJson: String?,
        private var linksJson: String?
) {
    /**
     * The serialized strings show up only here, and this text is what ReaderErrorReport puts into
     * its report message.
     */
    override fun toString(): String {
        return "{" + content + "," + contentJson + "," + ads + "," + adsJson + "," +
                links + "," + linksJson + "," + timestamp + "}"
    }

    /**
     * Each body is cast to its expected type. A null body stays null, but a body of another type
     * throws ClassCastException.
     */
    constructor(content: Response<*>, ads: Response<*>, links: Response<*>) : this(
            content.body() as ReaderContent?,
            ads.body() as ReaderContentAds?,
            links.body() as ReaderLinksHolder?,
            System.currentTimeMillis(),
            ResponseSerializer.serialize(content),
            ResponseSerializer.serialize(ads),
            ResponseSerializer.serialize(links)
    )
}
