package com.pelmeza.client.parseddata;

import java.util.List;

/**
 * The ads of an issue: numbers of the pages that are ads, and the ad pages inserted between pages.
 */
public class ReaderContentAds {

    public List<Integer> adpages;

    public List<AdEntry> insertions;
}
