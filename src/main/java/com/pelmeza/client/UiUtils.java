package com.pelmeza.client;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.pelmeza.client.parseddata.Select;

/**
 * Drawables for the Pelmeza Select views.
 */
public final class UiUtils {

    private UiUtils() {}

    /** The logo shown on the covers picked with {@code select}. */
    public static Drawable getSelectLogo(Select select, Resources resources) {
        return select == null ? null : ResourcesCompat.getDrawable(resources, R.drawable.ic_pelmeza_logo, null);
    }
}
