/*
 * Array adapter that shows each RegionalSetting as a named checkbox row. It writes each checkbox
 * change back into the row's item and then forwards it to the listener given at construction.
 */
package com.pelmeza.client.regional;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.pelmeza.client.LayoutIds;

public class RegionalSettingListAdapter extends ArrayAdapter<RegionalSetting> {

    @NonNull
    private final Context mContext;

    private final RegionalSettingListAdapterInterface mListener;

    public RegionalSettingListAdapter(@NonNull Context context, RegionalSettingListAdapterInterface listener) {
        // The layout id goes to ArrayAdapter, but getView builds its rows itself with resource 0.
        super(context, LayoutIds.regional_setting);
        this.mContext = context;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public View getView(final int index, View itemView, @NonNull final ViewGroup parent) {

        // A recycled view is reused by a plain cast, so every view passed back must be a
        // RegionalSettingLayout.
        RegionalSettingLayout listItem;
        if (itemView == null) {
            listItem = new RegionalSettingLayout(mContext, 0);
        } else {
            listItem = (RegionalSettingLayout) itemView;
        }

        final RegionalSetting obj = getItem(index);
        listItem.setName(obj.name);
        listItem.setCheckboxStatus(obj.checked);

        // Captures the bound position; the item's checked flag is updated before the listener
        // hears the new value.
        listItem.setListener(new RegionalSettingListAdapterInterface() {
            private final int position;

            {
                this.position = index;
            }

            @Override
            public void onCheckChanged(boolean value) {
                getItem(position).checked = value;
                if (mListener != null) {
                    mListener.onCheckChanged(value);
                }
            }

        });

        return listItem;
    }

    /**
     * Separate callbacks for country changes and language changes; this adapter does not call
     * either.
     */
    public interface RegionalSettingsChangeInterface {

        void onCountriesChanged();

        void onLanguagesChanged();
    }
}
