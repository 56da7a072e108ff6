package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * An ad page inserted into an issue.
 */
public class AdEntry {

    public String id;

    public String creative_id;

    /**
     * The page the ad is shown before.
     */
    public int insert_before;

    /**
     * Position among the ads inserted before the same page.
     */
    public int offset;

    /**
     * Profile the ad is meant for.
     */
    public String profile;

    public String url;

    public String imageurl;

    public List<AdLink> links;

    /**
     * A link on the ad page; coordinates are fractions of the page size.
     */
    public static class AdLink {

        public String id;

        public String text;

        public String url;

        public double fontsize;

        public double x0;

        public double y0;

        public double x1;

        public double y1;

        public double width;

        public double height;
    }
}
