package com.pelmeza.client.data;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import com.pelmeza.client.parseddata.Category;
import com.pelmeza.client.parseddata.Content;
import com.pelmeza.client.utils.ErrorReporter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

@SuppressLint("LogNotTimber")
public class DatabaseHelper extends SQLiteOpenHelper {

    private final SQLiteDatabase db;

    @NonNull
    @Override
    public String getDatabaseName() {
        return "pelmeza";
    }

    /**
     * Fetch all the categories for a type
     *
     * @param type Type of the category
     * @return A list of {@link Category}
     */
    public List<Category> getCategories(final int type) {
        List<Category> list = new ArrayList<>();

        Cursor cursor = db.query("category_tree",
            new String[]{"key", "name", "parent"},
            String.format(Locale.US, "%s=%d", "type", type),
            null, null, null, null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Category category = new Category(
                cursor.getString(cursor.getColumnIndexOrThrow("key")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")),
                cursor.getString(cursor.getColumnIndexOrThrow("parent")),
                type
            );

            list.add(category);
        }

        cursor.close();

        return list;
    }

    @NonNull
    public Issue getDecoratedIssueFromContent(final Content content) {
        ErrorReporter.noOpFirst();

        Issue.Builder builder = new Issue.Builder();

        builder.setContent(content);

        Cursor cursor = db.rawQuery("SELECT issues_id, issues_downloaded_pages, " +
            "issues_downloaded_articles, id, issues_page_count, r_timstamp, issues_version, " +
            "issues_article_version FROM (select 1) LEFT OUTER JOIN issues ON " +
            "?=issues_id LEFT OUTER JOIN download_queue ON ?=id " +
            "LEFT OUTER JOIN recent ON ?=r_id LIMIT 1", new String[]{
            content.id, content.id, content.id});

        try {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                ErrorReporter.reportError(new AssertionError("Cursor has no rows, but should " +
                    "always have one! Investigate."));
            } else {
                builder.setDownloadedPages(cursor.getString(cursor.getColumnIndexOrThrow(
                    "issues_id")) == null ? -1 : cursor.getInt(
                    cursor.getColumnIndexOrThrow("issues_downloaded_pages")));

                builder.setDownloadedArticles(cursor.getString(cursor.getColumnIndexOrThrow(
                    "issues_id")) != null ? cursor.getInt(cursor.getColumnIndexOrThrow(
                    "issues_downloaded_articles")) : -1);

                builder.setDownloading(cursor.getString(cursor.getColumnIndexOrThrow(
                    "id")
                ) != null);

                builder.setPageCount(cursor.getInt(cursor.getColumnIndexOrThrow(
                    "issues_page_count")));

                builder.setLastReadTimestamp(cursor.getString(cursor.getColumnIndexOrThrow(
                    "r_timstamp")));

                builder.setVersion(cursor.getInt(cursor.getColumnIndexOrThrow(
                    "issues_version")));
                builder.setArticleVersion(cursor.getInt(cursor.getColumnIndexOrThrow(
                    "issues_article_version")));
            }

        } finally {
            cursor.close();
        }

        return builder.build();
    }

    public LinkedList<Issue> getDownloadQueue() {
        LinkedList<Issue> issues = new LinkedList<>();

        String query = String.format(Locale.US,
            "SELECT * FROM %s LEFT OUTER JOIN %s ON %s = %s WHERE %s IN " +
                "(SELECT %s FROM %s) ORDER BY %s.%s ASC",
            "issues",
            "download_queue",
            "id",
            "issues_id",
            "issues_id",
            "id",
            "download_queue",
            "download_queue",
            "download_queue_timestamp"
        );

        Cursor cursor = db.rawQuery(query, null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Issue issue = cursorToIssue(cursor);
            if (issue != null) {
                issues.add(issue);
            }
        }

        cursor.close();

        return issues;
    }

