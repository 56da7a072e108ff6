/*
 * Identifies a single page of an issue by publication, issue, zero-based page index, title and
 * numeric publication type, and carries them through a Parcel in a fixed order.
 */
package com.pelmeza.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Page implements Parcelable {
    public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {
        @Override
        public Page createFromParcel(@NonNull Parcel source) {
            return new Page(source);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };

    private String mPublicationId;
    private String mIssueId;
    private int mPage;
    private String mTitle;
    private int mPublicationType;

    /**
     * Maps the type string to a code: "newspapers" gives 2, any other value, null included, gives
     * 1.
     */
    public Page(String publicationType, String publicationId, String issueId, int page, String title) {
        this(publicationId, issueId, page, title,
                "newspapers".equals(publicationType) ? 2 : 1);
    }

    /**
     * Takes a one-based page number, e.g. 5 becomes index 4; 0 stays 0, so pages 0 and 1 both map
     * to index 0.
     */
    public Page(String publicationId, String issueId, int page, String title, int publicationType) {
        mPublicationId = publicationId;
        mIssueId = issueId;
        // Stored zero-based
        mPage = page == 0 ? 0 : page - 1;
        mTitle = title;
        mPublicationType = publicationType;
    }

    /**
     * Reads in writeToParcel order; the stored index is already zero-based, so it is not shifted
     * again.
     */
    private Page(Parcel source) {
        mPublicationId = source.readString();
        mIssueId = source.readString();
        mPage = source.readInt();
        mTitle = source.readString();
        mPublicationType = source.readInt();
    }

    public String getIssueId() {
        return mIssueId;
    }

    /**
     * Autoboxes the zero-based index into an Integer.
     */
    public Integer getPage() {
        return mPage;
    }

    public String getPublicationId() {
        return mPublicationId;
    }

    public int getPublicationType() {
        return mPublicationType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setIssueId(String issueId) {
        mIssueId = issueId;
    }

    /**
     * Stores the value unchanged, with no one-based shift as in the constructor.
     */
    public void setPage(int page) {
        mPage = page;
    }

    public void setPublicationId(String publicationId) {
        mPublicationId = publicationId;
    }

    public void setPublicationType(int publicationType) {
        mPublicationType = publicationType;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(mPublicationId);
        dest.writeString(mIssueId);
        dest.writeInt(mPage);
        dest.writeString(mTitle);
        dest.writeInt(mPublicationType);
    }
}
