/*
 * Gathers the app's animation resource ids from the generated R.anim class into static int fields,
 * so other code can read them by name. Each value is read once, when this class is initialized.
 */
package app.resources;

/**
 * Abstract and holding only static fields, so callers use the fields directly and never create an
 * instance of it.
 */
public abstract class AnimResources {
    /**
     * The fields are not final, so any later assignment changes the id that every later reader
     * gets.
     */
    public static int enter_from_left = R.anim.enter_from_left;
    public static int enter_from_right = R.anim.enter_from_right;
    public static int exit_to_left = R.anim.exit_to_left;
    public static int exit_to_right = R.anim.exit_to_right;
    public static int fade_in = R.anim.fade_in;
    public static int fade_out = R.anim.fade_out;
    public static int profile_edit_hide = R.anim.profile_edit_hide;
    public static int profile_edit_show = R.anim.profile_edit_show;
    public static int reader_toolbar_hide = R.anim.reader_toolbar_hide;
    public static int reader_toolbar_show = R.anim.reader_toolbar_show;
    public static int pelmeza_design_system_anim_slide_down_to_bottom = R.anim.pelmeza_design_system_anim_slide_down_to_bottom;
    public static int pelmeza_design_system_anim_slide_up_from_bottom = R.anim.pelmeza_design_system_anim_slide_up_from_bottom;
    public static int pelmeza_design_system_slide_down_from_top = R.anim.pelmeza_design_system_slide_down_from_top;
    public static int pelmeza_design_system_slide_down_to_bottom = R.anim.pelmeza_design_system_slide_down_to_bottom;
    public static int pelmeza_design_system_slide_up_from_bottom = R.anim.pelmeza_design_system_slide_up_from_bottom;
    public static int pelmeza_design_system_slide_up_to_top = R.anim.pelmeza_design_system_slide_up_to_top;
}
