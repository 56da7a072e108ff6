/*
 * Adds on-demand page loading to a RecyclerView. Every scroll movement or scroll-state change asks
 * the data source which pages the visible item range needs and passes each page to the callback's
 * loadPage. setup supplies the callback and the data source, and setIsLoading lets the owner pause
 * requests while a load runs.
 */
package com.pelmeza.client;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PagingGridRecyclerView extends RecyclerView {

	public PagingGridRecyclerView(Context context) {
		super(context);
		initialize(context);
	}

	public PagingGridRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public PagingGridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	protected void initialize(Context context) {
		addOnScrollListener(new ScrollListener());
	}

	private class ScrollListener extends RecyclerView.OnScrollListener {
		private int scrollOffset = 0;
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			scrollOffset += dy;
			requestPages(getScrollState());
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			requestPages(newState);
		}
	}

	/** Asks the data source which pages the visible items need and has the callback load them. */
	private void requestPages(int scrollState) {
		final PagingGridViewListener callback = getPagingCallback(this);
		final LayoutManager layoutManager = getLayoutManager();
		// Requests wait until setup has run, no load is in progress, and the layout manager is a
		// LinearLayoutManager, which GridLayoutManager extends.
		if (callback == null || dataSource == null || loading || !(layoutManager instanceof LinearLayoutManager)) {
			return;
		}
		final LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
		final int first = linear.findFirstVisibleItemPosition();
		// NO_POSITION means no items are laid out yet.
		if (first == NO_POSITION) {
			return;
		}
		// The range is inclusive, so first 10 and last 21 give 12 visible items.
		final int visibleCount = linear.findLastVisibleItemPosition() - first + 1;
		// Every index the data source returns is passed to loadPage; nothing here filters pages
		// that are already loaded.
		for (int page : dataSource.onScroll(scrollState, first, visibleCount)) {
			callback.loadPage(page);
		}
	}

    private boolean loading;
    /**
     * While this is true, scrolling requests no pages; it stays in effect until set back to false.
     */
    public void setIsLoading( boolean loading ) {
        this.loading = loading;
    }

	private PagingGridViewListener callback;
	private PagingGridAdapterInterface dataSource;

	static PagingGridViewListener getPagingCallback(PagingGridRecyclerView view) {
		return view.callback;
	}

	/** Loads a page of the grid's items (0-based). */
	public interface PagingGridViewListener {
		void loadPage(int pageIndex);
	}

	public void setup(PagingGridViewListener callback, PagingGridAdapterInterface dataSource) {
		this.callback = callback;
		this.dataSource = dataSource;
	}

}
