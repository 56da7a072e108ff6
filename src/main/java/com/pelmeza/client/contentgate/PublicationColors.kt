/*
 * Picks a dark and a light color per publication. A latest issue of type 2 gets fixed grays, and
 * all others share a hue taken from the id's hash, with saturation 0.1 and value 0.55 or 0.65.
 */
package com.pelmeza.client.contentgate

import android.graphics.Color
import com.pelmeza.client.contentgate.protocol.Publication

abstract class PublicationColors {
    companion object {
        @JvmStatic
        fun getDarkColor(publication: Publication) : Int {
            return if (publication.latest_issue?.type == 2) {
                android.graphics.Color.parseColor("#4d4d4d")
            } else {
                // E.g. a hash of -725 gives -725 % 360 = -5, so the hue is 5; a null id gives hue
                // 0.
                Color.HSVToColor(floatArrayOf(Math.abs((publication.id?.hashCode() ?: 0) % 360).toFloat(), .1f, .55f))
            }
        }

        @JvmStatic
        fun getLightColor(publication: Publication) : Int {
            return if (publication.latest_issue?.type == 2) {
                android.graphics.Color.parseColor("#808080")
            } else {
                Color.HSVToColor(floatArrayOf(Math.abs((publication.id?.hashCode() ?: 0) % 360).toFloat(), .1f, .65f))
            }
        }
    }
}
