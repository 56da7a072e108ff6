/*
 * Nullable playlist fields; Gson's SerializedName maps the image_url and playlist_url keys to
 * camelCase properties.
 */
package com.pelmeza.client.contentgate.protocol

import com.google.gson.annotations.SerializedName

data class Playlist(
    val id: String? = null,
    val title: String? = null,
    val metadata: Metadata? = null,
    @SerializedName("image_url")
    val imageUrl: String? = null,
    @SerializedName("playlist_url")
    val playlistUrl: String? = null
)
