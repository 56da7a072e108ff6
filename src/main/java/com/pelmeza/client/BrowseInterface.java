/*
 * Declares a single back-press hook that returns a boolean.
 */
package com.pelmeza.client;

public interface BrowseInterface {
    boolean onBackPressed();
}
