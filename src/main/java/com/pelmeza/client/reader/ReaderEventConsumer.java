/*
 * Binds a reader view model and a page index into a Consumer. Each accepted value is passed on as
 * a PageGeometryModel to ReaderContentViewModel2.forwardPageResult for that index.
 */
package com.pelmeza.client.reader;

import geometry.PageGeometryModel;

import java.util.function.Consumer;

public final class ReaderEventConsumer implements Consumer {
    public final ReaderContentViewModel2 reader;
    public final int index;

    public ReaderEventConsumer(ReaderContentViewModel2 reader, int index) {
        this.reader = reader;
        this.index = index;
    }

    @Override
    public final void accept(Object value) {
        // Accepted values must be PageGeometryModel instances, or the cast fails.
        ReaderContentViewModel2.forwardPageResult(this.reader, this.index, (PageGeometryModel) value);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
