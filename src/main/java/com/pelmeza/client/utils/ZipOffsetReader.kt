package com.pelmeza.client.utils

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.util.zip.ZipException

/**
 * Reads where each entry of a zip file starts, from the zip's central directory, without reading the entries.
 * Every chunk read from the file is first passed to [decode] with its offset in the file (so a scrambled zip can
 * be read: see ScrambledZipIndex).
 */
object ZipOffsetReader {
    private const val END_OF_CENTRAL_DIRECTORY_SIGNATURE = 0x06054b50
    private const val CENTRAL_FILE_HEADER_SIGNATURE = 0x02014b50
    private const val END_OF_CENTRAL_DIRECTORY_SIZE = 22
    private const val MAX_COMMENT_SIZE = 0xFFFF

    /** Map of entry name to the offset of its local file header in [file]. */
    @Throws(IOException::class)
    fun readEntryOffsets(file: File, decode: (ByteArray, Long) -> Unit): Map<String, Int> {
        RandomAccessFile(file, "r").use { raf ->
            val length = raf.length()
            if (length < END_OF_CENTRAL_DIRECTORY_SIZE) throw ZipException("not a zip file: $file")

            // the end of central directory record is in the last 22 + comment bytes
            val tailSize = minOf(length, (END_OF_CENTRAL_DIRECTORY_SIZE + MAX_COMMENT_SIZE).toLong()).toInt()
            val tailStart = length - tailSize
            val tail = readChunk(raf, tailStart, tailSize, decode)
            val tailBuffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
            var eocd = tailSize - END_OF_CENTRAL_DIRECTORY_SIZE
            while (eocd >= 0 && tailBuffer.getInt(eocd) != END_OF_CENTRAL_DIRECTORY_SIGNATURE) eocd--
            if (eocd < 0) throw ZipException("no end of central directory in $file")

            val entryCount = tailBuffer.getShort(eocd + 10).toInt() and 0xFFFF
            val directorySize = tailBuffer.getInt(eocd + 12).toLong() and 0xFFFFFFFFL
            val directoryOffset = tailBuffer.getInt(eocd + 16).toLong() and 0xFFFFFFFFL
            if (directoryOffset + directorySize > length) throw ZipException("bad central directory in $file")

            val directory = ByteBuffer.wrap(readChunk(raf, directoryOffset, directorySize.toInt(), decode))
                .order(ByteOrder.LITTLE_ENDIAN)
            val offsets = LinkedHashMap<String, Int>(entryCount)
            var position = 0
            repeat(entryCount) {
                if (directory.getInt(position) != CENTRAL_FILE_HEADER_SIGNATURE) {
                    throw ZipException("bad central directory entry at $position in $file")
                }
                val nameLength = directory.getShort(position + 28).toInt() and 0xFFFF
                val extraLength = directory.getShort(position + 30).toInt() and 0xFFFF
                val commentLength = directory.getShort(position + 32).toInt() and 0xFFFF
                val localHeaderOffset = directory.getInt(position + 42)
                val name = String(directory.array(), position + 46, nameLength, StandardCharsets.UTF_8)
                offsets[name] = localHeaderOffset
                position += 46 + nameLength + extraLength + commentLength
            }
            return offsets
        }
    }

    private fun readChunk(raf: RandomAccessFile, offset: Long, size: Int, decode: (ByteArray, Long) -> Unit): ByteArray {
        val buf = ByteArray(size)
        raf.seek(offset)
        raf.readFully(buf)
        decode(buf, offset)
        return buf
    }
}
