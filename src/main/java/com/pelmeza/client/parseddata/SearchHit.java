package com.pelmeza.client.parseddata;

public class SearchHit {

    public String author;

    public BaseContent content;

    public int page;

    public SearchHighlight highlight;
}
