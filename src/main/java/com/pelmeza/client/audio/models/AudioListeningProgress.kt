/*
 * Records how far a profile has listened to an audio URL and converts it to and from a Bundle with
 * the same four keys. It is also Parcelable through the Parcelize-generated implementation.
 */
package com.pelmeza.client.audio.models

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AudioListeningProgress(
    val profileId: String,
    val audioUrl: String,
    val listeningProgress: Double,
    val timeStamp: Long,
) : Parcelable {
    companion object {
        /**
         * Returns null when either string is absent, while a missing progress or timestamp reads
         * as 0.
         */
        fun fromBundle(bundle: Bundle): AudioListeningProgress? {
            return AudioListeningProgress(
                profileId = bundle.getString("profileId") ?: return null,
                audioUrl = bundle.getString("audioUrl") ?: return null,
                listeningProgress = bundle.getDouble("listeningProgress"),
                timeStamp = bundle.getLong("timeStamp"),
            )
        }
    }

    fun toBundle(): Bundle {
        return Bundle().apply {
            putString("profileId", profileId)
            putString("audioUrl", audioUrl)
            putDouble("listeningProgress", listeningProgress)
            putLong("timeStamp", timeStamp)
        }
    }
}
