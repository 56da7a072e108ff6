package app.resources;

public abstract class AnimResources {
    public static int enter_from_left =  2130771996;
    public static int enter_from_right =  2130771997;
    public static int exit_to_left =  2130771998;
    public static int exit_to_right =  2130771999;
    public static int fade_in =  2130772000;
    public static int fade_out =  2130772001;
    public static int profile_edit_hide =  2130772018;
    public static int profile_edit_show =  2130772019;
    public static int reader_toolbar_hide =  2130772020;
    public static int reader_toolbar_show =  2130772021;
    public static int pelmeza_design_system_anim_slide_down_to_bottom =  2130772022;
    public static int pelmeza_design_system_anim_slide_up_from_bottom =  2130772023;
    public static int pelmeza_design_system_slide_down_from_top =  2130772024;
    public static int pelmeza_design_system_slide_down_to_bottom =  2130772025;
    public static int pelmeza_design_system_slide_up_from_bottom =  2130772026;
    public static int pelmeza_design_system_slide_up_to_top =  2130772027;
}
