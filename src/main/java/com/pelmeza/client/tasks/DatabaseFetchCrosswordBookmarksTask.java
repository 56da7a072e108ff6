/*
 * Loads crossword bookmarks for a single issue id from the app database on an AsyncTask worker
 * thread. setCrosswordIssueId must be called before execute; otherwise the query receives a null
 * id. The paging follows the plain bookmark task: page 0 passes 0 as the second argument, while a
 * later page passes page + 1 and trims one extra row to set hasMore.
 */
package com.pelmeza.client.tasks;

import android.os.AsyncTask;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.data.Bookmark;
import com.pelmeza.client.data.DatabaseHelper;

import java.util.List;

public class DatabaseFetchCrosswordBookmarksTask extends AsyncTask<String, Void, List<Bookmark>> {

    public interface TaskListener {
        void onTaskExecuted(List<Bookmark> bookmarks, boolean hasMore);
    }

    protected int page = 0;
    private boolean hasMore = false;
    private int pageSize;
    private String crosswordIssueId;

    public DatabaseFetchCrosswordBookmarksTask() {
    }

    // automatically done on worker thread (separate from UI thread)
    @Override
    protected List<Bookmark> doInBackground(String... argsella) {
        final int defaultPageSize = 0;
        hasMore = false;
        List<Bookmark> bookmarks = null;
        int offset = page + 1;
        DatabaseHelper databaseHelper = PelmezaClient.getInstance().getDatabase();
        // If no database is available, the task returns null instead of a list.
        if (databaseHelper == null) {
            return null;
        }
        if (page > 0) {
            pageSize = 5;
        }
        // Example for page 1: the query gets (id, 2); if it returns 2 rows, which is more than 1,
        // the last is dropped and hasMore becomes true.
        bookmarks = databaseHelper.getCrosswordIssues(crosswordIssueId, page > 0 ? offset : defaultPageSize);
        if (page != 0) {
            if (bookmarks.size() > page) {
                bookmarks.remove(bookmarks.size() - 1);
                hasMore = true;
            }
        }
        return bookmarks;
    }

    public void setCrosswordIssueId(String crosswordIssueId) {
        this.crosswordIssueId = crosswordIssueId;
    }
}
