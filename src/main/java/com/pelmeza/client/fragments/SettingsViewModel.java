/*
 * ViewModel for a settings screen that exposes LiveData for the maximum-issues choice, push
 * settings, an initially empty pendingLiveData, the client's device-id stream and an installer
 * check result. The issue limit is held as an index into the number_of_issues_entry_value string
 * array; maxIssuesOption is a CallbackLiveData built with onMaxIssuesChanged, which leads to
 * applyMaxIssues. That method writes the chosen string to shared preferences and, when the limit
 * drops, calls enforceMaxIssues first. The installer check runs once on an AsyncTask whose result
 * is posted to the LiveData it was given.
 */
package com.pelmeza.client.fragments;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelmeza.client.AppUtils;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.data.PushSettings;
import com.pelmeza.client.data.UserRepository;
import com.pelmeza.client.utils.CallbackLiveData;

import app.resources.ArrayResources;

import java.util.Objects;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

public class SettingsViewModel extends androidx.lifecycle.ViewModel {

    /**
     * Tag for the Timber logs written by InstallerCheckTask.
     */
    private static final String TAG = "D0";

    /**
     * Each ViewModel instance gets its own repository for reading and saving push settings.
     */
    private final UserRepository userRepository = new UserRepository();
    private CallbackLiveData maxIssuesOption;
    private MutableLiveData pendingLiveData;
    private MutableLiveData signatureValidLiveData;

    private void applyMaxIssues(int optionIndex) {
        Context context = PelmezaClient.getInstance().getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.pelmeza.client.default", 0);
        // The limit is stored as a string and defaults to "100"; parseInt throws if the stored
        // text is not a number.
        int oldOption = Integer.parseInt(Objects.requireNonNull(settings.getString("maxnumberofissues", "100")));
        // optionIndex must be a valid index into the string array; for example index 1 reads and
        // parses that entry's text.
        int newOption = Integer.parseInt((String) getIssueValues().get(optionIndex));
        // If the limit is unchanged, nothing is enforced or written.
        if (newOption == oldOption) {
            return;
        }
        // Only a lower limit triggers enforcement, and it runs before the new value is saved; for
        // example, going from 100 to 20 calls enforceMaxIssues and then writes "20".
        if (newOption < oldOption) {
            PelmezaClient.getInstance().getDownloadRequirements().enforceMaxIssues(context);
        }
        // Saves the array's string rather than the parsed int, so the stored text matches an entry
        // for the indexOf lookup in getMaxIssuesOption.
        settings.edit().putString("maxnumberofissues", (String) getIssueValues().get(optionIndex)).apply();
    }

    private Unit onMaxIssuesChanged(Object integer) {
        // The callback value is cast to Integer and treated as an array index.
        applyMaxIssues((Integer) integer);
        return null;
    }

    /**
     * Reads the string array afresh from resources on each call.
     */
    private List getIssueValues() {
        //noinspection rawtypes
        return Arrays.asList(PelmezaClient.getInstance().getAppContext().getResources().getStringArray(ArrayResources.number_of_issues_entry_value));
    }

    LiveData getFeatureFlagsLiveData() {
        // Hands back the client's getDeviceIdLive() stream unchanged.
        return PelmezaClient.getInstance().getDeviceIdLive();
    }

    public MutableLiveData getMaxIssuesOption() {
        if (maxIssuesOption == null) {
            Context context = PelmezaClient.getInstance().getAppContext();
            SharedPreferences sharedPrefs = context.getSharedPreferences("com.pelmeza.client.default", Context.MODE_PRIVATE);
            String oldOption = sharedPrefs.getString("maxnumberofissues", "100");
            maxIssuesOption = new CallbackLiveData(this::onMaxIssuesChanged);
            // The index comes from indexOf on the stored string, which gives -1 if the stored text
            // matches no array entry.
            maxIssuesOption.setValue(getIssueValues().indexOf(oldOption));
        }
        return maxIssuesOption;
    }

    LiveData getPushSettingsLiveData() {
        // Passes through to the repository; this class keeps no copy.
        return userRepository.getPushSettings();
    }

    public MutableLiveData getPendingLiveData() {
        if (pendingLiveData == null) {
            pendingLiveData = new MutableLiveData();
        }
        return pendingLiveData;
    }

    LiveData getSignatureValidLiveData() {
        if (signatureValidLiveData == null) {
            signatureValidLiveData = new MutableLiveData();
            // Starts as false and is replaced when the background check finishes; the task starts
            // only when the LiveData is first created.
            signatureValidLiveData.setValue(false);
            new InstallerCheckTask(signatureValidLiveData).execute();
        }
        return signatureValidLiveData;
    }

    void savePushSettings(PushSettings settings) {
        userRepository.putPushSettings(settings);
    }

    static class InstallerCheckTask extends AsyncTask<Application, Void, Boolean> {

        private final MutableLiveData liveData;

        InstallerCheckTask(MutableLiveData liveData) {
            this.liveData = liveData;
        }

        /**
         * Returns null on either failure. Arrays.equals then compares a non-null expected array
         * with null and gives false, so the installer check fails.
         */
        private byte[] sha256(String s) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                return digest.digest(s.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                timber.log.Timber.tag(TAG).w(e, "SHA-256 not available");
            } catch (UnsupportedEncodingException e) {
                timber.log.Timber.tag(TAG).e(e, "Failed to getBytes() for: %s", s);
            }
            return null;
        }

        private boolean isInstallerValid() {
            byte[] allowedInstallerHash = {109, 6, -26, -68, 90, -31, 73, 73, 113, -9, 112, -41, -17, 31, -58, -58, -22, -42, 29, -120, 54, -24, -37, 1, 111, 25, -111, 79, -11, -40, -49, 56};
            byte[] alternateInstallerHash = {124, -58, -30, 3, 108, -80, -128, -82, -49, -49, 73, 86, 117, 27, 39, -69, 95, 122, 114, 70, 20, 101, -18, 9, 116, -19, -121, 56, 97, -114, -60, 38};
            Context context = PelmezaClient.getInstance().getAppContext();
            PackageManager packageManager = context != null ? context.getPackageManager() : null;
            // Hashes a fixed prefix joined with the installer package name; with no package
            // manager the suffix is "", and Java string joining turns a null installer name into
            // the text "null".
            byte[] installer = sha256("ac2a3e6056dfa8a064c3771c6fb838c231144909e83c6476a19d7c0a153c8f87" + (packageManager != null ? packageManager.getInstallerPackageName("com.pelmeza.client") : ""));
            // Passes if the hash equals either of the two stored 32-byte values.
            return Arrays.equals(allowedInstallerHash, installer) || Arrays.equals(alternateInstallerHash, installer);
        }

        protected Boolean checkInBackground(Application... args) {
            // isInstallerValid runs first, so when it is false, && skips isTestAccount.
            return isInstallerValid() && AppUtils.isTestAccount();
        }

        /**
         * Called from onPostExecute, which AsyncTask runs on the main thread, where setValue is
         * allowed.
         */
        protected void publishResult(Boolean result) {
            super.onPostExecute(result);
            liveData.setValue(result);
        }

        @Override
        protected Boolean doInBackground(Application... args) {
            // Ignores the empty argument list passed by execute() and runs the combined check on
            // the background thread.
            return this.checkInBackground(args);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            this.publishResult(result);
        }

    }

}
