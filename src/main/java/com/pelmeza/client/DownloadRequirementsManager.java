package com.pelmeza.client;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import app.resources.AttrResources;
import app.resources.ColorResources;
import app.resources.StringIds;
import app.resources.StyleIds;

import com.pelmeza.client.data.Account;
import com.pelmeza.client.data.DatabaseHelper;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.parseddata.Profile;
import com.pelmeza.client.parseddata.Subscription;
import com.pelmeza.client.utils.ErrorReporter;
import com.pelmeza.client.utils.FileUtils;
import com.pelmeza.di.api.HttpClientProvider;

import analytics.AnalyticsTracker;
import preferences.PreferenceStore;
import app.task.DeleteIssueTask;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DownloadRequirementsManager {

    private final HttpClientProvider api;

    DownloadRequirementsManager(HttpClientProvider api) {
        this.api = api;
    }

    /**
     * Removes the issues selected in the dialog and closes the dialog.
     */
    private void onDeleteConfirmed(DeleteIssuesAdapter deleteAdapter, final Dialog dialog, View view) {
        // Each selected issue goes through downloadIssue with keepInDB. The dialog closes even
        // when nothing is selected, and space is not checked again.
        List<Issue> selected = deleteAdapter.getSelectedIssues();
        for (Issue issue : selected) {
            downloadIssue(issue, true);
        }

        dialog.dismiss();
    }

    /**
     * Confirm that a folder is an issue folder
     * @param folder Folder to verify
     * @return true if this is an issue folder
     */
    private static boolean isIssueDirectory(File folder) {
        // Only folder names of exactly 24 characters count, so other entries in the storage folder
        // are left alone.
        return folder.getName().length() == 24;
    }

    private void logIfEnabled(String issueId) {
        // Clears the issue folder only when the selected storage is valid, and does nothing
        // otherwise.
        if (!PelmezaClient.getInstance().getReaderSession().isSelectedValid()) return;
        StorageManager.clearFolder(issueId);
    }

    /**
     * Checks storage, network and the maximum number of issues before downloading.
     * Network checks only apply while not everything requested is downloaded.
     * @return true if the download may go on
     */
    public boolean checkDownloadAllowed(Context context, int numDownloads, int numDownloaded) {
        if (context == null) {
            return false;
        }
        PelmezaClient pelmezaClient = PelmezaClient.getInstance();
        StorageManager readerSession = pelmezaClient.getReaderSession();
        // Storage is always checked first. The network checks are skipped once everything
        // requested is downloaded.
        if (readerSession.checkStorageProblem(context)) return false;
        if (numDownloaded < numDownloads) {
            if (!checkInternetForDownloads(context, numDownloads, numDownloaded)) return false;
            if (!checkWifiRequired(context)) return false;
        }
        // Always runs last when the earlier checks pass, and it may delete issues or show a
        // dialog.
        return enforceMaxIssues(context);
    }


    /**
     * Outcome of an access check. Title and message are empty strings unless supplied.
     */
    public static class DownloadCheckResult {

        public final boolean result;
        public final String message;
        public final String title;
        public final boolean upSell;

        public DownloadCheckResult(boolean result, String title, String message, boolean upSell) {
            this.result = result;
            this.title = title;
            this.message = message;
            this.upSell = upSell;
        }

        /**
         * Sets an empty title and message and no upsell.
         */
        DownloadCheckResult(boolean result) {
            this(result, "", "", false);
        }

        /** Whether the publication may be opened (downloaded): the result. */
        public boolean getCanOpen() {
            return result;
        }

        /** Whether the requirements are fulfilled: the result. */
        public boolean getFulfilled() {
            return result;
        }

    }

    /** Whether storage, network and the number of issues allow downloading the rest of the issue. */
    public boolean canDownload(Issue issue, Context context) {
        // The counts are this issue's pages, so the network thresholds apply to pages.
        return checkDownloadAllowed(context, issue.getPageCount(), issue.getDownloadedPages());
    }

    /** The account's access to publications of the type (its subscription of that type). */
    public DownloadCheckResult getSubscriptionStatus(Context context, int publicationType) {
        return checkSubscriptionAccess(context, publicationType);
    }

    public DownloadCheckResult check(Context context, int publicationType) {
        return checkSubscriptionAccess(context, publicationType);
    }

    /** Takes the issue out of the download queue and deletes its downloaded files and database row. */
    public void removeDownloadedData(Issue issue, boolean notify) {
        final PelmezaClient client = PelmezaClient.getInstance();
        // The order is: out of the queue, fields cleared, folder cleared, then the database row.
        // Listeners are told only when notify is set.
        client.removeDownload(issue);
        issue.clearDownloadFields();
        logIfEnabled(issue.mIssueId);
        client.getDatabase().deleteIssue(issue.mIssueId);
        if (notify) {
            client.notifyIssueDeleted(issue);
        }
    }

    /**
     * Check whether an account can download anything at all for a subscription
     * @return result telling whether download is allowed, with a title and message if not
     */
    public DownloadCheckResult checkSubscriptionAccess(Context context, int subscriptionId) {
        PelmezaClient pelmezaClient = PelmezaClient.getInstance();

        final Account account = pelmezaClient.getAccount();
        // The checks run in order and the first failure is returned. These early refusals carry an
        // empty title.
        if (null == account) {
            return new DownloadCheckResult(false, "", "No valid account on open", false);
        }

        if (PelmezaClient.getInstance().getEnv().isEmpty()) {
            return new DownloadCheckResult(false, "", "No valid country-code on account", false);
        }

        // subscriptionId is used as the subscription type.
        Subscription subscription = account.getSubscriptionByType(subscriptionId);
        if (null == subscription) {
            return new DownloadCheckResult(false, "", "No valid subscription on account", false);
        }

        boolean isTrial = subscription.isTrial();
        // Trial subscriptions are always refused, and this is the only refusal here with upSell
        // set.
        if (isTrial) {
            String title = context.getString(StringIds.str_premium_content_title);
            String message = context.getString(StringIds.str_online_sync_failed);
            return new DownloadCheckResult(false, title, message, true);
        }

        // Check if user is online.
        boolean connected = pelmezaClient.isNetworkConnected();
        // Online, access is granted whatever the grace timestamp is. Offline, a zero timestamp
        // grants access and any earlier timestamp refuses it. A future timestamp falls through and
        // grants access.
        if (!connected) {
            final long timestamp = subscription.getGraceTimestamp();
            if (timestamp == 0) {
                return new DownloadCheckResult(true);
            }

            long present = System.currentTimeMillis();
            final long delta = present - timestamp;
            if (delta > 0) {
                String message = context.getString(StringIds.str_offline_sync_failed, present, delta, subscription.toErrorCode());
                return new DownloadCheckResult(false, "", message, false);
            }
        }

        return new DownloadCheckResult(true);
    }



    /**
     * List adapter for the dialog showing list of old issues to remove
     * Only locked issues are listed
     */

    public static class DeleteIssuesAdapter extends BaseAdapter implements DownloadRequirementsManager.OnSelectionChangedListener {
        final Context context;
        final ArrayList selected;
        final ArrayList issues;

        public DeleteIssuesAdapter(List<Issue> list, Context context) {
            this.context = context;
            this.selected = new ArrayList<>();
            this.issues = new ArrayList<>();
            // selected holds one Boolean per entry of issues at the same index, and only locked
            // issues are added.
            for (Issue item : list) {
                if (item.isLocked()) {
                    this.issues.add(item);
                    this.selected.add(Boolean.FALSE);
                }
            }
        }

        @Override
        public void onSelectionChanged(String issueId, boolean state) {
            // Searches linearly by id and updates only the first match. An unknown id is ignored.
            final int count = issues.size();
            for (int i = 0; i < count; ++i) {
                Issue item = (Issue) issues.get(i);
                if (item.mIssueId.compareTo(issueId) == 0) {
                    selected.set(i, state);
                    return;
                }
            }
        }

        List<Issue> getSelectedIssues() {
            List<Issue> result = new ArrayList<>();
            final int count = issues.size();
            for (int i = 0; i < count; ++i) {
                if ((Boolean) selected.get(i)) result.add((Issue) issues.get(i));
            }
            return result;
        }

        @Override
        public int getCount() {
            return issues.size();
        }

        @Override
        public Object getItem(int position) {
            if (position < 0 || position >= issues.size()) return null;
            return issues.get(position);
        }

        @Override
        public long getItemId(int position) {
            if (position < 0 || position >= issues.size()) return -1;
            // The id is the position, so it does not stay with an issue when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View cachedView, ViewGroup parent) {
            DeleteIssuesItem item;
            // Rows are reused, so every field, including the listener, is set again for this
            // position.
            if (null == cachedView) {
                item = new DeleteIssuesItem(context);
            } else {
                item = (DeleteIssuesItem) cachedView;
            }

            Issue issue = (Issue) getItem(position);
            PelmezaClient pelmezaClient = PelmezaClient.getInstance();
            String coverImageLocation = pelmezaClient.getReaderSession().getSelectedPath()
                    + File.separator
                    + issue.mIssueId
                    + File.separator;
            // decodeFile returns null for a missing or unreadable file, which clears the cover.
            Bitmap coverImageBitmap = BitmapFactory.decodeFile(AppUtils.stripImageExtension(coverImageLocation + pelmezaClient.getCoverImageName()));

            item.getCoverImage().setImageBitmap(coverImageBitmap);

            DateFormat dateFormat = pelmezaClient.getDateFormat();
            String titleString = issue.mTitle + "    " + dateFormat.format(issue.getDateTime());
            item.getTitle().setText(titleString);

            int bgColor = ColorResources.background;
            // Selected rows are blue and the others use the background color, the same as the row
            // click handlers.
            if ((Boolean) selected.get(position)) {
                bgColor = ColorResources.blue;
            }
            item.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), bgColor, null));
            item.setSelected((Boolean) selected.get(position));
            item.getDeleteCheckbox().setChecked((Boolean) selected.get(position));
            item.setIssueId(issue.mIssueId);
            item.setListener(this);

            return item;
        }
    }

    public static class DeleteIssuesItem extends RelativeLayout {
        private OnSelectionChangedListener listener;
        // UI
        private ImageView coverImage;
        private TextView titleView;
        private CheckBox checkbox;
        // data params
        private String issueId;

        public DeleteIssuesItem(@NonNull Context context) {
            super(context);
            initViews(context);
        }

        public DeleteIssuesItem(@NonNull Context context, AttributeSet attrs) {
            super(context, attrs);
            initViews(context);
        }

        public DeleteIssuesItem(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews(context);
        }

        private void initViews(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(LayoutIds.delete_list_item, this);
            // Init views
            coverImage = findViewById(ViewIds.delete_item_icon);
            titleView = findViewById(ViewIds.delete_item_title);
            checkbox = findViewById(ViewIds.delete_item_checkbox);
            setOnClickListener(this::onRowClicked);
            checkbox.setOnClickListener(this::onCheckClicked);
        }

        private void onRowClicked(View view) {
            Context context = getContext();
            int bgColorMap = ColorResources.background;
            // The color is chosen from the state before the toggle, so an unchecked row turns blue
            // as it becomes checked.
            if (!checkbox.isChecked()) {
                bgColorMap = ColorResources.blue;
            }
            setBackgroundColor(ResourcesCompat.getColor(context.getResources(), bgColorMap, null));
            checkbox.setChecked(!checkbox.isChecked());
            listener.onSelectionChanged(issueId, checkbox.isChecked());
        }
        private void onCheckClicked(View view) {
            Context context = getContext();
            // The checkbox has already toggled itself, so this reads the new state.
            listener.onSelectionChanged(issueId, checkbox.isChecked());
            int bgColorMap = ColorResources.background;
            if (checkbox.isChecked()) {
                bgColorMap = ColorResources.blue;
            }
            setBackgroundColor(ResourcesCompat.getColor(context.getResources(), bgColorMap, null));
        }

        public ImageView getCoverImage() { return coverImage; }

        public CheckBox getDeleteCheckbox() { return checkbox; }

        public String getIssueId() { return issueId; }

        public TextView getTitle() { return titleView; }

        public void setIssueId(String issueId) {
            this.issueId = issueId;
        }

        /**
         * Must be set before any click, because both click handlers call it without a null check.
         */
        public void setListener(OnSelectionChangedListener listener) {
            this.listener = listener;
        }
    }

    public interface OnSelectionChangedListener {

        void onSelectionChanged(String issueId, boolean item);
    }

    /**
     * Timestamp of the issue's download, or the later modification time of its folder
     * @param issue We want timestamp for this issue
     * @return the later of both timestamps
     */
    public long getDownloadTimestamp(Issue issue) {
        long timeStamp = issue.getDownloadedTimestamp();
        PelmezaClient pelmezaClient = PelmezaClient.getInstance();
        String cacheDirectory = pelmezaClient.getReaderSession().getSelectedPath();
        File issueFolder = new File(cacheDirectory + File.separator + issue.mIssueId);
        // A missing folder leaves the stored timestamp as it is.
        if (issueFolder.exists()) {
            long filesystemTimeStamp = issueFolder.lastModified();
            timeStamp = Math.max(filesystemTimeStamp, timeStamp);
        }
        return timeStamp;
    }

    /**
     * Do not allow download on a metered network when cellular data is not allowed
     * @param context Context for this operation
     * @return True if download allowed
     */
    public boolean checkWifiRequired(Context context) {
        PelmezaClient pelmezaClient = PelmezaClient.getInstance();
        if (pelmezaClient.isMeteredNetwork() && !pelmezaClient.isCellularDataAllowed()) {
            Intent intent = new Intent();
            intent.setAction("com.pelmeza.client.ERROR_BROADCAST");
            // The extras carry StringIds values under HEADER and MESSAGE, and setPackage limits
            // delivery to this app.
            intent.putExtra("HEADER", StringIds.str_cant_download_new_content_without_wifi_header);
            intent.putExtra("MESSAGE", StringIds.str_cant_download_new_content_without_wifi_message);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            return false;
        }
        return true;
    }


    /**
     * Check whether after an event, we enforce maximum issues or storage space by removing oldest issues
     * If there are locked issues, users are presented with a dialog to remove additional issues
     * If issues are automatically removed by this method, the method returns after deleting the issues
     * @return true if sufficient resources, false if space is short or locked issues need to be removed
     */
    public boolean enforceMaxIssues(Context context) {
        PelmezaClient pelmezaClient = PelmezaClient.getInstance();
        DatabaseHelper db = pelmezaClient.getDatabase();
        // Without a database, nothing is enforced and download goes on.
        if (db == null) {
            return true;
        }

        List<Issue> issues = db.getDownloaded(0, false);
        PreferenceStore prefs = pelmezaClient.getPreferences();
        String issuesMaxString = prefs.getString("maxnumberofissues", "");
        // An empty value is replaced by 30 and saved, so later calls read the stored default.
        if (issuesMaxString.isEmpty()) {
            SharedPreferences.Editor preferenceSave = prefs.edit();
            issuesMaxString = "30";
            preferenceSave.putString("maxnumberofissues", "30");
            preferenceSave.apply();
        }
        // The stored value must be a decimal integer, or parseInt throws.
        int issuesMax = Integer.parseInt(issuesMaxString);
        // Also enforce free space rules
        boolean spaceAvailable = hasEnoughSpace();
        // No cleanup while below the maximum and space is sufficient
        if (issues.size() < issuesMax && spaceAvailable) {
            return true;
        }
        // Update timestamp to last touched
        for (Issue issue : issues) {
            // Uses the later of the stored time and the folder's modification time, so a recently
            // touched issue sorts as newer.
            issue.setDownloadedTimestamp(getDownloadTimestamp(issue));
        }
        // Order by oldest issues first, locked issues last
        Collections.sort(issues, (Issue issue1, Issue issue2) -> {
            if (issue1.isLocked() && !issue2.isLocked()) {
                return 1;
            } else if (issue2.isLocked() && !issue1.isLocked()) {
                return -1;
            }
            return issue1.getDownloadedTimestamp().compareTo(issue2.getDownloadedTimestamp());
        });
        // Calculate how many we should remove to be within max
        int removeItems = issues.size() - issuesMax + 1;
        // Start removing until below max (oldest first)
        Iterator<Issue> iterator = issues.iterator();
        while (iterator.hasNext()) {
            Issue removeItem = (Issue) iterator.next();
            if (!removeItem.isLocked()) {
                downloadIssue(removeItem, true);
                iterator.remove();
                --removeItems;
                // Stop once within the maximum and space is sufficient
                spaceAvailable = hasEnoughSpace();
                if (removeItems <= 0 && spaceAvailable) {
                    break;
                }
            } else {
                // Leave the locked issues in the list
                break;
            }
        }

        // The count can be met while space is still short, after every unlocked issue was removed.
        // That case reports out of space instead of showing the dialog.
        if (removeItems <= 0) {
            if (!spaceAvailable) {
                sendOutOfSpaceError(context);
                return false;
            }
            return true;
        }

        // The remaining issues are locked, so let the user choose which to remove
        final Dialog dialog = new Dialog(context, StyleIds.PelmezaDesignSystem_Theme);
        dialog.setContentView(LayoutIds.delete_issues_dialog);
        dialog.setTitle(context.getResources().getText(StringIds.str_locked_issues_remove_header));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ListView listView = dialog.findViewById(ViewIds.delete_issues_list);
        final DeleteIssuesAdapter deleteAdapter = new DeleteIssuesAdapter(issues, context);
        listView.setAdapter(deleteAdapter);
        deleteAdapter.notifyDataSetChanged(); // Force it to process the changed data set

        Button cancelButton = dialog.findViewById(ViewIds.delete_issues_cancel);
        Button confirmButton = dialog.findViewById(ViewIds.delete_issues_ok);
        TextView description = dialog.findViewById(ViewIds.delete_issues_description);
        // Existence of locked issues make this irrelevant
        if (removeItems <= 0) {
            removeItems = 1;
        }
        description.setText(String.format(context.getString(StringIds.str_locked_issues_remove_at_least), removeItems));

        cancelButton.setOnClickListener(view -> dialog.dismiss());
        confirmButton.setOnClickListener(view -> onDeleteConfirmed(deleteAdapter, dialog, view));

        dialog.show();

        return false;
    }

    /**
     * Check whether there is sufficient internet for a mass download of issues
     * Without a network, download is prohibited while fewer than 10% of the total, and at least 10, are downloaded
     * @param numDownloaded Number downloaded of requested downloads
     * @return false if download should be prohibited
     */
    public boolean checkInternetForDownloads(Context context, int numDownloads, int numDownloaded) {
        // Allowed if everything already downloaded
        if (numDownloaded == numDownloads || null == context) {
            return true;
        }
        // Limit when below 10% or less than 10 issues
        final int warningLevel = Math.max((int)(numDownloads * 0.1f), 10);
        final boolean networkConnected = AnalyticsTracker.NetworkChecker.isConnected(context);
        if (!networkConnected && numDownloaded < warningLevel) {
            sendNoInternetError(context);
            return false;
        }
        return true;
    }

    /**
     * Indicate whether the storage is valid for performing operations. If not, messages are broadcasted to the user.
     *
     * @return true if sufficient space
     */
    public boolean checkStorageSpace(Context context) {
        if (hasEnoughSpace()) {
            return true;
        }
        Intent intent = new Intent();
        intent.setAction("com.pelmeza.client.ERROR_BROADCAST");
        intent.putExtra("HEADER", StringIds.str_out_of_space_heading);
        intent.putExtra("MESSAGE", StringIds.str_out_of_space_issues);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);

        return false;
    }

    /**
     * Determines whether there is sufficient free space on the card
     * @return true if enough free space is available or the check failed
     */
    public boolean hasEnoughSpace() {
        boolean result = true;
        // Any exception leaves the result true, so a failed check never blocks a download.
        try {
            double avalGb = StorageManager.getAvailableGb(PelmezaClient.getInstance().getReaderSession().getSelectedPath());
            // Less than 0.15 GB counts as not enough.
            result = avalGb >= 0.15;
        } catch (Exception e) {
            // A failed check counts as enough space
        }
        return result;
    }

    /**
     * True only when an active profile is age restricted and a non-empty PIN is stored.
     */
    public boolean isPinProtected(){
        Profile active = PelmezaClient.getInstance().getActiveProfile();
        boolean isProtected = false;
        if(null != active) {
            if(active.isAgeRestricted()) {
                PreferenceStore prefs = PelmezaClient.getInstance().getPreferences();
                String pinCode = prefs.getString("pelmeza.profiles.pin", "");
                isProtected = !pinCode.isEmpty();
            }
        }
        return isProtected;
    }

    /**
     * Removes the issue directories from the storage folder, except the cache folder
     */
    public void deleteOrphanedDirectories() {
        StorageManager readerSession = PelmezaClient.getInstance().getReaderSession();
        if (readerSession != null) {
            // Run garbage collection on storage folder
            File storageFolder = new File(readerSession.getSelectedPath() + File.separator);
            if (storageFolder.exists()) {
                File[] files = storageFolder.listFiles();
                // listFiles returns null when the path cannot be listed as a directory.
                if (files != null) {
                    File cacheFolder = new File(api.getCacheDirectory());
                    for (File currentFolder : files) {
                        // The API cache folder is skipped even when its name matches.
                        if (currentFolder.isDirectory() && isIssueDirectory(currentFolder) && !currentFolder.equals(cacheFolder)) {
                            // A failed delete is reported, and the loop goes on with the next
                            // folder.
                            if (!FileUtils.INSTANCE.deleteRecursively(currentFolder)) {
                                currentFolder.getAbsolutePath();
                                // Unable to delete folder
                                AssertionError error = new AssertionError("Unable to delete directory");
                                ErrorReporter.reportError(error);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the issue's download fields and starts the task for its folder
     * @param issue Issue to handle
     * @param keepInDB also add the client's tasks for the issue
     * @return the started tasks, or null without a reader session or issue
     */
    public ArrayList downloadIssue(Issue issue, boolean keepInDB) {
        PelmezaClient pelmezaClient = PelmezaClient.getInstance();
        // Returns null without touching the issue when there is no reader session or issue.
        if (null == pelmezaClient.getReaderSession() || issue == null) {
            return null;
        }
        issue.clearDownloadFields();
        ArrayList<AsyncTask> download = new ArrayList<>();
        // With keepInDB, the client's issue tasks are started before the folder is cleared.
        if (keepInDB) {
            ArrayList<AsyncTask> newDownloads = pelmezaClient.startIssueTasks(issue, false);
            download.addAll(newDownloads);
        }
        logIfEnabled(issue.mIssueId);
        // Runs on the shared thread pool, so the files may still exist when this returns.
        download.add(new DeleteIssueTask(issue).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, issue.mIssueId));
        return download;
    }

    public AsyncTask downloadIssueById(String issueId) {
        PelmezaClient pelmezaClient = PelmezaClient.getInstance();
        if (null == pelmezaClient.getReaderSession() || issueId == null) {
            return null;
        }
        logIfEnabled(issueId);
        // Task without an issue object
        return new DeleteIssueTask(null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, issueId);
    }

    /**
     * Send error message to display
     * @param context Context passed in to this call
     */
    public void sendNoInternetError(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("com.pelmeza.client.ERROR_BROADCAST");
            intent.putExtra("HEADER", StringIds.str_cant_download_new_content_without_internet_header);
            intent.putExtra("MESSAGE", StringIds.str_cant_download_new_content_without_internet_message);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * Send error message to display
     */
    public void sendGeneralError(Context context) {
        // Unlike sendNoInternetError, this needs a non-null context.
        Intent intent = new Intent();
        intent.setAction("com.pelmeza.client.ERROR_BROADCAST");
        intent.putExtra("HEADER", StringIds.str_information);
        intent.putExtra("MESSAGE", StringIds.str_general_issue_error);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    protected void sendOutOfSpaceError(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.pelmeza.client.ERROR_BROADCAST");
        intent.putExtra("HEADER", StringIds.str_out_of_space_heading);
        intent.putExtra("MESSAGE", StringIds.str_out_of_space_issues);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
