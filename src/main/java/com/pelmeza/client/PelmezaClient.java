/*
 * Keeps one client per process that holds the signed-in account, the profile list and the active
 * profile, per-profile settings, the device id and reader display choices. Most of this is
 * persisted in the preference store, and changes are announced through the event relay or
 * LiveData. create builds the only instance, and every static helper reaches it through
 * requireInstance. initDisplayMetrics and refreshAll load the active profile id, the profile
 * settings and the profiles in that order, then reconcile the settings map against the profiles.
 * Issue downloads run from fetchContent through ContentFetchTask and QueueDownloadTask into the
 * database queue and a unique WorkManager job named "downloader", while profile switches and
 * logout rewrite the BLOCK_CLOUD and BLOCK_CLOUD_NEWS preference values.
 */
package com.pelmeza.client;

import events.AccountRequiredEvent;
import events.AppUpdateEvent;
import events.BookmarkEvent;
import events.CategoriesEvent;
import events.IssueDownloadEvent;
import events.IssueUpdateEvent;
import events.LogoutEvent;
import events.NavigationEvent;
import events.ProfileSwitchedEvent;
import events.ProfileSwitchingEvent;
import events.ProfilesChangedEvent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.JobIntentService;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import analytics.AnalyticsInitializer;
import helpers.EmailHasher;
import helpers.TabletDetector;
import preferences.PreferenceStore;
import app.resources.StringIds;
import app.task.IssueDownloadTask;
import app.task.IssueFetchTask;
import analytics.AnalyticsTracker;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.base.Strings;
import com.google.common.primitives.UnsignedLong;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeza.client.accountinfo.AccountInfoHelper;
import com.pelmeza.client.accountinfo.SubscriptionManager;
import com.pelmeza.client.accountinfo.SubscriptionsUpdater;
import com.pelmeza.client.activity.MainPagerActivity;
import com.pelmeza.client.contentgate.ScreenSizes;
import com.pelmeza.client.data.Account;
import com.pelmeza.client.data.Bookmark;
import com.pelmeza.client.eventbus.IssueUpdatedEvent;
import com.pelmeza.client.data.DatabaseHelper;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.data.ProfileSettings;
import com.pelmeza.client.launchdarkly.LDClientUtilsKt;
import com.pelmeza.client.parseddata.Categories;
import com.pelmeza.client.parseddata.Content;
import com.pelmeza.client.parseddata.Profile;
import com.pelmeza.client.parseddata.ProfileList;
import com.pelmeza.client.parseddata.Subscription;
import com.pelmeza.client.parseddata.TempTokenResponse;
import com.pelmeza.client.parseddata.UnauthorizedConfig;
import com.pelmeza.client.parseddata.Versions;
import com.pelmeza.client.parseddata.VersionsHolder;
import com.pelmeza.client.reader.ReaderErrorReport;
import com.pelmeza.client.services.NewsService;
import com.pelmeza.client.utils.ErrorReporter;
import com.pelmeza.client.utils.GsonProvider;
import com.pelmeza.client.utils.MonitoringException;
import com.pelmeza.client.utils.BrazeOnboardingManager;
import com.pelmeza.client.utils.SendGA;
import com.pelmeza.client.workers.CloudWorker;
import com.pelmeza.di.api.ApiV1;
import com.pelmeza.di.api.ApiV2;
import com.pelmeza.di.api.HttpClientProvider;
import com.pelmeza.di.eventflow.EventRelay;
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository;
import com.pelmeza.di.repositories.blacklist.BlacklistRepository;
import com.pelmeza.di.repositories.favorites.FavoritesRepository;
import com.pelmeza.di.repositories.geometryData.GeometryDataRepository;

import dagger.Lazy;

import java.util.TimeZone;
import java.util.Objects;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Central holder of the client's account, profile, settings and download state.
 */
public class PelmezaClient {

    /**
     * Set once by create. requireInstance throws until it exists, and create throws once it does.
     */
    private static PelmezaClient instance;
    private final Lazy apiV2;
    private final Context appContext;
    private final AuthenticationTokenRepository authTokenRepository;
    private final Lazy blacklistRepository;
    /**
     * Boxed so that null means not read yet. isCellularDataAllowed fills it from the
     * "cellularData" preference, defaulting to true, and setCellularData overrides it in memory
     * only.
     */
    volatile private Boolean cellularData;
    private final Lazy databaseHelper;
    private final Lazy downloadManager;
    private final DownloadRequirementsManager downloadRequirements;
    /**
     * Holds the device id once getDeviceIdLive or storeDeviceId has resolved it. It has no value
     * before that.
     */
    private final MutableLiveData deviceIdLive = new MutableLiveData();
    /**
     * Mirrors activeProfileHolder, so observers see every change of the active profile id,
     * including the null set by clearProfiles.
     */
    public final LiveData activeProfileLive;
    public final LiveData settingsData;
    private final EventRelay eventRelay;
    private final EventRouter eventHelper;
    private final Lazy favoritesRepository;
    private final com.launchdarkly.sdk.android.LDClient launchDarklyClient;
    private final HttpClientProvider apiProvider;
    private final Lazy geometryDataRepository;
    /**
     * Null until setHighResMode runs or isHighResMode finds "reader_highresMode" in preferences,
     * so callers must handle a null Boolean.
     */
    private Boolean highResMode;
    /**
     * Refreshed from "reader_textureSize" each time isHighResMode runs and that key exists.
     * setHighResMode writes only the preference, not this field.
     */
    public int textureSize;
    /**
     * List of Profile objects, replaced as a whole by storeProfiles and cleared by clearProfiles.
     * Null means that no profiles are loaded.
     */
    volatile private List profiles;
    /**
     * Maps a profile id to its settings, with "" as the key for the profile whose id is null. It
     * is null until loadProfileSettings or reconcileProfileSettings creates it, and
     * clearProfileSettings resets it to null.
     */
    volatile private HashMap profileSettings;
    private final Handler mainHandler;
    private final Lazy preferences;
    /**
     * Number of downloads timed by recordDownloadTime, used as the divisor in getAverageDuration.
     */
    volatile private long durationSamples = 0;
    /**
     * Sum in milliseconds of the durations passed to recordDownloadTime.
     */
    volatile private long totalDuration = 0;
    private final ApiV1 apiV1;
    volatile private UnauthorizedConfig unauthorizedConfig;
    /**
     * Created in initDisplayMetrics. touchDownloadFile reads its selected path, so it is null
     * until that method has run.
     */
    volatile private StorageManager reader;
    private final Lazy secureStorage;
    private final Lazy statisticsManager;
    private final SubscriptionManager subscriptionManager;
    private final SubscriptionsUpdater subscriptionsUpdater;
    /**
     * Filled lazily from the database by getAccount. setAccount replaces it and writes the new
     * value back.
     */
    volatile private Account account = null;
    /**
     * Real display size in pixels, set by initDisplayMetrics and zero before that.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * The active profile id: null when none is known, "" for the profile whose id is null,
     * otherwise that profile's id.
     */
    private final ObservableString activeProfileHolder;
    private final MutableLiveData pendingLive = new MutableLiveData();
    /**
     * Republishes the active profile's settings whenever the active profile id changes, and again
     * whenever settings are loaded or saved.
     */
    private final MediatorLiveData settingsLive;

    /**
     * Both formats are shared instances, so every method that uses one of them is synchronized,
     * because SimpleDateFormat is not thread-safe.
     */
    private final SimpleDateFormat localDateFormat;
    private final SimpleDateFormat utcDateFormat;
    private final ShareLinkParser memoryCache;

    /**
     * Becomes true in initDisplayMetrics when either real screen dimension is at least 1200
     * pixels. It picks the larger image sizes in getPageImageTemplate and getCoverImageName.
     */
    private boolean largeScreen = false;

