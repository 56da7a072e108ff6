package com.pelmeza.client;

/**
 * Resource ids of the application's dimensions.
 */

public abstract class DimenRes
{
    public static int PelmezaDesignSystem_Text_Size2 = R.dimen.PelmezaDesignSystem_Text_Size2;
    public static int article_font_size = R.dimen.article_font_size;
    public static int article_padding = R.dimen.article_padding;
    public static int cg_article_feed_item_height_without_image = R.dimen.cg_article_feed_item_height_without_image;
    public static int cg_article_feed_item_max_width = R.dimen.cg_article_feed_item_max_width;
    public static int cg_article_optional_image_item_height = R.dimen.cg_article_optional_image_item_height;
    public static int cg_article_optional_image_item_width_with_image = R.dimen.cg_article_optional_image_item_width_with_image;
    public static int cg_article_optional_image_item_without_image = R.dimen.cg_article_optional_image_item_without_image;
    public static int cg_standard_item_side_margin = R.dimen.cg_standard_item_side_margin;
    public static int cg_standard_section_horizontal_margin = R.dimen.cg_standard_section_horizontal_margin;
    public static int mini_audio_player_height = R.dimen.mini_audio_player_height;
}
