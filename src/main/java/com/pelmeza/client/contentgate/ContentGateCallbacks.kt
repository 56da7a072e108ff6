package com.pelmeza.client.contentgate

import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.protocol.ContentContext

/**
 * A content source produced on the device instead of by the back end: the [ContentContext] to render and the fetcher
 * of its cells.
 */
interface ContentGateCallbacks {
    fun getContentContext(): ContentContext

    fun createPageFetcher(trackingData: TrackingData): CellFetcher
}
