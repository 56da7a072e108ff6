/*
 * Holds the text and link for a user survey prompt and lets it travel between Android components
 * as a Parcelable. writeToParcel writes the five strings in declaration order and CREATOR reads
 * them back in that same order, so the two must change together.
 */
package com.pelmeza.client.parseddata

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class UserSurveyData(val header: String,
                          val description: String,
                          val acceptText: String,
                          val declineText: String,
                          val url: String) : Parcelable {

    fun getUri(): Uri {
        return Uri.parse(url)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(header)
        writeString(description)
        writeString(acceptText)
        writeString(declineText)
        writeString(url)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UserSurveyData> = object : Parcelable.Creator<UserSurveyData> {
            // The non-null assertions throw if the parcel runs out before five strings are read or
            // a slot holds null.
            override fun createFromParcel(source: Parcel): UserSurveyData =
                    UserSurveyData(
                            source.readString()!!,
                            source.readString()!!,
                            source.readString()!!,
                            source.readString()!!,
                            source.readString()!!
                    )

            override fun newArray(size: Int): Array<UserSurveyData?> = arrayOfNulls(size)
        }
    }
}
