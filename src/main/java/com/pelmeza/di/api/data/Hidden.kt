/*
 * One hidden entry wrapping a BaseContent, listed inside a Blacklist.
 */
package com.pelmeza.di.api.data

data class Hidden(val content: BaseContent)
