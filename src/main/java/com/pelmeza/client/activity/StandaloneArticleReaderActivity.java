/*
 * Article reader for an article known only by id, with its content fetched from the backend.
 * loadArticle requests the article info. A successful response with a success flag is wrapped in
 * FullArticleInfo, stored, and used to build the web view, which sets the info's cookies for the
 * index page host and loads that page. An unsuccessful response shows a toast, and a failed
 * request shows a connection error dialog that finishes the activity. When the info names an
 * issue, a row offers to open it through OpenIssueDialog. Statistics use article2 events, added on
 * launch and on focus and closed on inactivity, on finish or when an external link opens.
 */
package com.pelmeza.client.activity;

import com.pelmeza.client.DefaultTrackingHolder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmeza.client.ApiClient;
import com.pelmeza.client.R;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.StatisticsManager;
import com.pelmeza.client.Utils;
import com.pelmeza.client.articles.ArticleWebViewClient;
import com.pelmeza.client.articles.ArticleWebView;
import com.pelmeza.client.fragments.OpenIssueDialog;
import com.pelmeza.client.parseddata.ArticleInfo;
import com.pelmeza.client.reader.FullArticleInfo;
import com.pelmeza.client.ui.ErrorDialogUtility;
import com.pelmeza.client.utils.ErrorReporter;
import com.pelmeza.client.utils.MonitoringException;
import com.pelmeza.client.utils.SendGA;

