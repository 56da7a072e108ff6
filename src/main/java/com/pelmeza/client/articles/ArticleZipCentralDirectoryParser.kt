package com.pelmeza.client.articles

import com.pelmeza.client.utils.ZipOffsetReader
import scrambling.ScrambledInputStream
import java.io.File

/**
 * Each chunk is unscrambled with the key and its file offset before entries are read.
 */
object ArticleZipCentralDirectoryParser {
    /**
     * @return the file names from the zip central directory, mapped to their offsets.
     */
    fun getFilesAndOffsets(file: File, key: String): Map<String, Int> =
        ZipOffsetReader.readEntryOffsets(file) { data, offset -> ScrambledInputStream.unscrambleChunk(data, offset.toInt(), key) }
}
