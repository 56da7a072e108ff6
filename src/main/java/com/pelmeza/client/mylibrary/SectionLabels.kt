/*
 * Resolves the localized text a library section screen shows for its title, edit mode, sorting,
 * removal prompts and removal confirmations. The sealed base reads a few shared labels from the
 * given Resources, and each of the seven subclasses fills in the abstract per-section labels for
 * one section. Every property is a val initialized at construction, so its getString lookup
 * happens once, eagerly, and the text stays tied to the configuration of the Resources passed in;
 * a new instance is needed to pick up a locale change. The two count-taking functions are the
 * exception: where they format text, they call getString on each call. Labels a section does not
 * use are empty strings rather than null, except titleOverride, which may be null.
 */
package com.pelmeza.client.mylibrary

import android.content.res.Resources
import app.resources.StringIds

/**
 * SectionLabels - section-specific strings
 *
 * Provides labels for header text, buttons, messages, etc.
 */
sealed class SectionLabels(resources: Resources) {
    // Common labels (same across all sections)
    val cancelText: String = resources.getString(StringIds.cancel)
    /**
     * Resolved in the base constructor from the constructor parameter, before any subclass
     * initializer runs, so these common labels are set by the time subclass properties are.
     */
    val selectAllText: String = resources.getString(StringIds.select_all)
    val unselectAllText: String = resources.getString(StringIds.unselect_all)
    /**
     * Reads the same string id as cancelText, so the two properties always hold identical text.
     */
    val cancelLabel: String = resources.getString(StringIds.cancel)

    // Section-specific labels (vary by section type)
    abstract val sectionName: String
    /**
     * Every subclass supplies each abstract member. RecentlyReadLabels and BlacklistedLabels give
     * an empty string for the ones their section does not use, so callers get empty text, not
     * null.
     */
    abstract val titleLabel: String
    abstract val editTitleLabel: String
    abstract val editLabel: String
    abstract val sortByLabel: String
    abstract val removeLabel: String
    abstract val removePageLabel: String
    abstract val removePagesLabel: String
    abstract val removeAllLabel: String
    /**
     * count is passed to getString as a format argument, so it fills a placeholder in the string.
     * No plural form is chosen, since getQuantityString is not used; for example, count 3 yields
     * the same resource text with 3 substituted, and count 1 uses that same text.
     */
    abstract fun getRemoveAllNumberedLabel(count: Int): String
    /**
     * Uses the same formatting as getRemoveAllNumberedLabel, applied to the multiple-selection
     * string. Subclasses that do not support it return an empty string without reading resources.
     */
    abstract fun getRemoveMultipleLabel(count: Int): String
    abstract val removeActionLabel: String
    abstract val removedMessage: String
    abstract val someRemovedMessage: String
    abstract val allRemovedMessage: String
    /**
     * The subclasses use all three states: null for Bookmarks, Downloaded, RecentlyRead and
     * Crosswords, a resource string for Favourites and SavedArticles, and an empty string for
     * Blacklisted. A caller that checks only for null will treat Blacklisted as having an
     * override.
     */
    abstract val titleOverride: String?

    // Bookmarks labels
    class BookmarksLabels(private val resources: Resources) : SectionLabels(resources) {
        // A fixed literal rather than a resource lookup, so unlike the labels below it is the same
        // in every locale.
        override val sectionName: String = "Bookmarks"
        override val titleLabel: String = resources.getString(StringIds.str_bookmarks)
        override val editTitleLabel: String = resources.getString(StringIds.edit_bookmarks)
        override val editLabel: String = resources.getString(StringIds.edit)
        override val sortByLabel: String = resources.getString(StringIds.str_sort_by)
        override val removeLabel: String = resources.getString(StringIds.remove)
        override val removePageLabel: String = resources.getString(StringIds.remove_page_from_bookmarks)
        override val removePagesLabel: String = resources.getString(StringIds.remove_pages_from_bookmarks)
        override val removeAllLabel: String = resources.getString(StringIds.remove_all_pages_from_bookmarks)
        // The count reaches the text only as a format argument, so zero or a negative count is
        // formatted like any other value.
        override fun getRemoveAllNumberedLabel(count: Int): String = resources.getString(StringIds.remove_all_numbered, count)
        override fun getRemoveMultipleLabel(count: Int): String = resources.getString(StringIds.remove_multiple, count)
        override val removeActionLabel: String = resources.getString(StringIds.remove)
        override val removedMessage: String = resources.getString(StringIds.page_removed_from_bookmarks)
        override val someRemovedMessage: String = resources.getString(StringIds.pages_removed_from_bookmarks)
        override val allRemovedMessage: String = resources.getString(StringIds.all_pages_removed_from_bookmarks)
        // Null here, so this section has no title override.
        override val titleOverride: String? = null

        // Bookmarks-specific
        private val findContentLabel: String = resources.getString(StringIds.find_bookmarked_content)
    }

