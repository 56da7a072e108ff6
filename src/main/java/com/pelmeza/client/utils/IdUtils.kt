package com.pelmeza.client.utils

/**
 * The id as the content protocol compares it: trimmed, and null when there is none.
 */
fun String?.toIdString(): String? = this?.trim()?.takeIf { it.isNotEmpty() }
