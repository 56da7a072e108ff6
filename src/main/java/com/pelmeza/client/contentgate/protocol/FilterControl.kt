/*
 * Named filter with id, title, info and option list; every field may be null.
 */
package com.pelmeza.client.contentgate.protocol

data class FilterControl(
    val name: String?,
    val id: String?,
    val options: List<FilterControlOption>?,
    val title: String?,
    val info: String?
)
