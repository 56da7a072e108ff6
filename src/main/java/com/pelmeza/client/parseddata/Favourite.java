/*
 * Wraps a single content item as a favourite entry.
 */
package com.pelmeza.client.parseddata;

public class Favourite {
    public BaseContent content;
}
