package files

import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path

internal open class DirectoryGlob {
    /**
     * Matches entry names, subdirectories included, without recursing. Order is not sorted, and
     * use closes the stream even if listing throws.
     */
    companion object {
        /**
         * Returns a list of paths for files in the specified directory that match the given glob pattern.
         *
         * @receiver The directory to search in.
         * @param glob The glob pattern to use for filtering files. Defaults to "*" (any sequence of characters).
         * @return A list of paths for files in the specified directory that match the given glob pattern.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun Path.listGlob(
            glob: String = "*"
        ): List<Path> = Files.newDirectoryStream(this, glob).use { it.toList() }
    }
}
