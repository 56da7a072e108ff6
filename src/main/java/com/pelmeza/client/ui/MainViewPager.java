/*
 * Pager whose page changes never animate and whose swiping can be turned off.
 */
package com.pelmeza.client.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager which can be disabled for swiping, and does it without animation
 */
public class MainViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public MainViewPager(@NonNull Context context) {
        super(context);
    }

    public MainViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // Both overloads drop any animation request, so even callers that pass true jump straight
        // to the page.
        super.setCurrentItem(item, /* withAnimation = */ false);
    }

    @Override
    public void setCurrentItem(int item, boolean withAnimation) {
        super.setCurrentItem(item, /* withAnimation = */ false);
    }

    public void setPagingEnabled(boolean enable) {
        this.pagingEnabled = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, touches are neither intercepted nor handled here, so children still
        // receive them and a swipe does nothing.
        return this.pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.pagingEnabled && super.onTouchEvent(ev);
    }
}
