package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * Matched fragments of a search hit.
 */
public class SearchHighlight {

    public List<String> text;

    public List<String> title;
}
