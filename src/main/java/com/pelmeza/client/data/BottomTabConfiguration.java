/*
 * Builds the bottom navigation tabs for the signed-in account and switches the visible tab
 * fragment. init() fills the tab list and the menu together, numbering menu items from 0, so a
 * menu item id doubles as a list position in every lookup. ensureCurrentTab deactivates and hides
 * the primary navigation fragment, then shows the target tab's fragment by tag or creates it
 * reflectively. It makes that fragment primary, commits synchronously and activates it. The last
 * shown tab is kept in mCurrentBottomTabFragmentInfo. Lookups by position throw until init() has
 * registered tabs.
 */
package com.pelmeza.client.data;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.fragments.NavigationFragment;
import com.pelmeza.client.mylibrary.MyLibraryResettable;
import com.pelmeza.client.utils.SendGA;
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/** Handles the bottom navigation bar configuration including fragments for the bottom tabs. */
public class BottomTabConfiguration {
  // Make sure this index fits with the order the tabs are added in init().
  public static final Integer BOTTOM_TAB_INDEX_DISCOVER = 0;

  public static final Integer BOTTOM_TAB_INDEX_MY_CONTENT = 2;
  public static final Integer MY_CONTENT_TAB_INDEX_FAVORITES = BOTTOM_TAB_INDEX_DISCOVER;
  public static final Integer MY_CONTENT_TAB_INDEX_DOWNLOADS = 1;
  /**
   * Unlike the final constants above, the history, bookmarks and puzzles indices are mutable
   * statics. History starts at 2 through BOTTOM_TAB_INDEX_MY_CONTENT.
   */
  public static Integer mMyContentTabIndexHistory = BOTTOM_TAB_INDEX_MY_CONTENT;
  public static Integer mMyContentTabIndexBookmarks = 3;
  public static Integer mMyContentTabIndexPuzzles = 4;

  /**
   * Tabs in the order init() added them, where a tab's position equals its menu item id.
   */
  private final List<TabInfo> mRegisteredTabInfoList = new ArrayList<>();

  private final Context mContext;
  /**
   * Set by each committed tab transaction, or seeded by getCurrentBottomTabFragmentInfo while it
   * is still null.
   */
  private TabFragmentInfo mCurrentBottomTabFragmentInfo;

  public BottomTabConfiguration(Context context) {
    mContext = context;
  }

  /**
   * Needs a public no-argument constructor on the tab's class. Any reflection or cast failure is
   * printed and null is returned.
   */
  private NavigationFragment createFragmentInstance(@NonNull TabFragmentInfo tabFragmentInfo) {
    NavigationFragment navigationFragment = null;

    try {
      Constructor<?> c = tabFragmentInfo.getClazz().getConstructor();
      navigationFragment = (NavigationFragment) c.newInstance();
      navigationFragment.setArguments(tabFragmentInfo.getBundle());
    } catch (Exception e) {
      e.printStackTrace();
    }

    return navigationFragment;
  }

  private NavigationFragment ensureTab(
      FragmentManager fragmentManager,
      @NonNull TabFragmentInfo tabFragmentInfo,
      Bundle refreshContent) {
    // The primary navigation fragment is treated as the visible tab; a fragment of any other type
    // counts as no previous tab.
    final Fragment currentViewable = fragmentManager.getPrimaryNavigationFragment();
    final NavigationFragment previousFragment =
        (currentViewable instanceof NavigationFragment) ? (NavigationFragment) currentViewable : null;

    if (null != previousFragment) {
      previousFragment.onDeactivated();
    }

    final String tag = tabFragmentInfo.getTag();
    final NavigationFragment newFragment =
        setupAndCommitFragmentTransaction(
            fragmentManager, previousFragment, (NavigationFragment) fragmentManager.findFragmentByTag(tag), tabFragmentInfo, tag);
    // Runs after commitNow, so the fragment is already added and shown when it is told it is
    // active.
    newFragment.onActivated(refreshContent);

    return newFragment;
  }

