package com.pelmeza.client.utils

import java.io.IOException
import java.io.InputStream

object StreamSkipper {
    /** Skips [count] bytes of [stream]; false if the stream ended first. */
    @Throws(IOException::class)
    fun skipBytes(stream: InputStream, count: Int): Boolean {
        var remaining = count.toLong()
        while (remaining > 0) {
            val skipped = stream.skip(remaining)
            if (skipped > 0) {
                remaining -= skipped
            } else if (stream.read() == -1) {
                return false
            } else {
                remaining--
            }
        }
        return true
    }
}
