/*
 * Shows one article of a bundled issue in a web view and records how long it is read. When the
 * view is created, the fragment observes two view models: the shared settings view model and its
 * own ArticleZipFileViewModel. Once the zip view model delivers a ZipFileHandler, the title is
 * hidden, the web view client is built around that handler and a fixed index page is loaded; font
 * size and theme are applied when the page finishes. Touches go to a gesture detector, and a
 * confirmed single tap asks the listener to toggle the GUI. statisticsManager is lateinit and must
 * be assigned before onResume or onPause runs.
 */
package com.pelmeza.client.articles.bundled

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.activity.WebViewActivity
import com.pelmeza.client.articles.settings.ArticleSettingsViewModel
import com.pelmeza.client.articles.shared.ArticleWebView
import com.pelmeza.client.articles.shared.ArticleWebViewCallbacks
import com.pelmeza.client.articles.shared.ArticleWebViewClient
import com.pelmeza.client.reader.ContentLayout
import com.pelmeza.client.utils.AndroidUrl
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.utils.SendGA
import com.pelmeza.client.utils.getRequiredJson
import com.pelmeza.client.utils.getValueOrThrow
import com.pelmeza.client.utils.putJson
import com.pelmeza.client.utils.runOnUiThreadIfAttached
import app.databinding.ArticleFragmentBinding
import com.pelmeza.client.articles.ArticleFragmentListener
import com.pelmeza.client.articles.BundledArticlesReaderActivity
import com.pelmeza.client.utils.ErrorReporter
import kotlin.math.max
import reader.ReaderPageRequest

class BundledArticleFragment : ArticleBaseFragment() {
    companion object {
        /**
         * The listener set here is not stored in the arguments bundle, so a fragment recreated by
         * the system gets one back only through the activity check in onAttach.
         */
        fun newInstance(articleInfo: ContentLayout.ArticleInfo2, page: Int, listener: ArticleFragmentListener): BundledArticleFragment {
            val articleFragment = BundledArticleFragment()
            articleFragment.listener = listener
            val args = Bundle()
            args.putJson("com.pelmeza.client.BUNDLED_ARTICLE_INFO_KEY", articleInfo)
            args.putInt("com.pelmeza.client.ARTICLE_READER_PAGE", page)
            articleFragment.arguments = args
            return articleFragment
        }
    }

    /**
     * Set by newInstance or by onAttach; onAttach replaces it whenever the activity implements
     * ArticleFragmentListener.
     */
    private var listener: ArticleFragmentListener? = null
    lateinit var statisticsManager: StatisticsManager
    private var binding: ArticleFragmentBinding? = null
    private lateinit var gestureDetector: GestureDetector
    /**
     * Becomes true only when the zip view model delivers a handler; reportLoadingScreen reads it
     * to report resumes that happen before the article was shown.
     */
    private var articleLoaded = false
    private val settingsViewModelLazy: ArticleSettingsViewModel by activityViewModels()

    /**
     * Parsed from the JSON argument again on every access; it throws when the arguments are
     * missing or the value is not an ArticleInfo2.
     */
    private val articleInfo: ContentLayout.ArticleInfo2
        get() = arguments?.getRequiredJson(
            "com.pelmeza.client.BUNDLED_ARTICLE_INFO_KEY",
            ContentLayout.ArticleInfo2::class.java
        ) as? ContentLayout.ArticleInfo2 ?: throw IllegalArgumentException("Argument com.pelmeza.client.BUNDLED_ARTICLE_INFO_KEY required")

    /**
     * Throws only when there is no arguments bundle at all; a bundle without the key yields
     * getInt's default of 0.
     */
    private val readerPage: Int
        get() = (arguments ?: throw IllegalArgumentException("Argument com.pelmeza.client.ARTICLE_READER_PAGE required"))
            .getInt("com.pelmeza.client.ARTICLE_READER_PAGE")

