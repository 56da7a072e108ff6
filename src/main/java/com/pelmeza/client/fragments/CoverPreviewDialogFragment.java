/*
 * Full-screen dialog that shows an issue's cover in a zoomable image view, loaded with Glide.
 * onCreateDialog reads the issue from the arguments and looks up the account's subscription for
 * its publication type, then onCreateView finds the image view and calls setupCover to pick a
 * source. A non-trial subscriber sees page one from disk; if that file is absent and downloads are
 * allowed, the full reader content is fetched and its first page is shown on arrival. Everyone
 * else sees a local preview path or the issue's cover URL. The dependency fields are assigned
 * through CoverPreviewDialogFragment_MembersInjector when the fragment attaches.
 */
package com.pelmeza.client.fragments;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

import com.bumptech.glide.request.RequestOptions;

import preferences.PreferenceStore;

import analytics.AnalyticsTracker;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.resources.ColorResources;
import app.resources.StringIds;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.load.DecodeFormat;
import com.pelmeza.client.AppUtils;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.data.Account;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.parseddata.ReaderContent;
import com.pelmeza.client.parseddata.Subscription;
import com.pelmeza.client.reader.GetFullReaderContentHelper;
import com.pelmeza.client.reader.ReaderContentSnapshot;
import com.pelmeza.client.render.EncryptionKeyOptions;
import com.pelmeza.client.utils.MonitoringException;

import java.io.File;

import kotlin.Unit;

public class CoverPreviewDialogFragment extends HiltDialogFragmentImpl {

    public static String COVER_PREVIEW_KEY="coverpreview";
    /**
     * Reset to false in onCreateDialog and set true at the end of setupCover; it stays false when
     * no full page exists and downloads are disallowed, because that path returns early.
     */
    protected boolean coverLoaded;
    /**
     * Set by setupCover and read by loadCover to choose options for a cover URL that is loaded
     * without an issue id.
     */
    private boolean subscribed;
    PelmezaClient pelmezaClient;
    PreferenceStore configStore;
    /**
     * Queried with isDownloadAllowed before a missing full page is fetched.
     */
    AnalyticsTracker downloadPolicy;
    GetFullReaderContentHelper fullReaderContentHelper;

    private GestureImageView previewImageView;

    private Issue issue;

