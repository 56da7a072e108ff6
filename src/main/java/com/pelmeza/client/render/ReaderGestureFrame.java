package com.pelmeza.client.render;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.pelmeza.client.interfaces.ReaderInterface;
import com.pelmeza.client.interfaces.ReaderPageAdapterInterface;

public class ReaderGestureFrame extends GestureFrameLayout {
    private ReaderPageAdapterInterface adapter;
    private boolean landscapeReadMode;
    private boolean inLandscape;
    private int pageIndex;

    public ReaderGestureFrame(Context context) {
        super(context);
    }

    public ReaderGestureFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderGestureFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearAdapter() {
        this.adapter = null;
    }

    // In landscape without landscape read mode, size the gesture image to the page's rect.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!landscapeReadMode && inLandscape) {
            getController().getSettings().setImage(adapter.getRect(pageIndex).right, adapter.getRect(pageIndex).bottom);
            getController().updateState();
        }
    }

    public void setup(ReaderPageAdapterInterface adapter, @NonNull ReaderInterface reader, int pageIndex) {
        this.adapter = adapter;
        landscapeReadMode = reader.getLandscapeReadMode();
        inLandscape = reader.isInLandscapeMode();
        this.pageIndex = pageIndex;
    }
}
