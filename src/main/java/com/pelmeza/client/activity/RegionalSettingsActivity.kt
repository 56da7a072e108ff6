package com.pelmeza.client.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import analytics.AnalyticsTracker

import app.resources.StringIds
import app.resources.StyleIds

import com.pelmeza.client.AlertDialogs
import com.pelmeza.client.DefaultTrackingHolder
import com.pelmeza.client.DialogHelper
import com.pelmeza.client.DownloadRequirementsManager
import com.pelmeza.client.PopupFactory
import com.pelmeza.client.TrackingData
import com.pelmeza.client.articles.BundledArticlesReaderActivity
import com.pelmeza.client.articles.unbundled.ArticleListCache
import com.pelmeza.client.articles.unbundled.UnbundledArticlesWrapperFragment
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.data.ContentReference
import com.pelmeza.client.data.GotoAppFunctionality
import com.pelmeza.client.data.GotoAppFunctionalityBase
import com.pelmeza.client.data.GotoAppFunctionalityContent
import com.pelmeza.client.data.GlobalTokens
import com.pelmeza.client.data.Issue
import com.pelmeza.client.fragments.NavigationFragment
import com.pelmeza.client.pageindex.PageIndex
import com.pelmeza.client.parseddata.Content
import com.pelmeza.client.referafriend.show
import com.pelmeza.client.signuplogin.showLoginDialog
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.di.api.ApiV1
import com.pelmeza.di.api.ApiV2
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import com.pelmeza.di.topappbar.TopAppBarStateHolder

import events.GotoRequestEvent
import events.NavigationEvent
import events.PurchaseMessageEvent
import events.RequestEvent

import java.util.concurrent.atomic.AtomicReference

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity under the main screen and the detail screens: handles the app-wide requests sent over the event relay
 * (sign-up/login, web login and payment pages, purchase messages, a language change) and opens content: an issue is
 * looked up in the database (or fetched and stored), checked against the subscription and the parental lock, and
 * opened in the reader.
 */
abstract class RegionalSettingsActivity : BaseActivity() {
    @Inject
    lateinit var apiV1: ApiV1

    @Inject
    lateinit var apiV2: ApiV2

    @Inject
    lateinit var authenticationTokenRepository: AuthenticationTokenRepository

    @Inject
    lateinit var connectivity: AnalyticsTracker

    @Inject
    lateinit var topAppBarStateHolder: TopAppBarStateHolder

    /** The relay the web login callback posts its request on. */
    val eventBus: EventRelay
        get() = eventRelay

