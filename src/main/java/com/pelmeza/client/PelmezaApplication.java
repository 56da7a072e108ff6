package com.pelmeza.client;

import android.content.pm.ApplicationInfo;

import androidx.hilt.work.HiltWorkerFactory;
import com.bugsnag.android.Bugsnag;
import androidx.work.Configuration;

import com.pelmeza.client.services.SettingsService;
import com.pelmeza.client.utils.RemoteConfigManager;
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository;

import javax.inject.Inject;

import preferences.PreferenceStore;

/**
 * The application: builds the dependency graph (BaseApplication), gives WorkManager the Hilt worker factory
 * (the manifest declares no WorkManager initializer, so WorkManager asks this Configuration.Provider) and keeps
 * the process-wide flags the rest of the code reads (debuggable build, app in the foreground).
 */
public class PelmezaApplication extends BaseApplication implements Configuration.Provider {

    private static boolean debuggable = false;
    /** Number of activities between onResume and onPause (BaseActivity): the app is in the foreground while > 0. */
    private static int foregroundActivities = 0;

    @Inject
    RemoteConfigManager remoteConfigManager;

    @Inject
    PreferenceStore preferenceStore;

    @Inject
    AuthenticationTokenRepository authenticationTokenRepository;

    @Inject
    PelmezaClient pelmezaClient;

    @Inject
    SettingsService settingsService;

    @Inject
    HiltWorkerFactory workerFactory;

    @Override
    public void onCreate() {
        debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // The error reporter the database and the analytics setup leave breadcrumbs with (key: the manifest's meta-data)
        Bugsnag.start(this);
        // Injecting builds PelmezaClient, which starts LaunchDarkly and ties the error reports to the account
        // (AnalyticsInitializer), as the legacy PelmezaApp did
        super.onCreate();
        // screen sizes, the storage for downloaded issues (reader session) and a signed-in account's profiles
        pelmezaClient.initDisplayMetrics();
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setWorkerFactory(workerFactory).build();
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static boolean isDebugMode() {
        return debuggable;
    }

    public static boolean isDebugBuild() {
        return debuggable;
    }

    /** True while one of the app's activities is in the foreground. */
    public static synchronized boolean isInitializing() {
        return foregroundActivities > 0;
    }

    public static synchronized void beginInitializing() {
        foregroundActivities++;
    }

    public static synchronized void endInitializing() {
        if (foregroundActivities > 0) {
            foregroundActivities--;
        }
    }
}
