/*
 * Parcelable table-of-contents entry linking a heading to a page number. writeToParcel writes the
 * int page and then the heading. CREATOR reads them back in that same order into a new entry, so a
 * list of entries can pass between Android components.
 */
package com.pelmeza.client.parseddata;

import android.os.Parcel;
import android.os.Parcelable;

public class TOCEntry implements Parcelable {
    public int page;
    public String heading;

    public TOCEntry(int page, String heading) {
        this.page = page;
        this.heading = heading;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these writes would break createFromParcel, which reads the int first.
        dest.writeInt(this.page);
        dest.writeString(this.heading);
    }

    public static final Parcelable.Creator<TOCEntry> CREATOR = new Parcelable.Creator<TOCEntry>() {
        @Override
        public TOCEntry createFromParcel(Parcel source) {
            return new TOCEntry(source.readInt(), source.readString());
        }

        @Override
        public TOCEntry[] newArray(int size) {
            return new TOCEntry[size];
        }
    };
}
