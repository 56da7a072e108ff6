package com.pelmeza.client;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup window anchored to a view: subclasses set {@link #mContentView} and set the window up in
 * {@link #setUpWindow()}; {@link #show()} drops it down under the anchor.
 */
public abstract class BasePopup {

    protected final View mAnchor;
    protected final PopupWindow mWindow;
    protected final String mTag;
    protected View mContentView;
    protected Drawable mBackground;

    public BasePopup(View anchor, String tag) {
        mAnchor = anchor;
        mTag = tag;
        mWindow = new PopupWindow(anchor.getContext());
    }

    /** Called before the window is set up. */
    protected void onPreSetUp() {
    }

    protected void setUpWindow() {
        if (mContentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        onPreSetUp();
        mWindow.setBackgroundDrawable(mBackground);
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setContentView(mContentView);
    }

    public void setBackgroundDrawable(Drawable background) {
        mBackground = background;
    }

    public void show() {
        setUpWindow();
        mWindow.showAsDropDown(mAnchor, 0, 0, Gravity.END);
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public void dismiss() {
        mWindow.dismiss();
    }
}
