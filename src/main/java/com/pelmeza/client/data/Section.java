/*
 * Describes a named range with a fixed key and fixed start and end bounds, passable between
 * components as a Parcelable. Only the name can change after construction.
 */
package com.pelmeza.client.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Section implements Parcelable {
    private final String mKey;
    private String mName;
    private final Integer mStart;
    private final Integer mEnd;

    public Section(String key, String name, Integer start, Integer end) {
        mKey = key;
        mName = name;
        mStart = start;
        mEnd = end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mName);
        // Start and end are unboxed here, so both must be non-null when parcelled or a
        // NullPointerException is thrown. They are read back as ints in the same order they are
        // written.
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
    }

    public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {

        @Override
        public Section createFromParcel(Parcel source) {
            return new Section(
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    source.readInt());
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

    public Integer getEnd() {
        return mEnd;
    }

    public String getKey() {
        return mKey;
    }

    public String getName() {
        return mName;
    }

    public Integer getStart() {
        return mStart;
    }

    public void setName(String title) {
        mName = title;
    }
}