  /**
   * Throws IndexOutOfBoundsException for a position outside the registered tabs, for example any
   * id before init() or after a logged-out init().
   */
  private TabInfo getTabInfoForPosition(int position) {
    return mRegisteredTabInfoList.get(position);
  }

  private void logSelectedTab(String action) {
    // Sends the event through SendGA under "Navigation" and "TabBar", with the given text as the
    // last argument.
    SendGA.INSTANCE.sendEvent("Navigation", "TabBar", action);
  }

  private NavigationFragment setupAndCommitFragmentTransaction(
      FragmentManager fragmentManager,
      NavigationFragment previousFragment,
      NavigationFragment viewableFragment,
      TabFragmentInfo tabFragmentInfo,
      String tag) {
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    if (null != previousFragment) {
      fragmentTransaction.hide(previousFragment);
    }

    if (null != viewableFragment) {
      fragmentTransaction.show(viewableFragment);
    } else {
      // No fragment with this tag is held yet, so a new one is added to the main_screen container
      // under the tag that later lookups use.
      viewableFragment = createFragmentInstance(tabFragmentInfo);
      fragmentTransaction.add(ViewIds.main_screen, viewableFragment, tag);
    }

    // Making it primary is what lets the next ensureTab and getCurrentFragment find it as the
    // visible tab.
    fragmentTransaction.setPrimaryNavigationFragment(viewableFragment);
    fragmentTransaction.setReorderingAllowed(true);
    // A synchronous commit lets findFragmentByTag and getPrimaryNavigationFragment see the result
    // immediately, and lets the caller activate the fragment right away.
    fragmentTransaction.commitNow();

    mCurrentBottomTabFragmentInfo = tabFragmentInfo;

    return viewableFragment;
  }

  public NavigationFragment ensureCurrentTab(
      FragmentManager fragmentManager, int itemId, Bundle refreshContent) {
    TabFragmentInfo tabFragmentInfo = getTabInfoForPosition(itemId).getTabFragmentInfo();
    final NavigationFragment newFragment = ensureTab(fragmentManager, tabFragmentInfo, refreshContent);

    // Logs item id and tag joined by a colon, e.g. item 1 with tag T gives "1:T".
    logSelectedTab(itemId + ":" + tabFragmentInfo.getTag());
    return newFragment;
  }

  public int getCount() {
    return mRegisteredTabInfoList.size();
  }

  /**
   * Returns nothing. It only sets the current tab info when none is set yet, by list position, and
   * later calls leave it unchanged.
   */
  public void getCurrentBottomTabFragmentInfo(int tabId) {
    if (null == mCurrentBottomTabFragmentInfo) {
      TabInfo tabInfo = getTabInfoForPosition(tabId);
      mCurrentBottomTabFragmentInfo = tabInfo.getTabFragmentInfo();
    }
  }

  public NavigationFragment getCurrentFragment(
      FragmentManager fragmentManager, BottomNavigationView bottomNavigationView) {
    // Always use the currently active fragment instead of relying on tags for each item.
    NavigationFragment currentFragment = (NavigationFragment) fragmentManager.getPrimaryNavigationFragment();
    // The reset happens on every call made while a resettable library fragment is primary. The
    // bundle carries the "MyLibraryResetTopBar" key.
    if (currentFragment instanceof MyLibraryResettable) {
      // Ask the library fragment to reset its top bar.
      Bundle bundle = new Bundle();
      bundle.putString("MyLibraryResetTopBar", "");
      ((MyLibraryResettable) currentFragment).reset(bundle);
    }
    // With no primary fragment, the selected menu item's tab is created and committed without
    // hiding anything. Passing a null fragment forces a new instance even if one with that tag
    // exists.
    if (currentFragment == null) {
      TabInfo tabInfo = getTabInfoForPosition(bottomNavigationView.getSelectedItemId());
      TabFragmentInfo tabFragmentInfo = tabInfo.getTabFragmentInfo();
      currentFragment =
          setupAndCommitFragmentTransaction(
              fragmentManager, null, null, tabFragmentInfo, tabFragmentInfo.getTag());
    }
    return currentFragment;
  }

