/*
 * Keeps the local "pelmeza_select" list in step with the account, one intent at a time on the
 * IntentService worker thread. When no user is logged in, the database cleanup runs instead of a
 * sync. Either path returns whether to announce a change, and only then is a
 * PelmezaSelectUpdatedEvent posted on the default EventBus.
 */
package com.pelmeza.client.services;

import android.app.IntentService;
import android.content.Intent;

import com.pelmeza.client.PelmezaApp;
import com.pelmeza.client.ProfileApi;
import com.pelmeza.client.data.Account;
import com.pelmeza.client.eventbus.PelmezaSelectUpdatedEvent;
import com.pelmeza.client.parseddata.Selections;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class PelmezaSelectService extends IntentService {

    public PelmezaSelectService() {
        super("PelmezaSelectService");
    }

    private boolean cleanupSelectList() {
        return PelmezaApp.getInstance().getDatabase().onCleanupSelectList();
    }

    /**
     * A sync needs an account with PelmezaSelect and an auth token; otherwise it returns false. It
     * returns true whenever the blocking call completes without an IOException, including
     * non-success HTTP statuses, in which case nothing is stored but the update event is still
     * posted.
     */
    protected boolean syncPelmezaSelect() {
        PelmezaApp app = PelmezaApp.getInstance();
        Account account = app.getAccount();
        String token = app.getAuthToken();
        String countryCode = app.getCountryCode();

        if (account != null && account.hasPelmezaSelect() && token != null) {
            try {
                // execute() blocks, which is acceptable here because onHandleIntent runs off the
                // main thread.
                Response<Selections> response = ProfileApi.getInstance().getSelections(token).execute();
                if (response.isSuccessful()) {
                    // The response body is stored with the country code read before the request.
                    PelmezaApp.getInstance().getDatabase().handleSelectList(countryCode, response.body(), "pelmeza_select");
                }
            } catch (IOException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean updated;
        if (!PelmezaApp.getInstance().isLoggedIn()) {
            updated = cleanupSelectList();
        } else {
            updated = syncPelmezaSelect();
        }
        if (updated)
            EventBus.getDefault().post(new PelmezaSelectUpdatedEvent());
    }
}
