package com.pelmeza.client

import android.net.Uri
import api.ContentApi
import com.pelmeza.client.data.ContentReference
import com.pelmeza.client.utils.MonitoringException

/**
 * Reads the link the app was opened with (kept by [PelmezaClient]) before the start flow hands it to the main screen:
 * a short share link ("https://share.magazine-app.example/s/{country}!{code}", see [ShareManager]) is decoded by the
 * server into the link it stands for; the links [ContentReference.fromUri] reads stay as they are.
 */
class ShareLinkParser {
    suspend fun resolve(link: Uri, api: ContentApi?): Uri {
        val short = ContentReference.fromUri(link) == null && ShareManager().parseShareUrl(link.toString()) != null
        if (api == null || !short) return link
        return try {
            api.decodeSharedUrl(link.lastPathSegment!!).url?.let { Uri.parse(it) } ?: link
        } catch (e: Exception) {
            MonitoringException(e).report()
            link
        }
    }
}
