/*
 * Holds one issue's catalogue metadata together with its download and reading progress, and passes
 * it between Android components as a Parcelable. Instances come from the nested Builder, often
 * filled from a parsed Content through setContent, or from CREATOR, which reads values back in the
 * exact order writeToParcel writes them. Synchronized mutators clamp the download counters to the
 * page and article totals. updateIssuePartially merges chosen fields from a newer copy into an
 * existing object. Static helpers build on-disk paths for full-size and thumbnail page images
 * under the reader session's selected directory.
 */
package com.pelmeza.client.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pelmeza.client.AppUtils;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.parseddata.Content;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import logging.LogFactory;

/**
 * Mutable download and reading state is guarded by the instance lock.
 */
public class Issue implements Parcelable {
    /**
     * Reads values in the same order writeToParcel writes them and passes them in constructor
     * parameter order; booleans travel as ints where 1 means true, so adding or moving a field
     * needs the same change in all three places.
     */
    public static final Parcelable.Creator<Issue> CREATOR = new Parcelable.Creator<Issue>() {
        @Override
        public Issue createFromParcel(@NonNull Parcel in) {
            return new Issue(in.readString(),  // mIssueId
                    in.readString(),  // mTitle
                    in.readString(),  // mPublicationId
                    in.readInt(),     // mShareId
                    in.readInt(),     // mPageCount
                    in.readString(),  // mImageURL
                    in.readDouble(),  // mPageRatio
                    in.readString(),  // mPublicationDate
                    in.readInt(),     // mDownloadedPages
                    in.readInt(),     // mDownloadedArticles
                    in.readLong(),    // mDownloadedTimestamp
                    in.readString(),  // mLastReadTimestamp
                    in.readInt() == 1, // mDownloading
                    in.readInt() == 1, // mLocked
                    in.readInt(),     // mLatestPage
                    in.readInt(),     // mArticleCount
                    in.readInt(),      // mArticleVersion
                    in.readString(),  // mDisplayDate
                    in.readInt(),      // mPublicationType
                    in.readInt(),      // mPageOffset
                    in.readString(),  // mPublicationCountry
                    in.readInt() == 1, // mParentalControl
                    in.readLong(),     // mLastOpenedTimestamp
                    in.readString(),   // mEdition
                    in.readInt(),       // mVersion
                    in.readInt() == 1,  // mSelect
                    in.readString(),   // mEndDate
                    in.readString());  // mCategory
        }

        @Override
        public Issue[] newArray(int size) {
            return new Issue[size];
        }
    };

    /**
     * Identity of the issue: equals and hashCode use only this value, and updateIssuePartially
     * merges only when the IDs match.
     */
    public final String mIssueId;
    public final String mTitle;
    public final String mPublicationId;
    public final int mShareId;
    /**
     * Upper bound for mDownloadedPages in addDownloadedPage and downloadedPagesUpdated; a value of
     * zero makes getDownloadProgress return 0.
     */
    private int mPageCount;
    public final String mImageURL;
    public final double mPageRatio;
    public final String mPublicationDate;
    private int mDownloadedPages;
    private int mDownloadedArticles;
    private long mDownloadedTimestamp;
    /**
     * Kept as the string produced by formatLocalTimestamp in setLastReadTimestamp; any non-null
     * value makes hasRead true.
     */
    private String mLastReadTimestamp;
    private boolean mDownloading;
    private boolean mLocked;
    private int mLatestPage;
    /**
     * Final cap for mDownloadedArticles in downloadedArticlesUpdated and
     * incrementDownloadedArticles.
     */
    public final int mArticleCount;
    /**
     * Changed only by articleVersionUpdated, which only ever raises it.
     */
    private int mArticleVersion;
    public final String mDisplayDate;
    public final int mPublicationType;
    public final int mPageOffset;
    public final String mPublicationCountry;
    public final boolean mParentalControl;
    private long mLastOpenedTimestamp;
    public final String mEdition;
    public final int mVersion;
    private final boolean mSelect;
    private final String mEndDate;
    public final String mCategory;
    // Shown state, kept in memory only: whether the publication is a favourite / hidden for the profile.
    private boolean mFavourite;
    private boolean mHidden;

    public boolean isFavourite() {
        return mFavourite;
    }

    public void setFavourite(boolean favourite) {
        mFavourite = favourite;
    }

    public boolean isHidden() {
        return mHidden;
    }

