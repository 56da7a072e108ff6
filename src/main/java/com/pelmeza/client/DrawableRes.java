package com.pelmeza.client;

/**
 * Resource ids of the application's drawables.
 */

public abstract class DrawableRes
{
    public static int headphones_icon = R.drawable.headphones_icon;
    public static int ic_backward_16 = R.drawable.ic_backward_16;
    public static int ic_forward_16 = R.drawable.ic_forward_16;
    public static int ic_maximize = R.drawable.ic_maximize;
    public static int ic_minimize = R.drawable.ic_minimize;
    public static int ic_selected = R.drawable.ic_selected;
    public static int pause_button = R.drawable.pause_button;
    public static int pause_button_disabled = R.drawable.pause_button_disabled;
    public static int pelmeza_design_system_icon_audio_player_close_mountain_gray = R.drawable.pelmeza_design_system_icon_audio_player_close_mountain_gray;
    public static int pelmeza_design_system_icon_check_green = R.drawable.pelmeza_design_system_icon_check_green;
    public static int pelmeza_design_system_icon_chevron_down_light_main = R.drawable.pelmeza_design_system_icon_chevron_down_light_main;
    public static int pelmeza_design_system_icon_eye_on = R.drawable.pelmeza_design_system_icon_eye_on;
    public static int pelmeza_design_system_icon_newspaper_mountain_gray = R.drawable.pelmeza_design_system_icon_newspaper_mountain_gray;
    public static int pelmeza_design_system_icon_pause = R.drawable.pelmeza_design_system_icon_pause;
    public static int pelmeza_design_system_icon_play = R.drawable.pelmeza_design_system_icon_play;
    public static int pelmeza_design_system_icon_user_black = R.drawable.pelmeza_design_system_icon_user_black;
    public static int pelmeza_logo_yellow_shape = R.drawable.pelmeza_logo_yellow_shape;
    public static int play_button = R.drawable.play_button;
    public static int play_button_disabled = R.drawable.play_button_disabled;
    public static int skip_backwards_button = R.drawable.skip_backwards_button;
    public static int skip_backwards_button_disabled = R.drawable.skip_backwards_button_disabled;
    public static int skip_forwards_button = R.drawable.skip_forwards_button;
    public static int skip_forwards_button_disabled = R.drawable.skip_forwards_button_disabled;
}