    // Favourites labels
    class FavouritesLabels(private val resources: Resources) : SectionLabels(resources) {
        override val sectionName: String = "Favourites"
        override val titleLabel: String = resources.getString(StringIds.str_favourites)
        override val editTitleLabel: String = resources.getString(StringIds.edit_favourites)
        override val editLabel: String = resources.getString(StringIds.edit)
        override val sortByLabel: String = resources.getString(StringIds.str_sort_by)
        override val removeLabel: String = resources.getString(StringIds.remove)
        override val removePageLabel: String = resources.getString(StringIds.remove_title_from_favourites)
        override val removePagesLabel: String = resources.getString(StringIds.remove_titles_from_favourites)
        override val removeAllLabel: String = resources.getString(StringIds.remove_all_titles_from_favourites)
        override fun getRemoveAllNumberedLabel(count: Int): String = resources.getString(StringIds.remove_all_numbered, count)
        override fun getRemoveMultipleLabel(count: Int): String = resources.getString(StringIds.remove_multiple, count)
        override val removeActionLabel: String = resources.getString(StringIds.remove)
        override val removedMessage: String = resources.getString(StringIds.title_removed_from_favourites)
        override val someRemovedMessage: String = resources.getString(StringIds.some_titles_removed_from_favourites)
        override val allRemovedMessage: String = resources.getString(StringIds.all_titles_removed_from_favourites)
        /**
         * Unlike Bookmarks, this section reads its title override from resources.
         */
        override val titleOverride: String? = resources.getString(StringIds.removing_one_or_more_titles)

        // Favourites-specific
        private val findNextLabel: String = resources.getString(StringIds.find_next_favourite)
    }

    // Saved Articles labels
    class SavedArticlesLabels(private val resources: Resources) : SectionLabels(resources) {
        override val sectionName: String = "SavedArticles"
        override val titleLabel: String = resources.getString(StringIds.str_saved_articles)
        override val editTitleLabel: String = resources.getString(StringIds.edit_favourites)
        override val editLabel: String = resources.getString(StringIds.edit)
        override val sortByLabel: String = resources.getString(StringIds.str_sort_by)
        override val removeLabel: String = resources.getString(StringIds.remove)
        override val removePageLabel: String = resources.getString(StringIds.remove_title_from_favourites)
        override val removePagesLabel: String = resources.getString(StringIds.remove_titles_from_favourites)
        override val removeAllLabel: String = resources.getString(StringIds.remove_all_titles_from_favourites)
        override fun getRemoveAllNumberedLabel(count: Int): String = resources.getString(StringIds.remove_all_numbered, count)
        override fun getRemoveMultipleLabel(count: Int): String = resources.getString(StringIds.remove_multiple, count)
        override val removeActionLabel: String = resources.getString(StringIds.remove)
        override val removedMessage: String = resources.getString(StringIds.title_removed_from_favourites)
        override val someRemovedMessage: String = resources.getString(StringIds.some_titles_removed_from_favourites)
        override val allRemovedMessage: String = resources.getString(StringIds.all_titles_removed_from_favourites)
        /**
         * Set from the same string id as the FavouritesLabels override, so both sections show the
         * same override text.
         */
        override val titleOverride: String? = resources.getString(StringIds.removing_one_or_more_titles)

        // Saved Articles-specific
        private val findBookmarkedLabel: String = resources.getString(StringIds.find_bookmarked_content)
    }

    // Downloaded labels
    class DownloadedLabels(private val resources: Resources) : SectionLabels(resources) {
        override val sectionName: String = "Downloaded"
        override val titleLabel: String = resources.getString(StringIds.str_downloaded)
        override val editTitleLabel: String = resources.getString(StringIds.edit_downloaded)
        override val editLabel: String = resources.getString(StringIds.edit)
        override val sortByLabel: String = resources.getString(StringIds.str_sort_by)
        /**
         * This section reads delete string ids instead of remove ones for its remove-related
         * labels, including removeActionLabel below.
         */
        override val removeLabel: String = resources.getString(StringIds.delete)
        override val removePageLabel: String = resources.getString(StringIds.delete_issue_from_downloaded)
        override val removePagesLabel: String = resources.getString(StringIds.delete_issues_from_downloaded)
        override val removeAllLabel: String = resources.getString(StringIds.delete_all_issues_from_downloaded)
        /**
         * Uses its own delete_all and delete_multiple format strings. Most other sections use the
         * shared remove_all_numbered and remove_multiple strings, so here the count is formatted
         * into delete wording instead.
         */
        override fun getRemoveAllNumberedLabel(count: Int): String = resources.getString(StringIds.delete_all, count)
        override fun getRemoveMultipleLabel(count: Int): String = resources.getString(StringIds.delete_multiple, count)
        override val removeActionLabel: String = resources.getString(StringIds.delete)
        override val removedMessage: String = resources.getString(StringIds.issue_deleted_from_downloaded)
        override val someRemovedMessage: String = resources.getString(StringIds.issues_deleted_from_downloaded)
        override val allRemovedMessage: String = resources.getString(StringIds.all_issues_deleted_from_downloaded)
        override val titleOverride: String? = null

