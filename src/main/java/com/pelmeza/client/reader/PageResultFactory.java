package com.pelmeza.client.reader;

import com.pelmeza.client.utils.PageResultLiveData;

import java.util.function.Function;

/**
 * Creates the result LiveData of a reader page the first time the page is asked for.
 */
final class PageResultFactory implements Function<Object, PageResultLiveData> {
    @Override
    public PageResultLiveData apply(Object pageIndex) {
        return new PageResultLiveData();
    }
}
