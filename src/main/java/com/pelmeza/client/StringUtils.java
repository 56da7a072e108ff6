/*
 * Null-tolerant string helpers, with resource lookups made through the PelmezaClient application
 * context.
 */
package com.pelmeza.client;

import app.resources.StringIds;

public abstract class StringUtils {

    public static boolean isEmpty(final String text) {
        if (text == null) {
            return true;
        }
        return text.length() == 0;
    }

    public static String getCountryName(final String country) {
        if (country == null) {
            // A null code gives the general-error header text; otherwise the country's display
            // name in the default locale.
            return getStringRes(StringIds.generalErrorHeader);
        }
        final String displayCountry = new java.util.Locale("", country).getDisplayCountry();
        return (displayCountry != null ? displayCountry : country);
    }


    public static String getStringRes(int resId) {
        // Ids of zero or below give an empty string without touching resources.
        return resId > 0 ? PelmezaClient.getInstance().getAppContext().getString(resId) : "";
    }
}
