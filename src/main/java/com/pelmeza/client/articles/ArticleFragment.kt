package com.pelmeza.client.articles

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.pelmeza.client.activity.WebViewActivity
import com.pelmeza.client.articles.bundled.ArticleZipFileViewModel
import com.pelmeza.client.articles.bundled.ZipFileHandler
import com.pelmeza.client.articles.shared.ArticleWebViewCallbacks
import com.pelmeza.client.articles.shared.ArticleWebViewClient
import com.pelmeza.client.reader.ContentLayout
import com.pelmeza.client.utils.AndroidUrl
import com.pelmeza.client.utils.SendGA
import com.pelmeza.client.utils.getRequiredJson
import com.pelmeza.client.utils.runOnUiThreadIfAttached
import com.pelmeza.di.eventflow.EventBus
import share.ShareContentData

/**
 * One article of an issue in the bundled articles reader (BundledArticlesReaderActivity's pager): the article's
 * scrambled zip is opened once it is downloaded and its index page is shown in an [ArticleWebView] with the
 * reader's font size and colour theme. A tap toggles the reader's toolbars.
 */
class ArticleFragment : Fragment() {

    private var listener: ArticleFragmentListener? = null
    private var articleWebView: ArticleWebView? = null
    private val settingsViewModel: ArticleSettingsViewModel by activityViewModels()
    private val loader = BundledArticleLoader()

    private val articleInfo: ContentLayout.ArticleInfo2
        get() = requireArguments().getRequiredJson(
            "com.pelmeza.client.ARTICLE_ZIP_INFO", ContentLayout.ArticleInfo2::class.java
        ) as ContentLayout.ArticleInfo2

    fun setListener(listener: ArticleFragmentListener) {
        this.listener = listener
    }

    internal fun listenerOf(): ArticleFragmentListener? = listener

    internal fun settingsViewModelFor(): ArticleSettingsViewModel = settingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val webView = ArticleWebView(context)
        webView.visibility = View.INVISIBLE
        articleWebView = webView

        val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                listener?.onToggleGUI()
                return false
            }
        })
        webView.setOnTouchListener { _: View, motionEvent: MotionEvent ->
            gestureDetector.onTouchEvent(motionEvent)
            false
        }

        return FrameLayout(context).apply {
            addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loader.whenArticleZipFileReady { zipFileHandler ->
            articleWebView?.let {
                setupArticleWebView(it, zipFileHandler)
                it.loadUrl("https://appassets.androidplatform.net/index.html")
            }
        }
    }

    /** The pager's page on show (its fragment resumed): the article the bundled reader's share button sends. */
    override fun onResume() {
        super.onResume()
        (activity as? BundledArticlesReaderActivity)?.setShareContent(ShareContentData(articleInfo.key, articleInfo.title, null))
    }

    override fun onDestroyView() {
        articleWebView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.clearCache(true)
            it.destroy()
        }
        articleWebView = null
        super.onDestroyView()
    }

    private fun setupArticleWebView(articleWebView: ArticleWebView, zipFileHandler: ZipFileHandler) {
        articleWebView.webViewClient = ArticleWebViewClient(object : ArticleWebViewCallbacks {
            override fun onUrlClicked(url: String) = runOnUiThreadIfAttached(
                "loadExternal without activity: $zipFileHandler $url",
                ArticleFragmentSetupArticleWebViewLoadExternalClosure1x1(this@ArticleFragment, url)
            )

            override fun onPageCommitVisible(view: WebView?) = runOnUiThreadIfAttached(
                "onPageCommitVisible without activity: $zipFileHandler",
                ArticleFragmentSetupArticleWebViewOnPageCommitVisibleClosure1x1(this@ArticleFragment)
            )

            override fun onPageFinished(view: WebView?) = runOnUiThreadIfAttached(
                "onPageFinished without activity: $zipFileHandler",
                ArticleFragmentSetupArticleWebViewOnPageFinishedClosure1x1(articleWebView, this@ArticleFragment)
            )
        }, zipFileHandler)

        val onFontSize = ArticleFragmentSetupArticleWebViewClosure2(articleWebView)
        settingsViewModel.fontSize.observe(viewLifecycleOwner) { onFontSize(it) }
        val onTheme = ArticleFragmentSetupArticleWebViewClosure3(articleWebView)
        settingsViewModel.selectedTheme.observe(viewLifecycleOwner) { onTheme(it) }
    }

    /** The article's page is ready: it is shown instead of the loading screen. */
    internal fun onArticleReady() {
        loader.isLoadingScreenShown = false
        articleWebView?.visibility = View.VISIBLE
    }

    /** A link out of the article opens in the web view activity. */
    internal fun onExternalLink(url: String) {
        val ctx = context ?: return
        AndroidUrl.beforeOpen()
        val intent = Intent(ctx, WebViewActivity::class.java)
        intent.putExtra("com.pelmeza.client.WEBVIEW_URL", url)
        startActivity(intent)
        SendGA.sendButtonPress("openwebpage")
    }

    /** Waits for the article's zip file (see [ArticleZipFileViewModel]). */
    inner class BundledArticleLoader {
        /** Whether the loading screen shows: from when the zip is ready until the article's page is. */
        var isLoadingScreenShown = false

        fun whenArticleZipFileReady(articleZipFileReady: (ZipFileHandler) -> Unit) {
            val zipFileViewModel: ArticleZipFileViewModel by this@ArticleFragment.viewModels {
                viewModelFactory { initializer { ArticleZipFileViewModel(EventBus.get()) } }
            }
            val onReady = ArticleFragmentBundledArticleLoaderWhenArticleZipFileReadyClosure(this, articleZipFileReady)
            zipFileViewModel.article.observe(viewLifecycleOwner) { onReady(it) }
            zipFileViewModel.setArticleInformation(articleInfo)
        }
    }
}