import java.util.zip.ZipException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StandaloneArticleReaderActivity extends ArticleReaderActivityBase {

  /**
   * The only value that saveState and restoreState carry.
   */
  private String articleId;
  /**
   * Null until the fetch succeeds; setupWebViewListeners, showIssueDialog and onWebViewCreated
   * read it.
   */
  private FullArticleInfo articleInfo;

  /**
   * Display an error message
   */
  private void showErrorMessage(String message) {
    // Posted to the UI thread, so it can be called from any thread.
    runOnUiThread(() -> showErrorToast(message));
  }

  /**
   * Called when article info is loaded from the backend
   */
  private void onArticleInfoLoaded(FullArticleInfo articleInfo) {
    this.articleInfo = articleInfo;

    if (this.articleInfo == null) {
      showErrorMessage("startupArticleReader: Unable to get article-info.");
    }
    // This activity's web view client takes no zip file, so a ZipException here is reported as
    // unexpected, and the user sees a toast.
    try {
      initWebView();
    } catch (ZipException ex) {
      ErrorReporter.report(new MonitoringException(
          "impossible exception", ex));
      showErrorMessage("Unable to start article reader");
    }
  }

  /**
   * Sends a request to fetch the article info
   */
  private void fetchArticleInfo() {
    // Sends the session auth token with the article id. The anonymous callback finishes this
    // activity through its own helper when the request fails.
    ApiClient.getService().getArticleInfo(PelmezaClient.getInstance().getAuthToken(), articleId)
        .enqueue(new Callback<ArticleInfo>() {

          private void finishActivity() {
            StandaloneArticleReaderActivity.this.finish();
          }

          @Override
          public void onFailure(Call<ArticleInfo> call,
                                Throwable t) {
            // A failed request shows a connection error dialog, which finishes the activity
            // through its callback.
            ErrorDialogUtility.showErrorDialog(StandaloneArticleReaderActivity.this, R.string.str_connection_error_title, R.string.generalErrorText, () -> finishActivity());
          }

          @Override
          public void onResponse(Call<ArticleInfo> call,
                                 Response<ArticleInfo> response) {

            // Responses that arrive after the activity is no longer usable are dropped.
            if (Utils.isActivityUnusable(StandaloneArticleReaderActivity.this)) {
              return;
            }

            // HTTP errors and empty bodies end here with a toast showing the status, such as
            // "http-code: 404", and the activity stays open.
            if (!response.isSuccessful() || response.body() == null) {
              showErrorMessage("http-code: " + response.code());
              return;
            }

            FullArticleInfo articleInfo = new FullArticleInfo(response.body());

            // A delivered body can still report failure through its success flag.
            if (!articleInfo.article.success) {
              showErrorMessage("Unable to fetch article.");
              return;
            }

            onArticleInfoLoaded(articleInfo);
          }

        });
  }

  private void onOpenIssueClicked(View v) {
    if (Utils.isActivityUnusable(this)) {
      return;
    }
    showIssueDialog();
  }

  private void showErrorToast(String message) {
    // Shows the general error text, then the details after a blank line.
    Toast.makeText(getApplicationContext(),
        getString(R.string.generalErrorText) + "\n\ndetails: " + message, Toast.LENGTH_LONG).show();
  }

  /**
   * Copies the issue's title, date, publication, id, type and image URL into the dialog arguments.
   * It needs articleInfo with a non-null issue, which holds because the row's listener is set only
   * in that case.
   */
  private void showIssueDialog() {
    if (Utils.isActivityUnusable(this)) {
      return;
    }
    OpenIssueDialog dialog = new OpenIssueDialog();
    Bundle bundle = new Bundle();
    bundle.putString("ARTICLE_OPEN_ISSUE_TITLE", this.articleInfo.article.issue.title);
    bundle.putString("ARTICLE_OPENISSUE_DATE", this.articleInfo.article.issue.publish_date);
    bundle.putString("ARTICLE_OPENISSUE_PUBLICATION_ID",
        this.articleInfo.article.issue.publication);
    bundle.putString("ARTICLE_OPENISSUE_ISSUE_ID", this.articleInfo.article.issue.id);
    bundle.putInt("ARTICLE_OPENISSUE_PUBLICATION_TYPE", this.articleInfo.article.issue.type);
    bundle.putString("ARTICLE_OPENISSUE_IMAGE_URL", this.articleInfo.article.issue.imageurl);

    dialog.setArguments(bundle);
    dialog.show(getSupportFragmentManager(), "articlereadmagazinedialog");

  }

  @Override
  void setupWebViewListeners() {
    // The magazine row is shown and made clickable only when the article belongs to an issue, with
    // the date formatted as month and year.
    LinearLayout magazineRow = (LinearLayout) findViewById(R.id.read_magazine_button);
    if (this.articleInfo.article.issue != null) {
      magazineRow.setVisibility(View.VISIBLE);
      TextView magazineTitle = (TextView) findViewById(R.id.read_magazine_title);
      TextView magazineDate = (TextView) findViewById(R.id.read_magazine_date);
      magazineTitle.setText(this.articleInfo.article.issue.title);
      magazineDate.setText(Utils.formatMonthYear(this.articleInfo.article.issue.publish_date));

      magazineRow.setOnClickListener(magView -> onOpenIssueClicked(magView));
    }
  }

  @Override
  ArticleWebViewClient createWebViewClient() {
    // Passes no zip file, because content is loaded from the index_html URL.
    return new ArticleWebViewClient(this, null);
  }

  @Override
  public void onWindowFocused() {
    StatisticsManager statisticsManager =
        PelmezaClient.getInstance().getStatisticsManager();
    statisticsManager.addArticle2Event(this.articleId, DefaultTrackingHolder.getDefaultTrackingData());
  }

  @Override
  public void onReaderFinished() {
    StatisticsManager statisticsManager =
        PelmezaClient.getInstance().getStatisticsManager();
    statisticsManager.closeArticle2Events();
  }

  @Override
  public void setScreenActive(boolean isActive) {
    if (!isActive) {
      StatisticsManager statisticsManager =
          PelmezaClient.getInstance().getStatisticsManager();
      statisticsManager.closeArticle2Events();
    }
  }

  @Override
  void onExternalLinkOpened() {
    StatisticsManager statisticsManager =
        PelmezaClient.getInstance().getStatisticsManager();
    statisticsManager.closeArticle2Events();
  }

  @Override
  protected void onWebViewCreated(ArticleWebView webView) {
    // Each cookie parameter is set for the host of index_html before that URL loads. Without info,
    // cookie parameters or an index URL, a fixed placeholder page is shown instead.
    if (this.articleInfo != null && this.articleInfo.article != null && this.articleInfo.article.cookie_params != null
        && this.articleInfo.article.index_html != null) {
      for (String param : this.articleInfo.article.cookie_params) {
        CookieManager.getInstance().setCookie(Uri.parse(this.articleInfo.article.index_html).getHost(), param);
      }
      webView.loadUrl(this.articleInfo.article.index_html);
    } else {
      webView.loadData("<h1>This article has not been ported to the new API yet</h1>", "text/html", "UTF-8");
    }
  }

  @Override
  void setupArticle() {

  }

  @Override
  protected void onShareRequested() {
    ErrorReporter.logError(new AssertionError("Not implemented"));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Sharing is not offered for standalone articles
    boolean result = super.onCreateOptionsMenu(menu);
    menu.removeItem(R.id.article_reader_share);
    return result;
  }

  @Override
  void loadArticle() {
    // The web view is built only once the asynchronous article-info fetch succeeds.
    fetchArticleInfo();
  }

  @Override
  void restoreState(Bundle savedInstanceState) {
    this.articleId = savedInstanceState.getString("com.pelmeza.client.ARTICLE_ID");
  }

  @Override
  void loadFromIntent(Intent intent) {
    // Adds an article2 event right away on launch, separate from the one added on each
    // onWindowFocused.
    this.articleId = intent.getStringExtra("com.pelmeza.client.ARTICLE_ID");
    SendGA.INSTANCE.sendEvent("mobile_article", "start", null);
    PelmezaClient.getInstance().getStatisticsManager().addArticle2Event(this.articleId, DefaultTrackingHolder.getDefaultTrackingData());
  }

  @Override
  void saveState(Bundle outState) {
    outState.putString("com.pelmeza.client.ARTICLE_ID", articleId);
  }

}
