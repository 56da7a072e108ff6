package com.pelmeza.client.reader;

import com.pelmeza.client.parseddata.ArticleInfo;

/**
 * <h2>FullArticleInfo</h2>
 * <p/>
 * <p>
 * Class for containing more info about an article than just the ArticleInfo
 * </p>
 */
public class FullArticleInfo {

    public ArticleInfo article;
    public long timestamp;

    public FullArticleInfo(ArticleInfo ai, long time) {
        this.article = ai;
        this.timestamp = time;
    }

    public FullArticleInfo(ArticleInfo ai) {
        this(ai, System.currentTimeMillis());
    }

}
