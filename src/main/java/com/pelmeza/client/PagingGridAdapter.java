/*
 * Feeds a RecyclerView grid from pages of issues held by page number in a SparseArray, and
 * presents them as one flat position range. appendItems stores or replaces a page, optionally
 * dropping hidden issues, then refreshes the whole grid. Position lookups walk pages 0, 1, 2 and
 * so on, subtracting each page's filtered size. onScroll, throttled to one check per 100 ms,
 * decides when the visible range nears the end of the loaded pages and returns the page numbers to
 * request; it fetches nothing itself. Each page records when it was loaded and its unfiltered
 * size, which decide staleness and whether more data may exist.
 */
package com.pelmeza.client;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Collections2;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.eventbus.IssueUpdatedEvent;
import com.pelmeza.client.interfaces.ImageAdapterListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

public class PagingGridAdapter extends BaseGridAdapter implements PagingGridAdapterInterface
{
    private static final String TAG = "PagingGridAdapter";
    /**
     * How many positions before the end of the current page a fetch is triggered.
     */
    private final int mThreshold;
    @NonNull
    private final SparseArray<IssuePage2> mPages;
    /**
     * In milliseconds; a page loaded 60 seconds ago or more counts as stale.
     */
    private final long mCutoff;
    private long mLastRequestTime;
    private int mPageSize;
    private boolean mFilterHidden;

    public PagingGridAdapter(boolean filterHidden, ImageAdapterListener l, boolean showTitle, String adapterGroup, int gridCellWidth, int pageSize, boolean fetchMagazineName)
    {
        super(l, showTitle, adapterGroup, gridCellWidth, fetchMagazineName);

        mLastRequestTime = 0;
        mCutoff = 60000;
        mFilterHidden = filterHidden;
        mPages = new SparseArray<>();
        mPageSize = pageSize;
        mThreshold = 10;

        setHasStableIds(true);
    }

    public void appendItems(List<Issue> issues, int page)
    {
        // Taken before filtering, so that a server page made up entirely of hidden issues still
        // counts as full when deciding whether more pages exist.
        int unfilteredSize = issues.size();

        if (mFilterHidden)
        {
            Collection<Issue> filteredIssues = Collections2.filter(issues, new com.google.common.base.Predicate<Issue>()
            {
                @Override
                public boolean apply(Issue input)
                {
                    return !input.isHidden();
                }
            });

            // Copies the Guava filtered view into a plain list, so the page does not hold a live
            // view over the caller's list.
            issues = new ArrayList<>(filteredIssues);
        }

        // A page that is loaded again replaces its issues and resets its load time.
        IssuePage2 issuePage = mPages.get(page);
        if (issuePage == null)
        {
            IssuePage2 p2 = new IssuePage2(issues, unfilteredSize);
            mPages.put(page, p2);
            notifyDataSetChanged();
        }
        else
        {
            // Update the existing issuePage.
            issuePage.update(issues, unfilteredSize);
            mPages.put(page, issuePage);
            notifyDataSetChanged();
        }
    }

    @Override
    protected int onUpdateIssueData(@NonNull IssueUpdatedEvent event)
    {
        return onUpdateIssueData(event.issue, EnumSet.of(Issue.Fields.All));
    }

    @Override
    public int getItemCount()
    {
        int count = 0;
        int cnt = mPages.size();
        for (int i = 0; i < cnt; i++)
        {
            // SparseArray.get here is by page number, not by slot. Counting stops at the first
            // missing page; for example, with pages 0, 1 and 3 loaded, only pages 0 and 1 are
            // counted.
            IssuePage2 issuePage = mPages.get(i);
            if (issuePage == null)
                break;
            count += issuePage.getSize();
        }
        return count;
    }

