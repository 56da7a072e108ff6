package com.pelmeza.client;

/**
 * Resource ids of the application's layouts.
 */

public abstract class LayoutResources
{
    public static int activity_article_reader = R.layout.activity_article_reader;
    public static int language_filter_fragment = R.layout.language_filter_fragment;
    public static int sub_items_action_item = R.layout.sub_items_action_item;
    public static int sub_items_bottom_sheet_dialog_fragment = R.layout.sub_items_bottom_sheet_dialog_fragment;
    public static int sub_items_header_item = R.layout.sub_items_header_item;
}
