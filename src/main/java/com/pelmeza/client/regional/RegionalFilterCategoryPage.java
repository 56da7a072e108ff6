package com.pelmeza.client.regional;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of categories with a check box each (filled by a {@link com.pelmeza.client.MultiCategoryAdapter}): the
 * advanced category filter and the categories step of the profile onboarding.
 */
public class RegionalFilterCategoryPage extends ListView {

    public RegionalFilterCategoryPage(Context context) {
        super(context);
    }

    public RegionalFilterCategoryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegionalFilterCategoryPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
