package com.pelmeza.client;

/**
 * Resource ids of the application's layouts.
 */

public abstract class LayoutRes
{
    public static int content_gate_article_image_optonal_item_layout = R.layout.content_gate_article_image_optonal_item_layout;
    public static int content_gate_feed_article_item_layout = R.layout.content_gate_feed_article_item_layout;
}
