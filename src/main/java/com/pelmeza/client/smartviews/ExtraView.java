/*
 * LinearLayout that inflates one of two extra-content layouts into itself, picked by a final
 * top-or-bottom flag. The flag is set before inflation runs.
 */
package com.pelmeza.client.smartviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.pelmeza.client.R;

public class ExtraView extends LinearLayout {

    public final boolean isTop;
    public boolean expanded;

    public ExtraView(Context context) {
        // The one-argument form always inflates the bottom variant.
        this(context, false);
    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(isTop ? R.layout.extra_content_top : R.layout.extra_content_bottom, this, true);
    }

    public ExtraView(Context context, boolean isTop) {
        super(context);
        // Must be assigned before inflateLayout, which reads it to choose the layout resource.
        this.isTop = isTop;
        inflateLayout(context);
    }
}
