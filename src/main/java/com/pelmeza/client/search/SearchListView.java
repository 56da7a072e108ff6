/*
 * Extends RecyclerView with a loading flag and an optional listener. Every constructor resets the
 * flag and attaches a ScrollListener that receives this view. setLoading stores the flag and
 * forwards it to the listener when one is set; a listener added later is not told the current
 * value.
 */
package com.pelmeza.client.search;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SearchListView extends RecyclerView {
    LoadingViewInterface listener;
    boolean loading;

    public SearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchListView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        loading = false;
        super.addOnScrollListener(new ScrollListener(this));
    }

    public void setListener(LoadingViewInterface listener) {
        this.listener = listener;
    }

    public void setLoading(boolean value) {
        loading = value;
        if (listener != null)
            listener.setLoadingFlag(loading);
    }

    public interface LoadingViewInterface {
        public void onLoadMore();
        public void setLoadingFlag(boolean value);
    }
}
