/*
 * Shows a list of standalone articles in a horizontal pager inside a ComposeView, with animated
 * top and bottom bars, a notification banner, a settings panel, an article list sheet and a mini
 * audio player layered over the pages. UnbundledArticlesViewModel is built from the given list and
 * start index and holds the pager state, the current article, the saved flag and the notification.
 * Every page change, whether swiped or from the arrow buttons, goes through one snapshotFlow that
 * tracks the page and sets the current article. Audio playback state and bar visibility drive each
 * other, so playing audio hides the bars and shows the mini player.
 */
package com.pelmeza.client.articles.unbundled

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import theme.ThemeStyle
import com.pelmeza.client.TrackingData
import com.pelmeza.client.articles.settings.ArticleSettingsView
import com.pelmeza.client.articles.settings.ArticleSettingsViewModel
import com.pelmeza.client.audio.AudioPlaybackControls
import com.pelmeza.client.audio.nextaudiorepository.SessionType
import com.pelmeza.client.audio.nextaudiorepository.UpcomingAudio
import com.pelmeza.client.audio.ui.MiniAudioPlayer
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.reader.tableOfContents.PageHost
import app.theme.RdsTheme as DesignSystemTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.designsystem.modal.NotificationView as NoticeBanner
import app.resources.Drawables

/**
 * Entry point for view-based hosts; it sets the composition strategy and then wraps
 * UnbundledArticlesView in the design system theme, passing every argument through unchanged.
 */
fun ComposeView.initializeUnbundledArticlesView(
    articles: List<Article>,
    articleIndex: Int,
    trackingData: TrackingData,
    mode: Int,
    audioViewModel: AudioPlaybackControls,
    shareArticle: (Article) -> Unit,
    onClose: () -> Unit,
) {
    // The composition is disposed only when the view tree's lifecycle owner is destroyed, not when
    // the view is detached, so pager and bar state survive a detach and reattach.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    setContent {
        DesignSystemTheme {
            UnbundledArticlesView(articles, articleIndex, trackingData, mode, audioViewModel, shareArticle, onClose)
        }
    }
}

/**
 * For each page, builds the audio queue from the articles after it and passes it to ArticleView;
 * the pager's page count comes from the PagerState and must not exceed the list size, or list[it]
 * throws.
 */
@Composable
private fun ArticlePagerView(
    list: List<Article>,
    state: PagerState,
    data: TrackingData,
    settingsViewModel: ArticleSettingsViewModel,
    audioViewModel: AudioPlaybackControls,
    shareArticle: (Int, List<Article>) -> Unit,
    onClose: () -> Unit,
    onArticleChanged: (Boolean) -> Unit,
) {
    // Example: ids [A, B, C, B] on page 1 give subList [B, C, B], the filter drops both B entries,
    // and the queue is [C]. Any later article with a null article_id throws NullPointerException
    // at the !! here.
    HorizontalPager(
        state = state,
        pageContent = {
            val page = list[it]
            // page to skip is the one we are currently reading.
            // previous articles are also excluded
            val articleRange = list.subList(it, list.size)
                .filter { article ->
                    article.article_id != page.article_id
                }
                .map { article ->
                    UpcomingAudio(SessionType.ARTICLE, article.article_id!!)
                }

            ArticleView(page, data, settingsViewModel, audioViewModel, articleRange, shareArticle, onClose, { onArticleChanged(it) })
        }
    )
}

