package com.pelmeza.client.data;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import dagger.Lazy;

@SuppressLint("LogNotTimber")
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "pelmeza";
    // NOTE: Use string 'OBSOLETE' for database tables and column which should not be used anymore

    private static final int DATABASE_VERSION = 42;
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
    public static final String READER_LINKS_TABLE_CREATE;

    public static final String PRODUCTS_TABLE_NAME = "products";
    public static final String PRODUCTS_PRODUCT_CODE = "productCode";
    public static final String PRODUCTS_AUTORENEW = "autorenew";
    public static final String PRODUCTS_RENEWAL_DURATION = "renewalDuration";
    public static final String PRODUCTS_RENEWAL_DURATION_TYPE = "renewalDurationType";
    public static final String PRODUCTS_TRIAL_DURATION = "trialDuration";
    public static final String PRODUCTS_TRIAL_DURATION_TYPE = "trialDurationType";
    public static final String PRODUCTS_OFFER_INTRODUCTORY_PRICE = "offerIntroductoryPrice";
    public static final String PRODUCTS_PUBLICATION_TYPE = "publicationType";
    public static final String PRODUCTS_TABLE_CREATE;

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
    public static final String CONTENT_TABLE_CREATE;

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

    public static final String BMARK_TABLE_CREATE;

    public static final String PROFILE_BMARK_TABLE_NAME = "profile_bmarks";
    public static final String PROFILE_BMARK_TABLE_CREATE;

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

    public static final String RCNT_TABLE_CREATE;

    public static final String PROFILE_RCNT_TABLE_NAME = "profile_recent";
    public static final String PROFILE_RCNT_TABLE_CREATE;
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
    public static final String LIST_TABLE_CREATE;

    public static final String LIST_ARTICLE_TABLE_CREATE;

    public static final String PROFILE_LIST_ARTICLE_TABLE_CREATE;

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
    public static final String PROFILE_LIST_TABLE_CREATE;
    private static final String ACCOUNT_TABLE_NAME_CREATE;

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
    private static final String SUBSCRIPTION_TABLE_NAME_CREATE;

    private static final String SUBSCRIPTION_SELECT_TABLE_CREATE;

    public static final String READER_INFO_ISSUE_ID = "ri_issue_id";
    public static final String READER_INFO_SUCCESS = "ri_success";
    public static final String READER_INFO_ARTICLES_JSON = "ri_articles_json";
    public static final String READER_INFO_URLS_JSON = "ri_urls_json";
    public static final String READER_INFO_INSERTED_ADS_JSON = "ri_i_ads_json";
    public static final String READER_INFO_PRINTED_ADS_JSON = "ri_p_ads_json";
    public static final String READER_INFO_MANIFEST_URL = "ri_manifest_url";
    public static final String READER_INFO_TIMESTAMP = "ri_timestamp";
    public static final String READER_INFO_TABLE_CREATE;


    public static final String ARTICLE_INFO_TABLE_CREATE;

    private static final String PUBLICATION_EDITION_TABLE_NAME = "publication_edition";
    private static final String PUBLICATION_EDITION_ID = "id";
    private static final String PUBLICATION_EDITION_KEY = "key";
    private static final String PUBLICATION_EDITION_NAME = "name";
    private static final String PUBLICATION_EDITION_SELECTED = "selected";
    private static final String PUBLICATION_EDITION_TABLE_CREATE;

    public static final String STATISTICS_TABLE_NAME = "statistics";
    public static final String STATISTICS_INDEX = "statistics_index";
    public static final String STATISTICS_EVENT = "statistics_event";
    public static final String STATISTICS_TABLE_CREATE;

    public static final String CATEGORYTREE_TABLE_NAME = "category_tree";
    public static final String CATEGORYTREE_NAME = "name";
    public static final String CATEGORYTREE_PARENT = "parent";
    public static final String CATEGORYTREE_TYPE = "type";
    public static final String CATEGORYTREE_KEY = "key";
    private static final String CATEGORYTREE_TABLE_CREATE;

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

    private static final String ISSUES_TABLE_CREATE;

    private static final String UPDATES_TABLE_NAME = "updates";
    private static final String UPDATES_NAME = "updates_name";
    private static final String UPDATES_TIMESTAMP = "updates_timestamp";
    private static final String UPDATES_TABLE_CREATE;

    private static final String DOWNLOAD_QUEUE_TABLE_NAME = "download_queue";
    private static final String DOWNLOAD_QUEUE_ID = "id";
    private static final String DOWNLOAD_QUEUE_INDEX = "idx";
    private static final String DOWNLOAD_QUEUE_FORMAT = "format";
    private static final String DOWNLOAD_QUEUE_TIMESTAMP = "download_queue_timestamp";
    private static final String DOWNLOAD_QUEUE_TABLE_CREATE;

    private static final String ISSUE_PROXY_TABLE_NAME = "proxy";
    private static final String ISSUE_PROXY_ID = "proxy_id";
    private static final String ISSUE_PROXY_LATEST = "proxy_latest";
    private static final String ISSUE_PROXY_TABLE_CREATE = "CREATE TABLE " + ISSUE_PROXY_TABLE_NAME
            + " (" + ISSUE_PROXY_ID + " TEXT PRIMARY KEY, "
            + ISSUE_PROXY_LATEST + " TEXT);";

    private static final String READING_LOG_TABLE_NAME = "reading_log";
    private static final String READING_LOG_ID = "id";
    private static final String READING_LOG_PAGE = "page";
    private static final String READING_LOG_TABLE_CREATE;

    private static final String AUDIO_LISTENING_PROGRESS_TABLE_NAME = "podcast_listening_progress";
    private static final String AUDIO_LISTENING_PROGRESS_ID = "listening_progress_id";
    private static final String AUDIO_LISTENING_PROGRESS_AUDIO_URL = "audio_url";
    private static final String AUDIO_LISTENING_PROGRESS_TIMESTAMP = "listening_progress_timestamp";
    private static final String AUDIO_LISTENING_PROGRESS_PROFILE_ID = "profile_id";
    private static final String AUDIO_LISTENING_PROGRESS = "listening_progress";
    private static final String AUDIO_LISTENING_PROGRESS_TABLE_CREATE;

    private final static String AUDIO_LISTENING_SPEED_TABLE_NAME = "audio_listening_speed";
    private final static String AUDIO_LISTENING_SPEED = "audio_listening_speed";
    private final static String AUDIO_LISTENING_SPEED_PROFILE_ID = "profile_id";
    private final static String AUDIO_LISTENING_SPEED_ID = "audio_listening_speed_id";
    private static final String AUDIO_LISTENING_SPEED_TABLE_CREATE;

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
    private static final String SAVED_ARTICLE_TABLE_CREATE;
    private static final String SELECT_ID = "select_id";
    private static final String SELECT_END = "select_end";

    private static final String SELECT_TABLE_NAME = "pelmeza_select";
    private static final String SELECT_TABLE_CREATE;

    private final SQLiteDatabase db;
    private final Lazy pelmezaClient;
    private final Lazy crosswordDao;
}
