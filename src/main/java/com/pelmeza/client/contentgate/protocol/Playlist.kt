package com.pelmeza.client.contentgate.protocol

import T4.c_2

data class Playlist(
    val id: String? = null,
    val title: String? = null,
    val metadata: Metadata? = null,
    @c_2("image_url")
    val imageUrl: String? = null,
    @c_2("playlist_url")
    val playlistUrl: String? = null
)
