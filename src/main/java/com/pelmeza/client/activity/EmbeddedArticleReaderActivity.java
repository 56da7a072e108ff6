/*
 * Article reader for an article opened from a page of a downloaded issue, implementing the hooks
 * of ArticleReaderActivityBase. Article ids, numbers, files, pages and the issue page come from
 * the intent in loadFromIntent, or from saved state in restoreState, and saveState writes them
 * back under the same keys. The web view client reads the article from a zip file built from
 * articleFile and issueId. Picking another article in the selector restarts this activity with
 * updated extras. Statistics spread each article view evenly over its pages, and article and
 * issue-page events are closed on inactivity, on finish or when an external link opens.
 */
package com.pelmeza.client.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.pelmeza.client.R;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.SelectArticleDialog;
import com.pelmeza.client.StatisticsManager;
import com.pelmeza.client.articles.ArticleZipFile;
import com.pelmeza.client.articles.ArticleWebViewClient;
import com.pelmeza.client.articles.ArticleWebView;
import com.pelmeza.client.ui.ErrorDialogUtility;
import com.pelmeza.client.utils.ErrorReporter;
import com.pelmeza.client.utils.MonitoringException;
import com.pelmeza.client.utils.SendGA;
import com.pelmeza.client.utils.ShareContent;

import java.util.ArrayList;
import java.util.zip.ZipException;

