/*
 * Horizontal RecyclerView used as a scrubber. Each scroll callback turns the scroll position into
 * a fraction and sends it to the registered ScrubberInterface listeners. Incoming percentages are
 * passed to a ScrubberScrollHelper along with the item count. That count is cached from the
 * adapter through a data observer, which is moved to each new adapter in setAdapter.
 */
package com.pelmeza.client.render;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.interfaces.ScrubberInterface;

import java.util.ArrayList;
import java.util.List;

public class ScrubberRecyclerView extends RecyclerView implements ScrubberInterface {

    private ScrubberScrollHelper touchHelper;
    /**
     * Refreshed only by adapterObserver's onChanged; it stays 0 until the adapter reports a full
     * change.
     */
    private int itemCount;
    private List listeners;
    /**
     * Captured lazily on the first scroll callback; until then computePercentage returns -1.
     */
    private LayoutManager layoutManager;

    public ScrubberRecyclerView(Context context) {
        super(context);
        initScrubber(context);
    }

    public ScrubberRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrubber(context);
    }

    public ScrubberRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrubber(context);
    }

    private void notifyListeners() {
        float percentage = computePercentage();
        for (Object l : listeners) ((ScrubberInterface) l).onSetPercentage(percentage);
    }

    /**
     * Fraction of the scrollable distance already covered: range 3000, extent 1000 and offset 500
     * give 500/2000 = 0.25.
     */
    private float computePercentage() {
        if (layoutManager == null) {
            return -1;
        }
        int hRange = computeHorizontalScrollRange();
        int hOffset = computeHorizontalScrollOffset();
        int hExt = computeHorizontalScrollExtent();
        int pixelRange = hRange - hExt;
        return ((float) hOffset) / ((float) pixelRange);
    }

    private void initScrubber(Context context) {

        touchHelper = new ScrubberScrollHelper(context, this);
        listeners = new ArrayList();

        // Whenever our position changes, broadcast a message notifying listeners
        // of a change of percentage scrolled.
        addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (layoutManager == null) {
                    layoutManager = getLayoutManager();
                }
                notifyListeners();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Page 0 maps to position 0, and every other page maps to the odd position that starts its
     * pair. Pages 3 and 4 both give imageNum/2*2+1 = 3.
     */
    public void scrollToPage(int pageIndex) {
        int scrollPosition;
        if (pageIndex == 0) {
            scrollPosition = 0;
        } else {
            int imageNum = pageIndex - 1;
            scrollPosition = imageNum / 2 * 2 + 1;
        }
        scrollToPosition(scrollPosition);
    }

    @Override
    public void onThumbsUpdated(int selectedIndex, int itemCount) {
    }

    /**
     * Uses the last cached itemCount, which may be stale if the adapter sent only range
     * notifications.
     */
    @Override
    public void onSetPercentage(float percentage) {
        touchHelper.scrollTo(percentage, itemCount);
    }

    @Override
    public void setAdapter(Adapter adapter) {

        // The observer moves to the new adapter, so a replaced adapter no longer updates
        // itemCount.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) oldAdapter.unregisterAdapterDataObserver(adapterObserver);

        super.setAdapter(adapter);

        if (adapter != null) adapter.registerAdapterDataObserver(adapterObserver);
    }

    /**
     * Only onChanged is overridden; range-specific notifications use the library's empty defaults
     * and leave itemCount unchanged.
     */
    private final AdapterDataObserver adapterObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            itemCount = getAdapter().getItemCount();
        }
    };

    /**
     * Adds to the listener list rather than replacing it; clearListeners empties it.
     */
    public void setListener(ScrubberInterface listener) {
        listeners.add(listener);
    }
}
