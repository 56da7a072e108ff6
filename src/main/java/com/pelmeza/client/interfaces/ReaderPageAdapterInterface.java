package com.pelmeza.client.interfaces;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.pelmeza.client.render.ReaderViewPagerAdapter;

/**
 * What the reader's pager, page containers and pages need from the pager adapter that holds the pages.
 */
public interface ReaderPageAdapterInterface {

    /** Index of the image shown at the given pager index. */
    int calculateImageNum(int index);

    float getDoubleTapSetting();

    void setDoubleTapSetting(float doubleTapSetting);

    void registerListener(ReaderViewPagerAdapter.ReaderViewPagerAdapterListener listener);

    void unregisterListener(ReaderViewPagerAdapter.ReaderViewPagerAdapterListener listener);

    boolean isLast(int position);

    int getPageCount();

    /** The pager settled on the given position. */
    void onPageSettling(int position);

    /** Bounds of the page image at the given position. */
    Rect getRect(int position);

    Matrix getMatrix(boolean landscape, int imageNum);

    void setMatrix(boolean landscape, int imageNum);

    void hideLoadingImage(int position);
}
