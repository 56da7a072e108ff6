package com.pelmeza.client.parseddata;

import com.google.gson.annotations.SerializedName;

/**
 * A link on a page of an issue or of an ad page. Coordinates are fractions of the page size.
 */
public class ReaderLinks {

    @SerializedName("id")
    public String linkId;

    @SerializedName("issue_id")
    public String issueId;

    public int page;

    public String text;

    public String url;

    @SerializedName("fontsize")
    public double fontSize;

    public double x0;

    public double y0;

    public double x1;

    public double y1;

    public double width;

    public double height;

    /**
     * Creative of the ad page the link is on; null for links on issue pages.
     */
    public String creativeId;

    /**
     * Offset of the ad page the link is on.
     */
    public int offset;

    /**
     * The page the ad page the link is on is shown before.
     */
    public int insertBefore;

    public ReaderLinks(String linkId, String issueId, int page, String text, String url, double fontSize,
                       double x0, double y0, double x1, double y1, double width, double height) {
        this.linkId = linkId;
        this.issueId = issueId;
        this.page = page;
        this.text = text;
        this.url = url;
        this.fontSize = fontSize;
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.width = width;
        this.height = height;
    }

    /**
     * A link on an ad page.
     */
    public ReaderLinks(String creativeId, int offset, String linkId, String issueId, int insertBefore, String text,
                       String url, double fontSize, double x0, double y0, double x1, double y1, double width,
                       double height) {
        this(linkId, issueId, 0, text, url, fontSize, x0, y0, x1, y1, width, height);
        this.creativeId = creativeId;
        this.offset = offset;
        this.insertBefore = insertBefore;
    }
}
