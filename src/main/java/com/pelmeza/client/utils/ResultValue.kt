package com.pelmeza.client.utils

/**
 * A tracking hit handed to a [ResultListener]: the hit's parameters as the tracker sends them.
 */
abstract class ResultValue {

    abstract val params: Map<String, String>

    override fun toString(): String {
        val sb = StringBuilder()
        for ((key, value) in params.toSortedMap()) {
            sb.append("  " + key + ": " + value + "\n")
        }
        return sb.toString()
    }
}