    @SuppressLint("SwitchIntDef")
    public List<Issue> getDownloaded(int sortMethod, boolean hideParental) {
        String sort = "";
        String filter = "";

        if (hideParental) {
            filter = String.format(Locale.US, "WHERE %s=0", "issues_parental");
        }

        switch (sortMethod) {
        case 2:
            sort = String.format(Locale.US, "ORDER BY %s collate LOCALIZED,%s DESC",
                "issues_title",
                "issues_publication_date");
            break;
        case 3:
            sort = String.format(Locale.US, "ORDER BY %s collate LOCALIZED DESC,%s DESC",
                "issues_title",
                "issues_publication_date");
            break;
        case 1:
            sort = String.format(Locale.US, "ORDER BY %s DESC,%s collate LOCALIZED",
                "issues_publication_date",
                "issues_title");
            break;
        case 9:
            sort = String.format(Locale.US, "ORDER BY %s DESC,%s collate LOCALIZED",
                "issues_last_read_time",
                "issues_title");
            break;
        }

        ArrayList<Issue> issues = new ArrayList<>();

        String query = String.format(Locale.US,
            "SELECT %s FROM %s LEFT OUTER JOIN %s ON %s=%s" +
                " LEFT OUTER JOIN %s ON %s=%s" +
                " LEFT OUTER JOIN %s ON %s=%s" +
                " %s %s",
            String.format(Locale.US, "%s,%s,%s,%s,%s,%s,%s,%s," +
                    "%s,%s,%s,%s,%s,%s,%s,%s," +
                    "%s,%s,%s,%s,%s,%s,%s,%s," +
                    "%s,%s,%s,%s,%s,%s,%s,%s",
                "issues_id",
                "issues_title",
                "issues_publication_id",
                "issues_page_count",
                "issues_image_url",
                "issues_page_ratio",
                "issues_publication_date",
                "issues_downloaded_pages",
                "issues_downloaded_articles",
                "issues_downloaded_time",
                "issues_version",
                "issues_locked",
                "issues_share_id",
                "issues_active",
                "issues_latest_page",
                "issues_last_read_time",
                "issues_aux",
                "issues_article_count",
                "issues_article_version",
                "issues_display_date",
                "issues_page_offset",
                "issues_country",
                "issues_type",
                "issues_parental",
                "issues_last_opened",
                "issues_lang",
                "issues_edition",
                "issues_format",
                "select_end",
                "select_id",
                "id",
                "r_timstamp"),
            "issues",
            "pelmeza_select",
            "issues_publication_id",
            "select_id",
            "recent",
            "issues_id",
            "r_id",
            "download_queue",
            "issues_id",
            "id",
            filter, sort);

        Cursor cursor = db.rawQuery(query, null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Issue issue = cursorToCompleteIssue(cursor);
            if (issue != null) {
                issues.add(issue);
            }
        }

        cursor.close();

        return issues;
    }

    @SuppressLint("SwitchIntDef")
    public List<Bookmark> getBookmarks(int sort, int limit) {
        String orderClause = "";

        String limitClause = "";
        if (limit > 0) {
            limitClause = String.format(Locale.US, "LIMIT %d", limit);
        }

        switch (sort) {
        case 5:
            orderClause = String.format(Locale.US, "ORDER BY %s DESC,%s collate LOCALIZED",
                "b_created",
                "b_title");
            break;
        case 7:
            orderClause = String.format(Locale.US, "ORDER BY %s collate LOCALIZED,%s DESC",
                "b_title",
                "b_date");
            break;
        case 8:
            orderClause = String.format(Locale.US, "ORDER BY %s collate LOCALIZED DESC,%s DESC",
                "b_title",
                "b_date");
            break;
        }

        List<Bookmark> bookmarks = new ArrayList<>();

        String query = String.format(Locale.US,
            "SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s LEFT OUTER JOIN %s " +
                "ON %s=%s %s %s",
            "b_id",
            "b_page",
            "b_pub",
            "b_img",
            "b_title",
            "b_date",
            "b_issue",
            "b_type",
            "b_created",
            "b_desc",
            "select_id",
            "select_end",
            "bmarks",
            "pelmeza_select",
            "b_pub",
            "select_id",
            orderClause, limitClause);

        Cursor cursor = db.rawQuery(query, null);

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Bookmark bookmark = new Bookmark(
                cursor.getString(cursor.getColumnIndexOrThrow("b_id")),
                cursor.getInt(cursor.getColumnIndexOrThrow("b_page")),
                cursor.getString(cursor.getColumnIndexOrThrow("b_desc")),
                cursor.getString(cursor.getColumnIndexOrThrow("b_date")),
                cursor.getString(cursor.getColumnIndexOrThrow("b_img")),
                cursor.getString(cursor.getColumnIndexOrThrow("b_title")),
                cursor.getLong(cursor.getColumnIndexOrThrow("b_created")),
                cursor.getInt(cursor.getColumnIndexOrThrow("b_type")),
                false,
                cursor.getString(cursor.getColumnIndexOrThrow("select_id")) != null,
                cursor.getString(
                    cursor.getColumnIndexOrThrow("select_end")),
                cursor.getString(
                    cursor.getColumnIndexOrThrow("b_pub")));

            bookmarks.add(bookmark);
        }

