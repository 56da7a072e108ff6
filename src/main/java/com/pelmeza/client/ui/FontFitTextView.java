package com.pelmeza.client.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class FontFitTextView extends AppCompatTextView {

    private static final float MAX_TEXT_SIZE = 100.0f;
    private static final float MIN_TEXT_SIZE = 2.0f;
    private static final float TEXT_SIZE_THRESHOLD = 0.5f;

    private Paint paint;

    public FontFitTextView(Context context) {
        super(context);
        initPaint();
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * Re size the font so the specified text fits in the text box assuming the text box is the
     * specified width.
     *
     * @param text  Text.
     * @param width Width.
     */
    private void fitText(String text, int width) {
        // Before layout the width is 0, so fitting is skipped until a real width arrives.
        if (width <= 0) {
            return;
        }

        int availableWidth = width - this.getPaddingLeft() - this.getPaddingRight();
        float trySize = MAX_TEXT_SIZE;

        // Measuring runs on a copy of the view's paint, so the typeface matches while the view's
        // own size stays untouched during the search.
        paint.set(this.getPaint());

        float fitSize = MIN_TEXT_SIZE;
        // Binary search between 2 and 100 px until the gap is at most 0.5. The 98px range halves
        // about 8 times.
        while ((trySize - fitSize) > TEXT_SIZE_THRESHOLD) {
            float size = (trySize + fitSize) / 2;
            paint.setTextSize(size);

            // A width exactly equal to the available space counts as too big.
            if (paint.measureText(text) >= availableWidth) {
                trySize = size; // too big
            } else {
                fitSize = size; // too small
            }
        }

        // Use min text size which we know will fit the view.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitSize);
    }

    /**
     * Initialize paint object needed to check text size so text will fit into view.
     */
    private void initPaint() {
        paint = new Paint();
        paint.set(this.getPaint());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = getMeasuredHeight();
        fitText(this.getText().toString(), parentWidth);
        // The spec size becomes the width whatever the measure mode, so the text is fitted to that
        // same width.
        this.setMeasuredDimension(parentWidth, height);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a width change can alter the fit; height-only changes are ignored.
        if (w != oldw) {
            fitText(this.getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // getWidth is 0 before the first layout; the later onMeasure call does the fit then.
        fitText(text.toString(), getWidth());
    }
}
