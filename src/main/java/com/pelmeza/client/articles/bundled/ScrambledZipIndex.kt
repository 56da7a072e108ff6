package com.pelmeza.client.articles.bundled

import com.pelmeza.client.utils.ZipOffsetReader
import java.io.File
import scrambling.ScrambledInputStream

object ScrambledZipIndex {
    /**
     * Map of file name (relative to the root of the zip) to offset from the start of the scrambled zip file to
     * the corresponding zip entry.
     */
    fun indexEntries(file: File, key: String): Map<String, Int> {
        // Each chunk the reader hands back is unscrambled with the key and its position in the
        // file.
        return ZipOffsetReader.readEntryOffsets(file) { buf, offset ->
            writeChunk(key, buf, offset.toInt())
        }
    }

    private fun writeChunk(key: String, buf: ByteArray, offset: Int) {
        ScrambledInputStream.unscrambleChunk(buf, offset, key)
    }
}
