/*
 * Base activity for the page-based reader. onCreate reads the issue and start page from the intent
 * or saved state, measures the screen and builds the content layout, then hands the issue to a
 * presenter that the subclass creates. The presenter's loaded event leads to onPageSelected, which
 * reloads the profile's reader settings, has the subclass lay out and open the page, and fetches
 * the reading log at most once. Its message event shows a modal dialog that leaves the reader.
 * Lifecycle and focus callbacks open and close page and issue events on the shared statistics
 * manager, keyed by currentPage, where -1 means no page is shown.
 */
package com.pelmeza.client.activity;

import com.pelmeza.client.DefaultTrackingHolder;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelmeza.client.ApiClient;
import com.pelmeza.client.R;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.StatisticsManager;
import com.pelmeza.client.Utils;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.data.ProfileReaderSettings;
import com.pelmeza.client.eventbus.DownloadQueueUpdateEvent;
import com.pelmeza.client.parseddata.ReadingLogHolder;
import com.pelmeza.client.parseddata.ReadingLogResponse;
import com.pelmeza.client.reader.ContentLayout;
import com.pelmeza.client.reader.ReaderPresenter;
import com.pelmeza.client.ui.InactivityTimer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseReaderActivity
    extends BaseActivity {

  /**
   * Created in onCreate after the issue is read; its content layout's pages list is indexed by
   * currentPage and currentPage + 1.
   */
  protected ReaderPresenter readerPresenter;

  /**
   * Set from Utils.isLandscape() in onCreate; adds 4 to the statistics flags.
   */
  protected boolean isTwoPage;
  protected ProfileReaderSettings readerSettings;

  // Page restored from the saved instance state, -1 if none
  protected int restoredPage = -1;
  /**
   * Read from the intent extras; onEventMainThread replaces it whenever a download queue update
   * arrives.
   */
  protected Issue issue;
  protected int screenWidth;
  protected int screenHeight;
  /**
   * Index into the presenter's content layout pages. While it is -1, the statistics and presenter
   * calls in onPause, onStop, onDestroy, onResume and on focus regain are skipped.
   */
  protected int currentPage = -1;

  protected PowerManager powerManager;
  /**
   * When true, onResume refreshes the layout, reloads the presenter and reopens currentPage.
   */
  protected boolean shouldReload;
  /**
   * False until the first focus gain after onCreate. That first gain only sets it, so statistics
   * events are added only on later regains.
   */
  boolean hasWindowFocus;
  private InactivityTimer idleTimer;

  /**
   * Runs on the UI thread after the presenter reports a load and initialises the reader at the
   * presenter's active page. Reading stats are recorded only when the load state reports a first
   * load and the page is 0.
   */
  private void onPageSelected() {
    if (Utils.isActivityUnusable(this)) {
      return;
    }
    // Read before clearLoadState runs, so the page comes from the state as it was loaded.
    int pos = this.readerPresenter.loadState.activePage;
    this.readerPresenter.clearLoadState();
    this.initReader(pos);
    if (this.readerPresenter.loadState.isFirstLoad && pos == 0) {
      recordReadingStats();
    }
  }

  private void onReaderMessage(ReaderPresenter.PageMessage pageMessage) {
    if (Utils.isActivityUnusable(this)) {
      return;
    }
    showMessageDialog(pageMessage);
  }

  private void finishActivity() {
    if (Utils.isActivityUnusable(this)) {
      return;
    }
    super.onBackPressed();
  }

  /**
   * The loaded value is ignored; every change is handled as a new page selection and marshalled to
   * the UI thread.
   */
  private void onLoadingChanged(Boolean isLoading) {
    runOnUiThread(this::onPageSelected);
  }

  private void onMessageReceived(ReaderPresenter.PageMessage message) {
    runOnUiThread(() -> onReaderMessage(message));
  }

  /**
   * Button handler for the message dialog: closes the dialog, then leaves the reader through the
   * default back behaviour.
   */
  private void onErrorDismissed(DialogInterface dialog, int button) {
    dialog.dismiss();
    runOnUiThread(this::finishActivity);
  }

  /**
   * Drops pending statistics events of type 2 for this issue before showing. The dialog cannot be
   * cancelled, so its single button, which finishes the reader, is the only way out.
   */
  private void showMessageDialog(ReaderPresenter.PageMessage pageMessage) {
    String message;
    PelmezaClient.getInstance().getStatisticsManager().removePendingEvents(2,
        this.issue.mIssueId);
    message = getString(pageMessage.messageRes);
    // Null and empty details both leave only the resource text; details "x" give "<text>\nx".
    if (pageMessage.details != null && !pageMessage.details.isEmpty()) {
      message += "\n" + pageMessage.details;
    }
    AlertDialog.Builder alertBuilder =
        new AlertDialog.Builder(this, PelmezaClient.dialogTheme());
    alertBuilder.setMessage(message).setCancelable(false).setNegativeButton(
        getResources().getText(R.string.str_ok), (dialog, which) -> onErrorDismissed(dialog, which));
    AlertDialog alert = alertBuilder.create();
    alert.show();
  }

  /**
   * Reader settings are reloaded from the active profile on every page selection, so the subclass
   * layout always follows the current settings.
   */
  private void initReader(int pos) {
    // Load the profile's reader settings
    this.readerSettings = PelmezaClient.getInstance().getActiveProfileSettings().getReaderSettings();
    onSettingsLoaded();

    // Prepare layout based on new settings
    prepareLayout(pos);

    // Redraw layout
    refreshLayout();

    openPage(pos);

    // The flag is set before the intent is checked, so the reading log is requested at most once
    // per presenter, even when this first request is skipped.
    if (!this.readerPresenter.readingLogRequested) {
      this.readerPresenter.readingLogRequested = true;
      boolean orientationChanged = false;

      Intent data = getIntent();
      // An intent that carries the page-request extra skips the reading-log fetch.
      if (data.hasExtra("com.pelmeza.client.READER_PAGEREQUEST")) {
        orientationChanged = true;
      }

      if (!orientationChanged) {
        fetchReadingLog();
      }
    }
  }

  protected abstract void prepareLayout(int activePage);

  protected abstract boolean openPage(int page);

  protected void refreshLayout() {}

  /**
   * Adds an issue event only if none exists yet and closes unflagged page events. It then adds a
   * page event for currentPage and, when a second page is visible, one for currentPage + 1, both
   * with the same flags, and finally notifies the subclass that the session ended.
   */
  protected void recordReadingStats() {
    ContentLayout.PageInfo pi;
    StatisticsManager statisticsManager =
        PelmezaClient.getInstance().getStatisticsManager();
    pi = (ContentLayout.PageInfo) this.readerPresenter.contentLayout.pages.get(this.currentPage);
    if (!statisticsManager.hasIssueEvent()) {
      statisticsManager.addIssueEvent(this.issue.mIssueId,
          pi, 0, DefaultTrackingHolder.getDefaultTrackingData());
    }
    statisticsManager.closeUnflaggedPageEvents();
    int flags = getStatisticsFlags();
    statisticsManager.addPageEvent(this.issue.mIssueId, pi, flags);
    if (hasSecondPage()) {
      pi = (ContentLayout.PageInfo) this.readerPresenter.contentLayout.pages
          .get(this.currentPage + 1);
      statisticsManager.addPageEvent(this.issue.mIssueId,
          pi, flags);
    }
    onSessionEnded();
  }

  /**
   * Stores the physical display size, including system bars. API 17 and later use getRealMetrics;
   * older versions call getRawWidth and getRawHeight by reflection. On a reflection failure only
   * the stack trace is printed, and the earlier width and height are kept (0 before the first
   * call).
   */
  @TargetApi(17)
  public void updateScreenSize() {
    DisplayMetrics display = new DisplayMetrics();
    WindowManager wm = getWindowManager();
    Display dis = wm.getDefaultDisplay();
    try {
      if (Utils.isJellyBeanMr1OrLater()) {
        dis.getRealMetrics(display);
        this.screenWidth = display.widthPixels;
        this.screenHeight = display.heightPixels;
      } else {
        Method getRawWidth = Display.class.getMethod("getRawWidth");
        Method getRawHeight = Display.class.getMethod("getRawHeight");
        try {
          this.screenWidth =
              (Integer) getRawWidth.invoke(dis);
          this.screenHeight =
              (Integer) getRawHeight.invoke(dis);
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
          e.printStackTrace();
        }
      }
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }

  }

  /**
   * Two-page mode gives 4 and a visible second page gives 8. A landscape spread gives 12, and
   * portrait gives 0.
   */
  int getStatisticsFlags() {
    return (this.isTwoPage ? 4 : 0)
        | (hasSecondPage() ? 8 : 0);
  }

  /**
   * Sends the request only if the issue was last opened more than 120000 ms ago; an issue opened
   * 90 s earlier sends nothing. An empty session id is sent as null. Failures are ignored, and a
   * successful response reaches onReadingLogReceived only while the activity is still usable.
   */
  public void fetchReadingLog() {
    long now = System.currentTimeMillis();
    long timePassed =
        now - this.issue.getLastOpenedTimestamp();
    int twoMinutes = 120000;

    if (timePassed > twoMinutes) {
      PelmezaClient client = PelmezaClient.getInstance();

      String sessionId = client.getSessionId();
      if (sessionId != null && sessionId.isEmpty()) {
        sessionId = null;
      }

      ApiClient.getService().getReadingLog(this.issue.mIssueId,
          client.getAuthToken(), client.getProfileId(), sessionId).enqueue(new Callback<ReadingLogHolder>() {
        @Override
        public void onResponse(Call<ReadingLogHolder> call,
                               Response<ReadingLogHolder> response) {
          if (response.isSuccessful()) {
            if (Utils.isActivityUnusable(BaseReaderActivity.this)) {
              return;
            }
            onReadingLogReceived(response.body().reading_log);
          }
        }

        @Override
        public void onFailure(Call<ReadingLogHolder> call,
                              Throwable t) {
        }
      });
    }
  }

  protected abstract void onReadingLogReceived(ReadingLogResponse readingLog);

  protected abstract void onSessionEnded();

  /**
   * Builds the flags for sticky immersive full screen with hidden navigation and applies them to
   * the decor view on API 19 and later. Older versions are left unchanged.
   */
  @TargetApi(19)
  public void hideSystemUi() {
    int flags = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      flags |= 0x00001000;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
          View.SYSTEM_UI_FLAG_FULLSCREEN |
          View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide navigation
    }
    if (Build.VERSION.SDK_INT >= 19) {
      getWindow().getDecorView().setSystemUiVisibility(flags);
    }
  }

  /**
   * Subclass hook called from onCreate before the presenter exists; the bundle is null on a fresh
   * start.
   */
  protected void restoreState(Bundle savedInstanceState) {}

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Let the action bar overlay the reader content
    getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    // Kept after the requestFeature call above, since window features must be requested before any
    // content is set.
    super.onCreate(savedInstanceState);
    int defaultMessage = 0;
    hasWindowFocus = false;

    powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    PelmezaClient.getInstance().onReaderOpened();
    boolean isFromPocketMagazine = false;
    int directMessagePage = -1;
    boolean pageIsPrinted = false;

    // Landscape orientation selects two-page mode.
    this.isTwoPage = Utils.isLandscape();

    Intent data = getIntent();
    this.issue = data.getExtras().getParcelable("com.pelmeza.client.READER_ISSUE");
    // Without an issue there is nothing to show
    if (this.issue == null) {
      super.onBackPressed();
      return;
    }
    // Saved state takes priority over the intent. Its current_page, which is -1 if saved before
    // any page was shown, is also kept as restoredPage. A fresh start reads the active page and
    // printed flag from the intent and sets isFromPocketMagazine.
    if (savedInstanceState != null) {
      directMessagePage = savedInstanceState.getInt("current_page", 0);
      this.restoredPage = directMessagePage;
    } else {
      directMessagePage = data.getIntExtra("com.pelmeza.client.READER_ACTIVEPAGE", 0);
      pageIsPrinted = data.getBooleanExtra("com.pelmeza.client.READER_EXTRA_MESSAGE_ACTIVEPAGE_ISPRINTED", false);
      isFromPocketMagazine = true;
    }
    // Negative pages, such as a saved -1, fall back to page 0.
    if (directMessagePage < 0) {
      directMessagePage = defaultMessage;
    }

    // Measured before the subclass builds its content layout, so screenWidth and screenHeight are
    // already set when it runs.
    updateScreenSize();
    initContentLayout();

    if (this.idleTimer != null) {
      this.idleTimer.release();
    }
    this.idleTimer = new InactivityTimer(getContentResolver(), getRootView());

    restoreState(savedInstanceState);

    // Registers for download queue updates; onDestroy unregisters.
    EventBus.getDefault().register(this);

    this.readerPresenter = createReaderPresenter();

    // Both observers are tied to this activity's lifecycle, and each callback moves to the UI
    // thread before acting.
    readerPresenter.getLoadedEvent().observe(this, this::onLoadingChanged);
    readerPresenter.getMessageEvent().observe(this, this::onMessageReceived);

    // The issue is opened only after both observers are attached, so its loaded and message events
    // have listeners.
    readerPresenter.open(this.issue,
        directMessagePage, pageIsPrinted, isFromPocketMagazine);
  }

  abstract ReaderPresenter createReaderPresenter();

  protected abstract View getRootView();

  protected abstract void initContentLayout();

  protected abstract void onSettingsLoaded();

  /**
   * Layouts that show a facing page at currentPage + 1 override this. The default single page
   * records only one page event.
   */
  protected boolean hasSecondPage() {
    return false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    PelmezaClient client = PelmezaClient.getInstance();
    // The presenter is told the final page only when the activity is finishing, not on recreation,
    // and only after a page was shown.
    if (isFinishing() && this.readerPresenter != null
        && this.readerPresenter.isLoaded()
        && this.currentPage != -1) {
      this.readerPresenter.onFinishing(this.currentPage);
    }
    client.onReaderClosed();

    if (this.idleTimer != null) {
      this.idleTimer.release();
    }
    this.idleTimer = null;
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onEventMainThread(DownloadQueueUpdateEvent event) {
    // Merges only the fields named by the event into the current issue.
    this.issue = Issue.updateIssuePartially(this.issue, event.getIssue(), event.fields);
  }

  @Override
  @TargetApi(20)
  protected void onPause() {
    // When the screen has gone off (non-interactive on API 20 and later, screen off before that),
    // open page events and the issue event are closed. A pause with the screen still on leaves
    // them open.
    if (this.readerPresenter.isLoaded()) {
      if (this.currentPage != -1) {
        ContentLayout.PageInfo pi =
            (ContentLayout.PageInfo) this.readerPresenter.contentLayout.pages.get(this.currentPage);
        StatisticsManager statisticsManager =
            PelmezaClient.getInstance().getStatisticsManager();
        if (Utils.isKitKatWatchOrLater()) {
          if (!this.powerManager.isInteractive()) {
            statisticsManager.closeUnflaggedPageEvents();
            statisticsManager.closeIssueEvent(pi);
          }
        } else {
          if (!this.powerManager.isScreenOn()) {
            statisticsManager.closeUnflaggedPageEvents();
            statisticsManager.closeIssueEvent(pi);
          }
        }
      }
    }
    super.onPause();
    idleTimer.setActive(false);
  }

  @Override
  protected void onResume() {
    super.onResume();
    idleTimer.setActive(true);
    // Only a loaded reader with a shown page and shouldReload set is rebuilt.
    if (this.readerPresenter.isLoaded()
        && this.currentPage != -1 && this.shouldReload) {
      refreshLayout();
      this.readerPresenter.reload();
      openPage(this.currentPage);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Saves -1 when no page was shown; onCreate maps that back to page 0.
    outState.putInt("current_page", this.currentPage);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (this.readerPresenter.isLoaded()) {
      if (this.currentPage != -1) {
        this.readerPresenter.onStopped(this.currentPage);
      }
    }
  }

  /**
   * Triggered on user action inside the activity view. Resets Idle timer.
   */
  @Override
  public void onUserInteraction() {
    super.onUserInteraction();

    if (this.idleTimer != null) {
      this.idleTimer.setActive(true);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Immersive mode is reapplied on each gain of focus.
    if (hasFocus) {
      hideSystemUi();
    }
    if (!hasFocus) {
      return;
    }
    if (!this.hasWindowFocus) {
      this.hasWindowFocus = true;
      return;
    }
    // On a later regain with a shown page, flag 1 is added to the page events when no type-2
    // events exist; a two-page spread with none gives 4|8|1 = 13. The issue event gets open flag 1
    // only when no type-1 events exist, and then the session is restarted.
    if (this.readerPresenter.isLoaded()) {
      if (this.currentPage != -1) {
        StatisticsManager statisticsManager =
            PelmezaClient.getInstance().getStatisticsManager();
        int addFlags = 0;
        if (statisticsManager.countEventsOfType(2) == 0) {
          addFlags |= 1;
        }
        int flags = getStatisticsFlags() | addFlags;
        ContentLayout.PageInfo pi =
            (ContentLayout.PageInfo) this.readerPresenter.contentLayout.pages.get(this.currentPage);
        statisticsManager.addPageEvent(this.issue.mIssueId, pi, flags);
        if (hasSecondPage()) {
          ContentLayout.PageInfo secondPi = (ContentLayout.PageInfo) this.readerPresenter.contentLayout.pages
              .get(this.currentPage + 1);
          statisticsManager.addPageEvent(
              this.issue.mIssueId, secondPi, flags);
        }
        int openFlag;
        if (statisticsManager.countEventsOfType(1) != 0) {
          openFlag = 0;
        } else {
          openFlag = 1;
        }
        statisticsManager.addIssueEvent(this.issue.mIssueId, pi,
            openFlag, DefaultTrackingHolder.getDefaultTrackingData());
        statisticsManager.restartSession();
      }
    }
  }
}
