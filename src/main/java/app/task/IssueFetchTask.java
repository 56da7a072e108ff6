package app.task;

import android.os.AsyncTask;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.data.Issue;

public class IssueFetchTask extends AsyncTask<String, Void, Void> {

    private final Issue issue;

    public IssueFetchTask(final Issue issue) {
        this.issue = issue;
    }

    @Override
    protected Void doInBackground(final String... params) {

        final String issueId = params[0];

        final PelmezaClient client = PelmezaClient.getInstance();

        if (client.isIssueQueued(issueId)) {
            client.cancelDownloads();
            client.removeDownload(issue);
            client.scheduleDownloads();
        }

        return null;
    }

}
