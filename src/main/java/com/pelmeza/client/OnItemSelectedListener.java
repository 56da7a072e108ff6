/*
 * Swallows the first onItemSelected call an instance receives and forwards every later one to
 * onSelected. The flag is never reset, so each instance should serve one view. Clearing the
 * selection is ignored.
 */
package com.pelmeza.client;

import android.view.View;
import android.widget.AdapterView;

public abstract class OnItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private boolean mInit = false;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(!mInit) {
            mInit = true;
        } else {
            onSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /*
     * Called for every selection except the first one, which comes from initialization
     */
    public abstract void onSelected(AdapterView<?> parent, View view, int position, long id);
}
