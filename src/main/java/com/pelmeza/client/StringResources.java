package com.pelmeza.client;

/**
 * Resource ids of the application's strings.
 */

public abstract class StringResources
{
    public static int empty = R.string.empty;
    public static int find = R.string.find;
    public static int generalErrorHeader = R.string.generalErrorHeader;
    public static int generalErrorText = R.string.generalErrorText;
    public static int hello_bar_change = R.string.hello_bar_change;
    public static int hello_bar_greeting = R.string.hello_bar_greeting;
    public static int language_filter_other_languages = R.string.language_filter_other_languages;
    public static int language_filter_popular_languages = R.string.language_filter_popular_languages;
    public static int language_filter_title = R.string.language_filter_title;
    public static int language_set_header = R.string.language_set_header;
    public static int language_set_text = R.string.language_set_text;
    public static int pinCodeLabel = R.string.pinCodeLabel;
    public static int reader_remove_article_library_notification_title = R.string.reader_remove_article_library_notification_title;
    public static int reader_save_article_library_notification_title = R.string.reader_save_article_library_notification_title;
    public static int str_account_hold_action_button = R.string.str_account_hold_action_button;
    public static int str_account_hold_description = R.string.str_account_hold_description;
    public static int str_account_hold_title = R.string.str_account_hold_title;
    public static int str_all_categories = R.string.str_all_categories;
    public static int str_audio_notification_name = R.string.str_audio_notification_name;
    public static int str_close_podcast = R.string.str_close_podcast;
    public static int str_country_filter_all = R.string.str_country_filter_all;
    public static int str_discover = R.string.str_discover;
    public static int str_explore = R.string.str_explore;
    public static int str_home = R.string.str_home;
    public static int str_language_filter_all = R.string.str_language_filter_all;
    public static int str_multiple_categories = R.string.str_multiple_categories;
    public static int str_newspapers = R.string.str_newspapers;
    public static int str_none = R.string.str_none;
    public static int str_ok = R.string.str_ok;
    public static int str_pause_podcast = R.string.str_pause_podcast;
    public static int str_play_podcast = R.string.str_play_podcast;
    public static int str_search = R.string.str_search;
    public static int str_show_less = R.string.str_show_less;
    public static int str_show_more = R.string.str_show_more;
    public static int str_sort_by = R.string.str_sort_by;
}
