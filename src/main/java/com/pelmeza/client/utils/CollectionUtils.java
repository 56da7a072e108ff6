/*
 * Null-safe emptiness check in which a null collection counts as empty.
 */
package com.pelmeza.client.utils;

import java.util.Collection;

public abstract class CollectionUtils {
    public static final boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
