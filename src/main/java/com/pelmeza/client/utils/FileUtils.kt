/*
 * Deletes a file or a whole directory tree depth-first, because a directory can only be removed
 * once it is empty.
 */
package com.pelmeza.client.utils

import java.io.File

object FileUtils {
    @Suppress("LoopWithTooManyJumpStatements", "ReturnCount")
    fun deleteRecursively(directoryOrFile: File): Boolean {
        var wasDeletedAllFiles = true

        if (directoryOrFile.isDirectory) {
            for (files in directoryOrFile.listFiles()) {
                if (!deleteRecursively(files)) {
                    wasDeletedAllFiles = false
                }
            }
        }
        // Deletion continues past failed children; the result is true only if every file,
        // including this one, was deleted.
        return directoryOrFile.delete() && wasDeletedAllFiles
    }
}
