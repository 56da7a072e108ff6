/*
 * Loads a list of articles from the app's database helper on a background thread, then passes the
 * list and a flag saying whether more rows exist to an optional listener on the UI thread.
 * doInBackground reads page, offset and query, so the setters must be called before the task is
 * executed.
 */
package com.pelmeza.client.tasks;

import android.os.AsyncTask;

import com.pelmeza.client.PelmezaApp;
import com.pelmeza.client.data.DatabaseHelper;
import com.pelmeza.client.parseddata.Article;

import java.util.List;

public class DatabaseFetchListArticlesTask extends AsyncTask<String, Void, List<Article>> {

    protected int page;
    private int offset;
    private String query;
    protected TaskListener listener;
    private boolean hasMore;

    public void setPage(int page) {
        this.page = page;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    protected void onPostExecute(List<Article> result) {
        // The listener is optional. A null result, returned when there is no database helper, is
        // still passed on to it.
        if (null != listener) {
            listener.onTaskExecuted(result, hasMore());
        }
    }

    private boolean hasMore() {
        return hasMore;
    }

    @Override
    protected List<Article> doInBackground(String... params) {
        hasMore = false;

        final int nextPage = page + 1;
        DatabaseHelper dbh = PelmezaApp.getInstance().getDatabaseHelper();

        if (null == dbh) {
            return null;
        }

        if (page > 0) {
            offset = 0;
        }

        // A positive page asks for page + 1 rows, with offset forced to 0 above. For example, page
        // 20 requests 21 rows, and a 21st row proves that more exist. A page of 0 passes 0 and the
        // caller's offset, and skips the trimming below.
        List<Article> list = dbh.getListArticles(query, page > 0 ? nextPage : 0, offset);

        // If list returned is larger than target list size, only return the target list size of articles.
        if (0 != page && list.size() > page) {
            list.remove(list.size() - 1);
            hasMore = true;
        }

        return list;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public interface TaskListener {
        void onTaskExecuted(List<Article> result, boolean hasMore);
    }
}