    /**
     * Evaluates to true when there is no context or no PowerManager, so only a screen confirmed as
     * non-interactive counts as off.
     */
    private val isScreenInteractive get() = (context?.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isInteractive != false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is ArticleFragmentListener) {
            listener = activity as ArticleFragmentListener
        }
    }

    /**
     * If inflation or touch setup throws, the error is reported, the activity goes back and no
     * view is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = try {
        val fragmentBinding = ArticleFragmentBinding.inflate(inflater, container, false)
        fragmentBinding.lifecycleOwner = viewLifecycleOwner
        binding = fragmentBinding

        gestureDetector = GestureDetector(context, GestureListener())
        setupTouchListeners()

        fragmentBinding.root
    } catch (e: Exception) {
        ErrorReporter.reportError(e)
        requireActivity().onBackPressed()
        null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()
    }

    /**
     * The web view is destroyed before unbind so that destroyWebView can still remove it from the
     * container through binding.
     */
    override fun onDestroyView() {
        binding?.articleWebView?.let { destroyWebView(it) }
        binding?.unbind()
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        pauseReadingTracking(isScreenInteractive)
    }

    override fun onResume() {
        super.onResume()
        // Requests the article's first page from the reader activity and opens one page event per
        // page before type 3 events are closed.
        reportLoadingScreen()
        statisticsManager.closeType3Events()
    }

    private fun destroyWebView(webView: ArticleWebView) {
        binding?.container?.removeView(webView)
        webView.clearCache(true)
        webView.destroy()
    }


    private fun loadIndexPage(webView: WebView) {
        webView.loadUrl("https://appassets.androidplatform.net/index.html")
    }

    private fun recordReadingPage() {
        statisticsManager.closeArticlePageEvents()
        statisticsManager.closeArticleIssueEvent(readerPage)
    }

    /**
     * Page events are closed on every pause. The issue event is closed only when the screen is
     * off, so an ordinary pause keeps the issue session open.
     */
    private fun pauseReadingTracking(isScreenOn: Boolean) {
        statisticsManager.closeArticlePageEvents()
        if (!isScreenOn) {
            // screen was turned off, so the issue event is closed as well
            statisticsManager.closeArticleIssueEvent(readerPage)
        }
    }

    private fun reportLoadingScreen() {
        val info = articleInfo
        val pages = info.pages
        // An article with no pages sends no page request and opens no page events.
        if (pages.isEmpty()) return
        (activity as? BundledArticlesReaderActivity)?.onReaderPageRequest(ReaderPageRequest(pages[0]))

        // Each page gets an equal share of the article, for example 4 pages give 0.25 each.
        val part = 1f / max(1, pages.size)
        if (!articleLoaded) {
            MonitoringException("loading screen shown for ${info.issueId} ${info.key}").report()
        }
        pages.forEach {
            statisticsManager.addArticlePageEvent(info.key, info.issueId, part, it, 0)
        }
    }

    /** Feeds touches on the container and on the web view to the gesture detector to detect taps
     */
    private fun setupTouchListeners() {
        binding?.container?.isLongClickable = true
        // Both handlers return false, so the detector only watches touches and the container and
        // web view still handle them.
        binding?.container?.setOnTouchListener { _: View, motionEvent: MotionEvent ->
            onViewTouch(motionEvent)
        }
        binding?.articleWebView?.setOnTouchListener { _: View, motionEvent: MotionEvent ->
            onWebViewTouch(motionEvent)
        }

        // On API 26 and above the renderer keeps important priority while the view is visible; the
        // true flag waives that priority when it is not visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding?.articleWebView?.setRendererPriorityPolicy(
                WebView.RENDERER_PRIORITY_IMPORTANT, true
            )
        }
    }


    private fun onViewTouch(motionEvent: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(motionEvent)
        return false
    }

    private fun onWebViewTouch(motionEvent: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(motionEvent)
        return false
    }

    private fun observeViewModels() {
        settingsViewModelLazy.theme.observe(viewLifecycleOwner) {
            binding?.title?.run { setTextColor(context.getColor(it.inkMainOffset)) }
        }

        // Scoped to this fragment. The observer is registered before setArticleInformation, so a
        // handler produced in response is not missed.
        val zipFileViewModel by viewModels<ArticleZipFileViewModel>()
        zipFileViewModel.article.observe(viewLifecycleOwner) {
            // Null values and deliveries after the binding was cleared are ignored, leaving
            // articleLoaded unchanged.
            if (it != null && binding != null) {
                articleLoaded = true
                showArticle(binding!!, it)
            }
        }
        zipFileViewModel.setArticleInformation(articleInfo)
    }

    private fun setupWebView(webView: ArticleWebView, articleZipFileHandler: ZipFileHandler) {
        /* external links open in the web view activity; once the page has finished loading
        the current font size and theme are applied */
        webView.webViewClient = ArticleWebViewClient(object : ArticleWebViewCallbacks {
            // The URL is opened on the UI thread only while the fragment is attached; the message
            // names the handler and URL for the detached case.
            override fun onUrlClicked(url: String) = runOnUiThreadIfAttached("loadExternal without activity: $articleZipFileHandler $url") {
                openWebViewActivity(url)
            }

            override fun onPageStarted(view: WebView?) {
            }

            override fun onPageFinished(view: WebView?) = runOnUiThreadIfAttached("onPageFinished without activity: $articleZipFileHandler") {
                onPageReady(webView, this@BundledArticleFragment)
            }

            private fun onPageReady(view: ArticleWebView, fragment: BundledArticleFragment) {
                // getValueOrThrow throws if font size or theme has no value yet when the page
                // finishes.
                view.updateStyle(
                    fragment.settingsViewModelLazy.fontSize.getValueOrThrow().toFloat(),
                    fragment.settingsViewModelLazy.theme.getValueOrThrow()
                )
                fragment.listener?.onArticleWebViewPageFinished()
            }
        }, articleZipFileHandler)

        /* keep the web view's font size and theme in sync with the settings */
        settingsViewModelLazy.fontSize.observe(viewLifecycleOwner) {
            webView.setFontSize(it)
        }
        settingsViewModelLazy.theme.observe(viewLifecycleOwner) {
            webView.setColorTheme(it)
        }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Fires only after the detector rules out a double tap; returning false leaves the event
         * unconsumed.
         */
        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            listener?.onToggleGUI()
            return false
        }
    }

    private fun openWebViewActivity(url: String) {
        // Without a context nothing happens: no activity starts and no statistics are sent.
        val ctx = context ?: return
        AndroidUrl.beforeOpen()
        val intent = Intent(ctx, WebViewActivity::class.java)
        intent.putExtra("com.pelmeza.client.WEBVIEW_URL", url)
        startActivity(intent)
        SendGA.sendButtonPress("openwebpage")
        // Leaving for an external page closes both the page events and the issue event for
        // readerPage.
        recordReadingPage()
    }

    private fun showArticle(fragmentBinding: ArticleFragmentBinding, handler: ZipFileHandler) {
        fragmentBinding.title.visibility = View.GONE
        fragmentBinding.articleWebView.visibility = View.VISIBLE
        // The client and its callbacks are installed before loadIndexPage, so the index load is
        // handled by the client built around this handler.
        setupWebView(fragmentBinding.articleWebView, handler)

        loadIndexPage(fragmentBinding.articleWebView)
    }

}
