/*
 * Maps each entry name in a zip file to its local header offset by reading only two regions: the
 * file tail, where the end of central directory record is searched for, and the central directory
 * that this record points to. Each region is read into memory and passed with its file offset to
 * the optional byteAction callback. It is then parsed with little-endian reads. Zip64 archives,
 * split archives and corrupt headers are rejected with exceptions.
 */
package com.pelmeza.client.utils

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.util.zip.ZipException
import kotlin.math.max

/**
 * Provides quick access to the local header offsets of the entries in a Zip file
 * by reading only its central directory.
 */
object ZipCentralDirectoryReader {

    // Size limits of the chunk searched for the end of central directory record
    private const val EOCD_MIN_SIZE = 22
    private const val EOCD_MAX_SIZE = 65558

    private const val END_CENTRAL_DIR_SIGNATURE = 0x06054b50
    private const val CENTRAL_DIR_HEADER_SIGNATURE = 0x02014b50

    fun readEntryOffsets(zipFile: File, byteAction: ((ByteArray, Int) -> Unit)?): Map<String, Int> {
        // The file is opened read-only, and use closes it even when parsing throws.
        return RandomAccessFile(zipFile, "r").use { file ->
            val eocd = findEndRecord(readEndOfCentralDirectory(file, byteAction))
            val centralDirectory = readCentralDirectory(file, eocd, byteAction)
            parseCentralDirectoryEntries(centralDirectory, eocd.entryCount)
        }
    }

    /**
     * Reads the tail of the file that may hold the `end of central directory` record.
     */
    private fun readEndOfCentralDirectory(
        file: RandomAccessFile,
        byteAction: ((ByteArray, Int) -> Unit)?
    ): ByteArray {
        val fileLength = file.length()
        // Lengths beyond the Int range cannot be handled by the Int offsets used throughout.
        if (fileLength > Int.MAX_VALUE) throw Zip64NotSupportedException()
        val length = fileLength.toInt()
        // Reads at most the last EOCD_MAX_SIZE bytes: a 100-byte file is read whole from offset 0,
        // while a 100000-byte file is read from offset 34442.
        val offset = max(0, length - EOCD_MAX_SIZE)
        file.seek(offset.toLong())
        val data = ByteArray(length - offset)
        file.readFully(data)
        byteAction?.invoke(data, offset)
        return data
    }

    private fun readCentralDirectory(
        file: RandomAccessFile,
        eocd: EndOfCentralDirectory,
        byteAction: ((ByteArray, Int) -> Unit)?
    ): ByteArray {
        val data = ByteArray(eocd.centralDirectorySize)
        file.seek(eocd.centralDirectoryOffset.toLong())
        file.readFully(data)
        byteAction?.invoke(data, eocd.centralDirectoryOffset)
        return data
    }

    /**
     * Parse the `end of central directory` record from the given chunk of data.
     */
    private fun findEndRecord(data: ByteArray): EndOfCentralDirectory {
        if (data.size > EOCD_MAX_SIZE || data.size < EOCD_MIN_SIZE) {
            throw ZipException("incorrect size")
        }

        // Searches backwards from the last index where a 22-byte record still fits, for example
        // index 78 in a 100-byte tail, so the match nearest the end of the file wins.
        for (i in data.size - EOCD_MIN_SIZE downTo 1) {
            if (readInt(data, i) == END_CENTRAL_DIR_SIGNATURE) {
                val diskNumber = readShort(data, i + 4)
                val diskWithCentralDir = readShort(data, i + 6)
                val numEntries = readShort(data, i + 8)
                val totalNumEntries = readShort(data, i + 10)
                val centralDirSize = readInt(data, i + 12)
                val centralDirOffset = readInt(data, i + 16)

                // A size or offset field with all bits set, read here as -1, marks a Zip64
                // archive.
                if (centralDirSize == -0x1 || centralDirOffset == -0x1) {
                    throw Zip64NotSupportedException()
                }

                // Only single-disk archives are accepted: both disk numbers must be 0, and the
                // entry count on this disk must equal the total.
                if (diskNumber.toInt() != 0 ||
                    diskWithCentralDir.toInt() != 0 ||
                    numEntries != totalNumEntries
                ) {
                    throw SplitZipNotSupportedException()
                }

                return EndOfCentralDirectory(centralDirOffset.toInt(), centralDirSize.toInt(), numEntries)
            }
        }

        throw ZipException("invalid zip file")
    }

    private class EndOfCentralDirectory(
        val centralDirectoryOffset: Int,
        val centralDirectorySize: Int,
        val entryCount: Short
    )

    /**
     * Parses zip entries out of the central directory, mapping each entry name
     * to the offset of its local header.
     */
    private fun parseCentralDirectoryEntries(data: ByteArray, entryCount: Short): Map<String, Int> {
        val out = mutableMapOf<String, Int>()
        var offset = 0

        /**
         * Headers lie back to back. Each one is 46 fixed bytes followed by the name, extra field
         * and comment, and their lengths move offset to the next header. A signature mismatch
         * means the declared count or lengths do not fit the data.
         */
        for (i in entryCount downTo 1) {
            // Read variable-sized central directory file header.
            if (readInt(data, offset) != CENTRAL_DIR_HEADER_SIGNATURE) {
                throw CorruptZipException()
            }

            val extraLength = readShort(data, offset + 30).toInt()
            val commentByteCount = readShort(data, offset + 32).toInt()
            val compressedSize = readInt(data, offset + 20)
            val uncompressedSize = readInt(data, offset + 24)
            val nameLength = readShort(data, offset + 28).toInt()
            val localHeaderRelOffset = readInt(data, offset + 42)

            if (localHeaderRelOffset == -0x1 || uncompressedSize == -0x1 || compressedSize == -0x1) {
                throw Zip64NotSupportedException()
            }

            val charset = Charset.forName("UTF-8")
            // Names are decoded as UTF-8; a repeated name keeps the offset of its last occurrence.
            val name = String(data, offset + 46, nameLength, charset)
            out[name] = localHeaderRelOffset
            offset += 46 +
                    nameLength +
                    extraLength +
                    commentByteCount
        }
        return out
    }

    private fun readInt(data: ByteArray, startIndex: Int) =
        wrapLittleEndian(data, startIndex, 4).int

    private fun readShort(data: ByteArray, startIndex: Int) =
        wrapLittleEndian(data, startIndex, 2).short

    /**
     * Wrapping sets the buffer position to startIndex, so the relative int and short reads start
     * there. If fewer than length bytes remain in the array, wrap throws
     * IndexOutOfBoundsException.
     */
    private fun wrapLittleEndian(data: ByteArray, startIndex: Int, length: Int): ByteBuffer =
        ByteBuffer.wrap(data, startIndex, length).order(ByteOrder.LITTLE_ENDIAN)
}
