/*
 * Contract for a reader that pages through bundled articles. It adds steps to the fragment
 * callbacks for waiting on data, building the GUI, toolbars, padding, previous and next buttons,
 * settings and sharing.
 */
package com.pelmeza.client.articles;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import org.jetbrains.annotations.NotNull;

public interface BundledArticleInterface extends ArticleFragmentListener {
    void allDataAvailableContinue();

    void waitForData();

    void allDataAvailableGuiSetup();

    void onSettings();

    void share();

    void saveSettings();

    void setupSystemAndToolBars();

    void setupPreviousAndNextArticleButtons();

    void enableButton(ImageView button);

    void disableButton(ImageView button);

    void animateBottomToolbar();

    void animateTopToolbar();

    /**
     * Builds the pager adapter bound to the given activity.
     */
    @NotNull
    BundledArticleStateAdapter getFragmentStateAdapter(@NotNull FragmentActivity fragmentActivity);

    void initializeViewPager();

    void setupPadding();

}
