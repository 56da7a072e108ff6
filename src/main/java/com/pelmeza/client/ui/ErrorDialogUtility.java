/*
 * Shows a modal error dialog with a title, a message and a single OK button, and calls an optional
 * listener once the dialog has been dismissed.
 */
package com.pelmeza.client.ui;

import android.app.Activity;
import android.view.View;

import com.pelmeza.client.AppUtils;
import com.pelmeza.client.AlertDialogBuilder;
import com.pelmeza.client.StringResources;

public final class ErrorDialogUtility {

    public static void showErrorDialog(Activity activity, int titleId, int textId, final OnDismissListener listener) {
        // Nothing is shown, and the listener is never called, if the activity is already gone.
        if (AppUtils.isActivityGone(activity)) {
            return;
        }
        final AlertDialogBuilder adb = new AlertDialogBuilder(activity);
        adb.inflateLayout().setTitleText(titleId);
        adb.setMessageText(textId);
        adb.setPositiveButton(StringResources.str_ok, v -> dismissAndNotify(adb, listener, v));
        // Because the dialog cannot be cancelled, the OK button is the only path shown here that
        // closes it and notifies the listener.
        adb.setCancelable(false);
        adb.show();
    }

    /**
     * The dialog is dismissed before the listener runs; a null listener is allowed and skipped.
     */
    private static void dismissAndNotify(final AlertDialogBuilder adb, final OnDismissListener listener, View v) {
        adb.dismiss();
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public interface OnDismissListener {
        void onDismissed();
    }
}
