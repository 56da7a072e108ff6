package app.resources;

import java.util.Locale;

/**
 * Locale values sent to the back-end with requests.
 */
public abstract class Analytics {

    /** Value of the Accept-Language request header: the device's language tag (e.g. "sv-SE"). */
    public static String acceptLanguage() {
        return Locale.getDefault().toLanguageTag();
    }
}
