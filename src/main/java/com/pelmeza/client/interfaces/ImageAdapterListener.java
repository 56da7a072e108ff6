package com.pelmeza.client.interfaces;

import android.view.View;

/**
 * Told by the cover/item adapters (grids, shelves, smart views) when the user acts on one of their items.
 */
public interface ImageAdapterListener {

    /** The item at the given adapter position was tapped; position is -1 when unknown. */
    void onItemClicked(View view, Object item, int position);

    /** The item at the given adapter position was long pressed (opens its context menu). */
    void onItemLongPressed(View view, Object item, int position);

    /** The download button of an item was tapped. */
    default void onItemDownloadClicked(Object item) {
    }

    /** A download was tried while the account only has a trial; id names what was tried. */
    default void onClientTriedToDownloadInTrialMode(int id) {
    }
}
