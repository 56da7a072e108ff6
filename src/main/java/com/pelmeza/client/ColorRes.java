package com.pelmeza.client;

/**
 * Resource ids of the application's colours.
 */

public abstract class ColorRes
{
    public static int pelmeza_design_system_colombia_blue = R.color.pelmeza_design_system_colombia_blue;
    public static int pelmeza_design_system_least_contrast = R.color.pelmeza_design_system_least_contrast;
    public static int pelmeza_design_system_light_main = R.color.pelmeza_design_system_light_main;
    public static int pelmeza_design_system_marlin_black = R.color.pelmeza_design_system_marlin_black;
    public static int pelmeza_design_system_mountain_gray = R.color.pelmeza_design_system_mountain_gray;
    public static int pelmeza_design_system_russian_gray = R.color.pelmeza_design_system_russian_gray;
    public static int pelmeza_design_system_state_main_active = R.color.pelmeza_design_system_state_main_active;
    public static int pelmeza_design_system_surface_contrast = R.color.pelmeza_design_system_surface_contrast;
    public static int pelmeza_yellow = R.color.pelmeza_yellow;
}
