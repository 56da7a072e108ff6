package com.pelmeza.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeza.client.data.DatabaseHelper;
import com.pelmeza.client.data.Account;
import com.pelmeza.client.parseddata.Profile;
import com.pelmeza.client.parseddata.ProfileList;
import com.pelmeza.client.services.RegisterNotificationService;
import com.pelmeza.client.utils.SendGA;

import org.json.JSONArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

/**
 * The legacy application singleton the older services, tasks and receivers use (PelmezaApp.getInstance()).
 * It holds no state of its own: everything is read from and written through PelmezaClient and its helpers.
 */
public final class PelmezaApp {

    private static final String KEY_REGISTRATION_ID = "pelmeza.push.registration_id";
    private static final String KEY_REGISTRATION_SENT = "pelmeza.push.registration_sent";
    private static final String KEY_EVENT_UPLOAD_STATE = "pelmeza.statistics.event_upload_state";
    private static final String KEY_SESSION_UPLOAD_STATE = "pelmeza.statistics.session_upload_state";
    private static final String KEY_VISIBLE_MODE = "pelmeza.hidden.visible_mode";
    private static final String KEY_PROFILES_PIN = "pelmeza.profiles.pin";
    private static final int REGISTER_NOTIFICATION_JOB_ID = 1001;

    private static final PelmezaApp INSTANCE = new PelmezaApp();
    private static final DateHelper DATE_HELPER = new DateHelper();

    private NotificationManager notificationHandler;

    private PelmezaApp() {
    }

    public static PelmezaApp getInstance() {
        return INSTANCE;
    }

    public static DateHelper getDateHelper() {
        return DATE_HELPER;
    }

    /** Push registration needs Google Play services. */
    public static boolean isPushRegistrationDisabled() {
        return !client().checkPlayServices();
    }

    private static PelmezaClient client() {
        return PelmezaClient.getInstance();
    }

    public SharedPreferences getPreferences() {
        return client().getPreferences().getSharedPreferences();
    }

    public DatabaseHelper getDatabase() {
        return client().getDatabase();
    }

    public DatabaseHelper getDatabaseHelper() {
        return client().getDatabase();
    }

    public boolean isLoggedIn() {
        return client().hasAuthToken();
    }

    public Account getAccount() {
        return client().getAccount();
    }

    public String getAuthToken() {
        return client().getAuthToken();
    }

    public String getCountryCode() {
        return client().getCountryCode();
    }

    public Locale getLocale() {
        return client().getLocale();
    }

    public String getDeviceId() {
        return client().getDeviceIdValue();
    }

    /** Base URL of the API, without the trailing slash. */
    public String getApiUrl() {
        String url = client().getApiV1().getBaseUrl();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public String getServerUrl() {
        return getApiUrl();
    }

    /** The API version sent as Accept-Version: the manifest's "api_version" meta-data. */
    public String getApiVersion() {
        Context context = client().getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return Integer.toString(metaData == null ? 1 : metaData.getInt("api_version", 1));
        } catch (PackageManager.NameNotFoundException e) {
            return "1";
        }
    }

    public OkHttpClient getHttpClient() {
        return client().getApiProvider().getClient();
    }

    /** Usage statistics are only sent for signed-in accounts. */
    public boolean isStatisticsEnabled() {
        return isLoggedIn() && !PelmezaClient.isGuest();
    }

    public int getEventUploadState() {
        return getPreferences().getInt(KEY_EVENT_UPLOAD_STATE, 0);
    }

    public void setEventUploadState(int state) {
        getPreferences().edit().putInt(KEY_EVENT_UPLOAD_STATE, state).apply();
    }

    public int getSessionUploadState() {
        return getPreferences().getInt(KEY_SESSION_UPLOAD_STATE, 0);
    }

    public void setSessionUploadState(int state) {
        getPreferences().edit().putInt(KEY_SESSION_UPLOAD_STATE, state).apply();
    }

    /** The push registration id still to be sent to the server, "" when none. */
    public String getRegistrationId() {
        SharedPreferences preferences = getPreferences();
        if (preferences.getBoolean(KEY_REGISTRATION_SENT, false)) {
            return "";
        }
        return preferences.getString(KEY_REGISTRATION_ID, "");
    }

    public void setRegistrationSent() {
        getPreferences().edit().putBoolean(KEY_REGISTRATION_SENT, true).apply();
    }

    /** Keeps the new push token and has RegisterNotificationService send it to the server. */
    public void registerPushToken(Context context, String registrationId) {
        if (registrationId == null || registrationId.isEmpty()) {
            return;
        }
        SharedPreferences preferences = getPreferences();
        if (registrationId.equals(preferences.getString(KEY_REGISTRATION_ID, ""))
                && preferences.getBoolean(KEY_REGISTRATION_SENT, false)) {
            return;
        }
        preferences.edit()
                .putString(KEY_REGISTRATION_ID, registrationId)
                .putBoolean(KEY_REGISTRATION_SENT, false)
                .apply();
        JobIntentService.enqueueWork(context, RegisterNotificationService.class, REGISTER_NOTIFICATION_JOB_ID, new Intent());
    }

    public boolean isPushEnabled() {
        return NotificationManagerCompat.from(client().getAppContext()).areNotificationsEnabled();
    }

    /** The app's notification handler (one instance: it keeps the issues of its summarized notification). */
    public synchronized NotificationManager getNotificationHandler() {
        if (notificationHandler == null) {
            notificationHandler = new NotificationManager(client().getAppContext());
        }
        return notificationHandler;
    }

    /** Replaces the account's profiles with the given JSON array (the parental PIN is kept). */
    public void setProfiles(JSONArray profiles) {
        ProfileList profileList = new ProfileList();
        profileList.profiles = new Gson().fromJson(profiles.toString(), new TypeToken<List<Profile>>() {}.getType());
        profileList.pin = client().getPreferences().getString(KEY_PROFILES_PIN, null);
        client().setProfileList(profileList);
    }

    public boolean useWebp() {
        return client().isWebpEnabled();
    }

    public boolean useLargeImages() {
        return Boolean.TRUE.equals(client().isHighResMode());
    }

    /** Whether hidden publications stay visible (and are confirmed before opening) rather than left out. */
    public boolean isVisibleMode() {
        return getPreferences().getBoolean(KEY_VISIBLE_MODE, true);
    }

    public SimpleDateFormat getDateFormat() {
        return client().getDateFormat();
    }

    public void trackScreen(String screen) {
        SendGA.INSTANCE.sendScreenView(screen);
    }

    public void trackEvent(String category, String action, String label) {
        SendGA.INSTANCE.sendEvent(category, action, label);
    }

    public void logEvent(Context context, String event) {
        FirebaseAnalytics.getInstance(context).logEvent(event, null);
    }

    /** Parses the dates the API sends. */
    public static final class DateHelper {
        public Date parseDate(String date) throws ParseException {
            return PelmezaClient.getInstance().parseLocalDate(date);
        }
    }
}
