/*
 * Holds a path with two flags and StorageManager.getAvailableGb for that path, computed once at
 * construction.
 */
package com.pelmeza.client

class CachedPathInfo constructor(val path: String, val isLocal: Boolean, val isComplete: Boolean) {
    val fileSize = StorageManager.getAvailableGb(path)
}