    /**
     * Returns true only when the new list has the current size and each new profile is contained
     * in the current list, by Profile equality. While no profiles are held, or for a null new
     * list, the lists count as different, so the first load always reaches storeProfiles.
     */
    private boolean sameProfiles(List newProfiles) {
        if (newProfiles == null || profiles == null) {
            return false;
        }

        if (newProfiles.size() != profiles.size()) {
            return false;
        }

        for (Profile profile : (List<Profile>)newProfiles) {
            if (!profiles.contains(profile)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only create calls this. The account id read from preferences here seeds both the flag client
     * and analytics at construction time, before any profile data is loaded.
     */
    private PelmezaClient(Application application,
                         AuthenticationTokenRepository authTokenRepository,
                         HttpClientProvider httpClientProvider,
                         ApiV1 apiV1,
                         EventRelay eventRelay,
                         Lazy databaseHelper,
                         Lazy preferences,
                         Lazy apiV2,
                         Lazy secureStorage,
                         Lazy downloadManager,
                         Lazy statisticsManager,
                         Lazy favoritesRepository,
                         Lazy blacklistRepository,
                         Lazy geometryDataRepository) {
        // Bound to the main looper. postToMain uses it so that news refreshes are started from the
        // main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        appContext = application.getApplicationContext();
        this.apiProvider = httpClientProvider;
        this.authTokenRepository = authTokenRepository;
        this.apiV1 = apiV1;
        this.eventRelay = eventRelay;
        this.databaseHelper = databaseHelper;
        this.preferences = preferences;
        this.apiV2 = apiV2;
        this.secureStorage = secureStorage;
        this.downloadManager = downloadManager;
        this.statisticsManager = statisticsManager;
        this.favoritesRepository = favoritesRepository;
        this.blacklistRepository = blacklistRepository;
        this.geometryDataRepository = geometryDataRepository;

        this.activeProfileHolder = new ObservableString();
        // activeProfileLive must be assigned before createActiveProfileLive adds it as a mediator
        // source, so these two lines have to stay in this order.
        this.activeProfileLive = activeProfileHolder.getLiveValue();
        this.settingsLive = createActiveProfileLive();
        this.settingsData = settingsLive;

        // The subscription updater and the subscription manager share one AccountInfoHelper, which
        // is built with this client, the v1 API and the token repository.
        AccountInfoHelper infoHelper = new AccountInfoHelper(eventRelay, this, apiV1.getApi(), authTokenRepository);
        subscriptionsUpdater = new SubscriptionsUpdater(infoHelper);
        subscriptionManager = new SubscriptionManager(eventRelay, infoHelper);
        // Read from the "pelmeza.account.id" preference. It is null when no account id was ever
        // stored.
        final String accountId = getAccountId();
        launchDarklyClient = LDClientUtilsKt.initClient(application, accountId, getEnv());
        AnalyticsInitializer.init(accountId);

        localDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        // Pattern with a zone offset in the US locale, pinned to GMT, used by formatUtcTimestamp
        // and parseUtcTimestamp. The local format above uses the device's default locale and zone
        // and has no offset.
        utcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);
        utcDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        memoryCache = new ShareLinkParser();

        eventHelper = new EventRouter(eventRelay);
        downloadRequirements = new DownloadRequirementsManager(apiProvider);
    }

    /**
     * Builds the instance exactly once. A second call throws IllegalArgumentException instead of
     * replacing it, and being synchronized keeps two concurrent calls from both creating one.
     */
    public static synchronized PelmezaClient create(Application application,
                                                   AuthenticationTokenRepository authTokenRepository,
                                                   HttpClientProvider httpClientProvider,
                                                   ApiV1 apiV1,
                                                   EventRelay eventRelay,
                                                   Lazy databaseHelper,
                                                   Lazy preferences,
                                                   Lazy apiV2,
                                                   Lazy secureStorage,
                                                   Lazy downloadManager,
                                                   Lazy statisticsManager,
                                                   Lazy favoritesRepository,
                                                   Lazy blacklistRepository,
                                                   Lazy geometryDataRepository) {
        if (instance != null) {
            throw new IllegalArgumentException("PelmezaClient instance already created.");
        }
        instance = new PelmezaClient(application,
            authTokenRepository,
            httpClientProvider,
            apiV1,
            eventRelay,
            databaseHelper,
            preferences,
            apiV2,
            secureStorage,
            downloadManager,
            statisticsManager,
            favoritesRepository,
            blacklistRepository,
            geometryDataRepository);
        return instance;
    }

    /**
     * Acts only when the active id or the active profile cannot be resolved and the account is
     * present and not public; guest and missing accounts are left alone. Example: a call from
     * setProfiles passes false, so even a single profile leads to AccountRequiredEvent. Only
     * applyProfileList with true and a one-element list reaches switchProfile.
     */
    private void selectProfileIfNeeded(List newProfiles, Boolean logoutIfNeeded) {
        String profileId = PelmezaClient.requireInstance().getActiveProfileId();
        Profile profile = PelmezaClient.requireInstance().getActiveProfile();

        // Without a resolvable active profile, a single profile is selected directly;
        // otherwise an event asks for a profile choice.
        if (profileId == null || profile == null) {
            final Account account = PelmezaClient.requireInstance().getAccount();
            if (account != null && !account.isPublic()) {
                if (logoutIfNeeded && newProfiles.size() == 1) {
                    switchProfile(((Profile)newProfiles.get(0)).getId());
                } else {
                    eventRelay.emit(new AccountRequiredEvent());
                }
            }
        }
    }

    private void setProfiles(List newProfiles) {
        storeProfiles(newProfiles, false);
    }

    private String newDeviceId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Replaces the in-memory list, persists it as JSON under PROFILE_CHUNK, emits
     * ProfilesChangedEvent and only then lets selectProfileIfNeeded pick a profile. A null list
     * clears memory but leaves the stored JSON untouched, so loadProfiles would bring the old list
     * back.
     */
    private void storeProfiles(List newProfiles, Boolean logoutIfNeeded) {
        Objects.toString(newProfiles);
        profiles = newProfiles;

        if (newProfiles != null) {
            String profileStr = new Gson().toJson(newProfiles);
            ((PreferenceStore) preferences.get()).putString("com.pelmeza.client.PROFILE_CHUNK", profileStr);
        }

        eventRelay.emit(new ProfilesChangedEvent());
        selectProfileIfNeeded(newProfiles, logoutIfNeeded);
    }

    /**
     * Reads "pelmeza.account.id" and returns the argument when the key is absent. getAccountId
     * passes null, and getIncorrectAccountId passes a fixed marker string so callers can tell that
     * case apart.
     */
    private String readAccountPref(String accountId) {
        return ((PreferenceStore) preferences.get()).getString("pelmeza.account.id", accountId);
    }

    /**
     * True only for a present, non-public account with a converted subscription, and only once the
     * current time passes a fixed millisecond cutoff.
     */
    public static boolean isConvertedAfterCutoff() {
        Account account = requireInstance().getAccount();
        return account != null &&
                !account.isPublic() &&
                requireInstance().hasConvertedSubscription() &&
                1757499468312L < System.currentTimeMillis(); // 10 Sept 2025
    }

    /**
     * True only when the account is present, not public, and at least one of its subscriptions is
     * premium.
     */
    public static boolean isPremiumAccount() {
        Account account = requireInstance().getAccount();
        return account != null
            && !account.isPublic()
            && requireInstance().hasPremiumSubscription();
    }

    /**
     * Schedules the periodic cloud worker. refreshAll calls it after the profile settings are
     * reconciled, and cleanupCloudWorker stops it.
     */
    private void startCloudWorker() {
        CloudWorker.Companion.schedulePeriodicWork(appContext, true);
    }

    public static boolean isTabletConfig(Configuration config) {
        return TabletDetector.isTablet(config);
    }

    public static boolean isTablet(Resources resources) {
        return isTabletConfig(resources.getConfiguration());
    }

    /**
     * A missing account counts as a guest, the same as a public one.
     */
    public static boolean isGuest() {
        Account account = requireInstance().getAccount();

        if (account == null || account.isPublic()) {
            return true;
        }

        return false;
    }

    public static boolean isLayoutSizeAtLeastXLarge(Resources resources) {
        return resources.getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_XLARGE);
    }

    /**
     * When the activity is gone no dialog can be shown, so logout runs directly. Otherwise the
     * dialog cannot be cancelled, which makes its single button the only way to reach logout. Both
     * paths pass noCache false.
     */
    private void showLoggedOutDialog(final Activity activity) {
        if (AppUtils.isActivityGone(activity)) {
            logout(activity, false);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, dialogTheme());
        builder.setMessage(StringIds.str_logged_out_description)
                .setCancelable(false)
                .setNegativeButton(activity.getText(StringIds.str_ok), (dialog, id) -> {
                    onLoggedOutConfirmed(activity, dialog, id);
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void onLoggedOutConfirmed(Activity activity, DialogInterface dialog, int id) {
        dialog.dismiss();
        logout(activity, false);
    }

    /**
     * settingsLive calls this for each change of the active profile id. The passed value is
     * ignored and the active profile's settings are posted again.
     */
    private void onDeviceIdChanged(String deviceId) {
        postSettings();
    }

    /**
     * Enqueues NewsService with a "no_cache" extra. JobIntentService expects one fixed job id per
     * service, so every refresh uses the same id.
     */
    private void startNewsService(boolean noCache) {
        final Intent intent = new Intent();
        intent.putExtra("no_cache", noCache);
        JobIntentService.enqueueWork(appContext, NewsService.class, 2008151158, intent);
    }

    /**
     * The mediator follows activeProfileLive only while it has an active observer, as with any
     * MediatorLiveData. postSettings still updates it directly.
     */
    private MediatorLiveData createActiveProfileLive() {
        final MediatorLiveData liveData = new MediatorLiveData();
        liveData.addSource(activeProfileLive, deviceId -> onDeviceIdChanged((String) deviceId));
        return liveData;
    }

    private String readAndroidId() {
        String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public static PelmezaClient getInstance() {
        return requireInstance();
    }

    public static PelmezaClient instance() {
        return requireInstance();
    }

    public static PelmezaClient requireInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("PelmezaClient instance not created.");
        }
        return instance;
    }

    /**
     * Null issues are ignored. Otherwise the issue is flagged as downloading before listeners
     * receive IssueDownloadEvent, so they see the new flag.
     */
    private void markDownloading(Issue issue) {
        if (issue == null) {
            return;
        }
        issue.setDownloading(true);
        eventRelay.emit(new IssueDownloadEvent(issue, true, false));
    }

    /**
     * Persists the id and then publishes it. LiveData.setValue must run on the main thread, so
     * getDeviceIdLive, getDeviceIdValue and resetDeviceId have to be called there whenever this
     * path is reached.
     */
    private void storeDeviceId(String deviceId) {
        SharedPreferences.Editor editor = ((PreferenceStore) preferences.get()).edit();
        editor.putString("deviceId", deviceId);
        editor.apply();
        deviceIdLive.setValue(deviceId);
    }

    public String getIncorrectAccountId() {
        return readAccountPref("INCORRECT_ACCOUNT_ID");
    }

    /**
     * Uses postValue so it may be called from any thread. getActiveProfileSettings may add a
     * default entry to the map as a side effect.
     */
    private void postSettings() {
        settingsLive.postValue(getActiveProfileSettings());
    }

    /**
     * The reschedule applies the new cellular choice to the download job's network constraint.
     */
    private void notifyCellularChanged() {
        scheduleDownloads();
    }

    public static void showToast(final String message) {
        Toast.makeText(PelmezaClient.requireInstance().getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    public static int dialogTheme() {
        return android.R.style.Theme_Material_Light_Dialog_Alert;
    }

    /**
     * Cuts the page image template at its last dash, so "320-%04d.jpg" yields "320", the size
     * prefix alone.
     */
    public String getImageFilePattern() {
        String imageName = getPageImageTemplate();
        return imageName.substring(0, imageName.lastIndexOf('-'));
    }

    /**
     * Changes the choice in memory only; the "cellularData" preference is not written here. The
     * downloader job is then rescheduled with the matching constraint.
     */
    public void setCellularData(boolean allowed) {
        cellularData = allowed;
        notifyCellularChanged();
    }

    /**
     * Picks a size prefix from two tests, an XLARGE layout and largeScreen: 432 when both hold,
     * 216 for XLARGE only, 320 for largeScreen only and 160 for neither. The extension is webp or
     * jpg according to the preference. The %04d slot takes the page number, so page 7 on a large
     * phone with webp gives "320-0007.webp".
     */
    public String getPageImageTemplate() {
        if (isLayoutSizeAtLeastXLarge(appContext.getResources())) {
            if (largeScreen) {
                if (((PreferenceStore) preferences.get()).isWebpEnabled()) {
                    return "432-%04d.webp";
                }
                return "432-%04d.jpg";
            } else {
                if (((PreferenceStore) preferences.get()).isWebpEnabled()) {
                    return "216-%04d.webp";
                }
                return "216-%04d.jpg";
            }
        } else {
            if (largeScreen) {
                if (((PreferenceStore) preferences.get()).isWebpEnabled()) {
                    return "320-%04d.webp";
                }
                return "320-%04d.jpg";
            } else {
                if (((PreferenceStore) preferences.get()).isWebpEnabled()) {
                    return "160-%04d.webp";
                }
                return "160-%04d.jpg";
            }
        }
    }

    /**
     * Stores the BLOCK_CLOUD value. The code here writes 1 after loading a signed-in state, on
     * logout and in the switch task, and 3 while a profile switch is starting.
     */
    public void setBlockCloud(int block) {
        ((PreferenceStore) preferences.get()).putInt("com.pelmeza.client.BLOCK_CLOUD", block);
    }

    /**
     * Restores the config from its JSON preference on first use and returns null when none was
     * ever stored. It is synchronized together with setUnauthorizedConfig, so loading and storing
     * do not interleave.
     */
    public synchronized UnauthorizedConfig getUnauthorizedConfig() {
        if (unauthorizedConfig == null) {
            String unauthorizedConfigStr = ((PreferenceStore) preferences.get()).getString("UnauthorizedConfig", null);
            if (unauthorizedConfigStr != null) {
                unauthorizedConfig = (UnauthorizedConfig) new Gson().fromJson(unauthorizedConfigStr, new TypeToken<UnauthorizedConfig>() {}.getType());
            }
        }

        return unauthorizedConfig;
    }

    public void setBlockCloudNews(int block) {
        ((PreferenceStore) preferences.get()).putInt("com.pelmeza.client.BLOCK_CLOUD_NEWS", block);
    }

    /**
     * Formats epoch milliseconds with the shared GMT-pinned format. parseUtcTimestamp reads the
     * same pattern back into milliseconds.
     */
    public synchronized String formatUtcTimestamp(long timestamp) {
        return utcDateFormat.format(new Date(timestamp));
    }

    /**
     * Returns a new date format for the default locale on each call, unlike the shared formats, so
     * it does not need synchronization.
     */
    public SimpleDateFormat getDateFormat() {
        return (SimpleDateFormat) DateFormat.getDateInstance();
    }

    /**
     * Marks only the first matching profile. A null id matches the profile whose id is null, and a
     * non-null id matches by equals. When nothing matches, nothing changes. The profile list must
     * already be loaded.
     */
    public void markOnboarded(String profileId) {
        for (Profile profile : (List<Profile>)profiles) {
            if (profile.getId() == null) {
                if (profileId == null) {
                    profile.setOnboarded(true);
                    return;
                }
            } else if (profileId != null && profileId.equals(profile.getId())) {
                profile.setOnboarded(true);
                return;
            }
        }
    }

    /**
     * Formats without an offset in the device's default zone. parseLocalDate reverses it.
     */
    public synchronized String formatLocalTimestamp(long timestamp) {
        return localDateFormat.format(new Date(timestamp));
    }

    /**
     * Lets the database merge the categories with the given order bound. CategoriesEvent is
     * emitted only when the database reports a change.
     */
    public void handleCategories2(Categories categories, int maxOrder) {
        if (getDatabase().handleCategories(categories, maxOrder)) {
            eventRelay.emit(new CategoriesEvent(categories.categories));
        }
    }

    /**
     * Checks the stored "activeProfile" key rather than the in-memory holder. switchProfile stores
     * "" for the default profile, and that counts as present.
     */
    public boolean hasActiveProfile() {
        String profile = ((PreferenceStore) preferences.get()).getString("activeProfile", null);
        return profile != null;
    }

    /**
     * Loads the account from the database on first use. A null result is retried on the next call,
     * and setAccount(null) forces such a reload.
     */
    public Account getAccount() {
        if (account == null) {
            account = getDatabase().getAccount();
        }
        return account;
    }

    public boolean hasPreference(String key) {
        return ((PreferenceStore) preferences.get()).contains(key);
    }

    /**
     * Updates the in-memory mode and writes both preferences in a single apply. The texture size
     * reaches the public field only on the next isHighResMode call.
     */
    public void setHighResMode(boolean mode, int textureSize) {
        SharedPreferences.Editor editor = ((PreferenceStore) preferences.get()).edit();
        highResMode = mode;
        editor.putBoolean("reader_highresMode", mode);
        editor.putInt("reader_textureSize", textureSize);
        editor.apply();
    }

    public boolean isWebpEnabled() {
        return ((PreferenceStore) preferences.get()).isWebpEnabled();
    }

    /**
     * Keeps the config in memory and persists its JSON, so getUnauthorizedConfig can restore it
     * after a restart.
     */
    public synchronized void setUnauthorizedConfig(UnauthorizedConfig config) {
        this.unauthorizedConfig = config;
        String unauthorizedConfigStr = new Gson().toJson(config);
        ((PreferenceStore) preferences.get()).putString("UnauthorizedConfig", unauthorizedConfigStr);
    }

    public String getAccountId() {
        return readAccountPref(null);
    }

    /**
     * The getMetrics values are overwritten by getRealSize, so the stored size includes system
     * decorations. Example: a 1080 by 2340 display sets largeScreen because its height reaches
     * 1200. The storage manager is created here before any profile loading.
     */
    void initDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = ((WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(metrics);
        final Point realSize = new Point();

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        wm.getDefaultDisplay().getRealSize(realSize);
        screenWidth = realSize.x;
        screenHeight = realSize.y;

        ScreenSizes.INSTANCE.checkScreenSizes();

        if (screenWidth >= 1200 || screenHeight >= 1200) {
            largeScreen = true;
        }

        reader = new StorageManager(this, (PreferenceStore) preferences.get());
        reader.tryInitialize2();

        // The load order matters. The active id must be known before loadProfiles triggers
        // selectProfileIfNeeded, and the reconcile step needs both the settings and the profiles.
        if (authTokenRepository.hasToken()) {
            loadActiveProfileId();
            loadProfileSettings();
            loadProfiles();
            reconcileProfileSettings();
            // Both block values are set to 1 here, the same value that logout and the profile
            // switch task write.
            setBlockCloudNews(1);
            setBlockCloud(1);
            SendGA.INSTANCE.setUserIdFromAccount();
        }
    }

    /**
     * Null and "" both stand for the default profile, and an unset holder counts as "". So
     * isActiveProfile(null) is true before any profile has been loaded.
     */
    public boolean isActiveProfile(String profileId) {
        if (profileId == null) {
            profileId = "";
        }

        final String value = activeProfileHolder.getValue();
        return profileId.equals(value != null ? value : "");
    }

    /** An ad meant for a profile is shown to that profile only; one without a profile to every profile. */
    public boolean isProfileAllowed(String profileId) {
        return TextUtils.isEmpty(profileId) || isActiveProfile(profileId);
    }

    /**
     * Reads the stored id only while the holder is null, so an id already in memory wins over the
     * preference. After clearProfiles the next call reads the preference again.
     */
    public String loadActiveProfileId() {
        if (activeProfileHolder.getValue() == null) {
            activeProfileHolder.setValue(((PreferenceStore) preferences.get()).getString("activeProfile", null));
            activeProfileHolder.getValue();
        }
        return activeProfileHolder.getValue();
    }

    /**
     * Returns the cached choice, reading the preference once with a default of true.
     */
    boolean isCellularDataAllowed() {
        if (cellularData == null) {
            cellularData = ((PreferenceStore) preferences.get()).getBoolean("cellularData", true);
        }
        return cellularData;
    }

    public String getActiveProfileId() {
        return activeProfileHolder.getValue();
    }

    /**
     * Reports not connected when no application context is held.
     */
    public boolean isNetworkConnected() {
        return appContext != null
                ? AnalyticsTracker.NetworkChecker.isConnected(appContext)
                : false;
    }

    /**
     * Serializes the whole map with an explicit generic type so Gson keeps the ProfileSettings
     * values, then republishes the active profile's settings.
     */
    public synchronized void saveProfileSettings() {
        Type mapType = new TypeToken<HashMap<String, ProfileSettings>>(){}.getType();
        final String profileSettingsJson = new Gson().toJson(profileSettings, mapType);
        ((PreferenceStore) preferences.get()).putString("com.pelmeza.client.PROFILE_SETTINGS", profileSettingsJson);
        postSettings();
    }

    /**
     * Loads the map on first use and keys the default profile as "". A missing entry is created as
     * new ProfileSettings(id, true) and put in the map, but it is stored only by the next
     * saveProfileSettings.
     */
    public synchronized ProfileSettings getActiveProfileSettings() {
        if (profileSettings == null) {
            loadProfileSettings();
        }

        String profileId = getActiveProfileId();
        if (profileId == null) {
            profileId = "";
        }

        ProfileSettings settings = (ProfileSettings) profileSettings.get(profileId);

        if (settings == null) {
            settings = new ProfileSettings(profileId, true);
            profileSettings.put(profileId, settings);
        }

        return settings;
    }

    /**
     * Delegates the metered check to the network checker with the application context.
     */
    boolean isMeteredNetwork() {
        return AnalyticsTracker.NetworkChecker.isMetered(appContext);
    }

    /**
     * Returns "" without an account. Converted outranks Premium, and Premium outranks Trial.
     * Example: one premium and one converted subscription give "Converted"; an empty subscription
     * list gives "Trial".
     */
    public String getSubscriptionType() {
        final Account account = getAccount();
        if (account == null) {
            return "";
        }

        String subscriptionType = "Trial";

        for (Subscription subscription : account.getSubscriptions()) {
            if (subscription.isPremium()) {
                subscriptionType = "Premium";
                break;
            }
        }

        for (Subscription subscription : account.getSubscriptions()) {
            if (subscription.getConverted()) {
                subscriptionType = "Converted";
                break;
            }
        }

        return subscriptionType;
    }

    public ApiV1 getApiV1() {
        return apiV1;
    }

    /**
     * Stored and returned as given by setSyncMode.
     */
    private volatile int syncMode;
    /**
     * A random id set by onReaderOpened and cleared by onReaderClosed.
     */
    private volatile String readerSessionId;

    public int getSyncMode() {
        return syncMode;
    }

    public void setSyncMode(int syncMode) {
        this.syncMode = syncMode;
    }

    public String getSessionKey() {
        return getAuthToken();
    }

    public String getSessionId() {
        return readerSessionId;
    }

    public String getProfileId() {
        return getActiveProfileId();
    }

    /**
     * Each opening gets a new random id. getSessionId returns null between onReaderClosed and the
     * next opening.
     */
    public void onReaderOpened() {
        readerSessionId = java.util.UUID.randomUUID().toString();
    }

    public void onReaderClosed() {
        readerSessionId = null;
    }

    /**
     * Delegates to the download requirements manager's PIN check.
     */
    public boolean isParentalLockEnabled() {
        return downloadRequirements.isPinProtected();
    }

    public boolean isParentalControlEnabled() {
        return isAgeRestrictedProfile();
    }

    /**
     * True as soon as any subscription of the loaded account is marked converted. It is false
     * without an account.
     */
    public boolean hasConvertedSubscription() {
        final Account account = getAccount();
        if (account == null) {
            return false;
        }

        for (Subscription subscription : account.getSubscriptions()) {
            if (subscription.getConverted()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Adds default settings for each profile id that has none and drops entries for ids that are
     * no longer present, always keeping the "" entry. Example: profiles with ids null and "p2"
     * against a map with keys "" and "p1" add "p2", remove "p1" and keep "". The result is then
     * saved. With no profiles it returns before saving.
     */
    public synchronized void reconcileProfileSettings() {
        if (profileSettings == null) {
            profileSettings = new HashMap<>();
        }
        if (profiles == null) {
            return;
        }

        Set seenIds = new HashSet();
        for (Profile profile : (List<Profile>)profiles) {
            String profileId = profile.getId();
            if (profileId == null) {
                profileId = "";
            }

            seenIds.add(profileId);
            if (!profileSettings.containsKey(profileId)) {
                profileSettings.put(profileId, new ProfileSettings(profileId, true));
            }
        }

        // Uses the iterator so entries can be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, ProfileSettings>> pit = profileSettings.entrySet().iterator();
        while (pit.hasNext()) {
            Map.Entry<String, ProfileSettings> entry = pit.next();
            if (!entry.getKey().isEmpty() && !seenIds.contains(entry.getKey())) {
                pit.remove();
            }
        }

        saveProfileSettings();
    }

    public ApiV2 getApiV2() {
        return (ApiV2)apiV2.get();
    }

    /**
     * False when no active profile resolves.
     */
    public boolean isAgeRestrictedProfile() {
        final Profile profile = getActiveProfile();
        if (profile != null) {
            return profile.isAgeRestricted();
        }

        return false;
    }

    /**
     * Replaces the subscriptions on the loaded account and writes the account back to the
     * database.
     */
    public void setSubscriptions(List<Subscription> subscriptions) {
        final Account account = getAccount();
        account.setSubscriptions(subscriptions);
        getDatabase().setAccount(account);
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * True when the resolved active profile has a null id. getActiveProfile returns such a profile
     * when the holder is null or empty.
     */
    public boolean isDefaultProfileActive() {
        final Profile profile = getActiveProfile();
        if (profile != null && profile.getId() == null) {
            return true;
        }

        return false;
    }

    /**
     * Refreshes the modification time of the issue's file under the reader's selected path when
     * that file exists. Any exception is printed and swallowed.
     */
    public void touchDownloadFile(String issueId) {
        try {
            File file = new File(reader.getSelectedPath() + File.separator + issueId);
            if (file.exists()) {
                if (!file.setLastModified(System.currentTimeMillis())) {
                    file.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAuthToken() {
        return authTokenRepository.getToken();
    }

    public boolean isLargeScreen() {
        return largeScreen;
    }

    /**
     * Posts to the main thread, so it can be called from background work such as the profile
     * switch task.
     */
    public void scheduleNewsRefresh(boolean noCache) {
        postToMain(() -> startNewsService(noCache));
    }

    /**
     * Throws AssertionError only for a null token. An empty token passes, unlike in hasAuthToken.
     */
    public String requireAuthToken() {
        final String authToken = getAuthToken();
        if (authToken == null) {
            throw new AssertionError("auth token is null :(");
        }
        return authToken;
    }

    /**
     * Treats both a null and an empty token as absent.
     */
    public boolean hasAuthToken() {
        return !TextUtils.isEmpty(getAuthToken());
    }

    /**
     * Passes the retry count and report on to the subscription manager.
     */
    public void subscribeForUpdates(int tries, ReaderErrorReport report) {
        subscriptionManager.updateSubscriptionsAndShowIAPDialogIfNeeded(tries, report);
    }

    /**
     * Same as requireAuthToken, but reports the error before throwing it.
     */
    public String requireAuthTokenStrict() {
        final String authToken = getAuthToken();
        if (authToken == null) {
            AssertionError e = new AssertionError("auth token is null :(");
            ErrorReporter.reportError(e);
            throw e;
        }
        return authToken;
    }

    /**
     * The updater decides whether enough time has passed since the last update.
     */
    public void refreshSubscriptions() {
        subscriptionsUpdater.updateSubscriptionsIfEnoughTimePassed();
    }

    /**
     * Uses integer division. Example: 9000 ms over 4 downloads gives 2250. It gives 0 before any
     * sample.
     */
    public long getAverageDuration() {
        if (durationSamples > 0) {
            return totalDuration / durationSamples;
        }
        return 0;
    }

    /**
     * True if any subscription of the loaded account will have a trial. It is false without an
     * account.
     */
    public boolean hasTrialSubscription() {
        final Account account = getAccount();
        if (account == null) {
            return false;
        }

        for (Subscription subscription : account.getSubscriptions()) {
            if (subscription.willHaveTrial()) {
                return true;
            }
        }

        return false;
    }

    public BlacklistRepository getBlacklistRepository() {
        return (BlacklistRepository) blacklistRepository.get();
    }

    /**
     * True if any subscription of the loaded account is active. It is false without an account.
     */
    public boolean hasActiveSubscription() {
        final Account account = getAccount();
        if (account == null) {
            return false;
        }

        for (Subscription subscription : account.getSubscriptions()) {
            if (subscription.isActive()) {
                return true;
            }
        }

        return false;
    }

    /**
     * True if any subscription of the loaded account is premium. It is false without an account.
     */
    public boolean hasPremiumSubscription() {
        final Account account = getAccount();
        if (account == null) {
            return false;
        }

        for (Subscription subscription : account.getSubscriptions()) {
            if (subscription.isPremium()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Defaults to 0 when the block value was never written.
     */
    public int getBlockCloud() {
        return ((PreferenceStore) preferences.get()).getInt("com.pelmeza.client.BLOCK_CLOUD", 0);
    }

    /**
     * Returns 1800 only when high resolution is explicitly on. A null or false mode gives 1280.
     */
    public int getPageImageHeight() {
        if (Boolean.TRUE.equals(isHighResMode())) {
            return 1800;
        } else {
            return 1280;
        }
    }

    /**
     * Scans the whole download queue from the database. A null id is never reported as queued.
     */
    public boolean isIssueQueued(String issueId) {
        for (Issue issue : ((DatabaseHelper) databaseHelper.get()).getDownloadQueue()) {
            if (issueId != null && issueId.equals(issue.mIssueId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Upper-cased with a fixed locale so the result does not depend on device language. It returns
     * "" when no environment is stored.
     */
    public String getEnv() {
        return ((PreferenceStore) preferences.get()).getString("env", "").toUpperCase(Locale.US);
    }

    /**
     * Fills the mode from preferences only when it is unset and the key exists, so the result can
     * be null. The texture size is re-read on every call.
     */
    public Boolean isHighResMode() {
        if (highResMode == null && ((PreferenceStore) preferences.get()).contains("reader_highresMode")) {
            highResMode = ((PreferenceStore) preferences.get()).getBoolean("reader_highresMode", false);
        }
        if (((PreferenceStore) preferences.get()).contains("reader_textureSize")) {
            textureSize = ((PreferenceStore) preferences.get()).getInt("reader_textureSize", 0);
        }
        return highResMode;
    }

    /**
     * Uses the same size and format rules as getPageImageTemplate with page 1 fixed, so it equals
     * that template formatted with 1.
     */
    public String getCoverImageName() {
        if (isLayoutSizeAtLeastXLarge(appContext.getResources())) {
            if (largeScreen) {
                if (((PreferenceStore) preferences.get()).isWebpEnabled()) {
                    return "432-0001.webp";
                } else {
                    return "432-0001.jpg";
                }
            } else {
                if (((PreferenceStore) preferences.get()).isWebpEnabled()) {
                    return "216-0001.webp";
                } else {
                    return "216-0001.jpg";
                }
            }
        } else {
            if (largeScreen) {
                if (((PreferenceStore) preferences.get()).isWebpEnabled()) {
                    return "320-0001.webp";
                } else {
                    return "320-0001.jpg";
                }
            } else {
                if (((PreferenceStore) preferences.get()).isWebpEnabled()) {
                    return "160-0001.webp";
                } else {
                    return "160-0001.jpg";
                }
            }
        }
    }

    public DatabaseHelper getDatabase() {
        return (DatabaseHelper) databaseHelper.get();
    }

    /**
     * Clears the signed-in state through AppUtils.logout and turns off the logged-out interceptor
     * first. The config is fetched only while the application is initializing. Both the success
     * and failure callbacks end in the logged-out dialog, and only a successful response stores
     * the new config.
     */
    public void refreshUnauthorizedConfig(final Activity activity) {
        AppUtils.logout((PreferenceStore) preferences.get(), authTokenRepository, this, (StatisticsManager) statisticsManager.get());
        apiProvider.disableLoggedOutInterceptor();
        if (PelmezaApplication.isInitializing()) {
            apiV1.getApi().getConfig().enqueue(new Callback<UnauthorizedConfig>() {
                @Override
                public void onFailure(Call<UnauthorizedConfig> call, Throwable err) {
                    showLoggedOutDialog(activity);
                }

                @Override
                public void onResponse(Call<UnauthorizedConfig> call, Response<UnauthorizedConfig> response) {
                    final PelmezaClient client = PelmezaClient.requireInstance();
                    if (response.isSuccessful()) {
                        client.setUnauthorizedConfig(response.body());
                    }
                    showLoggedOutDialog(activity);
                }
            });
        }
    }

    public PreferenceStore getPreferences() {
        return (PreferenceStore) preferences.get();
    }

    /**
     * May create and persist a device id if none exists yet, through getDeviceIdValue.
     */
    public UnsignedLong computeDeviceIdHash(String value) {
        return computeIdHash(value, getDeviceIdValue());
    }

    public String getCountryCode() {
        return getLocale().getCountry().toUpperCase(Locale.US);
    }

    int getDensityDpi() {
        return appContext.getResources().getDisplayMetrics().densityDpi;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Resolution order: the value in memory, then the stored "deviceId", then one derived from the
     * Android id, then a random UUID. A derived or random id is persisted, so later calls return
     * the same value.
     */
    public LiveData getDeviceIdLive() {
        final String value = (String) deviceIdLive.getValue();
        if (!TextUtils.isEmpty(value)) {
            return deviceIdLive;
        }

        final String deviceId = ((PreferenceStore) preferences.get()).getString("deviceId", "");
        if (deviceId.isEmpty()) {
            String androidId = readAndroidId();

            if (androidId == null || androidId.isEmpty()) {
                storeDeviceId(newDeviceId());
            } else {
                // Both halves of the UUID are the Android id's 32-bit hash widened to long.
                // Example: a hash of 1 gives "00000000-0000-0001-0000-000000000001".
                storeDeviceId(new UUID(androidId.hashCode(), androidId.hashCode()).toString());
            }
        } else {
            deviceIdLive.setValue(deviceId);
        }

        return deviceIdLive;
    }

    /**
     * Clears the database profile data, the in-memory profiles and the account, resets both block
     * values to 1, queues a news refresh and emits LogoutEvent before restarting the main screen.
     */
    public void logout(final Activity activity, boolean noCache) {
        getDatabase().nukeProfile();
        clearProfiles();
        setAccount(null);
        setBlockCloud(1);
        setBlockCloudNews(1);
        scheduleNewsRefresh(noCache);
        eventRelay.emit(new LogoutEvent());
        final Intent intent = new Intent(activity, MainPagerActivity.class);
        // The clear-task flags drop the existing back stack, so the main screen starts fresh with
        // the "logout" extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("logout", true);
        activity.startActivity(intent);
    }

    /**
     * Hashes the value together with the identifier stripped to letters and digits.
     * The result keeps only the lower 63 bits, so it is never negative.
     */
    public UnsignedLong computeIdHash(String value, String identifier) {
        com.google.common.hash.Hasher hasher = com.google.common.hash.Hashing.sha256().newHasher();
        Charset charset = com.google.common.base.Charsets.UTF_8;
        // padToLong reads the first eight bytes of the digest. Non-alphanumerics are removed from
        // the identifier only, so "ab-12_C" contributes "ab12C".
        return UnsignedLong.valueOf(hasher.putString(value, charset)
                .putString(identifier.replaceAll("[^A-Za-z0-9]", ""), charset)
                .hash()
                .padToLong() & 0x7fffffffffffffffL);
    }

    /**
     * Adds the sample to the running totals and refreshes the issue file's modification time.
     */
    void recordDownloadTime(Issue issue, long durationMs) {
        totalDuration += durationMs;
        durationSamples++;

        touchDownloadFile(issue.mIssueId);
    }

    /**
     * May create the device id as a side effect of getDeviceIdLive.
     */
    public String getDeviceIdValue() {
        return (String) getDeviceIdLive().getValue();
    }

    /**
     * From Android N on, the first locale of the configuration's list is used.
     */
    public Locale getLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return appContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            return appContext.getResources().getConfiguration().locale;
        }
    }

    public StatisticsManager getStatisticsManager() {
        return (StatisticsManager) statisticsManager.get();
    }

    public DownloadManager getDownloadManager() {
        return (DownloadManager)downloadManager.get();
    }

    /**
     * Same load order as in initDisplayMetrics, followed by scheduling the periodic cloud worker.
     * It runs regardless of whether a token exists.
     */
    public void refreshAll() {
        loadActiveProfileId();
        loadProfileSettings();
        loadProfiles();
        reconcileProfileSettings();
        startCloudWorker();
    }

    public DownloadRequirementsManager getDownloadRequirements() {
        return downloadRequirements;
    }

    /**
     * Passes false, so a changed list can lead to AccountRequiredEvent but never to an automatic
     * switch.
     */
    public void setProfileList(ProfileList profileList) {
        applyProfileList(profileList, false);
    }

    /**
     * Hashes the value together with the loaded account's email as the identifier. It needs a
     * loaded account.
     */
    UnsignedLong computeEmailHash(String email) {
        return computeIdHash(email, getAccount().getEmail());
    }

    /**
     * Null lists are ignored. The PIN is mirrored into preferences, with a null PIN removing the
     * key. Profiles are stored only when they differ from the current list.
     */
    public void applyProfileList(ProfileList profileList, Boolean logoutIfNeeded) {
        if (profileList == null) {
            return;
        }

        if (profileList.pin == null) {
            if (((PreferenceStore) preferences.get()).contains("pelmeza.profiles.pin")) {
                ((PreferenceStore) preferences.get()).remove("pelmeza.profiles.pin");
            }
        } else {
            ((PreferenceStore) preferences.get()).putString("pelmeza.profiles.pin", profileList.pin);
        }

        if (!sameProfiles(profileList.profiles)) {
            storeProfiles(profileList.profiles, logoutIfNeeded);
            // Settings are reconciled here only while the application is initializing. Otherwise
            // refreshAll or initDisplayMetrics performs that step.
            if (PelmezaApplication.isInitializing()) {
                reconcileProfileSettings();
            }
        }
    }

    public FavoritesRepository getFavoritesRepository() {
        return (FavoritesRepository)favoritesRepository.get();
    }

    /**
     * Synchronized because it shares the local format with formatLocalTimestamp.
     */
    public synchronized Date parseLocalDate(String localDate) throws ParseException {
        return localDateFormat.parse(localDate);
    }

    public GeometryDataRepository getGeometryDataRepository() {
        return (GeometryDataRepository)geometryDataRepository.get();
    }

    /**
     * Returns false for any result other than SUCCESS, whether or not the error is resolvable.
     */
    public boolean checkPlayServices() {
        final int playResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext);

        if (playResult != ConnectionResult.SUCCESS) {
            GoogleApiAvailability.getInstance().isUserResolvableError(playResult);
            return false;
        }

        return true;
    }

    /**
     * Synchronized because it shares the UTC format. It throws ParseException for text that does
     * not fit the pattern.
     */
    public synchronized long parseUtcTimestamp(String utcDate) throws ParseException {
        return utcDateFormat.parse(utcDate).getTime();
    }

    /**
     * Runs ContentFetchTask on the thread pool so that several fetches can proceed in parallel.
     */
    public void fetchContent(Issue issue) {
        new ContentFetchTask(getApiV2()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Issue[]{issue});
    }

    public HttpClientProvider getApiProvider() {
        return apiProvider;
    }

    /**
     * Replaces the stored and published device id with a new random UUID and logs the button
     * press.
     */
    public void resetDeviceId() {
        storeDeviceId(newDeviceId());
        SendGA.INSTANCE.sendButtonPress("changeDeviceId");
    }

    /**
     * Only digits are compared. Example: a remote "2.15.0" becomes 2150 and a local "2.14.0"
     * becomes 2140, so AppUpdateEvent is emitted. Equal or newer local versions emit nothing, and
     * a missing package entry is printed.
     */
    public void checkAppVersion(VersionsHolder holder) {
        Versions versions = holder.versions;
        if (versions != null
            && versions.androidAppVersion != null) {
            final String remoteVersion = versions.androidAppVersion.replaceAll("[^0-9]", "");
            try {
                String localVersion = appContext.getPackageManager().getPackageInfo(
                    appContext.getPackageName(),
                    0
                ).versionName;

                localVersion = localVersion.length() > 8 ? localVersion.substring(0, 7) : localVersion;
                if (Integer.parseInt(localVersion.replaceAll("[^0-9]", "")) < Integer.parseInt(remoteVersion)) {
                    eventRelay.emit(new AppUpdateEvent());
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelDownloads() {
        WorkManager.getInstance(appContext).cancelUniqueWork("downloader");
    }

    /**
     * Requests a temporary login token and passes the resulting URL and parameters
     * to the callback, or a login page URL when no token could be obtained.
     */
    public void requestWebLoginToken(String source, boolean payment,
                                     String targetPlan, WebLoginCallback callback) {
        final Account account = getAccount();
        final String environment = getEnv();

        // Without an account or a stored environment, no request is made and onError is the only
        // callback.
        if (account == null || TextUtils.isEmpty(environment)) {
            callback.onError();
            return;
        }

        try {
            // A test account selects a different host pattern, and payment selects the payment
            // path instead of the login path. The environment fills the %s slot later.
            final String urlTemplate = (AppUtils.isTestAccount()
                ? "https://%s.on.staging.example"
                : "https://%s.reader.example")
                + (payment ? "/payment/app_details" : "/accounts/app_login");

            final String emailHash = EmailHasher.hash(account.getEmail());
            getApiV2().requireApi().getTempTokenCall(requireAuthToken()).enqueue(new Callback<TempTokenResponse>() {
                @Override
                public void onResponse(Call<TempTokenResponse> call, Response<TempTokenResponse> response) {
                    final TempTokenResponse body = response.body();

                    if (response.isSuccessful() && body != null && body.token != null) {
                        // Example: a source of "menu" gives
                        // "?utm_campaign=inapp&utm_medium=android&utm_source=menu". A null source
                        // gives no query.
                        String query =  source == null
                            ? ""
                            : "?" + String.format(Locale.US, "utm_campaign=inapp&utm_medium=android&utm_source=%s", source);
                        String url = String.format(Locale.US, urlTemplate, environment) + query;
                        // A blank target plan asks for the products list; otherwise the plan is
                        // passed as the target.
                        String token = Strings.isNullOrEmpty(targetPlan)
                            ? "products=true"
                            : "target=" + targetPlan;
                        String params = String.format(Locale.US, "email=%s&token=%s&%s",
                            emailHash,
                            body.token,
                            token);

                        callback.onSuccess(url, params);
                    } else {
                        openLoginPage();
                    }
                }

                @Override
                public void onFailure(Call<TempTokenResponse> call, Throwable error) {
                    openLoginPage();
                }

                // Shared by the failure callback and by unsuccessful or empty responses. The
                // source is appended as it is, even when it is null.
                private void openLoginPage() {
                    final String loginUrl = "https://" + environment + ".reader.example/accounts/login"
                            + "?products=true"
                            + "&email=" + emailHash
                            + "&utm_campaign=inapp"
                            + "&utm_medium=android"
                            + "&utm_source=" + source;

                    callback.onFallbackUrl(loginUrl);
                }
            });
        } catch (Exception e) {
            // Exceptions raised while building or enqueueing the request are reported, and no
            // callback is invoked in that case.
            new MonitoringException(e).report();
        }
    }

    /**
     * onSuccess gets the page address and the parameters, onFallbackUrl gets a complete login
     * address, and onError means no request was made.
     */
    public interface WebLoginCallback {
        void onSuccess(String url, String authParams);
        void onFallbackUrl(String url);
        void onError();
    }

    /**
     * Runs the task later on the main looper, even when the caller is already on the main thread.
     */
    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public com.launchdarkly.sdk.android.LDClient getLaunchDarklyClient() {
        return launchDarklyClient;
    }

    /**
     * Null issues are ignored. The event flags differ from those of markDownloading and
     * markDownloadComplete.
     */
    void markDownloadRequested(Issue issue) {
        if (issue == null) {
            return;
        }
        eventRelay.emit(new IssueDownloadEvent(issue, false, true));
    }

    /**
     * Same result as getEnv.
     */
    public String getEnvUpper() {
        return ((PreferenceStore) preferences.get()).getString("env", "").toUpperCase(Locale.US);
    }

    /**
     * A parse failure is reported and replaced by an empty map, so the settings start over rather
     * than staying null. The active profile's settings are posted afterwards.
     */
    public synchronized void loadProfileSettings() {
        final String profileSettingsStr = ((PreferenceStore) preferences.get()).getString("com.pelmeza.client.PROFILE_SETTINGS", null);
        HashMap map = null;

        if (profileSettingsStr != null) {
            try {
                Type mapType = new TypeToken<HashMap<String, ProfileSettings>>(){}.getType();
                map = (HashMap) GsonProvider.INSTANCE.getGson().fromJson(profileSettingsStr, mapType);
            } catch (Exception ex) {
                new MonitoringException("device-local profile settings could not be restored", ex).report();
            }
        }

        profileSettings = map == null ? new HashMap() : map;
        postSettings();
    }

    /**
     * Clears the downloading flag and emits IssueUpdateEvent. Null issues are ignored.
     */
    public void notifyIssueDeleted(Issue issue) {
        if (issue == null) {
            return;
        }
        issue.setDownloading(false);
        eventRelay.emit(new IssueUpdateEvent(issue));
    }

    /**
     * Clears the downloading flag before emitting IssueDownloadEvent. Null issues are ignored.
     */
    void markDownloadComplete(Issue issue) {
        if (issue == null) {
            return;
        }
        issue.setDownloading(false);
        eventRelay.emit(new IssueDownloadEvent(issue, true, false));
    }

    /**
     * Reads the same BLOCK_CLOUD key as getBlockCloud, with the same default of 0.
     */
    public int getBlockCloudValue() {
        return ((PreferenceStore) preferences.get()).getInt("com.pelmeza.client.BLOCK_CLOUD", 0);
    }

    /**
     * Without stored JSON nothing changes. Otherwise the list goes through setProfiles, which
     * emits ProfilesChangedEvent and may emit AccountRequiredEvent.
     */
    public synchronized void loadProfiles() {
        String profileChunk = ((PreferenceStore) preferences.get()).getString("com.pelmeza.client.PROFILE_CHUNK", null);

        if (profileChunk != null){
            ArrayList previousProfiles = new Gson().fromJson(profileChunk, new TypeToken<ArrayList<Profile>>(){}.getType());
            setProfiles(previousProfiles);
        }
    }

    /**
     * Null issues are ignored. The event carries navigation type 3 with the issue.
     */
    public void postIssueEvent(Issue issue) {
        if (issue == null) {
            return;
        }
        eventRelay.emit(new NavigationEvent(3, issue));
    }

    /**
     * Returns the tasks it started, which is an empty list when the issue has no id. The page
     * download is added only when download is requested and no page is on disk yet.
     */
    public ArrayList startIssueTasks(Issue issue, boolean download) {
        String issueId = issue.mIssueId;
        final ArrayList tasks = new ArrayList();

        if (issue.mIssueId != null) {
            ((StatisticsManager) statisticsManager.get()).updateIssueOnDiskEvent(issue.mIssueId);
            tasks.add(new IssueFetchTask(issue).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{issue.mIssueId}));

            if (issue.getDownloadedPages() == 0 && download) {
                tasks.addAll(downloadRequirements.downloadIssue(issue, false));
            }
        }

        return tasks;
    }

    /**
     * With a non-empty holder, returns the profile with the same non-null id. With a null or empty
     * holder, returns the first profile whose id is null. It returns null when no profiles are
     * loaded or none match.
     */
    public Profile getActiveProfile() {
        if (profiles != null && !profiles.isEmpty()) {
            for (Profile profile : (List<Profile>)profiles) {
                if (activeProfileHolder.getValue() != null && !activeProfileHolder.getValue().isEmpty()) {
                    if (profile.getId() != null && activeProfileHolder.getValue().equals(profile.getId())) {
                        return profile;
                    }
                } else {
                    if (profile.getId() == null) {
                        return profile;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Removes the issue from the database queue, then clears its downloading flag and notifies
     * listeners.
     */
    public void removeDownload(Issue issue) {
        ((DatabaseHelper) databaseHelper.get()).removeFromDownloadQueue(issue.mIssueId);
        markDownloadComplete(issue);
    }

    public List<Profile> getProfiles() {
        return profiles;
    }

    public void clearDownloadQueue2() {
        ((DatabaseHelper) databaseHelper.get()).clearDownloadQueue();
    }

    public ShareLinkParser getMemoryCache() {
        return memoryCache;
    }

    /**
     * Cellular permission allows any connection; otherwise the job waits for an unmetered network.
     * REPLACE swaps any pending "downloader" job for this one, and cancelDownloads cancels it by
     * the same name.
     */
    public void scheduleDownloads() {
        final NetworkType network = requireInstance().isCellularDataAllowed()
                ? NetworkType.CONNECTED
                : NetworkType.UNMETERED;

        final Constraints constraints = new Constraints.Builder()
            .setRequiredNetworkType(network)
            .build();

        final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DownloadIssuesWorker.class)
            .setConstraints(constraints)
            .build();

        WorkManager.getInstance(appContext).enqueueUniqueWork(
            "downloader",
            ExistingWorkPolicy.REPLACE,
            workRequest
        );
    }

    /**
     * Clears only memory. The stored profile JSON and the "activeProfile" preference remain, so
     * loadActiveProfileId and loadProfiles can restore them.
     */
    public void clearProfiles() {
        profiles = null;
        activeProfileHolder.setValue(null);
    }

    public StorageManager getReaderSession() {
        return reader;
    }

    /** Asks the shown lists of the given type (2: publications) to reload. */
    public void reloadData(int type) {
        // Goes through the default EventBus rather than the event relay used elsewhere in this
        // class.
        EventBus.getDefault().post(new IssueUpdatedEvent(type));
    }

    /** Tells the shown lists that this issue changed. */
    public void updateIssue(Issue issue) {
        // Type 0 with the issue marks a change to a single issue, not a list reload.
        EventBus.getDefault().post(new IssueUpdatedEvent(0, issue));
    }

    /** The id bookmarks, crosswords and hidden publications are stored under: the active profile. */
    public String getUserId() {
        return getActiveProfileId();
    }

    public Issue findIssueById(String issueId) {
        return getDatabase().findIssueById(issueId);
    }

    public boolean hasGoogleAccount() {
        // True when the device has at least one account of the Google type.
        return android.accounts.AccountManager.get(appContext).getAccountsByType("com.google").length > 0;
    }

    /** Takes the issue out of the download queue; notify tells the shown lists. */
    public void cancelDownload(Issue issue, boolean notify) {
        // The database removal and the download event always happen; notify only adds the EventBus
        // update.
        removeDownload(issue);
        if (notify) {
            updateIssue(issue);
        }
    }

    public DownloadRequirementsManager getDownloadRequirementsManager() {
        return getDownloadRequirements();
    }

    public FavoritesRepository getFavouriteStore() {
        return getFavoritesRepository();
    }

    /** The thumbnail size asked of the back end: the one of the page image names (e.g. "320"). */
    public String getThumbResolution() {
        return getImageFilePattern();
    }

    /** Saved articles are kept in the database. */
    public DatabaseHelper getArticleStore() {
        return getDatabase();
    }

    /** Audio listening progress is kept in the database. */
    public DatabaseHelper getAudioStore() {
        return getDatabase();
    }

    /** Tells the listeners that the bookmark was deleted (its row is already gone). */
    public void removeBookmark(Bookmark bookmark) {
        eventRelay.emit(new BookmarkEvent(6, bookmark));
    }

    public List<Subscription> getSubscriptions() {
        // Reads the cached account directly without loading it from the database, so it returns an
        // empty list until the account has been loaded or set.
        return account == null ? new ArrayList<>() : account.getSubscriptions();
    }

    private static PagingManager pagingManager;

    /**
     * Created on first use. Synchronization keeps concurrent callers from creating two instances.
     */
    public static synchronized PagingManager getPagingManager() {
        if (pagingManager == null) {
            pagingManager = new PagingManager();
        }
        return pagingManager;
    }

    public static boolean isCompactWidth(Resources resources) {
        // Widths below 600 dp count as compact.
        return resources.getConfiguration().screenWidthDp < 600;
    }

    public static boolean isLargeScreen(Resources resources) {
        return isLayoutSizeAtLeastXLarge(resources);
    }

    /**
     * Binds the session first, then matches the profile id the same way as getActiveProfile: "" or
     * null selects the profile whose id is null. The new id is persisted at once, and the heavier
     * per-profile data change runs in a background task.
     */
    public synchronized void switchProfile(String profileId) {
        ((BrazeOnboardingManager) secureStorage.get()).bindBrazeSession(profileId);
        if (profileId == null) {
            profileId = "";
        }
        // An unset holder becomes "", so the previous id passed to changeProfile is not null.
        if (activeProfileHolder.getValue() == null) {
            activeProfileHolder.setValue("");
        }

        int size = profiles.size();
        Profile profile = null;
        for (int i = 0; i < size; i++) {
            profile = (Profile) profiles.get(i);
            if (profileId.isEmpty()
                    ? profile.getId() == null
                    : profile.getId() != null && profileId.equals(profile.getId())) {
                break;
            }
        }

        if (profile != null) {
            // Captured before the holder changes, so the database can move from the old profile to
            // the new one.
            final String previousProfileId = activeProfileHolder.getValue();
            eventRelay.emit(new ProfileSwitchingEvent());
            // A profile with a null id is stored as "", keeping the holder non-null after a
            // switch.
            activeProfileHolder.setValue(profile.getId());
            if (activeProfileHolder.getValue() == null) {
                activeProfileHolder.setValue("");
            }
            activeProfileHolder.getValue();
            ((PreferenceStore) preferences.get()).putString("activeProfile", activeProfileHolder.getValue());

            final Profile switchedProfile = profile;
            AsyncTask task = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    ((BlacklistRepository) blacklistRepository.get()).clear();
                    ((FavoritesRepository) favoritesRepository.get()).clear();
                    ((DatabaseHelper) databaseHelper.get()).changeProfile(previousProfileId, activeProfileHolder.getValue());
                    CloudWorker.Companion.resetUpdateTimestamps((PreferenceStore) preferences.get());
                    setBlockCloud(1);
                    setBlockCloudNews(1);
                    // The blacklist timestamp is written only after a successful download. A
                    // failure is reported and the switch still completes.
                    try {
                        ((BlacklistRepository) blacklistRepository.get()).forceDownloadBlacklistBlocking();
                        ((PreferenceStore) preferences.get())
                                .putLong(CloudWorker.UpdateType.BLACKLIST.getTag(), System.currentTimeMillis());
                    } catch (Exception e) {
                        ErrorReporter.reportError(
                                new MonitoringException("failed to download blacklist while switching profiles", e));
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    // Runs on the main thread after the background work, so listeners receive
                    // ProfileSwitchedEvent only once the data has been switched.
                    CloudWorker.Companion.startOneTimeWork(appContext, true);
                    scheduleNewsRefresh(true);
                    eventRelay.emit(new ProfileSwitchedEvent(switchedProfile));
                }
            };

            // Cloud sync stays blocked until the profile switch has finished in the background.
            setBlockCloud(3);
            setBlockCloudNews(3);
            // The task runs on AsyncTask's default serial executor.
            task.execute(new Void[]{null});
        }
    }

    /**
     * Fetches the content record for one issue and hands it to downloadContent, which queues the
     * download.
     */
    static class ContentFetchTask extends AsyncTask {

        private final ApiV2 apiV2;

        ContentFetchTask(ApiV2 apiV2) {
            this.apiV2 = apiV2;
        }

        protected Void fetchInBackground(Issue[] issues) {
            final Issue issue = issues[0];
            final PelmezaClient client = requireInstance();

            // Issues already in the download queue are skipped, so repeated requests do not queue
            // them twice.
            if (client.isIssueQueued(issue.mIssueId)) {
                return null;
            }

            try {
                final String authToken = client.requireAuthToken();
                final String env = client.getEnv();
                Response<Content> response = apiV2.requireApi().getContent(authToken, issue.mIssueId, env).execute();
                final Content content = (Content) response.body();
                // The issue's image address is copied onto the content before queueing, because
                // the download task is given only the content.
                if (response.isSuccessful() && content != null) {
                    content.imageurl = issue.mImageURL;
                    client.downloadContent(content);
                }
            } catch (IOException ex) {
                // IGNORE
            } catch (Exception ex) {
                new MonitoringException(ex).report();
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchInBackground((Issue[]) params);
        }
    }

    /**
     * Loads the issue for the given content, adds it to the download queue and
     * schedules the downloader.
     */
    private class QueueDownloadTask extends IssueDownloadTask {
        /**
         * Order: emit the navigation event, add the issue to the database queue, flag it as
         * downloading, record statistics, then schedule the worker so that it finds the queued
         * issue.
         */
        protected void onIssueLoaded(Issue issue) {
            postIssueEvent(issue);
            final String issueId = issue.mIssueId;

            ((DatabaseHelper) databaseHelper.get()).addToDownloadQueue(issue.mIssueId);
            markDownloading(issue);
            ((StatisticsManager) statisticsManager.get()).addDownloadEvent(issue.mIssueId);
            ((StatisticsManager) statisticsManager.get()).addIssueOnDiskEvent(issue.mIssueId);

            scheduleDownloads();
        }

        @Override
        protected void onPostExecute(Issue result) {
            onIssueLoaded(result);
        }
    }

    /**
     * The next getActiveProfileSettings call reloads the map from preferences.
     */
    public synchronized void clearProfileSettings() {
        profileSettings = null;
    }

    /**
     * Runs on the thread pool. When the task finishes, onIssueLoaded queues the loaded issue.
     */
    public void downloadContent(Content content) {
        new QueueDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Content[]{content});
    }

    /**
     * Writes the account to the database as well, including a null account on logout.
     */
    public void setAccount(Account newAccount) {
        account = newAccount;
        getDatabase().setAccount(account);
    }

    /**
     * Stops the periodic work scheduled by startCloudWorker.
     */
    public void cleanupCloudWorker() {
        CloudWorker.Companion.stopPeriodicWork(appContext);
    }

}
