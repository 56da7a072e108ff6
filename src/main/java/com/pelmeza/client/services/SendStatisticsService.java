/*
 * Uploads cached statistics events in batches while a user is logged in and statistics are
 * enabled. Each pass reads the pending events from the database as id-to-JSON strings and wraps
 * them with a timestamp and the device id. The payload is gzipped and POSTed to the server's
 * /events path, and the sent ids are deleted only after a 200 reply whose "success" field is true;
 * the batch is then re-read. Once the queue is empty, upload states equal to 2 are set to 1.
 */
package com.pelmeza.client.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.pelmeza.client.PelmezaApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendStatisticsService extends IntentService {

	public SendStatisticsService() {
		super("SendStatisticsService");
	}

	/**
	 * Returns null for null or empty input; otherwise returns the UTF-8 bytes in gzip format.
	 */
	private byte[] gzipString(String s) throws IOException {
		byte[] result = null;
		GZIPOutputStream out;

		if (s == null || s.length() == 0)
			return result;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		out = new GZIPOutputStream(bos);
		// The StandardCharsets constant is used from API 19 on; older devices look up UTF-8 by
		// name and fall back to the platform charset.
		if (Build.VERSION.SDK_INT >= 19)
			out.write(s.getBytes(StandardCharsets.UTF_8));
		else {
			try {
				out.write(s.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				out.write(s.getBytes());
			}
		}

		// Closing finishes the gzip stream and writes its trailer; reading the bytes before this
		// would give a truncated archive.
		out.close();
		result = bos.toByteArray();

		return result;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		PelmezaApp app = PelmezaApp.getInstance();

		if (!app.isLoggedIn())
			return;

		String accessToken = app.getAuthToken();
		if (!app.isStatisticsEnabled())
			return;

		String deviceID = app.getDeviceId();
		LinkedHashMap<Integer, String> events = null;

		// Timestamps carry a numeric zone offset such as +0000, formatted with the US locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
		String serverPath = app.getServerUrl() + "/events";

			events = app.getDatabase().getStatisticsEvents(true);
			OkHttpClient client = app.getHttpClient();

			// The loop ends only when a re-read returns no events; every failure path returns
			// instead, leaving unsent events for a later run.
			while (!events.isEmpty()) {
				ResponseBody response = null;
				try {
					JSONArray ja = new JSONArray();
					// Each cached value must parse as a JSON object; a malformed one throws, is
					// caught below, and stops the upload.
					for (String e : events.values()) {
						ja.put(new JSONObject(e));
					}
					JSONObject sendJson = new JSONObject();
					sendJson.put("events", ja);
					sendJson.put("timeStamp", sdf.format(new Date()));
					sendJson.put("deviceId", deviceID);
					RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gzipString(sendJson.toString()));

					Request.Builder builder = new Request.Builder();
					builder.url(serverPath);
					builder.post(body);
					builder.header("Content-Language", "en-US");
					builder.header("Content-Type", "application/json");
					builder.header("X-Auth-Token", accessToken);
					builder.header("Content-Encoding", "gzip");
					builder.header("Accept-Version", PelmezaApp.getInstance().getApiVersion());

					Response resp = client.newCall(builder.build()).execute();
					response = resp.body();

					int status = resp.code();

					if (status != 200) {
						// A 401 reply deletes this batch without resending it and stops.
						if (status == 401) {
							app.getDatabase().removeStatisticsEvents(events.keySet());
							return;
						}
						else
							throw new IOException("Unexpected HTTP response: " + status + " "
									+ resp.message());
					}

					// Successful
					String serverResp = response.string();

					JSONObject reply = new JSONObject(serverResp);

					// A missing "success" field throws and is handled like any other error. A
					// false value stops without deleting, so the events are kept.
					if (reply.getBoolean("success")) {
						// It is safe to remove the cached statistics
						app.getDatabase().removeStatisticsEvents(events.keySet());
						events = app.getDatabase().getStatisticsEvents(true);
					} else {
						return;
					}

				} catch (Exception ex) {
					Log.i("Ex", ex.toString());
					return;
				} finally {
					// The body is closed on every path, including the early returns inside the try
					// block.
					if (response != null)
						response.close();
				}
			}

			// These state changes are reached only after the queue has fully drained.
			if (app.getEventUploadState() == 2)
				app.setEventUploadState(1);
			if (app.getSessionUploadState() == 2)
				app.setSessionUploadState(1);
	}

}
