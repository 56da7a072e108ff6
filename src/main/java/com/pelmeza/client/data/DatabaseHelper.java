/*
 * Wraps the app's single SQLite database. It defines the schema as SQL strings, creates every
 * table in onCreate and moves older files forward one version at a time in onUpgrade. Its read and
 * write methods cover issues, the download queue, bookmarks, history, lists, feed content, account
 * data, reader data, saved articles and audio state. Most handle methods write a server response
 * by deleting the old rows of a list or profile and inserting the new ones in one transaction.
 * Per-profile data lives in working tables (bmarks, recent, list, list_article), which the read
 * queries use, and in profile_ copies keyed by profile id, which changeProfile copies back into
 * the working tables.
 */
package com.pelmeza.client.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import androidx.annotation.NonNull;
import com.bugsnag.android.Bugsnag;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeza.client.AppLogger;
import com.pelmeza.client.PelmezaApplication;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.audio.models.AudioListeningProgress;
import com.pelmeza.client.audio.models.ListeningSpeedOption;
import com.pelmeza.client.data.migrations.Migration39_40Kt;
import com.pelmeza.client.data.migrations.Migration40_41Kt;
import com.pelmeza.client.parseddata.AdEntry;
import com.pelmeza.client.parseddata.Article;
import com.pelmeza.client.parseddata.ArticleEntry;
import com.pelmeza.client.parseddata.ArticleList;
import com.pelmeza.client.parseddata.Categories;
import com.pelmeza.client.parseddata.Category;
import com.pelmeza.client.parseddata.Content;
import com.pelmeza.client.parseddata.ContentList;
import com.pelmeza.client.parseddata.Editions;
import com.pelmeza.client.parseddata.GoogleIAPProduct;
import com.pelmeza.client.parseddata.Image;
import com.pelmeza.client.parseddata.ReaderContent;
import com.pelmeza.client.parseddata.ReaderContentAds;
import com.pelmeza.client.parseddata.ReaderLinks;
import com.pelmeza.client.parseddata.ReaderLinksHolder;
import com.pelmeza.client.parseddata.Select;
import com.pelmeza.client.parseddata.Selections;
import com.pelmeza.client.parseddata.Subscription;
import com.pelmeza.client.reader.FullReaderContent;
import com.pelmeza.client.utils.ErrorReporter;
import com.pelmeza.db.daos.CrosswordDao;
import com.pelmeza.di.api.data.BaseContent;
import com.pelmeza.di.api.data.Blacklist;
import com.pelmeza.di.api.data.BookmarksList;
import com.pelmeza.di.api.data.Favorite;
import com.pelmeza.di.api.data.FavoritesList;
import com.pelmeza.di.api.data.Hidden;
import com.pelmeza.di.api.data.History;
import com.pelmeza.di.api.data.HistoryList;
import dagger.Lazy;
import entities.CrosswordWithRects;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import retrofit2.Response;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

// Keeps the app's SQLite tables and caches server data (articles, bookmarks, lists,
// content and similar) per profile.
/**
 * The database helper encapsulates the app's work with the SQLite database.
 */
