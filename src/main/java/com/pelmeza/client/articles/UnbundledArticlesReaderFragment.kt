package com.pelmeza.client.articles

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pelmeza.client.LayoutResources
import com.pelmeza.client.TrackingData
import com.pelmeza.client.articles.unbundled.ArticleListCache
import com.pelmeza.client.audio.AudioViewModel2
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.reader.ArticleListItem
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import databinding.ArticleSettingsDialogBinding
import databinding.ReaderLayoutBinding
import databinding.ReaderLayoutBindingImpl

/**
 * Pager of unbundled (API-delivered) articles: fetches the selected article with its neighbours through
 * [ArticleViewModel] and shows one page per fetched article, with the reader's tool bars.
 */
class UnbundledArticlesReaderFragment : Fragment(), UnbundledArticleInterface {

    internal val articleViewModel: ArticleViewModel by viewModels(factoryProducer = UnbundledArticlesReaderFragmentArticleViewModelClosure2)
    internal val audioViewModel: AudioViewModel2 by activityViewModels()
    private val settingsViewModel: ArticleSettingsViewModel by activityViewModels()

    internal lateinit var binding: ReaderLayoutBinding

    internal var articleList: List<ArticleListItem> = emptyList()
    private var initialIndex = 0
    private var articleIndex = 0
    private var currentItem: ArticleListItem? = null

    internal var guiVisible = true
    private var settingsDialog: AlertDialog? = null

    private fun getArticles(): List<Article> =
        ArticleListCache.getArticles(requireArguments().getString(ARTICLE_CACHE_KEY) ?: "")?.filterIsInstance<Article>() ?: emptyList()

