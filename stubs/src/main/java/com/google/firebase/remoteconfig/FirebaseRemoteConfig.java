// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config), which Maven Central
// doesn't serve. There is no Remote Config server here: values come from the defaults the app sets (the
// <defaultsMap> XML resource or a map) and from the values a test puts in as the server's (setServerValues),
// which fetch() takes and activate() makes current, as the real client does.
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static FirebaseRemoteConfig instance;
    /** What a Remote Config server would answer; set by tests. */
    private static final Map<String, String> serverValues = new HashMap<>();

    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private boolean hasFetched;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Stand-in only: the values the (absent) Remote Config server holds; the next fetch() takes them. */
    public static void setServerValues(Map<String, String> values) {
        synchronized (serverValues) {
            serverValues.clear();
            serverValues.putAll(values);
        }
    }

    /** Reads a defaults XML resource (&lt;defaultsMap&gt;&lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt;...). */
    public Task<Void> setDefaultsAsync(int resourceId) {
        return Tasks.call(executor, () -> {
            Map<String, String> read = new HashMap<>();
            try (XmlResourceParser xml = appContext().getResources().getXml(resourceId)) {
                String tag = null, key = null, value = null;
                for (int ev = xml.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xml.next()) {
                    if (ev == XmlPullParser.START_TAG) tag = xml.getName();
                    else if (ev == XmlPullParser.END_TAG) {
                        if ("entry".equals(xml.getName()) && key != null) read.put(key, value == null ? "" : value);
                        if ("entry".equals(xml.getName())) { key = null; value = null; }
                        tag = null;
                    } else if (ev == XmlPullParser.TEXT && tag != null) {
                        if (tag.equals("key")) key = xml.getText();
                        else if (tag.equals("value")) value = xml.getText();
                    }
                }
            }
            synchronized (this) { defaults.clear(); defaults.putAll(read); }
            return null;
        });
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        return Tasks.call(executor, () -> {
            synchronized (this) {
                defaults.clear();
                for (Map.Entry<String, Object> e : values.entrySet()) defaults.put(e.getKey(), String.valueOf(e.getValue()));
            }
            return null;
        });
    }

    /** Takes the server's values (there is no network here, so the interval doesn't matter). */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.call(executor, () -> {
            synchronized (serverValues) {
                synchronized (this) {
                    fetched.clear();
                    fetched.putAll(serverValues);
                    hasFetched = true;
                }
            }
            return null;
        });
    }

    /** Makes the fetched values current; true if there were fetched values to activate. */
    public Task<Boolean> activate() {
        return Tasks.call(executor, () -> {
            synchronized (this) {
                if (!hasFetched) return false;
                boolean changed = !active.equals(fetched);
                active.clear();
                active.putAll(fetched);
                hasFetched = false;
                return changed;
            }
        });
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) return active.get(key);
        if (defaults.containsKey(key)) return defaults.get(key);
        return DEFAULT_VALUE_FOR_STRING;
    }

    private static Context appContext() throws Exception {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialized) {
            // No FirebaseApp without google-services values: use the running application.
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app == null) throw notInitialized;
            return app;
        }
    }
}
