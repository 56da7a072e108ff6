/*
 * Contract of the pin code view model: submit a pin, reset, close with a cause, and expose three
 * LiveData states.
 */
package com.pelmeza.client.profile.pincode;

import androidx.lifecycle.LiveData;

public interface PinCodeViewModelApi {
    void closeWith(CloseCause closeCause);

    LiveData getErrorState();

    LiveData getPinState();

    LiveData getSuccessState();

    void reset();

    void submitPin(String pin);
}
