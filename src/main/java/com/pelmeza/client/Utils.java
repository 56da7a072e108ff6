/*
 * Static helpers for an Android client, grouped around a few concerns: liveness checks that UI
 * code calls before touching an activity or fragment, soft-keyboard and alert-dialog shortcuts,
 * device profiling, account reset, and locale and formatting conversions. Most helpers take their
 * context, preferences or screen values from the PelmezaClient singleton, so that singleton must
 * be set up before they are called. Device profiling works in layers: getScreenDiagonalInches and
 * getInstallerPackage feed getDeviceInfo, and getAvailableMemoryMb feeds getPerformanceClass,
 * which in turn feeds getRecommendedThreadCount. The only mutable state is the text buffer that
 * appendLog adds to and getLogs returns.
 */
package com.pelmeza.client;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.appsflyer.AppsFlyerLib;
import com.google.common.collect.ContiguousSet;
import com.google.common.collect.DiscreteDomain;
import com.google.common.collect.Range;
import com.pelmeza.client.activity.WebViewActivity;
import com.pelmeza.client.purchase.PurchaseManager;
import com.pelmeza.client.utils.ErrorReporter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

public class Utils {
    /**
     * Holds each message passed to appendLog, one per line, for getLogs to return as a single
     * string.
     */
    static private String logBuffer = "";
    /**
     * Fixed English locale that g_Locale uses to resolve a string outside the device's current
     * language.
     */
    public static final Locale ENGLISH = new Locale("en");

    public static boolean isFragmentActivityUnusable(FragmentActivity activity) {
        // The activity checks run first, so a null activity returns true before
        // getSupportFragmentManager is ever called on it.
        return isActivityUnusable(activity) || activity.getSupportFragmentManager().isDestroyed();
    }

    /**
     * Returns true when the activity is null, finishing or destroyed; callbacks that finish after
     * a delay call this before they touch the activity again.
     */
    public static boolean isActivityUnusable(Activity activity) {
        ErrorReporter.logActivityCheck();
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        // Activity.isDestroyed exists only from API 17, so older devices rely on the null and
        // finishing checks alone.
        if (Build.VERSION.SDK_INT >= 17) {
            return activity.isDestroyed();
        }
        return false;
    }

