/*
 * Holds a list of Bookmark entries under the field name bookmarks.
 */
package com.pelmeza.di.api.data

data class BookmarksList(val bookmarks: List<Bookmark>)
