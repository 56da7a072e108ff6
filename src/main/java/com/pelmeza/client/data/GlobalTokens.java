/*
 * Gathers the string keys, analytics labels and format templates, link schemes, in-app navigation
 * targets and integer codes that client code refers to by name, plus one check on publication type
 * codes. Every field is public static final, and each String or int initialised from a literal is
 * a compile-time constant, which javac copies into every class that reads it; editing a value
 * therefore only reaches callers once they are recompiled. Nothing here holds mutable state. The
 * sole method only compares its argument with the two publication type constants declared near the
 * end.
 */
package com.pelmeza.client.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GlobalTokens {

    /**
     * Returns true only for SUBSCRIPTION_MAGAZINES (1) or SUBSCRIPTION_NEWSPAPERS (2); for example
     * 2 gives true while 0, 3 or any negative value gives false. The constants it reads are
     * declared further down, which Java allows inside a method body. Adding a new publication type
     * means widening this check too.
     */
    public static final boolean isPublicationTypeValid(int publicationType) {
        return publicationType == SUBSCRIPTION_MAGAZINES || publicationType == SUBSCRIPTION_NEWSPAPERS;
    }

    /**
     * SOURCE retention means the compiler discards this annotation, so it never appears in class
     * files and cannot be read by reflection at runtime. It declares no elements, so it can be
     * applied without arguments and carries no value itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClientUpdateType {}

    // STRING TOKENS
    public static final String GA_LABEL_VIEW = "View";
    public static final String GA_LABEL_START_READING = "StartReading";
    public static final String GA_LABEL_PUZZLES_CTA = "Puzzles: CTA";
    public static final String GA_LABEL_FAVOURITES_CTA = "Favourites: CTA";
    public static final String GA_LABEL_NEXT = "Next";
    public static final String GA_LABEL_BACK = "Back";
    public static final String GA_LABEL_SKIP = "Skip";
    public static final String GA_LABEL_DONE = "Done";
    /**
     * The select and deselect templates take a single %s, which String.format fills with any
     * object's string form: formatting with "Sport" gives "Select: Sport".
     */
    public static final String GA_LABEL_SELECT_TEMPLATE = "Select: %s";
    public static final String GA_LABEL_DESELECT_TEMPLATE = "Deselect: %s";
    /**
     * %d accepts only integral arguments. String.format with 3 yields "Selected categories: 3",
     * while passing a String throws IllegalFormatConversionException.
     */
    public static final String GA_LABEL_SELECTED_CATEGORIES_COUNT_TEMPLATE = "Selected categories: %d";

    public static final String GA_CATEGORY_OPEN_LOGIN_DIALOG = "openLoginDialog";
    public static final String GA_CATEGORY_NAVIGATION = "Navigation";
    public static final String GA_CATEGORY_SEARCH = "Search";
    public static final String GA_CATEGORY_FILTER_AND_SORTING = "FiltersAndSorting";
    public static final String GA_CATEGORY_PROFILE_INTERACTIONS = "ProfileInteractions";
    public static final String GA_CATEGORY_MAGAZINE_ACTION = "MagazineAction";

    public static final String GA_ACTION_ACCOUNT_MENU = "Account menu";
    public static final String GA_ACTION_CHOOSE_MAIN_LANGUAGE = "ChooseMainLanguage";
    public static final String GA_ACTION_CHOOSE_SECONDARY_LANGUAGE = "ChooseSecondaryLanguage";
    public static final String GA_ACTION_EDIT_CREATE_PROFILE = "EditCreateProfile";
    public static final String GA_ACTION_LOGIN_BUTTON = "Login button";
    public static final String GA_ACTION_PLUS_MENU = "Plus menu";
    public static final String GA_ACTION_SUBNAV_MY_CONTENT = "Subnav My content";
    public static final String GA_ACTION_BOOKMARK = "Bookmark";
    public static final String GA_ACTION_INTERACTIONS = "interactions";
    public static final String GA_ACTION_TABBAR = "TabBar";
    public static final String GA_ACTION_CHOOSE_CATEGORIES = "Choose categories";

    /**
     * The trailing space is part of the value, so concatenating GA_LABEL_NEXT gives "Click on:
     * Next" with no extra separator needed.
     */
    public static final String CLICK_ON = "Click on: ";

    public static final String EDITION = "com.pelmeza.client.EDITION";
    /**
     * The stored string ends in PRODUCT_ID rather than PUBLICATION_ID. Anything that matches this
     * key by its literal text must use the value shown, not the constant's name.
     */
    public static final String PUBLICATION_ID = "com.pelmeza.client.PRODUCT_ID";
    public static final String PUBLICATION_IDS = "com.pelmeza.client.PRODUCT_IDS";
    public static final String PUBLICATION_TYPE = "com.pelmeza.client.PUBLICATION_TYPE";
    public static final String ISSUE_ID = "com.pelmeza.client.ISSUE_ID";
    /**
     * These five keys all begin with "last_publication_opened", the same text as
     * START_LAST_PUBLICATION_ISSUES. A startsWith test on that shorter string would therefore
     * match all of them.
     */
    public static final String LAST_PUBLICATION_OPENED_ID = "last_publication_opened_id";
    public static final String LAST_PUBLICATION_OPENED_ISSUE_ID = "last_publication_opened_issue_id";
    public static final String LAST_PUBLICATION_OPENED_EDITION = "last_publication_opened_edition";
    public static final String LAST_PUBLICATION_OPENED_TYPE = "last_publication_opened_type";
    public static final String LAST_PUBLICATION_OPENED_TITLE = "last_publication_opened_title";
    public static final String VERSIONS_LAST_CHECK = "com.pelmeza.client.versions_lastcheck";
    public static final String ACCOUNT_ID = "pelmeza.account.id";

    public static final String EXTRA = "com.pelmeza.client.EXTRA";
    public static final String PROFILE_CHUNK = "com.pelmeza.client.PROFILE_CHUNK";

    public static final String USER_ID = "com.pelmeza.client.id.USER";
    public static final String AUTHTOKEN = "authToken";

    public static final String LAST_NAG_DIALOG_TIME = "com.pelmeza.client.LAST_NAG_DIALOG_TIME";

    /**
     * TYPE, CATEGORY and ISSUE take the distinct values 1, 2 and 3. Because they are plain ints,
     * the compiler will accept a value from another int group here (for example BLOCK_CACHE is
     * also 1) without complaint.
     */
    public static final int TYPE = 1;
    public static final int CATEGORY = 2;
    public static final int ISSUE = 3;
    public static final int MAX_HIDDEN = 40;
    /**
     * The high value (1800) exceeds the low one (1280); code choosing between them relies only on
     * the numbers held here.
     */
    public static final int HIGH_RESOLUTION_VALUE = 1800;
    public static final int LOW_RESOLUTION_VALUE = 1280;
    public static final String SUBTITLE = "com.pelmeza.client.SUBTITLE";
    public static final String USE_TITLE = "com.pelmeza.client.USETITLE";
    public static final String TITLE = "com.pelmeza.client.TITLE";

    public static final String OPEN_NEW_ISSUE = "com.pelmeza.client.OPEN_NEW_ISSUE";

    public static final String USER_NAME_KEY = "username";
    public static final String LOGIN_TYPE_KEY = "logintype";

    public static final String SIGNUP_FIRST_LOGIN = "com.pelmeza.client.SIGNUP_FIRSTLOGIN";
    public static final String SIGNUP_TRIAL_TIME = "com.pelmeza.client.SIGNUP_TRIALTIME";
    public static final String SIGNUP_TRIAL_CODE = "com.pelmeza.client.SIGNUP_TRIALCODE";
    public static final String SIGNUP_DEVICE_LIMIT = "com.pelmeza.client.SIGNUP_DEVICELIMIT";

    public static final String TUTORIAL_SPREAD = "com.pelmeza.client.TUTORIAL_SPREAD";
    public static final String TUTORIAL_REGIONAL = "com.pelmeza.client.TUTORIAL_REGIONAL";

    /**
     * Unlike most keys here, these three end in an underscore, so appending a suffix produces a
     * separated key: "country_" + "de" gives "country_de".
     */
    public static final String COUNTRY_PREFERENCES = "country_";
    public static final String LANGUAGE_PREFERENCES = "language_";
    public static final String FORMAT_PREFERENCES = "formats_";

    public static final String NEWSPAPER_COUNTRIES = "newspaper_countries";
    public static final String MAGAZINE_COUNTRIES = "magazine_countries";
    public static final String AVAILABLE_COUNTRIES = "available_countries";
    public static final String NEWSPAPER_LANGUAGES = "newspaper_languages";
    public static final String MAGAZINE_LANGUAGES = "magazine_languages";
    public static final String AVAILABLE_LANGUAGES = "available_languages";

    public static final String PROFILE_SETTINGS = "com.pelmeza.client.PROFILE_SETTINGS";
    public static final String PUBLICATION_CATEGORY_PARENT = "com.pelmeza.client.CATEGORY_PARENT";
    public static final String PUBLICATION_CATEGORY_FRAGMENT = "com.pelmeza.client.PUBLICATION_CATEGORY_FRAGMENT";

    public static final String SHOW_WHO_IS_READING_ON_CANCEL = "showWhoIsReadingOnCancel";

    public static final String DETAIL_TAG = "com.pelmeza.client.DETAIL_TAG";
    public static final String PARENT = "com.pelmeza.client.PARENT";

    public static final String STORED_LANGUAGE = "com.pelmeza.client.STORED_LANGUAGE";
    /**
     * Both sort and max-age keys end in an underscore, matching the suffix pattern of the
     * preference prefixes above rather than the complete keys around them.
     */
    public static final String STORED_MAXAGE_SETTING = "com.pelmeza.client.STORED_MAXAGE_SETTING_";
    public static final String STORED_SORT_SETTING = "com.pelmeza.client.STORED_SORT_SETTING_";

    public static final String TEST_ACCOUNT_BRAZE = "000000000000000000000000";

    public static final String START_RECOMMENDED = "recommendations";
    public static final String START_BASED_ON_1 = "based_on_1";
    public static final String START_BASED_ON_2 = "based_on_2";
    public static final String START_MRC = "mrc";
    public static final String START_TOPLIST = "toplist";
    public static final String START_TOPLIST_GB = "toplist_gb";
    public static final String START_TOPLIST_US = "toplist_us";
    public static final String START_LIKED_BY_OTHERS = "liked_by_others";
    public static final String START_BRANDNEW = "brandnew";
    public static final String START_LAST_PUBLICATION_ISSUES = "last_publication_opened";
    public static final String START_LAST_PUBLICATION_RELATED = "last_publication_related";
    public static final String START_ARTICLES_RECOMMENDED = "articles_recommended";
    public static final String START_DISCOVER = "discover";
    /**
     * The START_ values are short lowercase tokens. Two of them, toplist_gb and toplist_us, extend
     * "toplist", so a prefix match on START_TOPLIST also matches both.
     */
    public static final String START_SELECT = "pelmeza_select";

    public static final String NEW_NAVIGATION_VARIANT = "new_navigation_variant";
    public static final String ACTIVE_PROFILE = "activeProfile";
    public static final String CELLULAR_DATA = "cellularData";
    public static final String WEBP_SETTING = "webp_setting";
    public static final String SIMPLE_CATEGORY_SELECTION_FLAG = "simple_category_selection_flag";

    public static final String APP_INSTALL_TIME = "Pelmeza.GA.AppInstallTime";
    public static final String NAG_EVENT_COUNTER = "com.pelmeza.client.APP_RATING_COUNT";
    public static final String NAG_APP_INSTALL_TIME = "com.pelmeza.client.APP_RATING_TIME";

    /**
     * The older key "profile_show_again" differs from "profile_show_this_again", so values stored
     * under one are never read through the other.
     */
    public static final String DEPRECATED__PROFILE_SHOW_THIS_AGAIN = "profile_show_again";
    public static final String PROFILE_SHOW_THIS_AGAIN = "profile_show_this_again";
    public static final String PELMEZA_SELECT_SHOW_THIS_AGAIN = "pelmeza_select_show_again";

    public static final String PELMEZA_SELECT_FIRST_DIALOG_SHOWN = "pelmeza.select.first.shown";
    public static final String PELMEZA_SELECT_WELCOME_SHOWN_TIMESTAMP = "pelmeza.select.welcome.timestamp";

    public static final String SOURCE = "Source";
    public static final String SOURCE_DIRECT = "direct";

    public static final String TEST_ACCOUNT = "pelmeza.account.test";

    public static final String PROFILES_PIN = "pelmeza.profiles.pin";

    public static final String APPVERSION = "pelmeza_version";

    public static final String API_1_CONNECTION_KEY = "apiConnection";
    public static final String API_2_CONNECTION_KEY = "api2Connection";
    public static final String ACCOUNT_ENV_KEY = "env";

    public static final String ACCOUNT_SHARE_ID_KEY = "accountShareId";

    /**
     * The uppercase sentinels ALL and NONE are distinct strings. A case-sensitive equals against
     * "all" or "none" would match neither.
     */
    public static final String REGIONAL_ALL = "ALL";
    public static final String REGIONAL_NONE = "NONE";

    public static final String CLIENTUPDATE = "com.pelmeza.client.CLIENT_UPDATE";
    public static final String APPUPDATENEEDED = "com.pelmeza.client.APP_UPDATE_NEEDED";

    public static final String BLOCKING_URL_UPDATE = "blocking.url.update";

    public static final String TRACKING_DATA_KEY = "com.pelmeza.client.TrackingData";
    public static final String CONTENT_REFERENCE_KEY = "com.pelmeza.client.data.ContentReference";

    public static final String REFER_FRIEND_SHOW_TIME = "com.pelmeza.client.REFER_FRIEND_SHOW_TIME";
    public static final String REFER_FRIEND_ASKED = "com.pelmeza.client.REFER_FRIEND_ASKED";
    public static final String REFER_FRIEND_SHARE = "com.pelmeza.client.REFER_FRIEND_SHARE";
    public static final String REFER_FRIEND_SOURCE = "com.pelmeza.client.REFER_FRIEND_SOURCE";

    public static final String APP_RATED = "com.pelmeza.client.APP_RATED";
    public static final String APP_RATED_SHOW_TIME = "com.pelmeza.client.APP_RATED_SHOW_TIME";

    public static final String DEFAULT_PREFERENCE_NAME = "com.pelmeza.client.default";

    public static final String PREFS_ALREADY_SHOWN_SURVEY_DOWNLOADS = "com.pelmeza.client.SURVEY_PROMPT_SHOWN";
    public static final String PREFS_ALREADY_SHOWN_SURVEY_DEBUG = "com.pelmeza.client.DEBUG_SURVEY_PROMPT_SHOWN";

    public static final String PAYMENT_PROBLEM_SHOW_TIME = "payment_problem_show_time";

    // Link schemes
    public static final String STR_APP_LINKSCHEME = "https";
    public static final String STR_LINKSCHEME = "pelmeza";

    // In-app navigation targets
    public static final String GOTO_APP_FUNCTIONALITY = "GotoAppFunctionality";
    public static final String GOTO_APP_FUNCTIONALITY_DISCOVER = "GotoAppFunctionality_Discover";
    public static final String GOTO_APP_FUNCTIONALITY_MY_CONTENT = "GotoAppFunctionality_MyContent";
    public static final String GOTO_APP_FUNCTIONALITY_MY_CONTENT_BOOKMARKS = "GotoAppFunctionality_MyContent_Bookmarks";
    public static final String GOTO_APP_FUNCTIONALITY_MY_CONTENT_DOWNLOADS = "GotoAppFunctionality_MyContent_Downloads";
    public static final String GOTO_APP_FUNCTIONALITY_MY_CONTENT_FAVORITES = "GotoAppFunctionality_MyContent_Favorites";
    public static final String GOTO_APP_FUNCTIONALITY_MY_CONTENT_HISTORY = "GotoAppFunctionality_MyContent_History";
    public static final String GOTO_APP_FUNCTIONALITY_MY_CONTENT_PUZZLES = "GotoAppFunctionality_MyContent_Puzzles";
    public static final String GOTO_APP_FUNCTIONALITY_PROFILE_SETTINGS = "GotoAppFunctionality_Profile_Settings";
    public static final String GOTO_APP_FUNCTIONALITY_REFER_FRIEND = "GotoAppFunctionality_Refer_Friend";

    // BROADCAST MESSAGES - ACTIONS
    public static final int REGIONAL_SETTINGS_CHANGED = 7;
    public static final int CONTENT_TYPE_CHANGED = 9;
    public static final int ISSUES_PAGE_DOWNLOADED = 8;
    public static final int DOWNLOAD_STARTED = 5;
    public static final int DOWNLOAD_CANCELLED = 4;
    public static final int BOOKMARK_REMOVED = 6;
    public static final int DOWNLOAD_PROGRESS = 10;

    // BROADCAST MESSAGES - FILTERS (WHAT TO REDOWNLOAD)
    public static final int BLOCK_COMPLETE = 3;
    public static final int BLOCK_UNTIL_FLUSHED = 2;
    public static final int BLOCK_CACHE = 1;
    public static final int NO_BLOCK = 0;

    // BROADCAST MESSAGES - FILTERS (WHAT PUBLICATIONS TO REDOWNLOAD)
    public static final String BLOCK_CLOUD_REQUESTS = "com.pelmeza.client.BLOCK_CLOUD";
    public static final String BLOCK_NEWS_REQUESTS = "com.pelmeza.client.BLOCK_CLOUD_NEWS";

    // ERROR BROADCAST
    public static final String ERROR_BROADCAST = "com.pelmeza.client.ERROR_BROADCAST";
    public static final String ERROR_BROADCAST_HEADER = "HEADER";
    public static final String ERROR_BROADCAST_MESSAGE = "MESSAGE";
    public static final String ERROR_BROADCAST_TYPE = "TYPE";

    // Publication types
    public static final int SUBSCRIPTION_MAGAZINES = 1;
    public static final int SUBSCRIPTION_NEWSPAPERS = 2;

    /**
     * PAGE_SIZE is an int constant of 100, inlined into callers like the other literals.
     */
    public static final int PAGE_SIZE = 100;

    /**
     * This int is independent of the other numeric groups even though those also use small values.
     * Only its literal 15 is defined here.
     */
    public static final int GA_CUSTOM_METRIC_SELECTED_ITEMS_ID = 15;
}