    private Subscription subscription;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Expects the issue parcelable under this key; the fields of issue are read later without
        // null checks.
        issue = getArguments().getParcelable("com.pelmeza.client.READER_ISSUE");
        coverLoaded = false;
        Account account = pelmezaClient.getAccount();
        // With no account the subscription is null, which sends setupCover down the preview
        // branch.
        subscription = (account != null ? account.getSubscriptionByType(issue.mPublicationType) : null);
        dialog.setTitle(getResources().getString(StringIds.str_preview));
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView = inflater.inflate(LayoutIds.cover_preview_dialog, container, false);
        previewImageView = (GestureImageView) currentView.findViewById(ViewIds.preview_image);
        // Runs only after previewImageView is assigned, because every loadCover call draws into
        // it.
        setupCover();
        return currentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog() != null) {
            // Stretches the dialog window to full screen; the null check skips this when the
            // fragment has no dialog.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    protected void showContent(ReaderContent readerContent, String mPreviewDiskPath){
        if (readerContent != null && readerContent.success) {
            // Takes the first content entry as the cover page, so the list must not be empty.
            String coverPage = readerContent.content.get(0);
            loadCover(issue.mIssueId, mPreviewDiskPath, coverPage);
        }
    }

    public void loadCover(String issueId, String mPreviewDiskPath, String coverPage) {
        // Three option sets: previewOptions adds only a placeholder; adminOptions also sets the
        // encryption key option to issueId (or "" if null) and decodes as ARGB_8888; readerOptions
        // adds fitCenter.
        RequestOptions previewOptions = (RequestOptions) ((RequestOptions)( (RequestOptions ) new RequestOptions().dontTransform()).placeholder(ColorResources.pelmeza_grey_theme_top));
        RequestOptions adminOptions = (RequestOptions) ((RequestOptions) ((RequestOptions)( (RequestOptions ) new RequestOptions().dontTransform()).placeholder(ColorResources.pelmeza_grey_theme_top)).set(EncryptionKeyOptions.ENCRYPTION_KEY, issueId != null ? issueId : "")).format(DecodeFormat.PREFER_ARGB_8888);
        RequestOptions readerOptions = (RequestOptions) ((RequestOptions)( (RequestOptions ) new RequestOptions().dontTransform()).placeholder(ColorResources.pelmeza_grey_theme_top)).fitCenter();
        // A file on disk wins over coverPage. A non-null issueId means a bitmap load with
        // adminOptions, for example the subscriber path that passes the page-one path with a null
        // coverPage.
        if (new File(mPreviewDiskPath).exists()) {
            if(issueId != null) {
                com.bumptech.glide.Glide.with(this).asBitmap().apply(adminOptions).load(mPreviewDiskPath).transition(BitmapTransitionOptions.withCrossFade()).into(previewImageView);
            } else {
                com.bumptech.glide.Glide.with(this).load(mPreviewDiskPath).apply(previewOptions).into(previewImageView);
            }
            return;
        }
        // With no disk file and no coverPage, nothing is requested and the view is left as it was.
        if (coverPage != null) {
            if(issueId != null) {
                com.bumptech.glide.Glide.with(this).asBitmap().apply(adminOptions).load(coverPage).transition(BitmapTransitionOptions.withCrossFade()).into(previewImageView);
            } else if(subscribed) {
                com.bumptech.glide.Glide.with(this).load(coverPage).apply(previewOptions).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(previewImageView);
            } else {
                com.bumptech.glide.Glide.with(this).load(coverPage).apply(readerOptions).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(previewImageView);
            }
        }
    }

    protected void setupCover() {
        if (subscription != null && !subscription.isTrial()) {
            // Disk path of page one for this issue, checked below to decide between a direct load
            // and a fetch.
            String fullPath = Issue.getFullPageDiskPath(issue.mIssueId, 1);
            subscribed = true;
            if (!new File(fullPath).exists()) {
                // Returns without loading anything and before coverLoaded is set.
                if (!downloadPolicy.isDownloadAllowed()) return;
                fetchFullContent(fullPath);
            } else {
                loadCover(issue.mIssueId, fullPath, null);
            }
        } else {
            subscribed = false;
            // The preview file name depends on the WebP setting; the path joins the session's
            // selected path, the issue id and that name, then goes through
            // AppUtils.stripImageExtension before loadCover checks it on disk.
            String imageName = configStore.isWebpEnabled() ? "432-0001.webp" : "432-0001.jpg";
            String imagePath = pelmezaClient.getReaderSession().getSelectedPath()  + File.separator + issue.mIssueId + File.separator + imageName;
            loadCover(null, AppUtils.stripImageExtension(imagePath), issue.getCoverUrl());
        }
        coverLoaded = true;
    }

    public void fetchFullContent(String path) {
        // The lambda captures path, so content that arrives later is shown against the same target
        // file.
        fullReaderContentHelper.getWithCallback(issue, false, currentSnapshot -> onFullContentLoaded(path, currentSnapshot));
    }

    private Unit onFullContentLoaded(String path, ReaderContentSnapshot readerContentSnapshot) {
        // The callback may arrive after the dialog is gone, so nothing is done once the fragment
        // is no longer visible.
        if (!isVisible()) {
            return Unit.INSTANCE; // Don't do anything if fragment is no longer around
        }
        // Requires both a content object and its success flag; any other snapshot is reported
        // through MonitoringException using the snapshot's string form.
        if (readerContentSnapshot.content != null && readerContentSnapshot.content.success) {
            showContent(readerContentSnapshot.content, path);
        } else {
            new MonitoringException("not valid: " + readerContentSnapshot).report();
        }
        // Unit is returned because the callback has a Kotlin function type.
        return Unit.INSTANCE;
    }

}
