/*
 * Maps a path or URL to a MIME type by its file extension. Reports an AssertionError and returns
 * null when the extension is empty or unknown.
 */
package com.pelmeza.client.utils

import android.webkit.MimeTypeMap
import com.pelmeza.client.utils.ErrorReporter.reportError
import com.pelmeza.client.utils.ErrorReporter.reportThrowable

object MimeTypeHelper {
    fun getMimeType(path: String): String? {
        val ext = MimeTypeMap.getFileExtensionFromUrl(path)
        if (ext.isNullOrEmpty()) {
            reportThrowable(AssertionError("unknown ext for $path"))
            return null
        }

        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: run {
            reportError(AssertionError("unknown mime for $ext"))
            // Returns from getMimeType itself, not just the run block.
            return null
        }
    }
}
