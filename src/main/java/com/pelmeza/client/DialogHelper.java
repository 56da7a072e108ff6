package com.pelmeza.client;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** Shows dialogs only while their activity can still show them. */
public abstract class DialogHelper {

    /**
     * Creates the dialog from the builder and shows it.
     *
     * @return the dialog shown, or null when the activity is finishing
     */
    public static AlertDialog showDialog(Activity activity, AlertDialog.Builder builder) {
        if (StateUtils.isFinishing(activity)) {
            return null;
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
