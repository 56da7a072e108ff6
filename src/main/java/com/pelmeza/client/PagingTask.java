/*
 * Finishes a page reply for PagingCallback. The background step marks the ticket and writes the
 * list to the database. The main-thread step then removes the ticket from the manager and posts
 * it.
 */
package com.pelmeza.client;

import android.os.AsyncTask;

import com.pelmeza.client.data.DatabaseHelper;
import com.pelmeza.client.parseddata.ContentList;

import events.EventDispatcher;

class PagingTask extends AsyncTask<Void, Void, Void> {

    final PagingCallback callback;
    final boolean success;
    final ContentList contentList;

    PagingTask(final PagingCallback callback, final boolean success, final ContentList contentList) {
        super();
        this.callback = callback;
        this.success = success;
        this.contentList = contentList;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (success) {
            // Status 1 is set before the database write, so it already reads 1 while handleContent
            // runs.
            callback.data.status = 1;
            final DatabaseHelper dbh = PelmezaClient.getInstance().getDatabase();
            dbh.handleContent(callback.data.category, callback.data.prefix, contentList, callback.data.page, callback.data.pageSize);
        } else {
            callback.data.status = 0;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        // Runs on the main thread after doInBackground, so listeners get the ticket only once the
        // content is stored.
        callback.manager.tickets.remove(callback.data.fullKey);
        EventDispatcher.getDefault().post(callback.data);
    }
}
