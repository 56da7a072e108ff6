/*
 * One history entry: a timestamp string plus its content item.
 */
package com.pelmeza.client.parseddata;

public class History {
    public String timestamp;

    public BaseContent content;
}
