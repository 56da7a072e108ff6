package com.pelmeza.client.audio

import android.os.Parcel
import android.os.Parcelable
import dev.drewhamilton.poko.Poko

@Poko
class AudioListeningProgress(
    val profileId: String,
    val audioUrl: String,
    /**
     * [listeningProgress] of value 0.0 corresponds to position=0ms
     * [listeningProgress] of value 0.5 corresponds to position=duration*0.5
     * [listeningProgress] of value 1.0 corresponds to position=duration
     */
    val listeningProgress: Double,
    val timeStamp: Long
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioListeningProgress> = ParcelCreator()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(profileId)
        out.writeString(audioUrl)
        out.writeDouble(listeningProgress)
        out.writeLong(timeStamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ParcelCreator : Parcelable.Creator<AudioListeningProgress> {
        override fun createFromParcel(parcel: Parcel): AudioListeningProgress {
            return AudioListeningProgress(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readLong()
            )
        }

        override fun newArray(i: Int): Array<AudioListeningProgress?> {
            return arrayOfNulls(i)
        }
    }
}
