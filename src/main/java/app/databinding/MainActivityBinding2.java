/*
 * Declares what the main activity binding exposes: view references for the app bar, tabs, two
 * notification views, audio player containers and fragment containers, set once in the
 * constructor, plus two notification data values and their close callbacks held in protected
 * fields. Static inflate methods create the binding for the activity_main layout without a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.rds.PelmezaDesignSystemNotification;

import app.designsystem.modal.NotificationData;

/**
 * The class is abstract, so the four variable setters are left to a subclass, which decides when
 * each value reaches its notification view.
 */
public abstract class MainActivityBinding2 extends ViewDataBinding {

  /**
   * The primary data and close callback are shown by headerNotification, and the secondary ones by
   * mainNotification, as wired in MainActivityBindingImpl.
   */
  protected NotificationData primaryNotificationData;

  protected NotificationData secondaryNotificationData;

  protected Runnable primaryNotificationOnClose;

  protected Runnable secondaryNotificationOnClose;

  public final PelmezaDesignSystemNotification mainNotification;

  @NonNull
  public final FrameLayout topMainScreen;

  @NonNull
  public final View bottomTabDivider;

  @NonNull
  public final BottomNavigationView bottomTabs;

  public final PelmezaDesignSystemNotification headerNotification;

  @NonNull
  public final AppBarLayout topAppBar;

  @NonNull
  public final ComposeView topAppBarView;

  @NonNull
  public final TabLayout topTabs;

  @NonNull
  public final FragmentContainerView unbundledArticleFragmentContainer;

  @NonNull
  public final ComposeView fullscreenAudioPlayer;

  @NonNull
  public final FrameLayout fullscreenAudioPlayerContainer;

  @NonNull
  public final ComposeView miniAudioPlayer;

  @NonNull
  public final FrameLayout miniAudioPlayerContainer;

  /**
   * Subclasses must pass views in this exact order; several share a type (three FrameLayouts,
   * three ComposeViews, two notification views), so swapping two of them compiles but binds the
   * wrong view.
   */
  protected MainActivityBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      PelmezaDesignSystemNotification headerNotification, View bottomTabDivider,
      BottomNavigationView bottomTabs, AppBarLayout topAppBar, ComposeView fullscreenAudioPlayer,
      FrameLayout fullscreenAudioPlayerContainer, ComposeView miniAudioPlayer,
      FrameLayout miniAudioPlayerContainer, PelmezaDesignSystemNotification mainNotification,
      FrameLayout topMainScreen, ComposeView topAppBarView, TabLayout topTabs,
      FragmentContainerView unbundledArticleFragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerNotification = headerNotification;
    this.bottomTabDivider = bottomTabDivider;
    this.bottomTabs = bottomTabs;
    this.topAppBar = topAppBar;
    this.fullscreenAudioPlayer = fullscreenAudioPlayer;
    this.fullscreenAudioPlayerContainer = fullscreenAudioPlayerContainer;
    this.miniAudioPlayer = miniAudioPlayer;
    this.miniAudioPlayerContainer = miniAudioPlayerContainer;
    this.mainNotification = mainNotification;
    this.topMainScreen = topMainScreen;
    this.topAppBarView = topAppBarView;
    this.topTabs = topTabs;
    this.unbundledArticleFragmentContainer = unbundledArticleFragmentContainer;
  }

  public abstract void setPrimaryNotificationData(@Nullable NotificationData notificationData);

  public abstract void setPrimaryNotificationOnClose(@Nullable Runnable notificationOnClose);

  public abstract void setSecondaryNotificationOnClose(
      @Nullable Runnable secondaryNotificationOnClose);

  public abstract void setSecondaryNotificationData(@Nullable NotificationData secondaryData);

  /**
   * This inflates with no parent and attachToParent false, so the returned root is attached
   * nowhere and the caller must add it.
   */
  @NonNull
  public static MainActivityBinding2 inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return MainActivityBinding2.inflate(inflater, null);
  }

  @NonNull
  public static MainActivityBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The data binding library chooses the concrete class for activity_main; callers see only this
    // abstract type and its setters.
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.activity_main, null, false, component);
  }
}
