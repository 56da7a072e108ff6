/*
 * Handles the reply to a filtered page request from PagingManager.requestFilteredPage for one
 * ticket. A failure sets status 0, removes and posts the ticket and calls the error handler. Any
 * HTTP response, successful or not, goes to ProfilePagingTask.
 */
package com.pelmeza.client;

import androidx.annotation.NonNull;

import com.pelmeza.client.parseddata.ContentList;

import events.EventDispatcher;

import retrofit2.Call;
import retrofit2.Response;

class ProfilePagingCallback extends DataCallback<ContentList, PagingManager.PagingManagerTicket> {

    final PagingManager manager;

    ProfilePagingCallback(final PagingManager manager, final PagingManager.PagingManagerTicket ticket) {
        super(ticket);
        this.manager = manager;
    }

    @Override
    public void onFailure(@NonNull Call<ContentList> call, @NonNull Throwable t) {
        data.status = 0;
        // Removed before posting, so a listener that requests the page again on the event starts a
        // fresh call.
        manager.tickets.remove(data.fullKey);
        EventDispatcher.getDefault().post(data);
        UserDataServiceFactory.getErrorHandler().handleError();
    }

    @Override
    public void onResponse(@NonNull Call<ContentList> call, @NonNull Response<ContentList> response) {
        final boolean success = response.isSuccessful();
        final ContentList contentList = response.body();
        new ProfilePagingTask(this, success, contentList).execute((Void) null);
    }
}