    public void setHidden(boolean hidden) {
        mHidden = hidden;
    }

    /**
     * Chooses what updateIssuePartially copies; All takes the newer object whole and overrides the
     * other flags.
     */
    public enum Fields {
        All,
        Downloading,
        DownloadedPages,
        PageCount
    }

    /**
     * Parameter order matches both the parcel order and the call in Builder.build.
     */
    private Issue(String issueId,
                  String title,
                  String publicationId,
                  int shareId,
                  int pageCount,
                  String imageURL,
                  double pageRatio,
                  String publicationDate,
                  int downloadedPages,
                  int downloadedArticles,
                  long downloadedTimestamp,
                  String lastReadTimestamp,
                  boolean downloading,
                  boolean locked,
                  int latestPage,
                  int articleCount,
                  int articleVersion,
                  String displayDate,
                  int publicationType,
                  int pageOffset,
                  String publicationCountry,
                  boolean parentalControl,
                  long lastOpenedTimestamp,
                  String edition,
                  int version,
                  boolean select,
                  String endDate,
                  String category) {
        this.mIssueId = issueId;
        this.mTitle = title;
        this.mPublicationId = publicationId;
        this.mShareId = shareId;
        this.mPageCount = pageCount;
        this.mImageURL = imageURL;
        this.mPageRatio = pageRatio;
        this.mPublicationDate = publicationDate;
        this.mDownloadedPages = downloadedPages;
        this.mDownloadedArticles = downloadedArticles;
        this.mDownloadedTimestamp = downloadedTimestamp;
        this.mLastReadTimestamp = lastReadTimestamp;
        this.mDownloading = downloading;
        this.mLocked = locked;
        this.mLatestPage = latestPage;
        this.mArticleCount = articleCount;
        this.mArticleVersion = articleVersion;
        this.mDisplayDate = displayDate;
        this.mPublicationType = publicationType;
        this.mPageOffset = pageOffset;
        this.mPublicationCountry = publicationCountry;
        this.mParentalControl = parentalControl;
        this.mLastOpenedTimestamp = lastOpenedTimestamp;
        this.mEdition = edition;
        this.mVersion = version;
        this.mSelect = select;
        this.mEndDate = endDate;
        this.mCategory = category;
    }

    /**
     * Joins the reader session's selected root, a directory named by the issue ID and the
     * full-page file name with the platform separator, giving root/issueId/name.
     */
    public static String getFullPageDiskPath(String issueId, int page) {
        String root = PelmezaClient.getInstance().getReaderSession().getSelectedPath();
        //noinspection StringBufferReplaceableByString
        return new StringBuilder(root)
                .append(File.separator)
                .append(issueId)
                .append(File.separator)
                .append(Issue.getFullPageName(page))
                .toString();
    }

    /**
     * Formats the configured page image height and the page number as four-digit zero-padded
     * values, e.g. height 1200 and page 7 give "1200-0007.webp" or "1200-0007.jpg" before
     * stripImageExtension runs; Locale.US keeps ASCII digits whatever the device locale, and %04d
     * pads but never truncates wider numbers.
     */
    @NonNull
    public static String getFullPageName(int page) {
        String fmt = PelmezaClient.getInstance().isWebpEnabled()
                ? "%04d-%04d.webp"
                : "%04d-%04d.jpg";
        return AppUtils.stripImageExtension(String.format(Locale.US, fmt,
                PelmezaClient.getInstance().getPageImageHeight(),
                page));
    }

    /**
     * Same root/issueId/name layout as getFullPageDiskPath, but the name comes from
     * getThumbPageName.
     */
    public static String getThumbPageDiskPath(String issueId, int page) {
        String root = PelmezaClient.getInstance().getReaderSession().getSelectedPath();
        //noinspection StringBufferReplaceableByString
        return new StringBuilder(root)
                .append(File.separator)
                .append(issueId)
                .append(File.separator)
                .append(Issue.getThumbPageName(page))
                .toString();
    }

    /**
     * Strips the extension from the configured template first, then formats it with the page
     * number as its only argument under Locale.US.
     */
    public static String getThumbPageName(int page) {
        String pageTemplate = PelmezaClient.getInstance().getPageImageTemplate();
        pageTemplate = AppUtils.stripImageExtension(pageTemplate);
        return String.format(Locale.US, pageTemplate, page);
    }

