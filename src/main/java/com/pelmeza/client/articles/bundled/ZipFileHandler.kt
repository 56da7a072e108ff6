/*
 * Opens single entries of a scrambled zip archive without unscrambling the whole file. An index of
 * entry offsets is built once, at construction. Each openEntry call then opens a new
 * FileInputStream, skips to that entry's offset, wraps it in an unscrambling stream and reads the
 * entry through ZipInputStream.
 */
package com.pelmeza.client.articles.bundled

import com.pelmeza.client.utils.StreamSkipper
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipException
import java.util.zip.ZipInputStream
import scrambling.ScrambledInputStream

class ZipFileHandler(private val scrambledZipFilePath: String, private val key: String) {
    /**
     * Built eagerly, so constructing a handler reads the archive; names missing from this map make
     * openEntry return null.
     */
    private val entries =
        ScrambledZipIndex.indexEntries(file = File(scrambledZipFilePath), key)

    /**
     * Returns an InputStream for the unzipped and unscrambled data for the file named by [fileName] within the
     * scrambled zip file.
     * @throws IOException
     */
    @Throws(IOException::class)
    fun openEntry(fileName: String): InputStream? {
        return entries[fileName]?.let { offset ->

            val fileInputStream = FileInputStream(File(scrambledZipFilePath))

            if (!StreamSkipper.skipBytes(fileInputStream, offset)) {
                throw IOException("Could not skip for $fileName, this should never happen")
            }

            // Given the same offset that was skipped, so unscrambling starts at that point in the
            // file.
            val scrambledInputStream = ScrambledInputStream(
                fileInputStream,
                key,
                offset.toLong(),
            )

            val zipInputStream = ZipInputStream(scrambledInputStream)

            // Checks that the local header at the offset names the requested file, so a wrong
            // index fails here instead of returning another entry's data.
            if (zipInputStream.getNextEntry().getName() != fileName) {
                throw ZipException("offset to $fileName was wrong")
            }

            zipInputStream
        }
    }

    override fun toString() =
        "ZipFileHandler(scrambledZipFilePath='$scrambledZipFilePath')"
}
