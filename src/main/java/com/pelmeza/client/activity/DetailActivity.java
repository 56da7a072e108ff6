/*
 * Hosts one content fragment, chosen by a tag in the launching intent, under a Compose top app bar
 * whose back action calls onBackPressed. onStart and onNewIntent both pass the current intent to
 * handleIntent, which maps the DETAIL_TAG extra to a fragment class and a fragment tag.
 * showDetailFragment then either reuses the fragment already in content_frame or creates a new
 * one, using the intent extras as its arguments. A fragment result reopens this activity with the
 * result bundle as extras, so a result that carries a DETAIL_TAG opens its own fragment in a new
 * instance.
 */
package com.pelmeza.client.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.compose.ui.platform.ComposeView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.resources.StringIds;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.fragments.DebugFragment;
import com.pelmeza.client.fragments.LicenseFragment;
import com.pelmeza.client.fragments.NavigationFragment;
import com.pelmeza.client.mylibrary.tabs.bookmarks.BookmarksFragment;
import com.pelmeza.client.mylibrary.tabs.crosswords.CrosswordsFragment;
import com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedFragment;
import com.pelmeza.client.mylibrary.tabs.favorites.FavoritesFragment;
import com.pelmeza.client.mylibrary.tabs.recentlyread.RecentlyReadFragment;
import com.pelmeza.client.uicompose.topappbar.TopAppBarKt;
import com.pelmeza.client.uicompose.topappbar.TopAppBarLabels;
import com.pelmeza.di.topappbar.TitleType;
import com.pelmeza.di.topappbar.TopAppBarState2;
import com.pelmeza.di.topappbar.TopAppBarState;
import com.pelmeza.di.topappbar.TopAppBarStateHolder;

import kotlin.Unit;

public class DetailActivity extends HiltDetailActivityBase
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set by DetailActivityFieldInjector during injection; onCreate uses it right after
     * super.onCreate, so injection must have run by then.
     */
    TopAppBarStateHolder topAppBarStateHolder2;

    @Override
    protected NavigationFragment getCurrentNavigationFragment() {
        return (NavigationFragment) getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
    }

    private Fragment getContentFragment() {
        return getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void handleDetailTag(Bundle extras) {
        // Missing extras, a missing key, a null value or an unknown tag leave the current content
        // unchanged.
        if ((extras == null) || (!extras.containsKey("com.pelmeza.client.DETAIL_TAG")))
            return;

        String tag = extras.getString("com.pelmeza.client.DETAIL_TAG");
        if (tag != null) {
            switch (tag) {
                case "SettingsDebugFragment":
                    showDetailFragment(DebugFragment.class, "debug_", extras);
                    break;
                case "SettingsAboutFragment":
                    showDetailFragment(LicenseFragment.class, "about_", extras);
                    break;
                case "FavouritesFragment":
                    showDetailFragment(FavoritesFragment.class, "favourites_", extras);
                    break;
                case "BookmarksFragment":
                    showDetailFragment(BookmarksFragment.class, "bookmarks_", extras);
                    break;
                case "RecentlyReadFragment":
                    showDetailFragment(RecentlyReadFragment.class, "recently_", extras);
                    break;
                case "CrosswordsFragment":
                    showDetailFragment(CrosswordsFragment.class, "crosswords_", extras);
                    break;
                case "DownloadedFragment":
                    showDetailFragment(DownloadedFragment.class, "downloaded_", extras);
                    break;
                default:
                    break;
            }
        }
    }

    private void showDetailFragment(Class fragmentClass, String detailTag, Bundle extras) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // A new fragment is built when the frame is empty or the current fragment's tag differs.
        // For example, a current tag of bookmarks_ with a requested favourites_ gives a new
        // FavoritesFragment, while a repeated favourites_ reuses the existing fragment and its
        // arguments. A current fragment with a null tag is also reused.
        boolean add = detailTag.equals("com.pelmeza.client.PUBLICATION_CATEGORY_FRAGMENT") || fragment == null || (fragment.getTag() != null && (fragment.getTag().compareTo(detailTag) != 0));
        if (add) {
            fragment = Fragment.instantiate(this, fragmentClass.getName());
            if (extras != null) {
                fragment.setArguments(extras);
            }
        }

        // Replace runs even when the fragment is reused, so the same instance is put back under
        // detailTag.
        ft.replace(ViewIds.content_frame, fragment, detailTag);
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        ft.commit();
    }

    protected void handleIntent(Intent intent) {
        // Stored so that a later getIntent, as in onStart, sees the newest intent; because onStart
        // also calls handleIntent, the same tag can arrive twice, and the second time the existing
        // fragment is reused.
        setIntent(intent);

        Bundle extras = intent.getExtras();

        handleDetailTag(extras);
    }

    private Unit navigateBack() {
        onBackPressed();
        return Unit.INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait, while tablets keep the default orientation.
        if (!PelmezaClient.isTablet(getResources()))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(LayoutIds.activity_detail);

        // The back action of this state goes through navigateBack, so it gets the same fade
        // transition as the system back button.
        topAppBarStateHolder2.updateState(
                new TopAppBarState2(true, StringIds.str_about, null, TitleType.CENTERED, false, true,
                        () -> { navigateBack(); return Unit.INSTANCE; }, TopAppBarState.Hidden.INSTANCE),
                "DetailActivity",
                false
        );
        TopAppBarLabels topBarLabels = new TopAppBarLabels(
                getString(StringIds.str_close),
                getString(StringIds.str_menu),
                getString(StringIds.str_more)
        );
        ComposeView topBarView = findViewById(ViewIds.compose_top_bar);
        // Both trailing callbacks are no-ops that only return Unit.
        TopAppBarKt.injectTopAppBar(topBarView, topBarLabels, () -> Unit.INSTANCE, () -> Unit.INSTANCE);
        // On recreation the fragment manager has already restored the content fragment, and this
        // attaches it again rather than rebuilding it.
        if (savedInstanceState != null) {
            Fragment contentFragment = getContentFragment();
            if (contentFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.attach(contentFragment);
                ft.commit();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        handleIntent(getIntent());
    }

    @Override
    public void handleFragmentResult(String requestKey, Bundle result) {
        // The result bundle becomes the extras of a new DetailActivity, so its DETAIL_TAG key
        // picks the fragment shown there.
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtras(result);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void initializeContent() {
        // The cast requires the content fragment, if there is one, to be a NavigationFragment; an
        // empty frame skips the refresh.
        NavigationFragment curFragment = (NavigationFragment) getContentFragment();
        if (curFragment != null) {
            curFragment.refresh();
        }
    }
}
