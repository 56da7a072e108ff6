/*
 * Carries a content reference and tracking data across a Bundle. addToBundle writes both as
 * strings under fixed keys. createInstanceFromBundle reads them back and then removes both keys,
 * so a later read of the same Bundle returns null.
 */
package com.pelmeza.client.data

import android.os.Bundle
import com.pelmeza.client.DefaultTrackingHolder
import com.pelmeza.client.TrackingData
import com.pelmeza.client.utils.ErrorReporter

class GotoAppFunctionalityContent(
    val contentReference: ContentReference,
    val trackingData: TrackingData
) : GotoAppFunctionalityBase() {

    override fun addToBundle(out: Bundle) {
        out.putString("com.pelmeza.client.data.ContentReference", contentReference.toSerialized())
        out.putString("com.pelmeza.client.TrackingData", trackingData.toJson())
    }

    override fun sourceOfRequest(): String {
        return "issue"
    }

    companion object {
        fun createInstanceFromBundle(source: Bundle): GotoAppFunctionalityContent? {

            // Without a content reference the Bundle holds no such request, and returning null
            // lets the caller try another form.
            val contentReference: ContentReference = source.getString("com.pelmeza.client.data.ContentReference")?.let {
                ContentReference.fromSerialized(it)
            } ?: return null

            // Missing tracking data is reported but does not stop parsing; the default tracking
            // data is used in its place.
            val trackingData = (source.getString("com.pelmeza.client.TrackingData")?.let {
                TrackingData.fromJson(it)
            } ?: run {
                ErrorReporter.reportError(AssertionError("Tracking is broken. Investigation needed."))
                DefaultTrackingHolder.getDefaultTrackingData()
            })

            // once consumed we need to remove the data from the bundle
            source.remove("com.pelmeza.client.data.ContentReference")
            source.remove("com.pelmeza.client.TrackingData")

            return GotoAppFunctionalityContent(contentReference, trackingData)
        }
    }
}
