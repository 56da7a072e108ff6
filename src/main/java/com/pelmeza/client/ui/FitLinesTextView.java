/*
 * Text view that sets its maximum line count from the height it is offered, so text is cut at
 * whole lines and does not overflow.
 */
package com.pelmeza.client.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView which fits as many lines as available space allows
 */
public class FitLinesTextView extends AppCompatTextView {
    public FitLinesTextView(Context context) {
        super(context);
    }

    public FitLinesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitLinesTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
        int pixels = getLineHeight();
        // Line height with 10% extra room
        int fitLineHeight = pixels * 110 / 100;
        if (availableHeight > 0 && fitLineHeight > 0) {
            // Example: 200 px available with a 40 px line height gives 44 px per line and 200 / 44
            // = 4 max lines.
            setMaxLines(availableHeight / fitLineHeight);
        } else {
            // A zero height (for example an unspecified spec) or a zero line height falls back to
            // a large fixed limit.
            setMaxLines(77);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // New text gets the large limit again until the next measure pass narrows it to fit.
        setMaxLines(77);
        super.setText(text, type);
    }
}
