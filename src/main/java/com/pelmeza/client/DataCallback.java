package com.pelmeza.client;

import retrofit2.Callback;

/**
 * A retrofit callback that carries the request's own data (e.g. its paging ticket) to its answer.
 */
abstract class DataCallback<T, D> implements Callback<T> {
    protected final D data;

    DataCallback(D data) {
        this.data = data;
    }
}
