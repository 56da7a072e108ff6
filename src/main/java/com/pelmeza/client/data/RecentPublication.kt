/*
 * A publication from recent history; its id and title may both be null.
 */
package com.pelmeza.client.data

data class RecentPublication(
    val id: String?,
    val title: String?
)
