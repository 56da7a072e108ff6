/*
 * Wraps a single content item as an entry of a hidden list.
 */
package com.pelmeza.client.parseddata;

public class Hidden {
    public BaseContent content;
}
