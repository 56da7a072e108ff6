package com.pelmeza.client.interfaces;

/**
 * The page scrubber of the reader and whoever follows it.
 */
public interface ScrubberInterface {

    /** The thumbnails were updated: selectedIndex of itemCount is the current one. */
    void onThumbsUpdated(int selectedIndex, int itemCount);

    /** The scrubber moved to the given fraction (0..1) of its length. */
    void onSetPercentage(float percentage);
}
