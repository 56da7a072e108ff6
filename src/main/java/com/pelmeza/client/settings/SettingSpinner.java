/*
 * A compound settings row that inflates a layout holding a spinner, a title and a summary, and
 * binds the spinner to a string in SharedPreferences. Display labels and stored values come as two
 * parallel lists, read from XML attributes or passed to setSpinnerValues, so spinner position i
 * always stands for values.get(i). When built from XML, attributes are read first and initView
 * runs after, so the adapter exists before the saved value is turned back into a selection.
 * getSpinnerValue and saveSelection read the value at the current position, and a tap anywhere on
 * the row opens the dropdown.
 */
package com.pelmeza.client.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmeza.client.ArrayValueAdapter;
import com.pelmeza.client.R;
import app.resources.AttrIds;
import com.pelmeza.client.Utils;

import java.util.ArrayList;

public class SettingSpinner extends RelativeLayout
{
    private Spinner      spinner;
    private String       title        = null;
    private String       summary      = null;
    private String       defaultValue = "";

    private String       prefKey      = null;
    private String       prefsName    = null;
    private ArrayList< String > entries = null;
    private ArrayList< String > values  = null;
    private Context      context      = null;

    /**
     * Built in code, every field but defaultValue stays null, so initView sets no adapter, reads
     * no preference and attaches no listener; the caller has to call setSpinnerValues.
     */
    public SettingSpinner( Context context )
    {
        super( context );
        this.context = context;

        initView( context );
    }

    public SettingSpinner( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        this.context = context;
        readAttributes( context, attrs );
    }

    public SettingSpinner( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        this.context = context;
        readAttributes( context, attrs );
    }

    private void readAttributes( Context context, AttributeSet attrs )
    {
        // Default style attribute and resource are both 0, so only the XML attributes and the
        // theme supply values; the TypedArray must be recycled, hence the finally block.
        TypedArray a = this.context.getTheme().obtainStyledAttributes(
                attrs, AttrIds.Settings, 0, 0 );

        try
        {
            prefKey = a.getString( 4 );
            prefsName = a.getString( 5 );
            defaultValue = a.getString( 3 );
            CharSequence[] ce = a.getTextArray( 1 );
            CharSequence[] cv = a.getTextArray( 2 );

            // Both lists are always created here, even when the arrays are missing, so initView
            // still installs an adapter, possibly an empty one.
            entries = new ArrayList<>();
            values = new ArrayList<>();

            if( ce != null && cv != null )
            {
                // Pairs are cut to the shorter array, from index 0 to min(length) - 1; with three
                // labels and two values, only two rows are built and the third label is dropped.
                for( int i : Utils.rangeClosed( 0, Math.min( ce.length, cv.length ) - 1 ) )
                {
                    entries.add( ce[ i ].toString() );
                    values.add( cv[ i ].toString() );
                }
            }

            title = a.getString( 7 );
            summary = a.getString( 6 );
        }
        finally
        {
            a.recycle();
        }

        // init
        initView( context );
    }

    private void initView( Context context )
    {
        LayoutInflater inflater = LayoutInflater.from( context );
        View view = inflater.inflate( R.layout.settings_spinner, this );
        this.spinner = view.findViewById( R.id.spinner );

        // The adapter has to be in place before setSelected, because a selection is a position
        // within its items.
        if( values != null && entries != null )
            setSpinnerValues( entries, values );

        // In the layout editor preview, SharedPreferences are not read.
        if( !isInEditMode() )
        {
            if( prefKey != null && prefsName != null )
            {
                SharedPreferences prefs = context.getSharedPreferences( prefsName, Context.MODE_PRIVATE );
                // getString returns null for an absent attribute, so a missing default becomes an
                // empty string.
                String value = prefs.getString( prefKey, defaultValue == null ? "" : defaultValue );
                setSelected( value );
            }
        }

        if( title != null )
        {
            TextView t = view.findViewById( R.id.title );
            t.setText( title );
        }

        if( summary != null )
        {
            TextView t = view.findViewById( R.id.summary );
            t.setText( summary );
        }

        // The listener is handed this view and is only attached when both lists and both
        // preference names are known.
        if( !isInEditMode() )
            if( entries != null && values != null && prefKey != null && prefsName != null )
            {
                SettingSpinnerItemListener settingSpinnerItemListener = new SettingSpinnerItemListener( this );
                spinner.setOnItemSelectedListener( settingSpinnerItemListener );
            }

        // Inflating with this as root returns this, so the click handler covers the whole row and
        // forwards it to the spinner.
        view.setOnClickListener( v-> {
            spinner.performClick();
        } );
    }

    /**
     * If the list sizes differ, the method returns quietly and the old adapter stays; the lists
     * are kept by reference, so later changes to them show up here.
     */
    public void setSpinnerValues( ArrayList< String > entries, ArrayList< String > values )
    {
        if( entries.size() != values.size() )
            return;

        this.entries = entries;
        this.values = values;

        ArrayValueAdapter< String, String > adapter = new ArrayValueAdapter<>( context, R.layout.settings_spinner_text, R.id.text );
        adapter.setDropDownViewResource( R.layout.settings_spinner_text_drop );

        for( int i : Utils.rangeClosed( 0, this.entries.size() - 1 ) )
            adapter.add( this.entries.get( i ), this.values.get( i ) );

        spinner.setAdapter( adapter );
    }

    /**
     * Maps the current position back to its stored value: with labels [Small, Large] and values
     * [s, l], selecting Large (position 1) returns "l".
     */
    public String getSpinnerValue()
    {
        int pos = spinner.getSelectedItemPosition();

        return (values.get( pos ));
    }

    /**
     * Does nothing unless a preference target and values exist; apply() writes the change to disk
     * in the background.
     */
    public void saveSelection()
    {
        if( prefsName == null || prefKey == null )
            return;

        if( spinner == null || values == null )
            return;

        SharedPreferences.Editor editor = context.getSharedPreferences( prefsName, Context.MODE_PRIVATE ).edit();
        editor.putString( prefKey, values.get( spinner.getSelectedItemPosition() ) );
        editor.apply();
    }

    /**
     * Finds the position with indexOf, so if values holds duplicates, the first match is selected.
     */
    public void setSelected( String value )
    {
        if (value == null || values == null)
            return;

        spinner.setSelection( values.indexOf( value ) );
    }

    /**
     * A Spinner holds a single listener, so this replaces the one initView may have attached.
     */
    public void setOnItemSelectedListener( AdapterView.OnItemSelectedListener itemSelectedListener )
    {
        if( spinner == null )
            return;

        spinner.setOnItemSelectedListener( itemSelectedListener );
    }
}
