/*
 * Pairs each publication kind with a numeric id and a path segment, and fromId returns null for an
 * unknown id.
 */
package com.pelmeza.client

enum class PublicationType(val id: Int, val path: String) {
    Magazines(1, "magazines"),
    Newspapers(2, "newspapers");

    companion object Factory {
        fun fromId(id: Int): PublicationType? {
            return when (id) {
                Magazines.id -> Magazines
                Newspapers.id -> Newspapers
                else -> null
            }
        }
    }
}
