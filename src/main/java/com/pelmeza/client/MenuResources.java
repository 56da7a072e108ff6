package com.pelmeza.client;

/**
 * Resource ids of the application's menus.
 */

public abstract class MenuResources
{
    public static int web_view_menu = R.menu.web_view_menu;
}
