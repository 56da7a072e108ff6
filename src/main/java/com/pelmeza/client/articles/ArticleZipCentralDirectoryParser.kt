package com.pelmeza.client.articles

import com.pelmeza.client.utils.ZipUtils
import zip.ZipChunkParser
import java.io.File

object ArticleZipCentralDirectoryParser {
    /**
     * @return the file names from the zip central directory, mapped to their offsets.
     */
    fun getFilesAndOffsets(file: File, key: String): Map<String, Int> =
        ZipUtils.readCentralDirectory(file) { data, offset -> ZipChunkParser.decodeChunk(data, offset, key) }
}
