package com.pelmeza.client.pageindex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page to open in an issue. Unresolved, it is the issue's own page number (as articles, bookmarks and
 * links name it); resolved, it is the position among the pages the reader shows (ads included).
 */
public final class PageIndex implements Parcelable {

    private final int index;
    private final boolean resolved;

    private PageIndex(int index, boolean resolved) {
        this.index = index;
        this.resolved = resolved;
    }

    public static PageIndex create(int index, boolean resolved) {
        return new PageIndex(index, resolved);
    }

    public int getIndex() {
        return index;
    }

    public boolean isResolved() {
        return resolved;
    }

    @Override
    public String toString() {
        return "PageIndex(index=" + index + ", resolved=" + resolved + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PageIndex)) return false;
        PageIndex other = (PageIndex) o;
        return index == other.index && resolved == other.resolved;
    }

    @Override
    public int hashCode() {
        return index * 2 + (resolved ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(resolved ? 1 : 0);
    }

    public static final Creator<PageIndex> CREATOR = new Creator<PageIndex>() {
        @Override
        public PageIndex createFromParcel(Parcel in) {
            return new PageIndex(in.readInt(), in.readInt() != 0);
        }

        @Override
        public PageIndex[] newArray(int size) {
            return new PageIndex[size];
        }
    };
}