  public int getDefaultBottomTabIndex() {
    // Returns -1 when no registered tab is tagged "ContentGateHome", as when init() registered
    // nothing.
    return getIndexOf("ContentGateHome");
  }

  public int getIndexByPublicationType(int publicationType) {
    int count = mRegisteredTabInfoList.size();
    for (int i = 0; i < count; i++) {
      TabInfo info = mRegisteredTabInfoList.get(i);
      TabFragmentInfo fragInfo = info.getTabFragmentInfo();
      Bundle bundle = fragInfo.getBundle();
      // Only tabs whose arguments carry a publication type take part. The first exact match wins,
      // and no match gives -1.
      if (bundle != null && bundle.containsKey("com.pelmeza.client.PUBLICATION_TYPE")) {
        if (bundle.getInt("com.pelmeza.client.PUBLICATION_TYPE", -1) == publicationType) {
          return i;
        }
      }
    }
    return -1;
  }

  public int getIndexOf(@NonNull String tag) {
    int count = mRegisteredTabInfoList.size();
    for (int i = 0; i < count; i++) {
      TabInfo info = mRegisteredTabInfoList.get(i);
      TabFragmentInfo fragInfo = info.getTabFragmentInfo();
      String fragTag = fragInfo.getTag();
      // compareTo equal to 0 is an exact, case-sensitive tag match; the first matching position is
      // returned.
      if (fragTag != null && fragTag.compareTo(tag) == 0) {
        return i;
      }
    }
    return -1;
  }

  public void init(
      @NonNull BottomNavigationView bottomNavigationView,
      @NonNull PelmezaClient pelmezaClient,
      @NonNull AuthenticationTokenRepository authenticationTokenRepository) {
    Menu menu = bottomNavigationView.getMenu();
    // Clearing both the menu and the list keeps repeated init() calls from duplicating tabs and
    // keeps ids aligned with positions.
    menu.clear();
    mRegisteredTabInfoList.clear();

    Account account = pelmezaClient.getAccount();
    String token = authenticationTokenRepository.getToken();

    // Without a non-empty token and an account, both stay empty, so getCount() is 0 and any
    // position lookup throws.
    if (token != null && !token.isEmpty() && account != null) {
      mRegisteredTabInfoList.add(new HomeTabInfo(mContext.getResources()));
      mRegisteredTabInfoList.add(new ExploreTabInfo(mContext.getResources()));
      if (!account.isPublic()) {
        // The library tab is added only for non-public accounts, at position 2, the value of
        // BOTTOM_TAB_INDEX_MY_CONTENT.
        mRegisteredTabInfoList.add(new MyLibraryTabInfo(mContext.getResources()));
      }

      int count = 0;
      for (TabInfo tabInfo : mRegisteredTabInfoList) {
        // The item id is the running count, equal to the tab's list index, and every item starts
        // with the tab's inactive icon.
        menu.add(Menu.NONE, count++, Menu.NONE, tabInfo.getTitle())
            .setIcon(tabInfo.getIconResourceInactiveId());
      }
    }
  }

  public boolean isAtRootLevel(
      FragmentManager fragmentManager, BottomNavigationView bottomNavigationView) {
    // Can create the current tab's fragment or reset the library top bar as a side effect of
    // getCurrentFragment. Root level means that fragment's child back stack is empty.
    FragmentManager childFragmentManager =
        getCurrentFragment(fragmentManager, bottomNavigationView).getChildFragmentManager();
    return childFragmentManager.getBackStackEntryCount() == 0;
  }

  public void setLevel(@NonNull BottomNavigationView bottomNavigationView) {
    // Uses the selected menu item id as a list position, and only takes effect while no current
    // tab info is set.
    getCurrentBottomTabFragmentInfo(bottomNavigationView.getSelectedItemId());
  }
}
