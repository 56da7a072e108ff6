package com.pelmeza.client;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Enables OK in {@link ProfilesEditDialog}'s pin dialog when the repeated pin matches the first.
 */
class PinSecondWatcher implements TextWatcher {

    private final ProfilesEditDialog dialog;
    private final EditText pinFieldFirst;
    private final EditText pinFieldSecond;
    private final TextView okButton;

    PinSecondWatcher(ProfilesEditDialog dialog, EditText pinFieldFirst, EditText pinFieldSecond, TextView okButton) {
        this.dialog = dialog;
        this.pinFieldFirst = pinFieldFirst;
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
        String first = pinFieldFirst.getText().toString();
        boolean matches = first.length() >= PinFirstWatcher.PIN_LENGTH && first.equals(pinFieldSecond.getText().toString());
        okButton.setEnabled(matches);
        okButton.setActivated(matches);
    }
}
