package com.pelmeza.client;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.eventbus.IssueUpdatedEvent;
import com.pelmeza.client.interfaces.ImageAdapterListener;
import com.pelmeza.client.ui.ForegroundImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.EnumSet;

/**
 * The grids of issue covers: binds each issue to a cover cell (cover image and, when shown, its title), passes
 * taps to the listener and refreshes the cells of issues that change while the grid is shown.
 */
public abstract class BaseGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final ImageAdapterListener mListener;
    protected final boolean mShowTitle;
    protected final String mAdapterGroup;
    /** Width of a cell in pixels, or -1 to let the layout decide. */
    protected final int mGridCellWidth;
    protected final boolean mFetchMagazineName;

    protected BaseGridAdapter(ImageAdapterListener l, boolean showTitle, String adapterGroup, int gridCellWidth, boolean fetchMagazineName) {
        mListener = l;
        mShowTitle = showTitle;
        mAdapterGroup = adapterGroup;
        mGridCellWidth = gridCellWidth;
        mFetchMagazineName = fetchMagazineName;
    }

    public abstract Object getItemFromPosition(int position);

    public abstract void removeAllIssues();

    /** Applies the change to the adapter's issues; returns the changed position, or -1 when the issue is not shown. */
    protected abstract int onUpdateIssueData(@NonNull IssueUpdatedEvent event);

    protected abstract int onUpdateIssueData(@NonNull Issue updatedIssue, EnumSet<Issue.Fields> updated);

    /** Logs that no item was found for a position. */
    protected abstract void tempDebug(int position);

    public String getAdapterName() {
        return mAdapterGroup;
    }

    /** The issue at the position, or null when there is none. */
    public Issue getIssue(int position) {
        final Object item = getItemFromPosition(position);
        if (item == null) {
            tempDebug(position);
        }
        return item instanceof Issue ? (Issue) item : null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_cover_item, parent, false);
        if (mGridCellWidth > 0) {
            view.getLayoutParams().width = mGridCellWidth;
        }
        return new IssueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof IssueViewHolder)) {
            return;
        }
        final IssueViewHolder issueHolder = (IssueViewHolder) holder;
        final Issue issue = getIssue(position);
        if (issue == null) {
            return;
        }
        issueHolder.titleView.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
        issueHolder.titleView.setText(issue.mTitle);
        Glide.with(issueHolder.coverView).load(issue.getCoverUrl()).into(issueHolder.coverView);
        issueHolder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClicked(v, issue, holder.getBindingAdapterPosition());
            }
        });
        issueHolder.itemView.setOnLongClickListener(v -> {
            if (mListener != null) {
                mListener.onItemLongPressed(v, issue, holder.getBindingAdapterPosition());
            }
            return mListener != null;
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IssueUpdatedEvent event) {
        if (event.issue == null) {
            notifyDataSetChanged();
            return;
        }
        final int position = onUpdateIssueData(event);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public static class IssueViewHolder extends RecyclerView.ViewHolder {
        public final ForegroundImageView coverView;
        public final TextView titleView;

        public IssueViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover_image);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