        // Downloaded-specific
        private val downloadHintLabel: String = resources.getString(StringIds.download_content_for_offline)
    }

    // Recently Read labels
    class RecentlyReadLabels(private val resources: Resources) : SectionLabels(resources) {
        override val sectionName: String = "RecentlyRead"
        override val titleLabel: String = resources.getString(StringIds.str_recently_read)
        override val editTitleLabel: String = ""  // Not applicable
        /**
         * Reads the remove_all string id, not edit, so the edit slot of this section shows
         * remove-all text.
         */
        override val editLabel: String = resources.getString(StringIds.remove_all)
        override val sortByLabel: String = ""  // Not applicable
        override val removeLabel: String = ""  // Not applicable
        override val removePageLabel: String = ""  // Not applicable
        override val removePagesLabel: String = ""  // Not applicable
        override val removeAllLabel: String = resources.getString(StringIds.remove_all_issues_from_recently_read)
        /**
         * Returns an empty string for every count and never reads resources.
         */
        override fun getRemoveAllNumberedLabel(count: Int): String = ""
        override fun getRemoveMultipleLabel(count: Int): String = ""
        /**
         * Still resolved from resources even though removeLabel is empty, so this section keeps an
         * action label.
         */
        override val removeActionLabel: String = resources.getString(StringIds.remove)
        override val removedMessage: String = ""  // Not applicable
        override val someRemovedMessage: String = ""  // Not applicable
        /**
         * This message and removeAllLabel are the only removal texts this section reads from
         * resources. The single and partial removal messages are empty.
         */
        override val allRemovedMessage: String = resources.getString(StringIds.all_issues_removed_from_recently_read)
        /**
         * Null here, so this section has no title override.
         */
        override val titleOverride: String? = null

        // Recently Read-specific
        private val infoLabel: String = ""  // Not applicable
    }

    // Crosswords labels (puzzles section)
    class CrosswordsLabels(private val resources: Resources) : SectionLabels(resources) {
        override val sectionName: String = "Crosswords"
        override val titleLabel: String = resources.getString(StringIds.str_crosswords)
        /**
         * The edit title and the remove labels and messages below come from puzzles string ids,
         * not from the bookmarks ones.
         */
        override val editTitleLabel: String = resources.getString(StringIds.edit_puzzles)
        override val editLabel: String = resources.getString(StringIds.edit)
        override val sortByLabel: String = resources.getString(StringIds.str_sort_by)
        override val removeLabel: String = resources.getString(StringIds.remove)
        override val removePageLabel: String = resources.getString(StringIds.remove_page_from_puzzles)
        override val removePagesLabel: String = resources.getString(StringIds.remove_pages_from_puzzles)
        override val removeAllLabel: String = resources.getString(StringIds.remove_all_pages_from_puzzles)
        /**
         * Shares the remove_all_numbered format with Bookmarks, Favourites and SavedArticles, so
         * the counted text matches theirs.
         */
        override fun getRemoveAllNumberedLabel(count: Int): String = resources.getString(StringIds.remove_all_numbered, count)
        override fun getRemoveMultipleLabel(count: Int): String = resources.getString(StringIds.remove_multiple, count)
        override val removeActionLabel: String = resources.getString(StringIds.remove)
        override val removedMessage: String = resources.getString(StringIds.page_removed_from_puzzles)
        override val someRemovedMessage: String = resources.getString(StringIds.pages_removed_from_puzzles)
        override val allRemovedMessage: String = resources.getString(StringIds.all_pages_removed_from_puzzles)
        override val titleOverride: String? = null

        // Crosswords-specific
        private val infoLabel: String = resources.getString(StringIds.we_have_puzzles_info)
    }

    // Hidden/Blacklisted section
    class BlacklistedLabels(private val resources: Resources) : SectionLabels(resources) {
        override val sectionName: String = "Blacklisted"
        /**
         * titleLabel and sortByLabel are the only section-specific values in this class that are
         * read from resources. Every other label, and both count functions, return empty strings.
         */
        override val titleLabel: String = resources.getString(StringIds.str_hidden)
        override val editTitleLabel: String = ""  // Not applicable
        override val editLabel: String = ""  // Not applicable
        override val sortByLabel: String = resources.getString(StringIds.str_sort_by)
        override val removeLabel: String = ""  // Not applicable
        override val removePageLabel: String = ""  // Not applicable
        override val removePagesLabel: String = ""  // Not applicable
        override val removeAllLabel: String = ""  // Not applicable
        /**
         * Empty for every count, like getRemoveMultipleLabel below.
         */
        override fun getRemoveAllNumberedLabel(count: Int): String = ""
        override fun getRemoveMultipleLabel(count: Int): String = ""
        override val removeActionLabel: String = ""  // Not applicable
        override val removedMessage: String = ""  // Not applicable
        override val someRemovedMessage: String = ""  // Not applicable
        override val allRemovedMessage: String = ""  // Not applicable
        /**
         * An empty string, not null, unlike the sections that have no override. A caller that
         * tests only for null will treat it as present but blank.
         */
        override val titleOverride: String? = ""
    }
}
