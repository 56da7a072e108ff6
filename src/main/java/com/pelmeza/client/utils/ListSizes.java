package com.pelmeza.client.utils;

import java.util.List;

/**
 * Returns the size of a list, or null when the list itself is null.
 */
public abstract class ListSizes {
    public static final Integer sizeOrNull(List list) {
        // Boxed, so callers can tell a null list from an empty one (0).
        return list != null ? list.size() : null;
    }
}
