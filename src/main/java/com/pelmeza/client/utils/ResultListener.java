/*
 * Callback that receives either a result value or an error code string.
 */
package com.pelmeza.client.utils;

public interface ResultListener {
    void onResult(ResultValue resultValue);
    void onError(String code);
}
