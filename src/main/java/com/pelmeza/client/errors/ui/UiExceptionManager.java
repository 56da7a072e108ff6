package com.pelmeza.client.errors.ui;

import android.app.Activity;

import com.pelmeza.client.AppUtils;
import com.pelmeza.client.Utils;
import com.pelmeza.client.utils.ErrorReporter;

/**
 * Handles an exception that stopped a screen from setting itself up: reports it and tells the user.
 */
public final class UiExceptionManager {

    private UiExceptionManager() {
    }

    public static void handleException(Throwable throwable, Activity activity) {
        ErrorReporter.reportError(throwable);
        if (!AppUtils.isActivityGone(activity)) {
            Utils.showGeneralError(activity);
        }
    }
}
