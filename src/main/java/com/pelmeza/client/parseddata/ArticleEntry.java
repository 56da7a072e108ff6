package com.pelmeza.client.parseddata;

/**
 * An article of an issue in the reader content: its zip, title and the pages it is on.
 */
public class ArticleEntry {

    public String key;

    public String url;

    public String title;

    public String description;

    public int[] pages;
}
