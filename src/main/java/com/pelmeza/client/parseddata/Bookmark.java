/*
 * Page bookmark: page number, description, creation time and bookmarked content.
 */
package com.pelmeza.client.parseddata;

public class Bookmark {

    public int page;

    public String description;

    public String created_at;

    public BaseContent content;
}