public class EmbeddedArticleReaderActivity extends ArticleReaderActivityBase implements
    SelectArticleDialog.ArticleSelectionListener {

  private String articleId;
  private String[] articleIdList;
  private int articleNumber;
  private int[] articleNumbers;
  private String issueId;
  private String articleFile;
  private String[] articleFiles;
  /**
   * Pages the article spans; recordArticleStats adds one event for each entry.
   */
  private ArrayList<Integer> articlePages;
  private SelectArticleDialog articleDialog;
  /**
   * Page of the issue reader that the article was opened from. It is used for issue-page
   * statistics, sharing and the selector dialog.
   */
  private int readerPage;

  /**
   * Each page gets weight 1/n for n article pages, so 4 pages give 0.25 each. Math.max stops an
   * empty list from dividing by zero, although an empty list then adds no events. The last
   * argument is 1 for a new session and 0 otherwise.
   */
  private void recordArticleStats(boolean isNewSession) {

    StatisticsManager statisticsManager =
        PelmezaClient.getInstance().getStatisticsManager();
    final float articlePageFactor =
        1.0f / Math.max(1, this.articlePages.size());
    for (int pageIndex : this.articlePages) {
      statisticsManager.addArticlePageEvent(
          this.articleId, this.issueId, articlePageFactor,
          pageIndex, (isNewSession ? 1 : 0));
    }
  }

  private void onArticleIconClicked(View v) {
    showArticleSelector();
  }

  /**
   * Passes the issue page, the issue id and the parallel number, id and file arrays to a new
   * cancelable dialog. onDismissed clears the reference again.
   */
  private void showArticleSelector() {
    this.articleDialog = new SelectArticleDialog();
    Bundle bundle = new Bundle();
    bundle.putInt("com.pelmeza.client.FROM_PRINTED_PAGE", this.readerPage);
    bundle.putString("com.pelmeza.client.ISSUE_ID", this.issueId);

    bundle.putIntArray("com.pelmeza.client.ARTICLE_NUMBERS",
        this.articleNumbers);
    bundle.putStringArray("com.pelmeza.client.ARTICLE_ID_LIST",
        this.articleIdList);

    bundle.putStringArray("com.pelmeza.client.ARTICLE_FILES",
        this.articleFiles);

    this.articleDialog.setArguments(bundle);
    this.articleDialog.setListener(this);
    this.articleDialog.setCancelable(true);
    this.articleDialog.show(getSupportFragmentManager(), "selectarticle");
  }

  @Override
  ArticleWebViewClient createWebViewClient() throws ZipException {
    // A ZipException from opening the archive propagates; loadArticle catches it around
    // initWebView.
    return new ArticleWebViewClient(this, new ArticleZipFile(this.articleFile, this.issueId));
  }

  /**
   * A new session is one with no type-2 events yet. The issue page event with flag 1 is added only
   * when no type-1 events exist, and the session is restarted last.
   */
  @Override
  public void onWindowFocused() {
    StatisticsManager statisticsManager =
        PelmezaClient.getInstance().getStatisticsManager();
    boolean isNewSession =
        statisticsManager.countEventsOfType(2) == 0;
    recordArticleStats(isNewSession);

    if (statisticsManager.countEventsOfType(1) == 0) {
      statisticsManager.addIssuePageEvent(this.issueId, this.readerPage, 1);
    }
    statisticsManager.restartSession();
  }

  @Override
  public void onReaderFinished() {
    StatisticsManager statisticsManager =
        PelmezaClient.getInstance().getStatisticsManager();
    statisticsManager.restartSession();
    statisticsManager.closeArticlePageEvents();
  }

  /**
   * Only the change to inactive closes events; becoming active does nothing here.
   */
  @Override
  public void setScreenActive(boolean isActive) {
    if (!isActive) {
      StatisticsManager statisticsManager =
          PelmezaClient.getInstance().getStatisticsManager();
      statisticsManager.closeArticlePageEvents();
      statisticsManager.closeArticleIssueEvent(this.readerPage);
    }
  }

  /**
   * Choosing the current position does nothing. Any other position relaunches with the same
   * intent, updated only with the chosen id, number and file, so extras such as ARTICLE_PAGES
   * carry over unchanged. The position indexes articleFiles, so it must be in range.
   */
  @Override
  public void onArticleSelected(int flags, String name, int position) {
    Intent intent = getIntent();
    if (this.articleNumber != position) {
      intent.putExtra("com.pelmeza.client.ARTICLE_ID", name);
      intent.putExtra("com.pelmeza.client.ARTICLE_NUMBER", position);
      intent.putExtra("com.pelmeza.client.ARTICLE_FILE",
          this.articleFiles[position]);
      finish();
      startActivity(intent);
    }
  }

  @Override
  void onExternalLinkOpened() {
    StatisticsManager statisticsManager =
        PelmezaClient.getInstance().getStatisticsManager();
    statisticsManager.closeArticlePageEvents();
    statisticsManager.closeArticleIssueEvent(this.readerPage);
  }

  @Override
  protected void onWebViewCreated(ArticleWebView webView) {
    // Loads the fixed index page on the app-assets host; any exception is only printed.
    try {
      String appUrl = "https://appassets.androidplatform.net";
      String indexFile = "/index.html";
      String url = appUrl + indexFile;
      webView.loadUrl(url);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void onDismissed() {
    this.articleDialog = null;
  }

  @Override
  void setupArticle() {

    // The selector button appears only when both the numbers and files arrays are present.
    // Otherwise it is hidden, and on API 16 and later its image is also made fully transparent.
    ImageButton iconArticle =
        (ImageButton) findViewById(R.id.article_reader_article_icon);
    if (iconArticle != null) {
      if ((this.articleNumbers != null) && (this.articleFiles != null)) {
        iconArticle.setVisibility(View.VISIBLE);
        iconArticle.setOnClickListener(v -> onArticleIconClicked(v));
      }
      else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          iconArticle.setImageAlpha(0);
          iconArticle.setVisibility(View.GONE);
        }
        else {
          iconArticle.setVisibility(View.GONE);
        }
      }
    }

  }

  @Override
  protected void onShareRequested() {
    ShareContent.Companion.shareIssuePage(this, this.issueId, this.readerPage);
  }

  /**
   * A damaged archive is reported with the file name and shown as a general error dialog, with
   * finish as its callback.
   */
  @Override
  void loadArticle() {
    try {
      initWebView();
    } catch (ZipException ex) {
      ErrorReporter.report(new MonitoringException("failed to load article: " + this.articleFile, ex));
      ErrorDialogUtility.showErrorDialog(this, R.string.generalErrorHeader, R.string.generalErrorText, this::finish);
    }
  }

  /**
   * Mirrors the keys of saveState. Missing keys give null strings and arrays and 0 for ints.
   */
  @Override
  void restoreState(Bundle savedInstanceState) {
    this.articleId = savedInstanceState.getString("com.pelmeza.client.ARTICLE_ID");
    this.articleIdList = savedInstanceState.getStringArray("com.pelmeza.client.ARTICLE_ID_LIST");
    this.articleNumber = savedInstanceState.getInt("com.pelmeza.client.ARTICLE_NUMBER");
    this.articleNumbers = savedInstanceState.getIntArray("com.pelmeza.client.ARTICLE_NUMBERS");
    this.issueId = savedInstanceState.getString("com.pelmeza.client.ARTICLE_ISSUEID");
    this.articleFile = savedInstanceState.getString("com.pelmeza.client.ARTICLE_FILE");
    this.articleFiles = savedInstanceState.getStringArray("com.pelmeza.client.ARTICLE_FILES");
    this.articlePages = savedInstanceState.getIntegerArrayList("com.pelmeza.client.ARTICLE_PAGES");
    this.readerPage = savedInstanceState.getInt("com.pelmeza.client.ARTICLE_READER_PAGE");
  }

  /**
   * Besides reading the extras, records the article pages with new-session value 0 and sends a
   * start event. restoreState does neither.
   */
  @Override
  void loadFromIntent(Intent intent) {
    this.articleId = intent.getStringExtra("com.pelmeza.client.ARTICLE_ID");
    this.articleIdList = intent.getStringArrayExtra("com.pelmeza.client.ARTICLE_ID_LIST");
    this.articleNumber = intent.getIntExtra("com.pelmeza.client.ARTICLE_NUMBER", 0);
    this.articleNumbers = intent.getIntArrayExtra("com.pelmeza.client.ARTICLE_NUMBERS");
    this.issueId = intent.getStringExtra("com.pelmeza.client.ARTICLE_ISSUEID");
    this.articleFile = intent.getStringExtra("com.pelmeza.client.ARTICLE_FILE");
    this.articleFiles = intent.getStringArrayExtra("com.pelmeza.client.ARTICLE_FILES");
    this.articlePages = intent.getIntegerArrayListExtra("com.pelmeza.client.ARTICLE_PAGES");
    this.readerPage = intent.getIntExtra("com.pelmeza.client.ARTICLE_READER_PAGE", 0);

    recordArticleStats(false);
    SendGA.INSTANCE.sendEvent("mobile_article", "start", null);
  }

  @Override
  void saveState(Bundle savedInstanceState) {
    savedInstanceState.putString("com.pelmeza.client.ARTICLE_ID", articleId);
    savedInstanceState.putStringArray("com.pelmeza.client.ARTICLE_ID_LIST", articleIdList);
    savedInstanceState.putInt("com.pelmeza.client.ARTICLE_NUMBER", articleNumber);
    savedInstanceState.putIntArray("com.pelmeza.client.ARTICLE_NUMBERS", articleNumbers);
    savedInstanceState.putString("com.pelmeza.client.ARTICLE_FILE", articleFile);
    savedInstanceState.putStringArray("com.pelmeza.client.ARTICLE_FILES", articleFiles);
    savedInstanceState.putString("com.pelmeza.client.ARTICLE_ISSUEID", issueId);
    savedInstanceState.putIntegerArrayList("com.pelmeza.client.ARTICLE_PAGES", articlePages);
    savedInstanceState.putInt("com.pelmeza.client.ARTICLE_READER_PAGE", readerPage);
  }

  @Override
  void setupWebViewListeners() {

  }
}
