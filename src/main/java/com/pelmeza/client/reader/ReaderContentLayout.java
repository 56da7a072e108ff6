/*
 * Adds the lookups the reader view uses to the base page layout: the visible page list, the links
 * on each page, and the mapping between pages and articles. The visible list keeps only allowed
 * pages from the sorted combinedPages, so disallowed ads drop out and positions here can differ
 * from combinedPages positions. Links are grouped by zero-based page, articles by the page numbers
 * listed in each entry, and the reverse article map is derived from the latter. The getters take
 * positions in pageInfoList and translate them to regular page indexes or to an ad's own links.
 */
package com.pelmeza.client.reader;

import android.util.SparseArray;

import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.pageindex.PageIndex;
import com.pelmeza.client.pageindex.PageIndexUtils;
import com.pelmeza.client.parseddata.ArticleEntry;
import com.pelmeza.client.parseddata.ReaderLinks;
import com.pelmeza.client.utils.ErrorReporter;
import com.pelmeza.client.utils.MonitoringException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReaderContentLayout extends ContentLayout {
    /**
     * Maps a page number from ArticleEntry.pages to the indexes of the articles covering it, in
     * article order.
     */
    public SparseArray articlesByPage;
    /**
     * Maps an article index to the page numbers it covers. The numbers come out ascending because
     * the map is built by walking articlesByPage keys in order.
     */
    public SparseArray pagesByArticle;
    /**
     * Maps a zero-based page index to the ReaderLinks on that page.
     */
    public SparseArray linksByPage;
    /**
     * Only allowed pages, in sorted order. The getters' positions refer to this sequence.
     */
    public final PageInfoList pageInfoList;

    public static class PageInfoList {
        public final List pageInfos;

        public PageInfoList() {
            this.pageInfos = new ArrayList();
        }
    }

    public ReaderContentLayout(Issue issue, FullReaderContent content) {
        super(issue, content);
        this.articlesByPage = new SparseArray();
        this.pagesByArticle = new SparseArray();
        this.linksByPage = new SparseArray();
        this.pageInfoList = new PageInfoList();
        // Filtering the already sorted combinedPages keeps their order while dropping disallowed
        // ads.
        Iterables.addAll(this.pageInfoList.pageInfos, Collections2.filter(this.combinedPages, page -> ((ContentLayout.PageInfo) page).isAllowed()));
        buildLinkIndex();
        buildArticleIndexes();
    }

    /**
     * Finds the matching regular page, takes its position in pageInfoList and builds a resolved
     * index from that position. If either step fails, it reports a MonitoringException and returns
     * the input unchanged.
     */
    private PageIndex findPageIndex(PageIndex pageIndex) {
        ContentLayout.RegularPageInfo regularPageInfo = (ContentLayout.RegularPageInfo) PageIndexUtils.findPageInfo(pageIndex, this.pages);
        if (regularPageInfo == null) {
            ErrorReporter.reportError(new MonitoringException("Could not find  " + pageIndex + " in " + this.pages + " for + " + this.issue + " so users will see buggy behavior"));
            return pageIndex;
        }
        // indexOf matches by object, which works because pageInfoList holds the same
        // RegularPageInfo references as the base lists.
        PageIndex pageIndexE = PageIndexUtils.fromPosition(this.pageInfoList.pageInfos.indexOf(regularPageInfo), true);
        if (pageIndexE != null) {
            return pageIndexE;
        }
        ErrorReporter.reportError(new MonitoringException("Could not find  " + regularPageInfo + " in " + this.pageInfoList.pageInfos + " for + " + this.issue + " so users will see buggy behavior"));
        return pageIndex;
    }

    /**
     * Rebuilds both maps from scratch. Example: if article 0 covers pages 2 and 3 and article 1
     * covers page 3, the result is articlesByPage {2:[0], 3:[0,1]} and pagesByArticle {0:[2,3],
     * 1:[3]}.
     */
    private void buildArticleIndexes() {
        this.articlesByPage = new SparseArray();
        this.pagesByArticle = new SparseArray();
        List articles = this.content.content.articles;
        if (articles != null) {
            Iterator iterator = articles.iterator();
            // i counts articles, so it equals each article's position in the entry list.
            int i = 0;
            while (iterator.hasNext()) {
                for (int pageNum : ((ArticleEntry) iterator.next()).pages) {
                    if (this.articlesByPage.get(pageNum) == null) {
                        this.articlesByPage.put(pageNum, new ArrayList());
                    }
                    ((ArrayList) this.articlesByPage.get(pageNum)).add(Integer.valueOf(i));
                }
                i++;
            }
        }
        // SparseArray yields its keys in ascending order, so each article's page list is built
        // already sorted.
        for (int i2 = 0; i2 < this.articlesByPage.size(); i2++) {
            int pageNum2 = this.articlesByPage.keyAt(i2);
            Iterator it = ((ArrayList) this.articlesByPage.get(pageNum2)).iterator();
            while (it.hasNext()) {
                int articleIndex = ((Integer) it.next()).intValue();
                if (this.pagesByArticle.get(articleIndex) == null) {
                    this.pagesByArticle.put(articleIndex, new ArrayList());
                }
                ((ArrayList) this.pagesByArticle.get(articleIndex)).add(Integer.valueOf(pageNum2));
            }
        }
    }

    private void buildLinkIndex() {
        List<ReaderLinks> links = this.content.links.links;
        if (links != null) {
            for (ReaderLinks readerLinks : links) {
                // ReaderLinks.page is one-based, and subtracting one keys the map by pageIndex to
                // match getLinksForPage. For example, links on page 1 land under key 0.
                ArrayList arrayList = (ArrayList) this.linksByPage.get(readerLinks.page - 1);
                if (arrayList == null) {
                    arrayList = new ArrayList();
                    this.linksByPage.put(readerLinks.page - 1, arrayList);
                }
                arrayList.add(readerLinks);
            }
        }
    }

    public PageIndex resolvePageIndex(PageIndex pageIndex) {
        // An already resolved index passes through unchanged; any other goes through
        // findPageIndex.
        if (pageIndex.isResolved()) {
            return pageIndex;
        }
        return findPageIndex(pageIndex);
    }

    public ArrayList getPagesForArticle(int articleIndex) {
        // Returns null for an article index that has no pages.
        return (ArrayList) this.pagesByArticle.get(articleIndex);
    }

    public List getLinksForPage(int pageIndex) {
        // position indexes pageInfoList. Out-of-range positions and regular pages without links
        // give null, while an ad page returns its own link list.
        if (pageIndex < 0 || pageIndex >= this.pageInfoList.pageInfos.size()) {
            return null;
        }
        ContentLayout.PageInfo pageInfo = (ContentLayout.PageInfo) this.pageInfoList.pageInfos.get(pageIndex);
        return pageInfo instanceof ContentLayout.RegularPageInfo ? (List) this.linksByPage.get(((ContentLayout.RegularPageInfo) pageInfo).pageIndex) : ((ContentLayout.AdPageInfo) pageInfo).links;
    }

    public ArrayList getArticlesForPage(int displayPageIndex) {
        // displayPageIndex is one-based: 1 reads entry 0. The regular page's pageIndex is turned
        // back into a page number to match the keys of articlesByPage. Ad pages and positions past
        // the end give null.
        if (displayPageIndex <= this.pageInfoList.pageInfos.size()) {
            ContentLayout.PageInfo pageInfo = (ContentLayout.PageInfo) this.pageInfoList.pageInfos.get(displayPageIndex - 1);
            if (pageInfo instanceof ContentLayout.RegularPageInfo) {
                return (ArrayList) this.articlesByPage.get(((ContentLayout.RegularPageInfo) pageInfo).pageIndex + 1);
            }
            return null;
        }
        return null;
    }

    public int getPageIndexValue(int position) {
        // The position must hold a regular page; check isRegularPage first, because an ad page
        // fails the RegularPageInfo cast.
        return ((ContentLayout.RegularPageInfo) ((ContentLayout.PageInfo) this.pageInfoList.pageInfos.get(position))).pageIndex;
    }

    public boolean isRegularPage(int position) {
        return this.pageInfoList.pageInfos.get(position) instanceof ContentLayout.RegularPageInfo;
    }
}
