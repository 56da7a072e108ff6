/*
 * A generic settings row that inflates a layout with a title, a summary and a spinner, and fills
 * the labels from XML attributes. It stores no preferences: the caller supplies the adapter, the
 * starting index and the selection listener through the setters. A tap anywhere on the row opens
 * the dropdown.
 */
package com.pelmeza.client.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.pelmeza.client.R;
import app.resources.AttrIds;

public class SettingsSpinner extends RelativeLayout
{
    private Spinner spinner;
    private String  title;
    private String  summary;

    /**
     * Built in code, title and summary stay null and the layout keeps its own text.
     */
    public SettingsSpinner(Context context) {
        super(context);
        initView( context );
    }

    public SettingsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes( context, attrs );
    }

    public SettingsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes( context, attrs );
    }

    private void readAttributes( Context context, AttributeSet attrs )
    {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AttrIds.Settings, 0, 0);
        try {
            title   = a.getString( 7 );
            summary = a.getString( 6 );
        }
        finally {
            a.recycle();
        }

        // init
        initView( context );
    }

    private void initView( Context context )
    {
        LayoutInflater inflater = LayoutInflater.from( context );
        View view = inflater.inflate( R.layout.settings_spinner, this );

        spinner = view.findViewById( R.id.spinner );

        if( title != null )
            ( (TextView) view.findViewById( R.id.title ) ).setText( title );

        if( summary != null )
            ( (TextView) view.findViewById( R.id.summary ) ).setText( summary );

        // Inflating with this as root returns this, so the whole row forwards taps to the spinner.
        view.setOnClickListener( v-> spinner.performClick() );
    }

    /**
     * Set the adapter before setDefaultIndex, so that the index points into loaded items.
     */
    public void setAdapter( SpinnerAdapter arrayAdapter )
    {
        this.spinner.setAdapter( arrayAdapter );
    }

    public void setDefaultIndex( int index )
    {
        spinner.setSelection( index );
    }

    /**
     * A Spinner holds a single listener, so each call replaces the last one.
     */
    public void setListener( AdapterView.OnItemSelectedListener onItemSelectedListener )
    {
        spinner.setOnItemSelectedListener( onItemSelectedListener );
    }

}
