/*
 * Declares what a reader page container exposes to its callers: its adapter and reader, loading
 * and image-ready callbacks, crossword queries by page index, and a zoom reset.
 */
package com.pelmeza.client.render;

import com.pelmeza.client.interfaces.ReaderInterface;
import com.pelmeza.client.interfaces.ReaderPageAdapterInterface;

public interface ReaderPageContainerInterface {
    ReaderPageAdapterInterface getAdapter();

    ReaderInterface getReader();

    void onHideLoadingView();

    void onImageReady();

    boolean canHaveCrossword(int index);

    boolean hasCrossword(int index);

    void resetZoom();
}
