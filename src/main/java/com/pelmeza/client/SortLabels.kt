package com.pelmeza.client

import android.content.res.Resources

/**
 * The sort orders of the publication lists: 1 latest (the list's own order), 2 title A–Z, 3 title Z–A
 * (as DatabaseHelper.getList orders them).
 */
object SortLabels {

    /** The sort order's key, as sent with list requests and used in their cache keys. */
    @JvmStatic
    fun getLabel(sortOrder: Int): String = when (sortOrder) {
        2 -> "title_asc"
        3 -> "title_desc"
        else -> "latest"
    }

    /** The sort order's name shown to the user. */
    @JvmStatic
    fun getLabel(sortOrder: Int, resources: Resources): String = resources.getString(
        when (sortOrder) {
            2 -> R.string.str_title_asc
            3 -> R.string.str_title_desc
            else -> R.string.str_latest
        }
    )
}
