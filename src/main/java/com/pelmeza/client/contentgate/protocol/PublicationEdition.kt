/*
 * Pairs a nullable title with an edition id and makes the pair Parcelable, so Android can pass it
 * between components.
 */
package com.pelmeza.client.contentgate.protocol

import android.os.Parcel
import android.os.Parcelable

data class PublicationEdition(
    val title: String?,
    val edition_id: String?
):Parcelable {
    companion object CREATOR : Parcelable.Creator<PublicationEdition> {
        /**
         * Reads title and then edition_id, the order writeToParcel writes them; swapping either
         * side would mix up the two fields.
         */
        override fun createFromParcel(parcel: Parcel): PublicationEdition {
            return PublicationEdition(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PublicationEdition?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(title)
            writeString(edition_id)
        }
    }
}
