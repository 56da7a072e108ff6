package app.task;

import android.os.AsyncTask;

import com.pelmeza.client.PelmezaClient;

public class ReadTimestampTask extends AsyncTask<String, Void, Boolean> {

    private final String issueId;
    private final long timeStamp;

    public ReadTimestampTask(String issueId, long timeStamp) {
        this.issueId = issueId;
        this.timeStamp = timeStamp;
    }

    @Override
    protected Boolean doInBackground(final String... params) {

        PelmezaClient.getInstance().getDatabase().updateDownloadedTimeStamp(issueId, timeStamp);

        return true;
    }
}
