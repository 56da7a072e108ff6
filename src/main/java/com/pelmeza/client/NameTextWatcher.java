package com.pelmeza.client;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks whether {@link ProfilesEditDialog} can save when its Name field changes.
 */
class NameTextWatcher implements TextWatcher {

    private final ProfilesEditDialog dialog;

    NameTextWatcher(ProfilesEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.updateSaveButtonState();
    }
}
