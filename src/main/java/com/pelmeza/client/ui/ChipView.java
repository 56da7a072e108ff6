/*
 * A text view styled as a compact, non-clickable chip. Every constructor runs the same setup,
 * which applies horizontal padding scaled for screen density and sets the chip_bg drawable as the
 * background.
 */
package com.pelmeza.client.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelmeza.client.R;

public class ChipView extends AppCompatTextView {

    public ChipView(Context context) {
        super(context);
        initialize();
    }

    public ChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ChipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initialize() {

        float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts 10 dp to pixels, rounding to the nearest pixel. At density 2.0 this gives (int)
        // 20.5 = 20 px. Vertical padding stays a fixed 1 px.
        int padding = (int) (10 * scale + 0.5);
        setPadding(padding, 1, padding, 1);
        setClickable(false);
        setFocusable(false);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusableInTouchMode(true);

        // setBackground exists from API 16 onward. Older versions use setBackgroundDrawable
        // instead.
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(getContext().getResources().getDrawable(R.drawable.chip_bg));
        } else {
            setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.chip_bg));
        }
    }
}
