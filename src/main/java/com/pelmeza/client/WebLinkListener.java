/*
 * Callback for the client's web login request that opens the returned URL in WebViewActivity, or
 * passes a fallback URL to whatever app handles it.
 */
package com.pelmeza.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelmeza.client.activity.WebViewActivity;

class WebLinkListener implements PelmezaClient.WebLoginCallback {

    final Activity activity;
    final boolean showTrialIfAvailable;

    WebLinkListener(Activity activity, boolean showTrialIfAvailable) {
        this.activity = activity;
        this.showTrialIfAvailable = showTrialIfAvailable;
    }

    @Override
    public void onSuccess(String accessUrl, String accessPostData) {
        // Both handlers return early when the activity is null, finishing or destroyed, so nothing
        // is started from a gone activity.
        if (AppUtils.isActivityGone(activity)) {
            return;
        }

        Intent intent = new Intent(activity, WebViewActivity.class);
        // Extras pass the URL, the accessPostData string, an account value of 1, cache clearing
        // and the trial option to WebViewActivity.
        intent.putExtra("ClearCache", true);
        intent.putExtra("com.pelmeza.client.WEBVIEW_URL", accessUrl);
        intent.putExtra("com.pelmeza.client.WEBVIEW_POST", accessPostData);
        intent.putExtra("com.pelmeza.client.WEBVIEW_ACCOUNT", 1);
        intent.putExtra("com.pelmeza.client.WEBVIEW_SHOW_TRIAL_IF_AVAILABLE", showTrialIfAvailable);
        activity.startActivity(intent);
    }

    @Override
    public void onError() {
    }

    @Override
    public void onFallbackUrl(String fallbackUrl) {
        if (AppUtils.isActivityGone(activity)) {
            return;
        }

        // ACTION_VIEW lets the system choose an app for the link; with no handler installed
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl));
        activity.startActivity(intent);
    }
}
