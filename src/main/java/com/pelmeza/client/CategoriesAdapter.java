/*
 * Lists Category objects with ArrayAdapter's row handling, but overwrites the row's text1 view
 * with each category's name field instead of the item's toString text. The list given to the
 * constructor is shared with the superclass, so both read the same entries by position.
 */
package com.pelmeza.client;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelmeza.client.parseddata.Category;

import java.util.ArrayList;

public class CategoriesAdapter extends ArrayAdapter<Category> {
    private ArrayList<Category> mTabInfo;

    public CategoriesAdapter(final Context context, int resource, ArrayList<Category> tabInfo) {
        super(context, resource, tabInfo);

        mTabInfo = tabInfo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View v = super.getView(position, convertView, parent);

        // Sets the category name on the text view found in the row view
        final TextView textView = (TextView)v.findViewById(R.id.text1);

        if (textView != null)
            textView.setText(mTabInfo.get(position).name);

        return v;
    }
}
