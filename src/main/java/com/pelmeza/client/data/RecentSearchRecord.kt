/*
 * One recent search, holding free text and a publication, either of which may be null.
 */
package com.pelmeza.client.data

data class RecentSearchRecord(
    val text: String?,
    val publication: RecentPublication?
)
