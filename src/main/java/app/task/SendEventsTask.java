package app.task;

import android.os.AsyncTask;

import com.pelmeza.client.PelmezaClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.LogFactory;

public abstract class SendEventsTask extends AsyncTask<String, Void, Boolean> {

    protected final Map<String, String> events;
    private final String deviceId;
    private final SimpleDateFormat dateFormat;

    public SendEventsTask(final Map<String, String> events, final String deviceId) {
        super();
        this.events = events;
        this.deviceId = deviceId;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
    }

    private byte[] compress(final String content) throws IOException {
        if (content == null || content.isEmpty()) {
            return null;
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final GZIPOutputStream sout = new GZIPOutputStream(out);
        sout.write(content.getBytes(StandardCharsets.UTF_8));
        sout.close();
        return out.toByteArray();
    }

    private Boolean postEvents(final String url, final String token) {

        Boolean result = false;
        ResponseBody responseBody = null;
        try {
            final JSONArray eventArray = new JSONArray();
            for (final String event : events.values()) {
                eventArray.put(new JSONObject(event));
            }
            final JSONObject jsonEvents = new JSONObject();
            jsonEvents.put("events", eventArray);
            jsonEvents.put("timeStamp", this.dateFormat.format(new Date()));
            jsonEvents.put("deviceId", this.deviceId);

            final OkHttpClient client = PelmezaClient.getInstance().getApiProvider().getClient();

            final RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"),
                    compress(jsonEvents.toString()));


            final Request.Builder builder =
                    new Request.Builder()
                            .url(url)
                            .post(requestBody);
            builder.addHeader("Content-Language", "en-US");
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("X-Auth-Token", token);
            builder.addHeader("Content-Encoding", "gzip");
            builder.addHeader("Accept-Version", Integer.toString(7));

            final Request request = builder.build();
            final Response response = client.newCall(request).execute();

            responseBody = response.body();
            if (response.isSuccessful()) {
                final String string = responseBody.string();

                final JSONObject resultJSON = new JSONObject(string);
                // Stays true if the response lacks a readable "success" flag
                result = true;
                result = resultJSON.getBoolean("success");
            }
        } catch (final Exception e) {
            LogFactory.tag("Ex").i(e.toString());
        } finally {
            if (responseBody != null) {
                responseBody.close();
            }
        }
        return result;
    }

    @Override
    protected Boolean doInBackground(final String... params) {
        return postEvents(params[0], params[1]);
    }

}
