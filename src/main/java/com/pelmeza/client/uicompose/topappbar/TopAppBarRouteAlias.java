/*
 * Holds a second mutable static string equal to the top app bar route.
 */
package com.pelmeza.client.uicompose.topappbar;

public abstract class TopAppBarRouteAlias {
    public static String routeAlias = "com.pelmeza.client.uicompose.topappbar.x";
}
