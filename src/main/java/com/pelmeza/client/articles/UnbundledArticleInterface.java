/*
 * Contract for a reader that pages through unbundled articles. It offers the same steps as the
 * bundled reader: data waiting, GUI and toolbar setup, padding, navigation buttons, settings and
 * sharing.
 */
package com.pelmeza.client.articles;

import android.widget.ImageView;

import org.jetbrains.annotations.NotNull;

public interface UnbundledArticleInterface extends ArticleFragmentListener {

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
     * Unlike the bundled reader, the adapter is bound to the reader fragment rather than to an
     * activity.
     */
    @NotNull
    UnbundledArticleStateAdapter getFragmentStateAdapter(@NotNull UnbundledArticlesReaderFragment unbundledArticlesReaderFragment);

    void initializeViewPager();

    void setupPadding();
}
