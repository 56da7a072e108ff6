/*
 * Holds one search result row and passes it between Android components as a Parcelable. A row is
 * built either from a parsed SearchHit, with fields picked by search type, or from explicit
 * values, which is also how the parcel creator rebuilds it. Because of that, writeToParcel and
 * createFromParcel must keep the same field order. getDateTime turns the stored publish date
 * string into a Date through the app's date helper.
 */
package com.pelmeza.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import com.pelmeza.client.PelmezaApp;
import com.pelmeza.client.parseddata.BaseContent;
import com.pelmeza.client.parseddata.SearchHighlight;
import com.pelmeza.client.parseddata.SearchHit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class SearchData implements Parcelable {
    /**
     * These search type constants are the values SearchDataType accepts; they decide which fields
     * the SearchHit constructor fills and which highlight it picks.
     */
    public static final int LABEL = 0;
    public static final int LOCAL_TITLE = 1;
    public static final int LOCAL_AUTHOR = 2;
    public static final int LOCAL_CATEGORY = 3;
    public static final int ONLINE_TEXT = 4;
    public static final int LOCAL_PUBLISHER = 5;

    private String mIssueId;
    private String mPublicationId;
    private int mPublicationType;
    private String mTitle;
    private String mImageURL;
    private String mPublishDate;
    private String mIssueNr;
    private String mHighlight;
    /**
     * Holds one of the SearchDataType constants as a plain int; the SOURCE-retained annotation is
     * checked only by tools at build time, not at runtime.
     */
    private int mSearchType;
    private int mPage;
    /**
     * The key and publisher are filled only by the explicit constructor, the parcel or setKey; the
     * SearchHit constructor leaves both null.
     */
    private String mKey;
    private String mPublisher;

    @IntDef(flag = false, value = {
            LABEL,
            LOCAL_TITLE,
            LOCAL_AUTHOR,
            LOCAL_CATEGORY,
            ONLINE_TEXT,
            LOCAL_PUBLISHER
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchDataType {}

    /**
     * For LOCAL_AUTHOR, only the author becomes the title and every other field keeps its default
     * of null or 0. Other types copy the content fields when content is present, always copy the
     * page, and take a highlight only for ONLINE_TEXT (first text snippet) or LOCAL_TITLE (first
     * title snippet). Example: an ONLINE_TEXT hit with text ["a", "b"] and title ["c"] stores "a";
     * LABEL, LOCAL_CATEGORY and LOCAL_PUBLISHER leave the highlight null.
     */
    public SearchData(SearchHit hit, @SearchDataType int type) {
        mSearchType = type;

        if (type == LOCAL_AUTHOR) {
            mTitle = hit.author;
        }
        else {
            BaseContent content = hit.content;
            if (content != null) {
                mIssueId = content.id;
                mImageURL = content.imageurl;
                mPublicationId = content.publication;
                mPublicationType = content.type;
                mTitle = content.title;
                mPublishDate = content.publish_date;
                mIssueNr = content.issue;
            }

            mPage = hit.page;

            SearchHighlight highlight = hit.highlight;
            if (highlight != null) {
                List<String> text = highlight.text;
                List<String> title = highlight.title;
                // The null and empty checks guard get(0), which would throw
                // IndexOutOfBoundsException on an empty list.
                if (type == ONLINE_TEXT && text != null && !text.isEmpty()) {
                    mHighlight = hit.highlight.text.get(0);
                } else if (type == LOCAL_TITLE && title != null && !title.isEmpty()) {
                    mHighlight = hit.highlight.title.get(0);
                }
            }
        }
    }

    /**
     * Stores each argument as given; type becomes the publication type and text becomes the
     * highlight. The parameter order matches the parcel write order, which the creator relies on.
     */
    public SearchData(String issueId, String publicationId, String title, String imageURL, String publishDate, String issueNr, String text, int type, @SearchDataType int searchType,
                      int page, String publisher, String key) {
        mImageURL = imageURL;
        mIssueId = issueId;
        mPublicationId = publicationId;
        mTitle = title;
        mPublishDate = publishDate;
        mIssueNr = issueNr;
        mPublicationType = type;
        mHighlight = text;
        mSearchType = searchType;
        mPage = page;
        mPublisher = publisher;
        mKey = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes seven strings, then three ints, then two strings. createFromParcel reads them
        // back in exactly this order, so reordering either side shifts values into the wrong
        // fields.
        dest.writeString(mIssueId);
        dest.writeString(mPublicationId);
        dest.writeString(mTitle);
        dest.writeString(mImageURL);
        dest.writeString(mPublishDate);
        dest.writeString(mIssueNr);
        dest.writeString(mHighlight);
        dest.writeInt(mPublicationType);
        dest.writeInt(mSearchType);
        dest.writeInt(mPage);
        dest.writeString(mPublisher);
        dest.writeString(mKey);
    }

    public static final Parcelable.Creator<SearchData> CREATOR = new Parcelable.Creator<SearchData>() {

        @Override
        public SearchData createFromParcel(Parcel source) {

            // Java evaluates arguments left to right, so each read fills the constructor parameter
            // that matches its write position.
            return new SearchData(source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    source.readString(),
                    source.readString());
        }

        @Override
        public SearchData[] newArray(int size) {
            return new SearchData[size];
        }
    };

    /**
     * Returns null when no publish date is stored or when the helper cannot parse it; a
     * ParseException is only printed.
     */
    public Date getDateTime() {
        if (mPublishDate != null) {
            try {
                return PelmezaApp
                        .getDateHelper()
                        .parseDate(mPublishDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public String getHighlight() {
        return mHighlight;
    }

    public String getImageURL() {
        return mImageURL;
    }

    public String getIssueId() {
        return mIssueId;
    }

    public String getIssueNr() {
        return mIssueNr;
    }

    public String getKey() {
        return mKey;
    }

    public int getPage() {
        return mPage;
    }

    public String getPublicationId() {
        return mPublicationId;
    }

    public int getPublicationType() {
        return mPublicationType;
    }

    public String getPublishDate() {
        return mPublishDate;
    }

    public int getSearchType() {
        return mSearchType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setHighlight(String _mHighlight) {
        mHighlight = _mHighlight;
    }

    public void setImageUrl(String url) {
        mImageURL = url;
    }

    public void setIssueNr(String issueNr) {
        mIssueNr = issueNr;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setPage(int page) {
        mPage = page;
    }

    public void setPublicationType(int type) {
        mPublicationType = type;
    }

    public void setPublishDate(String publishDate) {
        mPublishDate = publishDate;
    }

    public void setSearchType(int type) {
        mSearchType = type;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
