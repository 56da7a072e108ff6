package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * Holds the bookmarks; the list is null until something assigns it.
 */
public class BookmarkList {
    /**
     * List of page [bookmarks](@ref Bookmark).
     */
    public List<Bookmark> bookmarks;
}
