package com.pelmeza.client;

import android.view.View;
import android.widget.AdapterView;

/**
 * Re-checks whether {@link ProfilesEditDialog} can save when a birth year is picked.
 */
class AgeSpinnerListener implements AdapterView.OnItemSelectedListener {

    private final ProfilesEditDialog dialog;

    AgeSpinnerListener(ProfilesEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        dialog.updateSaveButtonState();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        dialog.updateSaveButtonState();
    }
}
