package com.pelmeza.client.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.data.migrations.Migration39_40Kt;
import com.pelmeza.client.data.migrations.Migration40_41Kt;
import com.pelmeza.client.AppLogger;
import com.pelmeza.db.daos.CrosswordDao;

import dagger.Lazy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

@SuppressLint({"LogNotTimber"})
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String LIST_ARTICLE_TABLE_CREATE;
    public static final String PROFILE_LIST_ARTICLE_TABLE_CREATE;
    public static final String ARTICLE_INFO_TABLE_CREATE;
    public static final String READER_INFO_TABLE_CREATE;
    public static final String READER_LINKS_TABLE_CREATE;
    public static final String PRODUCTS_TABLE_CREATE;
    public static final String BMARK_TABLE_CREATE;
    public static final String PROFILE_BMARK_TABLE_CREATE;
    public static final String PROFILE_RCNT_TABLE_CREATE;
    public static final String PROFILE_LIST_TABLE_CREATE;
    private static final String PUBLICATION_EDITION_TABLE_CREATE;
    private static final String CATEGORYTREE_TABLE_CREATE;
    private static final String SUBSCRIPTION_SELECT_TABLE_CREATE;
    private static final String UPDATES_TABLE_CREATE;
    private static final String DOWNLOAD_QUEUE_TABLE_CREATE;
    private static final String READING_LOG_TABLE_CREATE;
    private static final String SELECT_TABLE_CREATE;
    private static final String AUDIO_LISTENING_PROGRESS_TABLE_CREATE;
    private static final String AUDIO_LISTENING_SPEED_TABLE_CREATE;

    private final Lazy<PelmezaClient> pelmezaClient;

    private final Lazy<CrosswordDao> crosswordDao;

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase sQLiteDatabase, int i, int i2) {
        Bugsnag.leaveBreadcrumb("Upgrading DB from " + i + " to " + i2);
        while (i < i2) {
            i++;
            switch (i) {
                case 2:
                    sQLiteDatabase.execSQL("ALTER TABLE issues ADD issues_latest_page INTEGER DEFAULT 0 NOT NULL");
                    break;
                case 3:
                    sQLiteDatabase.execSQL("ALTER TABLE account ADD account_type INTEGER DEFAULT 1 NOT NULL");
                    sQLiteDatabase.execSQL("ALTER TABLE issues ADD issues_last_read_time INTEGER DEFAULT 0 NOT NULL");
                    sQLiteDatabase.execSQL("UPDATE issues SET issues_last_read_time = issues_downloaded_time");
                    break;
                case 4:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("ALTER TABLE subscription ADD subscription_timestamp INTEGER DEFAULT 0 NOT NULL");
                    sQLiteDatabase.execSQL("CREATE TABLE publications_favourite (publications_favourite_id TEXT PRIMARY KEY, publications_favourite_flag INTEGER DEFAULT 0);");
                    sQLiteDatabase.execSQL("CREATE TABLE TEMP_ISSUES  (issues_id TEXT PRIMARY KEY, issues_title TEXT, issues_publication_id TEXT, issues_page_count INTEGER, issues_image_url TEXT, issues_page_ratio DOUBLE, issues_publication_date TEXT, issues_trial_issue INTEGER, issues_downloaded_pages INTEGER DEFAULT 0, issues_downloaded_time INTEGER DEFAULT 0, issues_locked INTEGER DEFAULT 0,issues_share_id TEXT,issues_active INTEGER DEFAULT 0, issues_latest_page INTEGER DEFAULT 0, issues_last_read_time INTEGER DEFAULT 0);");
                    sQLiteDatabase.execSQL("INSERT INTO TEMP_ISSUES SELECT issues_id,issues_title,issues_publication_id,issues_page_count,issues_image_url,issues_page_ratio,issues_publication_date,issues_trial_issue,issues_downloaded_pages,issues_downloaded_time,issues_locked,issues_share_id,issues_active,issues_latest_page,issues_last_read_time FROM issues");
                    sQLiteDatabase.execSQL("DROP TABLE issues");
                    sQLiteDatabase.execSQL("CREATE TABLE issues (issues_id TEXT PRIMARY KEY, issues_title TEXT, issues_publication_id TEXT, issues_page_count INTEGER, issues_image_url TEXT, issues_page_ratio DOUBLE, issues_publication_date TEXT, issues_trial_issue INTEGER, issues_downloaded_pages INTEGER DEFAULT 0, issues_downloaded_time INTEGER DEFAULT 0, issues_locked INTEGER DEFAULT 0,issues_share_id TEXT,issues_active INTEGER DEFAULT 0, issues_latest_page INTEGER DEFAULT 0, issues_last_read_time INTEGER DEFAULT 0);");
                    sQLiteDatabase.execSQL("INSERT INTO issues SELECT issues_id,issues_title,issues_publication_id,issues_page_count,issues_image_url,issues_page_ratio,issues_publication_date,issues_trial_issue,issues_downloaded_pages,issues_downloaded_time,issues_locked,issues_share_id,issues_active,issues_latest_page,issues_last_read_time FROM TEMP_ISSUES");
                    sQLiteDatabase.execSQL("DROP TABLE TEMP_ISSUES");
                    sQLiteDatabase.execSQL("ALTER TABLE issues ADD issues_aux TEXT");
                    sQLiteDatabase.execSQL("ALTER TABLE issues ADD issues_display_date TEXT");
                    sQLiteDatabase.execSQL("INSERT INTO publications_favourite (publications_favourite_id,publications_favourite_flag) SELECT publications_id,publications_favourite FROM publications WHERE publications_favourite = 1");
                    sQLiteDatabase.execSQL("ALTER TABLE publications ADD publications_edition_group TEXT");
                    sQLiteDatabase.execSQL("ALTER TABLE publications ADD publications_edition TEXT");
                    sQLiteDatabase.execSQL("ALTER TABLE publications ADD publications_lastread INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE publications ADD publications_lastrequested INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE subscription ADD subscription_trialType INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE subscription ADD subscription_lastRequest INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE issues ADD issues_page_offset INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("CREATE TABLE publications_edition (publications_edition_id TEXT PRIMARY KEY, publications_edition_name TEXT);");
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    clearTimestamps(sQLiteDatabase);
                    break;
                case 5:
                    sQLiteDatabase.execSQL("CREATE TABLE country_ignore (country_ignore_name TEXT PRIMARY KEY);");
                    clearTimestamps(sQLiteDatabase);
                    break;
                case 6:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL(UPDATES_TABLE_CREATE);
                    sQLiteDatabase.execSQL("ALTER TABLE bookmarks ADD bookmarks_date INTEGER DEFAULT 0");
                    long currentTimeMillis = System.currentTimeMillis();
                    Cursor rawQuery = sQLiteDatabase.rawQuery(String.format(Locale.US, "SELECT bookmarks_index, bookmarks_issue_id, bookmarks_page, BOOKMARKS_DESCRIPTION, publications_country FROM bookmarks JOIN %s ON bookmarks_issue_id = %s JOIN publications ON publications_id = %s", "issues", "issues_id", "issues_publication_id"), null);
                    rawQuery.moveToFirst();
                    while (!rawQuery.isAfterLast()) {
                        int i3 = rawQuery.getInt(rawQuery.getColumnIndexOrThrow("bookmarks_index"));
                        // Bookmarks get dates one second apart, ordered by their index
                        sQLiteDatabase.execSQL("UPDATE bookmarks SET bookmarks_date = " + (currentTimeMillis + i3 * 1000L) + " WHERE bookmarks_index = " + i3);
                        String string = rawQuery.getString(rawQuery.getColumnIndexOrThrow("bookmarks_issue_id"));
                        String string2 = rawQuery.getString(rawQuery.getColumnIndexOrThrow("bookmarks_description"));
                        int i4 = rawQuery.getInt(rawQuery.getColumnIndexOrThrow("bookmarks_page"));
                        StatisticsEvent statisticsEvent = new StatisticsEvent();
                        statisticsEvent.createBookmarkEvent(this.pelmezaClient.get().getActiveProfileId(), string, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Long.valueOf((i3 * 1000L) + currentTimeMillis)), string2, i4);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("statistics_event", statisticsEvent.asString());
                        sQLiteDatabase.insert("statistics", null, contentValues);
                        rawQuery.moveToNext();
                    }
                    rawQuery.close();
                    sQLiteDatabase.execSQL("CREATE TABLE favourites (favourites_id TEXT PRIMARY KEY);");
                    Cursor query = sQLiteDatabase.query("publications", new String[]{"publications_id"}, "publications_favourite=1", null, null, null, null);
                    query.moveToFirst();
                    while (!query.isAfterLast()) {
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("favourites_id", query.getString(query.getColumnIndexOrThrow("publications_id")));
                        sQLiteDatabase.insert("favourites", null, contentValues2);
                        query.moveToNext();
                    }
                    query.close();
                    clearTimestamps(sQLiteDatabase);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 7:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("ALTER TABLE issues ADD issues_country TEXT");
                    sQLiteDatabase.execSQL("ALTER TABLE issues ADD issues_type INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE issues ADD issues_parental INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE issues ADD issues_last_opened INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("UPDATE issues SET issues_type = (SELECT publications_type FROM publications WHERE publications_id = issues_publication_id), issues_country = (SELECT publications_country FROM publications WHERE publications_id = issues_publication_id) WHERE EXISTS (SELECT * FROM publications WHERE publications_id = issues_publication_id)");
                    sQLiteDatabase.execSQL("CREATE TABLE timestamps (id TEXT PRIMARY KEY, stamp INTEGER DEFAULT 0, last_request INTEGER DEFAULT 0);");
                    sQLiteDatabase.execSQL("INSERT INTO timestamps (id,stamp,last_request) SELECT publications_id, publications_timestamp, publications_lastrequested FROM publications WHERE publications_timestamp <> 0");
                    sQLiteDatabase.execSQL("CREATE TABLE TEMP_PUBLICATIONS  (publications_id TEXT PRIMARY KEY, publications_title TEXT, publications_favourite INTEGER DEFAULT 0, publications_type INTEGER, publications_share_id TEXT, publications_country TEXT, publications_edition_group TEXT, publications_edition TEXT, publications_lastread INTEGER DEFAULT 0);");
                    sQLiteDatabase.execSQL("INSERT INTO TEMP_PUBLICATIONS SELECT publications_id,publications_title,publications_favourite,publications_type,publications_share_id,publications_country,publications_edition_group,publications_edition,publications_lastread FROM publications");
                    sQLiteDatabase.execSQL("DROP TABLE publications");
                    sQLiteDatabase.execSQL("CREATE TABLE publications (publications_id TEXT PRIMARY KEY, publications_title TEXT, publications_favourite INTEGER DEFAULT 0, publications_type INTEGER, publications_share_id TEXT, publications_country TEXT, publications_edition_group TEXT, publications_edition TEXT, publications_lastread INTEGER DEFAULT 0);");
                    sQLiteDatabase.execSQL("INSERT INTO publications SELECT publications_id,publications_title,publications_favourite,publications_type,publications_share_id,publications_country,publications_edition_group,publications_edition,publications_lastread FROM TEMP_PUBLICATIONS");
                    sQLiteDatabase.execSQL("DROP TABLE TEMP_PUBLICATIONS");
                    sQLiteDatabase.execSQL("ALTER TABLE publications ADD publications_latest_issue TEXT");
                    sQLiteDatabase.execSQL(String.format(Locale.US, "UPDATE publications SET publications_latest_issue = (SELECT %s FROM %s WHERE %s = %s AND %s = (SELECT MAX(%s) FROM %s WHERE %s = %s AND %s =1))", "issues_id", "issues", "issues_publication_id", "publications_id", "issues_publication_date", "issues_publication_date", "issues", "issues_publication_id", "publications_id", "issues_active"));
                    sQLiteDatabase.execSQL("DROP TABLE favourites");
                    sQLiteDatabase.execSQL(CATEGORYTREE_TABLE_CREATE);
                    sQLiteDatabase.execSQL("CREATE TABLE category_readable (id TEXT NOT NULL, category TEXT NOT NULL, PRIMARY KEY (id, category));");
                    sQLiteDatabase.execSQL("CREATE TABLE book_info (book_id TEXT PRIMARY KEY, authors TEXT,date TEXT,illustrators TEXT,photographers TEXT,translators TEXT, info TEXT, isbn TEXT, max_age INTEGER DEFAULT 0, min_age INTEGER DEFAULT 0, publisher TEXT, rating_count INTEGER DEFAULT 0, rating_sum INTEGER DEFAULT 0)");
                    sQLiteDatabase.execSQL("CREATE TABLE book_publisher (book_id TEXT NOT NULL,name TEXT NOT NULL, PRIMARY KEY (book_id,name));");
                    sQLiteDatabase.execSQL("CREATE TABLE book_author (book_id TEXT NOT NULL,name TEXT NOT NULL, PRIMARY KEY (book_id,name));");
                    sQLiteDatabase.execSQL("CREATE TABLE showcases (id TEXT NOT NULL,name TEXT NOT NULL, PRIMARY KEY (id,name));");
                    sQLiteDatabase.execSQL("CREATE TABLE showcase_items (_index INTEGER PRIMARY KEY, key TEXT NOT NULL,content TEXT NOT NULL);");
                    sQLiteDatabase.execSQL(DOWNLOAD_QUEUE_TABLE_CREATE);
                    sQLiteDatabase.execSQL("ALTER TABLE subscription ADD subscriptionEnd INTEGER DEFAULT 0 NOT NULL");
                    sQLiteDatabase.execSQL("ALTER TABLE subscription ADD graceTime INTEGER DEFAULT 0 NOT NULL");
                    clearTimestamps(sQLiteDatabase);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 8:
                    sQLiteDatabase.execSQL("DROP TABLE country_ignore");
                    sQLiteDatabase.execSQL("ALTER TABLE issues ADD issues_lang TEXT");
                    clearTimestamps(sQLiteDatabase);
                    break;
                case 9:
                    sQLiteDatabase.beginTransaction();
                    String str = " publications_id,publications_title,publications_favourite,publications_type,publications_share_id,publications_country,publications_lastread,publications_latest_issue ";
                    sQLiteDatabase.execSQL("CREATE TABLE TEMP_PUBLICATIONS  (publications_id TEXT PRIMARY KEY,publications_title TEXT,publications_favourite INTEGER DEFAULT 0,publications_type INTEGER DEFAULT 0,publications_share_id TEXT,publications_country TEXT,publications_lastread INTEGER DEFAULT 0,publications_latest_issue TEXT); ");
                    sQLiteDatabase.execSQL(String.format(Locale.US, "INSERT INTO TEMP_PUBLICATIONS SELECT %s FROM publications", str));
                    sQLiteDatabase.execSQL("DROP TABLE publications");
                    sQLiteDatabase.execSQL("CREATE TABLE publications (publications_id TEXT PRIMARY KEY,publications_title TEXT,publications_favourite INTEGER DEFAULT 0,publications_type INTEGER DEFAULT 0,publications_share_id TEXT,publications_country TEXT,publications_lastread INTEGER DEFAULT 0,publications_latest_issue TEXT); ");
                    sQLiteDatabase.execSQL(String.format(Locale.US, "INSERT INTO publications SELECT %s FROM TEMP_PUBLICATIONS", str));
                    sQLiteDatabase.execSQL("DROP TABLE TEMP_PUBLICATIONS");
                    sQLiteDatabase.execSQL("DROP TABLE publications_edition");
                    sQLiteDatabase.execSQL("CREATE TABLE section_group (group_id TEXT NOT NULL, section TEXT NOT NULL, name TEXT,start INTEGER NOT NULL, end INTEGER NOT NULL, PRIMARY KEY (group_id,start))");
                    sQLiteDatabase.execSQL("ALTER TABLE issues ADD issues_edition TEXT");
                    sQLiteDatabase.execSQL(PUBLICATION_EDITION_TABLE_CREATE);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 10:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL(String.format(Locale.US, "ALTER TABLE %s ADD issues_content_type INTEGER DEFAULT 1", "issues"));
                    sQLiteDatabase.execSQL("ALTER TABLE bookmarks ADD bookmarks_spine_index INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE bookmarks ADD bookmarks_spine_offset TEXT DEFAULT ''");
                    sQLiteDatabase.execSQL(READING_LOG_TABLE_CREATE);
                    String format = String.format(Locale.US, "INSERT INTO %s (%s,%s) SELECT %s,%s FROM %s WHERE %s <> 0", "reading_log", "id", "page", "issues_id", "issues_latest_page", "issues", "issues_latest_page");
                    String format2 = String.format("ALTER TABLE %s ADD %s INTEGER DEFAULT 0", "subscription", "premium");
                    String format3 = String.format("ALTER TABLE %s ADD %s INTEGER DEFAULT 0", "subscription", "demo");
                    sQLiteDatabase.execSQL(format2);
                    sQLiteDatabase.execSQL(format3);
                    sQLiteDatabase.execSQL(format);
                    clearTimestamps(sQLiteDatabase);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 11:
                    sQLiteDatabase.beginTransaction();
                    clearTimestamps(sQLiteDatabase);
                    sQLiteDatabase.delete("categories", null, null);
                    sQLiteDatabase.delete("category_publication", null, null);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 12:
                    clearTimestamps(sQLiteDatabase);
                    sQLiteDatabase.execSQL("CREATE TABLE recommended (list TEXT, id TEXT, idx INTEGER DEFAULT 0, PRIMARY KEY (list,id));");
                    break;
                case 13:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s INTEGER,PRIMARY KEY(%s,%s));", "content", "hash", "view", "idx", "id", "pub", "img", "title", "date", "issue", "type", "edition", "c_timestamp", "view", "idx"));
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s TEXT,%s TEXT PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT);", "favourites", "f_id", "f_pub", "f_img", "f_title", "f_date", "f_issue", "f_type", "f_edition"));
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, PRIMARY KEY(%s,%s));", "list", "l_idx", "l_id", "l_list_id", "l_pub", "l_img", "l_title", "l_date", "l_issue", "l_type", "l_list_id", "l_id"));
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT);", "recent", "r_id", "r_pub", "r_img", "r_title", "r_date", "r_issue", "r_type", "r_timstamp"));
                    sQLiteDatabase.execSQL(BMARK_TABLE_CREATE);
                    sQLiteDatabase.delete("issues", String.format(Locale.US, "%s=0", "issues_downloaded_pages"), null);
                    sQLiteDatabase.execSQL("DROP TABLE publications");
                    sQLiteDatabase.execSQL("DROP TABLE category_readable");
                    sQLiteDatabase.execSQL("DROP TABLE categories");
                    sQLiteDatabase.execSQL("DROP TABLE category_publication");
                    sQLiteDatabase.execSQL("DROP TABLE recommended");
                    sQLiteDatabase.execSQL("DROP TABLE book_publisher");
                    sQLiteDatabase.execSQL("DROP TABLE section_group");
                    sQLiteDatabase.execSQL("DROP TABLE bookmarks");
                    sQLiteDatabase.execSQL("DROP TABLE publications_favourite");
                    sQLiteDatabase.execSQL("DROP TABLE timestamps");
                    sQLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD %s INTEGER DEFAULT 1", "issues", "issues_version"));
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 14:
                    sQLiteDatabase.execSQL(PRODUCTS_TABLE_CREATE);
                    break;
                case 15:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL(READER_LINKS_TABLE_CREATE);
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s TEXT, %s DOUBLE, %s DOUBLE, %s DOUBLE, %s DOUBLE, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT );", "crossword", "char", "width", "height", "x", "y", "page", "issue", "profile"));
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s INTEGER DEFAULT 1, %s TEXT, %s TEXT);", "crossword_issue", "id", "type", "url", "date"));
                    sQLiteDatabase.execSQL("DROP TABLE book_info");
                    sQLiteDatabase.execSQL("DROP TABLE showcases");
                    sQLiteDatabase.execSQL("DROP TABLE showcase_items");
                    sQLiteDatabase.execSQL("CREATE TABLE reading_log_temp (id TEXT PRIMARY KEY, page INTEGER DEFAULT 0)");
                    sQLiteDatabase.execSQL("INSERT INTO reading_log_temp SELECT id,page FROM reading_log");
                    sQLiteDatabase.execSQL("DROP TABLE reading_log");
                    sQLiteDatabase.execSQL(READING_LOG_TABLE_CREATE);
                    sQLiteDatabase.execSQL("INSERT INTO reading_log SELECT id, page FROM reading_log_temp");
                    sQLiteDatabase.execSQL("DROP TABLE reading_log_temp");
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s TEXT, %s TEXT,PRIMARY KEY(%s,%s,%s));", "bmark_temp", "b_id", "b_pub", "b_img", "b_title", "b_date", "b_issue", "b_type", "b_page", "b_desc", "b_created", "b_id", "b_page", "b_created"));
                    sQLiteDatabase.execSQL("INSERT INTO bmark_temp SELECT b_id,b_pub,b_img,b_title,b_date,b_issue,b_type,b_page,b_desc,b_created FROM bmarks");
                    sQLiteDatabase.execSQL("DROP TABLE bmarks");
                    sQLiteDatabase.execSQL(BMARK_TABLE_CREATE);
                    sQLiteDatabase.execSQL("INSERT INTO bmarks SELECT b_id,b_pub,b_img,b_title,b_date,b_issue,b_type,b_page,b_desc,b_created FROM bmark_temp");
                    sQLiteDatabase.execSQL("DROP TABLE bmark_temp");
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, %s DOUBLE, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0,%s TEXT, %s TEXT, %s INTEGER DEFAULT 1);", "issues_temp", "issues_id", "issues_title", "issues_publication_id", "issues_page_count", "issues_image_url", "issues_aux", "issues_page_ratio", "issues_publication_date", "issues_downloaded_pages", "issues_downloaded_time", "issues_locked", "issues_share_id", "issues_active", "issues_latest_page", "issues_last_read_time", "issues_display_date", "issues_page_offset", "issues_country", "issues_type", "issues_parental", "issues_last_opened", "issues_lang", "issues_edition", "issues_version"));
                    sQLiteDatabase.execSQL("INSERT INTO issues_temp SELECT issues_id,issues_title,issues_publication_id,issues_page_count,issues_image_url,issues_aux,issues_page_ratio,issues_publication_date,issues_downloaded_pages,issues_downloaded_time,issues_locked,issues_share_id,issues_active,issues_latest_page,issues_last_read_time,issues_display_date,issues_page_offset,issues_country,issues_type,issues_parental,issues_last_opened,issues_lang,issues_edition,issues_version FROM issues");
                    sQLiteDatabase.execSQL("DROP TABLE issues");
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, %s DOUBLE, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0,%s TEXT, %s TEXT, %s INTEGER DEFAULT 1);", "issues", "issues_id", "issues_title", "issues_publication_id", "issues_page_count", "issues_image_url", "issues_aux", "issues_page_ratio", "issues_publication_date", "issues_downloaded_pages", "issues_downloaded_time", "issues_locked", "issues_share_id", "issues_active", "issues_latest_page", "issues_last_read_time", "issues_display_date", "issues_page_offset", "issues_country", "issues_type", "issues_parental", "issues_last_opened", "issues_lang", "issues_edition", "issues_version"));
                    sQLiteDatabase.execSQL("INSERT INTO issues SELECT issues_id,issues_title,issues_publication_id,issues_page_count,issues_image_url,issues_aux,issues_page_ratio,issues_publication_date,issues_downloaded_pages,issues_downloaded_time,issues_locked,issues_share_id,issues_active,issues_latest_page,issues_last_read_time,issues_display_date,issues_page_offset,issues_country,issues_type,issues_parental,issues_last_opened,issues_lang,issues_edition,issues_version FROM issues_temp");
                    sQLiteDatabase.execSQL("DROP TABLE issues_temp");
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s INTEGER,PRIMARY KEY(%s,%s));", "content_temp", "hash", "view", "idx", "id", "pub", "img", "title", "date", "issue", "type", "edition", "c_timestamp", "view", "idx"));
                    sQLiteDatabase.execSQL("INSERT INTO content_temp SELECT hash,view,idx,id,pub,img,title,date,issue,type,edition,c_timestamp FROM content");
                    sQLiteDatabase.execSQL("DROP TABLE content");
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s INTEGER,PRIMARY KEY(%s,%s));", "content", "hash", "view", "idx", "id", "pub", "img", "title", "date", "issue", "type", "edition", "c_timestamp", "view", "idx"));
                    sQLiteDatabase.execSQL("INSERT INTO content SELECT hash,view,idx,id,pub,img,title,date,issue,type,edition,c_timestamp FROM content_temp");
                    sQLiteDatabase.execSQL("DROP TABLE content_temp");
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 16:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("CREATE TABLE proxy (proxy_id TEXT PRIMARY KEY, proxy_latest TEXT);");
                    sQLiteDatabase.execSQL("CREATE TABLE toc (toc_id TEXT, toc_page INTEGER DEFAULT 0, toc_string TEXT);");
                    sQLiteDatabase.execSQL("ALTER TABLE content ADD c_alt TEXT");
                    sQLiteDatabase.execSQL("ALTER TABLE list ADD l_alt TEXT");
                    sQLiteDatabase.execSQL("ALTER TABLE issues ADD issues_format INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE recent ADD r_alt TEXT");
                    sQLiteDatabase.execSQL("ALTER TABLE favourites ADD f_alt TEXT");
                    sQLiteDatabase.execSQL("INSERT INTO proxy SELECT issues_id AS id1, issues_id AS id2 FROM issues");
                    sQLiteDatabase.execSQL("ALTER TABLE download_queue ADD format INTEGER DEFAULT 0");
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 17:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("CREATE TABLE articles (articles_issue_id TEXT, articles_json TEXT);");
                    sQLiteDatabase.execSQL(SELECT_TABLE_CREATE);
                    sQLiteDatabase.execSQL(SUBSCRIPTION_SELECT_TABLE_CREATE);
                    sQLiteDatabase.execSQL("ALTER TABLE issues ADD issues_article_count INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE content ADD c_article_count INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE favourites ADD f_article_count INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE recent ADD r_article_count INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE list ADD l_article_count INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE issues ADD issues_article_version INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE issues ADD issues_downloaded_articles INTEGER DEFAULT 0");
                    sQLiteDatabase.execSQL("ALTER TABLE subscription ADD mobile_reading INTEGER DEFAULT 1");
                    sQLiteDatabase.execSQL("ALTER TABLE list ADD l_age_restricted INTEGER DEFAULT 0");
                    clearTimestamps(sQLiteDatabase);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 18:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL(PROFILE_BMARK_TABLE_CREATE);
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, PRIMARY KEY (%s,%s));", "profile_favourites", "f_profileid", "f_id", "f_pub", "f_alt", "f_article_count", "f_img", "f_title", "f_date", "f_issue", "f_type", "f_edition", "f_category", "f_profileid", "f_pub"));
                    sQLiteDatabase.execSQL(PROFILE_RCNT_TABLE_CREATE);
                    sQLiteDatabase.execSQL(PROFILE_LIST_TABLE_CREATE);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 19:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS profile_bmarks");
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS profile_favourites");
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS profile_recent");
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS profile_list");
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL(PROFILE_BMARK_TABLE_CREATE);
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, PRIMARY KEY (%s,%s));", "profile_favourites", "f_profileid", "f_id", "f_pub", "f_alt", "f_article_count", "f_img", "f_title", "f_date", "f_issue", "f_type", "f_edition", "f_category", "f_profileid", "f_pub"));
                    sQLiteDatabase.execSQL(PROFILE_RCNT_TABLE_CREATE);
                    sQLiteDatabase.execSQL(PROFILE_LIST_TABLE_CREATE);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 20:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS proxy");
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 21:
                    sQLiteDatabase.delete("articles", null, null);
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL(READER_INFO_TABLE_CREATE);
                    Cursor rawQuery2 = sQLiteDatabase.rawQuery(String.format(Locale.US, "SELECT %s FROM %s", String.format(Locale.US, "%s,%s,%s,%s,%s", "issues_id", "issues_page_count", "issues_downloaded_pages", "issues_downloaded_articles", "issues_article_count"), "issues"), null);
                    rawQuery2.moveToFirst();
                    while (!rawQuery2.isAfterLast()) {
                        String string3 = rawQuery2.getString(rawQuery2.getColumnIndexOrThrow("issues_id"));
                        int i5 = rawQuery2.getInt(rawQuery2.getColumnIndexOrThrow("issues_page_count"));
                        int i6 = rawQuery2.getInt(rawQuery2.getColumnIndexOrThrow("issues_downloaded_pages"));
                        rawQuery2.getInt(rawQuery2.getColumnIndexOrThrow("issues_downloaded_articles"));
                        rawQuery2.getInt(rawQuery2.getColumnIndexOrThrow("issues_article_count"));
                        // Fully downloaded issues get a reader info entry with a placeholder per page
                        if (i5 == i6) {
                            try {
                                ArrayList arrayList = new ArrayList();
                                for (int i9 = 0; i9 < i5; i9++) {
                                    arrayList.add(" ");
                                }
                                String json = new Gson().toJson(arrayList.toArray());
                                ContentValues contentValues3 = new ContentValues();
                                contentValues3.put("ri_issue_id", string3);
                                contentValues3.put("ri_urls_json", json);
                                contentValues3.put("ri_articles_json", (String) null);
                                contentValues3.put("ri_p_ads_json", (String) null);
                                contentValues3.put("ri_i_ads_json", (String) null);
                                contentValues3.put("ri_timestamp", Long.valueOf(System.currentTimeMillis() - 86400000L));
                                contentValues3.put("ri_success", (Integer) 1);
                                sQLiteDatabase.insert("reader_info", null, contentValues3);
                            } catch (Exception e) {
                                AppLogger.INSTANCE.error("DatabaseHelper", String.format(Locale.US, "migrate downloaded: message: %s", e.getMessage()));
                            }
                        }
                        rawQuery2.moveToNext();
                    }
                    rawQuery2.close();
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 22:
                    HashSet hashSet = new HashSet();
                    Cursor rawQuery3 = sQLiteDatabase.rawQuery(String.format(Locale.US, "SELECT %s FROM %s", String.format(Locale.US, "%s", "ri_issue_id"), "reader_info"), null);
                    rawQuery3.moveToFirst();
                    while (!rawQuery3.isAfterLast()) {
                        hashSet.add(rawQuery3.getString(rawQuery3.getColumnIndexOrThrow("ri_issue_id")));
                        rawQuery3.moveToNext();
                    }
                    rawQuery3.close();
                    Cursor rawQuery4 = sQLiteDatabase.rawQuery(String.format(Locale.US, "SELECT %s FROM %s", String.format(Locale.US, "%s,%s,%s", "issues_id", "issues_page_count", "issues_downloaded_pages"), "issues"), null);
                    rawQuery4.moveToFirst();
                    while (!rawQuery4.isAfterLast()) {
                        String string4 = rawQuery4.getString(rawQuery4.getColumnIndexOrThrow("issues_id"));
                        int i10 = rawQuery4.getInt(rawQuery4.getColumnIndexOrThrow("issues_page_count"));
                        int i11 = rawQuery4.getInt(rawQuery4.getColumnIndexOrThrow("issues_downloaded_pages"));
                        if (i10 > 0 && i11 > 0 && !hashSet.contains(string4)) {
                            try {
                                ArrayList arrayList2 = new ArrayList();
                                for (int i12 = 0; i12 < i10; i12++) {
                                    arrayList2.add(" ");
                                }
                                String json2 = new Gson().toJson(arrayList2.toArray());
                                ContentValues contentValues4 = new ContentValues();
                                contentValues4.put("ri_issue_id", string4);
                                contentValues4.put("ri_urls_json", json2);
                                contentValues4.put("ri_articles_json", (String) null);
                                contentValues4.put("ri_p_ads_json", (String) null);
                                contentValues4.put("ri_i_ads_json", (String) null);
                                contentValues4.put("ri_timestamp", Long.valueOf(System.currentTimeMillis() - 86400000L));
                                contentValues4.put("ri_success", (Integer) 1);
                                sQLiteDatabase.insertWithOnConflict("reader_info", null, contentValues4, 4);
                            } catch (Exception e2) {
                                AppLogger.INSTANCE.error("DatabaseHelper", String.format(Locale.US, "migrate downloaded: message: %s", e2.getMessage()));
                            }
                        }
                        rawQuery4.moveToNext();
                    }
                    rawQuery4.close();
                    break;
                case 23:
                    HashSet hashSet2 = new HashSet();
                    Cursor rawQuery5 = sQLiteDatabase.rawQuery(String.format(Locale.US, "SELECT %s FROM %s", String.format(Locale.US, "%s", "ri_issue_id"), "reader_info"), null);
                    rawQuery5.moveToFirst();
                    while (!rawQuery5.isAfterLast()) {
                        hashSet2.add(rawQuery5.getString(rawQuery5.getColumnIndexOrThrow("ri_issue_id")));
                        rawQuery5.moveToNext();
                    }
                    rawQuery5.close();
                    Cursor rawQuery6 = sQLiteDatabase.rawQuery(String.format(Locale.US, "SELECT %s FROM %s", String.format(Locale.US, "%s,%s,%s", "issues_id", "issues_page_count", "issues_downloaded_pages"), "issues"), null);
                    rawQuery6.moveToFirst();
                    while (!rawQuery6.isAfterLast()) {
                        String string5 = rawQuery6.getString(rawQuery6.getColumnIndexOrThrow("issues_id"));
                        int i13 = rawQuery6.getInt(rawQuery6.getColumnIndexOrThrow("issues_page_count"));
                        int i14 = rawQuery6.getInt(rawQuery6.getColumnIndexOrThrow("issues_downloaded_pages"));
                        if (i13 > 0 && i14 > 0 && !hashSet2.contains(string5)) {
                            try {
                                ArrayList arrayList3 = new ArrayList();
                                for (int i15 = 0; i15 < i13; i15++) {
                                    arrayList3.add(" ");
                                }
                                String json3 = new Gson().toJson(arrayList3.toArray());
                                ContentValues contentValues5 = new ContentValues();
                                contentValues5.put("ri_issue_id", string5);
                                contentValues5.put("ri_urls_json", json3);
                                contentValues5.put("ri_articles_json", (String) null);
                                contentValues5.put("ri_p_ads_json", (String) null);
                                contentValues5.put("ri_i_ads_json", (String) null);
                                contentValues5.put("ri_timestamp", Long.valueOf(System.currentTimeMillis() - 86400000L));
                                contentValues5.put("ri_success", (Integer) 1);
                                sQLiteDatabase.insertWithOnConflict("reader_info", null, contentValues5, 4);
                            } catch (Exception e3) {
                                AppLogger.INSTANCE.error("DatabaseHelper", String.format(Locale.US, "migrate downloaded: message: %s", e3.getMessage()));
                            }
                        }
                        rawQuery6.moveToNext();
                    }
                    rawQuery6.close();
                    break;
                case 24:
                    sQLiteDatabase.beginTransaction();
                    String format6 = String.format("ALTER TABLE %s ADD %s INTEGER DEFAULT 0", "subscription", "converted");
                    String format7 = String.format("ALTER TABLE %s ADD %s INTEGER DEFAULT 0", "subscription", "in_payment_failure_period");
                    sQLiteDatabase.execSQL(format6);
                    sQLiteDatabase.execSQL(format7);
                    clearTimestamps(sQLiteDatabase);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 25:
                    sQLiteDatabase.beginTransaction();
                    upgradeSchemaKeys(sQLiteDatabase, "bmarks", tableName -> constructBmarkTableCreateQuery(tableName));
                    upgradeSchemaKeys(sQLiteDatabase, "profile_bmarks", tableName -> constructProfileBmarkTableCreateQuery(tableName));
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 26:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s TEXT, %s TEXT PRIMARY KEY, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s TEXT);", "hidden", "h_id", "h_pub", "h_alt", "h_article_count", "h_img", "h_title", "h_date", "h_issue", "h_type", "h_edition", "h_category"));
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, PRIMARY KEY (%s,%s));", "profile_hidden", "h_profileid", "h_id", "h_pub", "h_alt", "h_article_count", "h_img", "h_title", "h_date", "h_issue", "h_type", "h_edition", "h_category", "h_profileid", "h_pub"));
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 27:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS articles");
                    sQLiteDatabase.execSQL(LIST_ARTICLE_TABLE_CREATE);
                    sQLiteDatabase.execSQL(PROFILE_LIST_ARTICLE_TABLE_CREATE);
                    sQLiteDatabase.execSQL(ARTICLE_INFO_TABLE_CREATE);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 28:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS list_article");
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS profile_list_article");
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS article_info");
                    sQLiteDatabase.execSQL(LIST_ARTICLE_TABLE_CREATE);
                    sQLiteDatabase.execSQL(PROFILE_LIST_ARTICLE_TABLE_CREATE);
                    sQLiteDatabase.execSQL(ARTICLE_INFO_TABLE_CREATE);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 29:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("ALTER TABLE download_queue ADD download_queue_timestamp INTEGER DEFAULT 0");
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 30:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("ALTER TABLE subscription ADD payment_origin TEXT");
                    clearTimestamps(sQLiteDatabase);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 31:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("ALTER TABLE subscription ADD suspended_by TEXT");
                    clearTimestamps(sQLiteDatabase);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 32:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS products");
                    sQLiteDatabase.execSQL(PRODUCTS_TABLE_CREATE);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 33:
                    sQLiteDatabase.beginTransaction();
                    if (!SQLiteDatabaseUtilsKt.doesColumnExistInTable(sQLiteDatabase, "content", "c_category")) {
                        sQLiteDatabase.execSQL("ALTER TABLE content ADD c_category TEXT");
                    }
                    if (!SQLiteDatabaseUtilsKt.doesColumnExistInTable(sQLiteDatabase, "favourites", "f_category")) {
                        sQLiteDatabase.execSQL("ALTER TABLE favourites ADD f_category TEXT");
                    }
                    if (!SQLiteDatabaseUtilsKt.doesColumnExistInTable(sQLiteDatabase, "profile_favourites", "f_category")) {
                        sQLiteDatabase.execSQL("ALTER TABLE profile_favourites ADD f_category TEXT");
                    }
                    if (!SQLiteDatabaseUtilsKt.doesColumnExistInTable(sQLiteDatabase, "hidden", "h_category")) {
                        sQLiteDatabase.execSQL("ALTER TABLE hidden ADD h_category TEXT");
                    }
                    if (!SQLiteDatabaseUtilsKt.doesColumnExistInTable(sQLiteDatabase, "profile_hidden", "h_category")) {
                        sQLiteDatabase.execSQL("ALTER TABLE profile_hidden ADD h_category TEXT");
                    }
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 34:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("ALTER TABLE subscription ADD max_allowed_profiles INTEGER DEFAULT 5 NOT NULL");
                    clearTimestamps(sQLiteDatabase);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 35:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS podcast_listening_progress");
                    sQLiteDatabase.execSQL(AUDIO_LISTENING_PROGRESS_TABLE_CREATE);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 36:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS saved_articles");
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT NOT NULL, %s TEXT NOT NULL, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER, %s TEXT, %s TEXT, %s INTEGER, UNIQUE (%s, %s));", "saved_articles", "id", "saved_article_profile_id", "saved_article_article_id", "saved_article_title", "saved_article_head_line", "saved_article_body", "saved_article_image_url", "saved_article_published_date", "saved_article_publication_type", "saved_article_timestamp", "saved_article_search_highlight", "saved_article_images", "saved_article_tts_duration_seconds", "saved_article_profile_id", "saved_article_article_id"));
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 37:
                    sQLiteDatabase.beginTransaction();
                    if (!SQLiteDatabaseUtilsKt.doesColumnExistInTable(sQLiteDatabase, "saved_articles", "saved_article_search_highlight")) {
                        sQLiteDatabase.execSQL("ALTER TABLE saved_articles ADD saved_article_search_highlight TEXT");
                    }
                    if (!SQLiteDatabaseUtilsKt.doesColumnExistInTable(sQLiteDatabase, "saved_articles", "saved_article_images")) {
                        sQLiteDatabase.execSQL("ALTER TABLE saved_articles ADD saved_article_images TEXT");
                    }
                    if (!SQLiteDatabaseUtilsKt.doesColumnExistInTable(sQLiteDatabase, "saved_articles", "saved_article_tts_duration_seconds")) {
                        sQLiteDatabase.execSQL("ALTER TABLE saved_articles ADD saved_article_tts_duration_seconds INTEGER");
                    }
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 38:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS audio_listening_speed");
                    sQLiteDatabase.execSQL(AUDIO_LISTENING_SPEED_TABLE_CREATE);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 39:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("ALTER TABLE saved_articles ADD saved_article_publication_id TEXT");
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 40:
                    Migration39_40Kt.migrate39To40(sQLiteDatabase);
                    break;
                case 41:
                    Migration40_41Kt.migrate40To41(sQLiteDatabase, this.crosswordDao.get());
                    break;
                case 42:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("ALTER TABLE reader_info ADD COLUMN ri_manifest_url TEXT");
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                default:
                    break;
            }
        }
    }

}
