package com.pelmeza.client;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Opens the repeat field of {@link ProfilesEditDialog}'s pin dialog once a full pin is typed.
 */
class PinFirstWatcher implements TextWatcher {

    static final int PIN_LENGTH = 4;

    private final ProfilesEditDialog dialog;
    private final EditText pinFieldSecond;
    private final TextView okButton;

    PinFirstWatcher(ProfilesEditDialog dialog, EditText pinFieldSecond, TextView okButton) {
        this.dialog = dialog;
        this.pinFieldSecond = pinFieldSecond;
        this.okButton = okButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean complete = s.length() >= PIN_LENGTH;
        pinFieldSecond.setEnabled(complete);
        pinFieldSecond.setActivated(complete);
        if (complete) {
            pinFieldSecond.requestFocus();
        } else {
            pinFieldSecond.setText("");
        }
        okButton.setEnabled(false);
        okButton.setActivated(false);
    }
}
