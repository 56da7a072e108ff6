package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * The full article as the article API delivers it: where to load it from and the issue it is in.
 */
public class ArticleInfo {

    public boolean success;

    /**
     * The issue the article is in; null for articles without an issue.
     */
    public Content issue;

    /**
     * URL of the article page.
     */
    public String index_html;

    /**
     * Cookies to set for the article page.
     */
    public List<String> cookie_params;

    public HeroImages hero_images;

    public ArticleAudio audio;

    public Content getIssue() {
        return issue;
    }

    /**
     * Unscaled hero images of the article.
     */
    public static class HeroImages {

        public String unscaled_square;

        public String unscaled_wide;
    }
}
