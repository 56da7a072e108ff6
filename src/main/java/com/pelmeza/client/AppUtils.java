/*
 * Static helpers used across the client: screen and device measurement, keyboard and dialog
 * handling, activity and fragment lifecycle checks, logout cleanup, package metadata lookups and
 * small string and number conversions. The screen, preference and installer helpers depend on the
 * PelmezaClient singleton and its application context. The only mutable state here is the
 * in-memory log text built by appendLog. showPinCodeThenSettings hands a WebLinkListener to the
 * client's web login request, and buildDeviceInfo combines getScreenDiagonalInches and
 * getInstallerPackage into one report string.
 */
package com.pelmeza.client;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import analytics.AnalyticsInitializer;
import helpers.EmailHasher;
import preferences.PreferenceStore;
import app.resources.StringIds;

import com.appsflyer.AppsFlyerLib;
import com.google.common.collect.ContiguousSet;
import com.google.common.collect.DiscreteDomain;
import com.google.common.collect.Range;
import com.pelmeza.client.launchdarkly.LDClientUtilsKt;
import com.pelmeza.client.profile.pincode.PinCodeDialogHelper;
import com.pelmeza.client.purchase.PurchaseManager;
import com.pelmeza.client.utils.ErrorReporter;
import com.pelmeza.client.utils.SendGA;
import com.pelmeza.di.eventflow.EventRelay;
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.Unit;

/**
 * Declared abstract so it cannot be instantiated; every member is static.
 */
public abstract class AppUtils {

    /**
     * Grows by one line per appendLog call and is never trimmed; getLog returns the whole text.
     */
    private static String log = "";

    /**
     * Locale that getLocalizedString forces, so its strings come from the en configuration
     * whatever the device language is.
     */
    public static final Locale defaultLocale = new Locale("en");

    static void ignore(String message) {}

    /**
     * The tag is not stored; only the message is appended, followed by a newline.
     */
    public static void appendLog(String tag, String message)     {
        log += message + "\n";
    }

    public static String getLog ()     {
        return log;
    }

