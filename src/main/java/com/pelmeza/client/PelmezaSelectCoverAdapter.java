/*
 * Extends MagazineCoverAdapter to show a fixed number of selection slots. Slots with an issue are
 * drawn by the base adapter, slots past the issue list show an empty placeholder, and an optional
 * upgrade view is appended once every slot is filled. The slot count is the selection count minus
 * the parental-control delta set by addIssues(issues, issueCount). Placeholder and upgrade clicks
 * go to the SelectCoverListener given to setListener, which holders capture when they are created.
 */
package com.pelmeza.client;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.data.Issue;
import com.pelmeza.client.interfaces.ImageAdapterListener;

import java.util.List;

public class PelmezaSelectCoverAdapter extends MagazineCoverAdapter {

    /**
     * Total number of selection slots the account may fill.
     */
    private final int mSelectCount;
    /**
     * Issues counted by the caller but absent from the list; each one removes a slot.
     */
    private int mParentalControlDelta;
    private SelectCoverListener mListener;
    private final boolean mAddSubscriptionUpdateView;

    public PelmezaSelectCoverAdapter(ImageAdapterListener listener, int selectCount, boolean addSubscriptionUpdateView) {
        super(false, listener, false, "PelmezaSelect", false);

        mSelectCount = selectCount;
        mAddSubscriptionUpdateView = addSubscriptionUpdateView;
    }
    
    /**
     * Example: selectCount 10, issueCount 5, 3 issues in the list gives a delta of 2, so 8 slots
     * are shown.
     */
    public void addIssues(List<Issue> issues, int issueCount) {
        addIssues(issues);
    	// Issues that are not shown (e.g. hidden by parental control) reduce the number of slots
        mParentalControlDelta = issueCount - issues.size();
    }
    
    @Override
    public int getItemCount() {
        // Example: selectCount 4, delta 0 and 4 issues with the upgrade view enabled gives 5
        // items, the last one the upgrade view.
        int itemCount = mSelectCount - mParentalControlDelta;
        
        // When all selections are used, add one extra view for the subscription update
        if (mAddSubscriptionUpdateView && itemCount == mIssues.size()) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public Object getItemFromPosition(int position) {
        // Empty and upgrade slots have no backing issue, so positions past the list return null.
        if (mIssues.isEmpty() || position >= mIssues.size()) {
            return null;
        }
        return mIssues.get(position);
    }

    /**
     * View types: 0 is an issue cover, 1 an empty slot, 2 the upgrade view.
     */
    @Override
    public int getItemViewType(int position) {

        if (mAddSubscriptionUpdateView) {
            final int lastEditionPosition = mSelectCount - mParentalControlDelta;

            // All selections are used: positions from here on show the subscription update view
            if ((lastEditionPosition == mIssues.size()) && (position >= lastEditionPosition)) {
                // When all slots are filled, the only position past the list is the one extra item
                // added by getItemCount.
                return 2;
            }
        }
    	
        if (position >= mIssues.size()) {
            return 1;
        }
        else {
            return 0;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Issue covers keep the base adapter's layout and holder.
        if (viewType == 0)
            return super.onCreateViewHolder(parent, viewType);

        final View view = LayoutInflater.from(parent.getContext())
                .inflate((viewType == 1 ?
                        R.layout.magazine_cover_select_empty : R.layout.magazine_cover_select_add), parent, false);
        // Holders keep the listener current at creation, so a later setListener call does not
        // reach existing holders.
        if (viewType == 1)
            return new EmptyCoverHolder(view, mListener);

        return new UpgradeCoverHolder(view, mListener);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setListener(SelectCoverListener listener) {
        mListener = listener;
    }

    public interface SelectCoverListener {
        void onEmptyCoverClicked();
        void onUpgradeCoverClicked();
    }

    /**
     * Makes the whole placeholder view clickable and forwards clicks to onEmptyCoverClicked.
     */
    private static class EmptyCoverHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final SelectCoverListener listener;

        EmptyCoverHolder(View emptyView, SelectCoverListener listener) {
            super(emptyView);
            this.listener = listener;
            emptyView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onEmptyCoverClicked();
        }
    }

    /**
     * Makes the whole upgrade view clickable and forwards clicks to onUpgradeCoverClicked.
     */
    private static class UpgradeCoverHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final SelectCoverListener listener;

        UpgradeCoverHolder(View addView, SelectCoverListener listener) {
            super(addView);
            this.listener = listener;
            addView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onUpgradeCoverClicked();
        }
    }
}
