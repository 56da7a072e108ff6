package com.pelmeza.client.parseddata;

import java.util.List;

public class SearchResult {
    public List<SearchHit> hits;
}
