/*
 * Filter option; selected is its only mutable field, and both flags default false.
 */
package com.pelmeza.client.contentgate.protocol

data class FilterControlOption(
    var selected: Boolean = false,
    val key: String?,
    val text: String?,
    val no_content: Boolean = false
)
