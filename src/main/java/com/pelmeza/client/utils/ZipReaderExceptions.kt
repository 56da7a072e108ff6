package com.pelmeza.client.utils

import java.util.zip.ZipException

/** Thrown by [ZipCentralDirectoryReader] for a zip that needs Zip64 (a file or entry of 4 GB or more). */
class Zip64NotSupportedException : ZipException("Zip64 is not supported")

/** Thrown by [ZipCentralDirectoryReader] for a zip split over several disks. */
class SplitZipNotSupportedException : ZipException("split zip files are not supported")

/** Thrown by [ZipCentralDirectoryReader] when a central directory entry lacks its header signature. */
class CorruptZipException : ZipException("corrupt central directory")
