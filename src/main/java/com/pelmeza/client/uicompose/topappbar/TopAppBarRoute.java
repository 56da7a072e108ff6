/*
 * Holds a mutable static route string for the top app bar.
 */
package com.pelmeza.client.uicompose.topappbar;

public abstract class TopAppBarRoute {
    public static String route = "com.pelmeza.client.uicompose.topappbar.x";
}
