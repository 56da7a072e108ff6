package com.pelmeza.client.audio.nextaudiorepository

import com.google.gson.annotations.SerializedName

/** The audio playing now, as sent to the back-end to get what plays next. */
data class CurrentAudio(
    val type: SessionType,
    val id: String,
    @SerializedName("issue_id") val issueId: String,
)
