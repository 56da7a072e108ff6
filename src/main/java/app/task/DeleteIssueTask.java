package app.task;

import android.os.AsyncTask;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.data.Issue;

public class DeleteIssueTask extends AsyncTask<String, Void, Void> {

    private Issue issue;

    public DeleteIssueTask(Issue issue) {
        this.issue = issue;
    }

    @Override
    protected Void doInBackground(final String... params) {

        if (params.length == 0) {
            PelmezaClient.getInstance().getDatabase().deleteAllIssues();
            PelmezaClient.getInstance().getGeometryDataRepository().deleteAllBlocking();
        } else {
            final String issueId = params[0];
            PelmezaClient.getInstance().getDatabase().deleteIssue(issueId);
            PelmezaClient.getInstance().getGeometryDataRepository().deleteByIssueIdBlocking(issueId);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        if (issue != null) {
            PelmezaClient.getInstance().notifyIssueDeleted(issue);
        }
    }
}