    public static boolean isFragmentGone(Fragment fragment) {
        // A fragment whose activity is gone, or which has no view (before onCreateView or after
        // its view is torn down), is treated as gone, so callers skip work on its views.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return true;
        }
        if (fragment.getView() == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            return fragment.getActivity().isDestroyed();
        }
        return false;
    }

    public static void hideKeyboard(Context context, View view, int flags) {
        if (context == null || view == null) {
            return;
        }
        // The instanceof test also covers a null service, so the keyboard call is skipped instead
        // of failing.
        Object inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager instanceof InputMethodManager) {
            ((InputMethodManager) inputMethodManager).hideSoftInputFromWindow(view.getWindowToken(), flags);
        }
    }

    /** Returns the integers from {@code from} to {@code to} inclusive, or an empty list if {@code to < from}. */
    public static List<Integer> rangeClosed(int from, int to) {
        // Guava's Range.closed rejects a lower bound above the upper one, so that case returns an
        // empty list here; for example, (3, 5) gives [3, 4, 5] and (5, 3) gives [].
        return to >= from
                ? ContiguousSet.create(Range.closed(Integer.valueOf(from), Integer.valueOf(to)),
                DiscreteDomain.integers()).asList() : new ArrayList<>();
    }

    public static boolean isHuawei() {
        return Build.MANUFACTURER.equalsIgnoreCase("Huawei");
    }

    public static boolean isKindleFire() {
        if (Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
            String model = Build.MODEL;
            // The model must be exactly "Kindle Fire" or start with "KF", and only devices whose
            // manufacturer is Amazon are checked.
            if (model.equals("Kindle Fire") || model.startsWith("KF")) {
                return true;
            }
        }
        return false;
    }

    public static void showKeyboard(Context context, final View view, final int flags) {
        showKeyboardDelayed(context, view, null, flags);
    }

    public static void showKeyboardScrolling(Context context, final View view, ScrollView scrollView) {
        showKeyboardDelayed(context, view, scrollView, 0);
    }
    /**
     * Gives the view focus at once, then shows the soft keyboard 50 ms later on a frame callback,
     * so the keyboard request comes after the focus change has been handled.
     * Choreographer.getInstance needs a thread with a Looper, so call this on the UI thread.
     */
    private static void showKeyboardDelayed( final Context context, final View view,
                                            final ScrollView scrollView, final int flags) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        Choreographer.getInstance().postFrameCallbackDelayed(frameTimeNanos -> {
            Object inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager instanceof InputMethodManager) {
                ((InputMethodManager) inputMethodManager).showSoftInput(view, flags);
            }
            if (scrollView != null) {
                // A 10000-pixel scroll is far larger than any screen, so the scroll view moves as
                // far toward its bottom as it can, keeping the focused field above the keyboard.
                scrollView.smoothScrollBy(0, 10000);
            }
        }, 50);
    }

    public static boolean isKitKatWatchOrLater() {
        return Build.VERSION.SDK_INT >= 20;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= 17;
    }

    public static boolean isLandscape() {
        DisplayMetrics dm = new DisplayMetrics();
        Context context = PelmezaClient.getInstance().getAppContext();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        d.getMetrics(dm);
        // Width equal to height counts as landscape, so a square display reports true.
        return dm.widthPixels >= dm.heightPixels;
    }

    public static boolean isTestAccount() {
        return PelmezaClient.getInstance().getPreferences().getBoolean("pelmeza.account.test", false);
    }

    public static void showAccountOptions(Activity activity, boolean requireUnlock, boolean account, boolean showTrial) {
        // The "accounts/edit" path is sent only when account is false; with account true the path
        // is null.
        String path = !account ? "accounts/edit" : null;
        // The parental-lock prompt is required only when the caller asks for it and the lock is
        // enabled; otherwise PopupFactory receives false for that check.
        PopupFactory.showParentalLock(activity, requireUnlock && PelmezaClient.getInstance().isParentalLockEnabled(), () -> {
            PelmezaClient.getInstance().requestWebLoginToken("settings", account, path, new PelmezaClient.WebLoginCallback() {
                @Override public void onSuccess(String url, String postData) {
                    // The login token arrives later, so the activity is checked again before an
                    // intent is started from it.
                    if (isActivityUnusable(activity)) return;
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("ClearCache", true);
                    intent.putExtra("com.pelmeza.client.WEBVIEW_URL", url);
                    intent.putExtra("com.pelmeza.client.WEBVIEW_POST", postData);
                    intent.putExtra("com.pelmeza.client.WEBVIEW_ACCOUNT", 1);
                    intent.putExtra("com.pelmeza.client.WEBVIEW_SHOW_TRIAL_IF_AVAILABLE", showTrial);
                    activity.startActivity(intent);
                }

                @Override public void onFallbackUrl(String url) {
                    if (isActivityUnusable(activity)) return;
                    // When no login token URL is produced, the fallback URL is opened with
                    // ACTION_VIEW in whatever app handles it instead of the in-app web view.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                }

                @Override public void onError() {
                }
            });
        });
    }

    /** Ray casting test: the point is inside if a ray from it crosses the polygon's edges an odd number of times. */
    public static boolean isPointInPolygon(int polySides, float polyX[], float polyY[], float x, float y) {
        boolean oddNodes = false;
        // j starts at the last vertex, so the first edge checked is the closing edge from the last
        // vertex back to vertex 0.
        int j = polySides - 1;
        for (int i = 0; i < polySides; i++) {
            // The first test picks edges that cross the horizontal line through y, and those edges
            // always have two different y values, so the division never divides by zero. The
            // second test asks whether the crossing lies to the right of x. Example: square
            // (0,0),(10,0),(10,10),(0,10) and point (5,5): only the edge from (10,0) to (10,10)
            // crosses to the right (at x=10), so the parity flips once and the result is true.
            if ((((polyY[i] > y) != (polyY[j] > y)) && (x < (polyX[j] - polyX[i]) * (y - polyY[i]) / (polyY[j] - polyY[i])
                    + polyX[i]))) {
                oddNodes = !oddNodes;
            }
            j = i;
        }
        return oddNodes;
    }

    public static void applyColorTint(int color, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // The first four columns of the red, green and blue rows are zero, so every pixel's colour
        // comes only from the constant last column. The alpha row passes the source alpha through,
        // so the drawable's shape is kept.
        float[] colorTransform = {
                0, 0, 0, 0, (0xff0000 & color) / 0xffff,
                0, 0, 0, 0, (0xff00 & color) / 0xff,
                0, 0, 0, 0,  0xff & color,
                0, 0, 0, 1, 0};
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorTransform);
        drawable.setColorFilter(colorFilter);
    }

    public static void setMenuItemVisible(Menu menu, int menuId, boolean visible) {
        MenuItem item = menu.findItem(menuId);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    public static void showAlert(Context context, String text) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.inflateLayout();
        builder.setMessageText(text);
        // The alert cannot be cancelled, so it closes only through its OK button, which dismisses
        // the builder.
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.str_ok, view -> builder.dismiss());
        builder.show();
    }

    public static void showAlertWithTitle(Context context, String title, String text) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.inflateLayout();
        builder.setTitleText(title);
        builder.setMessageText(text);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.str_ok, view -> builder.dismiss());
        builder.show();
    }

    public static void showAlertResId(Context context, int stringId) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.inflateLayout();
        // The resource is set as the title and no message is set, so the dialog shows only a
        // heading and the OK button.
        builder.setTitleText(stringId);
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.str_ok, view -> builder.dismiss());
        builder.show();
    }

    public static void showGeneralError(Context context) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.inflateLayout();
        builder.setTitleText(R.string.generalErrorHeader);
        builder.setMessageText(R.string.generalErrorText);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.str_ok, view -> builder.dismiss());
        builder.show();
    }

    /**
     * The tag is not stored; each message is added to the shared buffer followed by a newline.
     */
    public static void appendLog(String tag, String message) {
        logBuffer += message + "\n";
    }

    static void log(String message) {
    }

    public static String withTrailingSeparator(String path) {
        // For example, with "/" as the separator, "cache" becomes "cache/" and "cache/" is
        // returned unchanged.
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static String getDeviceInfo(Context context) {
        PelmezaClient rc = PelmezaClient.getInstance();
        // Boxed Boolean: the HIRESREADER entry is written only when the client returns a non-null
        // value.
        final Boolean isHiResReader = rc.isHighResMode();
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String resolution = rc.getScreenWidth() + "x" + rc.getScreenHeight();

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClassMb = 0;
        if (activityManager != null) {
            // getLargeMemoryClass gives a heap limit in megabytes; -1 marks a missing
            // ActivityManager.
            memoryClassMb = activityManager.getLargeMemoryClass();
        } else {
            memoryClassMb = -1;
        }

        // Builds semicolon-separated KEY=value pairs; BRAND and MODEL are left out when null.
        String deviceInfo = "SDK=" + Build.VERSION.SDK_INT;
        if (brand != null) {
            deviceInfo += ";BRAND=" + brand;
        }
        if (model != null) {
            deviceInfo += ";MODEL=" + model;
        }
        deviceInfo += ";RESOLUTION=" + resolution;
        deviceInfo += ";HEAP=" + memoryClassMb;
        deviceInfo += ";TEXTURESIZE=" + rc.textureSize;

        double diagonal = getScreenDiagonalInches();
        // Locale.US keeps the decimal point as "." whatever the device language is.
        deviceInfo += ";SCREENDIAGONALSIZE=" + String.format(Locale.US, "%.2f", diagonal);
        String screenCategory;
        // Categories by diagonal: above 9.4 is LARGE, above 6.9 up to 9.4 is MEDIUM, 4.7 up to 6.9
        // is SMALL, and below 4.7 is VERYSMALL; a 5.5 inch phone is SMALL.
        if (diagonal > 6.9) {
            screenCategory = diagonal > 9.4 ? "LARGE" : "MEDIUM";
        } else {
            screenCategory = diagonal < 4.7 ? "VERYSMALL" : "SMALL";
        }
        deviceInfo += ";SCREENCATEGORY=" + screenCategory;
        if (isHiResReader != null) {
            deviceInfo += ";HIRESREADER=" + isHiResReader;
        }
        deviceInfo += ";INSTALLERPACKAGE=" + getInstallerPackage();

        String encodedDeviceInfo = null;

        try {
            // The whole string is URL-encoded, so ";" and "=" come out as %3B and %3D; if encoding
            // threw, null would be returned.
            encodedDeviceInfo = URLEncoder.encode(deviceInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return encodedDeviceInfo;
    }


    public static String stripImageExtension(String s) {
        // Cuts at the last dot only when ".webp" or ".jpg" appears somewhere in the string:
        // "cover.jpg" becomes "cover", while "cover.png" is returned as is.
        if(s.contains(".webp") || s.contains(".jpg")) {
            s = s.substring(0, s.lastIndexOf("."));
        }
        return s;

    }

    public static void clearAccountData(){
            PelmezaClient rc = PelmezaClient.getInstance();
            // Stored account keys are reset first, then in-memory profiles and account, then
            // analytics and attribution user IDs, then the API clients and purchase state, so
            // nothing keeps the old account's identity.
            SharedPreferences.Editor editor =  rc.getPreferences().edit();
            editor.remove("authToken");
            editor.putString("accountShareId", "");
            editor.remove("pelmeza.select.first.shown");
            editor.remove("pelmeza.account.test");
            editor.apply();
            rc.clearProfiles();
            rc.setAccount(null);
            rc.clearProfileSettings();
            analytics.AnalyticsInitializer.setUserId(null);
            AppsFlyerLib.getInstance().setCustomerUserId(null);
            ApiClient.getInstance().reset();
            // The v1 API base URL is set back to its default endpoint here.
            rc.getApiV1().setBaseUrl("https://api.magazines.example/");
            PurchaseManager.INSTANCE.reset();
    }

    public static int mergeHighLow(Number num) {
        long l = num.longValue();
        // Splits the value into the bits above the low 16 and the low 16 bits, then joins them
        // again in int arithmetic. Example: 0x12345 gives high part 1, shifted back to 0x10000,
        // plus 0x2345, which is 0x12345.
        return (((int) ((l & ~0xffff) >> 16)) << 16) + (int) (l & 0xffff);
    }

    /**
     * Reports disk access on the calling thread and leaked SQLite or closeable objects; every
     * violation is only logged, never fatal.
     */
    static void configureStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                        .detectDiskReads()
                        .detectDiskWrites()
                        .penaltyLog()
                        .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .detectLeakedSqlLiteObjects()
                        .detectLeakedClosableObjects()
                        .penaltyLog()
                        .build());
    }

    static int getVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The app's own package should always be found, so a lookup failure is raised as an
            // unchecked exception instead of a value being returned.
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Cannot determine version if this happens
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static String urlEncode(String s) {
        try {
            // If encoding throws, the input string is returned unencoded.
            s = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String formatMonthYear(String datetime) {
        // An empty string is returned when the date cannot be parsed; otherwise it is the full
        // month name and year in the device's default locale.
        String dateText = "";
        try {

            final Date date = PelmezaClient.getInstance().parseLocalDate(datetime);
            DateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
            dateText = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateText;
    }

    public static Spanned fromHtmlCompat(String htmlLabel) {
        if (Build.VERSION.SDK_INT >= 24) {
            // FROM_HTML_MODE_LEGACY on API 24 and later gives the same parsing as the one-argument
            // call used on older releases.
            return Html.fromHtml(htmlLabel, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(htmlLabel);
        }
    }

    private static double getScreenDiagonalInches() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics, from API 17, includes system bars and so gives the full panel size;
        // older devices fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= 17) {
            WindowManager wm = (WindowManager) PelmezaClient.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            WindowManager wm = (WindowManager) PelmezaClient.getInstance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
        }
        // d1 uses the physical dots per inch on each axis, and d2 uses the density bucket.
        // Example: 1080x1920 at xdpi = ydpi = 400 and densityDpi 420 gives d1 ≈ 5.51 and d2 ≈
        // 5.25, a ratio of about 1.05, so d1 is returned.
        double d1 = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) +
                Math.pow(dm.heightPixels / dm.ydpi, 2));
        double d2 = Math.sqrt(Math.pow((double) dm.widthPixels / (double) dm.densityDpi, 2) +
                Math.pow((double) dm.heightPixels / (double) dm.densityDpi, 2));
        double relativeDiff = d1 / d2;
        if (relativeDiff < 0.7 || relativeDiff > 1.3) {
            // The two estimates disagree strongly; use the smaller one.
            return Math.min(d1, d2);
        }
        return d1;
    }

    public static int getApiVersion(Context context) {
        // Defaults to 1 when the package lookup fails or the app has no meta-data bundle (the
        // resulting NullPointerException is caught). A bundle without the "api_version" key makes
        // getInt return 0.
        int api_version = 1;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            api_version = bundle.getInt("api_version");
        } catch (PackageManager.NameNotFoundException e) {
            log("Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            log("Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        return api_version;
    }

    public static String getInstallAgeBucket() {
        SharedPreferences sp = PelmezaClient.getInstance().getPreferences().getSharedPreferences();
        long now = System.currentTimeMillis();

        // The first call stores the current time as the install time, so on that call the app is
        // zero days old.
        if (!sp.contains("Pelmeza.GA.AppInstallTime")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("Pelmeza.GA.AppInstallTime", now);
            editor.apply();
        }
        long appInstallTime = sp.getLong("Pelmeza.GA.AppInstallTime", now);

        // Integer division drops partial days: 47 hours is 1 day, which falls in TwoDays; 20 days
        // falls in Month.
        long daysSinceInstall = (now - appInstallTime) / (1000 * 60 * 60 * 24);
        String installbucket;

        if (daysSinceInstall <= 2)
            installbucket = "TwoDays";
        else if (daysSinceInstall <= 14)
            installbucket = "TwoWeeks";
        else if (daysSinceInstall <= 31)
            installbucket = "Month";
        else if (daysSinceInstall <= 90)
            installbucket = "ThreeMonths";
        else if (daysSinceInstall <= 365)
            installbucket = "Year";
        else
            installbucket = "MultiYear";

        return installbucket;
    }
    public static String getInstallerPackage() {
        PelmezaClient rc = PelmezaClient.getInstance();
        PackageManager packageManager = rc.getAppContext().getPackageManager();
        String installer = "";
        try {
            if (packageManager != null) {
                // The installer is looked up for the fixed package name, not for the context's
                // package, and an empty string is returned when it is unknown or the lookup
                // throws.
                String installerPackage = packageManager.getInstallerPackageName("com.pelmeza.client");
                installer = installerPackage == null ? installer : installerPackage;
            }
        } catch (Exception e) {
        }
        return installer;
    }

    public static String g_Locale(Context context, int id) {
        final Resources resources = context.getResources();
        // The configuration is copied, so switching it to English changes only the new context
        // built from it, not the caller's resources.
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = new LocaleList(ENGLISH);
            configuration.setLocales(locales);
            context = context.createConfigurationContext(configuration);
            return context.getString(id);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(ENGLISH);
            context = context.createConfigurationContext(configuration);
            return context.getString(id);
        }
        return context.getString(id);
    }

    public static String describeScreen(Resources resources) {
        String desc = "";
        // Masking keeps only the screen-size bits of screenLayout; the result reads like "size:
        // NORMAL density: XHIGH".
        int screenSize = resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                desc += "size: LARGE";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                desc += "size: NORMAL";
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                desc += "size: SMALL";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                desc += "size: XLARGE";
                break;
            default:
                desc += "size: UNKNOWN";
                break;
        }

        desc += " density: ";

        PelmezaClient rc = PelmezaClient.getInstance();
        int density = rc.getDensityDpi();
        // Only the exact bucket constants are matched, so an in-between density such as 420 dpi is
        // reported as UNKNOWN.
        switch(density) {
            case DisplayMetrics.DENSITY_HIGH:
                desc += "HIGH";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                desc += "MEDIUM";
                break;
            case DisplayMetrics.DENSITY_LOW:
                desc += "LOW";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                desc += "XHIGH";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                desc += "XXHIGH";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                desc += "XXXHIGH";
                break;
            default:
                desc += "UNKNOWN";
                break;
        }
        return desc;
    }

    public static long getAvailableMemoryMb() {
        Runtime runtime = Runtime.getRuntime();
        // Maximum heap minus heap in use, each converted to whole megabytes first. Example: max
        // 256 MB, total 100 MB, free 40 MB gives 256 - 60 = 196.
        long availableMb = runtime.maxMemory() / 1048576L - (runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
        return availableMb;
    }

    public static int getCpuCount() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.availableProcessors();
    }

    public static String getLogs() {
        return logBuffer;
    }

    public enum PerformanceClass {
        VERYLOW,
        LOW,
        MEDIUM,
        HIGH,
        VERYHIGH,
    }

    /**
     * Thresholds on available heap: under 64 MB is VERYLOW, under 92 LOW, under 256 MEDIUM, under
     * 512 HIGH, anything else VERYHIGH; 196 MB gives MEDIUM.
     */
    public static PerformanceClass getPerformanceClass() {
        long availableMb = getAvailableMemoryMb();
        if (availableMb < 64)
            return PerformanceClass.VERYLOW;
        else if (availableMb < 92)
            return PerformanceClass.LOW;
        else if (availableMb < 256)
            return PerformanceClass.MEDIUM;
        else if (availableMb < 512)
            return PerformanceClass.HIGH;
        else
            return PerformanceClass.VERYHIGH;
    }

    public static long getMaxCpuFrequency() {
        // Get the highest frequency state in which the device is used.
        long max = -1;
        RandomAccessFile raf;

        try {
            // Each line of this file holds a frequency and the time spent at it; only frequencies
            // with a non-zero time are counted, and the result stays -1 if the file cannot be
            // read.
            raf = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r");
            boolean done = false;

            while (!done) {
                String line = raf.readLine();

                if (line == null) {
                    raf.close();
                    done = true;
                } else {
                    String[] temp = line.split("\\s+");
                    if (Long.parseLong(temp[1]) > 0) {
                        // The frequency is divided by 1000, so a line starting with 1800000 yields
                        // 1800.
                        long value = Long.parseLong(temp[0]) / 1000;

                        if (value > max) {
                            max = value;
                        }
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return max;
    }

    static int getRecommendedThreadCount() {
        // Maps performance classes to one, two or three threads; for a MEDIUM device the answer is
        // two.
        switch (getPerformanceClass()) {
            case VERYLOW:
            case LOW:
                return 1;
            case MEDIUM:
                return 2;
            case HIGH:
            case VERYHIGH:
                return 3;
        }
        // Every enum value returns inside the switch; Java still needs a return after it.
        return 2;
    }

    public static String getThreadPoolStatus() {
        // The cast assumes AsyncTask's shared executor is a ThreadPoolExecutor; the string reports
        // that executor's live counters.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;

        return " active:" + executor.getActiveCount() +
                " corePoolSize:" + executor.getCorePoolSize() +
                " poolSize:" + executor.getPoolSize() +
                " queue-size:" + executor.getQueue().size();
    }

    public static String getAppVersionName(Context context) {
        String version = "";

        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            // Appended to an empty string, so a null versionName gives "null", and a failed lookup
            // gives "".
            version += info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
