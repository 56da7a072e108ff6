package com.pelmeza.client;

/**
 * Resource ids of the application's XML resources.
 */

public abstract class XmlResourceIds
{
    public static int app_unsampled_tracker = R.xml.app_unsampled_tracker;
    public static int app_unsampled_tracker_debug = R.xml.app_unsampled_tracker_debug;
}
