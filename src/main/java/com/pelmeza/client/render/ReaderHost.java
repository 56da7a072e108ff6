/*
 * Contract for a component that exposes a reader and its page adapter, with paired prepare and
 * release callbacks.
 */
package com.pelmeza.client.render;

import com.pelmeza.client.interfaces.ReaderInterface;
import com.pelmeza.client.interfaces.ReaderPageAdapterInterface;

public interface ReaderHost {
    void onPrepare();

    void onRelease();

    ReaderInterface getReader();

    ReaderPageAdapterInterface getAdapter();
}
