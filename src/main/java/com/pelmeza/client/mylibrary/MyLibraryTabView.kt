/*
 * Builds a tabbed library screen inside a ComposeView: a scrollable tab row sits above a
 * horizontal pager, and each page shows a view chosen by the SectionLabels subtype of its tab.
 * MyLibraryTabView owns one selected index. It is written from three sources: the pager's current
 * page, the ViewModel's signalFlow, and tab clicks. Page views report edit mode through onEdit.
 * While edit mode is on, the tab row gives way to the tab's edit title and swiping is locked.
 * TabBar logs each index change and moves the row's own selection 300 ms late unless a click
 * caused the change.
 */
package com.pelmeza.client.mylibrary

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.expandVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelmeza.client.mylibrary.tabs.bookmarks.BookmarksView
import com.pelmeza.client.mylibrary.tabs.crosswords.CrosswordsView
import com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedView
import com.pelmeza.client.mylibrary.tabs.favorites.FavoritesView
import com.pelmeza.client.mylibrary.tabs.hiddenissues.HiddenIssuesView
import com.pelmeza.client.mylibrary.tabs.recentlyread.RecentlyReadView
import com.pelmeza.client.utils.SendGA
import app.theme.RdsTheme as AppTheme
import app.theme.RdsTheme as DesignTokens
import app.theme.TextSizes as FontSizes
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import savedarticles.SavedArticlesView
import kotlin.time.Duration.Companion.milliseconds

@Composable
private fun TabBar(
    selectedTabIndex: Int,
    tabs: List<SectionLabels>,
    onTabClick: (Int) -> Unit,
) {
    // Cleared by a tab click so that the indicator follows the click at once
    var animationDelay by remember { mutableStateOf(true) }
    // Row selection lags selectedTabIndex and starts at 0. It feeds ScrollableTabRow, which uses
    // it to scroll the chosen tab into view.
    var actualSelectedTabIndex by remember { mutableIntStateOf(0) }

    // Restarts on every index change and cancels any pending delay. A swipe from page 0 to 2 logs
    // "2: <sectionName>", waits 300 ms, then sets the row to 2. A click skips the wait and re-arms
    // the flag. If a click picks the tab that is already selected, the effect does not restart, so
    // the next change skips the wait even if it comes from a swipe.
    LaunchedEffect(selectedTabIndex) {
        // Also runs on first composition, so index 0 is logged once at start. selectedTabIndex
        // must be below tabs.size.
        SendGA.sendEvent(
            "Navigation",
            "Subnav My content",
            "$selectedTabIndex: ${tabs[selectedTabIndex].sectionName}",
        )
        if (animationDelay) {
            delay(300.milliseconds)
        } else {
            animationDelay = true
        }
        actualSelectedTabIndex = selectedTabIndex
    }

    // The indicator reads selectedTabIndex directly, so it moves before actualSelectedTabIndex
    // catches up.
    ScrollableTabRow(
        selectedTabIndex = actualSelectedTabIndex,
        containerColor = DesignTokens.colors.background,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
                color = DesignTokens.colors.primary
            )
        },
        divider = {},
    ) {
        // Tabs appear in list order, and each click passes its list index back.
        tabs.forEachIndexed { index, tab ->
            val selected = selectedTabIndex == index
            Tab(
                selected = selected,
                onClick = {
                    animationDelay = false
                    onTabClick(index)
                },
                modifier = Modifier.semantics {
                    // Accessibility reads the title, the tab role, and the selected flag from the
                    // current index.
                    contentDescription = tab.titleLabel
                    role = androidx.compose.ui.semantics.Role.Tab
                    this.selected = selectedTabIndex == index
                },
                enabled = true,
                text = {
                    Text(
                        text = tab.titleLabel,
                        fontSize = FontSizes.label
                    )
                },
                selectedContentColor = DesignTokens.colors.primary,
                unselectedContentColor = DesignTokens.colors.secondary,
            )
        }
    }
}

