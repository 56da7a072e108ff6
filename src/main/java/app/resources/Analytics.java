package app.resources;

import java.util.Locale;

/**
 * Locale values sent to the back-end with requests.
 */
public abstract class Analytics {

    private static String acceptLanguage;

    /** Value of the Accept-Language request header: the device's language tag (e.g. "sv-SE"). */
    public static synchronized String acceptLanguage() {
        if (acceptLanguage == null) {
            acceptLanguage = Locale.getDefault().toLanguageTag();
        }
        return acceptLanguage;
    }

    /** The device's language changed (BaseActivity): the next request sends the new one. */
    public static synchronized void onLocaleChanged() {
        acceptLanguage = null;
    }
}
