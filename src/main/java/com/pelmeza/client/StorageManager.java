/*
 * Tracks the storage volumes the app can write to and which one is selected, and saves the choice
 * in preferences as an index plus that volume's path. initialize rebuilds the volume list and
 * checks the saved index: it must exist, and a local volume must also be mounted, keep the same
 * path and have its permission granted. On success it selects the volume and calls back; otherwise
 * it shows a non-cancelable dialog offering to switch back to internal storage or retry. Whenever
 * the list is non-empty, index 0 holds the internal files directory. volumes and selectedIndex are
 * guarded by lock, and selectedIndex stays -1 until saveVolume succeeds.
 */
package com.pelmeza.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pelmeza.client.interfaces.StorageManagerInitializedListener;
import com.pelmeza.client.utils.ErrorReporter;
import com.pelmeza.client.utils.MonitoringException;
import com.pelmeza.client.utils.SendGA;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import preferences.PreferenceStore;

import app.resources.StringIds;

public class StorageManager {
    /**
     * Null until tryInitialize2 first runs; getVolumes copies it, so it must be built first.
     */
    private List<CachedPathInfo> volumes;
    private final Object lock = new Object();
    /**
     * -1 means no volume is selected; only saveVolume changes it.
     */
    private int selectedIndex = -1;
    private static final String[] PERMISSIONS = {
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"};
    private final PelmezaClient client;
    private final Context context;
    private final PreferenceStore prefs;

    /**
     * Deletes every regular file in the named folder under the selected path, then the folder
     * itself.
     */
    public static void clearFolder(String folderName) {
        deleteFilesIn(folderName, null);
    }

    /**
     * With a null suffix, every regular file is deleted and then the folder, whose delete succeeds
     * only if no subdirectories remain. With a suffix, only matching files are deleted and the
     * folder stays. Subdirectories are never entered. Does nothing when no path is selected or the
     * folder is missing.
     */
    private static void deleteFilesIn(String folderName, String suffix) {
        String basePath = PelmezaClient.getInstance().getReaderSession().getSelectedPath();
        if (basePath == null) {
            return;
        }
        File directory = new File(basePath + File.separator + folderName);
        if (!directory.exists()) {
            return;
        }
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child != null && !child.isDirectory()
                    && (suffix == null || child.getName().endsWith(suffix))) {
                    if (!child.delete()) {
                        child.getAbsolutePath();
                    }
                }
            }
        }
        if (suffix == null && !directory.delete()) {
            directory.getAbsolutePath();
        }
    }

    public static void deleteZipFiles(String folderName) {
        deleteFilesIn(folderName, ".zip");
    }

    private static long getBlockSize(StatFs sfs) {
        return sfs.getBlockSizeLong();
    }

    private static long getAvailableBlocks(StatFs sfs) {
        return sfs.getAvailableBlocksLong();
    }

    private List<StorageFileInfo> getStorageRoots() {
        List<StorageFileInfo> roots = new ArrayList<>();
        collectExternalDirs(roots);
        return roots;
    }

    private String getInternalPath() throws IOException {
        return this.context.getFilesDir().getCanonicalPath();
    }

    /**
     * Free space in binary gigabytes: available blocks times block size, divided by 1,073,741,824
     * (1024³). For example, 262,144 free 4,096-byte blocks give 1.0.
     */
    public static double getAvailableGb(String path) {
        StatFs sfs = new StatFs(path);
        long blocks = getAvailableBlocks(sfs);
        return ((double) blocks * getBlockSize(sfs)) / 1.073741824E9d;
    }

    /**
     * Adds each existing app-specific external files directory and skips null entries. The
     * complete flag is true only below API level 29.
     */
    private void collectExternalDirs(List<StorageFileInfo> roots) {
        boolean complete = Build.VERSION.SDK_INT < 29;
        File[] externalDirs = this.context.getExternalFilesDirs(null);
        if (externalDirs != null) {
            for (File file : externalDirs) {
                if (file != null && file.exists()) {
                    roots.add(new StorageFileInfo(file, false, complete));
                }
            }
        }
    }

    private void logState(String src) {
    }

    /**
     * Positive dialog choice: sends the event through SendGA, resets to internal storage, then
     * runs initialize again with the same callback.
     */
    private void resetFromIndex(String savedVolumeIndex, Context context, StorageManagerInitializedListener callback, DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        SendGA.INSTANCE.sendEvent("Storage", "Reset from index", savedVolumeIndex);
        resetStorage();
        initialize(context, callback);
    }

    /**
     * Negative dialog choice: re-runs initialize without changing the saved index, so the dialog
     * comes back if the volume is still invalid.
     */
    private void retryIndex(String savedVolumeIndex, Context context, StorageManagerInitializedListener callback, DialogInterface dialog, int whichButton) {
        dialog.dismiss();
        SendGA.INSTANCE.sendEvent("Storage", "Retry index", savedVolumeIndex);
        initialize(context, callback);
    }

    /**
     * The saved index, or 0 (internal) when nothing was saved.
     */
    private int getSavedVolume() {
        return this.prefs.getInt("storage_volume", 0);
    }

    /**
     * Asks for both read and write permissions; the answer comes back through the activity's or
     * fragment's permission-result callback.
     */
    public static void requestStoragePermissions(Activity context) {
        ActivityCompat.requestPermissions(context, PERMISSIONS, 1);
    }

    public static void requestStoragePermissions(Fragment context) {
        context.requestPermissions(PERMISSIONS, 1);
    }

    /**
     * Cancels and clears downloads, then forces a switch to index 0; force makes the switch run
     * even when 0 is already saved.
     */
    private void resetStorage() {
        this.client.cancelDownloads();
        this.client.clearDownloadQueue2();
        switchVolume(0, true);
    }

    /**
     * Ignores indexes outside the list. Stores the index and that volume's path, which
     * tryInitialize2 later compares to spot a list whose order has changed. apply writes
     * asynchronously, while selectedIndex is updated at once under lock.
     */
    private void saveVolume(int idx) {
        CachedPathInfo storage = getAreaAt(idx);
        if (storage == null) {
            return;
        }
        this.prefs.edit()
            .putInt("storage_volume", idx)
            .putString("storage_volume_name", storage.getPath())
            .apply();
        synchronized (this.lock) {
            this.selectedIndex = idx;
        }
        logState("savedVolumeIndex " + idx);
    }

    /**
     * Preferences that hold an index but no path get the path filled in by resaving the same
     * index, which also selects it; an index that no longer exists is left as is.
     */
    private void migrateLegacyVolume() {
        if (this.prefs.contains("storage_volume")
            && !this.prefs.contains("storage_volume_name")) {
            saveVolume(getSavedVolume());
        }
    }

    private CachedPathInfo getSelectedArea() {
        CachedPathInfo areaAt;
        synchronized (this.lock) {
            areaAt = getAreaAt(this.selectedIndex);
        }
        return areaAt;
    }

    /**
     * Returns null for a missing list or any index outside 0..size-1, including the -1 of the
     * unselected state. The lock is reentrant, so getSelectedArea can call this while already
     * holding it.
     */
    private CachedPathInfo getAreaAt(int idx) {
        CachedPathInfo cachedPathInfo;
        synchronized (this.lock) {
            if (this.volumes == null || idx < 0) {
                return null;
            } else if (idx >= this.volumes.size()) {
                return null;
            } else {
                cachedPathInfo = this.volumes.get(idx);
            }
        }
        return cachedPathInfo;
    }

    /**
     * Puts the internal files directory first, then each root whose isLocal() is false, with the
     * second CachedPathInfo flag set to true. A root whose CachedPathInfo constructor throws
     * IllegalArgumentException is left out. An IOException while resolving the internal path is
     * logged, and the list built so far, still empty at that point, is returned.
     */
    private List<CachedPathInfo> buildStorageAreas() {
        List<CachedPathInfo> storageAreas = new ArrayList<>();
        try {
            storageAreas.add(new CachedPathInfo(getInternalPath(), false, false));
            for (StorageFileInfo info : getStorageRoots()) {
                if (!info.isLocal()) {
                    try {
                        storageAreas.add(new CachedPathInfo(info.getStorageFile().getAbsolutePath(), true, info.isComplete()));
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();

            AppLogger.INSTANCE.error("StorageManager", String.format(Locale.US, "getStorageAreas: message: %s", new Object[]{e2.getMessage()}));
        }
        return storageAreas;
    }

    public boolean needsPermission() {
        return needsPermissionFor(getSavedVolume());
    }

    /**
     * True only when the volume exists, reports isComplete, and write permission has not been
     * granted; unknown indexes return false.
     */
    public boolean needsPermissionFor(int volumeIndex) {
        boolean mustRequest;
        CachedPathInfo storageArea = getAreaAt(volumeIndex);
        if (storageArea == null || !storageArea.isComplete() || hasWriteStoragePermission()) {
            mustRequest = false;
        } else {
            mustRequest = true;
        }
        logState("mustRequest=" + mustRequest + " for " + volumeIndex);
        return mustRequest;
    }

    /**
     * Returns true and shows the dialog only when an initialized, external volume no longer passes
     * isSelectedValid; the problem is also sent to ErrorReporter.
     */
    public boolean checkStorageProblem(Context context) {
        if (!isInitialized() || isInternalSelected() || isSelectedValid()) {
            return false;
        }
        ErrorReporter.reportThrowable(new MonitoringException("Storage index " + getSelectedIndex() + " not valid any longer"));
        showStorageProblemDialog(context, null);
        return true;
    }

    /**
     * The dialog can't be dismissed without a choice; the saved index is captured when the dialog
     * is built and passed to the event for either button.
     */
    void showStorageProblemDialog(Context context, StorageManagerInitializedListener callback) {
        String savedVolumeIndex = Integer.toString(getSavedVolume());
        AlertDialog.Builder builder = new AlertDialog.Builder(context, PelmezaClient.dialogTheme());
        builder.setCancelable(false);
        builder.setTitle(StringIds.str_storage_problem_header);
        builder.setMessage(StringIds.str_storage_problem_description);
        builder.setPositiveButton(StringIds.str_storage_problem_switch_storage, (dialog, id) -> resetFromIndex(savedVolumeIndex, context, callback, dialog, id));
        builder.setNegativeButton(StringIds.str_storage_problem_retry, (dialog, id) -> retryIndex(savedVolumeIndex, context, callback, dialog, id));
        builder.create().show();
    }

    /**
     * Rebuilds the list, then accepts the saved index only if it exists, no permission is missing,
     * and, for a local volume, primary external storage is mounted and the path equals the saved
     * one. For example, a saved index of 2 with only two volumes fails on the null lookup. Success
     * saves the index again, which sets selectedIndex.
     */
    boolean tryInitialize2() {
        List<CachedPathInfo> areas = buildStorageAreas();
        synchronized (this.lock) {
            this.volumes = areas;
        }
        // Runs after volumes is assigned, because saveVolume looks the path up in that list.
        migrateLegacyVolume();
        int savedIndex = getSavedVolume();
        CachedPathInfo selectedStorage = getAreaAt(savedIndex);
        if (selectedStorage == null) {
            logState("tryInitialize() failed: storageArea == null");
            return false;
        }
        boolean mounted = true;
        boolean isLocal = selectedStorage.isLocal();
        if (isLocal && !Environment.getExternalStorageState().equals("mounted")) {
            mounted = false;
        }
        boolean nameMatch = true;
        if (isLocal && !selectedStorage.getPath().equals(this.prefs.getString("storage_volume_name", ""))) {
            nameMatch = false;
        }
        boolean permissionMissing = needsPermissionFor(savedIndex);
        if (!mounted || !nameMatch || permissionMissing) {
            logState("tryInitialize() failed: mounted=" + mounted + " nameMatch=" + nameMatch + " permissionMissing=" + permissionMissing);
            return false;
        }
        logState("tryInitialize() success: " + savedIndex);
        saveVolume(savedIndex);
        return true;
    }

    /**
     * Only stores references; volumes stays null until initialize or tryInitialize2 runs.
     */
    public StorageManager(PelmezaClient client, PreferenceStore prefs) {
        this.client = client;
        this.context = client.getAppContext();
        this.prefs = prefs;
    }

    /**
     * Acts only when the index differs from the saved one or force is set; the download manager is
     * reset before the new index is saved.
     */
    public void switchVolume(int volumeIndex, boolean force) {
        if (getSavedVolume() != volumeIndex || force) {
            this.client.getDownloadManager().reset();
            saveVolume(volumeIndex);
        }
    }

    /**
     * Returns a copy, so callers can't change the shared list; copying throws if the list hasn't
     * been built yet.
     */
    public List<CachedPathInfo> getVolumes() {
        List<CachedPathInfo> arrayList;
        synchronized (this.lock) {
            arrayList = new ArrayList<>(this.volumes);
        }
        return arrayList;
    }

    public int getSelectedIndex() {
        int i;
        synchronized (this.lock) {
            i = this.selectedIndex;
        }
        return i;
    }

    /**
     * Null when nothing is selected or the index is out of range; the download and cleanup code in
     * this package stops early on null.
     */
    public String getSelectedPath() {
        CachedPathInfo selected = getSelectedArea();
        return selected == null ? null : selected.getPath();
    }

    /**
     * While an external volume is selected, any media action other than MEDIA_MOUNTED opens the
     * problem dialog; action must not be null.
     */
    public void onMediaEvent(Context context, String action) {
        if (isInitialized() && !isInternalSelected() && !action.equals("android.intent.action.MEDIA_MOUNTED")) {
            showStorageProblemDialog(context, null);
        }
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED.
     */
    public boolean hasWriteStoragePermission() {
        return ContextCompat.checkSelfPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    /**
     * The callback may be null and runs only on success; on failure it goes to the dialog, whose
     * buttons re-run this method with it.
     */
    public void initialize(Context context, StorageManagerInitializedListener callback) {
        if (tryInitialize2()) {
            if (callback != null) {
                callback.onStorageManagerInitialized();
                return;
            }
            return;
        }
        showStorageProblemDialog(context, callback);
    }

    public boolean isInitialized() {
        boolean z;
        synchronized (this.lock) {
            z = this.selectedIndex != -1;
        }
        return z;
    }

    /**
     * Relies on buildStorageAreas putting the internal directory at index 0.
     */
    boolean isInternalSelected() {
        boolean z;
        synchronized (this.lock) {
            z = this.selectedIndex == 0;
        }
        return z;
    }

    /**
     * Non-local volumes pass without checks. For a local volume, StatFs throws
     * IllegalArgumentException on an unusable path, and primary external storage must also report
     * mounted.
     */
    public boolean isSelectedValid() {
        CachedPathInfo area = getSelectedArea();
        if (area == null) {
            return false;
        }
        if (!area.isLocal()) {
            return true;
        }
        try {
            new StatFs(area.getPath());
            return Environment.getExternalStorageState().equals("mounted");
        } catch (IllegalArgumentException e) {
            e.getMessage();
            return false;
        }
    }

    /**
     * Compares against the index saved in preferences rather than selectedIndex.
     */
    public boolean isOtherVolume(int volumeIndex) {
        return getSavedVolume() != volumeIndex;
    }
}
