package com.pelmeza.client;

import android.content.Context;
import android.util.AttributeSet;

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
		n(new ScrollListener());
	}

	private class ScrollListener extends RecyclerView.OnScrollListener {
		private int scrollOffset = 0;
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			getPagingCallback(PagingGridRecyclerView.this);
		}

		
	}

    private boolean loading;
    public void setIsLoading( boolean loading ) {
        this.loading = loading;
    }

	static PagingCallback getPagingCallback(PagingGridRecyclerView view) {
		return null;
	}

	public interface PagingCallback {
	}

	public void setup(PagingCallback callback, PagingDataSource dataSource) {
	}

}
