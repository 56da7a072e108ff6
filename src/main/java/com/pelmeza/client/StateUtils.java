package com.pelmeza.client;

import android.app.Activity;

/** Small state helpers of the views and dialogs. */
public abstract class StateUtils {

    /** True when the activity is gone or going, so no dialog may be shown on it. */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** The colour of a bound number (an ARGB value). */
    public static int toColor(Number value) {
        return value.intValue();
    }
}
