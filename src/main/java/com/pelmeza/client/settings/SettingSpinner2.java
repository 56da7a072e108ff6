/*
 * A settings row with a title, a summary and a spinner whose items come from a caller's
 * SpinnerAdapterInterface, not from XML arrays. The constructors only read the title and summary
 * and inflate the layout, so setup must be called afterwards to fill the spinner. setup loads the
 * provider's names into a plain ArrayAdapter, selects the provider's current index and attaches a
 * SettingSpinner2ItemListener built with this view.
 */
package com.pelmeza.client.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmeza.client.R;
import app.resources.AttrIds;

import java.util.List;

public class SettingSpinner2 extends RelativeLayout
{
    /**
     * getNames gives the labels in position order, getSelected gives the starting position in that
     * list, and onSelected receives the position the user picks.
     */
    public interface SpinnerAdapterInterface
    {
        void onSelected( int position );
        int getSelected();
        List< String > getNames();
    }

    /**
     * Has package access and stays null until setup stores the provider.
     */
    SpinnerAdapterInterface adapterProvider = null;
    private Spinner      spinner;
    private String       title        = null;
    private String       summary      = null;
    private Context      context      = null;

    public SettingSpinner2( Context context )
    {
        super( context );
        this.context = context;
        initView( context );
    }

    /**
     * Only the title and summary come from XML; the spinner stays empty until setup runs.
     */
    public SettingSpinner2( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        this.context = context;
        readAttributes( context, attrs );
    }

    public SettingSpinner2( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        this.context = context;
        readAttributes( context, attrs );
    }

    private void readAttributes( Context context, AttributeSet attrs )
    {
        TypedArray a = this.context.getTheme().obtainStyledAttributes( attrs, AttrIds.Settings, 0, 0 );
        try {
            title = a.getString( 7 );
            summary = a.getString( 6 );
        }
        finally {
            a.recycle();
        }

        initView( context );
    }

    private void initView( Context context )
    {
        View view = LayoutInflater.from( context ).inflate( R.layout.settings_spinner, this );

        this.spinner = view.findViewById( R.id.spinner );


        if( title != null )
            ( (TextView) view.findViewById( R.id.title ) ).setText( title );

        if( summary != null )
            ( (TextView) view.findViewById( R.id.summary ) ).setText( summary );

        // A tap anywhere on the row opens the spinner dropdown.
        view.setOnClickListener( v-> spinner.performClick() );
    }

    /**
     * Order matters: the adapter is filled before setSelection so that the index points into
     * loaded items, and the listener comes last. Calling setup again builds a new adapter and
     * replaces both the provider and the listener.
     */
    public void setup( SpinnerAdapterInterface iface )
    {
        adapterProvider = iface;
        ArrayAdapter< String > adapter = new ArrayAdapter<>( context, R.layout.settings_spinner_text, R.id.text );
        adapter.setDropDownViewResource( R.layout.settings_spinner_text_drop );

        adapter.addAll( adapterProvider.getNames() );
        spinner.setAdapter( adapter );

        spinner.setSelection( iface.getSelected() );
        spinner.setOnItemSelectedListener( new SettingSpinner2ItemListener( this ) );
    }

    /**
     * A Spinner holds a single listener, so calling this replaces the one that setup attached.
     */
    public void setOnItemSelectedListener( AdapterView.OnItemSelectedListener itemSelectedListener )
    {
        if( spinner == null )
            return;

        spinner.setOnItemSelectedListener( itemSelectedListener );
    }
}
