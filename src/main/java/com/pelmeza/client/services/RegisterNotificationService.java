/*
 * Sends the device's push registration id to the server once the user is logged in. Work stops
 * early if push registration is disabled, the stored "authToken" preference is empty, or there is
 * no registration id. The id is POSTed as form data to the device's notification URL, and the
 * registration is marked as sent only after a 2xx reply.
 */
package com.pelmeza.client.services;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.pelmeza.client.PelmezaApp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RegisterNotificationService extends JobIntentService {
	/**
	 * Content type for the form-encoded request body.
	 */
	public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");

	@Override
	protected void onHandleWork(Intent intent) {
		PelmezaApp app = PelmezaApp.getInstance();
		if (!app.isLoggedIn() || PelmezaApp.isPushRegistrationDisabled())
			return;

		// This checks the raw preference, separately from getAuthToken(), which supplies the
		// header value later.
		if (PelmezaApp.getInstance().getPreferences().getString("authToken", "").isEmpty())
			return;

		String deviceId = app.getDeviceId();
		String registrationId = app.getRegistrationId();

		if (registrationId.isEmpty()) {
			return; // Nothing to register
		}

		// With server URL S and device id D, the request goes to S/notifications/android/D, with a
		// locale query added in sendRegistrationId.
		boolean success = sendRegistrationId(app.getServerUrl() + "/notifications/android/" + deviceId, registrationId);
		if (success) {
			app.setRegistrationSent();
		}

	}

	/**
	 * Returns true only for a successful HTTP status. An IOException is printed and gives false,
	 * and the response body is closed afterwards on both paths.
	 */
	protected boolean sendRegistrationId(String url, String registrationId) {
		String data = "registrationId=" + registrationId;
		ResponseBody response = null;
		boolean success = false;

		try {
			PelmezaApp app = PelmezaApp.getInstance();
			// Locale.toString() yields a form like "en_US", which is sent as the locale query
			// value.
			String countryCode = app.getLocale().toString();
			OkHttpClient client = PelmezaApp.getInstance().getHttpClient();
			Request.Builder builder = new Request.Builder();
			builder.url(url + "?locale=" + countryCode);

			RequestBody body = RequestBody.create(FORM_MEDIA_TYPE, data);
			builder.header("Content-Language", "en-US");
			builder.header("Content-Type", "application/x-www-form-urlencoded");
			builder.header("X-Auth-Token", app.getAuthToken());
			builder.header("Accept-Version", PelmezaApp.getInstance().getApiVersion());

			builder.post(body);

			Response resp = client.newCall(builder.build()).execute();

			response = resp.body();
			if (resp.isSuccessful()) {
				success = true;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		if (response != null)
			response.close();

		return success;
	}

}
