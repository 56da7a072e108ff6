package app.task;

import android.os.AsyncTask;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.parseddata.Content;

public abstract class IssueDownloadTask extends AsyncTask<Content, Void, Issue> {

    protected Issue getOrCreateIssue(final Content... params) {
        final Content content = params[0];

        return PelmezaClient.getInstance().getDatabase().createOrGetExistingDownloaded(content);
    }

    @Override
    protected Issue doInBackground(final Content... params) {
        return getOrCreateIssue(params);
    }
}
