/*
 * Renders an article screen in Compose. ArticleView gets a per-article ArticleViewModel and
 * switches on its full-article state to show a themed blank surface, nothing, or the loaded
 * content. SuccessView stacks an optional square hero image, an optional text-to-speech card, the
 * article web view and recommended articles in one scrolling column. A spinner overlay covers that
 * column until the web view's callback clears a local loading flag. Tapping the audio card either
 * stops playback or loads this article into AudioPlaybackControls, with a NextAudioRepository
 * built from the suggested next items, and the recommendations error view offers a retry that
 * refetches them.
 */
package com.pelmeza.client.articles.unbundled

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import articles.ArticleListCard
import articles.FeaturedArticleCard
import mapping.toArticleData
import theme.ThemeStyle
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideSubcomposition
import com.bumptech.glide.integration.compose.RequestState
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.TrackingData
import com.pelmeza.client.articles.settings.ArticleSettingsViewModel
import com.pelmeza.client.audio.AudioPlaybackControls
import com.pelmeza.client.audio.mediaplayer.AudioPlayerState
import com.pelmeza.client.audio.nextaudiorepository.CurrentAudio
import com.pelmeza.client.audio.nextaudiorepository.NextAudioContext
import com.pelmeza.client.audio.nextaudiorepository.NextAudioRepository
import com.pelmeza.client.audio.nextaudiorepository.SessionType
import com.pelmeza.client.audio.nextaudiorepository.UpcomingAudio
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.reader.FullArticleInfo
import com.pelmeza.client.utils.TimeUtils
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import resources.R
import sizes.Dimens
import app.theme.TextSizes as FontSizes
import ui.texttospeech.TextToSpeechCard
import ui.texttospeech.TextToSpeechCardData

