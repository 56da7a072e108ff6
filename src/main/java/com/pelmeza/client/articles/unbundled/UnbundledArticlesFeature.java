/*
 * Feature switch whose isEnabled check returns true on every call.
 */
package com.pelmeza.client.articles.unbundled;

public abstract class UnbundledArticlesFeature {

    public static boolean isEnabled() {
        return true;
    }

}
