package com.pelmeza.client.settings;

import android.view.View;
import android.widget.AdapterView;

//
// Saves a SettingSpinner's selection to its preference as soon as the user picks an entry.
//
class SettingSpinnerItemListener implements AdapterView.OnItemSelectedListener
{
    private final SettingSpinner settingSpinner;

    SettingSpinnerItemListener( SettingSpinner settingSpinner )
    {
        this.settingSpinner = settingSpinner;
    }

    @Override
    public void onItemSelected( AdapterView< ? > parent, View view, int position, long id )
    {
        settingSpinner.saveSelection();
    }

    @Override
    public void onNothingSelected( AdapterView< ? > parent )
    {
    }
}