@Composable
fun ArticleView(
    article: Article,
    trackingData: TrackingData,
    articleSettingsViewModel: ArticleSettingsViewModel,
    audioViewModel: AudioPlaybackControls,
    suggestedNextItems: List<UpcomingAudio>,
    onClickRecommendedArticle: (Int, List<Article>) -> Unit,
    onClick: () -> Unit,
    isIssuelessArticle: (Boolean) -> Unit
) {
    // Keyed by article id so several articles under the same ViewModelStoreOwner each get their
    // own instance. The factory lambda runs only when no instance exists yet for that key, so a
    // later trackingData value does not reach an existing view model.
    val articleViewModel =
        hiltViewModel<ArticleViewModel, ArticleViewModel.ArticleViewModelFactory>(key = article.article_id) { factory ->
            factory.create(article, trackingData)
        }
    val fetchState = articleViewModel.fullArticleState.collectAsState()

    when (val fullStateValue = fetchState.value) {
        ArticleViewModel.FullArticleState.FullArticleInitial -> {
            LoadingView(articleSettingsViewModel)
        }

        is ArticleViewModel.FullArticleState.FullArticleError -> {
            ErrorView()
        }

        is ArticleViewModel.FullArticleState.FullArticleSuccess -> {
            // This is called during composition, so it runs on every recomposition of this branch,
            // not just once. It reports true when the loaded article has no issue.
            isIssuelessArticle.invoke(fullStateValue.data.articleInfo.issue == null)
            SuccessView(
                fullArticleInfo = fullStateValue.data,
                articleViewModel = articleViewModel,
                articleSettingsViewModel = articleSettingsViewModel,
                audioPlaybackControls = audioViewModel,
                nextItems = suggestedNextItems,
                onClickRecommendedArticle = onClickRecommendedArticle,
                setClosableSession = onClick
            )
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun SuccessView(
    fullArticleInfo: FullArticleInfo,
    articleViewModel: ArticleViewModel,
    articleSettingsViewModel: ArticleSettingsViewModel,
    audioPlaybackControls: AudioPlaybackControls,
    nextItems: List<UpcomingAudio>,
    onClickRecommendedArticle: (Int, List<Article>) -> Unit,
    setClosableSession: () -> Unit,
) {
    val recommendedState = articleViewModel.recommendedState.collectAsState()
    // The square hero image is preferred and the wide one is the fallback. heroUrl stays null when
    // neither exists or hero_images itself is null.
    val heroUrl = fullArticleInfo.articleInfo.hero_images?.unscaled_square
        ?: fullArticleInfo.articleInfo.hero_images?.unscaled_wide
    // DarkTheme is only the initial value, used until the LiveData emits.
    val theme = articleSettingsViewModel.theme.observeAsState(ThemeStyle.DarkTheme())
    val backgroundColor = theme.value.surfaceLarge
    val articleTextColor = theme.value.inkMainOffset
    // Starts true and is cleared only by the web view's finished callback. The remember is
    // unkeyed, so the flag survives recomposition but starts over if SuccessView leaves and
    // re-enters composition.
    var loading by remember { mutableStateOf(true) }
    val currentAudio by audioPlaybackControls.currentAudio.observeAsState()
    val playbackState = audioPlaybackControls.playbackState.observeAsState()
    var heroImageFailed by remember { mutableStateOf(false) }

    Box(contentAlignment = Alignment.BottomCenter) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(colorResource(backgroundColor))
        ) {
            // The hero image and audio card are composed only after the web content has reported
            // loading done.
            if (!loading) {
                if (articleViewModel.isUnbundledEnabled()) {
                    // The hero box is as tall as the screen is wide, so a 411dp-wide screen gives
                    // a 411dp square.
                    val screenWidthDp = LocalConfiguration.current.screenWidthDp
                    // The hero area is square; it collapses when the image fails to load.
                    Box(
                        modifier = Modifier
                            .animateContentSize()
                            .fillMaxWidth()
                            .height(if (heroImageFailed) 0.dp else screenWidthDp.dp)
                    ) {
                        GlideSubcomposition(model = heroUrl) {
                            // While Glide is loading nothing is drawn, but the box still reserves
                            // the full square height.
                            when (state) {
                                RequestState.Loading -> {}
                                // Setting this flag drops the box height to 0.dp, and
                                // animateContentSize animates the collapse.
                                RequestState.Failure -> heroImageFailed = true
                                is RequestState.Success -> Image(
                                    painter = painter,
                                    contentDescription = "article image",
                                    modifier = Modifier.clickable { setClosableSession() },
                                    contentScale = ContentScale.FillWidth
                                )
                            }
                        }
                    }
                }

                // The card appears only when the article has audio and the device counts as a
                // tablet. Phones never see it, even for audio articles.
                val shouldShowAudioPlayback =
                    fullArticleInfo.hasAudio && PelmezaClient.isTablet(LocalContext.current.resources)

                if (shouldShowAudioPlayback) {
                    // Both checks are needed. If another article is playing, this card still shows
                    // as not playing.
                    val isPlaying = playbackState.value == AudioPlayerState.PLAYING &&
                        currentAudio?.id == fullArticleInfo.articleId
                    // A missing audio block or duration gives zero seconds. For example, 330
                    // seconds becomes 330000 ms before conversion to minutes.
                    val audioDuration = fullArticleInfo.articleInfo.audio?.duration?.seconds ?: 0.seconds
                    val minutes = TimeUtils.toMinutes(audioDuration.inWholeMilliseconds)
                    // The minute count is used twice: as an Int to pick the plural form and as the
                    // format argument.
                    val durationText = pluralStringResource(R.plurals.minutes, minutes.toInt(), minutes)
                    val articleAudio = TextToSpeechCardData(
                        stringResource(R.string.text_to_speech_card_title),
                        durationText,
                        isPlaying,
                        articleSettingsViewModel.theme,
                        stringResource(R.string.str_play_audio),
                        stringResource(R.string.str_pause_audio),
                    )

                    TextToSpeechCard(articleAudio, Modifier.padding(16.dp)) {
                        // The LiveData value is read at click time rather than using the
                        // currentAudio state captured in composition. Whenever this article is the
                        // current audio, a tap stops it, even if it is paused rather than playing.
                        if (audioPlaybackControls.currentAudio.value?.id == fullArticleInfo.articleId) {
                            audioPlaybackControls.stop()
                        } else {
                            // This describes the article about to play. orEmpty supplies an empty
                            // issue id for articles without an issue.
                            val currentAudio = CurrentAudio(
                                SessionType.ARTICLE,
                                fullArticleInfo.articleId,
                                fullArticleInfo.articleInfo.issue?.id.orEmpty()
                            )
                            // Pairing the current item with the suggested next items lets the
                            // repository supply what plays after this article.
                            val nextAudioContext = NextAudioContext(
                                currentAudio,
                                nextItems
                            )

                            val nextAudioRepository = NextAudioRepository(
                                nextAudioContext
                            )

                            // A new NextAudioRepository is built on every tap that starts
                            // playback.
                            audioPlaybackControls.load(fullArticleInfo.toAudioEpisode(), nextAudioRepository)
                        }
                    }
                }
            }

            // The web view is composed whether or not loading is true, so it can finish underneath
            // the overlay and fire this callback. The flag write happens in a coroutine on
            // Dispatchers.Default rather than inline in the callback.
            ArticleWebViewComposable(fullArticleInfo, articleSettingsViewModel, setClosableSession) {
                CoroutineScope(Dispatchers.Default).launch {
                    loading = false
                }
            }

            // Recommendations need both the finished load and the feature flag. The trailing
            // lambda is the retry action, and it asks for a context path of the form
            // "article/context/<articleId>".
            if (!loading && articleViewModel.isFeatureFlagEnabled()) {
                RecommendedArticlesView(recommendedState.value, theme.value, onClickRecommendedArticle) {
                    articleViewModel.fetchRecommendedArticles("article/context/${fullArticleInfo.articleId}")
                }
            }
        }

        // The overlay is declared after the scrolling column inside the Box, so it is drawn on top
        // and hides the content with the same background colour until loading clears.
        if (loading) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(backgroundColor)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The spinner uses the article text colour so it stands out against the surface
                // colour.
                CircularProgressIndicator(color = colorResource(articleTextColor))
            }
        }
    }
}

