package com.pelmeza.client.settings;

import android.view.View;
import android.widget.AdapterView;

//
// Hands a SettingSpinner2's selection to the adapter interface it was set up with.
//
class SettingSpinner2ItemListener implements AdapterView.OnItemSelectedListener
{
    private final SettingSpinner2 settingSpinner;

    SettingSpinner2ItemListener( SettingSpinner2 settingSpinner )
    {
        this.settingSpinner = settingSpinner;
    }

    @Override
    public void onItemSelected( AdapterView< ? > parent, View view, int position, long id )
    {
        if( settingSpinner.adapterProvider != null )
            settingSpinner.adapterProvider.onSelected( position );
    }

    @Override
    public void onNothingSelected( AdapterView< ? > parent )
    {
    }
}
