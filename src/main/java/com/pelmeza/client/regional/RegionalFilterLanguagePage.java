package com.pelmeza.client.regional;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of languages with a check box each (filled by a {@link RegionalFilterAdapter}) in the regional filter
 * popup: tells its listener when the checked languages change.
 */
public class RegionalFilterLanguagePage extends ListView {

    private RegionalSettingListAdapter.RegionalSettingsChangeInterface listener;

    public RegionalFilterLanguagePage(Context context) {
        super(context);
    }

    public RegionalFilterLanguagePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegionalFilterLanguagePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(RegionalFilterAdapter adapter) {
        super.setAdapter(adapter);
        adapter.setListener(checked -> {
            if (listener != null) {
                listener.onLanguagesChanged();
            }
        });
    }

    public void setListener(RegionalSettingListAdapter.RegionalSettingsChangeInterface listener) {
        this.listener = listener;
    }
}
