package com.pelmeza.client;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * A string value (PelmezaClient's active profile id) that is read directly and can be observed as LiveData.
 */
public class ObservableString {

    private volatile String value;
    private final MutableLiveData<String> liveValue = new MutableLiveData<>();

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveValue.setValue(value);
        } else {
            liveValue.postValue(value);
        }
    }

    public LiveData<String> getLiveValue() {
        return liveValue;
    }
}
