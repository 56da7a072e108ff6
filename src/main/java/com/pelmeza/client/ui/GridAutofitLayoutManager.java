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
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth;
            needsLayoutRecalc = true;
        }
    }

    @Override
    public void d1(RecyclerView.v_2 recycler, RecyclerView.z_2 state) {
        int width = t0();
        int height = c0();
        if (needsLayoutRecalc && columnWidth > 0 && width > 0 && height > 0) {
            // 1 is the vertical orientation
            int totalSpace = t2() == 1
                    ? width - k0() - j0()
                    : height - l0() - i0();
            int spanCount = Math.max(1, totalSpace / columnWidth);
            w3(spanCount);
            needsLayoutRecalc = false;
        }

        super.d1(recycler, state);
    }
}
