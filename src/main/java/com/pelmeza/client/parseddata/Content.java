package com.pelmeza.client.parseddata;

/**
 * An issue (or other content item) as the content API delivers it: the {@link BaseContent} fields plus
 * what the reader and the issues table need.
 */
public class Content extends BaseContent {

    /**
     * Placeholder for a missing issue. It has no id, so no decoration is made for it.
     */
    public static final Content DUMMY_CONTENT = new Content();

    static {
        DUMMY_CONTENT.incomplete = true;
    }

    public int share_id;

    public int page_count;

    public double page_ratio;

    public int page_offset;

    public String edition;

    public String country;

    public boolean locked;

    public boolean age_restricted;

    public int version;

    /**
     * Set when the content was built locally from a stored issue and lacks fields the server sends.
     */
    public boolean incomplete;

    public String getPublishDate() {
        return publish_date;
    }

    public String getImageUrl() {
        return imageurl;
    }
}