@Composable
fun UnbundledArticlesView(
    articleList: List<Article>,
    articleIndex: Int,
    trackingData: TrackingData,
    mode: Int,
    audioViewModel: AudioPlaybackControls,
    shareArticle: (Article) -> Unit,
    onClose: () -> Unit,
) {
    PageHost()
    // The creation callback runs only when the view model is first created, so later
    // recompositions with a different list or index reuse the existing instance and its pager
    // state.
    val viewModel: UnbundledArticlesViewModel =
        hiltViewModel<UnbundledArticlesViewModel, UnbundledArticlesViewModel.Factory>(
            creationCallback = { factory -> factory.create(articleList, articleIndex) }
        )
    val settingsViewModel: ArticleSettingsViewModel = hiltViewModel()
    val coroutineScope = rememberCoroutineScope()
    // A State holding the PagerState; it is read through .value by the tracking effects, the
    // bottom bar arrows and the pager itself.
    val pagerState = viewModel.pagerStateHolder

    // The constant key keeps the effect from restarting on recomposition; each resume tracks the
    // page shown at that moment, and each pause or disposal stops tracking.
    LifecycleResumeEffect("UnbundledArticlesView") {
        viewModel.trackArticleAtIndex(pagerState.value.currentPage, trackingData)
        onPauseOrDispose {
            viewModel.stopTracking()
        }
    }

    var showListSheet by remember { mutableStateOf(false) }
    // set when the page change came from the arrow buttons
    var didUseArrowButtons = false
    val isBookmarked = viewModel.isSaved
    val notice = viewModel.notification.observeAsState()
    var saveJob: Job? = null
    // Falls back to the dark theme while the settings view model has no theme value.
    val themes = settingsViewModel.theme.value ?: ThemeStyle.DarkTheme()

    val showAudioControlsState = audioViewModel.isPlayingState.observeAsState(false)
    var showAudioController by remember { mutableStateOf(false) }
    var showNavigationBars by remember { mutableStateOf(true) }

    // snapshotFlow emits the starting page and then each distinct later page, so tracking, setting
    // the current article and resetting the arrow flag happen once per page change, in that order.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.value.currentPage }
            .collect { page ->
                viewModel.trackArticleAtIndex(page, trackingData)
                // setArticle is skipped when the view model has no current article for the new
                // page.
                viewModel.currentArticle?.let { viewModel.setArticle(it, trackingData) }
                didUseArrowButtons = false
            }
    }

    var showAudioBar by remember { mutableStateOf(true) }

    // Starting playback hides both bars and shows the mini player; stopping it does the reverse.
    LaunchedEffect(showAudioControlsState) {
        snapshotFlow { showAudioControlsState.value }
            .collect { isPlaying ->
                showAudioController = isPlaying
                showNavigationBars = !isPlaying
            }
    }

    // Restarts whenever the bars are toggled, for example by a tap in ArticleView. If audio is
    // playing and the bars are hidden, the mini player shows; a tap that brings the bars back
    // hides it again.
    LaunchedEffect(showNavigationBars) {
        snapshotFlow { showNavigationBars }
            .collect { visible ->
                showAudioController = !visible && audioViewModel.isPlayingState.value == true
            }
    }
    val scaffoldColor = colorResource(themes.surfaceLarge)

    Scaffold(topBar = {
        AnimatedVisibility(
            visible = showNavigationBars,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            // The first argument is true only when the current article has an image URL and is
            // saved; the title is empty while there is no current article.
            UnbundledArticlesTopBar(
                viewModel.currentArticle?.imageurl != null && viewModel.isSaved.value,
                icon = if (isBookmarked.value) {
                    painterResource(Drawables.pelmeza_design_system_icon_bookmark_white_filled)
                } else {
                    painterResource(Drawables.pelmeza_design_system_icon_bookmark_white_outlined)
                },
                title = viewModel.currentArticle?.title ?: "",
                onSave = {
                    viewModel.toggleSaved(viewModel.currentArticle)
                    saveJob?.cancel()
                    saveJob = CoroutineScope(Dispatchers.Default).launch {
                        // Runs in a new scope that is not tied to the composition, so it survives
                        // this screen leaving; only the next save tap cancels it.
                        viewModel.clearNotification()
                    }
                },
                onClose = {
                    onClose()
                }
            )
        }
    },
        bottomBar = {
            AnimatedVisibility(
                visible = showNavigationBars,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                // The arrows are enabled from the pager's own scroll limits. The share button
                // appears only while the article view reports that its audio bar is hidden.
                BottomBar(
                    next = pagerState.value.canScrollForward,
                    previous = pagerState.value.canScrollBackward,
                    shareArticle = !showAudioBar,
                    onSettings = {
                        settingsViewModel.setLoading(true)
                    },
                    onList = {
                        showListSheet = !showListSheet
                        viewModel.toggleArticleInList()
                    },
                    onShare = {
                        viewModel.currentArticle?.let {
                            // Nothing is shared while the view model has no current article.
                            shareArticle(it)
                        }
                    },
                    onLeft = {
                        didUseArrowButtons = true
                        viewModel.tapPagePrevious(coroutineScope.coroutineContext)
                    },
                    onRight = {
                        didUseArrowButtons = true
                        viewModel.tapPageNext(coroutineScope.coroutineContext)
                    }
                )
            }
        },
        containerColor = scaffoldColor,
        content = { padding ->
            Surface(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
            ) {
                // Children are drawn in order, so the banner, settings panel, list sheet and mini
                // player all sit on top of the pager.
                Box {
                    // The pager's (Int, List<Article>) callback is forwarded to
                    // onClickArticleRecommendation, and ArticleView's close callback only toggles
                    // the bars instead of leaving the screen.
                    ArticlePagerView(
                        viewModel.articles,
                        pagerState.value,
                        trackingData,
                        settingsViewModel,
                        audioViewModel,
                        shareArticle = { index, selectedArticle ->
                            viewModel.onClickArticleRecommendation(index, selectedArticle)
                        },
                        onClose = {
                            showNavigationBars = !showNavigationBars
                        },
                        onArticleChanged = {
                            showAudioBar = it
                        },
                    )
                    // The banner stays shown while the observed notification is non-null and
                    // slides out once it is cleared.
                    AnimatedVisibility(
                        visible = notice.value != null,
                        enter = slideInVertically() + fadeIn(),
                        exit = slideOutVertically() + fadeOut()
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            NoticeBanner(notice.value)
                        }
                    }
                    ArticleSettingsView()
                    val article = viewModel.currentArticle
                    // The sheet needs both the flag and a current article; its dismiss callback
                    // clears only the flag and does not call toggleArticleInList.
                    if (showListSheet && article != null) {
                        ArticleListSheet(article, trackingData, mode) {
                            showListSheet = false
                        }
                    }
                    // Placed at the bottom center of the Box so the mini player overlays the lower
                    // edge of the article.
                    AnimatedVisibility(
                        visible = showAudioController,
                        modifier = Modifier.align(Alignment.BottomCenter),
                        enter = expandVertically(),
                        exit = shrinkVertically()
                    ) {
                        MiniAudioPlayer(audioViewModel = audioViewModel)
                    }
                }
            }
        }
    )
}
