package com.pelmeza.client.settings;

import androidx.annotation.NonNull;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.data.Account;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//
// Stores the account fetched from the back end and shows its subscriptions in the SettingsAccount view, if still there.
//
class SettingsAccountCallback implements Callback< Account >
{
    private final WeakReference< SettingsAccount > settingsAccount;

    SettingsAccountCallback( SettingsAccount settingsAccount )
    {
        this.settingsAccount = new WeakReference<>( settingsAccount );
    }

    @Override
    public void onResponse( @NonNull Call< Account > call, @NonNull Response< Account > response )
    {
        Account account = response.body();
        if( !response.isSuccessful() || account == null )
            return;

        PelmezaClient.getInstance().setAccount( account );

        SettingsAccount view = settingsAccount.get();
        if( view != null )
            view.showSubscriptions();
    }

    @Override
    public void onFailure( @NonNull Call< Account > call, @NonNull Throwable t )
    {
        // keep showing the stored account
    }
}