    @Override
    public Object getItemFromPosition(int position)
    {
        Issue issue = null;
        int cnt = mPages.size();
        for (int i = 0; i < cnt; i++)
        {
            IssuePage2 issuePage = mPages.get(i);
            if (issuePage == null)
                break;
            // For example, with pages of 20 and 20 issues, position 25 resolves to page 1, index
            // 5. Past the loaded range, the result is null.
            if (position < issuePage.getSize())
            {
                issue = issuePage.getIssue(position);
                break;
            }
            position -= issuePage.getSize();
        }
        return issue;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    private int getPageLastPosition(int page)
    {
        int position = 0;
        int cnt = mPages.size();
        // A missing page counts as a full mPageSize. For example, with page sizes 20 and 20, page
        // 1 gives 40, the position just after its last item.
        for (int i = 0; i < cnt && i <= page; i++)
        {
            IssuePage2 issuePage = mPages.get(i);
            position += issuePage == null ? mPageSize : issuePage.getSize();
        }
        return position;
    }

    @Override
    @NonNull
    public List<Integer> onScroll(int dState, int first, int visItemCount)
    {
        //TODO should it return pages to fetch? should it fetch?
        List<Integer> nextPages = new ArrayList<>();
        int currentPage = positionToPage(first);
        long time = System.currentTimeMillis();

        // Calls less than 100 ms after the last accepted one return nothing and do not reset the
        // timer.
        if (time - mLastRequestTime < 100)
        {
            return nextPages;
        }
        mLastRequestTime = time;

        // Pages are only proposed once scrolling has settled.
        if (dState == RecyclerView.SCROLL_STATE_IDLE)
        {
            int maxPosition = getPageLastPosition(currentPage);
            // For example, if the current page 1 ends at 40, the threshold is 30, and first 25
            // plus 6 visible reaches 31, so the next page becomes a candidate.
            int threshold = maxPosition - mThreshold;
            IssuePage2 currentCursor = mPages.get(currentPage);

            if (currentCursor == null)
            {
                return nextPages;
            }

            // A current page with fewer than 10 issues also triggers a fetch. The threshold > 0
            // check stops this when the loaded range is 10 positions or shorter.
            if ((first + visItemCount >= threshold || currentCursor.getSize() < mThreshold) && threshold > 0)
            {
                IssuePage2 nextPage = mPages.get(currentPage + 1);
                //if there is no next page or it is stale
                if (nextPage == null || nextPage.isStale(time))
                {
                    //if the page isn't full, assume no more pages at moment.
                    if (currentCursor.getReportedSize() < mPageSize && !currentCursor.isStale(time))
                    {
                        // The unfiltered size is compared, so filtering alone never makes a page
                        // look short.
                        return nextPages;
                    }

                    // Both the current page number and the next one are returned.
                    nextPages.add(currentPage);
                    nextPages.add(currentPage + 1);
                }
            }
        }

        return nextPages;
    }

    @Override
    protected int onUpdateIssueData(Issue updatedIssue, EnumSet<Issue.Fields> updated)
    {
        int offset = 0;
        int num_pages = mPages.size();
        for (int page_idx = 0; page_idx < num_pages; page_idx++)
        {
            IssuePage2 page = mPages.get(page_idx);
            // A gap ends the search with -1, even if a later page holds the issue.
            if (page == null)
            {
                return -1;
            }
            // Matching uses Issue.equals.
            int issueIdx = page.indexOfIssue(updatedIssue);
            if (issueIdx > -1)
            {
                // The flat grid position is the sizes of earlier pages plus the index; for
                // example, index 3 on page 2 after pages of 20 and 20 gives 43.
                int globalIdx = offset + issueIdx;
                Issue.updateIssueListPartially(page.issues, issueIdx, updatedIssue, updated);
                return globalIdx;
            }
            offset += page.getSize();
        }
        return -1;
    }

    private int positionToPage(int position)
    {
        int page = 0;
        int cnt = mPages.size();
        for (int i = 0; i < cnt; i++)
        {
            IssuePage2 issuePage = mPages.get(i);
            // A missing page number is returned as the page for any position at or beyond it.
            if (issuePage == null)
            {
                page = i;
                break;
            }
            int size = issuePage.getSize();
            if (position < size)
            {
                page = i;
                break;
            }
            // A position past all loaded pages ends on the last page number; for example, with
            // sizes 20 and 20, position 45 gives page 1.
            position -= size;
            page = i;
        }
        return page;
    }

    @Override
    public void removeAllIssues()
    {
        // Does not notify the grid; the caller has to refresh it.
        mPages.clear();
    }

    @Override
    protected void tempDebug(int position)
    {
        // Logs the position, page count, item count and the page the position falls in.
        String s = String.format(Locale.US, "%s The grid item was null for position %d, where the grid itself has %d pages and the number of items %d. The position means that the item is in page: %d",
                                 getAdapterName(), position,
                                 mPages.size(),
                                 getItemCount(),
                                 positionToPage(position));
        AppLogger.INSTANCE.error(TAG, s);
    }

    /**
     * Holds the issues after filtering, plus the server page's size before filtering.
     */
    private class IssuePage2
    {
        public long lastUpdateTime;
        private List<Issue> issues;
        private int itemCount;

        IssuePage2(List<Issue> issues, int itemCount)
        {
            this.issues = issues;
            this.lastUpdateTime = System.currentTimeMillis();
            this.itemCount = itemCount;
        }

        public Issue getIssue(int issueIndex)
        {
            // An index past this page's issues yields null instead of throwing.
            if (issueIndex < issues.size())
            {
                return issues.get(issueIndex);
            }
            return null;
        }

        int getSize()
        {
            return issues.size();
        }

        int indexOfIssue(Issue issue)
        {
            return issues.indexOf(issue);
        }

        int getReportedSize()
        {
            return itemCount;
        }

        public void update(List<Issue> issues, int itemCount)
        {
            this.issues = issues;
            this.lastUpdateTime = System.currentTimeMillis();
            this.itemCount = itemCount;
        }

        boolean isStale(long time)
        {
            // Stale once its age reaches the cutoff: at 60000 ms it is stale, and at 59999 ms it
            // is not.
            return (time - lastUpdateTime) >= PagingGridAdapter.this.mCutoff;
        }
    }
}
