/*
 * Event identified by a fixed key and index that reports the page and thumbnail files for that
 * position. The file paths and ready flags are public and mutable and start as null and false.
 * They can be set directly or through the setters, so what a reader sees depends on what was
 * assigned after construction.
 */
package com.pelmeza.client.eventbus;

public class ReaderPageEvent {
    public String pageFile;
    public boolean pageReady;
    public final String key;
    public final int index;
    public String thumbFile;
    public boolean thumbReady;

    public ReaderPageEvent(String key, int index) {
        this.key = key;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public String getPageFile() {
        return pageFile;
    }

    public String getThumbFile() {
        return thumbFile;
    }

    public boolean isPageReady() {
        return pageReady;
    }

    public boolean isThumbReady() {
        return thumbReady;
    }

    public void setPageFile(String pageFile) {
        this.pageFile = pageFile;
    }

    public void setPageReady(boolean pageReady) {
        this.pageReady = pageReady;
    }

    public void setThumbFile(String thumbFile) {
        this.thumbFile = thumbFile;
    }

    public void setThumbReady(boolean thumbReady) {
        this.thumbReady = thumbReady;
    }
}
