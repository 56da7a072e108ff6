package com.pelmeza.client.parseddata;

/**
 * The number of results found for the search list with the given tag.
 */
public class SearchListLabel {

    public String tag;

    public int num;
}
