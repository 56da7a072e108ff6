/*
 * Plain data holder for one content item: identifiers, publication and issue, type and format
 * codes, title, category, publish date, article counters, alternate edition and image address.
 */
package com.pelmeza.client.parseddata;

public class BaseContent {

    public String id;

    public String publication;

    public String issue;

    public int type;

    /**
     * The format of the content. 0 is the default.
     */
    public int format = 0;

    public String title;

    public String category;

    public String publish_date;

    public int article_count;

    public int article_version;

    public String alt_edition;

    public String imageurl;
}
