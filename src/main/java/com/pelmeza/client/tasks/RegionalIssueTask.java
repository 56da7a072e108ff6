/*
 * Abstract base for background tasks that produce a list of Issue. It holds the page and page size
 * for subclasses, and its listener type receives the issues together with a flag saying whether
 * more are available.
 */
package com.pelmeza.client.tasks;

import android.os.AsyncTask;

import com.pelmeza.client.data.Issue;

import java.util.List;

public abstract class RegionalIssueTask extends AsyncTask<String, Void, List<Issue>> {

    public interface RegionalIssueTaskListener {
        void onTaskExecuted(List<Issue> issues, boolean hasMore);
    }

    protected int pageSize;
    protected int page;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
