/*
 * Feeds a RecyclerView grid from a flat list of issues, with a map from each issue id to its list
 * index so that update events can patch the right entry without scanning. addIssues clears and
 * refills the list, then notifies once. addIssue appends without notifying, so callers adding one
 * at a time must refresh the grid themselves. removeIssue drops every entry with a matching id and
 * then rebuilds the map, because the indices have shifted. A separate selection list, toggled by
 * clickedIssue, decides which cells onBindViewHolder marks as selected before it hands binding to
 * the base class.
 */
package com.pelmeza.client;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.data.Issue;
import com.pelmeza.client.eventbus.IssueUpdatedEvent;
import com.pelmeza.client.interfaces.ImageAdapterListener;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MagazineCoverAdapter extends BaseGridAdapter
{
    private static final String TAG =  "MagazineCoverAdapter";
    /**
     * Keyed by issue id. It must stay in step with mIssues, because the stored positions are list
     * indices: any removal or reorder of mIssues has to rebuild it.
     */
    @NonNull
    private final Map<String, IssuePosition> mIssueMap;
    @NonNull
    final ArrayList<Issue> mIssues;
    private boolean mFilterHidden;
    /**
     * addSelectedIssues replaces this with the caller's list, so clickedIssue and
     * removeAllSelectedIssues then change that same list object.
     */
    private ArrayList<Issue> mSelectedIssues;

    /**
     * Pairs an issue with the index it held in mIssues when it was added.
     */
    private static class IssuePosition
    {
        public final int position;
        public final Issue issue;

        IssuePosition(int position, Issue issue)
        {
            this.position = position;
            this.issue = issue;
        }
    }

    public MagazineCoverAdapter(boolean filterHidden, ImageAdapterListener l, boolean showTitle, String adapterGroup, boolean fetchMagazineName)
    {
        // Delegates with a grid cell width of -1.
        this(filterHidden, l, showTitle, adapterGroup, -1, fetchMagazineName);
    }

    public MagazineCoverAdapter(boolean filterHidden, ImageAdapterListener l, boolean showTitle, String adapterGroup, int gridCellWidth, boolean fetchMagazineName)
    {
        super(l, showTitle, adapterGroup, gridCellWidth, fetchMagazineName);
        mSelectedIssues = new ArrayList<>();
        mFilterHidden = filterHidden;

        mIssues = new ArrayList<>();
        mIssueMap = new HashMap<>();
    }

    public void addIssue(@NonNull Issue issue)
    {
        // The condition reduces to !mFilterHidden || !issue.isHidden(). With filtering on, a
        // hidden issue is skipped entirely and gets no map entry, so later updates for it return
        // -1.
        if (!mFilterHidden || (mFilterHidden && !issue.isHidden()))
        {
            mIssues.add(issue);
            // size() - 1 is the index just appended; for example, the third issue added gets
            // position 2. A repeated id overwrites the map entry so it points at the newer index.
            mIssueMap.put(issue.mIssueId, new IssuePosition(mIssues.size() - 1, issue));
        }
    }

    public void addIssues(@NonNull List<Issue> issues)
    {
        // Clearing first makes this a replacement rather than an append.
        removeAllIssues();
        for (Issue issue : issues)
        {
            addIssue(issue);
        }
        notifyDataSetChanged();
    }

    public void addSelectedIssues(ArrayList<Issue> selectedIssues)
    {
        mSelectedIssues = selectedIssues;
    }

    @Override
    protected int onUpdateIssueData(@NonNull IssueUpdatedEvent event)
    {
        return onUpdateIssueData(event.issue, EnumSet.of(Issue.Fields.All));
    }

    @Override
    protected int onUpdateIssueData(@NonNull Issue updatedIssue, EnumSet<Issue.Fields> updated)
    {
        // An id that was filtered out, removed or never added has no entry, and the method reports
        // -1.
        IssuePosition ip = mIssueMap.get(updatedIssue.mIssueId);
        if (ip == null)
        {
            return -1;
        }

        // Only the fields named in the set are patched in place. The returned position lets the
        // caller refresh just that cell.
        Issue.updateIssueListPartially(mIssues, ip.position, updatedIssue, updated);
        return ip.position;
    }

    public void clickedIssue(Issue issue)
    {
        // Membership uses Issue.equals, and a click toggles it. The whole grid is refreshed so the
        // overlay is redrawn.
        if(mSelectedIssues.contains(issue))
        {
            mSelectedIssues.remove(issue);
        }
        else
        {
            mSelectedIssues.add(issue);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return mIssues == null ? 0 : mIssues.size();
    }

    @Override
    public Object getItemFromPosition(int position)
    {
        // An empty list yields null instead of throwing. An out-of-range position on a non-empty
        // list still throws from ArrayList.get.
        if(mIssues.isEmpty()){return null;}
        return mIssues.get(position);
    }

    @NonNull
    public List<Issue> getItems()
    {
        return mIssues;
    }

    @Override
    public int getItemViewType(int position)
    {
        return 0;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so an item's id changes whenever earlier items are removed.
        return position;
    }

    public ArrayList<Issue> getSelectedIssues()
    {
        return mSelectedIssues;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads)
    {
        if(holder instanceof IssueViewHolder)
        {
            Issue issue = getIssue(position);
            // The foreground is cleared explicitly for unselected issues, because a recycled
            // holder would otherwise keep the selected overlay from its earlier item.
            if(mSelectedIssues.contains(issue))
            {
                ((IssueViewHolder) holder).coverView.setForegroundResource(DrawableRes.ic_selected);
            }
            else
            {
                ((IssueViewHolder) holder).coverView.setForeground(null);
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void removeAllIssues()
    {
        mIssues.clear();
        mIssueMap.clear();
    }

    public void removeAllSelectedIssues()
    {
        if(mSelectedIssues != null)
        {
            mSelectedIssues.clear();
        }
    }

    public boolean removeIssue(@NonNull Issue issue)
    {
        boolean found = false;
        Iterator<Issue> iterator = mIssues.iterator();
        while (iterator.hasNext())
        {
            Issue i = iterator.next();
            // The loop keeps going after a match, so every entry with that id is removed, not only
            // the first.
            if (i.mIssueId.compareTo(issue.mIssueId) == 0)
            {
                iterator.remove();
                found = true;
            }
        }
        if (found)
        {
            // Positions have shifted, so rebuild the id-to-position map
            mIssueMap.clear();
            // Reindexes from 0. For example, after removing index 1 of [A,B,C], C moves to
            // position 1.
            int cnt = mIssues.size();
            for (int i = 0; i < cnt; i++)
            {
                Issue issueInMap = mIssues.get(i);
                mIssueMap.put(issueInMap.mIssueId, new IssuePosition(i, issueInMap));
            }
        }
        return found;
    }

    @Override
    protected void tempDebug(int position)
    {
        // Logs the failing position against the current list size.
        String s = String.format(Locale.US, "%s The grid item was null for position %d, where the grid itself has %d items.",
                                 getAdapterName(), position,
                                 mIssues.size());
        AppLogger.INSTANCE.error(TAG, s);
    }
}