@Composable
private fun TabContent(
    tabs: List<SectionLabels>,
    pagerState: PagerState,
    isEditing: Boolean,
    onEdit: (Boolean) -> Unit
) {
    // Swiping is disabled while a page is in edit mode, so the page cannot change under an edit.
    HorizontalPager(
        state = pagerState,
        userScrollEnabled = !isEditing,
    ) { page ->
        val isCurrentPage = pagerState.currentPage == page
        // The when over the label subtypes picks the view. isCurrentPage tells a view whether it
        // is the settled page, since neighbouring pages can be composed during a swipe.
        // SavedArticlesView takes no labels or callbacks.
        when (val tab = tabs[page]) {
            is SectionLabels.FavouritesLabels -> FavoritesView(tab, onEdit, isCurrentPage)
            is SectionLabels.DownloadedLabels -> DownloadedView(tab, onEdit, isCurrentPage)
            is SectionLabels.SavedArticlesLabels -> SavedArticlesView()
            is SectionLabels.RecentlyReadLabels -> RecentlyReadView(tab, isCurrentPage)
            is SectionLabels.BookmarksLabels -> BookmarksView(tab, onEdit, isCurrentPage)
            is SectionLabels.CrosswordsLabels -> CrosswordsView(tab, onEdit, isCurrentPage)
            is SectionLabels.BlacklistedLabels -> HiddenIssuesView(tab, isCurrentPage)
        }
    }
}


/**
 * Sets the themed MyLibraryTabView composable as the content of this ComposeView.
 */
fun ComposeView.injectMyLibraryTabView(
    tabs: List<SectionLabels>,
    onEdit: (Boolean) -> Unit
) {
    // Every call replaces the whole content of the view with a new themed tree.
    setContent {
        AppTheme {
            MyLibraryTabView(
                tabs = tabs,
                onEdit = onEdit
            )
        }
    }
}

@Composable
private fun MyLibraryTabView(
    tabs: List<SectionLabels>,
    onEdit: (Boolean) -> Unit
) {
    // Hilt returns the ViewModel of the nearest ViewModelStoreOwner, so it lives longer than this
    // composition.
    val navigationViewModel: MyLibraryViewModel = hiltViewModel()

    // The lambda reads tabs.size each time the pager asks for the page count.
    val pagerState =
        rememberPagerState(pageCount = { tabs.size })

    // Saved across recreation, unlike selectedTabIndex. After recreation the index starts at 0
    // until the pager flow writes the restored page.
    val isEditing =
        rememberSaveable { mutableStateOf(false) }

    val selectedTabIndex = remember { mutableIntStateOf(0) }
    // Remembered without a key, so it keeps reading the tabs list from the first composition.
    val selectedTab = remember { derivedStateOf { tabs[selectedTabIndex.intValue] } }
    val coroutineScope = rememberCoroutineScope();

    // Emits the current page at start and on every change. currentPage switches once a swipe
    // passes halfway.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .collect { page -> selectedTabIndex.intValue = page }
    }
    // Collect selected tab index updates from the ViewModel
    LaunchedEffect(Unit) { // Use Unit to collect only once
        // An index from the ViewModel sets the tab first, then jumps the pager with no animation.
        // The pager flow then writes the same value again.
        navigationViewModel.signalFlow.collect { index ->
            selectedTabIndex.intValue = index
            pagerState.scrollToPage(index)
        }
    }

    Column {

        // Switches the header between the tab row and the edit title, expanding and fading in as
        // the old one shrinks and fades out.
        AnimatedContent(
            targetState = isEditing.value,
            transitionSpec = {
                (expandVertically() + fadeIn()) togetherWith
                        (shrinkVertically() + fadeOut())
            },
            label = "TabHeaderTransition"
        ) { editing ->
            if (!editing) {
                // A click updates the index at once so the indicator moves before the pager
                // finishes its jump.
                TabBar(
                    selectedTabIndex = selectedTabIndex.intValue,
                    tabs = tabs,
                    onTabClick = {
                        selectedTabIndex.intValue = it
                        coroutineScope.launch {
                            pagerState.scrollToPage(it)
                        }
                    }
                )
            } else {
                // Shows the edit title of the tab at the current index.
                Text(
                    text = selectedTab.value.editTitleLabel,
                    style = DesignTokens.typography.title,
                    textAlign = TextAlign.Start,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = DesignTokens.dimens.horizontalPadding)
                        .background(color = DesignTokens.colors.background)
                        .height(DesignTokens.dimens.headerSize)
                )
            }
        }

        // Edit changes go to the outer callback first, then to local state, which hides the tab
        // row and locks the pager.
        TabContent(
            tabs = tabs,
            pagerState = pagerState,
            isEditing = isEditing.value,
            onEdit = {
                onEdit(it)
                isEditing.value = it
            }
        )
    }
}
