package com.pelmeza.client.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import androidx.annotation.NonNull;
import com.google.common.base.Joiner;
import com.pelmeza.client.AppLogger;

import dagger.Lazy;

import j$.util.Objects;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

@SuppressLint("LogNotTimber")
public class DatabaseHelper extends SQLiteOpenHelper {
    public final static String LIST_ARTICLE_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, " +
                    "PRIMARY KEY(%s,%s));",
            "list_article", "la_article_id", "la_list_id", "la_idx", "la_title", "la_head_line",
            "la_body", "la_image_url", "la_published_date", "la_publication_type", "la_list_id", "la_article_id");
    public final static String PROFILE_LIST_ARTICLE_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, " +
                    "PRIMARY KEY(%s,%s,%s));",
            "profile_list_article", "la_article_id", "la_list_id", "la_idx", "la_title", "la_head_line",
            "la_body", "la_image_url", "la_published_date", "la_publication_type", "da_profile_id", "la_list_id", "la_article_id", "da_profile_id");
    public final static String ARTICLE_INFO_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT)",
            "article_info", "ai_article_id", "ai_article_url", "ai_article_version", "ai_timestamp",
            "ai_issue_id", "ai_issue_publication_id", "ai_issue_image_id", "ai_issue_title", "ai_issue_publish_date",
            "ai_issue_type", "ai_issue_cookie_params", "ai_issue_index_html");
    public final static String READER_INFO_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT)",
            "reader_info", "ri_issue_id", "ri_urls_json", "ri_articles_json",
            "ri_p_ads_json", "ri_i_ads_json", "ri_timestamp", "ri_success", "ri_manifest_url");
    public final static String READER_LINKS_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s DOUBLE, %s DOUBLE, %s DOUBLE, %s DOUBLE, %s DOUBLE, %s DOUBLE, %s DOUBLE);",
            "links", "link_id", "link_issue", "page", "link_text", "link_url", "link_font", "xstart",
            "xend", "ystart", "yend", "width", "height");
    public final static String PRODUCTS_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s INTEGER, %s INTEGER, %s INTEGER)",
            "products", "publicationType", "productCode", "trialDurationType",
            "trialDuration", "renewalDurationType", "renewalDuration", "offerIntroductoryPrice", "autorenew");
    public final static String CONTENT_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s INTEGER, %s TEXT," +
                    "PRIMARY KEY(%s,%s));",
            "content", "c_alt", "c_article_count", "hash", "view", "idx", "id",
            "pub", "img", "title", "date", "issue", "type", "edition",
            "c_timestamp", "c_category", "view", "idx");
    public final static String BMARK_TABLE_CREATE = constructBmarkTableCreateQuery("bmarks");
    public final static String PROFILE_BMARK_TABLE_CREATE = constructProfileBmarkTableCreateQuery("profile_bmarks");

    public final static String RCNT_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT);",
            "recent", "r_id", "r_alt", "r_article_count", "r_pub", "r_img", "r_title",
            "r_date", "r_issue", "r_type", "r_timstamp");
    public final static String PROFILE_RCNT_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, " +
                    "PRIMARY KEY(%s,%s));",
            "profile_recent", "r_id", "r_profileid", "r_alt", "r_article_count",
            "r_pub", "r_img", "r_title", "r_date", "r_issue", "r_type", "r_timstamp", "r_id", "r_profileid");

    public final static String LIST_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, " +
                    "PRIMARY KEY(%s,%s));",
            "list", "l_idx", "l_alt", "l_article_count", "l_id", "l_list_id",
            "l_pub", "l_img", "l_title", "l_date", "l_issue", "l_type", "l_age_restricted",
            "l_list_id", "l_id");

    public final static String PROFILE_LIST_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, " +
                    "PRIMARY KEY(%s,%s,%s));",
            "profile_list", "l_profileid", "l_idx", "l_alt", "l_article_count", "l_id", "l_list_id",
            "l_pub", "l_img", "l_title", "l_date", "l_issue", "l_type", "l_age_restricted",
            "l_list_id", "l_id", "l_profileid");

    private final static String PUBLICATION_EDITION_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, PRIMARY KEY (%s,%s))",
            "publication_edition", "id", "key", "name", "selected", "id", "key");

    private final static String CATEGORYTREE_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT, %s TEXT NOT NULL, %s INTEGER DEFAULT 0);",
            "category_tree", "key", "parent", "name", "type");

    private final static String ACCOUNT_TABLE_NAME_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s INTEGER DEFAULT 1);",
            "account", "account_mail", "account_type");

    private final static String SUBSCRIPTION_TABLE_NAME_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, "
                    + "%s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, "
                    + "%s INTEGER DEFAULT 1, %s INTEGER DEFAULT 5 NOT NULL);",
            "subscription",
            "subscription_type",
            "subscription_active",
            "subscription_trail",
            "subscription_timestamp",
            "subscription_trialType",
            "subscription_lastRequest",
            "subscriptionEnd",
            "graceTime",
            "premium",
            "converted",
            "in_payment_failure_period",
            "suspended_by",
            "payment_origin",
            "demo",
            "mobile_reading",
            "max_allowed_profiles");

    private final static String SUBSCRIPTION_SELECT_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s INTEGER, %s INTEGER, %s INTEGER, %s TEXT, %s TEXT);",
            "subscription_select", "type", "theme", "num_selections",
            "duration", "updated_at", "prev_updated_at");

    private final static String ISSUES_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s DOUBLE, "
                    + "%s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0,%s TEXT, %s TEXT, %s INTEGER DEFAULT 1, %s INTEGER DEFAULT 0);",
            "issues",
            "issues_id", "issues_title", "issues_publication_id", "issues_page_count", "issues_image_url",
            "issues_aux", "issues_article_count", "issues_article_version", "issues_page_ratio", "issues_publication_date",
            "issues_downloaded_pages", "issues_downloaded_articles", "issues_downloaded_time", "issues_locked",
            "issues_share_id", "issues_active", "issues_latest_page", "issues_last_read_time", "issues_display_date",
            "issues_page_offset", "issues_country", "issues_type", "issues_parental", "issues_last_opened",
            "issues_lang", "issues_edition", "issues_version", "issues_format");

    public final static String STATISTICS_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT);", "statistics", "statistics_index", "statistics_event");

    private final static String UPDATES_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s INTEGER DEFAULT 0);",
            "updates", "updates_name", "updates_timestamp");

    private final static String DOWNLOAD_QUEUE_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT NOT NULL,%s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0);",
            "download_queue", "idx", "id", "format", "download_queue_timestamp");

    private final static String READING_LOG_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s INTEGER DEFAULT 0);",
            "reading_log", "id", "page");

    private final static String SELECT_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT NOT NULL);",
            "pelmeza_select", "select_id", "select_end");
    private final static String AUDIO_LISTENING_PROGRESS_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT NOT NULL, %s TEXT NOT NULL, %s DOUBLE NOT NULL, %s INTEGER NOT NULL, UNIQUE (%s, %s));",
            "podcast_listening_progress", "listening_progress_id", "profile_id", "audio_url", "listening_progress", "listening_progress_timestamp", "profile_id", "audio_url");
    private final static String AUDIO_LISTENING_SPEED_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT NOT NULL UNIQUE, %s FLOAT NOT NULL);",
            "audio_listening_speed", "audio_listening_speed_id", "profile_id", "audio_listening_speed");
    private final static String SAVED_ARTICLE_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT NOT NULL, %s TEXT NOT NULL, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER, %s TEXT, %s TEXT, %s INTEGER, UNIQUE (%s, %s));",
            "saved_articles", "id", "saved_article_publication_id", "saved_article_profile_id", "saved_article_article_id", "saved_article_title", "saved_article_head_line", "saved_article_body", "saved_article_image_url", "saved_article_published_date", "saved_article_publication_type", "saved_article_timestamp", "saved_article_search_highlight", "saved_article_images", "saved_article_tts_duration_seconds", "saved_article_profile_id", "saved_article_article_id");

    private final SQLiteDatabase db;
    private final Lazy pelmezaClient;
    private final Lazy crosswordDao;

    public DatabaseHelper(@NonNull final Context context, @NonNull final Lazy pelmezaClient, final Lazy crosswordDao) {
        super(context, "pelmeza", null, 42);
        this.pelmezaClient = pelmezaClient;
        this.crosswordDao = crosswordDao;
        db = getWritableDatabase();
    }

    // Copies the database file into the public Downloads folder.
    private static void backupDatabase(@NonNull Context context) {
        try {
            String inFileName = context.getDatabasePath("pelmeza").getPath();
            File dbFile = new File(inFileName);
            File path = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(path, "pelmeza");
            if (!file.exists()) {
                try {
                    if (!file.createNewFile()) {
                        file.getAbsolutePath();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            try (
                    FileInputStream fis = new FileInputStream(dbFile);
                    OutputStream output = new FileOutputStream(file)
            ) {
                Objects.toString(file.getAbsoluteFile());
                byte[] buffer = new byte[1024];
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public final static String constructBmarkTableCreateQuery(final String bmarkTableName) {
        return String.format(Locale.US,
                "CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s TEXT, %s TEXT," +
                        "PRIMARY KEY(%s,%s,%s));",
                bmarkTableName, "b_id", "b_pub", "b_img", "b_title", "b_date", "b_issue", "b_type",
                "b_page", "b_desc", "b_created", "b_id", "b_page", "b_desc");
    }

    public final static String constructProfileBmarkTableCreateQuery(final String profileBmarkTableName) {
        return String.format(Locale.US,
                "CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s TEXT, %s TEXT," +
                        "PRIMARY KEY(%s,%s,%s,%s));",
                profileBmarkTableName, "b_profileid", "b_id", "b_pub", "b_img", "b_title", "b_date",
                "b_issue", "b_type", "b_page", "b_desc", "b_created", "b_id", "b_page", "b_desc", "b_profileid");
    }

    // Replaces the contents of toTableName with the rows of fromTableName whose matchColumn equals matchValue.
    private void copyTableFromProfile(final String fromTableName, final String toTableName, final String matchColumn, final String matchValue) {
        String query = "";
        try {
            db.delete(toTableName, null, null);
            Cursor cursor = db.rawQuery("select * from " + toTableName + " limit 1", null);
            ArrayList<String> columns = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
            cursor.close();

            String colString = Joiner.on(", ").join(columns);
            query = String.format(Locale.US, "INSERT OR REPLACE INTO %s (%s) SELECT %s FROM %s WHERE %s=?", toTableName, colString, colString, fromTableName, matchColumn);
            db.execSQL(query, new Object[]{matchValue});

        } catch (Exception e) {
            AppLogger.Companion.logError(DatabaseHelper.class.getSimpleName(), String.format(Locale.US, "copyTableFromProfile: query: %s  message: %s", query, e.getMessage()));
            throw e;
        }
    }
}
