package com.pelmeza.client.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that leaves touches to its parent, so a list row showing it stays clickable as a whole.
 */
public class NonClickableWebView extends WebView {

    public NonClickableWebView(Context context) {
        super(context);
    }

    public NonClickableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonClickableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
