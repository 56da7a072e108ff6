/*
 * Collects the code paths that a reader start passes through, possibly from several threads, and
 * whether the start has finished. The paths come out as one sorted string joined with pipes.
 */
package com.pelmeza.client.activity

import java.util.concurrent.atomic.AtomicBoolean

class StartReaderTracking(
    val startTime: Long,
) {
    private val finished = AtomicBoolean(false)

    enum class CodePath(val str: String) {
        Response("response"),
        Offline("offline"),
        DatabaseRead("db-read"),
        RemoveOldFiles("rm-old-files"),
        RemoveOldArticles("rm-old-articles"),
    }

    private val codePaths = mutableListOf<String>()
    private val lock = Any()

    fun addCodePath(codePath: CodePath): StartReaderTracking {
        synchronized(lock) {
            codePaths.add(codePath.str)
        }
        return this
    }

    fun joinCodePaths(): String {
        return synchronized(lock) {
            // Sorting makes the result independent of insertion order. For example, adding
            // Response then Offline gives "offline|response". Duplicates are kept.
            codePaths.sort()
            codePaths.joinToString("|")
        }
    }

    fun markFinished() {
        finished.set(true)
    }

    fun isFinished() = finished.get()
}