    /**
     * On API 30 and above, returns the window bounds width minus the left and right display-cutout
     * insets, e.g. bounds 1080 with insets 0 and 80 gives 1000; older versions return the default
     * display's pixel width with no cutout adjustment.
     */
    public static int getScreenWidth () {
        int screenWidth = 0;
        WindowManager windowManager = (WindowManager) PelmezaClient.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsets windowInsets = windowManager.getCurrentWindowMetrics().getWindowInsets();
            Insets insets = windowInsets.getInsets(WindowInsets.Type.displayCutout());
            screenWidth = insets.left + insets.right;
            screenWidth = Math.abs(windowManager.getCurrentWindowMetrics().getBounds().width()) - screenWidth;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        }
        return screenWidth;
    }

    public static String getScreenDescription(Resources res) {
        // The mask keeps only the size bits of screenLayout; a value matching none of the four
        // cases stays UNKNOWN.
        int screenSize = res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        String screenSizeName = "UNKNOWN";
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSizeName = "LARGE";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSizeName = "NORMAL";
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSizeName = "SMALL";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenSizeName = "XLARGE";
                break;
        }

        String screenDensityName = "size: " + screenSizeName + " density: ";
        // The density must equal one of the listed constants exactly; any other dpi, such as 420,
        // falls to UNKNOWN.
        switch (PelmezaClient.getInstance().getDensityDpi()) {
            case DisplayMetrics.DENSITY_LOW:
                return screenDensityName + "LOW";
            case DisplayMetrics.DENSITY_MEDIUM:
                return screenDensityName + "MEDIUM";
            case DisplayMetrics.DENSITY_HIGH:
                return screenDensityName + "HIGH";
            case DisplayMetrics.DENSITY_XHIGH:
                return screenDensityName + "XHIGH";
            case DisplayMetrics.DENSITY_XXHIGH:
                return screenDensityName + "XXHIGH";
            case DisplayMetrics.DENSITY_XXXHIGH:
                return screenDensityName + "XXXHIGH";
            default:
                return screenDensityName + "UNKNOWN";
        }
    }


    /**
     * Builds a semicolon-separated KEY=value report and returns the result of EmailHasher.hash
     * applied to it, not the raw text.
     */
    public static String buildDeviceInfo (Context context)
    {
        final PelmezaClient client = PelmezaClient.getInstance();
        Boolean hRmode = client.isHighResMode();
        String brand = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        String resolution = client.getScreenWidth() + "x"+ client.getScreenHeight();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // -1 marks that no ActivityManager was available; otherwise the large-heap memory class is
        // reported.
        int memoryClass = (activityManager != null) ? activityManager.getLargeMemoryClass() : -1;
        String output = "SDK=" + android.os.Build.VERSION.SDK_INT;
        if (brand != null) {
            output += ";BRAND=" + brand;
        }
        if (model != null) {
            output += ";MODEL=" + model;
        }
        output += ";RESOLUTION=" + resolution;
        output += ";HEAP=" + memoryClass;
        output += ";TEXTURESIZE=" + client.textureSize;
        double screenDiagonalInches = getScreenDiagonalInches();
        // Locale.US keeps a dot as the decimal separator on every device, e.g. 5.51.
        output += ";SCREENDIAGONALSIZE="+String.format (java.util.Locale.US, "%.2f" , screenDiagonalInches);
        String screenCategory = "";
        // Above 9.4 is LARGE, above 6.9 up to 9.4 is MEDIUM, below 4.7 is VERYSMALL, and 4.7
        // through 6.9 inclusive is SMALL; e.g. 6.9 gives SMALL and 7.0 gives MEDIUM.
        if (screenDiagonalInches > 6.9) {
            if (screenDiagonalInches > 9.4) {
                screenCategory = "LARGE";
            } else {
                screenCategory = "MEDIUM";
            }
        } else if (screenDiagonalInches < 4.7) {
            screenCategory = "VERYSMALL";
        } else {
            screenCategory = "SMALL";
        }
        output += ";SCREENCATEGORY="+ screenCategory;
        // HIRESREADER is added only when the client reports a non-null mode.
        if (hRmode != null) {
            output += ";HIRESREADER=" + hRmode;
        }
        output += ";INSTALLERPACKAGE="+ getInstallerPackage();
        output = EmailHasher.hash(output);
        return output;
    }

    /**
     * Computes the diagonal two ways: physical from real pixel sizes over xdpi and ydpi, and
     * logical from pixels over densityDpi.
     */
    private static double getScreenDiagonalInches() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) PelmezaClient.getInstance()
                .getAppContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        double xInches = displayMetrics.widthPixels/displayMetrics.xdpi;
        double yInches = displayMetrics.heightPixels/displayMetrics.ydpi;
        double physicalDiagonal = Math.sqrt(Math.pow(xInches, 2) + Math.pow(yInches, 2));
        int densityDpi = displayMetrics.densityDpi;
        double xLogical = displayMetrics.widthPixels / (double)densityDpi;
        double yLogical = displayMetrics.heightPixels / (double)densityDpi;
        double logicalDiagonal = Math.sqrt(Math.pow(xLogical, 2) + Math.pow(yLogical, 2));
        double ratio = physicalDiagonal / logicalDiagonal;
        // When the two differ by more than 30 percent the smaller wins, otherwise the physical
        // one. Example: 1080x1920 at xdpi and ydpi 400 gives 2.7 by 4.8, about 5.51 inches;
        // densityDpi 480 gives 2.25 by 4.0, about 4.59; ratio 1.2 keeps 5.51. With xdpi and ydpi
        // at 160 the physical value is about 13.77, the ratio about 3, so 4.59 is returned.
        return (ratio < 0.7 || ratio > 1.3) ? Math.min(physicalDiagonal, logicalDiagonal) : physicalDiagonal;
    }

    public static String getThreadPoolStatus () {
        // Reports counts from AsyncTask's shared pool for logging; the cast assumes that executor
        // is a ThreadPoolExecutor.
        ThreadPoolExecutor threadPoolExecutor = ((ThreadPoolExecutor)AsyncTask.THREAD_POOL_EXECUTOR);
        return  " active:" + threadPoolExecutor.getActiveCount() +
                " corePoolSize:" + threadPoolExecutor.getCorePoolSize() +
                " poolSize:" + threadPoolExecutor.getPoolSize() +
                " queue-size:" + threadPoolExecutor.getQueue().size();
    }

    // Ray casting: toggles on every polygon edge crossed to the right of the point.
    public static boolean pointInPolygon(int pointCount, final float[] polyX, final float[] polyY, float x, float y) {
        boolean oddNodes = false;
        // j trails i by one vertex, so each pass tests edge (j, i), and the first pass covers the
        // closing edge from the last vertex back to the first.
        int j = pointCount - 1;
        for (int i = 0; i < pointCount; i++) {
            // The first test requires the edge to straddle the horizontal line through y, which
            // also excludes horizontal edges and so a zero divisor; the second checks that the
            // crossing lies right of x. For the square (0,0),(10,0),(10,10),(0,10) and point
            // (5,5), only the edge at x=10 counts, one toggle, so true. With pointCount 0 the loop
            // does not run and the result is false.
            if (((polyY[i] > y) != (polyY[j] > y))
                    && (x < (polyX[j] - polyX[i]) * (y - polyY[i])
                    / (polyY[j] - polyY[i]) + polyX[i])) {
                oddNodes = !oddNodes;
            }
            j = i;
        }
        return oddNodes;
    }

    public static void hideKeyboard(Context context, View view, int flags) {
        // A null context or view, or a service that is not an InputMethodManager, makes this a
        // no-op.
        if (context == null || view == null) {
            return;
        }
        Object service = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (service instanceof InputMethodManager) {
            ((InputMethodManager) service).hideSoftInputFromWindow(view.getWindowToken(), flags);
        }
    }

    public static void focusAndShowKeyboard(Context context, View view, int flags) {
        focusAndShowKeyboardImpl(context, view, null, flags);
    }

    public static void focusAndShowKeyboardScrolled(Context context, View view, ScrollView scrollView) {
        focusAndShowKeyboardImpl(context, view, scrollView, 0);
    }

    private static void focusAndShowKeyboardImpl(
            Context context, View view, ScrollView scrollView, int flags) {
        if (context == null || view == null) {
            return;
        }
        // Focus is requested at once, while showSoftInput and the optional scroll run in a frame
        // callback at least 50 ms later; Choreographer.getInstance needs a thread with a Looper,
        // normally the main thread.
        view.requestFocus();
        Choreographer.getInstance().postFrameCallbackDelayed(
                frameTimeNanos -> {
                    Object service = context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (service instanceof InputMethodManager) {
                        ((InputMethodManager) service).showSoftInput(view, flags);
                    }
                    if (scrollView != null) {
                        // The large offset scrolls toward the end of the content after the
                        // keyboard has been requested.
                        scrollView.smoothScrollBy(0, 10000);
                    }
                },
                50);
    }

    public static void showPinCodeThenSettings(
            Activity activity,
            FragmentManager fragmentManager,
            EventRelay eventRelay,
            boolean pinRestriction,
            boolean editAccount,
            boolean showTrialIfAvailable) {
        // A null target is passed when editAccount is true; otherwise the target is accounts/edit.
        String target = editAccount ? null : "accounts/edit";
        // The PIN is demanded only when the caller asks for it and the current profile is
        // age-restricted.
        boolean pinRequired = pinRestriction && PelmezaClient.getInstance().isAgeRestrictedProfile();
        PinCodeDialogHelper.INSTANCE.showPinCodeDialog(eventRelay,
                fragmentManager,
                pinRequired,
                result -> {
                    // Once the PIN dialog's callback fires, a web login token is requested and
                    // WebLinkListener handles the resulting URL or fallback.
                    PelmezaClient.getInstance().requestWebLoginToken(
                            "settings",
                            editAccount,
                            target,
                            new WebLinkListener(activity, showTrialIfAvailable));
                    // Kotlin function types expect a Unit result, so the Java lambda returns
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
    }

    /**
     * Disk reads and writes on the calling thread, and leaked SQLite or closeable objects, are
     * only logged, never fatal.
     */
    public static void enableStrictMode() {
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().penaltyLog().build();
        StrictMode.setThreadPolicy(threadPolicy);
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().build();
        StrictMode.setVmPolicy(vmPolicy);
    }

    public static void logout(
            final PreferenceStore preferences,
            final AuthenticationTokenRepository authenticationTokenRepository,
            final PelmezaClient pelmezaClient,
            StatisticsManager statisticsManager) {
        // Local account keys go first; apply writes them asynchronously, so the steps below do not
        // wait for disk.
        SharedPreferences.Editor editor = pelmezaClient.getPreferences().edit();
        editor.remove("pelmeza.account.id");
        editor.remove("authToken");
        editor.putString("accountShareId", "");
        editor.remove("pelmeza.select.first.shown");
        editor.remove("pelmeza.account.test");
        editor.apply();

        // Then cached work, tokens, stored preferences and profile settings are cleared and the
        // analytics user IDs set here are reset.
        pelmezaClient.cleanupCloudWorker();
        authenticationTokenRepository.clearToken();
        preferences.clear();
        pelmezaClient.clearProfileSettings();
        GrowthAnalytics.INSTANCE.clearUserId();
        AppsFlyerLib.getInstance().setCustomerUserId(null);
        SendGA.INSTANCE.clearUserId();
        try {
            // get() blocks the calling thread until the feature-flag client switches to the
            // logged-out identity; interruption or failure is logged and logout continues.
            LDClientUtilsKt.identifyLoggedOut(pelmezaClient.getLaunchDarklyClient()).get();
        } catch (final InterruptedException | ExecutionException exception) {
            AppLogger.INSTANCE.logThrowable(exception);
        }
        AnalyticsInitializer.setUserId(null);

        // Purchases are restored and open audio events closed only after the identity reset.
        PurchaseManager.INSTANCE.restorePurchases();
        statisticsManager.closeAllAudioEvents();
    }

    /**
     * True for a null, finishing or destroyed activity; WebLinkListener uses it to skip starting
     * activities.
     */
    public static boolean isActivityGone(Activity activity) {
        ErrorReporter.noOpSecond();
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        return activity.isDestroyed();
    }

    public static boolean isActivityUnavailable(FragmentActivity activity) {
        // Also true once the fragment manager has saved state, when committing fragment
        // transactions would throw IllegalStateException; short-circuiting keeps a null activity
        // from being dereferenced.
        return isActivityGone(activity) || activity.getSupportFragmentManager().isStateSaved();
    }

    public static boolean isFragmentDestroyed(Fragment fragment) {
        // The fragment itself must not be null; it counts as destroyed when it has no activity,
        // the activity is finishing or destroyed, or it has no view.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return true;
        }
        if (fragment.getView() == null) {
            return true;
        }
        return fragment.getActivity().isDestroyed();
    }

    public static boolean isHuawei() {
        return Build.MANUFACTURER.equalsIgnoreCase("Huawei");
    }

    public static boolean isKindleFire() {
        // Matches Amazon devices whose model is exactly Kindle Fire or starts with KF.
        return Build.MANUFACTURER.equalsIgnoreCase("Amazon")
                && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }

    public static boolean isLandscape() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) PelmezaClient.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // A square display counts as landscape because equal sides satisfy the comparison.
        return displayMetrics.widthPixels >= displayMetrics.heightPixels;
    }

    public static boolean isTestAccount() {
        // Logout removes this flag, so it reads false afterwards.
        return PelmezaClient.getInstance().getPreferences().getBoolean("pelmeza.account.test", false);
    }

    public static String withTrailingSeparator(String dirName) {
        // dirName must not be null; e.g. data/cache becomes data/cache/ on a slash-separated
        // platform, and an already terminated path is returned unchanged.
        if (!dirName.endsWith(File.separator)) {
            dirName += File.separator;
        }
        return dirName;
    }

    public static String stripImageExtension(String imageName) {
        // The extension check matches anywhere in the name and the cut is at the last dot, e.g.
        // cover.jpg gives cover; other names come back unchanged.
        if (imageName.contains(".webp") || imageName.contains(".jpg")) {
            return imageName.substring(0, imageName.lastIndexOf("."));
        }
        return imageName;
    }

    // Keeps the low 32 bits of the value, assembled from its two 16-bit halves.
    public static int toInt(Number value){
        long valueExact = value.longValue();
        // Example: 0x123456789L gives high 0x2345 and low 0x6789, so 0x23456789; for 0xFFFFFFFFL,
        // high 0xFFFF shifted left wraps to -65536 and adding 65535 gives -1, the same as casting
        // the long to int.
        int high = (int)((valueExact & (0xffffL << 16)) >> 16);
        int low = (int)(valueExact & 0xffffL);
        return (high << 16) + low;
    }

    public static List<Integer> rangeToList(int range_start, int range_end){
        // Both ends are inclusive, e.g. 3 and 5 give [3, 4, 5] as an immutable Guava list, while a
        // reversed range gives an empty mutable ArrayList.
        if(range_end>=range_start) {
            return ContiguousSet.create(Range.closed(range_start, range_end), DiscreteDomain.integers()).asList();
        } else {
            return new ArrayList<>();
        }
    }

    public static String formatMonthYear(String dateString) {
        try {
            // Parsing is delegated to the client; the output is the full month name and four-digit
            // year in the device locale, and on a ParseException the input is returned unchanged.
            Date date = PelmezaClient.getInstance().parseLocalDate(dateString);
            String finalString = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date);
            return finalString;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    public static String getLocalizedString(Context context, int stringId) {
        Resources resources = context.getResources();
        // The configuration is copied so the app's own resources keep their locale; only the
        // temporary context uses defaultLocale.
        Configuration config = new Configuration(resources.getConfiguration());
        // API 24 and above takes a LocaleList; older versions set a single locale, with the same
        // lookup result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(defaultLocale));
            return context.createConfigurationContext(config).getString(stringId);
        } else {
            config.setLocale(defaultLocale);
            return context.createConfigurationContext(config).getString(stringId);
        }
    }

    public static void setMenuItemVisible(Menu menu, int id, boolean visible) {
        MenuItem menuItem = menu.findItem(id);
        // An id not found in the menu is ignored.
        if (menuItem != null) {
            menuItem.setVisible(visible);
        }
    }

    public static void showMessageDialog(Context ctx, String message) {
        TemplateAlertDialog dialog = new TemplateAlertDialog(ctx);
        dialog.initViews().setMessageText(message);
        // Marked non-cancelable; the OK button's listener is what dismisses it.
        dialog.setCancelable(false);
        dialog.addPositiveButton(StringIds.str_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showTitledMessageDialog(Context ctx, String title, String message) {
        TemplateAlertDialog dialog = new TemplateAlertDialog(ctx);
        // Same flow as showMessageDialog with a title added.
        dialog.initViews().setTitleText(title).setMessageText(message);
        dialog.setCancelable(false);
        dialog.addPositiveButton(StringIds.str_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showResMessageDialog(Context ctx, int id) {
        TemplateAlertDialog dialog = new TemplateAlertDialog(ctx);
        // The resource id is shown as the title, with no message text.
        dialog.initViews().setTitleRes(id);
        dialog.setCancelable(false);
        dialog.addPositiveButton(StringIds.str_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showGeneralErrorDialog(Context ctx) {
        TemplateAlertDialog dialog = new TemplateAlertDialog(ctx);
        // Uses the fixed general-error title and message resources.
        dialog.initViews().setTitleRes(StringIds.generalErrorHeader).setMessageRes(StringIds.generalErrorText);
        dialog.setCancelable(false);
        dialog.addPositiveButton(StringIds.str_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    static int getVersionCode(Context context) {
        try {
            // A missing package becomes an unchecked RuntimeException carrying the original
            // exception's text.
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    //Get App version name
    public static String getAppVersionName(Context context){
        PackageManager packageManager;
        PackageInfo packageInfo;
        packageManager = context.getPackageManager();
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // Appending an empty string turns a null versionName into the text null; a failed
            // lookup prints the trace and returns an empty string.
            return versionName+ "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return versionName;
        }
    }

    public static String getAppAgeBucket(){
        PreferenceStore prefs = PelmezaClient.getInstance().getPreferences();
        String reportName = "Pelmeza.GA.AppInstallTime";

        long installTimestamp = System.currentTimeMillis();

        // Install time is the time of the first call, which stores it and, with an age of 0,
        // returns TwoDays.
        if (!prefs.contains(reportName)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(reportName, installTimestamp);
            editor.apply();
        }

        long installAge = installTimestamp - prefs.getLong(reportName,installTimestamp);
        // 86,400,000 ms per day fits in int arithmetic before widening to long.
        long dayInMS = 1000*60*60*24;
        long installDays = installAge/dayInMS;

        // Whole days against inclusive upper bounds: e.g. 20 days is past 14 and within 31, so
        // Month; 400 days gives MultiYear.
        if (installDays <= 2) {
            return "TwoDays";
        } else if (installDays <= 14) {
            return "TwoWeeks";
        } else if (installDays <= 31) {
            return "Month";
        } else if (installDays <= 90) {
            return "ThreeMonths";
        } else if (installDays <= 365) {
            return "Year";
        } else {
            return "MultiYear";
        }
    }

    public static Spanned fromHtml (String strHTML) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Legacy mode on API 24 and above keeps the block-element spacing of the older
            // single-argument call.
            result = Html.fromHtml(strHTML,  Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(strHTML);
        }
        return result;
    }

    public static int getApiVersion (Context context) {
        int ret = 1;

        try {

            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;

            // The default of 1 survives only a missing package or null meta-data, caught as
            // NullPointerException; a bundle without api_version yields 0 from getInt.
            ret = bundle.getInt("api_version");

        } catch (PackageManager.NameNotFoundException e) {

            e.getMessage();

        } catch (NullPointerException e) {

            e.getMessage();
        }

        return ret;
    }

    public static String getInstallerPackage() {
        String result = "";
        final PackageManager packageManager = PelmezaClient.getInstance().getAppContext().getPackageManager();
        try {
            if (packageManager != null) {
                // Looks up the installer of the fixed package name com.pelmeza.client rather than
                // the context's package, and a null answer becomes an empty string.
                result = packageManager.getInstallerPackageName("com.pelmeza.client");
                if (result == null) {
                    result = "";
                }
            }
        } catch (Exception exception) {
            // an unknown installer is reported as an empty string
        }
        return result;
    }
}
