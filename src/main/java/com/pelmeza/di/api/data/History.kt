/*
 * One history entry: a BaseContent with its timestamp as a raw string.
 */
package com.pelmeza.di.api.data

data class History(val content: BaseContent, val timestamp: String)