@SuppressLint("LogNotTimber")
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = "DatabaseHelper";

    /**
     * The file name of the database. The constructors, getDatabaseName and backupDatabase each
     * repeat the literal "pelmeza" instead of using this constant, so a new name has to be written
     * in each of those places.
     */
    private static final String DATABASE_NAME = "pelmeza";
    // NOTE: Use string 'OBSOLETE' for database tables and column which should not be used anymore

    private static final int DATABASE_VERSION = 42;
    /**
     * The CREATE statements and the queries in this class spell column names as string literals
     * rather than using these constants. Renaming a column therefore means changing every literal
     * that holds it as well as the constant, and the new name has to reach existing files through
     * an onUpgrade step.
     */
    public static final String ARTICLE_INFO_TABLE_NAME = "article_info";
    public static final String ARTICLE_INFO_URL = "ai_article_url";
    public static final String ARTICLE_INFO_ARTICLE_ID = "ai_article_id";
    public static final String ARTICLE_INFO_VERSION = "ai_article_version";
    public static final String ARTICLE_INFO_TIMESTAMP = "ai_timestamp";
    public static final String ARTICLE_INFO_ISSUE_ID = "ai_issue_id";
    public static final String ARTICLE_INFO_ISSUE_TYPE = "ai_issue_type";
    public static final String ARTICLE_INFO_ISSUE_TITLE = "ai_issue_title";
    public static final String ARTICLE_INFO_ISSUE_PUBLICATION_ID = "ai_issue_publication_id";
    public static final String ARTICLE_INFO_ISSUE_IMAGE_URL = "ai_issue_image_id";
    public static final String ARTICLE_INFO_ISSUE_INDEX_HTML = "ai_issue_index_html";
    public static final String ARTICLE_INFO_ISSUE_COOKIE_PARAMS = "ai_issue_cookie_params";
    public static final String ARTICLE_INFO_ISSUE_PUBLISH_DATE = "ai_issue_publish_date";
    public static final String READER_INFO_TABLE_NAME = "reader_info";

    public static final String TOC_TABLE_NAME = "toc";
    /**
     * onCreate and upgrade step 16 spell this statement out as their own literal instead of using
     * the constant. A change to the toc layout must be made in all three places, and existing
     * files need a new upgrade step.
     */
    public static final String TOC_TABLE_CREATE = "CREATE TABLE " + TOC_TABLE_NAME + " ("
            + "toc_id TEXT, "
            + "toc_page INTEGER DEFAULT 0, "
            + "toc_string TEXT);";
    public static final String TOC_ID = "toc_id";
    public static final String TOC_PAGE = "toc_page";
    public static final String TOC_STRING = "toc_string";

    private static final String SAVED_ARTICLE_TABLE_NAME = "saved_articles";
    public static final String ARTICLES_TABLE_NAME_OBSOLETE = "articles";
    public static final String ARTICLES_TABLE_CREATE_OBSOLETE = "CREATE TABLE articles (articles_issue_id TEXT, articles_json TEXT);";
    public static final String ARTICLES_ISSUE_ID_OBSOLETE = "articles_issue_id";
    public static final String ARTICLES_JSON_OBSOLETE = "articles_json";
    public static final String LIST_ARTICLE_TABLE_NAME = "list_article";

    //Account
    public static final String ACCOUNT_TABLE_NAME = "account";
    public static final String ACCOUNT_MAIL = "account_mail";
    public static final String ACCOUNT_TYPE = "account_type";

    public static final String READER_LINKS_TABLE_NAME = "links";
    public static final String READER_LINKS_LINK_ID = "link_id";
    public static final String READER_LINKS_ISSUE_ID = "link_issue";
    public static final String READER_LINKS_PAGE = "page";
    public static final String READER_LINKS_X0 = "xstart";
    public static final String READER_LINKS_X1 = "xend";
    public static final String READER_LINKS_Y0 = "ystart";
    public static final String READER_LINKS_Y1 = "yend";
    public static final String READER_LINKS_URL = "link_url";
    public static final String READER_LINKS_TEXT = "link_text";
    public static final String READER_LINKS_WIDTH = "width";
    public static final String READER_LINKS_HEIGHT = "height";
    public static final String READER_LINKS_FONT = "link_font";
    /**
     * Columns take their types from their position in the argument list. link_id is the TEXT
     * primary key, so storing a link whose id already exists replaces the old row. page is an
     * INTEGER that defaults to 0. link_font and the six geometry columns (xstart, xend, ystart,
     * yend, width, height) are DOUBLE. If you reorder the names without reordering the type list,
     * the column types change without any error.
     */
    public final static String READER_LINKS_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s DOUBLE, %s DOUBLE, %s DOUBLE, %s DOUBLE, %s DOUBLE, %s DOUBLE, %s DOUBLE);",
            "links", "link_id", "link_issue", "page", "link_text", "link_url", "link_font", "xstart",
            "xend", "ystart", "yend", "width", "height");

    public static final String PRODUCTS_TABLE_NAME = "products";
    public static final String PRODUCTS_PRODUCT_CODE = "productCode";
    public static final String PRODUCTS_AUTORENEW = "autorenew";
    public static final String PRODUCTS_RENEWAL_DURATION = "renewalDuration";
    public static final String PRODUCTS_RENEWAL_DURATION_TYPE = "renewalDurationType";
    public static final String PRODUCTS_TRIAL_DURATION = "trialDuration";
    public static final String PRODUCTS_TRIAL_DURATION_TYPE = "trialDurationType";
    public static final String PRODUCTS_OFFER_INTRODUCTORY_PRICE = "offerIntroductoryPrice";
    public static final String PRODUCTS_PUBLICATION_TYPE = "publicationType";
    /**
     * publicationType is the INTEGER primary key, so the table holds at most one product per
     * publication type. trialDuration and renewalDuration are INTEGER, each with a TEXT unit
     * column beside it. offerIntroductoryPrice and autorenew are INTEGER flags, which getProducts
     * reads as true only when the stored value is 1.
     */
    public final static String PRODUCTS_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s INTEGER, %s INTEGER, %s INTEGER)",
            "products", "publicationType", "productCode", "trialDurationType",
            "trialDuration", "renewalDurationType", "renewalDuration", "offerIntroductoryPrice", "autorenew");

    public static final String CONTENT_TABLE_NAME = "content";
    public static final String CONTENT_PUB = "pub";
    public static final String CONTENT_EDITION = "edition";
    public static final String CONTENT_ISSUE = "issue";
    public static final String CONTENT_ID = "id";
    public static final String CONTENT_DATE = "date";
    public static final String CONTENT_TYPE = "type";
    public static final String CONTENT_TITLE = "title";
    public static final String CONTENT_ALT = "c_alt";
    public static final String CONTENT_IMAGE = "img";
    public static final String CONTENT_VIEW = "view";
    public static final String CONTENT_IDX = "idx";
    public static final String CONTENT_ARTICLE_COUNT = "c_article_count";
    public static final String CONTENT_CATEGORY = "c_category";
    public static final String CONTENT_TIMESTAMP = "c_timestamp";
    public static final String CONTENT_HASH = "hash";
    /**
     * Types follow the argument order: c_alt TEXT, c_article_count INTEGER DEFAULT 0, hash, view,
     * idx INTEGER, id, pub, img, title, date, issue, type INTEGER, edition, c_timestamp INTEGER,
     * c_category TEXT. The key is (view, idx), not the content id. Each view therefore has exactly
     * one row per position, and the same issue may appear in several views. handleContent relies
     * on this to overwrite a page slot by slot.
     */
    public final static String CONTENT_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, %s INTEGER, %s TEXT," +
                    "PRIMARY KEY(%s,%s));",
            "content", "c_alt", "c_article_count", "hash", "view", "idx", "id",
            "pub", "img", "title", "date", "issue", "type", "edition",
            "c_timestamp", "c_category", "view", "idx");

    public static final String BMARK_TABLE_NAME = "bmarks";
    public static final String BMARK_PROFILEID = "b_profileid";
    public static final String BMARK_TITLE = "b_title";
    public static final String BMARK_TYPE = "b_type";
    public static final String BMARK_DATE = "b_date";
    public static final String BMARK_PAGE = "b_page";
    public static final String BMARK_ISSUE = "b_issue";
    public static final String BMARK_PUB = "b_pub";
    public static final String BMARK_IMAGE = "b_img";
    public static final String BMARK_DESC = "b_desc";
    public static final String BMARK_ID = "b_id";
    public static final String BMARK_CREATED = "b_created";

    /**
     * A bookmark is identified by the triple (b_id, b_page, b_desc). Two bookmarks on the same
     * page of one issue are told apart only by their description, and storing the same triple
     * again replaces the row. This working table has no profile column: it holds whatever profile
     * was copied in or synced last.
     */
    public final static String BMARK_TABLE_CREATE = constructBmarkTableCreateQuery("bmarks");

    public static final String PROFILE_BMARK_TABLE_NAME = "profile_bmarks";
    /**
     * Has the same columns as bmarks, with b_profileid in front and added to the key. Every
     * profile therefore keeps its own copy of each bookmark, and changeProfile selects one
     * profile's rows to refill bmarks.
     */
    public final static String PROFILE_BMARK_TABLE_CREATE = constructProfileBmarkTableCreateQuery("profile_bmarks");

    public static final String RCNT_TABLE_NAME = "recent";
    public static final String RCNT_ID = "r_id";
    public static final String RCNT_TIMESTAMP = "r_timstamp";
    public static final String RCNT_PROFILEID = "r_profileid";
    public static final String RCNT_TITLE = "r_title";
    public static final String RCNT_IMAGE = "r_img";
    public static final String RCNT_TYPE = "r_type";
    public static final String RCNT_DATE = "r_date";
    public static final String RCNT_ALT = "r_alt";
    public static final String RCNT_PUB = "r_pub";
    public static final String RCNT_ISSUE = "r_issue";
    public static final String RCNT_ARTICLE_COUNT = "r_article_count";

    /**
     * r_id is the primary key, so the working history holds one row per issue, and writing an
     * issue again replaces its earlier entry. r_timstamp is TEXT. It holds either the text
     * formatted in setRecentlyRead or the server timestamp stored by handleRecentlyRead, and
     * getRecentlyRead's sort 4 orders by that text.
     */
    public final static String RCNT_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT);",
            "recent", "r_id", "r_alt", "r_article_count", "r_pub", "r_img", "r_title",
            "r_date", "r_issue", "r_type", "r_timstamp");

    public static final String PROFILE_RCNT_TABLE_NAME = "profile_recent";
    /**
     * The key is (r_id, r_profileid). The same issue can sit in many profiles' histories, once per
     * profile. Column order differs from recent, which copyTableFromProfile handles by naming the
     * target's columns.
     */
    public final static String PROFILE_RCNT_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s TEXT, " +
                    "PRIMARY KEY(%s,%s));",
            "profile_recent", "r_id", "r_profileid", "r_alt", "r_article_count",
            "r_pub", "r_img", "r_title", "r_date", "r_issue", "r_type", "r_timstamp", "r_id", "r_profileid");
    private static final String ISSUES_TABLE_NAME = "issues";
    public static final String PROFILE_LIST_ARTICLE_TABLE_NAME = "profile_list_article";
    public static final String LIST_TABLE_NAME = "list";
    public static final String LIST_PROFILEID = "l_profileid";
    public static final String LIST_ID = "l_id";
    public static final String LIST_TITLE = "l_title";
    public static final String LIST_TYPE = "l_type";
    public static final String LIST_DATE = "l_date";
    public static final String LIST_PUB = "l_pub";
    public static final String LIST_ISSUE = "l_issue";
    public static final String LIST_IMAGE = "l_img";
    public static final String LIST_IDX = "l_idx";
    public static final String LIST_ARTICLE_COUNT = "l_article_count";
    public static final String LIST_ALT = "l_alt";
    public static final String LIST_LIST_ID = "l_list_id";
    public static final String LIST_AGE_RESTRICTED = "l_age_restricted";
    /**
     * The key is (l_list_id, l_id), so a list contains an issue at most once. l_idx carries the
     * position that getList uses as its default order. l_age_restricted is the column getList
     * tests when age-restricted items are to be excluded.
     */
    public final static String LIST_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, " +
                    "PRIMARY KEY(%s,%s));",
            "list", "l_idx", "l_alt", "l_article_count", "l_id", "l_list_id",
            "l_pub", "l_img", "l_title", "l_date", "l_issue", "l_type", "l_age_restricted",
            "l_list_id", "l_id");

    /**
     * The key is (la_list_id, la_article_id), so an article appears once per list. la_idx keeps
     * the order of the server response, which getListArticles sorts by.
     */
    public final static String LIST_ARTICLE_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, " +
                    "PRIMARY KEY(%s,%s));",
            "list_article", "la_article_id", "la_list_id", "la_idx", "la_title", "la_head_line",
            "la_body", "la_image_url", "la_published_date", "la_publication_type", "la_list_id", "la_article_id");

    /**
     * Has the same layout as list_article plus da_profile_id, which is part of the three-column
     * key. Each profile can therefore hold its own copy of every article list.
     */
    public final static String PROFILE_LIST_ARTICLE_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, " +
                    "PRIMARY KEY(%s,%s,%s));",
            "profile_list_article", "la_article_id", "la_list_id", "la_idx", "la_title", "la_head_line",
            "la_body", "la_image_url", "la_published_date", "la_publication_type", "da_profile_id", "la_list_id", "la_article_id", "da_profile_id");

    /**
     * The profile column of profile_list_article uses the prefix da_ rather than la_. Queries and
     * the copy in changeProfile must use this exact name.
     */
    public static final String LIST_ARTICLE_PROFILEID = "da_profile_id";
    public static final String LIST_ARTICLE_LIST_ID = "la_list_id";
    public static final String LIST_ARTICLE_ARTICLE_ID = "la_article_id";
    public static final String LIST_ARTICLE_IMAGE_URL = "la_image_url";
    public static final String LIST_ARTICLE_PUBLICATION_TYPE = "la_publication_type";
    public static final String LIST_ARTICLE_BODY = "la_body";
    public static final String LIST_ARTICLE_HEAD_LINE = "la_head_line";
    public static final String LIST_ARTICLE_TITLE = "la_title";
    public static final String LIST_ARTICLE_PUBLISHED_DATE = "la_published_date";
    public static final String LIST_ARTICLE_IDX = "la_idx";
    public static final String PROFILE_LIST_TABLE_NAME = "profile_list";
    /**
     * The per-profile copy of list, keyed by (l_list_id, l_id, l_profileid). changeProfile copies
     * one profile's rows back into list, and the handle methods fill both tables from the same
     * values.
     */
    public final static String PROFILE_LIST_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s INTEGER DEFAULT 0, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, " +
                    "PRIMARY KEY(%s,%s,%s));",
            "profile_list", "l_profileid", "l_idx", "l_alt", "l_article_count", "l_id", "l_list_id",
            "l_pub", "l_img", "l_title", "l_date", "l_issue", "l_type", "l_age_restricted",
            "l_list_id", "l_id", "l_profileid");
    /**
     * Has no key. setAccount deletes every row before inserting its single account, and getAccount
     * only reads the first row it gets back.
     */
    private final static String ACCOUNT_TABLE_NAME_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s INTEGER DEFAULT 1);",
            "account", "account_mail", "account_type");

    public static final String SUBSCRIPTION_SELECT_TABLE_NAME = "subscription_select";
    public static final String SUBSCRIPTION_SELECT_UPDATED_AT = "updated_at";
    public static final String SUBSCRIPTION_SELECT_PREV_UPDATED_AT = "prev_updated_at";
    public static final String SUBSCRIPTION_SELECT_TYPE = "type";
    public static final String SUBSCRIPTION_SELECT_THEME = "theme";
    public static final String SUBSCRIPTION_SELECT_DURATION = "duration";
    public static final String SUBSCRIPTION_SELECT_NUM = "num_selections";


    public static final String SUBSCRIPTION_TABLE_NAME = "subscription";
    public static final String SUBSCRIPTION_TIMESTAMP = "subscription_timestamp";
    public static final String SUBSCRIPTION_ACTIVE = "subscription_active";
    public static final String SUBSCRIPTION_DEMO = "demo";
    public static final String SUBSCRIPTION_PREMIUM = "premium";
    public static final String SUBSCRIPTION_MOBILEREADING = "mobile_reading";
    public static final String SUBSCRIPTION_CONVERTED = "converted";
    public static final String SUBSCRIPTION_TRAIL = "subscription_trail";
    public static final String SUBSCRIPTION_LASTREQUEST = "subscription_lastRequest";
    public static final String SUBSCRIPTION_TYPE = "subscription_type";
    public static final String SUBSCRIPTION_TRIAL_TYPE = "subscription_trialType";
    public static final String SUBSCRIPTION_END = "subscriptionEnd";
    public static final String SUBSCRIPTION_GRACE = "graceTime";
    public static final String SUBSCRIPTION_PAYMENT_ORIGIN = "payment_origin";

    public static final String SUBSCRIPTION_IN_PAYMENT_FAILURE_PERIOD = "in_payment_failure_period";

    public static final String SUBSCRIPTION_SUSPENDED_BY = "suspended_by";
    public static final String SUBSCRIPTION_MAX_ALLOWED_PROFILES = "max_allowed_profiles";
    /**
     * Sixteen columns, typed by position. The flag columns are 0/1 integers that getAccount
     * compares with 1. mobile_reading defaults to 1, and max_allowed_profiles defaults to 5 and
     * may not be null. There is no key: setAccount clears the table and inserts one row per
     * subscription.
     */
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

    /**
     * type is the INTEGER primary key and is matched against subscription.subscription_type in
     * getAccount's join, so each subscription type has at most one select row. updated_at is the
     * column getAccount checks before it builds a Select for a subscription.
     */
    private final static String SUBSCRIPTION_SELECT_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s INTEGER, %s INTEGER, %s INTEGER, %s TEXT, %s TEXT);",
            "subscription_select", "type", "theme", "num_selections",
            "duration", "updated_at", "prev_updated_at");

    public static final String READER_INFO_ISSUE_ID = "ri_issue_id";
    public static final String READER_INFO_SUCCESS = "ri_success";
    public static final String READER_INFO_ARTICLES_JSON = "ri_articles_json";
    public static final String READER_INFO_URLS_JSON = "ri_urls_json";
    public static final String READER_INFO_INSERTED_ADS_JSON = "ri_i_ads_json";
    public static final String READER_INFO_PRINTED_ADS_JSON = "ri_p_ads_json";
    public static final String READER_INFO_MANIFEST_URL = "ri_manifest_url";
    public static final String READER_INFO_TIMESTAMP = "ri_timestamp";
    /**
     * Has no primary key or unique constraint, so SQLite itself does not prevent two rows for one
     * issue. setReaderContent deletes the issue's row before inserting, and the upgrade steps that
     * seed this table check a set of existing ids first. getReaderContent reads only the first
     * matching row.
     */
    public final static String READER_INFO_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s TEXT)",
            "reader_info", "ri_issue_id", "ri_urls_json", "ri_articles_json",
            "ri_p_ads_json", "ri_i_ads_json", "ri_timestamp", "ri_success", "ri_manifest_url");


    /**
     * ai_article_id is the primary key. Every other column is TEXT, including the article version
     * and the timestamp, so any numeric comparison on them compares text.
     */
    public final static String ARTICLE_INFO_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT)",
            "article_info", "ai_article_id", "ai_article_url", "ai_article_version", "ai_timestamp",
            "ai_issue_id", "ai_issue_publication_id", "ai_issue_image_id", "ai_issue_title", "ai_issue_publish_date",
            "ai_issue_type", "ai_issue_cookie_params", "ai_issue_index_html");

    private static final String PUBLICATION_EDITION_TABLE_NAME = "publication_edition";
    private static final String PUBLICATION_EDITION_ID = "id";
    private static final String PUBLICATION_EDITION_KEY = "key";
    private static final String PUBLICATION_EDITION_NAME = "name";
    private static final String PUBLICATION_EDITION_SELECTED = "selected";
    /**
     * The key is (id, key), where id is the publication id that getEditions and handleEditions
     * use. A publication can therefore list each edition key once. selected is a 0/1 flag that
     * getEditions reads as true only for 1.
     */
    private final static String PUBLICATION_EDITION_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, PRIMARY KEY (%s,%s))",
            "publication_edition", "id", "key", "name", "selected", "id", "key");

    public static final String STATISTICS_TABLE_NAME = "statistics";
    public static final String STATISTICS_INDEX = "statistics_index";
    public static final String STATISTICS_EVENT = "statistics_event";
    /**
     * statistics_index is an INTEGER PRIMARY KEY, which SQLite makes an alias of the row id.
     * addStatisticsEvent therefore gets a new index, normally one above the largest stored,
     * without supplying one. The limited read in getStatisticsEvents and the range delete in
     * removeStatisticsEvents both work on that index.
     */
    public final static String STATISTICS_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT);", "statistics", "statistics_index", "statistics_event");

    public static final String CATEGORYTREE_TABLE_NAME = "category_tree";
    public static final String CATEGORYTREE_NAME = "name";
    public static final String CATEGORYTREE_PARENT = "parent";
    public static final String CATEGORYTREE_TYPE = "type";
    public static final String CATEGORYTREE_KEY = "key";
    /**
     * key alone is the primary key, so a key can be stored under only one type at a time. name may
     * not be null, and type defaults to 0. getCategories reads by type, and handleCategories
     * deletes and rewrites by type.
     */
    private final static String CATEGORYTREE_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT, %s TEXT NOT NULL, %s INTEGER DEFAULT 0);",
            "category_tree", "key", "parent", "name", "type");

    private static final String ISSUES_ISSUE_ID = "issues_id";
    private static final String ISSUES_PUBLICATION_ID = "issues_publication_id";
    private static final String ISSUES_COUNTRY_CODE = "issues_country";
    private static final String ISSUES_EDITION = "issues_edition";
    private static final String ISSUES_TYPE = "issues_type";
    private static final String ISSUES_DISPLAY_DATE = "issues_display_date";
    private static final String ISSUES_PUBLICATION_DATE = "issues_publication_date";
    private static final String ISSUES_IMAGE_URL = "issues_image_url";
    private static final String ISSUES_SHARE_ID = "issues_share_id";
    private static final String ISSUES_FORMAT = "issues_format";
    private static final String ISSUES_ACTIVE = "issues_active";
    private static final String ISSUES_DOWNLOADED_PAGES = "issues_downloaded_pages";
    private static final String ISSUES_PAGERATIO = "issues_page_ratio";
    private static final String ISSUES_PAGE_OFFSET = "issues_page_offset";
    private static final String ISSUES_PARENTAL = "issues_parental";
    private static final String ISSUES_LANGUAGE = "issues_lang";
    private static final String ISSUES_PAGE_COUNT = "issues_page_count";
    private static final String ISSUES_LOCKED = "issues_locked";
    private static final String ISSUES_LAST_OPENED = "issues_last_opened";

    private static final String ISSUES_DOWNLOADED_ARTICLES = "issues_downloaded_articles";
    private static final String ISSUES_LATEST_PAGE = "issues_latest_page";
    private static final String ISSUES_LAST_READ_TIME = "issues_last_read_time";
    private static final String ISSUES_DOWNLOADED_TIME = "issues_downloaded_time";

    private static final String ISSUES_ARTICLE_COUNT = "issues_article_count";
    private static final String ISSUES_ARTICLE_VERSION = "issues_article_version";

    private static final String ISSUES_TITLE = "issues_title";
    private static final String ISSUES_VERSION = "issues_version";
    private static final String ISSUES_AUX_DATA = "issues_aux";

    /**
     * 28 columns, typed by argument position, with issues_id as the TEXT primary key.
     * issues_share_id is TEXT, yet the mappers parse it as an int. Upgraded files reach these
     * columns through ALTER TABLE steps in a different order, so issue columns must always be read
     * by name, never by position.
     */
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

    private static final String UPDATES_TABLE_NAME = "updates";
    private static final String UPDATES_NAME = "updates_name";
    private static final String UPDATES_TIMESTAMP = "updates_timestamp";
    /**
     * updates_name is the primary key, so the replace in updateTimestamp keeps one timestamp per
     * name. getUpdateTimestamp returns 0 for a name that was never written.
     */
    private final static String UPDATES_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s INTEGER DEFAULT 0);",
            "updates", "updates_name", "updates_timestamp");

    private static final String DOWNLOAD_QUEUE_TABLE_NAME = "download_queue";
    private static final String DOWNLOAD_QUEUE_ID = "id";
    private static final String DOWNLOAD_QUEUE_INDEX = "idx";
    private static final String DOWNLOAD_QUEUE_FORMAT = "format";
    private static final String DOWNLOAD_QUEUE_TIMESTAMP = "download_queue_timestamp";
    /**
     * idx is the INTEGER primary key and is filled in by SQLite. The issue id in id is neither
     * unique nor a key, so addToDownloadQueue checks for an existing row first, and
     * removeFromDownloadQueue deletes every row that carries the id. download_queue_timestamp
     * gives getDownloadQueue its order.
     */
    private final static String DOWNLOAD_QUEUE_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT NOT NULL,%s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0);",
            "download_queue", "idx", "id", "format", "download_queue_timestamp");

    private static final String ISSUE_PROXY_TABLE_NAME = "proxy";
    private static final String ISSUE_PROXY_ID = "proxy_id";
    private static final String ISSUE_PROXY_LATEST = "proxy_latest";
    private static final String ISSUE_PROXY_TABLE_CREATE = "CREATE TABLE " + ISSUE_PROXY_TABLE_NAME
            + " (" + ISSUE_PROXY_ID + " TEXT PRIMARY KEY, "
            + ISSUE_PROXY_LATEST + " TEXT);";

    private static final String READING_LOG_TABLE_NAME = "reading_log";
    private static final String READING_LOG_ID = "id";
    private static final String READING_LOG_PAGE = "page";
    /**
     * One row per id (the primary key), holding a page that defaults to 0. Upgrade step 10 seeds
     * it from the issues' latest pages. changeProfile and nukeProfile empty it, because it has no
     * per-profile copy.
     */
    private final static String READING_LOG_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s INTEGER DEFAULT 0);",
            "reading_log", "id", "page");

    private static final String AUDIO_LISTENING_PROGRESS_TABLE_NAME = "podcast_listening_progress";
    private static final String AUDIO_LISTENING_PROGRESS_ID = "listening_progress_id";
    private static final String AUDIO_LISTENING_PROGRESS_AUDIO_URL = "audio_url";
    private static final String AUDIO_LISTENING_PROGRESS_TIMESTAMP = "listening_progress_timestamp";
    private static final String AUDIO_LISTENING_PROGRESS_PROFILE_ID = "profile_id";
    private static final String AUDIO_LISTENING_PROGRESS = "listening_progress";
    /**
     * profile_id and audio_url are both required and unique as a pair. The replace in
     * setAudioListeningProgress therefore keeps exactly one row per profile and audio, holding the
     * latest DOUBLE progress and INTEGER timestamp.
     */
    private final static String AUDIO_LISTENING_PROGRESS_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT NOT NULL, %s TEXT NOT NULL, %s DOUBLE NOT NULL, %s INTEGER NOT NULL, UNIQUE (%s, %s));",
            "podcast_listening_progress", "listening_progress_id", "profile_id", "audio_url", "listening_progress", "listening_progress_timestamp", "profile_id", "audio_url");

    private final static String AUDIO_LISTENING_SPEED_TABLE_NAME = "audio_listening_speed";
    private final static String AUDIO_LISTENING_SPEED = "audio_listening_speed";
    private final static String AUDIO_LISTENING_SPEED_PROFILE_ID = "profile_id";
    private final static String AUDIO_LISTENING_SPEED_ID = "audio_listening_speed_id";
    /**
     * profile_id is unique, so each profile stores one speed. The speed is a FLOAT that
     * getAudioListeningSpeed turns back into a ListeningSpeedOption.
     */
    private final static String AUDIO_LISTENING_SPEED_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT NOT NULL UNIQUE, %s FLOAT NOT NULL);",
            "audio_listening_speed", "audio_listening_speed_id", "profile_id", "audio_listening_speed");

    private static final String SAVED_ARTICLE_PROFILE_ID = "saved_article_profile_id";
    private static final String SAVED_ARTICLE_PUBLICATION_TYPE = "saved_article_publication_type";
    private static final String SAVED_ARTICLE_ID = "id";
    private static final String SAVED_ARTICLE_ARTICLE_ID = "saved_article_article_id";
    private static final String SAVED_ARTICLE_IMAGE_URL = "saved_article_image_url";
    private static final String SAVED_ARTICLE_BODY = "saved_article_body";
    private static final String SAVED_ARTICLE_HEAD_LINE = "saved_article_head_line";
    private static final String SAVED_ARTICLE_TITLE = "saved_article_title";
    private static final String SAVED_ARTICLE_PUBLISHED_DATE = "saved_article_published_date";
    private static final String SAVED_ARTICLE_TIMESTAMP = "saved_article_timestamp";
    private static final String SAVED_ARTICLE_IMAGES = "saved_article_images";
    private static final String SAVED_ARTICLE_TTS_DURATION_SECONDS = "saved_article_tts_duration_seconds";
    private static final String SAVED_ARTICLE_SEARCH_HIGHLIGHT = "saved_article_search_highlight";
    private static final String SAVED_ARTICLE_PUBLICATION_ID = "saved_article_publication_id";
    /**
     * Unique on (saved_article_profile_id, saved_article_article_id), so saving an article the
     * profile already saved replaces the earlier row. saved_article_images holds the JSON from
     * makeImagesJsonString. Files upgraded through step 39 have saved_article_publication_id as
     * their last column instead of the second.
     */
    private final static String SAVED_ARTICLE_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT NOT NULL, %s TEXT NOT NULL, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER, %s TEXT, %s TEXT, %s INTEGER, UNIQUE (%s, %s));",
            "saved_articles", "id", "saved_article_publication_id", "saved_article_profile_id", "saved_article_article_id", "saved_article_title", "saved_article_head_line", "saved_article_body", "saved_article_image_url", "saved_article_published_date", "saved_article_publication_type", "saved_article_timestamp", "saved_article_search_highlight", "saved_article_images", "saved_article_tts_duration_seconds", "saved_article_profile_id", "saved_article_article_id");
    private static final String SELECT_ID = "select_id";
    private static final String SELECT_END = "select_end";

    private static final String SELECT_TABLE_NAME = "pelmeza_select";
    /**
     * select_id is the primary key, and handleSelectList fills it with a publication id. Queries
     * left-join this table on a publication column and treat a non-null select_id as a select
     * title. select_end may not be null, which is why handleSelectList writes an empty string.
     */
    private final static String SELECT_TABLE_CREATE = String.format(Locale.US,
            "CREATE TABLE %s (%s TEXT PRIMARY KEY, %s TEXT NOT NULL);",
            "pelmeza_select", "select_id", "select_end");

    /**
     * The one writable handle, opened in the constructor and used by every method except onCreate,
     * onUpgrade and clearTimestamps. Those three receive the database that is being created or
     * upgraded.
     */
    private final SQLiteDatabase db;
    /**
     * Resolved only when first needed. It supplies the active-profile check in the handle methods,
     * the active profile id in upgrade step 6 and getCrosswordIssues, and the timestamp formatting
     * in setRecentlyRead.
     */
    private final Lazy<PelmezaClient> pelmezaClient;
    /**
     * Resolved on use by getCrosswordIssues, removeCrossword and upgrade step 41.
     */
    private final Lazy<CrosswordDao> crosswordDao;

    /**
     * Both dependencies are stored before getWritableDatabase. Opening an older file runs
     * onUpgrade inside that call, and upgrade steps 6 and 41 read them. This constructor always
     * opens version 42 under the name pelmeza and never copies the file to Downloads.
     */
    public DatabaseHelper(@NonNull final Context context, @NonNull final Lazy pelmezaClient, final Lazy crosswordDao) {
        super(context, "pelmeza", null, 42);
        this.pelmezaClient = pelmezaClient;
        this.crosswordDao = crosswordDao;
        db = getWritableDatabase();
    }

    // Copies the database file into the public Downloads folder.
    private static void backupDatabase(@NonNull Context context) {
        try {
            // Reads the live file at the app's database path. It copies the file byte for byte
            // into a file named pelmeza in the shared Downloads directory, and creates that file
            // first if it is missing.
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
            // try-with-resources closes both streams even when a read or write fails. An
            // IOException is printed and ends the copy there, so the file in Downloads may hold
            // only part of the database.
            try (
                    FileInputStream fis = new FileInputStream(dbFile);
                    OutputStream output = new FileOutputStream(file)
            ) {
                Objects.toString(file.getAbsoluteFile());
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of file. Each chunk of up to 1024 bytes is written with
                // its actual length, so the last, shorter chunk is copied without padding.
                while ((length = fis.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable thrown) {
            throw thrown;
        }
    }

    /**
     * Takes the table name as a parameter so that upgrade step 25 can create a temporary table
     * with the exact bmarks layout and key, fill it and rename it. Passing bmarks yields the same
     * statement that BMARK_TABLE_CREATE holds.
     */
    public final static String constructBmarkTableCreateQuery(final String bmarkTableName) {
        return String.format(Locale.US,
                "CREATE TABLE %s (%s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER, %s INTEGER, %s TEXT, %s TEXT," +
                        "PRIMARY KEY(%s,%s,%s));",
                bmarkTableName, "b_id", "b_pub", "b_img", "b_title", "b_date", "b_issue", "b_type",
                "b_page", "b_desc", "b_created", "b_id", "b_page", "b_desc");
    }

    /**
     * Works like constructBmarkTableCreateQuery for the per-profile table. The key adds
     * b_profileid to (b_id, b_page, b_desc), and step 25 rebuilds profile_bmarks with it.
     */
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
            // The target is emptied first, so afterwards it holds only the chosen profile's rows.
            // This method opens no transaction of its own, so each statement commits separately
            // unless the caller has begun one.
            db.delete(toTableName, null, null);
            // The one-row query only serves to learn the target's column names, which a cursor
            // reports even when the table has just been emptied.
            Cursor cursor = db.rawQuery("select * from " + toTableName + " limit 1", null);
            ArrayList<String> columns = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
            cursor.close();

            // The target's columns are named on both sides, so the copy goes by name and leaves
            // out source-only columns such as b_profileid. For bookmarks the query reads INSERT OR
            // REPLACE INTO bmarks (b_id, b_pub, ...) SELECT b_id, b_pub, ... FROM profile_bmarks
            // WHERE b_profileid=?.
            String colString = Joiner.on(", ").join(columns);
            query = String.format(Locale.US, "INSERT OR REPLACE INTO %s (%s) SELECT %s FROM %s WHERE %s=?", toTableName, colString, colString, fromTableName, matchColumn);
            db.execSQL(query, new Object[]{matchValue});

        } catch (Exception e) {
            // The failing statement is logged and the exception rethrown. A failure inside
            // changeProfile therefore stops it, and the working tables copied before that point
            // stay switched.
            AppLogger.INSTANCE.error(DatabaseHelper.class.getSimpleName(), String.format(Locale.US, "copyTableFromProfile: query: %s  message: %s", query, e.getMessage()));
            throw e;
        }
    }

    /**
     * Maps the current row to an Issue. Columns that every issues row has are read with
     * getColumnIndexOrThrow, which throws if the query did not select them. Page ratio, queue
     * state, latest page, page offset and version are read only when the cursor has them. The same
     * mapper can therefore serve SELECT * FROM issues and joins that add the queue's id column.
     */
    @NonNull
    private Issue cursorToIssue(@NonNull Cursor cursor) {
        // issues_share_id is stored as TEXT and parsed with Integer.parseInt, so it must hold a
        // decimal integer. A null or non-numeric value throws NumberFormatException and aborts the
        // mapping.
        Issue.Builder mBuilder = new Issue.Builder()
                .setIssueId(cursor.getString(cursor.getColumnIndexOrThrow("issues_id")))
                .setPublicationId(cursor.getString(cursor.getColumnIndexOrThrow("issues_publication_id")))
                .setShareId(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("issues_share_id"))))
                .setTitle(cursor.getString(cursor.getColumnIndexOrThrow("issues_title")))
                .setPageCount(cursor.getInt(cursor.getColumnIndexOrThrow("issues_page_count")))
                .setImageURL(cursor.getString(cursor.getColumnIndexOrThrow("issues_image_url")))
                .setPublicationDate(cursor.getString(cursor.getColumnIndexOrThrow("issues_publication_date")))
                .setDownloadedPages(cursor.getInt(cursor.getColumnIndexOrThrow("issues_downloaded_pages")))
                .setDownloadedArticles(cursor.getInt(cursor.getColumnIndexOrThrow("issues_downloaded_articles")))
                .setDownloadedTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("issues_downloaded_time")))
                .setLocked(cursor.getInt(cursor.getColumnIndexOrThrow("issues_locked")) == 1)
                .setParentalControl(cursor.getInt(cursor.getColumnIndexOrThrow("issues_parental")) == 1)
                .setLastOpenedTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("issues_last_opened")))
                .setArticleCount(cursor.getInt(cursor.getColumnIndexOrThrow("issues_article_count")))
                .setArticleVersion(cursor.getInt(cursor.getColumnIndexOrThrow("issues_article_version")))
                .setDisplayDate(cursor.getString(cursor.getColumnIndexOrThrow("issues_display_date")))
                .setPublicationCountry(cursor.getString(cursor.getColumnIndexOrThrow("issues_country")))
                .setPublicationType(cursor.getInt(cursor.getColumnIndexOrThrow("issues_type")))
                .setEdition(cursor.getString(cursor.getColumnIndexOrThrow("issues_edition")))
                .setVersion(1);

        int colIndex;

        colIndex = cursor.getColumnIndex("issues_page_ratio");
        if (colIndex != -1) {
            mBuilder.setPageRatio(cursor.getDouble(colIndex));
        }

        // id only comes from a download_queue join. A non-null value means the issue has a row in
        // the queue, so cursorToIssue marks it as downloading.
        colIndex = cursor.getColumnIndex("id");
        if (colIndex != -1) {
            mBuilder.setDownloading(cursor.getString(colIndex) != null);
        }

        colIndex = cursor.getColumnIndex("issues_latest_page");
        if (colIndex != -1) {
            mBuilder.setLatestPage(cursor.getInt(colIndex));
        }
        colIndex = cursor.getColumnIndex("issues_page_offset");
        if (colIndex != -1) {
            mBuilder.setPageOffset(cursor.getInt(colIndex));
        }
        // Replaces the version of 1 set in the builder above whenever the query returned
        // issues_version.
        colIndex = cursor.getColumnIndex("issues_version");
        if (colIndex != -1) {
            mBuilder.setVersion(cursor.getInt(colIndex));
        }

        return mBuilder.build();
    }

    private String getIssueRead(String issueId) {
        // Looks up the issue's row in recent. r_id is recent's primary key, so there is at most
        // one. The result is its r_timstamp text, or null when the issue is not in the working
        // history.
        String selectQuery = String.format(Locale.US,
                "SELECT %s" + " FROM " + "%s" + " WHERE " + "%s" + " = ?",
                "r_timstamp", "recent", "r_id");
        String timestamp = null;

        Cursor cursor = this.db.rawQuery(selectQuery, new String[]{String.valueOf(issueId)});
        if (cursor != null || cursor.getCount() > 0) {
            cursor.getCount();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                timestamp = cursor.getString(cursor.getColumnIndexOrThrow("r_timstamp"));

                cursor.moveToNext();
            }

        }
        cursor.close();
        return timestamp;
    }

    /**
     * The anonymous TypeToken keeps the List<Image> element type for Gson. makeImagesList reads
     * the stored string back with the same type.
     */
    private String makeImagesJsonString(List<Image> images) {
        Type listType = new TypeToken<List<Image>>() {
        }.getType();
        return new Gson().toJson(images, listType);
    }

    /**
     * Reverses makeImagesJsonString. A NULL column reaches Gson as null input, so fromJson returns
     * null, and that is turned into an empty list. Callers such as getSavedArticles never receive
     * a null image list.
     */
    private List<Image> makeImagesList(String jsonString) {
        Type listType = new TypeToken<List<Image>>() {
        }.getType();
        List<Image> image = new Gson().fromJson(jsonString, listType);
        return image == null ? new ArrayList<>() : image;
    }

    /**
     * Changes a table's key, which SQLite cannot alter in place. It creates <table>_temp_for_v25
     * from the callback's statement, copies every row, drops the old table and renames the new
     * one. INSERT ... SELECT * copies by column position, so the callback must produce the same
     * columns in the same order. INSERT OR REPLACE makes rows that collide under the new key
     * collapse to the last one copied.
     */
    private void upgradeSchemaKeys(SQLiteDatabase db, String tableName, ParameterizedQuery query) {
        String imposterTableName = tableName + "_temp_for_v25";
        db.execSQL(query.constructQuery(imposterTableName));
        try {
            db.execSQL("INSERT OR REPLACE INTO " + imposterTableName + " SELECT * FROM " + tableName);
        } catch (SQLiteException ignored) {

        }
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        db.execSQL("ALTER TABLE " + imposterTableName + " RENAME TO " + tableName);
    }

    /**
     * No index is given, so SQLite assigns the row id as statistics_index. Events therefore come
     * back from getStatisticsEvents in insertion order when it sorts by index.
     */
    public void addStatisticsEvent(String event) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("statistics_event", event);

        db.insert("statistics", null, contentValues);
    }

    /**
     * Queues an issue at most once. Null or empty ids are ignored. An id already in the queue
     * keeps its original timestamp, and with it its place in the oldest-first order of
     * getDownloadQueue.
     */
    public void addToDownloadQueue(String contentId) {
        if (contentId == null || contentId.isEmpty()) {
            return;
        }

        String selectQuery = String.format(Locale.US,
                "SELECT %s FROM %s WHERE %s=?",
                "id",
                "download_queue",
                "id");

        Cursor cursor = this.db.rawQuery(selectQuery, new String[]{contentId});
        cursor.moveToFirst();
        // No row came back, so the id is not queued yet.
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", contentId);
            contentValues.put("download_queue_timestamp", System.currentTimeMillis());
            // The only key is idx, which is not supplied, so this replace cannot conflict and
            // always adds a row stamped with the current time.
            db.insertWithOnConflict("download_queue", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        } else {
            cursor.close();
        }
    }

    /**
     * Exposes the handle's transaction calls to callers that group several writes, as
     * handleCategories does. Each begin needs a matching endTransaction. The work is committed
     * only if setTransactionSuccessful ran in between; otherwise it is rolled back when the
     * transaction ends.
     */
    public void beginTransaction() {
        this.db.beginTransaction();
    }

    /**
     * Switches the working tables to another profile's stored copies. A null profile becomes the
     * empty string, which is the same value the handle methods store for a null profile id, so the
     * copy still finds those rows.
     */
    public void changeProfile(String currentProfile, String nextProfile) {
        if (nextProfile == null) {
            nextProfile = "";
        }
        ContentValues contentValues = new ContentValues();

        // The issues table has no profile column. Reading position and read time are therefore
        // reset on every issue for the new profile rather than copied from anywhere.
        contentValues.put("issues_last_read_time", 0);
        contentValues.put("issues_latest_page", 0);

        // Each copy empties its working table first. The four copies run one after another with no
        // transaction around them, so a failure part way leaves some tables switched.
        copyTableFromProfile("profile_bmarks", "bmarks", "b_profileid", nextProfile);
        copyTableFromProfile("profile_recent", "recent", "r_profileid", nextProfile);
        copyTableFromProfile("profile_list", "list", "l_profileid", nextProfile);
        copyTableFromProfile("profile_list_article", "list_article", "da_profile_id", nextProfile);


        // reading_log has no profile copy, so switching profiles simply empties it.
        db.delete("reading_log", null, null);
        db.update("issues", contentValues, null, null);

        // Zeroing these names makes getUpdateTimestamp return 0 for each of them, the same value
        // it returns for a name that was never stored.
        updateTimestamp("articles_recommended", 0);
        updateTimestamp("mrc", 0);
        updateTimestamp("recommended", 0);
        updateTimestamp("toplist", 0);
        updateTimestamp("based_on_1", 0);
        updateTimestamp("based_on_2", 0);
        updateTimestamp("last_opened_issues", 0);
        updateTimestamp("last_opened_related", 0);
        updateTimestamp("liked_by_others", 0);
        updateTimestamp("toplist_gb", 0);
        updateTimestamp("toplist_us", 0);
        updateTimestamp("discover", 0);
        updateTimestamp("brandnew", 0);
    }

    public void clearDownloadQueue() {
        // Deletes every queue row. The issues rows and their downloaded data stay untouched.
        String clearQuery = String.format(Locale.US,
                "DELETE FROM %s",
                "download_queue");

        db.execSQL(clearQuery);
    }

    /**
     * Takes the database as a parameter because onUpgrade calls it while getWritableDatabase is
     * still running, before the db field has been assigned. It sets subscription_timestamp to 0 on
     * every subscription row.
     */
    public void clearTimestamps(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("subscription_timestamp", 0);

        db.update("subscription", contentValues, null, null);
    }

    @Override
    public synchronized void close() {
        super.close();
    }

    /**
     * Returns the stored issue for the content if there is one. Otherwise, unless the content is
     * marked incomplete, it inserts a new issues row built from the content and returns a matching
     * Issue. The new row leaves download counters, latest page and timestamps at their column
     * defaults, and the returned Issue takes its last-read time from the working history.
     */
    public Issue createOrGetExistingDownloaded(Content content) {
        Issue issue = getDownloadedIssue(content.id);
        if (issue != null) {
            return issue;
        }

        // Incomplete content gives null instead of writing a partial issues row.
        if (content.incomplete) {
            return null;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("issues_id", content.id);
        contentValues.put("issues_publication_id", content.publication);
        contentValues.put("issues_image_url", content.imageurl);
        contentValues.put("issues_title", content.title);
        contentValues.put("issues_publication_date", content.publish_date);
        contentValues.put("issues_display_date", content.issue);
        contentValues.put("issues_type", content.type);
        contentValues.put("issues_share_id", content.share_id);
        contentValues.put("issues_page_count", content.page_count);
        contentValues.put("issues_page_ratio", content.page_ratio);
        contentValues.put("issues_page_offset", content.page_offset);
        contentValues.put("issues_edition", content.edition);
        contentValues.put("issues_country", content.country);
        contentValues.put("issues_locked", content.locked ? 1 : 0);
        contentValues.put("issues_parental", content.age_restricted ? 1 : 0);
        contentValues.put("issues_version", content.version);
        contentValues.put("issues_article_count", content.article_count);
        contentValues.put("issues_article_version", content.article_version);

        Bugsnag.leaveBreadcrumb("DB insert issue " + content.id);
        // Replace resolves any conflict on issues_id. getDownloadedIssue has just found no row for
        // this id, so in the usual case this is a plain insert.
        db.insertWithOnConflict("issues", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        return new Issue.Builder()
                .setIssueId(content.id)
                .setTitle(content.title)
                .setPublicationId(content.publication)
                .setShareId(content.share_id)
                .setPageCount(content.page_count)
                .setImageURL(content.imageurl)
                .setPageRatio(content.page_ratio)
                .setPublicationDate(content.publish_date)
                .setLastReadTimestamp(getIssueRead(content.id))
                .setDisplayDate(content.issue)
                .setPublicationType(content.type)
                .setPageOffset(content.page_offset)
                .setPublicationCountry(content.country)
                .setParentalControl(content.age_restricted)
                .setEdition(content.edition)
                .setVersion(content.version)
                .setArticleCount(content.article_count)
                .setArticleVersion(content.article_version)
                .build();
    }

    /**
     * Works like cursorToIssue but for queries that join download_queue. Its id column is required
     * here, so calling this on a plain issues query throws. Last-read time, select state and
     * select end date are added only when the joins with recent and pelmeza_select supplied those
     * columns.
     */
    @NonNull
    public Issue cursorToCompleteIssue(@NonNull Cursor cursor) {
        Issue.Builder mIssueBuilder = new Issue.Builder()
                .setIssueId(cursor.getString(cursor.getColumnIndexOrThrow("issues_id")))
                .setPublicationId(cursor.getString(cursor.getColumnIndexOrThrow("issues_publication_id")))
                .setShareId(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("issues_share_id"))))
                .setTitle(cursor.getString(cursor.getColumnIndexOrThrow("issues_title")))
                .setPageCount(cursor.getInt(cursor.getColumnIndexOrThrow("issues_page_count")))
                .setImageURL(cursor.getString(cursor.getColumnIndexOrThrow("issues_image_url")))
                .setPublicationDate(cursor.getString(cursor.getColumnIndexOrThrow("issues_publication_date")))
                .setDownloadedPages(cursor.getInt(cursor.getColumnIndexOrThrow("issues_downloaded_pages")))
                .setDownloadedArticles(cursor.getInt(cursor.getColumnIndexOrThrow("issues_downloaded_articles")))
                .setDownloadedTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("issues_downloaded_time")))
                .setLocked(cursor.getInt(cursor.getColumnIndexOrThrow("issues_locked")) == 1)
                .setParentalControl(cursor.getInt(cursor.getColumnIndexOrThrow("issues_parental")) == 1)
                .setLastOpenedTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("issues_last_opened")))
                .setDownloading(cursor.getString(cursor.getColumnIndexOrThrow("id")) != null)
                .setEdition(cursor.getString(cursor.getColumnIndexOrThrow("issues_edition")))
                .setArticleCount(cursor.getInt(cursor.getColumnIndexOrThrow("issues_article_count")))
                .setArticleVersion(cursor.getInt(cursor.getColumnIndexOrThrow("issues_article_version")))
                .setDisplayDate(cursor.getString(cursor.getColumnIndexOrThrow("issues_display_date")))
                .setPublicationType(cursor.getInt(cursor.getColumnIndexOrThrow("issues_type")))
                .setPublicationCountry(cursor.getString(cursor.getColumnIndexOrThrow("issues_country")));

        int colIndex;

        colIndex = cursor.getColumnIndex("issues_page_ratio");
        if (colIndex != -1) {
            mIssueBuilder.setPageRatio(cursor.getDouble(colIndex));
        }

        colIndex = cursor.getColumnIndex("issues_latest_page");
        if (colIndex != -1) {
            mIssueBuilder.setLatestPage(cursor.getInt(colIndex));
        }

        colIndex = cursor.getColumnIndex("r_timstamp");
        if (colIndex != -1) {
            mIssueBuilder.setLastReadTimestamp(cursor.getString(colIndex));
        }

        colIndex = cursor.getColumnIndex("issues_page_offset");
        if (colIndex != -1) {
            mIssueBuilder.setPageOffset(cursor.getInt(colIndex));
        }

        colIndex = cursor.getColumnIndex("issues_version");
        if (colIndex != -1) {
            mIssueBuilder.setVersion(cursor.getInt(colIndex));
        }

        colIndex = cursor.getColumnIndex("select_id");
        if (colIndex != -1) {
            mIssueBuilder.setSelect(cursor.getString(colIndex) != null);
        }

        colIndex = cursor.getColumnIndex("select_end");
        if (colIndex != -1) {
            mIssueBuilder.setEndDate(cursor.getString(colIndex));
        }

        return mIssueBuilder.build();
    }

    /**
     * Clears all issue rows together with all reader links and reader info. Each delete commits on
     * its own. The download queue, reading log, history and bookmarks are not touched.
     */
    public void deleteAllIssues() {
        Bugsnag.leaveBreadcrumb("DB delete all issues");
        db.delete("issues", null, null);
        db.delete("links", null, null);
        db.delete("reader_info", null, null);
    }

    /**
     * id is the profile whose copy is removed from profile_bmarks, with null meaning the
     * empty-string profile. The bmarks row is removed regardless of profile, because that table
     * has no profile column. Both deletes share one transaction. The page is written into the SQL
     * as a number, while the issue id and description are bound.
     */
    public void deleteBookmark(String id, String contentId, int contentPage, String desc) {
        if (id == null) {
            id = "";
        }

        db.beginTransaction();
        db.delete("bmarks",
                String.format(Locale.US,
                        "%s=? AND %s=%d AND %s=?",
                        "b_id",
                        "b_page", contentPage,
                        "b_desc"),
                new String[]{String.valueOf(contentId), desc});

        db.delete("profile_bmarks",
                String.format(Locale.US,
                        "%s=? AND %s=%d AND %s=? AND %s=?",
                        "b_id",
                        "b_page", contentPage,
                        "b_desc",
                        "b_profileid"),
                new String[]{String.valueOf(contentId), desc, id});

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Removes the issue row, its reader links and its reader info by the same bound id. There is
     * no transaction, so each delete commits separately.
     */
    public void deleteIssue(String contentId) {
        Bugsnag.leaveBreadcrumb("DB delete issue " + contentId);
        String[] whereArgs = new String[]{String.valueOf(contentId)};
        db.delete("issues",
                String.format(Locale.US,
                        "%s=?", "issues_id"),
                whereArgs);
        db.delete("links",
                String.format(Locale.US,
                        "%s=?", "link_issue"),
                whereArgs);

        db.delete("reader_info", "ri_issue_id" + "=?", whereArgs);
    }

    /**
     * Ends a transaction begun through beginTransaction. If setTransactionSuccessful was not
     * called since, everything written in it is rolled back.
     */
    public void endTransaction() {
        this.db.endTransaction();
    }

    /**
     * The country is compared case-insensitively through LOWER on both sides. The share id is
     * written in as an integer literal; issues_share_id has TEXT affinity, so SQLite compares it
     * as text, and 1234 matches the stored '1234'. Only the first matching row is returned.
     */
    public Issue findIssueByCountryAndSharedId(String country, long shareId) {
        if (country == null) return null;

        String query = String.format(Locale.US,
                "SELECT * FROM %s WHERE LOWER(%s)=LOWER(?) AND %s=%d",
                "issues",
                "issues_country",
                "issues_share_id", shareId);


        Cursor cursor = db.rawQuery(query, new String[]{country});
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            return null;
        } else {
            Issue issue = cursorToIssue(cursor);
            cursor.close();
            return issue;
        }
    }

    /**
     * A plain SELECT * on issues without joins. cursorToIssue fills the optional columns the
     * issues table has, but queue, history and select state stay unset. Returns null for a null id
     * or when no row exists.
     */
    public Issue findIssueById(String issueId) {
        if (issueId == null) return null;

        String query = String.format(Locale.US,
                "SELECT * FROM %s WHERE %s=?",
                "issues",
                "issues_id");
        Cursor cursor = db.rawQuery(query, new String[]{issueId});
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            return null;
        } else {
            Issue issue = cursorToIssue(cursor);
            cursor.close();
            return issue;
        }
    }

    /**
     * Builds the Account in two reads. The first account row gives the email and type, and only
     * when such a row exists are the subscriptions loaded. Each subscription row, left-joined to
     * subscription_select on subscription_type = type, becomes one Subscription, and its select
     * data is attached when present.
     */
    public Account getAccount() {
        String accountQuery = String.format(Locale.US,
                "SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s LEFT OUTER JOIN %s ON %s=%s",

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

                "type",
                "theme",
                "num_selections",
                "duration",
                "updated_at",
                "prev_updated_at",
                "max_allowed_profiles",

                "subscription",
                "subscription_select",
                "subscription_type",
                "type"
        );

        // DISTINCT over mail and type, of which only the first row is used. Without an account row
        // the method returns null and never runs the subscription query built above.
        Cursor cursor = this.db.query(true,
                "account",
                new String[]{
                        "account_mail", "account_type"
                }, null, null, null, null, null, null);

        cursor.moveToFirst();

        Account account = null;
        if (!cursor.isAfterLast()) {
            account = new Account();
            account.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("account_mail")));
            account.setAccountType(cursor.getInt(cursor.getColumnIndexOrThrow("account_type")));
        }
        cursor.close();

        if (account == null) {
            return null;
        }

        cursor = this.db.rawQuery(accountQuery, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Subscription subscription = new Subscription();

            // These three flags are set only for non-null columns. A NULL leaves them at whatever
            // value a new Subscription holds.
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("premium"))) {
                subscription.setPremium(cursor.getInt(cursor.getColumnIndexOrThrow("premium")) == 1);
            }
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("converted"))) {
                subscription.setConverted(cursor.getInt(cursor.getColumnIndexOrThrow("converted")) == 1);
            }
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("in_payment_failure_period"))) {
                subscription.setIn_payment_failure_period(cursor.getInt(cursor.getColumnIndexOrThrow("in_payment_failure_period"))==1);
            }
            subscription.setType(cursor.getInt(cursor.getColumnIndexOrThrow("subscription_type")));
            subscription.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("subscription_active")) == 1);
            subscription.setTrial(cursor.getInt(cursor.getColumnIndexOrThrow("subscription_trail")) == 1);

            subscription.setEndTimpestamp(cursor.getLong(cursor.getColumnIndexOrThrow("subscriptionEnd")));
            subscription.setGraceTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("graceTime")));
            subscription.setTrialMode(cursor.getInt(cursor.getColumnIndexOrThrow("subscription_trialType")));
            subscription.setSuspended_by(cursor.getString(cursor.getColumnIndexOrThrow("suspended_by")));
            subscription.setPayment_origin(cursor.getString(cursor.getColumnIndexOrThrow("payment_origin")));
            subscription.setMax_allowed_profiles(cursor.getInt(cursor.getColumnIndexOrThrow("max_allowed_profiles")));

            //Select
            String updated_at = cursor.getString(cursor.getColumnIndexOrThrow("updated_at"));
            // updated_at is null both when the left join found no select row for this
            // subscription's type and when the stored value is null. Either way no Select is
            // attached.
            if (updated_at != null) {
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                int theme = cursor.getInt(cursor.getColumnIndexOrThrow("theme"));
                int numbers = cursor.getInt(cursor.getColumnIndexOrThrow("num_selections"));
                String prev_updated_at = cursor.getString(cursor.getColumnIndexOrThrow("prev_updated_at"));

                Select select = new Select();
                select.setDuration(duration);
                select.setNumber_of_selections(numbers);
                select.setTheme_id(theme);
                select.setUpdated_at(updated_at);
                select.setPrev_updated_at(prev_updated_at);
                subscription.setSelect(select);
            }

            account.addSubscriptionToNewlyCreatedInstanceFromDb(subscription);

            cursor.moveToNext();
        }

        cursor.close();
        return account;
    }

    /**
     * An empty URL returns null without running a query. The finally block closes the cursor on
     * every path. A read error is logged and returns null, as does a missing row. The unique pair
     * on the table means at most one row can match.
     */
    public AudioListeningProgress getAudioListeningProgress(@NonNull String audioUrl, @NonNull String profileId) {
        if (audioUrl.isEmpty()) {
            return null;
        }

        String query = String.format(Locale.US,
                "SELECT * FROM %s WHERE %s=? AND %s=?",
                "podcast_listening_progress",
                "audio_url",
                "profile_id");

        Cursor cursor = this.db.rawQuery(query, new String[]{audioUrl, String.valueOf(profileId)});
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return new AudioListeningProgress(
                        cursor.getString(cursor.getColumnIndexOrThrow("profile_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("audio_url")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("listening_progress")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("listening_progress_timestamp")));
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.error("DatabaseHelper", String.format(Locale.US, "getPodcastEpisodeListeningProgress: message: %s", e.getMessage()));
            return null;
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Falls back to NORMAL when the cursor is null, when the profile has no row or when reading
     * fails. Otherwise the stored float is mapped back to an option by
     * ListeningSpeedOption.Companion.fromSpeed.
     */
    public ListeningSpeedOption getAudioListeningSpeed(@NonNull String profileId) {
        String query = String.format(Locale.US,
                "SELECT * FROM %s WHERE %s=?",
                "audio_listening_speed",
                "profile_id");

        Cursor cursor = this.db.rawQuery(query, new String[]{String.valueOf(profileId)});
        if (cursor == null) {
            return ListeningSpeedOption.NORMAL;
        }
        try {
            if (cursor.moveToFirst()) {
                float speed = cursor.getFloat(cursor.getColumnIndexOrThrow("audio_listening_speed"));
                return ListeningSpeedOption.Companion.fromSpeed(speed);
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.error("DatabaseHelper", String.format(Locale.US, "getAudioListeningSpeed: message: %s", e.getMessage()));
            return ListeningSpeedOption.NORMAL;
        } finally {
            cursor.close();
        }
        return ListeningSpeedOption.NORMAL;
    }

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

        // The type is written into the selection as a number. There is no ORDER BY, so rows come
        // in the order SQLite returns them, and handleCategories compares this list position by
        // position with the server's list.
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

    /**
     * Starts from the content's own fields and overlays local state on them. The FROM (select 1)
     * base yields exactly one row, so the left joins on issues, download_queue and recent always
     * return that row, with NULL columns where nothing matched. LIMIT 1 keeps it to one row even
     * if the queue holds the id twice.
     */
    @NonNull
    public Issue getDecoratedIssueFromContent(final Content content) {
        ErrorReporter.logDebug();

        Issue.Builder builder = new Issue.Builder();

        builder.setContent(content);

        Cursor cursor = db.rawQuery("SELECT issues_id, issues_downloaded_pages, " +
            "issues_downloaded_articles, id, issues_page_count, r_timstamp, issues_version, " +
            "issues_article_version, issues_latest_page FROM (select 1) LEFT OUTER JOIN issues ON " +
            "?=issues_id LEFT OUTER JOIN download_queue ON ?=id " +
            "LEFT OUTER JOIN recent ON ?=r_id LIMIT 1", new String[]{
            content.id, content.id, content.id});

        try {
            cursor.moveToFirst();
            // The select 1 base should rule this branch out. If it happens anyway the error is
            // reported, and the built Issue carries only the content's fields.
            if (cursor.isAfterLast()) {
                ErrorReporter.reportError(new AssertionError("Cursor has no rows, but should " +
                    "always have one! Investigate."));
            } else {
                // A null issues_id means the issue is not stored locally, and that is reported as
                // -1 downloaded pages and articles. A stored issue reports its real counts.
                builder.setDownloadedPages(cursor.getString(cursor.getColumnIndexOrThrow(
                    "issues_id")) == null ? -1 : cursor.getInt(
                    cursor.getColumnIndexOrThrow("issues_downloaded_pages")));

                builder.setDownloadedArticles(cursor.getString(cursor.getColumnIndexOrThrow(
                    "issues_id")) != null ? cursor.getInt(cursor.getColumnIndexOrThrow(
                    "issues_downloaded_articles")) : -1);

                // Any queue row for the id marks the issue as downloading.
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
                builder.setLatestPage(cursor.getInt(cursor.getColumnIndexOrThrow(
                    "issues_latest_page")));
            }

        } finally {
            cursor.close();
        }

        return builder.build();
    }

    /**
     * Returns stored issues that have a queue row, oldest queue timestamp first. The query starts
     * from issues, so a queued id without an issues row is not returned. The join supplies the
     * queue's id column, which cursorToIssue turns into the downloading flag.
     */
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

    /**
     * sortMethod 1 orders by publication date, newest first, then title. 2 orders by title A to Z,
     * then newest date. 3 orders by title Z to A, then newest date. 9 orders by last read time,
     * newest first, then title. Any other value leaves the order to SQLite. LOCALIZED is Android's
     * collation that sorts by the device locale.
     */
    @SuppressLint("SwitchIntDef")
    public List<Issue> getDownloaded(int sortMethod, boolean hideParental) {
        String sort = "";
        String filter = "";

        // hideParental keeps only issues whose issues_parental flag is 0.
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

        // The selected columns are spelled out so that the joined columns can be read by name:
        // pelmeza_select is joined by publication, and recent and download_queue by issue id. The
        // list must include id, because cursorToCompleteIssue requires it.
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

    /**
     * sort 5 orders by creation time, newest first, then title. 7 orders by title A to Z, then
     * date. 8 orders by title Z to A, then date. Other values add no ORDER BY. A limit above 0
     * caps the count, and 0 or less returns every bookmark.
     */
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

        // bmarks holds the current profile's working rows, so no profile filter is needed. The
        // left join on the bookmark's publication makes select_id non-null for bookmarks of select
        // publications.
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
            // The ninth argument is the flag that getCrosswordIssues sets to true. Ordinary
            // bookmarks read here pass false.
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

        // page becomes a starting position. With page 2 and limit 20 the query asks for rows with
        // idx >= 40, at most 20 of them. Paging filters on idx rather than using OFFSET, so it
        // depends on the idx values handleContent assigned.
        page *= limit;

        // content.id and download_queue.id share the name id, so they are aliased as temp and
        // temp2. temp is the issue id, and a non-null temp2 means the issue is queued. Issues with
        // no issues row get -1 downloaded pages and articles.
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

        // view and pubId are bound as arguments. page and limit were written into the SQL as
        // numbers.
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
            // The fallback drops the view condition and adds DISTINCT, so rows whose selected
            // columns are equal in several views collapse into one. Paging works on idx exactly as
            // in the first query.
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

        // Uses the same join layout as getContentByPublicationId, filtered by the bound view and
        // an inlined publication type, and it also returns the content's edition. The
        // multiplication happens inline: page 3 with limit 10 gives idx >= 30 and LIMIT 10.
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

    // The active profile's filled-in crossword pages of the issue as bookmarks; a limit of 0 returns all.
    public List<Bookmark> getCrosswordIssues(String issueId, int limit) {
        // An unknown issue gives an empty list before any crossword lookup. The profile id is read
        // from the client even in that case.
        List<Bookmark> bookmarks = new ArrayList<>();
        Issue issue = findIssueById(issueId);
        String profileId = pelmezaClient.get().getActiveProfileId();
        if (issue == null) {
            return bookmarks;
        }
        List<CrosswordWithRects> crosswords;
        try {
            // runBlocking waits on the suspending DAO call from this synchronous method, so the
            // calling thread blocks until the query returns. A null profile is passed as the empty
            // string.
            crosswords = BuildersKt.<List<CrosswordWithRects>>runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                crosswordDao.get().getWithRectsByIssueProfile(issueId, profileId == null ? "" : profileId, continuation));
        } catch (InterruptedException e) {
            return bookmarks;
        }
        for (CrosswordWithRects crossword : crosswords) {
            // The limit is checked before each add. With limit 2 and five crosswords, two
            // bookmarks come back.
            if (limit > 0 && bookmarks.size() >= limit) {
                break;
            }
            // The bookmark page is the crossword's stored page plus one, so stored page 4 becomes
            // 5. The other fields come from the issue row, and the creation time is the issue's
            // date in milliseconds, or 0 when it has none.
            bookmarks.add(new Bookmark(issueId, crossword.getIssue().getPage() + 1, "", issue.mDisplayDate,
                issue.mImageURL, issue.mTitle, issue.getDateTime() == null ? 0 : issue.getDateTime().getTime(),
                issue.mPublicationType, true, false, "", issue.mPublicationId));
        }
        return bookmarks;
    }

	/**
	 * Reads one stored issue in full, with its queue, history and select state, or returns null
	 * when issues has no row with the id. Every selected column is required by the mapping below.
	 */
	public Issue getDownloadedIssue(final String issueId) {

		// The %S conversion upper-cases its argument, so the recent join reads ISSUES_ID. SQLite
		// column names are case-insensitive, so the join still uses issues_id like the others.
		String query =
				String.format(
						Locale.US,
						"SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,"
								+ "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "LEFT OUTER JOIN %s ON %S=%s "
								+ "WHERE %s=?",
						"issues_id",
						"issues_title",
						"issues_publication_id",
						"issues_share_id",
						"issues_page_count",
						"issues_image_url",
						"issues_page_ratio",
						"issues_publication_date",
						"issues_downloaded_pages",
						"issues_downloaded_articles",
						"issues_downloaded_time",
						"r_timstamp",
						"issues_version",
						"id",
						"issues_aux",
						"issues_article_count",
						"issues_article_version",
						"issues_format",
						"issues_locked",
						"issues_latest_page",
						"issues_display_date",
						"issues_type",
						"issues_page_offset",
						"issues_country",
						"issues_parental",
						"issues_edition",
						"issues_last_opened",
						"select_id",
						"select_end",
						"issues",
						"pelmeza_select",
						"issues_publication_id",
						"select_id",
						"download_queue",
						"issues_id",
						"id",
						"recent",
						"issues_id",
						"r_id",
						"issues_id");

		Cursor c = db.rawQuery(query, new String[] {String.valueOf(issueId)});
		c.moveToFirst();
		if (!c.isAfterLast()) {

			// Unlike cursorToIssue, this mapping reads every column with getColumnIndexOrThrow,
			// and the share id must again parse as an int.
			Issue d =
					new Issue.Builder()
							.setIssueId(
									c.getString(c.getColumnIndexOrThrow("issues_id")))
							.setTitle(
									c.getString(c.getColumnIndexOrThrow("issues_title")))
							.setPublicationId(
									c.getString(
											c.getColumnIndexOrThrow(
													"issues_publication_id")))
							.setShareId(
									Integer.parseInt(
											c.getString(
													c.getColumnIndexOrThrow(
															"issues_share_id"))))
							.setPageCount(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_page_count")))
							.setImageURL(
									c.getString(
											c.getColumnIndexOrThrow("issues_image_url")))
							.setPageRatio(
									c.getDouble(
											c.getColumnIndexOrThrow("issues_page_ratio")))
							.setPublicationDate(
									c.getString(
											c.getColumnIndexOrThrow(
													"issues_publication_date")))
							.setDownloadedPages(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_downloaded_pages")))
							.setDownloadedArticles(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_downloaded_articles")))
							.setDownloadedTimestamp(
									c.getLong(
											c.getColumnIndexOrThrow(
													"issues_downloaded_time")))
							.setLastReadTimestamp(
									c.getString(
											c.getColumnIndexOrThrow(
													"r_timstamp")))
							.setDownloading(
									c.getString(
													c.getColumnIndexOrThrow(
															"id"))
											!= null)
							.setLocked(
									c.getInt(
													c.getColumnIndexOrThrow(
															"issues_locked"))
											== 1)
							.setLatestPage(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_latest_page")))
							.setDisplayDate(
									c.getString(
											c.getColumnIndexOrThrow(
													"issues_display_date")))
							.setPublicationType(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_type")))
							.setPageOffset(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_page_offset")))
							.setPublicationCountry(
									c.getString(
											c.getColumnIndexOrThrow(
													"issues_country")))
							.setParentalControl(
									c.getInt(
													c.getColumnIndexOrThrow(
															"issues_parental"))
											== 1)
							.setEdition(
									c.getString(
											c.getColumnIndexOrThrow(
													"issues_edition")))
							.setVersion(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_version")))
							.setArticleCount(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_article_count")))
							.setArticleVersion(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_article_version")))
							.setSelect(
									c.getString(
													c.getColumnIndexOrThrow(
															"select_id"))
											!= null)
							.setEndDate(
									c.getString(
											c.getColumnIndexOrThrow("select_end")))
							.setLastOpenedTimestamp(
									c.getLong(
											c.getColumnIndexOrThrow(
													"issues_last_opened")))
							.build();

			c.close();
			return d;
		}
		c.close();
		return null;
	}

	/**
	 * Returns an empty list for a null or empty publication id. Otherwise it returns the
	 * publication's editions sorted by name, each marked selected only when the stored flag is 1.
	 */
	public List<Edition> getEditions(String publicationId) {

		List<Edition> editions = new ArrayList<>();

		if (publicationId == null || publicationId.isEmpty()) {
			return editions;
		}

		String query =
				String.format(
						Locale.US,
						"SELECT %s,%s,%s FROM %s WHERE %s=? "
								+ "ORDER BY %s",
						"key",
						"name",
						"selected",
						"publication_edition",
						"id",
						"name");

		Cursor c = db.rawQuery(query, new String[] {publicationId});
		c.moveToFirst();
		while (!c.isAfterLast()) {

			editions.add(
					new Edition(
							c.getString(c.getColumnIndexOrThrow("key")),
							c.getString(c.getColumnIndexOrThrow("name")),
							c.getInt(c.getColumnIndexOrThrow("selected"))
									== 1));

			c.moveToNext();
		}
		c.close();

		return editions;
	}

	public List<Issue> getList(
			String listId, int maxResults, boolean excludeAgeRestricted, int sortOrder) {

		String limit = "";
		if (maxResults > 0) {
			limit = String.format(Locale.US, "LIMIT %d", maxResults);
		}

		// By default items keep the server order stored in l_idx. sortOrder 2 sorts titles A to Z
		// and 3 sorts them Z to A, using the locale's collation. Any other value keeps l_idx.
		String order = String.format(Locale.US, "ORDER BY %s", "l_idx");
		if (sortOrder > 0) {
			if (sortOrder == 2) {
				order =
						String.format(
								Locale.US, "ORDER BY %s collate LOCALIZED", "l_title");
			} else if (sortOrder == 3) {
				order =
						String.format(
								Locale.US,
								"ORDER BY %s collate LOCALIZED DESC",
								"l_title");
			}
		}

		String ageRestriction = "";
		// The restriction is spliced in after the bound list id as AND l_age_restricted=0. Rows
		// whose flag is not 0 are left out.
		if (excludeAgeRestricted) {
			ageRestriction =
					String.format(
							Locale.US, "AND %s=0", "l_age_restricted");
		}

		List<Issue> issues = new ArrayList<>();

		// The list is joined to pelmeza_select by publication and to recent, issues and
		// download_queue by issue id. listId is the only bound value, and a maxResults above 0
		// adds a LIMIT.
		String query =
				String.format(
						Locale.US,
						"SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,"
								+ "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "WHERE %s=? %s %s %s",
						"l_id",
						"l_pub",
						"l_img",
						"l_title",
						"l_date",
						"l_alt",
						"l_article_count",
						"issues_article_version",
						"l_issue",
						"l_type",
						"issues_format",
						"select_id",
						"select_end",
						"issues_page_count",
						"issues_id",
						"issues_downloaded_pages",
						"issues_downloaded_articles",
						"issues_version",
						"r_timstamp",
						"id",
						"list",
						"pelmeza_select",
						"l_pub",
						"select_id",
						"recent",
						"l_id",
						"r_id",
						"issues",
						"l_id",
						"issues_id",
						"download_queue",
						"l_id",
						"id",
						"l_list_id",
						ageRestriction,
						order,
						limit);

		Cursor c = db.rawQuery(query, new String[] {String.valueOf(listId)});
		c.moveToFirst();
		while (!c.isAfterLast()) {

			// Issues not stored locally report -1 downloaded pages and articles
			Issue d =
					new Issue.Builder()
							.setIssueId(
									c.getString(c.getColumnIndexOrThrow("l_id")))
							.setPublicationId(
									c.getString(c.getColumnIndexOrThrow("l_pub")))
							.setImageURL(
									c.getString(c.getColumnIndexOrThrow("l_img")))
							.setTitle(
									c.getString(c.getColumnIndexOrThrow("l_title")))
							.setPublicationDate(
									c.getString(
											c.getColumnIndexOrThrow("l_date")))
							.setDisplayDate(
									c.getString(
											c.getColumnIndexOrThrow("l_issue")))
							.setPublicationType(
									c.getInt(c.getColumnIndexOrThrow("l_type")))
							.setDownloadedPages(
									c.getString(
															c.getColumnIndexOrThrow(
																	"issues_id"))
													== null
											? -1
											: c.getInt(
													c.getColumnIndexOrThrow(
															"issues_downloaded_pages")))
							.setDownloadedArticles(
									c.getString(
															c.getColumnIndexOrThrow(
																	"issues_id"))
													== null
											? -1
											: c.getInt(
													c.getColumnIndexOrThrow(
															"issues_downloaded_articles")))
							.setPageCount(
									c.getInt(c.getColumnIndexOrThrow("issues_page_count")))
							.setLastReadTimestamp(
									c.getString(c.getColumnIndexOrThrow("r_timstamp")))
							.setDownloading(
									c.getString(
													c.getColumnIndexOrThrow(
															"id"))
											!= null)
							.setVersion(
									c.getInt(c.getColumnIndexOrThrow("issues_version")))
							.setArticleCount(
									c.getInt(c.getColumnIndexOrThrow("l_article_count")))
							.setArticleVersion(
									c.getInt(
											c.getColumnIndexOrThrow("issues_article_version")))
							.setSelect(
									c.getString(
													c.getColumnIndexOrThrow(
															"select_id"))
											!= null)
							.setEndDate(
									c.getString(
											c.getColumnIndexOrThrow("select_end")))
							.setPublicationCountry("")
							.setEdition("")
							.build();

			issues.add(d);
			c.moveToNext();
		}
		c.close();

		return issues;
	}

	// The publications the profile has hidden (the synced blacklist).
	public List<Issue> getHiddenList(int sort, int maxResults) {
		// Age-restricted items are kept. sort uses getList's values: 2 and 3 give title order, and
		// anything else keeps the stored server order.
		return getList("hidden", maxResults, false, sort);
	}

	// The stored articles of the list in list order, at most limit of them (0: all) from offset on.
	public List<Article> getListArticles(String listId, int limit, int offset) {
		List<Article> articles = new ArrayList<>();
		// SQLite treats LIMIT -1 as no limit. So limit 0 with offset 10 becomes LIMIT -1 OFFSET 10
		// and returns every article from the eleventh on, in la_idx order.
		Cursor c = db.rawQuery(String.format(Locale.US, "SELECT * FROM %s WHERE %s=? ORDER BY %s LIMIT %d OFFSET %d",
				"list_article", "la_list_id", "la_idx", limit > 0 ? limit : -1, offset), new String[] {listId});
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			Article article = new Article();
			article.article_id = c.getString(c.getColumnIndexOrThrow("la_article_id"));
			article.title = c.getString(c.getColumnIndexOrThrow("la_title"));
			article.head_line = c.getString(c.getColumnIndexOrThrow("la_head_line"));
			article.body = c.getString(c.getColumnIndexOrThrow("la_body"));
			article.imageurl = c.getString(c.getColumnIndexOrThrow("la_image_url"));
			article.published_date = c.getString(c.getColumnIndexOrThrow("la_published_date"));
			article.publication_type = c.getInt(c.getColumnIndexOrThrow("la_publication_type"));
			articles.add(article);
		}
		c.close();
		return articles;
	}

	@NonNull
	public List<GoogleIAPProduct> getProducts() {
		List<GoogleIAPProduct> productList = new ArrayList<>();

		final String query = String.format(Locale.US, "SELECT * FROM %s", "products");

		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();

		// Returning early for an empty table gives the same empty list the loop would have
		// produced.
		if (c.isAfterLast()) {
			c.close();
			return productList;
		}

		while (!c.isAfterLast()) {
			int publicationType =
					c.getInt(c.getColumnIndexOrThrow("publicationType"));
			String productCode =
					c.getString(
							c.getColumnIndexOrThrow("productCode"));
			String trialDurationType =
					c.getString(
							c.getColumnIndexOrThrow(
									"trialDurationType"));
			long trialDuration =
					c.getLong(
							c.getColumnIndexOrThrow("trialDuration"));
			String renewalDurationType =
					c.getString(
							c.getColumnIndexOrThrow(
									"renewalDurationType"));
			long renewalDuration =
					c.getLong(
							c.getColumnIndexOrThrow(
									"renewalDuration"));
			int offerIntroductoryPrice =
					c.getInt(
							c.getColumnIndexOrThrow(
									"offerIntroductoryPrice"));
			int autorenew =
					c.getInt(c.getColumnIndexOrThrow("autorenew"));

			// offerIntroductoryPrice and autorenew become true only when the stored integer is
			// exactly 1.
			productList.add(
					new GoogleIAPProduct(
							publicationType,
							productCode,
							trialDurationType,
							trialDuration,
							renewalDurationType,
							renewalDuration,
							offerIntroductoryPrice == 1,
							autorenew == 1));

			c.moveToNext();
		}
		c.close();
		return productList;
	}

	/**
	 * Rebuilds what setReaderContent stored. Page URLs, articles, page ads and inserted ads come
	 * back from JSON arrays, while the links come from the links table rather than from
	 * reader_info. Returns null when the issue has no reader_info row.
	 */
	public FullReaderContent getReaderContent(String issueId) {

		String query = "SELECT * FROM reader_info WHERE ri_issue_id=?";

		Cursor c = db.rawQuery(query, new String[] {String.valueOf(issueId)});
		c.moveToFirst();
		if (!c.isAfterLast()) {

			ReaderContent content = new ReaderContent();
			ReaderContentAds ads = new ReaderContentAds();
			ReaderLinksHolder linksHolder = new ReaderLinksHolder();

			// The links are loaded by issue id before the row itself is parsed.
			linksHolder.links = getReaderLinks(issueId);

			String urls_json =
					c.getString(c.getColumnIndexOrThrow("ri_urls_json"));
			String articles_json =
					c.getString(c.getColumnIndexOrThrow("ri_articles_json"));
			String ads_p_json =
					c.getString(c.getColumnIndexOrThrow("ri_p_ads_json"));
			String ads_i_jsonString =
					c.getString(c.getColumnIndexOrThrow("ri_i_ads_json"));
			long timestamp =
					c.getLong(c.getColumnIndexOrThrow("ri_timestamp"));
			boolean success =
					c.getInt(c.getColumnIndexOrThrow("ri_success")) == 1;
			String geometry_manifest_url =
					c.getString(c.getColumnIndexOrThrow("ri_manifest_url"));

			content.content =
					Lists.newArrayList(new Gson().fromJson(urls_json, String[].class));

			// A NULL JSON column gives a null list rather than an empty one. This holds for the
			// articles and for both ad lists.
			content.articles =
					articles_json != null
							? Lists.newArrayList(new Gson().fromJson(articles_json, ArticleEntry[].class))
							: null;

			content.success = success;
			content.geometry_manifest_url = geometry_manifest_url;
			ads.adpages =
					ads_p_json != null
							? Lists.newArrayList(new Gson().fromJson(ads_p_json, Integer[].class))
							: null;
			ads.insertions =
					ads_i_jsonString != null
							? Lists.newArrayList(new Gson().fromJson(ads_i_jsonString, AdEntry[].class))
							: null;

			FullReaderContent f = new FullReaderContent(content, ads, linksHolder, timestamp);

			c.close();
			return f;
		}
		c.close();
		return null;
	}

	public ArrayList<ReaderLinks> getReaderLinks(String issue) {
		ArrayList<ReaderLinks> links = new ArrayList<>();

		// Sorted by page, so the links of one page come out together.
		String query =
				String.format(
						Locale.US,
						"SELECT * FROM %s WHERE %s=? ORDER BY %s",
						"links",
						"link_issue",
						"page");

		Cursor c = db.rawQuery(query, new String[] {String.valueOf(issue)});
		c.moveToFirst();
		while (!c.isAfterLast()) {

			// The constructor arguments follow the order font, xstart, ystart, xend, yend, width,
			// height. insertReaderLinks fills xstart, ystart, xend and yend from x0, y0, x1 and
			// y1.
			links.add(
					new ReaderLinks(
							c.getString(c.getColumnIndexOrThrow("link_id")),
							c.getString(c.getColumnIndexOrThrow("link_issue")),
							c.getInt(c.getColumnIndexOrThrow("page")),
							c.getString(c.getColumnIndexOrThrow("link_text")),
							c.getString(c.getColumnIndexOrThrow("link_url")),
							c.getDouble(c.getColumnIndexOrThrow("link_font")),
							c.getDouble(
									c.getColumnIndexOrThrow("xstart")),
							c.getDouble(c.getColumnIndexOrThrow("ystart")),
							c.getDouble(c.getColumnIndexOrThrow("xend")),
							c.getDouble(
									c.getColumnIndexOrThrow("yend")),
							c.getDouble(c.getColumnIndexOrThrow("width")),
							c.getDouble(c.getColumnIndexOrThrow("height"))));

			c.moveToNext();
		}
		c.close();

		return links;
	}

	/**
	 * sort 1 orders by publication date, newest first. 2 orders by title A to Z and 3 by title Z
	 * to A. 4 orders by read timestamp, newest first. 0 or any other value adds no ORDER BY, and
	 * maxResults above 0 adds a LIMIT.
	 */
	@SuppressLint("SwitchIntDef")
	public List<Issue> getRecentlyRead(int sort, int maxResults) {

		String limit = "";

		if (maxResults > 0) {
			limit = String.format(Locale.US, "LIMIT %d", maxResults);
		}

		String order = "";
		switch (sort) {
			case 0:
				break;
			case 1:
				order =
						String.format(
								Locale.US,
								"ORDER BY %s DESC,%s collate LOCALIZED",
								"r_date",
								"r_title");
				break;
			case 2:
				order =
						String.format(
								Locale.US,
								"ORDER BY %s collate LOCALIZED,%s DESC",
								"r_title",
								"r_date");
				break;
			case 3:
				order =
						String.format(
								Locale.US,
								"ORDER BY %s collate LOCALIZED DESC,%s DESC",
								"r_title",
								"r_date");
				break;
			case 4:
				order =
						String.format(
								Locale.US,
								"ORDER BY %s DESC,%s collate LOCALIZED",
								"r_timstamp",
								"r_title");
				break;
		}

		List<Issue> issues = new ArrayList<>();

		// Reads the working recent table, which holds the current profile's history. It is joined
		// to pelmeza_select by publication and to issues and download_queue by issue id.
		String query =
				String.format(
						Locale.US,
						"SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,"
								+ "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "LEFT OUTER JOIN %s ON %s=%s "
								+ "LEFT OUTER JOIN %s ON %s=%s %s %s",
						"r_id",
						"r_pub",
						"r_alt",
						"r_article_count",
						"issues_article_version",
						"r_img",
						"r_title",
						"r_date",
						"r_issue",
						"r_type",
						"r_timstamp",
						"issues_downloaded_pages",
						"issues_downloaded_articles",
						"issues_page_count",
						"issues_version",
						"issues_format",
						"id",
						"select_id",
						"select_end",
						"recent",
						"pelmeza_select",
						"r_pub",
						"select_id",
						"issues",
						"r_id",
						"issues_id",
						"download_queue",
						"r_id",
						"id",
						order,
						limit);

		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {

			Issue d =
					new Issue.Builder()
							.setIssueId(
									c.getString(c.getColumnIndexOrThrow("r_id")))
							.setPublicationId(
									c.getString(c.getColumnIndexOrThrow("r_pub")))
							.setImageURL(
									c.getString(c.getColumnIndexOrThrow("r_img")))
							.setTitle(
									c.getString(c.getColumnIndexOrThrow("r_title")))
							.setPublicationDate(
									c.getString(c.getColumnIndexOrThrow("r_date")))
							.setDisplayDate(
									c.getString(c.getColumnIndexOrThrow("r_issue")))
							.setPublicationType(
									c.getInt(c.getColumnIndexOrThrow("r_type")))
							.setLastReadTimestamp(
									c.getString(c.getColumnIndexOrThrow("r_timstamp")))
							.setDownloadedPages(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_downloaded_pages")))
							.setDownloadedArticles(
									c.getInt(
											c.getColumnIndexOrThrow(
													"issues_downloaded_articles")))
							.setPageCount(
									c.getInt(c.getColumnIndexOrThrow("issues_page_count")))
							.setVersion(
									c.getInt(c.getColumnIndexOrThrow("issues_version")))
							.setDownloading(
									c.getString(
													c.getColumnIndexOrThrow(
															"id"))
											!= null)
							.setArticleCount(
									c.getInt(c.getColumnIndexOrThrow("r_article_count")))
							.setArticleVersion(
									c.getInt(
											c.getColumnIndexOrThrow("issues_article_version")))
							.setSelect(
									c.getString(
													c.getColumnIndexOrThrow(
															"select_id"))
											!= null)
							.setEndDate(
									c.getString(c.getColumnIndexOrThrow("select_end")))
							.setPublicationCountry("")
							.setEdition("")
							.build();

			issues.add(d);

			c.moveToNext();
		}
		c.close();

		return issues;
	}

	/**
	 * Collects the distinct list ids of issue lists from list and of article lists from
	 * list_article, skipping nulls. Each query is distinct only within its own table, so an id
	 * used in both tables appears twice in the result.
	 */
	public List<String> getRecommended() {

		List<String> ids = new ArrayList<>();

		String query = String.format(Locale.US, "SELECT DISTINCT %s FROM %s", "l_list_id", "list");

		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			{
				String current = c.getString(c.getColumnIndexOrThrow("l_list_id"));
				if (current != null) {
					ids.add(current);
				}

				c.moveToNext();
			}
		}
		c.close();

		query =
				String.format(
						Locale.US,
						"SELECT DISTINCT %s FROM %s",
						"la_list_id",
						"list_article");

		c = db.rawQuery(query, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			{
				String current =
						c.getString(c.getColumnIndexOrThrow("la_list_id"));
				if (current != null) {
					ids.add(current);
				}

				c.moveToNext();
			}
		}
		c.close();

		return ids;
	}

  /**
   * Returns a profile's saved articles, newest saved first by saved_article_timestamp. The images
   * column is parsed back into a list, which is empty when the column is NULL.
   */
  public List<Article> getSavedArticles(@NonNull final String profileId) {
    String query = String.format(
        Locale.US,
        "SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s WHERE %s=? ORDER BY %s DESC",
        "saved_article_article_id",
        "saved_article_title",
        "saved_article_head_line",
        "saved_article_body",
        "saved_article_image_url",
        "saved_article_published_date",
        "saved_article_publication_type",
        "saved_article_search_highlight",
        "saved_article_images",
        "saved_article_tts_duration_seconds",
        "saved_article_publication_id",
        "saved_articles",
        "saved_article_profile_id",
        "saved_article_timestamp"
    );
    final List<Article> articles;
    Article article;

    articles = new ArrayList<Article>();

    final Cursor savedArticlesCursor = db.rawQuery(query, new String[]{profileId});

    for (
        savedArticlesCursor.moveToFirst();
        !savedArticlesCursor.isAfterLast();
        savedArticlesCursor.moveToNext()
    ) {
      article = new Article();
      article.article_id = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_article_id"));
      article.title = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_title"));
      article.head_line = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_head_line"));
      article.body = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_body"));
      article.imageurl = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_image_url"));
      article.published_date = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_published_date"));
      article.publication_type = savedArticlesCursor.getInt(savedArticlesCursor.getColumnIndexOrThrow("saved_article_publication_type"));
      article.search_highlight = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_search_highlight"));
      article.images = makeImagesList(savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_images")));
      article.tts_duration_seconds = savedArticlesCursor.getInt(savedArticlesCursor.getColumnIndexOrThrow("saved_article_tts_duration_seconds"));
      article.publication_id = savedArticlesCursor.getString(savedArticlesCursor.getColumnIndexOrThrow("saved_article_publication_id"));
      articles.add(article);
    }

    savedArticlesCursor.close();
    return articles;
  }

  // Returns the stored timestamp for the named update, or 0 if there is none.
  public long getUpdateTimestamp(String updateName) {
    // == is SQLite's equality operator, the same as =.
    Cursor cursor = db.query("updates", new String[]{"updates_timestamp"},
        "updates_name==?",
        new String[]{String.valueOf(updateName)}, null, null, null);
    cursor.moveToFirst();
    long rVal = 0;
    if (!cursor.isAfterLast()) {
      rVal = cursor.getLong(cursor.getColumnIndexOrThrow("updates_timestamp"));
    }
    cursor.close();
    return rVal;
  }

  // With limit set, returns only the first 1000 events by index;
  // otherwise every event in the table.
  public LinkedHashMap<Integer, String> getStatisticsEvents(boolean limit) {
    // LinkedHashMap keeps the cursor's order. With limit set that order is ascending
    // statistics_index; without it the order is whatever SQLite returns.
    LinkedHashMap<Integer, String> retval = new LinkedHashMap<Integer, String>();
    Cursor cursor;
    String query;

    if (limit) {
      query = String.format(Locale.US, "SELECT %s,%s FROM %s ORDER BY %s LIMIT 1000",
          "statistics_index", "statistics_event", "statistics",
          "statistics_index");
    } else {
      query = String.format(Locale.US, "SELECT %s,%s FROM %s",
          "statistics_index", "statistics_event", "statistics");
    }
    cursor = db.rawQuery(query, null);
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      int event_index;
      String info;

      event_index = cursor.getInt(cursor.getColumnIndexOrThrow("statistics_index"));
      info = cursor.getString(cursor.getColumnIndexOrThrow("statistics_event"));
      retval.put(event_index, info);
      cursor.moveToNext();
    }
    cursor.close();
    return retval;
  }

  /**
   * An unsuccessful response changes nothing and returns false. A successful response with no body
   * or no blacklists becomes an empty list, which clears the stored hidden list for the active
   * profile.
   */
  public boolean handleBlacklist(String id, @NonNull Response<Blacklist> response) {
    if (!response.isSuccessful()) {
      return false;
    }
    List<BaseContent> contents = new ArrayList<>();
    if (response.body() != null && response.body().getBlacklists() != null) {
      for (Hidden hidden : response.body().getBlacklists()) {
        contents.add(hidden.getContent());
      }
    }
    return handleSyncedList(id, contents, "hidden");
  }

  /**
   * Only a successful response for the active profile is stored. The working bmarks table is
   * cleared completely and the profile's rows in profile_bmarks are cleared, then both are
   * refilled in one transaction. A null profile id is stored as the empty string.
   */
  public boolean handleBookmarks(String profileId, @NonNull Response<BookmarksList> response) {
    String profile;

    if (!pelmezaClient.get().isActiveProfile(profileId)) {
      return false;
    }

    profile = (profileId == null) ? "" : profileId;

    int numberOfBookmarks = 0;

    if (!response.isSuccessful()) {
      return false;
    }
    BookmarksList bookmarkList = response.body();
    if (bookmarkList != null && bookmarkList.getBookmarks() != null) {
      numberOfBookmarks = bookmarkList.getBookmarks().size();
    }

    db.beginTransaction();
    db.delete("bmarks", null, null);
    db.delete("profile_bmarks", String.format(Locale.US, "%s=?", "b_profileid"), new String[]{profile});

    if (bookmarkList != null && bookmarkList.getBookmarks() != null) {
      for (com.pelmeza.di.api.data.Bookmark bookmark : bookmarkList.getBookmarks()) {
        ContentValues values = new ContentValues();

        // Bookmarks without content have no id to key on and are skipped.
        if (bookmark.getContent() == null) {
          continue;
        }
        values.put("b_id", bookmark.getContent().getId());
        values.put("b_pub", bookmark.getContent().getPublication());
        values.put("b_img", bookmark.getContent().getImageUrl());
        values.put("b_title", bookmark.getContent().getTitle());
        values.put("b_date", bookmark.getContent().getPublishDate());
        values.put("b_issue", bookmark.getContent().getIssue());
        values.put("b_type", bookmark.getContent().getType());
        values.put("b_desc", bookmark.getDescription());
        values.put("b_page", bookmark.getPage());
        values.put("b_created", bookmark.getCreatedAt());
        // b_profileid is added to the same values only after the bmarks insert, because bmarks has
        // no such column.
        db.insertWithOnConflict("bmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        values.put("b_profileid", profile);
        db.insertWithOnConflict("profile_bmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
      }
    }
    db.setTransactionSuccessful();
    db.endTransaction();
    return true;
  }

  /**
   * Returns false without writing when the tree or its list is null, or when the new list equals
   * the stored one item by item. Otherwise it replaces every category of the type in one
   * transaction and returns true.
   */
  public boolean handleCategories(Categories categoryTree, int type) {
    boolean processCategoryTree = (categoryTree != null && categoryTree.categories != null);
    boolean changed = false;

    if (processCategoryTree) {
      boolean transactionStarted = false;
      int num_categories = 0;
      List<Category> existing = getCategories(type);

      if (categoryTree != null && categoryTree.categories != null) {
        num_categories = categoryTree.categories.size();
      }
      // See if we can afford to short-cut.
      if (num_categories == existing.size()) {
        // Matching sizes are not enough: every position must compare equal. The same categories in
        // a different order still cause a rewrite.
        boolean abort = true;

        for (int count = 0; count < num_categories; count++) {
          Category thisCategory = categoryTree.categories.get(count);
          Category cachedCategory = existing.get(count);

          if (!thisCategory.equals(cachedCategory)) {
            abort = false;
            break;
          }
        }
        if (abort) {
          return false;
        }
      }

      changed = true;
      beginTransaction();
      transactionStarted = true;
      categoryTree.toString();
      // Only rows of this type are deleted. Because key is the primary key on its own, a key
      // already stored under another type makes its insert here fail, and that row is not stored.
      db.delete("category_tree", String.format(Locale.US, "%s=%d", "type", type), null);
      if (categoryTree != null && categoryTree.categories != null) {
        for (Category category : categoryTree.categories) {
          ContentValues values = new ContentValues();

          values.put("type", type);
          values.put("key", category.key);
          values.put("name", category.name);
          values.put("parent", category.parent);
          db.insert("category_tree", null, values);
        }
      }
      if (transactionStarted) {
        setTransactionSuccessful();
        endTransaction();
      }
    }
    return changed;
  }

  // Rows of this view stored under a different hash are removed first.
  // Indexes of the new rows start at offset * contentIndexGapSize.
  public void handleContent(String view, String hash, ContentList contentlist, int offset,
                            int contentIndexGapSize) {
    // With a page of 2 items, offset 3 and a gap size of 50, the items get idx 150 and 151. If the
    // page is empty, every row of the view with idx 150 or higher is removed instead.
    int validContent = 0;

    if (contentlist != null && contentlist.content != null) {
      validContent = contentlist.content.size();
    }

    db.beginTransaction();
    // A different hash marks a new version of the view, so rows of the view stored under another
    // hash go first. Rows with the same hash stay and are overwritten slot by slot below.
    db.delete("content", String.format(Locale.US, "%s <> ? AND %s=?", "hash", "view"),
        new String[]{String.valueOf(hash), String.valueOf(view)});
    offset = offset * contentIndexGapSize;
    // One timestamp is used for the whole page. removeOldContent deletes rows whose timestamp is
    // more than seven days old.
    long timestamp = System.currentTimeMillis();

    for (int count = 0; count < validContent; count++) {
      Content content = contentlist.content.get(count);
      ContentValues values = new ContentValues();
      values.put("view", view);
      values.put("hash", hash);
      values.put("id", content.id);
      values.put("idx", count + offset);
      values.put("pub", content.publication);
      values.put("img", content.imageurl);
      values.put("title", content.title);
      values.put("date", content.publish_date);
      values.put("issue", content.issue);
      values.put("type", content.type);
      values.put("edition", content.edition);
      values.put("c_timestamp", timestamp);
      values.put("c_article_count", content.article_count);
      values.put("c_category", content.category);
      // (view, idx) is the key, so replace puts each item into its slot whatever was stored there
      // before.
      db.insertWithOnConflict("content", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    if (validContent == 0) {
      // An empty page drops every row of this view from its start index on.
      db.delete("content", String.format(Locale.US, "%s=? AND %s >= %d",
          "view", "idx", offset), new String[]{String.valueOf(view)});
    }
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  /**
   * Replaces the editions of one publication in a transaction. editions.editions is iterated
   * without a null check, so it must not be null. Each edition's value is stored as its name.
   */
  public void handleEditions(String id, Editions editions) {

    db.beginTransaction();
    db.delete("publication_edition", String.format(Locale.US, "%s=?", "id"),
        new String[]{String.valueOf(id)});

    for (Edition edition : editions.editions) {
      ContentValues values = new ContentValues();
      values.put("key", edition.key);
      values.put("id", id);
      values.put("name", edition.value);
      values.put("selected", edition.selected ? 1 : 0);
      db.insert("publication_edition", null, values);
    }
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  /**
   * Works like handleBlacklist, but writes the favourites list from each favorite's content.
   */
  public boolean handleFavourites(String id, @NonNull Response<FavoritesList> response) {
    if (!response.isSuccessful()) {
      return false;
    }
    List<BaseContent> contents = new ArrayList<>();
    if (response.body() != null && response.body().getFavorites() != null) {
      for (Favorite favorite : response.body().getFavorites()) {
        contents.add(favorite.getContent());
      }
    }
    return handleSyncedList(id, contents, "favourites");
  }

  /**
   * Replaces one list type for the active profile, both in the working list table and in
   * profile_list. Entries without content or id are skipped but still count, so positions keep the
   * server index: with entries A, null, C, the stored l_idx values are 0 and 2.
   */
  public void handleList(String id, ContentList contentList, String listType) {
    String profile;
    int listLen = 0;

    if (!pelmezaClient.get().isActiveProfile(id)) {
      return;
    }
    profile = (id == null) ? "" : id;

    if (contentList != null && contentList.content != null) {
      listLen = contentList.content.size();
    }

    db.beginTransaction();
    db.delete("list", String.format(Locale.US, "%s=?", "l_list_id"),
        new String[]{String.valueOf(listType)});
    db.delete("profile_list", String.format(Locale.US, "%s=? AND %s=?", "l_list_id",
            "l_profileid"), new String[]{String.valueOf(listType), profile});
    for (int count = 0; count < listLen; count++) {
      Content thisContent = contentList.content.get(count);
      if (thisContent == null || thisContent.id == null) {
        continue;
      }
      ContentValues values = new ContentValues();
      values.put("l_list_id", listType);
      values.put("l_id", thisContent.id);
      values.put("l_pub", thisContent.publication);
      values.put("l_img", thisContent.imageurl);
      values.put("l_title", thisContent.title);
      values.put("l_date", thisContent.publish_date);
      values.put("l_issue", thisContent.issue);
      values.put("l_type", thisContent.type);
      values.put("l_article_count", thisContent.article_count);
      values.put("l_idx", count);
      db.insertWithOnConflict("list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
      values.put("l_profileid", profile);
      db.insertWithOnConflict("profile_list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  /**
   * Replaces an article list for the active profile in list_article and profile_list_article. It
   * returns false for another profile or an unsuccessful response, and a successful empty body
   * clears the list. la_idx numbers the articles 0, 1, 2 in response order.
   */
  public boolean handleListArticles(String id, Response<ArticleList> response, String listType) {
    String profile;
    if (!pelmezaClient.get().isActiveProfile(id)) {
      return false;
    }

    profile = (id == null) ? "" : id;

    if (!response.isSuccessful()) {
      return false;
    }
    ArticleList articleList = response.body();

    int listLen = 0;
    if (articleList != null && articleList.articles != null) {
      listLen = articleList.articles.size();
    }

    db.beginTransaction();
    db.delete("list_article", "la_list_id=?", new String[] {listType});
    db.delete("profile_list_article", "la_list_id=? AND da_profile_id=?",
              new String[] {listType, profile});

    if (articleList != null && articleList.articles != null) {
      int count = 0;
      for (Article thisArticle : articleList.articles) {
        ContentValues values = new ContentValues();

        values.put("la_list_id", listType);
        values.put("la_article_id", thisArticle.article_id);
        values.put("la_title", thisArticle.title);
        values.put("la_head_line", thisArticle.head_line);
        values.put("la_body", thisArticle.body);
        values.put("la_image_url", thisArticle.imageurl);
        values.put("la_published_date", thisArticle.published_date);
        values.put("la_idx", count++);
        db.insertWithOnConflict("list_article", null, values,
            SQLiteDatabase.CONFLICT_REPLACE);
        // The profile column is added only after the list_article insert, because that table has
        // no such column.
        values.put("da_profile_id", profile);
        db.insertWithOnConflict("profile_list_article", null, values,
            SQLiteDatabase.CONFLICT_REPLACE);
      }
    }
    db.setTransactionSuccessful();
    db.endTransaction();
    return true;
  }

  /**
   * Stores a successful response for the active profile only. The working recent table is cleared
   * completely, the profile's copy only for this profile, and both are refilled in one
   * transaction. Every history entry must carry content, because its fields are read without a
   * null check.
   */
  public boolean handleRecentlyRead(String id, Response<HistoryList> response) {
    String profile;

    if (!pelmezaClient.get().isActiveProfile(id)) {
      return false;
    }

    profile = (id == null) ? "" : id;

    if (!response.isSuccessful()) {
      return false;
    }

    HistoryList historyList = response.body();
    int listLen = 0;
    if (historyList != null && historyList.getHistory() != null) {
      listLen = historyList.getHistory().size();
    }

    db.beginTransaction();
    // Delete what's in the db.
    db.delete("recent", null, null);
    db.delete("profile_recent", String.format(Locale.US, "%s=?", "r_profileid"), new String[]{profile});

    for (int count = 0; count < listLen; count++) {
      History thisContent = historyList.getHistory().get(count);
      ContentValues values = new ContentValues();
      values.put("r_id", thisContent.getContent().getId());
      values.put("r_pub", thisContent.getContent().getPublication());
      values.put("r_img", thisContent.getContent().getImageUrl());
      values.put("r_title", thisContent.getContent().getTitle());
      values.put("r_date", thisContent.getContent().getPublishDate());
      values.put("r_issue", thisContent.getContent().getIssue());
      values.put("r_type", thisContent.getContent().getType());
      values.put("r_timstamp", thisContent.getTimestamp());
      values.put("r_alt", thisContent.getContent().getAltEdition());
      values.put("r_article_count", thisContent.getContent().getArticleCount());
      db.insertWithOnConflict("recent", null, values, SQLiteDatabase.CONFLICT_REPLACE);
      values.put("r_profileid", profile);
      db.insertWithOnConflict("profile_recent", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    db.setTransactionSuccessful();
    db.endTransaction();

    return true;
  }

  // Stores the publications picked for the select subscription as the list and marks them as select titles.
  public void handleSelectList(String countryCode, Selections selections, String listType) {
    db.beginTransaction();
    // Every select mark is dropped, not only those of this list type, and profile_list is not
    // touched.
    db.delete("pelmeza_select", null, null);
    db.delete("list", "l_list_id=?", new String[] {listType});
    if (selections != null && selections.selections != null) {
      int count = 0;
      for (Content content : selections.selections) {
        if (content == null || content.id == null) {
          continue;
        }
        ContentValues select = new ContentValues();
        // select_id is keyed by publication, so several issues of one publication leave a single
        // select row.
        select.put("select_id", content.publication);
        // The selections carry no end date.
        select.put("select_end", "");
        db.insertWithOnConflict("pelmeza_select", null, select, SQLiteDatabase.CONFLICT_REPLACE);
        ContentValues values = new ContentValues();
        values.put("l_list_id", listType);
        values.put("l_id", content.id);
        values.put("l_pub", content.publication);
        values.put("l_img", content.imageurl);
        values.put("l_title", content.title);
        values.put("l_date", content.publish_date);
        values.put("l_issue", content.issue);
        values.put("l_type", content.type);
        values.put("l_article_count", content.article_count);
        // Only stored entries advance the index, so positions stay contiguous even when entries
        // are skipped.
        values.put("l_idx", count++);
        db.insertWithOnConflict("list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
      }
    }
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  // Replaces the stored list of this type for the profile by the synced contents.
  private boolean handleSyncedList(String id, List<BaseContent> contents, String listType) {
    // Does nothing and returns false for an id that is not the active profile. A null id is stored
    // as the empty string.
    if (!pelmezaClient.get().isActiveProfile(id)) {
      return false;
    }
    String profile = (id == null) ? "" : id;

    db.beginTransaction();
    db.delete("list", "l_list_id=?", new String[] {listType});
    db.delete("profile_list", "l_list_id=? AND l_profileid=?", new String[] {listType, profile});
    // The index advances only for stored entries. With A, null, C the values are 0 and 1, unlike
    // handleList, which would store 0 and 2.
    int count = 0;
    for (BaseContent content : contents) {
      if (content == null || content.getId() == null) {
        continue;
      }
      ContentValues values = new ContentValues();
      values.put("l_list_id", listType);
      values.put("l_id", content.getId());
      values.put("l_pub", content.getPublication());
      values.put("l_img", content.getImageUrl());
      values.put("l_title", content.getTitle());
      values.put("l_date", content.getPublishDate());
      values.put("l_issue", content.getIssue());
      values.put("l_type", content.getType());
      values.put("l_alt", content.getAltEdition());
      values.put("l_article_count", content.getArticleCount());
      values.put("l_idx", count++);
      db.insertWithOnConflict("list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
      values.put("l_profileid", profile);
      db.insertWithOnConflict("profile_list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    db.setTransactionSuccessful();
    db.endTransaction();
    return true;
  }

  /**
   * Writes one bookmark to the working table and to the profile's copy in one transaction. Replace
   * on the (id, page, description) key overwrites a bookmark that already exists. A null profile
   * id is stored as the empty string.
   */
  public void insertBookmark(String profileId, String id, String title, String imgUrl,
                             int page, String description, String date, String createdAt, int type, String publication) {
    ContentValues values;
    String str_profile_id = (profileId == null) ? "" : profileId;

    db.beginTransaction();
    values = new ContentValues();
    values.put("b_id", id);
    values.put("b_img", imgUrl);
    values.put("b_title", title);
    values.put("b_page", page);
    values.put("b_desc", description);
    values.put("b_created", createdAt);
    values.put("b_date", date);
    values.put("b_type", type);
    values.put("b_pub", publication);
    db.insertWithOnConflict("bmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    // The profile is added only after the bmarks insert, because bmarks has no profile column.
    values.put("b_profileid", str_profile_id);
    db.insertWithOnConflict("profile_bmarks", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  /**
   * A null holder or link list does nothing. Replace on link_id makes a link that is delivered
   * again overwrite the stored one, and all links are written in one transaction.
   */
  public void insertReaderLinks(ReaderLinksHolder holder) {
    if (holder == null || holder.links == null) {
      return;
    }

    db.beginTransaction();
    for (ReaderLinks rawLink : holder.links) {
      ContentValues values = new ContentValues();
      values.put("link_id", rawLink.linkId);
      values.put("link_issue", rawLink.issueId);
      values.put("page", rawLink.page);
      values.put("link_text", rawLink.text);
      values.put("link_url", rawLink.url);
      values.put("link_font", rawLink.fontSize);
      values.put("xstart", rawLink.x0);
      values.put("ystart", rawLink.y0);
      values.put("xend", rawLink.x1);
      values.put("yend", rawLink.y1);
      values.put("width", rawLink.width);
      values.put("height", rawLink.height);
      db.insertWithOnConflict("links", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    db.setTransactionSuccessful();
    db.endTransaction();
  }

  /**
   * Returns true when the profile has a saved row for the article. The unique pair on
   * saved_articles means at most one row can match.
   */
  public boolean isArticleSaved(@NonNull final String articleId, @NonNull final String profileId) {
    final String query;
    final Cursor cursor;

    query = String.format(
        Locale.US,
        "SELECT %s FROM %s WHERE %s=? AND %s=?",
        "id",
        "saved_articles",
        "saved_article_article_id",
        "saved_article_profile_id"
    );

    cursor = db.rawQuery(query, new String[]{articleId, profileId});

    cursor.moveToFirst();

    if (!cursor.isAfterLast()) {
      cursor.close();
      return true;
    }

    cursor.close();
    return false;
  }

  /**
   * Empties cached issues, content, lists, history, bookmarks, select marks, reader info and
   * listening progress, including every profile copy, in one transaction. Account, subscriptions,
   * statistics, products, the download queue, article info, reader links, saved articles and
   * listening speeds are not in this list and keep their rows.
   */
  public void nukeDatabase() {
    db.beginTransaction();
    db.delete("issues", null, null);
    db.delete("toc", null, null);
    db.delete("updates", null, null);
    db.delete("category_tree", null, null);
    db.delete("publication_edition", null, null);
    db.delete("reading_log", null, null);
    db.delete("list", null, null);
    db.delete("list_article", null, null);
    db.delete("bmarks", null, null);
    db.delete("recent", null, null);
    db.delete("content", null, null);
    db.delete("pelmeza_select", null, null);
    db.delete("podcast_listening_progress", null, null);
    db.delete("reader_info", null, null);
    db.delete("profile_list", null, null);
    db.delete("profile_list_article", null, null);
    db.delete("profile_bmarks", null, null);
    db.delete("profile_recent", null, null);

    db.setTransactionSuccessful();
    db.endTransaction();
  }

  /**
   * Clears the working per-profile tables, listening progress and speeds. It resets reading
   * position and read time on every issue and zeroes the listed update timestamps, all in one
   * transaction. The profile_ copies are left as they are.
   */
  public void nukeProfile() {
    ContentValues values = new ContentValues();
    values.put("issues_last_read_time", 0);
    values.put("issues_latest_page", 0);

    db.beginTransaction();
    db.delete("bmarks", null, null);
    db.delete("recent", null, null);
    db.delete("reading_log", null, null);
    db.delete("list", null, null);
    db.delete("list_article", null, null);
    db.delete("podcast_listening_progress", null, null);
    db.delete("audio_listening_speed", null, null);
    db.update("issues", values, null, null);
    updateTimestamp("articles_recommended", 0);
    updateTimestamp("mrc", 0);
    updateTimestamp("recommended", 0);
    updateTimestamp("toplist", 0);
    updateTimestamp("liked_by_others", 0);
    updateTimestamp("based_on_1", 0);
    updateTimestamp("based_on_2", 0);
    updateTimestamp("last_opened_issues", 0);
    updateTimestamp("last_opened_related", 0);
    updateTimestamp("toplist_gb", 0);
    updateTimestamp("toplist_us", 0);
    updateTimestamp("discover", 0);
    updateTimestamp("brandnew", 0);

    db.setTransactionSuccessful();
    db.endTransaction();
  }


  // Drops the stored select titles; true when there were any.
  public boolean onCleanupSelectList() {
    // Also drops the list rows stored under the list id pelmeza_select. The return value counts
    // only the select marks that were removed.
    db.beginTransaction();
    int removed = db.delete("pelmeza_select", null, null);
    db.delete("list", "l_list_id=?", new String[] {"pelmeza_select"});
    db.setTransactionSuccessful();
    db.endTransaction();
    return removed > 0;
  }

  /**
   * Runs only for a new file and creates the current schema directly, so no onUpgrade step runs on
   * a fresh install. A table added in a later version must be created both here and in a new
   * onUpgrade case, or fresh and upgraded files will differ.
   */
  @Override
  public void onCreate(@NonNull SQLiteDatabase sqLiteDatabase) {
    sqLiteDatabase.execSQL(ACCOUNT_TABLE_NAME_CREATE);
    sqLiteDatabase.execSQL(SUBSCRIPTION_TABLE_NAME_CREATE);
    sqLiteDatabase.execSQL(ISSUES_TABLE_CREATE);
    sqLiteDatabase.execSQL(STATISTICS_TABLE_CREATE);
    sqLiteDatabase.execSQL(UPDATES_TABLE_CREATE);
    sqLiteDatabase.execSQL(CATEGORYTREE_TABLE_CREATE);
    sqLiteDatabase.execSQL(DOWNLOAD_QUEUE_TABLE_CREATE);
    sqLiteDatabase.execSQL(PUBLICATION_EDITION_TABLE_CREATE);
    sqLiteDatabase.execSQL(READING_LOG_TABLE_CREATE);
    sqLiteDatabase.execSQL(CONTENT_TABLE_CREATE);
    sqLiteDatabase.execSQL(LIST_TABLE_CREATE);
    sqLiteDatabase.execSQL(RCNT_TABLE_CREATE);
    sqLiteDatabase.execSQL(BMARK_TABLE_CREATE);
    sqLiteDatabase.execSQL(PRODUCTS_TABLE_CREATE);
    sqLiteDatabase.execSQL(READER_LINKS_TABLE_CREATE);
    // A literal copy of TOC_TABLE_CREATE.
    sqLiteDatabase.execSQL("CREATE TABLE toc (toc_id TEXT, toc_page INTEGER DEFAULT 0, toc_string TEXT);");
    sqLiteDatabase.execSQL(SELECT_TABLE_CREATE);
    sqLiteDatabase.execSQL(SUBSCRIPTION_SELECT_TABLE_CREATE);
    sqLiteDatabase.execSQL(PROFILE_BMARK_TABLE_CREATE);
    sqLiteDatabase.execSQL(PROFILE_RCNT_TABLE_CREATE);
    sqLiteDatabase.execSQL(PROFILE_LIST_TABLE_CREATE);
    sqLiteDatabase.execSQL(READER_INFO_TABLE_CREATE);

    sqLiteDatabase.execSQL(LIST_ARTICLE_TABLE_CREATE);
    sqLiteDatabase.execSQL(PROFILE_LIST_ARTICLE_TABLE_CREATE);
    sqLiteDatabase.execSQL(ARTICLE_INFO_TABLE_CREATE);
    sqLiteDatabase.execSQL(AUDIO_LISTENING_PROGRESS_TABLE_CREATE);
    sqLiteDatabase.execSQL(SAVED_ARTICLE_TABLE_CREATE);
    sqLiteDatabase.execSQL(AUDIO_LISTENING_SPEED_TABLE_CREATE);
  }

    /**
     * Applies the steps one version at a time. i is raised before the switch, so case N turns
     * version N-1 into N; upgrading from 40 to 42 runs case 41 and then case 42. Every step must
     * use the database passed in, because the db field is not assigned yet while
     * getWritableDatabase runs this method.
     */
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
                    // Issues that already exist get their download time as their first read time.
                    sQLiteDatabase.execSQL("UPDATE issues SET issues_last_read_time = issues_downloaded_time");
                    break;
                case 4:
                    // issues is rebuilt through TEMP_ISSUES with a fixed column list: copy out,
                    // drop, recreate, copy back. Columns missing from the list are dropped this
                    // way. The favourite flags move from publications into publications_favourite.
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
                    // Runs after endTransaction and writes through the same handle that is being
                    // upgraded.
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
                    // Each bookmark joined to its issue and publication gets a date and a matching
                    // statistics event. Bookmarks whose issue or publication row is missing are
                    // not visited.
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
                        // The event reuses the bookmark's new date, formatted with
                        // yyyy-MM-dd'T'HH:mm:ssZ. The active profile id comes from the lazily
                        // resolved client.
                        statisticsEvent.createBookmarkEvent(this.pelmezaClient.get().getActiveProfileId(), string, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Long.valueOf((i3 * 1000L) + currentTimeMillis)), string2, i4);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("statistics_event", statisticsEvent.asString());
                        sQLiteDatabase.insert("statistics", null, contentValues);
                        rawQuery.moveToNext();
                    }
                    rawQuery.close();
                    sQLiteDatabase.execSQL("CREATE TABLE favourites (favourites_id TEXT PRIMARY KEY);");
                    // Publications whose favourite flag is 1 are copied into the new favourites
                    // table.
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
                    // Type and country are copied from the issue's publication, only for issues
                    // whose publication row exists.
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
                    // Each publication's latest issue becomes its active issue with the greatest
                    // publication date. A publication with no active issue gets NULL.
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
                    // Rebuilding publications with this column list drops the edition group and
                    // edition columns added in step 4.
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
                    // Issues with a non-zero reading position seed reading_log, one row per issue.
                    // The reading_log CREATE above must run before this insert does.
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
                    // Creates the new content, favourites, list, recent and bmarks tables. It then
                    // deletes issues with no downloaded pages and drops the older publication,
                    // category, bookmark and timestamp tables.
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
                    // Each rebuild below follows the same pattern: create a temp table, copy the
                    // rows, drop the original, recreate it, copy back and drop the temp. The
                    // recreated bmarks takes its key from BMARK_TABLE_CREATE.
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
                    // Every stored issue is entered as its own proxy, with the issue id written to
                    // both columns.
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
                    // The profile tables are dropped and recreated in two separate transactions,
                    // which discards any rows written after step 18.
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
                    // Old articles rows are deleted before the transaction that creates
                    // reader_info begins.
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
                                    // One single-space entry is added per page. An issue of 3
                                    // pages gets [" "," "," "] as its URL list.
                                    arrayList.add(" ");
                                }
                                String json = new Gson().toJson(arrayList.toArray());
                                ContentValues contentValues3 = new ContentValues();
                                contentValues3.put("ri_issue_id", string3);
                                contentValues3.put("ri_urls_json", json);
                                contentValues3.put("ri_articles_json", (String) null);
                                contentValues3.put("ri_p_ads_json", (String) null);
                                contentValues3.put("ri_i_ads_json", (String) null);
                                // The timestamp is set one day (86,400,000 ms) before the time of
                                // the upgrade.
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
                    // Creates entries for issues with at least one downloaded page that still lack
                    // a reader_info row. The set of existing ids keeps out duplicates, because
                    // reader_info has no key to conflict on.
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
                                // 4 is SQLiteDatabase.CONFLICT_IGNORE.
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
                    // Repeats step 22's pass. The id check skips every issue that already has a
                    // reader_info row, including those step 22 created.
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
                    // Rebuilds both bookmark tables with the keys from the construct methods. Rows
                    // that collide under the new key keep the last one copied.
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
                    // Drops and recreates the three article tables, which discards the rows they
                    // held.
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
                    // Each column is added only when it is missing, so the step does not fail on
                    // files that already have it.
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
                    // Recreating the table discards any stored listening progress.
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS podcast_listening_progress");
                    sQLiteDatabase.execSQL(AUDIO_LISTENING_PROGRESS_TABLE_CREATE);
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 36:
                    sQLiteDatabase.beginTransaction();
                    sQLiteDatabase.execSQL("DROP TABLE IF EXISTS saved_articles");
                    // Recreated without saved_article_publication_id. Step 39 later adds that
                    // column at the end.
                    sQLiteDatabase.execSQL(String.format(Locale.US, "CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT NOT NULL, %s TEXT NOT NULL, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0, %s INTEGER, %s TEXT, %s TEXT, %s INTEGER, UNIQUE (%s, %s));", "saved_articles", "id", "saved_article_profile_id", "saved_article_article_id", "saved_article_title", "saved_article_head_line", "saved_article_body", "saved_article_image_url", "saved_article_published_date", "saved_article_publication_type", "saved_article_timestamp", "saved_article_search_highlight", "saved_article_images", "saved_article_tts_duration_seconds", "saved_article_profile_id", "saved_article_article_id"));
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                case 37:
                    sQLiteDatabase.beginTransaction();
                    // As in step 33, each column is added only when it is missing.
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
                    // Recreating the table discards every stored listening speed.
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
                    // Needs the crossword DAO, which is why the constructors assign it before they
                    // open the database.
                    Migration40_41Kt.migrate40To41(sQLiteDatabase, this.crosswordDao.get());
                    break;
                case 42:
                    sQLiteDatabase.beginTransaction();
                    // Adds the column that setReaderContent writes and getReaderContent reads as
                    // the geometry manifest URL.
                    sQLiteDatabase.execSQL("ALTER TABLE reader_info ADD COLUMN ri_manifest_url TEXT");
                    sQLiteDatabase.setTransactionSuccessful();
                    sQLiteDatabase.endTransaction();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This interface is used to provide a callback for creating a parameterized query
     */
    public interface ParameterizedQuery {
        /**
         * Constructs a parameterized query
         * @param whereClause The parameterized part of the query
         * @return The formatted query
         */
        String constructQuery(String whereClause);
    }

    /** Our database */

    DatabaseHelper(@NonNull Context context, @NonNull String name, @NonNull Lazy pelmezaClient, Lazy crosswordDao) {
        // 42 is the current database version
        this(context, name, 42, pelmezaClient, crosswordDao);
    }

    /**
     * Opens the database under the given name and version for callers in this package. Debug
     * builds then copy the file to Downloads with backupDatabase. The dependencies are again
     * stored before opening, because onUpgrade may use them.
     */
    DatabaseHelper(@NonNull Context context, @NonNull String name, int version, @NonNull Lazy pelmezaClient, Lazy crosswordDao) {
        super(context, name, null, version);
        this.pelmezaClient = pelmezaClient;
        this.crosswordDao = crosswordDao;
        db = getWritableDatabase();
        if (PelmezaApplication.isDebugBuild()) {
            backupDatabase(context);
        }
    }

    /**
     * Another name for getAudioListeningProgress.
     */
    public AudioListeningProgress getPodcastEpisodeListeningProgress(@NonNull String audioUrl, @NonNull String profileId) {
        return getAudioListeningProgress(audioUrl, profileId);
    }

    /**
     * Another name for removeAudioListeningProgress.
     */
    public void removePodcastEpisodeListeningProgress(@NonNull String audioUrl, @NonNull String profileId) {
        removeAudioListeningProgress(audioUrl, profileId);
    }

    /** Deletes the profile's crossword of the issue page with its characters (blocks: call off the main thread where possible). */
    public void removeCrossword(String profileId, String issueId, int page) {
        // A null profile id is passed as the empty string.
        CrosswordRemovalKt.removeCrossword(crosswordDao.get(), profileId == null ? "" : profileId, issueId, page);
    }

    /**
     * Removes the audio listening progress of a specific audio for a profile.
     * @param audioUrl The URL of the audio, used to identify the audio
     * @param profileId The profile id for the progress that will be removed
     */
    public void removeAudioListeningProgress(@NonNull String audioUrl, @NonNull String profileId) {
        // Empty URLs are ignored. If the delete throws, the error is logged,
        // setTransactionSuccessful is skipped, and the transaction ends with a rollback.
        if(audioUrl.isEmpty()) return;

        db.beginTransaction();
        try {
            db.delete("podcast_listening_progress", String.format(Locale.US, "%s=? AND %s=?",
                    "audio_url", "profile_id"), new String[]{audioUrl, String.valueOf(profileId)});
            db.setTransactionSuccessful();
        } catch(Exception e) {
            AppLogger.INSTANCE.error("DatabaseHelper", String.format(Locale.US, "removePodcastEpisodeListeningProgress: message: %s", e.getMessage()));
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes the issue ID from the download queue
     * @param id the issue ID to remove
     */
    public void removeFromDownloadQueue(String id) {
        if (id == null || id.isEmpty()) {
            return;
        }

        // Deletes every queue row that carries this id, not just one.
        final String query = String.format(Locale.US, "DELETE FROM %s WHERE %s=?",
                "download_queue", "id");
        db.execSQL(query, new Object[]{id});
    }

    public void removeOldContent() {
        db.beginTransaction();
        String args[] = null;

        long timestamp = System.currentTimeMillis() - 604800000L; // 7 days (ms)
        // With now at 1,000,000,000,000 ms the cutoff is 999,395,200,000, and rows whose
        // c_timestamp is lower are removed.
        String where = "c_timestamp" + " < " + timestamp;
        db.delete("content", where, args);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Clears the whole working history and the given profile's copy in one transaction. A null
     * profile id refers to the empty-string profile.
     */
    public void removeRecentlyRead(String profileId) {
        if (profileId == null) {
            profileId = "";
        }

        db.beginTransaction();
        db.delete("recent", null, null);
        db.delete("profile_recent", String.format(Locale.US, "%s=?", "r_profileid"), new String[]{profileId});
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Removes the profile's saved copy of the article. It is a no-op when none exists.
     */
    public void removeSavedArticle(@NonNull String articleId, @NonNull String profileId) {
        String query = String.format(Locale.US, "DELETE FROM %s WHERE %s=? AND %s=?",
                "saved_articles", "saved_article_article_id", "saved_article_profile_id");
        db.execSQL(query, new Object[]{String.valueOf(articleId), String.valueOf(profileId)});
    }

    public void removeStatisticsEvents(Set<Integer> indices) {
        // Find the min and max indices to be removed
        int minIndex = Integer.MAX_VALUE, maxIndex = 0;
        for (Integer index : indices) {
            if (index < minIndex) minIndex = index;
            if (index > maxIndex) maxIndex = index;
        }
        // Deletes the whole index range, not only the given indices: for {3, 7} it removes rows 3
        // to 7, including 4, 5 and 6. An empty set leaves the minimum at Integer.MAX_VALUE and the
        // maximum at 0, and BETWEEN with a larger lower bound matches nothing.
        String query = String.format(Locale.US, "DELETE FROM %s WHERE %s BETWEEN %d AND %d",
                "statistics", "statistics_index", minIndex, maxIndex);
        db.execSQL(query);
    }

    /**
     * Replace on the (profile, article) pair makes a second save overwrite the first. The new
     * timestamp decides its place in getSavedArticles. Errors are logged and the transaction rolls
     * back.
     */
    public void saveArticle(@NonNull Article article, @NonNull String profileId, @NonNull Long savedTimestamp) {
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("saved_article_profile_id", profileId);
            values.put("saved_article_article_id", article.article_id);
            values.put("saved_article_publication_id", article.publication_id);
            values.put("saved_article_title", article.title);
            values.put("saved_article_head_line", article.head_line);
            values.put("saved_article_body", article.body);
            values.put("saved_article_image_url", article.imageurl);
            values.put("saved_article_published_date", article.published_date);
            values.put("saved_article_publication_type", article.publication_type);
            values.put("saved_article_timestamp", savedTimestamp);
            values.put("saved_article_search_highlight", article.search_highlight);
            values.put("saved_article_images", makeImagesJsonString(article.images));
            values.put("saved_article_tts_duration_seconds", article.tts_duration_seconds);
            db.insertWithOnConflict("saved_articles", null, values, SQLiteDatabase.CONFLICT_REPLACE);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppLogger.INSTANCE.error("DatabaseHelper", String.format(Locale.US, "save article tracking: message: %s", e.getMessage()));
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets the account data in the database. This will delete all old data from the subscription database
     * @param account The new account data
     */
    public void setAccount(Account account) {
        ContentValues values;

        db.beginTransaction();

        // account, subscription and subscription_select are emptied together, so a null account
        // leaves all three empty.
        db.delete("account", null, null);
        db.delete("subscription", null, null);
        db.delete("subscription_select", null, null);
        if (account != null) {
            values = new ContentValues();
            values.put("account_mail", account.getEmail());
            values.put("account_type", account.getAccountType());
            db.insert("account", null, values);

            for (Subscription sub : account.getSubscriptions()) {
                values = new ContentValues();
                values.put("subscription_type", sub.getType());
                values.put("subscription_active", sub.isActive());
                values.put("subscription_trail", sub.isTrial() ? 1 : 0);
                values.put("subscription_trialType", sub.getTrialMode());
                values.put("subscriptionEnd", sub.getEndTimpestamp());
                values.put("graceTime", sub.getGraceTimestamp());
                values.put("premium", sub.isPremium() ? 1 : 0);
                values.put("converted", sub.getConverted() ? 1 : 0);
                values.put("in_payment_failure_period", sub.getIn_payment_failure_period() ? 1 : 0);
                values.put("suspended_by", sub.getSuspended_by());
                values.put("payment_origin", sub.getPayment_origin());
                values.put("demo", sub.isBeta() ? 1 : 0);
                values.put("max_allowed_profiles", sub.getMax_allowed_profiles());
                db.insert("subscription", null, values);

                // A select row, keyed by the subscription type, is written only for subscriptions
                // that have a Select. getAccount joins it back by that type.
                Select userSelect = sub.getSelect();
                if (userSelect != null) {
                    values = new ContentValues();
                    values.put("type", sub.getType());
                    values.put("duration", userSelect.getDuration());
                    values.put("theme", userSelect.getTheme_id());
                    values.put("num_selections", userSelect.getNumber_of_selections());
                    values.put("updated_at", userSelect.getUpdated_at());
                    db.insert("subscription_select", null, values);
                }
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Stores the audio listening progress of a specific audio.
     * @param audioListeningProgress The audio listening progress to update, containing all the required
     *                             values to update the progress
     */
    public void setAudioListeningProgress(@NonNull AudioListeningProgress audioListeningProgress) {
        // Empty URLs are ignored. The unique (profile, url) pair makes the replace keep one row
        // per pair, holding the latest progress and timestamp.
        if(audioListeningProgress.getAudioUrl().isEmpty()) return;

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("audio_url", audioListeningProgress.getAudioUrl());
            values.put("profile_id", audioListeningProgress.getProfileId());
            values.put("listening_progress", audioListeningProgress.getListeningProgress());
            values.put("listening_progress_timestamp", audioListeningProgress.getTimeStamp());
            db.insertWithOnConflict("podcast_listening_progress", (String)null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch(Exception e) {
            AppLogger.INSTANCE.error("DatabaseHelper", String.format(Locale.US, "setPodcastEpisodeListeningProgress: message: %s", e.getMessage()));
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets the audio listening speed for the specified profile
     *
     * @param profileId The profile id for which to set the listening speed
     * @param listeningSpeedOption        The new audio listening speed option
     */
    public void setAudioListeningSpeed(@NonNull String profileId, @NonNull ListeningSpeedOption listeningSpeedOption) {
        // profile_id is unique, so the replace overwrites the profile's earlier speed. Errors are
        // logged and rolled back.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("profile_id", profileId);
            values.put("audio_listening_speed", listeningSpeedOption.getSpeed());
            db.insertWithOnConflict("audio_listening_speed", (String)null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch(Exception e) {
            AppLogger.INSTANCE.error("DatabaseHelper", String.format(Locale.US, "setAudioListeningSpeed: message: %s", e.getMessage()));
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores the reader content of an issue, replacing any previously stored content.
     * @param id The issue id
     * @param content The reader content to store
     * @return Whether the content was stored
     */
    public boolean setReaderContent(String id, @NonNull FullReaderContent content) {
        // The links are stored first, in their own transaction, so they stay even if storing the
        // rest fails.
        insertReaderLinks(content.links);

        String urls, articles, page_ads, insertion_ads;
        db.beginTransaction();
        // The old row is deleted inside the same transaction as the insert. If serialising or
        // inserting throws, the transaction is not marked successful, so the delete is rolled back
        // and the previous content remains.
        db.delete("reader_info", "ri_issue_id=?", new String[]{String.valueOf(id)});
        try {
            // content.content.content must not be null. The article and ad lists may be null, and
            // are then stored as NULL.
            urls = new Gson().toJson(content.content.content.toArray());
            articles = (content.content.articles != null) ? new Gson().toJson(content.content.articles.toArray()) : null;
            page_ads = (content.ads.adpages != null) ? new Gson().toJson(content.ads.adpages.toArray()) : null;
            insertion_ads = (content.ads.insertions != null) ? new Gson().toJson(content.ads.insertions.toArray()) : null;

            ContentValues values = new ContentValues();
            values.put("ri_issue_id", id);
            values.put("ri_urls_json", urls);
            values.put("ri_articles_json", articles);
            values.put("ri_p_ads_json", page_ads);
            values.put("ri_i_ads_json", insertion_ads);
            values.put("ri_timestamp", content.timestamp);
            values.put("ri_success", content.content.success ? 1 : 0);
            values.put("ri_manifest_url", content.content.geometry_manifest_url);

            db.insert("reader_info", null, values);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            AppLogger.INSTANCE.error("DatabaseHelper", String.format(Locale.US, "setReaderContent: message: %s", e.getMessage()));
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Writes the issue into the working history and the profile's copy. The time is stored as the
     * text from the client's formatLocalTimestamp. Replace on r_id, and on r_id plus profile in
     * the copy, moves an issue already in the history to the new time. A null profile id is stored
     * as the empty string.
     */
    public void setRecentlyRead(String profileId, Issue issue, long timestamp) {
        if (profileId == null) {
            profileId = "";
        }

        // A null issue returns before any transaction is begun.
        if (issue == null) {
            return;
        }
        db.beginTransaction();
        String formattedDate = ((PelmezaClient) pelmezaClient.get()).formatLocalTimestamp(timestamp);
        String id = issue.mIssueId;

        ContentValues values = new ContentValues();
        values.put("r_pub", issue.mPublicationId);
        values.put("r_id", id);
        values.put("r_img", issue.mImageURL);
        values.put("r_type", issue.mPublicationType);
        values.put("r_issue", issue.mDisplayDate);
        values.put("r_date", issue.mPublicationDate);
        values.put("r_title", issue.mTitle);
        values.put("r_article_count", issue.mArticleCount);
        values.put("r_timstamp", formattedDate);
        db.insertWithOnConflict("recent", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        values.put("r_profileid", profileId);
        db.insertWithOnConflict("profile_recent", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Marks a transaction begun through beginTransaction for commit. The commit happens at the
     * matching endTransaction.
     */
    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    /**
     * Ignores a null issue or a null id. When no issues row has the id, the update changes
     * nothing.
     */
    public void updateDownloaded(Issue issue) {
        if (issue != null && issue.mIssueId != null) {
           ContentValues values = new ContentValues();
            values.put("issues_downloaded_pages", issue.getDownloadedPages());
            db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{issue.mIssueId});
        }
    }

    /**
     * Updates by plain id. String.valueOf turns a null id into the text null, which only matches a
     * row stored under that text.
     */
    public void updateDownloaded(String id, int downloaded) {
        ContentValues values = new ContentValues();
        values.put("issues_downloaded_pages", downloaded);
        db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{String.valueOf(id)});
    }

    /**
     * Stores when the issue's download finished, by issue id.
     */
    public void updateDownloadedTimeStamp(String id, long timeStamp) {
        ContentValues values = new ContentValues();
        values.put("issues_downloaded_time", timeStamp);
        db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{String.valueOf(id)});
    }

    /**
     * Stores the article version for the issue; the mappers read it back as an int.
     */
    public void updateIssueArticleVersion(String id, int version) {
        ContentValues values = new ContentValues();
        values.put("issues_article_version", version);
        db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{String.valueOf(id)});
    }

    /**
     * Stores how many articles of the issue are downloaded.
     */
    public void updateIssueArticlesDownloaded(String id, int downloaded) {
        ContentValues values = new ContentValues();
        values.put("issues_downloaded_articles", downloaded);
        db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{String.valueOf(id)});
    }

    /**
     * Stores when the issue was last opened; cursorToIssue and getDownloadedIssue read it back.
     */
    public void updateLastOpenedTimestamp(String id, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("issues_last_opened", timestamp);
        db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{String.valueOf(id)});
    }

    /**
     * Stores the read time that getDownloaded's sort 9 orders by.
     */
    public void updateLastReadTimestamp(String id, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("issues_last_read_time", timestamp);
        db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{String.valueOf(id)});
    }

    /**
     * Stores the page reached in the issue, which changeProfile and nukeProfile reset to 0.
     */
    public void updateLatestPage(String id, int page) {
        ContentValues values = new ContentValues();
        values.put("issues_latest_page", page);
        db.update("issues", values, String.format(Locale.US, "%s=?", "issues_id"), new String[]{String.valueOf(id)});
    }

    /**
     * Inserts or overwrites the timestamp stored under the name, since updates_name is the key.
     * changeProfile and nukeProfile pass 0.
     */
    public void updateTimestamp(String id, long timeStamp) {
        ContentValues values = new ContentValues();
        values.put("updates_name", id);
        values.put("updates_timestamp", timeStamp);
        db.insertWithOnConflict("updates", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the bookmarks of one issue from the working table, matched on b_id, without any
     * ordering. Each bookmark is joined to pelmeza_select by publication in the same way as in the
     * sorted variant.
     */
    public List<Bookmark> getBookmarks(String id) {
        List<Bookmark> bookmarks = new ArrayList<>();
        String query = String.format(Locale.US,
                "SELECT %s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s FROM %s LEFT OUTER JOIN %s ON %s=%s WHERE %s=?", "b_id",
                "b_page", "b_pub", "b_img", "b_title", "b_date", "b_issue", "b_type", "b_created", "b_desc",
                "select_id", "select_end", "bmarks", "pelmeza_select", "b_pub", "select_id", "b_id");
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            bookmarks.add(new Bookmark(cursor.getString(cursor.getColumnIndexOrThrow("b_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("b_page")),
                    cursor.getString(cursor.getColumnIndexOrThrow("b_desc")),
                    cursor.getString(cursor.getColumnIndexOrThrow("b_date")),
                    cursor.getString(cursor.getColumnIndexOrThrow("b_img")),
                    cursor.getString(cursor.getColumnIndexOrThrow("b_title")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("b_created")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("b_type")), false,
                    // a joined select row marks the bookmark as a select publication
                    cursor.getString(cursor.getColumnIndexOrThrow("select_id")) != null,
                    cursor.getString(cursor.getColumnIndexOrThrow("select_end")),
                    cursor.getString(cursor.getColumnIndexOrThrow("b_pub"))));
            cursor.moveToNext();
        }
        cursor.close();
        return bookmarks;
    }
}