    private fun getTrackingData(): TrackingData =
        TrackingData.fromJson(requireArguments().getString(TRACKING_DATA_KEY)) ?: TrackingData.forRoot("UnbundledArticlesReader")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ReaderLayoutBindingImpl(DataBindingUtil.getDefaultComponent(),
            inflater.inflate(LayoutResources.activity_article_reader, container, false))
        binding.lifecycleOwner = viewLifecycleOwner
        binding.settingsViewModel = settingsViewModel
        binding.viewModel = articleViewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSystemAndToolBars()
        waitForData()
    }

    override fun waitForData() {
        articleViewModel.getArticleState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is ArticleFetchState.ArticleFetchStateSuccess -> {
                    articleList = state.articles
                    initialIndex = state.selectedIndex
                    allDataAvailableContinue()
                }
                is ArticleFetchState.ArticleFetchStateError ->
                    ErrorReporter.reportThrowable(MonitoringException("failed to fetch unbundled articles", state.error))
                ArticleFetchState.ArticleFetchStateLoading -> binding.loadingLayout.visibility = View.VISIBLE
            }
        }
        val articles = getArticles()
        if (articles.isNotEmpty()) {
            articleViewModel.fetchArticles(articles, requireArguments().getInt(SELECTED_INDEX_KEY), true, getTrackingData())
        }
    }

    override fun allDataAvailableContinue() {
        setupPadding()
        initializeViewPager()
        setupPreviousAndNextArticleButtons()
        allDataAvailableGuiSetup()
    }

    override fun allDataAvailableGuiSetup() {
        binding.loadingLayout.visibility = View.GONE
        binding.articleReaderSettings.setOnClickListener { onSettings() }
        binding.articleReaderShare.setOnClickListener { share() }
    }

    override fun setupPadding() {
        val padding = resources.getDimensionPixelSize(com.pelmeza.client.R.dimen.article_padding)
        binding.articleReaderLayout.setPadding(padding, 0, padding, 0)
    }

    override fun setupSystemAndToolBars() {
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
    }

    override fun setupPreviousAndNextArticleButtons() {
        val pager = binding.articleReaderViewPager
        val previous = binding.previousArticleButton
        val next = binding.nextArticleButton
        previous.visibility = View.VISIBLE
        next.visibility = View.VISIBLE
        previous.setOnClickListener { pager.setCurrentItem(pager.currentItem - 1, true) }
        next.setOnClickListener { pager.setCurrentItem(pager.currentItem + 1, true) }
        articleViewModel.getPageIndex().observe(viewLifecycleOwner, LiveDataObserver(
            UnbundledArticlesReaderFragmentSetupPreviousAndNextArticleButtonsClosure3(pager, this, previous, next)))
    }

    override fun enableButton(button: ImageView?) {
        button?.isEnabled = true
        button?.alpha = 1f
    }

    override fun disableButton(button: ImageView?) {
        button?.isEnabled = false
        button?.alpha = 0.3f
    }

    override fun initializeViewPager() {
        val pager = binding.articleReaderViewPager
        val adapter = getFragmentStateAdapter(this) as UnbundledArticleFragmentStateAdapter
        pager.adapter = adapter
        pager.registerOnPageChangeCallback(
            UnbundledArticlesReaderFragmentUnbundledArticleFragmentStateAdapterOnPageChangeCallbackClosure(this, adapter))
        pager.setCurrentItem(adapter.getInitialIndex(), false)
    }

    override fun getFragmentStateAdapter(unbundledArticlesReaderFragment: UnbundledArticlesReaderFragment): UnbundledArticleStateAdapter =
        UnbundledArticleFragmentStateAdapter(unbundledArticlesReaderFragment, articleList, initialIndex)

    internal fun setArticleIndex(index: Int) {
        articleIndex = index
        articleViewModel.getPageIndex().value = index
    }

    internal fun updateCurrentItem(item: ArticleListItem) {
        currentItem = item
    }

    internal fun setShareVisible(visible: Boolean) {
        binding.articleReaderShare.visibility = if (visible) View.VISIBLE else View.GONE
    }

    internal fun setReadMagazineVisible(visible: Boolean) {
        binding.root.findViewById<View>(com.pelmeza.client.R.id.read_magazine_image)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    override fun onSettings() {
        val dialogBinding = ArticleSettingsDialogBinding.inflate(layoutInflater)
        dialogBinding.lifecycleOwner = viewLifecycleOwner
        dialogBinding.settingsViewModel = settingsViewModel
        dialogBinding.fontSizeSeekBar.max = 100
        settingsViewModel.fontSize.observe(viewLifecycleOwner, LiveDataObserver(UnbundledArticlesReaderFragmentOnSettingsClosure(dialogBinding, 0, 100)))
        settingsDialog = AlertDialog.Builder(requireContext()).setView(dialogBinding.root).show()
        settingsDialog?.setOnDismissListener { saveSettings() }
        dialogBinding.closeButton.setOnClickListener { settingsDialog?.dismiss() }
    }

    override fun saveSettings() {
        settingsViewModel.saveSettings()
    }

    override fun share() {
        val item = currentItem ?: return
        val issueId = item.article().issue?.id ?: return
        com.pelmeza.client.utils.ShareContent.shareIssueArticle(requireActivity() as androidx.appcompat.app.AppCompatActivity,
            issueId, item.articleId(), item.headLine)
    }

    override fun onToggleGUI() {
        guiVisible = !guiVisible
        animateTopToolbar()
        animateBottomToolbar()
    }

    override fun animateTopToolbar() {
        binding.topToolbarLayout.visibility = if (guiVisible) View.VISIBLE else View.GONE
    }

    override fun animateBottomToolbar() {
        binding.bottomToolbar.visibility = if (guiVisible) View.VISIBLE else View.GONE
    }

    override fun hideNavigationBars() {
        if (guiVisible) onToggleGUI()
    }

    override fun onArticleWebViewPageFinished() {
        binding.loadingLayout.visibility = View.GONE
    }

    override fun onDestroyView() {
        settingsDialog?.dismiss()
        settingsDialog = null
        super.onDestroyView()
    }

    /** One page per fetched article. */
    class UnbundledArticleFragmentStateAdapter(
        fragment: Fragment,
        val articleList: List<ArticleListItem>,
        private val initialIndex: Int,
    ) : UnbundledArticleStateAdapter(fragment) {
        override fun getItemCount(): Int = articleList.size

        override fun createFragment(position: Int): Fragment =
            UnbundledArticlePageFragment().apply { item = articleList[position]; arguments = Bundle().apply { putInt(POSITION_KEY, position) } }

        override fun getInitialIndex(): Int = initialIndex
    }

    /**
     * Shows an unbundled article's page (its index_html, with the article's cookies). A page the pager restores
     * takes its article from the reader's fetched list, by its position.
     */
    class UnbundledArticlePageFragment : Fragment() {
        internal var item: ArticleListItem? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val webView = ArticleWebView(requireContext(), null)
            if (item == null) item = ((parentFragment as? UnbundledArticlesReaderFragment)?.articleViewModel?.getArticleState()?.value
                as? ArticleFetchState.ArticleFetchStateSuccess)?.articles?.getOrNull(requireArguments().getInt(POSITION_KEY))
            val info = item?.articleInfo
            val url = info?.index_html
            if (url != null) {
                val base = "${Uri.parse(url).scheme}://${Uri.parse(url).host}"
                info.cookie_params?.forEach { CookieManager.getInstance().setCookie(base, it) }
                webView.loadUrl(url)
            }
            return webView
        }
    }

    companion object {
        private const val SELECTED_INDEX_KEY = "SELECTED_INDEX_KEY"
        private const val TRACKING_DATA_KEY = "TRACKING_DATA_KEY"
        private const val ARTICLE_CACHE_KEY = "ARTICLE_CACHE_KEY"
        private const val POSITION_KEY = "POSITION_KEY"
    }
}
