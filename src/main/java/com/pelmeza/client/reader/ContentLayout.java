/*
 * Builds an issue's page and article layout for the reader from the Issue record and its parsed
 * content. The constructor turns each numbered page into a RegularPageInfo, each ad insertion into
 * an AdPageInfo and each article entry into an ArticleInfo2, checking disk files to set their
 * ready flags. Regular and ad pages are merged into combinedPages and ordered by sort key, then
 * sub key, so each ad lands just before its insert position. Afterwards the downloaded page and
 * article counts are written back to the Issue and the database when they changed. The download
 * callbacks later recheck single entries by list index.
 */
package com.pelmeza.client.reader;

import com.google.common.collect.Collections2;
import com.pelmeza.client.AppUtils;
import com.pelmeza.client.DownloadInfo;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.data.DatabaseHelper;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.parseddata.AdEntry;
import com.pelmeza.client.parseddata.ArticleEntry;
import com.pelmeza.client.parseddata.Profile;
import com.pelmeza.client.parseddata.ReaderLinks;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ContentLayout {
    /**
     * Regular pages and ad pages, disallowed ads included, in sort order. The page download
     * callbacks index into this list.
     */
    protected final List combinedPages;
    public final FullReaderContent content;
    public final Issue issue;
    /**
     * Regular pages only, in page order. pageIndex 0 is page 1.
     */
    public final List pages;
    /**
     * One ArticleInfo2 per article entry, in entry order, so the list position equals
     * ArticleInfo2.index.
     */
    public final List articles;

    /**
     * Page shown for one ad insertion. Its name and paths come from the creative id and offset,
     * and allowed decides whether it sorts among the regular pages or behind them.
     */
    public static class AdPageInfo extends PageInfo {
        public String adId;
        public String creativeId;
        /**
         * Link areas for this ad page, built from the ad's own links instead of the issue-wide
         * link list.
         */
        List links;
        public int offset;
        String profile;
        public int insertBefore;
        boolean allowed;

        public AdPageInfo(String fullPageName, String thumbPageName, String pageText, String fullPagePath, String imageUrl, String thumbPagePath, String adId, String creativeId, String profile, int insertBefore, int offset, boolean allowed, ArrayList links) {
            super(fullPageName, thumbPageName, pageText, fullPagePath, imageUrl, thumbPagePath);
            this.adId = adId;
            this.creativeId = creativeId;
            this.profile = profile;
            this.insertBefore = insertBefore;
            this.offset = offset;
            this.allowed = allowed;
            this.links = links;
        }

        @Override
        public String getId() {
            return this.adId;
        }

        @Override
        public String getCreativeId() {
            return this.creativeId;
        }

        @Override
        public int getOffset() {
            return this.offset;
        }

        @Override
        public int getPosition() {
            return this.insertBefore;
        }

        @Override
        int getSortKey() {
            // Ads that are not allowed are pushed behind all regular pages
            int i;
            if (this.allowed) {
                i = 0;
            } else {
                i = 10000;
            }
            // Example: an allowed ad with insertBefore 5 gets key 3, the same key as the regular
            // page with pageIndex 3 (page 4). Its sub key is at least 1, so it sorts after page 4
            // and before page 5. If the ad is disallowed its key is 10003, which puts it behind
            // every regular page in issues of up to 10004 pages.
            return (this.insertBefore + i) - 2;
        }

        @Override
        int getSortSubKey() {
            // Adding one places the ad after the regular page sharing its key, which has sub key
            // 0. Two ads with the same insertBefore are then ordered by offset: offsets 0 and 1
            // give sub keys 1 and 2.
            return this.offset + 1;
        }

        @Override
        boolean isAllowed() {
            return this.allowed;
        }

        @Override
        public String getPageLabel() {
            return "a";
        }
    }

    /**
     * Data common to every page in the layout. The two ready flags are read from disk at
     * construction and change only when checkFullPage or checkThumbPage runs again.
     */
    public static abstract class PageInfo {
        private boolean fullPageReady;
        public final String fullPageName;
        public final String fullPagePath;
        public final String pageText;
        public final String imageUrl;
        private boolean thumbPageReady;
        public final String thumbPageName;
        public final String thumbPagePath;

        public abstract String getCreativeId();

        public abstract String getId();

        public abstract String getPageLabel();

        public abstract int getOffset();

        public abstract int getPosition();

        /**
         * Primary key used by sortPages. Regular pages use their zero-based index; ads use a key
         * derived from insertBefore.
         */
        abstract int getSortKey();

        abstract int getSortSubKey();

        abstract boolean isAllowed();

        PageInfo(String fullPageName, String thumbPageName, String pageText, String fullPagePath, String imageUrl, String thumbPagePath) {
            this.fullPageName = fullPageName;
            this.thumbPageName = thumbPageName;
            this.pageText = pageText;
            this.fullPagePath = fullPagePath;
            this.imageUrl = imageUrl;
            this.thumbPagePath = thumbPagePath;
            // Both files are checked immediately, so a new instance reflects what is on disk at
            // build time.
            checkFullPage();
            checkThumbPage();
        }

        public boolean isFullPageReady() {
            return this.fullPageReady;
        }

        public boolean isThumbPageReady() {
            return this.thumbPageReady;
        }

        void checkFullPage() {
            File file = new File(this.fullPagePath);
            // Ready means the file exists and is not empty, so a zero-length file counts as not
            // ready.
            this.fullPageReady = file.exists() && file.length() > 0;
        }

        void checkThumbPage() {
            File file = new File(this.thumbPagePath);
            this.thumbPageReady = file.exists() && file.length() > 0;
        }
    }

    /**
     * One article of the issue together with its archive path. downloaded caches the disk check
     * and is updated only through refreshDownloaded.
     */
    public static class ArticleInfo2 {
        private boolean downloaded;
        public final String description;
        public final String filePath;
        public final String fileName;
        public final int index;
        public final String issueId;
        public final String key;
        /**
         * Page numbers the article covers, copied as-is from the article entry.
         */
        public final int pages[];
        public final String title;
        public final String url;

        ArticleInfo2(String issueId, String key, String fileName, String filePath, String url, String title, String description, int[] pages, int index) {
            this.issueId = issueId;
            this.key = key;
            this.fileName = fileName;
            this.filePath = filePath;
            this.url = url;
            this.title = title;
            this.description = description;
            this.pages = pages;
            this.index = index;
            refreshDownloaded();
        }

        public boolean checkDownloaded() {
            // Reads the disk on every call, unlike isDownloaded, which returns the cached result.
            File file = new File(this.filePath);
            return file.exists() && file.length() > 0;
        }

        public boolean isDownloaded() {
            return this.downloaded;
        }

        public void refreshDownloaded() {
            this.downloaded = checkDownloaded();
        }
    }

    /**
     * A numbered page of the issue. pageIndex is zero-based, displayNumber is the page number plus
     * the issue's page offset, and adPage marks pages that the content lists as ad pages.
     */
    public static class RegularPageInfo extends PageInfo {
        public int pageIndex;
        int displayNumber;
        boolean adPage;

        public RegularPageInfo(String fullPageName, String thumbPageName, String pageText, String fullPagePath, String imageUrl, String thumbPagePath, int pageIndex, int displayNumber, boolean adPage) {
            super(fullPageName, thumbPageName, pageText, fullPagePath, imageUrl, thumbPagePath);
            this.pageIndex = pageIndex;
            this.displayNumber = displayNumber;
            this.adPage = adPage;
        }

        @Override
        public String getId() {
            return null;
        }

        @Override
        public String getCreativeId() {
            return null;
        }

        @Override
        public int getOffset() {
            return 0;
        }

        @Override
        public int getPosition() {
            // One-based page number; for example, pageIndex 0 gives 1.
            return this.pageIndex + 1;
        }

        @Override
        int getSortKey() {
            return this.pageIndex;
        }

        @Override
        int getSortSubKey() {
            // Zero keeps a regular page ahead of any ad with the same sort key, because ad sub
            // keys start at 1 for a zero offset.
            return 0;
        }

        @Override
        boolean isAllowed() {
            return true;
        }

        @Override
        public String getPageLabel() {
            // Ad-flagged pages show "a" and other pages show displayNumber. For example, page 1
            // with a page offset of 2 shows "3".
            if (this.adPage) {
                return "a";
            }
            return String.valueOf(this.displayNumber);
        }
    }

    /**
     * Requires content.content, content.ads and the client's reader session to be present, since
     * they are dereferenced without checks.
     */
    public ContentLayout(Issue issue, FullReaderContent content) {
        ArrayList pages = new ArrayList();
        ArrayList adPages = new ArrayList();
        ArrayList articles = new ArrayList();
        PelmezaClient client = PelmezaClient.getInstance();
        // Directory for this issue's ad images and article archives: the selected reader path,
        // then the issue id, then a trailing separator.
        String readerPath = client.getReaderSession().getSelectedPath() + File.separator + issue.mIssueId + File.separator;
        String formatString = client.getPageImageTemplate();
        String fixedImageUrl = AppUtils.withTrailingSeparator(issue.mImageURL);
        // Walks the page numbers from rangeToList(1, getPageCount()). index is the zero-based
        // position used for the text lookup and for pageIndex.
        for (Integer page : (List<Integer>) AppUtils.rangeToList(1, issue.getPageCount())) {
            int index = page - 1;
            String fullPageName = Issue.getFullPageName(page);
            String thumbPageName = Issue.getThumbPageName(page);
            String fullPagePath = Issue.getFullPageDiskPath(issue.mIssueId, page);
            // If the text list is shorter than the page count, the missing pages get an empty
            // string.
            String pageText = index < content.content.content.size() ? (String) content.content.content.get(index) : "";
            String thumbPagePath = Issue.getThumbPageDiskPath(issue.mIssueId, page);
            // Locale.US keeps the formatted page number in ASCII digits whatever the device
            // locale.
            String imageUrl = fixedImageUrl + String.format(Locale.US, formatString, page);
            List list = content.ads.adpages;
            // The ad flag tests the one-based page number against adpages. A null adpages list
            // flags no page.
            pages.add(new RegularPageInfo(fullPageName, thumbPageName, pageText, fullPagePath, imageUrl, thumbPagePath, index, page + issue.mPageOffset, list != null && list.contains(page)));
        }
        Profile profile = PelmezaClient.getInstance().getActiveProfile();
        // With an age-restricted active profile, every ad below is marked as not allowed and sorts
        // behind the regular pages.
        boolean isAgeRestricted = profile != null && profile.isAgeRestricted();
        List list2 = content.ads.insertions;
        if (list2 != null) {
            Iterator it = list2.iterator();
            while (it.hasNext()) {
                AdEntry ad = (AdEntry) it.next();
                // The name joins the creative id and offset. For example, creative id "c7" with
                // offset 2 gives "A_c72", and the thumbnail is "A_c72.thumb".
                String adName = "A_" + ad.creative_id + ad.offset;
                String adThumbName = adName + ".thumb";
                String adPagePath = readerPath + adName;
                String adUrl = ad.url;
                String adThumbPagePath = readerPath + adThumbName;
                String adImageUrl = ad.imageurl;
                ArrayList links = new ArrayList();
                if (ad.links != null) {
                    for (AdEntry.AdLink link : ad.links) {
                        // Each link carries the ad's creative id, offset and insert position plus
                        // the issue id, which ties it to this ad page.
                        links.add(new ReaderLinks(ad.creative_id, ad.offset, link.id, issue.mIssueId, ad.insert_before, link.text, link.url, link.fontsize, link.x0, link.y0, link.x1, link.y1, link.width, link.height));
                    }
                }
                // ad.url is passed in the pageText slot, so the page's pageText holds it. An ad is
                // allowed only when the client allows its profile and the active profile is not
                // age restricted.
                adPages.add(new AdPageInfo(adName, adThumbName, adUrl, adPagePath, adImageUrl, adThumbPagePath, ad.id, ad.creative_id, ad.profile, ad.insert_before, ad.offset, client.isProfileAllowed(ad.profile) && !isAgeRestricted, links));
            }
        }
        List list3 = content.content.articles;
        if (list3 != null) {
            Iterator it2 = AppUtils.rangeToList(1, list3.size()).iterator();
            while (it2.hasNext()) {
                int index = ((Integer) it2.next()).intValue() - 1;
                // Archive names are the one-based position padded to four digits; for example,
                // index 0 gives "0001.zip".
                String fileName = String.format(Locale.US, "%04d.zip", Integer.valueOf(index + 1));
                String filePath = readerPath + fileName;
                ArticleEntry entry = (ArticleEntry) content.content.articles.get(index);
                articles.add(new ArticleInfo2(issue.mIssueId, entry.key, fileName, filePath, entry.url, entry.title, entry.description, entry.pages, index));
            }
        }
        // combinedPages is its own list holding the same objects, so sorting pages and adPages
        // does not reorder it.
        ArrayList combinedPages = new ArrayList();
        combinedPages.addAll(pages);
        combinedPages.addAll(adPages);
        sortPages(pages);
        sortPages(adPages);
        // Collections.sort is stable, so entries that tie on both key and sub key keep their
        // insertion order.
        sortPages(combinedPages);
        this.pages = pages;
        this.articles = articles;
        this.combinedPages = combinedPages;
        this.issue = issue;
        this.content = content;
        // These run last, after the fields are assigned, because both helpers read pages, articles
        // and issue.
        updatePagesDownloaded();
        updateArticlesDownloaded();
    }

    private void updateArticlesDownloaded() {
        // Counts the cached downloaded flags, so the count reflects the disk state when the layout
        // was built.
        int articlesDownloaded = Collections2.filter(this.articles, article -> ((ArticleInfo2) article).isDownloaded()).size();
        // The database is written only when the Issue reports that the count changed.
        if (this.issue.downloadedArticlesUpdated(articlesDownloaded)) {
            DatabaseHelper databaseHelper = PelmezaClient.getInstance().getDatabase();
            Issue issue = this.issue;
            databaseHelper.updateIssueArticlesDownloaded(issue.mIssueId, issue.getDownloadedArticles());
        }
    }

    private void updatePagesDownloaded() {
        // Only regular pages are counted; ad pages in combinedPages are ignored.
        int pagesDownloaded = Collections2.filter(this.pages, page -> ((PageInfo) page).isFullPageReady()).size();
        if (this.issue.downloadedPagesUpdated(pagesDownloaded)) {
            DatabaseHelper databaseHelper = PelmezaClient.getInstance().getDatabase();
            Issue issue = this.issue;
            databaseHelper.updateDownloaded(issue.mIssueId, issue.getDownloadedPages());
        }
    }

    private void sortPages(List pages) {
        // Orders by sort key first and falls back to the sub key only when the keys are equal.
        Collections.sort(pages, (PageInfo pageInfo, PageInfo pageInfo2) -> {
            int sortKey = pageInfo.getSortKey();
            int sortKey2 = pageInfo2.getSortKey();
            if (sortKey == sortKey2) {
                return pageInfo.getSortSubKey() - pageInfo2.getSortSubKey();
            }
            return sortKey - sortKey2;
        });
    }

    /**
     * downloadInfo.index is a position in articles, which matches the article entry's index.
     */
    public void onArticleDownloaded(DownloadInfo downloadInfo) {
        ((ArticleInfo2) this.articles.get(downloadInfo.index)).refreshDownloaded();
    }

    /**
     * Here downloadInfo.index is a position in combinedPages, which includes disallowed ads. It is
     * not a position in pages or in the reader's pageInfoList.
     */
    public void onPageDownloadStarted(DownloadInfo downloadInfo) {
        ((PageInfo) this.combinedPages.get(downloadInfo.index)).checkFullPage();
    }

    /**
     * Rechecks the thumbnail file of the same combinedPages entry.
     */
    public void onPageDownloadFinished(DownloadInfo downloadInfo) {
        ((PageInfo) this.combinedPages.get(downloadInfo.index)).checkThumbPage();
    }
}