@Composable
private fun ErrorView() {
    // Nothing is shown when the article fails to load.
}

/**
 * Only a full-size box in the theme's surfaceLarge colour is drawn, with no spinner. It uses the
 * same colour SuccessView uses for its background.
 */
@Composable
fun LoadingView(viewModel: ArticleSettingsViewModel) {
    val theme = viewModel.theme.observeAsState(ThemeStyle.DarkTheme())

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(theme.value.surfaceLarge))
    )
}

@Composable
private fun RecommendedArticlesView(
    recommendedArticlesState: ArticleViewModel.RecommendedArticlesState,
    theme: ThemeStyle,
    onClickRecommendedArticle: (Int, List<Article>) -> Unit,
    errorButtonAction: () -> Unit
) {
    // Only the success and error states draw anything. Every other state falls through to the
    // empty else branch.
    when (recommendedArticlesState) {
        is ArticleViewModel.RecommendedArticlesState.RecommendedSuccess -> {
            val articles = recommendedArticlesState.data
            // An empty recommendation list shows nothing at all, not even the section title.
            if (articles.items.isEmpty()) {
                return
            }
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    text = articles.sectionTitle,
                    modifier = Modifier.height(Dimens.titleHeight),
                    color = colorResource(theme.inkMainOffset),
                    fontSize = FontSizes.headerTextSize,
                    fontWeight = FontWeight.Bold
                )
                // The first item gets the featured card and every later item gets a list card.
                // Each click passes its index along with the whole list. With three items you get
                // featured, list, list; a spacer follows every card, and a divider plus a second
                // spacer follow indices 0 and 1 but not index 2.
                articles.items.forEachIndexed { index, article ->
                    if (index == 0) {
                        val articleCardData = article.toArticleData(LocalContext.current)
                        FeaturedArticleCard(articleCardData, theme) {
                            onClickRecommendedArticle.invoke(index, articles.items)
                        }
                    } else {
                        val articleCardData = article.toArticleData(LocalContext.current)
                        ArticleListCard(articleCardData, theme) {
                            onClickRecommendedArticle.invoke(index, articles.items)
                        }
                    }

                    Spacer(modifier = Modifier.height(Dimens.itemSpacing))

                    if (index != articles.items.lastIndex) {
                        Divider()
                        Spacer(modifier = Modifier.height(Dimens.itemSpacing))
                    }
                }
            }
        }

        is ArticleViewModel.RecommendedArticlesState.RecommendedError -> {
            // The error state shows an icon, title, body and retry button centred in a full-width
            // column, with items spaced by Dimens.itemSpacing.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The empty contentDescription leaves the icon without any description for
                // accessibility services.
                Icon(
                    painter = painterResource(R.drawable.pelmeza_design_system_icon_info),
                    contentDescription = "",
                    tint = colorResource(theme.inkMainOffset)
                )

                Text(
                    text = stringResource(R.string.error_status_item_title),
                    color = colorResource(theme.inkMainOffset),
                    fontSize = FontSizes.textSize20,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = stringResource(R.string.error_status_item_body),
                    color = colorResource(theme.inkMainOffset),
                    fontSize = FontSizes.textSize16
                )

                Button(
                    onClick = errorButtonAction,
                    colors = ButtonDefaults.buttonColors().copy(contentColor = colorResource(theme.inkMainOffset))
                ) {
                    Text(
                        text = stringResource(R.string.error_status_button),
                        fontSize = FontSizes.textSize20
                    )
                }
            }
        }

        else -> Unit
    }
}