    /**
     * Used only by updateIssuePartially; synchronized on the issue being written, not on the
     * source issue.
     */
    private synchronized void setDownloadedPages(int downloadedPages) {
        mDownloadedPages = downloadedPages;
    }

    private synchronized void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }

    /**
     * Writes the merge result back at the same index, so with All and matching IDs the list holds
     * updatedIssue itself in place of the old object; an index out of range throws from List.get.
     */
    public static void updateIssueListPartially(List<Issue> issues, int index,
                                                Issue updatedIssue,
                                                EnumSet<Fields> fieldsToUpdate) {
        Issue issueToUpdate = issues.get(index);
        issueToUpdate = updateIssuePartially(issueToUpdate, updatedIssue, fieldsToUpdate);
        issues.set(index, issueToUpdate);
    }

    /**
     * Mismatched IDs return issueToUpdate unchanged; TextUtils.equals treats two null IDs as
     * equal. With All the newer object is returned as is; otherwise each flagged field is read
     * from updatedIssue under its lock and written into issueToUpdate under its own lock, so the
     * original object is mutated and returned.
     */
    public static Issue updateIssuePartially(Issue issueToUpdate, Issue updatedIssue,
                                             EnumSet<Fields> fieldsToUpdate) {
        if (TextUtils.equals(issueToUpdate.mIssueId, updatedIssue.mIssueId)) {
            // Update all fields
            if (fieldsToUpdate.contains(Fields.All)) {
                return updatedIssue;
            }
            // Update downloading
            if (fieldsToUpdate.contains(Fields.Downloading)) {
                issueToUpdate.setDownloading(updatedIssue.isDownloading());
            }
            // Update downloaded pages
            if (fieldsToUpdate.contains(Fields.DownloadedPages)) {
                issueToUpdate.setDownloadedPages(updatedIssue.getDownloadedPages());
            }
            // Update page count
            if (fieldsToUpdate.contains(Fields.PageCount)) {
                issueToUpdate.setPageCount(updatedIssue.getPageCount());
            }
        }
        return issueToUpdate;
    }

    /**
     * Adds one page but never passes mPageCount; a count already above the total, e.g. 12 with 10
     * pages, is pulled back to 10.
     */
    public synchronized void addDownloadedPage() {
        mDownloadedPages = mDownloadedPages < mPageCount ? mDownloadedPages + 1 : mPageCount;
    }

    /**
     * Exact equality, so an issue with zero articles and zero downloaded counts as complete.
     */
    public synchronized boolean allArticlesDownloaded() {
        return mDownloadedArticles == mArticleCount;
    }

    /**
     * Exact equality, so zero pages with zero downloaded counts as complete.
     */
    public synchronized boolean allPagesDownloaded() {
        return mDownloadedPages == mPageCount;
    }

    /**
     * Moves forward only when the content's version is non-zero and higher: stored 3 and content 5
     * set the version to 5, reset the downloaded article count to 0 and return true; content 0 or
     * 2 return false and change nothing.
     */
    public synchronized boolean articleVersionUpdated(Content content) {
        boolean articleVersionUpdated = false;
        if (mArticleVersion < content.article_version
                && content.article_version != 0) {
            LogFactory.getLogger("RegionalSettingsAct").info("mArticleVersion=" + mArticleVersion
                    + ",content.article_version="
                    + content.article_version);
            mArticleVersion = content.article_version;
            mDownloadedArticles = 0;
            articleVersionUpdated = true;
        }
        return articleVersionUpdated;
    }

    /**
     * Resets download progress and flags only; page count, latest page and the last-read and
     * last-opened timestamps are kept, so hasRead can still be true afterwards.
     */
    public synchronized void clearDownloadFields() {
        mDownloadedTimestamp = 0;
        mDownloadedPages = 0;
        mDownloadedArticles = 0;
        mLocked = false;
        mDownloading = false;
    }

    /**
     * Clamps to mArticleCount and stores any different value, so unlike downloadedPagesUpdated
     * this can lower the count; e.g. 20 articles and input 25 store 20 and return true unless 20
     * was already stored.
     */
    public synchronized boolean downloadedArticlesUpdated(int downloadedArticles) {
        downloadedArticles = Math.min(downloadedArticles, mArticleCount);
        if (mDownloadedArticles != downloadedArticles) {
            mDownloadedArticles = downloadedArticles;
            return true;
        }
        return false;
    }

    /**
     * Only raises the count: with 10 pages and 6 stored, input 4 returns false, while input 15 is
     * clamped to 10, stored, and returns true.
     */
    public synchronized boolean downloadedPagesUpdated(int downloadedPages) {
        downloadedPages = Math.min(downloadedPages, mPageCount);
        if (mDownloadedPages < downloadedPages) {
            mDownloadedPages = downloadedPages;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares IDs only, so two snapshots of one issue with different progress are equal; this
     * agrees with hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Issue) && mIssueId.equals(((Issue) obj).mIssueId);
    }

    public synchronized int getArticleVersion() {
        return mArticleVersion;
    }

    /**
     * Returns null when there is no image URL and returns a URL without "/public/" unchanged;
     * otherwise the URL with a trailing separator gets the client's cover image name appended. The
     * field is read under the lock and the final concatenation happens after it is released.
     */
    public String getCoverUrl() {
        final String serverBuiltinPath = "/public/";
        String server;

        synchronized (this) {
            if (mImageURL == null) {
                return null;
            }
    
            if (!mImageURL.contains(serverBuiltinPath)) {
                return mImageURL;
            }

            server = AppUtils.withTrailingSeparator(mImageURL);
        }
        return server + PelmezaClient.getInstance().getCoverImageName();
    }

    /**
     * Parses the publication date with the client's local-date parser; returns null when the date
     * is absent or fails to parse, after printing the stack trace.
     */
    public Date getDateTime() {
        if (mPublicationDate != null) {
            try {
                return PelmezaClient.getInstance().parseLocalDate(mPublicationDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Fraction of pages downloaded, e.g. 5 of 20 gives 0.25; a zero page count returns 0 instead
     * of the NaN that 0f/0 would give.
     */
    public synchronized float getDownloadProgress() {
        return mPageCount == 0 ? 0.0f
                : (float)mDownloadedPages / mPageCount;
    }

    public synchronized int getDownloadedArticles() {
        return mDownloadedArticles;
    }

    public synchronized int getDownloadedPages() {
        return mDownloadedPages;
    }

    /**
     * Autoboxes the primitive field into a Long.
     */
    public synchronized Long getDownloadedTimestamp() {
        return mDownloadedTimestamp;
    }

    /**
     * Same parsing and null-on-failure rule as getDateTime, applied to the end date.
     */
    public Date getEndDate() {
        if (mEndDate == null) {
            return null;
        }
        try {
            return PelmezaClient.getInstance().parseLocalDate(mEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized long getLastOpenedTimestamp() {
        return mLastOpenedTimestamp;
    }

    public synchronized String getLastReadTimestamp() {
        return mLastReadTimestamp;
    }

    public synchronized int getLatestPage() {
        return mLatestPage;
    }

    public synchronized int getPageCount() {
        return mPageCount;
    }

    /**
     * True once a download timestamp above zero is set or any last-read timestamp exists.
     */
    public synchronized boolean hasRead() {
        return mDownloadedTimestamp > 0 || mLastReadTimestamp != null;
    }

    /**
     * Derived from the ID alone to match equals; a null ID hashes to the constant offset, 6.
     */
    @Override
    public int hashCode() {
        return (mIssueId == null ? 0 : mIssueId.hashCode()) + 6;
    }

    /**
     * Adds one article but never past mArticleCount.
     */
    public synchronized void incrementDownloadedArticles() {
        mDownloadedArticles = Math.min(mDownloadedArticles + 1, mArticleCount);
    }

    /**
     * True once any page has been counted or a download timestamp above zero is set.
     */
    public synchronized boolean isDownloadStarted() {
        return mDownloadedPages > 0 || mDownloadedTimestamp > 0;
    }

    public synchronized boolean isDownloading() {
        return mDownloading;
    }

    public synchronized boolean isLocked() {
        return mLocked;
    }

    public synchronized boolean isSelect() {
        return mSelect;
    }

    public synchronized void setDownloadedTimestamp(long downloadedTimestamp) {
        mDownloadedTimestamp = downloadedTimestamp;
    }

    public synchronized void setDownloading(boolean downloading) {
        mDownloading = downloading;
    }

    public synchronized void setLastOpenedTimestamp(long lastOpenedTimestamp) {
        mLastOpenedTimestamp = lastOpenedTimestamp;
    }

    /**
     * Converts the epoch value to the client's local timestamp string; the string form is what
     * hasRead, the parcel and the Builder carry.
     */
    public synchronized void setLastReadTimestamp(long lastReadTimestamp) {
        mLastReadTimestamp = PelmezaClient.getInstance().formatLocalTimestamp(lastReadTimestamp);
    }

    public synchronized void setLatestPage(int latestPage) {
        mLatestPage = latestPage;
    }

    public synchronized void setLocked(boolean locked) {
        mLocked = locked;
    }

    @NonNull
    @Override
    public String toString() {
        return "Issue{" +
                "mTitle='" + mTitle + '\'' +
                ", mPublicationDate='" + mPublicationDate + '\'' +
                '}';
    }

    /**
     * Builds a Content from this issue, marked incomplete; page count and article version go
     * through the synchronized getters because they can change, while the other fields copied are
     * final.
     */
    @NonNull
    public Content toTempContent() {
        Content content = new Content();
        content.publication = mPublicationId;
        content.page_count = getPageCount();
        content.article_version = getArticleVersion();
        content.article_count = mArticleCount;
        content.title = mTitle;
        content.age_restricted = mParentalControl;
        content.id = mIssueId;
        content.incomplete = true;
        content.category = mCategory;
        content.imageurl = mImageURL;
        content.publish_date = mPublicationDate;
        content.issue = mDisplayDate;
        content.type = mPublicationType;
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public synchronized void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(mIssueId);
        dest.writeString(mTitle);
        dest.writeString(mPublicationId);
        dest.writeInt(mShareId);
        dest.writeInt(mPageCount);
        dest.writeString(mImageURL);
        dest.writeDouble(mPageRatio);
        dest.writeString(mPublicationDate);
        dest.writeInt(mDownloadedPages);
        dest.writeInt(mDownloadedArticles);
        dest.writeLong(mDownloadedTimestamp);
        dest.writeString(mLastReadTimestamp);
        dest.writeInt(mDownloading ? 1 : 0);
        dest.writeInt(mLocked ? 1 : 0);
        dest.writeInt(mLatestPage);
        dest.writeInt(mArticleCount);
        dest.writeInt(mArticleVersion);
        dest.writeString(mDisplayDate);
        dest.writeInt(mPublicationType);
        dest.writeInt(mPageOffset);
        dest.writeString(mPublicationCountry);
        dest.writeInt(mParentalControl ? 1 : 0);
        dest.writeLong(mLastOpenedTimestamp);
        dest.writeString(mEdition);
        dest.writeInt(mVersion);
        dest.writeInt(mSelect ? 1 : 0);
        dest.writeString(mEndDate);
        dest.writeString(mCategory);
    }



    /**
     * Fields left unset keep Java defaults: null, 0 or false.
     */
    public static class Builder {
        private boolean mSelect;
        private int mArticleCount;
        private int mArticleVersion;
        private String mDisplayDate;
        private int mDownloadedArticles;
        private int mDownloadedPages;
        private long mDownloadedTimestamp;
        private boolean mDownloading;
        private String mImageURL;
        private String mIssueId;
        private String mLastReadTimestamp;
        private int mLatestPage;
        private boolean mLocked;
        private int mPageCount;
        private double mPageRatio;
        private String mPublicationDate;
        private String mPublicationId;
        private String mTitle;
        private int mPublicationType;
        private int mShareId;
        private int mPageOffset;
        private String mEdition;
        private int mVersion;
        private String mPublicationCountry;
        private boolean mParentalControl;
        private long mLastOpenedTimestamp;
        private String mEndDate;
        private String mCategory;

        /**
         * Copies every field into a local and passes them in constructor order; each call creates
         * a new Issue, so one builder can produce several.
         */
        @SuppressWarnings("UnnecessaryLocalVariable")
        public Issue build() {
            String issueId = mIssueId;
            String title = mTitle;
            String publicationID = mPublicationId;
            int shareId = mShareId;
            int pageCount = mPageCount;
            String imageURL = mImageURL;
            double pageRatio = mPageRatio;
            String publicationDate = mPublicationDate;
            int downloadedPages = mDownloadedPages;
            int downloadedArticles = mDownloadedArticles;
            long downloadedTimestamp = mDownloadedTimestamp;
            String lastReadTimestamp = mLastReadTimestamp;
            boolean downloading = mDownloading;
            boolean locked = mLocked;
            int latestPage = mLatestPage;
            int articleCount = mArticleCount;
            int articleVersion = mArticleVersion;
            String displayDate = mDisplayDate;
            int publicationType = mPublicationType;
            int pageOffset = mPageOffset;
            String edition = mEdition;
            String publicationCountry = mPublicationCountry;
            boolean parentalControl = mParentalControl;
            long lastOpenedTimestamp = mLastOpenedTimestamp;
            int version = mVersion;
            boolean select = mSelect;
            String endDate = mEndDate;
            String category = mCategory;

            return new Issue(issueId,
                    title,
                    publicationID,
                    shareId,
                    pageCount,
                    imageURL,
                    pageRatio,
                    publicationDate,
                    downloadedPages,
                    downloadedArticles,
                    downloadedTimestamp,
                    lastReadTimestamp,
                    downloading,
                    locked,
                    latestPage,
                    articleCount,
                    articleVersion,
                    displayDate,
                    publicationType,
                    pageOffset,
                    publicationCountry,
                    parentalControl,
                    lastOpenedTimestamp,
                    edition,
                    version,
                    select,
                    endDate,
                    category);
        }

        public Builder setArticleCount(int articleCount) {
            mArticleCount = articleCount;
            return this;
        }

        public Builder setArticleVersion(int articleVersion) {
            mArticleVersion = articleVersion;
            return this;
        }

        public Builder setCategory(String category) {
            mCategory = category;
            return this;
        }

        /**
         * Copies only identity and catalogue fields from Content; page count, article count,
         * article version and the download fields must be set through their own setters.
         */
        public Builder setContent(@NonNull Content content) {
            mIssueId = content.id;
            mPublicationId = content.publication;
            mImageURL = content.imageurl;
            mTitle = content.title;
            mPublicationDate = content.publish_date;
            mDisplayDate = content.issue;
            mPublicationType = content.type;
            mCategory = content.category;
            return this;
        }

        public Builder setDisplayDate(String displayDate) {
            mDisplayDate = displayDate;
            return this;
        }

        public Builder setDownloadedArticles(int downloadedArticles) {
            mDownloadedArticles = downloadedArticles;
            return this;
        }

        public Builder setDownloadedPages(int downloadedPages) {
            mDownloadedPages = downloadedPages;
            return this;
        }

        public Builder setDownloadedTimestamp(long downloadedTimestamp) {
            mDownloadedTimestamp = downloadedTimestamp;
            return this;
        }

        public Builder setDownloading(boolean downloading) {
            mDownloading = downloading;
            return this;
        }

        public Builder setEdition(String edition) {
            mEdition = edition;
            return this;
        }

        public Builder setEndDate(String endDate) {
            mEndDate = endDate;
            return this;
        }

        public Builder setImageURL(String imageURL) {
            mImageURL = imageURL;
            return this;
        }

        public Builder setIssueId(String issueId) {
            mIssueId = issueId;
            return this;
        }

        public Builder setLastOpenedTimestamp(long lastOpenedTimestamp) {
            mLastOpenedTimestamp = lastOpenedTimestamp;
            return this;
        }

        public Builder setLastReadTimestamp(String lastReadTimestamp) {
            mLastReadTimestamp = lastReadTimestamp;
            return this;
        }

        public Builder setLatestPage(int latestPage) {
            mLatestPage = latestPage;
            return this;
        }

        public Builder setLocked(boolean locked) {
            mLocked = locked;
            return this;
        }

        public Builder setPageCount(int pageCount) {
            mPageCount = pageCount;
            return this;
        }

        public Builder setPageOffset(int pageOffset) {
            mPageOffset = pageOffset;
            return this;
        }

        public Builder setPageRatio(double pageRatio) {
            mPageRatio = pageRatio;
            return this;
        }

        public Builder setParentalControl(boolean parentalControl) {
            mParentalControl = parentalControl;
            return this;
        }

        public Builder setPublicationCountry(String publicationCountry) {
            mPublicationCountry = publicationCountry;
            return this;
        }

        public Builder setPublicationDate(String publicationDate) {
            mPublicationDate = publicationDate;
            return this;
        }

        public Builder setPublicationId(String publicationId) {
            mPublicationId = publicationId;
            return this;
        }

        public Builder setPublicationType(int publicationType) {
            mPublicationType = publicationType;
            return this;
        }

        public Builder setSelect(boolean select) {
            mSelect = select;
            return this;
        }

        public Builder setShareId(int shareId) {
            mShareId = shareId;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setVersion(int version) {
            mVersion = version;
            return this;
        }
    }
}