        cursor.close();

        return bookmarks;
    }

    public List<Issue> getContentByPublicationId(String view, String pubId, int page, int limit,
                                                 boolean fallback) {
        List<Issue> issues = new ArrayList<>();

        page *= limit;

        String query = String.format(Locale.US,
            "SELECT %s.%s AS temp,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s," +
                "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s.%s AS temp2 FROM %s " +
                "LEFT OUTER JOIN %s ON %s=%s " +
                "LEFT OUTER JOIN %s ON %s.%s=%s " +
                "LEFT OUTER JOIN %s ON %s.%s=%s" +
                " LEFT OUTER JOIN %s ON %s.%s=%s.%s" +
                " WHERE %s=? AND %s=? AND %s.%s >= %d ORDER BY %s.%s LIMIT %d",
            "content",
            "id",
            "pub",
            "img",
            "title",
            "date",
            "issue",
            "type",
            "c_alt",
            "c_article_count",
            "c_category",
            "issues_article_version",
            "select_id",
            "select_end",
            "r_id",
            "r_timstamp",
            "issues_id",
            "issues_format",
            "issues_downloaded_pages",
            "issues_downloaded_articles",
            "issues_page_count",
            "issues_version",
            "download_queue",
            "id",
            "content",
            "pelmeza_select",
            "pub",
            "select_id",
            "recent",
            "content",
            "id",
            "r_id",
            "issues",
            "content",
            "id",
            "issues_id",
            "download_queue",
            "content",
            "id",
            "download_queue",
            "id",
            "view",
            "pub",
            "content",
            "idx",
            page,
            "content",
            "idx",
            limit);

        Cursor cursor = db.rawQuery(query, new String[]{view, pubId});

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Issue issue = new Issue.Builder()
                .setIssueId(cursor.getString(cursor.getColumnIndexOrThrow("temp")))
                .setPublicationId(cursor.getString(cursor.getColumnIndexOrThrow(
                    "pub")))
                .setImageURL(cursor.getString(cursor.getColumnIndexOrThrow(
                    "img")))
                .setTitle(cursor.getString(cursor.getColumnIndexOrThrow(
                    "title")))
                .setPublicationDate(cursor.getString(cursor.getColumnIndexOrThrow(
                    "date")))
                .setDisplayDate(cursor.getString(cursor.getColumnIndexOrThrow(
                    "issue")))
                .setPublicationType(cursor.getInt(cursor.getColumnIndexOrThrow(
                    "type")))
                .setLastReadTimestamp(cursor.getString(
                    cursor.getColumnIndexOrThrow("r_timstamp")))
                .setDownloadedPages(
                    cursor.getString(cursor.getColumnIndexOrThrow(
                        "issues_id")) == null ? -1
                        : cursor.getInt(cursor.getColumnIndexOrThrow(
                        "issues_downloaded_pages")))
                .setDownloadedArticles(
                    cursor.getString(cursor.getColumnIndexOrThrow(
                        "issues_id")) == null ? -1
                        : cursor.getInt(cursor.getColumnIndexOrThrow(
                        "issues_downloaded_articles")))
                .setPageCount(cursor.getInt(cursor.getColumnIndexOrThrow(
                    "issues_page_count")))
                .setVersion(cursor.getInt(cursor.getColumnIndexOrThrow(
                    "issues_version")))
                .setArticleCount(cursor.getInt(cursor.getColumnIndexOrThrow(
                    "c_article_count")))
                .setCategory(cursor.getString(cursor.getColumnIndexOrThrow(
                    "c_category")))
                .setArticleVersion(cursor.getInt(cursor.getColumnIndexOrThrow(
                    "issues_article_version")))
                .setDownloading(cursor.getString(cursor.getColumnIndexOrThrow(
                    "temp2")) != null)
                .setSelect(
                    cursor.getString(
                        cursor.getColumnIndexOrThrow("select_id")) != null)
                .setEndDate(
                    cursor.getString(
                        cursor.getColumnIndexOrThrow("select_end")))
                .setPublicationCountry("")
                .setEdition("")
                .build();

            issues.add(issue);
        }

        cursor.close();

        // Nothing in the requested view: look up the publication's content in any view
        if (issues.isEmpty() && fallback) {
            String fallbackQuery = String.format(Locale.US,
                "SELECT DISTINCT %s.%s AS temp,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s," +
                    "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s.%s AS temp2" +
                    " FROM %s LEFT OUTER JOIN %s ON %s=%s" +
                    " LEFT OUTER JOIN %s ON %s.%s=%s" +
                    " LEFT OUTER JOIN %s ON %s.%s=%s" +
                    " LEFT OUTER JOIN %s ON %s.%s=%s.%s WHERE %s=? " +
                    "AND %s.%s >= %d ORDER BY %s." +
                    "%s LIMIT %d",
                "content",
                "id",
                "pub",
                "img",
                "title",
                "date",
                "issue",
                "type",
                "c_alt",
                "c_article_count",
                "c_category",
                "issues_article_version",
                "select_id",
                "select_end",
                "r_id",
                "issues_id",
                "issues_downloaded_pages",
                "issues_downloaded_articles",
                "issues_page_count",
                "issues_version",
                "issues_format",
                "download_queue",
                "id",
                "content",
                "pelmeza_select",
                "pub",
                "select_id",
                "recent",
                "content",
                "id",
                "r_id",
                "issues",
                "content",
                "id",
                "issues_id",
                "download_queue",
                "content",
                "id",
                "download_queue",
                "id",
                "pub",
                "content",
                "idx", page,
                "content",
                "idx", limit);

            cursor = db.rawQuery(fallbackQuery, new String[]{pubId});

            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Issue issue = new Issue.Builder()
                    .setIssueId(cursor.getString(cursor.getColumnIndexOrThrow("temp")))
                    .setPublicationId(cursor.getString(cursor.getColumnIndexOrThrow(
                        "pub")))
                    .setImageURL(cursor.getString(cursor.getColumnIndexOrThrow(
                        "img")))
                    .setTitle(cursor.getString(cursor.getColumnIndexOrThrow(
                        "title")))
                    .setPublicationDate(cursor.getString(cursor.getColumnIndexOrThrow(
                        "date")))
                    .setDisplayDate(cursor.getString(cursor.getColumnIndexOrThrow(
                        "issue")))
                    .setPublicationType(cursor.getInt(cursor.getColumnIndexOrThrow(
                        "type")))
                    .setDownloadedPages(
                        cursor.getString(cursor.getColumnIndexOrThrow(
                            "issues_id")) == null ? -1
                            : cursor.getInt(cursor.getColumnIndexOrThrow(
                            "issues_downloaded_pages")))
                    .setDownloadedArticles(
                        cursor.getString(cursor.getColumnIndexOrThrow(
                            "issues_id")) == null ? -1
                            : cursor.getInt(cursor.getColumnIndexOrThrow(
                            "issues_downloaded_articles")))
                    .setPageCount(cursor.getInt(cursor.getColumnIndexOrThrow(
                        "issues_page_count")))
                    .setVersion(cursor.getInt(cursor.getColumnIndexOrThrow(
                        "issues_version")))
                    .setArticleCount(cursor.getInt(cursor.getColumnIndexOrThrow(
                        "c_article_count")))
                    .setCategory(cursor.getString(cursor.getColumnIndexOrThrow(
                        "c_category")))
                    .setArticleVersion(cursor.getInt(cursor.getColumnIndexOrThrow(
                        "issues_article_version")))
                    .setDownloading(cursor.getString(cursor.getColumnIndexOrThrow(
                        "temp2")) != null)
                    .setSelect(
                        cursor.getString(
                            cursor.getColumnIndexOrThrow("select_id")) != null)
                    .setEndDate(cursor.getString(
                        cursor.getColumnIndexOrThrow("select_end")))
                    .setPublicationCountry("")
                    .setEdition("")
                    .build();

                issues.add(issue);
            }

            cursor.close();
        }

        return issues;
    }

    public List<Issue> getContentByPublicationType(String view, int type, int page, int limit) {
        List<Issue> issues = new ArrayList<>();

        String query = String.format(Locale.US,
            "SELECT %s.%s AS temp,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s," +
                "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s.%s AS temp2,%s " +
                "FROM %s LEFT OUTER JOIN %s ON %s=%s" +
                " LEFT OUTER JOIN %s ON %s.%s=%s" +
                " LEFT OUTER JOIN %s ON %s.%s=%s" +
                " LEFT OUTER JOIN %s ON %s.%s=%s.%s WHERE %s=? AND %s=%d" +
                " AND %s.%s >= %d ORDER BY %s.%s LIMIT %d",
            "content",
            "id",
            "pub",
            "img",
            "title",
            "date",
            "issue",
            "type",
            "c_alt",
            "c_article_count",
            "c_category",
            "issues_article_version",
            "edition",
            "r_id",
            "r_timstamp",
            "issues_id",
            "issues_page_count",
            "issues_downloaded_pages",
            "issues_downloaded_articles",
            "issues_version",
            "issues_format",
            "select_end",
            "download_queue",
            "id",
            "select_id",
            "content",
            "pelmeza_select",
            "pub",
            "select_id",
            "recent",
            "content",
            "id",
            "r_id",
            "issues",
            "content",
            "id",
            "issues_id",
            "download_queue",
            "content",
            "id",
            "download_queue",
            "id",
            "view",
            "type", type,
            "content",
            "idx", page * limit,
            "content",
            "idx",
            limit);

        Cursor cursor = db.rawQuery(query, new String[]{view});

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Issue issue = new Issue.Builder()
                .setIssueId(cursor.getString(cursor.getColumnIndexOrThrow("temp")))
                .setPublicationId(cursor.getString(cursor.getColumnIndexOrThrow(
                    "pub")))
                .setImageURL(cursor.getString(cursor.getColumnIndexOrThrow(
                    "img")))
                .setTitle(cursor.getString(cursor.getColumnIndexOrThrow(
                    "title")))
                .setPublicationDate(cursor.getString(cursor.getColumnIndexOrThrow(
                    "date")))
                .setDisplayDate(cursor.getString(cursor.getColumnIndexOrThrow(
                    "issue")))
                .setPublicationType(cursor.getInt(cursor.getColumnIndexOrThrow(
                    "type")))
                .setEdition(cursor.getString(cursor.getColumnIndexOrThrow(
                    "edition")))
                .setDownloadedPages(
                    cursor.getString(cursor.getColumnIndexOrThrow(
                        "issues_id")) == null ? -1
                        : cursor.getInt(cursor.getColumnIndexOrThrow(
                        "issues_downloaded_pages")))
                .setDownloadedArticles(
                    cursor.getString(cursor.getColumnIndexOrThrow(
                        "issues_id")) == null ? -1
                        : cursor.getInt(cursor.getColumnIndexOrThrow(
                        "issues_downloaded_articles")))
                .setPageCount(cursor.getInt(cursor.getColumnIndexOrThrow(
                    "issues_page_count")))
                .setVersion(cursor.getInt(cursor.getColumnIndexOrThrow(
                    "issues_version")))
                .setArticleCount(cursor.getInt(cursor.getColumnIndexOrThrow(
                    "c_article_count")))
                .setCategory(cursor.getString(cursor.getColumnIndexOrThrow(
                    "c_category")))
                .setArticleVersion(cursor.getInt(cursor.getColumnIndexOrThrow(
                    "issues_article_version")))
                .setDownloading(cursor.getString(cursor.getColumnIndexOrThrow(
                    "temp2")) != null)
                .setLastReadTimestamp(
                    cursor.getString(
                        cursor.getColumnIndexOrThrow("r_timstamp")))
                .setSelect(
                    cursor.getString(
                        cursor.getColumnIndexOrThrow("select_id")
                    ) != null)
                .setEndDate(cursor.getString(cursor.getColumnIndexOrThrow(
                    "select_end")))
                .setPublicationCountry("")
                .build();

            issues.add(issue);
        }

        cursor.close();

        return issues;
    }
}
