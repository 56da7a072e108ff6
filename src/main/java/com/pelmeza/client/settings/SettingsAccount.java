/*
 * A settings row for the signed-in account, with logout, manage and subscribe buttons whose click
 * handlers the caller supplies. At build time it hides the subscribe button when the PelmezaClient
 * singleton reports an active subscription and shows the cached account right away. It then sends
 * an account request through ApiClient whose callback is given this view. showSubscriptions reads
 * the account from the singleton on each call and rebuilds the rows, showing only active
 * subscriptions with a type label and an end date. In the layout editor preview, one sample row is
 * shown and nothing is fetched.
 */
package com.pelmeza.client.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.ApiClient;
import com.pelmeza.client.R;
import app.resources.AttrIds;
import com.pelmeza.client.data.Account;
import com.pelmeza.client.parseddata.Subscription;

import java.util.Date;

public class SettingsAccount extends RelativeLayout
{
    /**
     * Set in every constructor before initViews, which uses it for every inflation.
     */
    private final LayoutInflater inflater;
    private       Button         logoutButton;
    private       Button         manageButton;
    private       Button         subscriptionButton;
    private       View           rootView;
    private       String         title;
    private       String         summary;
    private       LinearLayout   accountInfoContainer;

    /**
     * Built in code, title and summary stay null, so showSubscriptions may put the account email
     * into the summary.
     */
    public SettingsAccount( Context context )
    {
        super( context );
        this.inflater = LayoutInflater.from( context );
        initViews();
    }

    public SettingsAccount( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        this.inflater = LayoutInflater.from( context );
        readAttributes( context, attrs );
    }

    public SettingsAccount( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        this.inflater = LayoutInflater.from( context );
        readAttributes( context, attrs );
    }

    private void readAttributes( Context context, AttributeSet attrs )
    {
        TypedArray a = context.getTheme().obtainStyledAttributes( attrs, AttrIds.Settings, 0, 0 );
        try {
            title   = a.getString( 7 );
            summary = a.getString( 6 );
        }
        finally {
            a.recycle();
        }

        // init
        initViews();
    }

    /**
     * The suppression covers the literal "Active" text in the preview row.
     */
    @SuppressLint( "SetTextI18n" )
    private void initViews()
    {
        rootView = inflater.inflate( R.layout.settings_account, this );
        logoutButton = rootView.findViewById( R.id.logout_button );
        manageButton = rootView.findViewById( R.id.manage_button );
        subscriptionButton = rootView.findViewById( R.id.subscription_button );

        // Checked only once, at build time; showSubscriptions does not check it again.
        if( PelmezaClient.getInstance().hasActiveSubscription() )
            subscriptionButton.setVisibility( GONE );

        if( title != null )
            ( (TextView) rootView.findViewById( R.id.title ) ).setText( title );

        if( summary != null )
            ( (TextView) rootView.findViewById( R.id.summary ) ).setText( summary );

        accountInfoContainer = rootView.findViewById( R.id.account_info );

        // The preview skips the singleton and the network call and shows one sample row.
        if( isInEditMode() )
        {
            View accountInfoItem = inflater.inflate( R.layout.settings_account_info, accountInfoContainer, false );
            TextView title = accountInfoItem.findViewById( R.id.title );
            TextView summary = accountInfoItem.findViewById( R.id.summary );

            title.setText( R.string.str_magazines );
            summary.setText( "Active" );
            accountInfoContainer.addView( accountInfoItem );
        }
        else if( PelmezaClient.getInstance().getAccount() != null )
        {
            // The cached account fills the row at once; the fetch runs only when an account is
            // already cached.
            showSubscriptions();

            String uid = PelmezaClient.getInstance().getUserId();

            ApiClient.getInstance().fetchAccount( uid ).enqueue(
                    new SettingsAccountCallback( this )
            );
        }
    }

    /**
     * Returns early when no account is cached. The email fills the summary only when XML gave
     * none.
     */
    protected void showSubscriptions()
    {
        Account account = PelmezaClient.getInstance().getAccount();

        if( account == null )
            return;

        if( summary == null )
            ( (TextView) rootView.findViewById( R.id.summary ) ).setText( account.getEmail() );

        // The old rows are removed first, so running this again after a fetch does not duplicate
        // them.
        accountInfoContainer.removeAllViews();

        for( Subscription subscription : account.getSubscriptions() )
        {
            // Inactive subscriptions get no row.
            if( !subscription.isActive() )
                continue;

            View accountInfoItem = inflater.inflate( R.layout.settings_account_info, accountInfoContainer, false );
            TextView title = accountInfoItem.findViewById( R.id.title );
            TextView summary = accountInfoItem.findViewById( R.id.summary );

            // type 1: magazines, type 2: newspapers
            if( subscription.isType( 1 ) )
                title.setText( R.string.str_magazines );
            else if( subscription.isType( 2 ) )
                title.setText( R.string.str_newspapers );

            // The timestamp goes to Date, so it is taken as milliseconds since the epoch; when it
            // is 0 or less, the summary keeps the layout's text. A type other than 1 or 2 keeps
            // the layout's title too.
            if( subscription.getEndTimpestamp() > 0 )
                summary.setText( PelmezaClient.getInstance().getDateFormat().format( new Date( subscription.getEndTimpestamp() ) ) );

            accountInfoContainer.addView( accountInfoItem );
        }
    }

    /**
     * Every constructor runs initViews, so the buttons exist and these setters can be called any
     * time after construction.
     */
    public void setOnLogOutClicked( OnClickListener onLogOutClicked )
    {
        logoutButton.setOnClickListener( onLogOutClicked );
    }

    public void setOnManageClicked( OnClickListener onManageClicked )
    {
        manageButton.setOnClickListener( onManageClicked );

    }

    public void setOnSubscriptionClicked( OnClickListener onSubscriptionClicked )
    {
        subscriptionButton.setOnClickListener( onSubscriptionClicked );
    }
}
