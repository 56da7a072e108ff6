package preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmeza.client.WebPSupport;

import java.util.Set;

/**
 * App-wide settings store over the app's default SharedPreferences file
 * (api connections, content gate endpoint, auth token, account/profile data, flags).
 * One instance is built by AppComponent and injected everywhere.
 */
public class PreferenceStore {

    private static final String PREFERENCES_NAME = "com.pelmeza.client.default";
    private static final String KEY_NOTIFICATION_REQUEST_TIMESTAMP = "notification_permission_request_timestamp";
    private static final String KEY_NOTIFICATION_PERMISSION_REQUESTED = "notification_permission_requested";
    private static final String KEY_ONBOARDING_CATEGORIES_SENT = "onboarding_categories_sent";

    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(PreferenceStore store, String key) {
        return store.getString(key);
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean hasKey(String key) {
        return preferences.contains(key);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        return preferences.getStringSet(key, defValues);
    }

    public void setStringSet(String key, Set<String> values) {
        preferences.edit().putStringSet(key, values).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /** Drops every stored setting (used when the session is cleared on logout). */
    public void clear() {
        preferences.edit().clear().apply();
    }

    public boolean isWebpEnabled() {
        return WebPSupport.isWebPSupported();
    }

    public boolean isWebpSupported() {
        return WebPSupport.isWebPSupported();
    }

    public long getLastNotificationRequestTimestamp() {
        return preferences.getLong(KEY_NOTIFICATION_REQUEST_TIMESTAMP, 0L);
    }

    public boolean isFirstNotificationRequest() {
        return !preferences.getBoolean(KEY_NOTIFICATION_PERMISSION_REQUESTED, false);
    }

    public void updateNotificationRequestTimestamp() {
        putLong(KEY_NOTIFICATION_REQUEST_TIMESTAMP, System.currentTimeMillis());
    }

    public void markNotificationPermissionRequested() {
        putBoolean(KEY_NOTIFICATION_PERMISSION_REQUESTED, true);
    }

    /** Remembers whether the profile's onboarding categories reached the back end. */
    public void setOnboardingCategoriesSent(boolean sent) {
        putBoolean(KEY_ONBOARDING_CATEGORIES_SENT, sent);
    }
}
