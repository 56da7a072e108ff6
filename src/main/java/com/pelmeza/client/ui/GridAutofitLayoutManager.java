/*
 * Grid layout manager that picks its span count by dividing the available width (or height, when
 * horizontal) by a column width. The width is set at construction, with a dimension resource used
 * when the request is not positive, and it can be changed later. A flag makes the span count get
 * recomputed only on the next layout after such a change.
 */
package com.pelmeza.client.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.Dimens;

public class GridAutofitLayoutManager extends GridLayoutManager {
    private int columnWidth;
    private boolean needsLayoutRecalc = true;

    public GridAutofitLayoutManager(Context context, int requestedColumnWidth) {
        super(context, 1);
        int resolvedWidth = requestedColumnWidth <= 0
                ? (int) context.getResources().getDimension(Dimens.magcover_total_width)
                : requestedColumnWidth;
        setColumnWidth(resolvedWidth);
    }

    public void setColumnWidth(int newColumnWidth) {
        // Widths that are not positive or are unchanged are ignored, so they neither replace the
        // width nor force a recount.
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth;
            needsLayoutRecalc = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth();
        int height = getHeight();
        // Skipped while the view has no size; the flag stays set, so a later layout retries.
        if (needsLayoutRecalc && columnWidth > 0 && width > 0 && height > 0) {
            // 1 is the vertical orientation
            int totalSpace = getOrientation() == 1
                    ? width - getPaddingRight() - getPaddingLeft()
                    : height - getPaddingTop() - getPaddingBottom();
            // Example: 1080 px wide with 48 px of total padding and 300 px columns gives 1032 /
            // 300 = 3 spans; space smaller than one column still gives 1.
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);
            needsLayoutRecalc = false;
        }

        super.onLayoutChildren(recycler, state);
    }
}