    /** Type of the publications shown (1 magazines, 2 newspapers), as the activity was opened with. */
    val publicationType: Int
        get() = intent.getIntExtra("com.pelmeza.client.PUBLICATION_TYPE", 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            eventRelay.events()
                .flowWithLifecycle(lifecycle)
                .collect(RegionalSettingsEventCollector(this@RegionalSettingsActivity))
        }
    }

    // ── Events ────────────────────────────────────────────────────────────────
    open fun onReadyState(isReady: Boolean) {
        if (isReady) {
            dismissProgressDialog()
            initializeContent()
        }
    }

    /** Loads the screen's content once the app is ready; the screens that show content override it. */
    protected open fun initializeContent() {}

    fun onSignUpLogin(event: GotoRequestEvent) {
        showLoginDialog(event.source, null, true)
    }

    fun onShowMessage(event: PurchaseMessageEvent) {
        val builder = AlertDialog.Builder(this, StyleIds.PelmezaDesignSystem_ThemeOverlay_Dialog_Alert)
            .setMessage(event.message)
            .setPositiveButton(StringIds.str_ok) { dialog, _ -> dialog.dismiss() }
        if (event.isError) {
            builder.setTitle(StringIds.generalErrorHeader)
        }
        DialogHelper.showDialog(this, builder)
    }

    /** Shows why the download is not allowed, with a button to the web login/payment page of the request. */
    fun onRequest(event: RequestEvent) {
        AlertDialogs.showDownloadDialog(
            event.downloadResult,
            this,
            event.publicationType,
            event.url,
            event.parameters,
            event.showUpsell,
        )
    }

    fun onRecreateRequested() {
        recreate()
    }

    // ── Opening content ───────────────────────────────────────────────────────
    fun openContentReference(reference: ContentReference, trackingData: TrackingData) {
        val issue = reference.issue
        val page = reference.pageInIssue
        val bookmark = reference.bookmark
        when {
            issue != null -> openIssue(issue.mIssueId, PageIndex.create(issue.latestPage, true), trackingData)
            page != null -> openIssue(page.issueId, PageIndex.create(page.page, true), trackingData)
            bookmark != null -> openIssue(bookmark.issueId, PageIndex.create(bookmark.page, true), trackingData)
            reference.article != null || reference.articleId != null ->
                openArticle(reference.article ?: Article().apply { article_id = reference.articleId }, reference.articleList, trackingData)
            reference.publicationId != null -> getCurrentNavigationFragment()?.getContentGate()
                ?.openPublicationById(reference.publicationId, null, trackingData, false, null)
            else -> MonitoringException("Cannot open content reference $reference").report()
        }
    }

    /** Shows the article in the unbundled articles reader, over the screen until its back button. */
    private fun openArticle(article: Article, list: List<Article>?, trackingData: TrackingData) {
        val key = "article-" + System.nanoTime()
        val articles = list?.takeIf { article in it } ?: listOf(article)
        ArticleListCache.putArticles(key, articles)
        supportFragmentManager.beginTransaction()
            .add(android.R.id.content, UnbundledArticlesWrapperFragment.newInstance(articles.indexOf(article), trackingData, article.publication_type, key))
            .addToBackStack("UnbundledArticlesPagerFragment")
            .commit()
    }

    /** The looked-up issue is opened when its pages exist; otherwise its content is fetched and stored first. */
    private fun openIssue(issueId: String, pageIndex: PageIndex, trackingData: TrackingData) {
        val startReaderTracking = StartReaderTracking(System.currentTimeMillis())
        lifecycleScope.launch {
            val issue = RegionalSettingsActivityGetIssueFromDbThenDoParentalCheckThenStartIssueReaderIfPagesExistIssueClosure1x1(
                this@RegionalSettingsActivity, issueId, startReaderTracking
            ).invoke(this)
            if (issue != null && issue.pageCount > 0) {
                onStartReader(issue.toTempContent(), issue, pageIndex, startReaderTracking, trackingData)
                return@launch
            }
            val content = try {
                withContext(Dispatchers.IO) {
                    apiV2.requireApi().getContentDetails(authenticationTokenRepository.requireToken(), issueId, pelmezaClient.env ?: "")
                }
            } catch (e: Exception) {
                MonitoringException(e).report()
                downloadRequirements().sendNoInternetError(this@RegionalSettingsActivity)
                return@launch
            }
            startReaderTracking.addCodePath(StartReaderTracking.CodePath.Response)
            RegionalSettingsActivityHandleGetContentSuccessfulClosure(
                issue, this@RegionalSettingsActivity, content, startReaderTracking, pageIndex, trackingData
            ).invoke(this)
        }
    }

    suspend fun onLoadIssue(id: String, tracking: StartReaderTracking): Issue? = withContext(Dispatchers.IO) {
        tracking.addCodePath(StartReaderTracking.CodePath.DatabaseRead)
        databaseHelper.findIssueById(id)
    }

    /** Opens the fetched [content]: the stored [issue], or the issue stored for it first. */
    fun onContentLoaded(
        content: Content,
        issue: Issue?,
        pageIndex: PageIndex,
        startReaderTracking: StartReaderTracking,
        trackingData: TrackingData,
    ) {
        if (issue != null) {
            onStartReader(content, issue, pageIndex, startReaderTracking, trackingData)
        } else {
            IssueTask(this, content, pageIndex, startReaderTracking, trackingData).execute(content)
        }
    }

    /** Checks the subscription, then the parental lock, then starts the reader on [issue]. */
    fun onStartReader(
        content: Content,
        issue: Issue?,
        pageIndex: PageIndex,
        startReaderTracking: StartReaderTracking,
        trackingData: TrackingData,
    ) {
        if (isFinishing || issue == null) {
            startReaderTracking.markFinished()
            return
        }
        val downloadResult = downloadRequirements().checkSubscriptionAccess(this, issue.mPublicationType)
        if (!downloadResult.result) {
            startReaderTracking.markFinished()
            if (downloadResult.upSell) {
                pelmezaClient.requestWebLoginToken(
                    "issue", true, null, LinkCallback(downloadResult, this, AtomicReference(true))
                )
            } else {
                AlertDialogs.showDownloadDialog(downloadResult, this, issue.mPublicationType, null, null, false)
            }
            return
        }
        val parentalLock = issue.mParentalControl && pelmezaClient.isAgeRestrictedProfile
        PopupFactory.showParentalLockSimple(this, parentalLock) {
            startIssueReader(issue, pageIndex, startReaderTracking)
        }
    }

    private fun startIssueReader(issue: Issue, pageIndex: PageIndex, startReaderTracking: StartReaderTracking) {
        startReaderTracking.markFinished()
        if (isFinishing) return
        val intent = Intent(this, ReaderActivity::class.java)
        intent.putExtra("com.pelmeza.client.READER_ISSUE", issue)
        intent.putExtra("com.pelmeza.client.READER_ACTIVEPAGE", pageIndex.index)
        intent.putExtra("com.pelmeza.client.READER_EXTRA_MESSAGE_ACTIVEPAGE_ISPRINTED", !pageIndex.isResolved)
        startActivity(intent)
    }

    private fun downloadRequirements(): DownloadRequirementsManager = pelmezaClient.downloadRequirements

    // ── Navigation requests of the fragments ──────────────────────────────────
    /** A fragment asks to open the product (publication) its [args] name. */
    open fun handleFragmentResult(tag: String, args: Bundle) {
        val productId = args.getString(GlobalTokens.PUBLICATION_ID) ?: return
        getCurrentNavigationFragment()?.getContentGate()?.openPublicationById(
            productId, null, DefaultTrackingHolder.getDefaultTrackingData(), false, args.getString("com.pelmeza.client.TITLE")
        )
    }

    /** Tells the screens to reload when the language/region filters changed. */
    open fun updateFilterState(filtersChanged: Boolean) {
        if (filtersChanged) {
            eventRelay.emit(NavigationEvent(GlobalTokens.REGIONAL_SETTINGS_CHANGED, null))
        }
    }

    fun handleGotoFunctionality(functionality: GotoAppFunctionalityBase) {
        when (functionality) {
            is GotoAppFunctionalityContent ->
                openContentReference(functionality.contentReference, functionality.trackingData)
            is GotoAppFunctionality -> when (functionality.appFunctionality) {
                "referafriend", GlobalTokens.GOTO_APP_FUNCTIONALITY_REFER_FRIEND -> show(functionality.sourceOfRequest())
                else -> MonitoringException("Unknown app functionality ${functionality.appFunctionality}").report()
            }
            else -> MonitoringException("Unknown app functionality ${functionality.sourceOfRequest()}").report()
        }
    }

    protected open fun getCurrentNavigationFragment(): NavigationFragment? =
        supportFragmentManager.primaryNavigationFragment as? NavigationFragment
}
