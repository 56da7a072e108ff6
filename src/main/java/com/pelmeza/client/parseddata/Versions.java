/*
 * Plain mutable holder for per-platform app version strings and one minimum API version integer.
 */
package com.pelmeza.client.parseddata;

public class Versions {

    public String amazonAppVersion;

    public String androidAppVersion;

    public String iOSAppVersion;

    public int minAPIVersion;

    public String webAppVersion;

    public String windowsAppVersion;

    public String windowsPhoneAppVersion;
}
