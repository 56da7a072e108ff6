package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * The reader content of an issue: the text of each page and its articles.
 */
public class ReaderContent {

    public boolean success;

    /**
     * Text of each page, in page order.
     */
    public List<String> content;

    public List<ArticleEntry> articles;

    public String geometry_manifest_url;
}
