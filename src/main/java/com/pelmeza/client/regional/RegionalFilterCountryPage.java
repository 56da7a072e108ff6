package com.pelmeza.client.regional;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of countries with a check box each (filled by a {@link RegionalFilterAdapter}) in the regional filter
 * popup: tells its listener when the checked countries change.
 */
public class RegionalFilterCountryPage extends ListView {

    private RegionalSettingListAdapter.RegionalSettingsChangeInterface listener;

    public RegionalFilterCountryPage(Context context) {
        super(context);
    }

    public RegionalFilterCountryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegionalFilterCountryPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(RegionalFilterAdapter adapter) {
        super.setAdapter(adapter);
        adapter.setListener(checked -> {
            if (listener != null) {
                listener.onCountriesChanged();
            }
        });
    }

    public void setListener(RegionalSettingListAdapter.RegionalSettingsChangeInterface listener) {
        this.listener = listener;
    }
}
