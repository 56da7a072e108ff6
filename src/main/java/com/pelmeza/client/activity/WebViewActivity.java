/*
 * Shows a page in a WebView built from intent extras, loading it by GET, or by POST when a post
 * body is given, and optionally wiping cache, history, form data and cookies first. A page closes
 * the activity by navigating to a URL ending in #closeWebView, which onPageStarted catches. The
 * close menu item, and back presses once web history is used up, reach the same closeWebPage. When
 * the account extra is present, closing also calls the settings service's launch, a one-time cloud
 * work and a news refresh before finishing.
 */
package com.pelmeza.client.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.MenuResources;
import com.pelmeza.client.PelmezaApplication;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.services.SettingsService;
import com.pelmeza.client.utils.SendGA;
import com.pelmeza.client.workers.CloudWorker;

import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

import com.pelmeza.client.utils.ErrorReporter;

public class WebViewActivity extends HiltWebViewActivityBase {
	private WebView webView;
	/**
	 * Set from the ClearCache extra and read again on back press, so that web data is cleared
	 * before closing.
	 */
	private boolean clearCacheRequested;
	boolean hasAccount;
	boolean showTrialIfAvailable;

	SettingsService settingsService;

	static void dispatchPageStarted(WebViewActivity activity, String url) {
		activity.handleNavigationUrl(url);
	}

	private void handleNavigationUrl(String url) {
		// The isFinishing check stops a second close, and with it a second analytics event and
		// second background work, once finish has already been called.
		if (!this.isFinishing() && url.endsWith("#closeWebView")) {
			closeWebPage();
		}
	}

	/**
	 * clearCache(true) also drops disk files; the callback is handed to removeAllCookies, so it
	 * runs only after cookie removal finishes.
	 */
	private void clearWebData(ValueCallback callback) {
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		CookieManager.getInstance().removeAllCookies(callback);
	}

	private void closeWebPage() {
		SendGA.INSTANCE.sendButtonPress("closewebpage");
		// Only account pages trigger the settings launch, the one-time cloud work and the news
		// refresh; every path still ends in finish.
		if (hasAccount) {
			settingsService.launch(showTrialIfAvailable);
			CloudWorker.Companion.startOneTimeWork(getApplicationContext(), true);
			PelmezaClient.getInstance().scheduleNewsRefresh(true);
		}
		finish();
	}

	/**
	 * Creates an intent to open the given url in the webview activity.
	 *
	 * @return The resulting intent.
	 */
	public static Intent createIntent(Context context, String url) {
		// Only the URL extra is set, so a page opened this way loads by GET, with no data clearing
		// and no account handling.
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("com.pelmeza.client.WEBVIEW_URL", url);
		return intent;
	}

	private void closeAfterClear(Boolean value) {
		closeWebPage();
	}

	private void loadAfterClear(String url, String post, Boolean value) {
		loadUrlOrPost(url, post);
	}

	private void loadUrlOrPost(String url, String postData) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		// A null post body means GET; otherwise the string is sent as its UTF-8 bytes.
		if (postData == null)
			webView.loadUrl(url);
		else
			webView.postUrl(url, postData.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void onBackPressed() {
		// Web history is used first; once it is used up, the activity closes, clearing web data
		// first if that was requested.
		if (webView.canGoBack())
			webView.goBack();
		else if (clearCacheRequested)
			clearWebData((ValueCallback<Boolean>) this::closeAfterClear);
		else
			closeWebPage();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any failure during setup is reported, and onCreate then returns without finishing the
		// activity.
		try {
			setContentView(LayoutIds.webview_activity);

			if (PelmezaApplication.isDebuggable()) {
				WebView.setWebContentsDebuggingEnabled(true);
			}

			webView = (WebView) findViewById(ViewIds.webView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setDatabaseEnabled(true);

			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					WebViewActivity.dispatchPageStarted(WebViewActivity.this, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url.startsWith("intent://")) {// Load the intent's browser fallback url instead
						try {
							Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
							if (intent != null) {
								String fallbackUrl = intent.getStringExtra("browser_fallback_url");
								if (fallbackUrl != null) {
									view.loadUrl(fallbackUrl);
									return true;
								}
							}
						} catch (URISyntaxException e) {
							//not an intent uri
							FirebaseCrashlytics.getInstance().recordException(e);
						}
					}
					return false;
				}
			});

			Intent intent = getIntent();

			clearCacheRequested = intent.getBooleanExtra("ClearCache", false);

			String url = intent.getStringExtra("com.pelmeza.client.WEBVIEW_URL");
			String post = intent.getStringExtra("com.pelmeza.client.WEBVIEW_POST");
			// Only the presence of the account extra counts, not its value.
			hasAccount = intent.hasExtra("com.pelmeza.client.WEBVIEW_ACCOUNT");

			showTrialIfAvailable = intent.getBooleanExtra("com.pelmeza.client.WEBVIEW_SHOW_TRIAL_IF_AVAILABLE", false);

			if (hasAccount)
			{
				// Account pages allow mixed HTTP and HTTPS content and accept third-party cookies.
				webView.getSettings().setMixedContentMode(
						WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptThirdPartyCookies(webView, true);
			}

			// With ClearCache set, loading waits for the cookie removal callback.
			if (clearCacheRequested)
				clearWebData((value) -> loadAfterClear(url, post, (Boolean)value));
			else
				this.loadUrlOrPost(url, post);
		} catch (Exception ex) {
			ErrorReporter.reportError(ex);
			return;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuResources.web_view_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			// Clearing history first makes canGoBack false, so the up button skips web history and
			// goes straight to the close path.
			if (hasAccount)
				webView.clearHistory();
			onBackPressed();
		} else if (itemId == ViewIds.menu_close) {
			closeWebPage();
		}
		// Returns true for every item, including ones not handled above.
		return true;
	}
}
