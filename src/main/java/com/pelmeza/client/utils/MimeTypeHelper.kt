package com.pelmeza.client.utils

import android.webkit.MimeTypeMap

object MimeTypeHelper {
    fun getMimeType(path: String): String? {
        val ext = MimeTypeMap.getFileExtensionFromUrl(path)
        if (ext.isNullOrEmpty()) {
            reportThrowable(AssertionError("unknown ext for $path"))
            return null
        }

        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: run {
            reportError(AssertionError("unknown mime for $ext"))
            return null
        }
    }
}
