package com.pelmeza.client.mylibrary

import android.content.res.Resources
import app.resources.StringIds

/**
 * Enum defining sort options for the different tabs in MyLibrary screen.
 * Contains both the sort factory type value and UI resource names.
 */
enum class MyLibrarySortType(
    val sortFactoryType: Int
) {
    /**
     * Values are not contiguous and 6 is unused. BOOKMARK_TITLE has ordinal 5 but value 7, so
     * never derive values from ordinal.
     */
    ISSUE_LATEST(1),
    ISSUE_TITLE(2),
    ISSUE_TITLE_DESC(3),
    ISSUE_RECENTLY_READ(4),
    BOOKMARK_LAST_CREATED(5),
    BOOKMARK_TITLE(7),
    BOOKMARK_TITLE_DESC(8),
    /**
     * Shows the same title as ISSUE_RECENTLY_READ.
     */
    ISSUE_RECENTLY_READ_NO_FILTER(9),
    ;

    /**
     * Returns the localized title of the enum value.
     */
    fun getLocalizedTitle(resources: Resources): String {
        // With no else branch, a new constant won't compile until it has a title. Ascending and
        // descending titles are shared by issue and bookmark sorts.
        return when (this) {
            ISSUE_LATEST -> resources.getString(StringIds.str_new_arrivals)
            ISSUE_TITLE -> resources.getString(StringIds.str_title_asc)
            ISSUE_TITLE_DESC -> resources.getString(StringIds.str_title_desc)
            ISSUE_RECENTLY_READ -> resources.getString(StringIds.str_recently_read)
            BOOKMARK_LAST_CREATED -> resources.getString(StringIds.str_latest)
            BOOKMARK_TITLE -> resources.getString(StringIds.str_title_asc)
            BOOKMARK_TITLE_DESC -> resources.getString(StringIds.str_title_desc)
            ISSUE_RECENTLY_READ_NO_FILTER -> resources.getString(StringIds.str_recently_read)
        }
    }
}
