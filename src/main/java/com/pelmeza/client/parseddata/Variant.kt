/*
 * Describes one image size option with optional height, width and address, and converts it into
 * the article screen's ArticleImageVariant. It is parcelled by hand: writeToParcel writes a
 * presence marker before each Int, and CREATOR reads markers and values back in the same order, so
 * the writes and reads must stay aligned.
 */
package com.pelmeza.client.parseddata

import android.os.Parcel
import android.os.Parcelable
import com.pelmeza.rds.ui.features.article.ArticleImageVariant

data class Variant(
        val height: Int? = null,
        val width: Int? = null,
        val url: String? = null
) : Parcelable {

    fun toArticleImageVariant() = ArticleImageVariant(height = this.height,
      width = this.width,
      url = this.url)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Each nullable Int is preceded by a 0/1 marker telling whether a value follows
            if (height == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(height)
            }
            if (width == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(width)
            }
            writeString(url)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Variant> {
        override fun createFromParcel(parcel: Parcel): Variant {
            return Variant(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Variant?> {
            return arrayOfNulls(size)
        }
    }

}
