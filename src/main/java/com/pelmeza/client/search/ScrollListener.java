package com.pelmeza.client.search;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the {@link SearchListView}'s listener for more results when the list is scrolled down near its end.
 */
class ScrollListener extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;

    private final SearchListView view;

    ScrollListener(SearchListView view) {
        this.view = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || view.loading || view.listener == null)
            return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager))
            return;
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (lastVisible + VISIBLE_THRESHOLD >= layoutManager.getItemCount()) {
            view.setLoading(true);
            view.listener.onLoadMore();
        }
    }
}
