/*
 * Stores a bookmark on one page of an issue, with its description and creation time plus an
 * optional date, URL, title, publication and crossword and selection flags. It travels between
 * components as a Parcelable. Equality and hashing use only issue id, page and description, so two
 * bookmarks that differ only in title or URL count as the same.
 */
package com.pelmeza.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.pelmeza.client.PelmezaClient;

import java.util.Objects;

import java.text.ParseException;
import java.util.Date;

public class Bookmark implements Parcelable {
  private final String mIssueId;
  private final Integer mPage;
  private final long mCreationDate;
  private final String mDescription;
  private boolean mCrossword;
  private int mPublicationType;
  private String mPublicationId;
  private String mDate;
  private String mURL;
  private String mTitle;
  private boolean mSelect;
  private String mSelectEnd;

  /**
   * Reads the fields back in exactly the order writeToParcel wrote them, and the arguments follow
   * the twelve-parameter constructor's order. An int of 1 becomes true and any other value becomes
   * false.
   */
  public static final Parcelable.Creator<Bookmark> CREATOR =
      new Parcelable.Creator<Bookmark>() {
        @Override
        public Bookmark createFromParcel(@NonNull Parcel source) {
          return new Bookmark(
              source.readString(),
              source.readInt(),
              source.readString(),
              source.readString(),
              source.readString(),
              source.readString(),
              source.readLong(),
              source.readInt(),
              source.readInt() == 1,
              source.readInt() == 1,
              source.readString(),
              source.readString());
        }

        @Override
        public Bookmark[] newArray(int size) {
          return new Bookmark[size];
        }
      };

  public Bookmark(
      String issueId,
      int page,
      String description,
      String date,
      String url,
      String title,
      long creationDate,
      int publicationType,
      boolean crossword,
      boolean select,
      String selectEnd,
      String publicationId) {
    mIssueId = issueId;
    mPage = page;
    mDescription = description;
    mDate = date;
    mURL = url;
    mTitle = title;
    mCreationDate = creationDate;
    mCrossword = crossword;
    mPublicationType = publicationType;
    mSelect = select;
    mSelectEnd = selectEnd;
    mPublicationId = publicationId;
  }

  /**
   * Leaves date, URL, title and selection end null, publication type 0 and select false.
   * getDateTime therefore returns null for bookmarks built this way.
   */
  public Bookmark(String issueId, int page, String description, long creationDate, String publicationId) {
    mIssueId = issueId;
    mPage = page;
    mDescription = description;
    mCreationDate = creationDate;
    mCrossword = false;
    mPublicationId = publicationId;
  }

  @Override
  public boolean equals(Object obj) {
    //
    // Are the objects the same?
    //
    if (this == obj) {
      return true;
    }
    //
    // Is other object null?
    //
    if (obj == null) {
      return false;
    }
    //
    // Are other object and we of the same type?
    //
    if (obj instanceof Bookmark) {
      //
      // Objects same class
      //
      Bookmark other = (Bookmark) obj;

      //
      // Compare structure members.
      //
      boolean ok = Objects.equals(mDescription, other.mDescription);

      // Description is compared null-aware, while the issue id is compared by calling equals on
      // this side. Date, URL, title, flags and publication fields play no part, which matches
      // hashCode.
      return mPage.equals(other.mPage) && ok && mIssueId.equals(other.mIssueId);
    }

    return false;
  }

  public Date getDateTime() {
    if (mDate == null) {
      return null;
    }
    try {
      // A date that PelmezaClient cannot parse is printed and yields null, the same result as
      // having no date.
      return PelmezaClient.getInstance().parseLocalDate(mDate);
    } catch (ParseException e) {
      e.printStackTrace();
      return null;
    }
  }

  public String getDescription() {
    return mDescription;
  }

  public String getIssueId() {
    return mIssueId;
  }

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

  public String getURL() {
    return mURL;
  }

  @Override
  public int hashCode() {
    //
    // Simple hash algorithm working on the defining members
    //
    int hashCode = 6;

    hashCode += (mIssueId == null) ? 0 : mIssueId.hashCode();
    // Each step computes 6*hash + part. For a null issue id, a null description and page 3, the
    // value goes 6, then 6, then 36, then 219.
    hashCode += hashCode * 5 + (mDescription == null ? 0 : mDescription.hashCode());
    hashCode += hashCode * 5 + (mPage);

    return hashCode;
  }

  public boolean isCrossword() {
    return mCrossword;
  }

  public boolean isSelect() {
    return mSelect;
  }

  public void setCrossword(boolean crossword) {
    mCrossword = crossword;
  }

  public void setPublicationId(String publicationId) {
    mPublicationId = publicationId;
  }

  public void setPublicationType(int publicationType) {
    mPublicationType = publicationType;
  }

  public void setSelect(boolean select) {
    mSelect = select;
  }

  public void setURL(String url) {
    mURL = url;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(@NonNull Parcel dest, int flags) {
    dest.writeString(mIssueId);
    // mPage is unboxed here, and CREATOR reads it back with readInt.
    dest.writeInt(mPage);
    dest.writeString(mDescription);
    dest.writeString(mDate);
    dest.writeString(mURL);
    dest.writeString(mTitle);
    dest.writeLong(mCreationDate);
    dest.writeInt(mPublicationType);
    // Booleans are written as 1 or 0 because CREATOR rebuilds them by testing for 1.
    dest.writeInt(mCrossword ? 1 : 0);
    dest.writeInt(mSelect ? 1 : 0);
    dest.writeString(mSelectEnd);
    dest.writeString(mPublicationId);
  }
}
