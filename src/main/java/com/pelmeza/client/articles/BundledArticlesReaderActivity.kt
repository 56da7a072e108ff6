/*
 * Shows the articles of one issue as swipeable pages, one fragment per article, with toolbars that
 * slide away and back, a settings dialog for font size and colour theme, and sharing. onCreate
 * wires the data binding and the animations, then takes the article id, issue, file and reader
 * page from saved state or from the launch intent, and waitForData builds the padding, buttons,
 * toolbar actions and pager. The pager reports each selected position into the LiveData from
 * articleViewModel.getPageIndex(), which the previous/next button observer also watches. On back,
 * the first issue page of the current article goes back to the caller as the result, and settings
 * are saved when the dialog closes and again in onDestroy.
 */
package com.pelmeza.client.articles

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.pelmeza.client.utils.ActivityUtils
import com.pelmeza.client.DimenRes
import com.pelmeza.client.LayoutIds as LayoutResources
import app.resources.AnimResources as ReaderAnimations
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StringResources
import com.pelmeza.client.ViewIds
import com.pelmeza.client.data.Issue
import com.pelmeza.client.pageindex.PageIndex
import com.pelmeza.client.reader.ContentLayout
import com.pelmeza.client.ui.ErrorDialogUtility
import com.pelmeza.client.utils.putJson
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.GsonProvider
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.utils.ProgressMapper
import com.pelmeza.client.utils.SendGA
import com.pelmeza.client.utils.ShareContent
import observer.ContentResolverObserver
import share.ShareContentData
import java.util.zip.ZipException
import databinding.ArticleSettingsDialogBinding
import app.databinding.ColorItemBinding
import databinding.ReaderLayoutBinding

/**
 * Passes itself to each article fragment as its listener, so the overridden callbacks below, such
 * as onToggleGUI and onArticleWebViewPageFinished, are driven from the fragments.
 */
class BundledArticlesReaderActivity : AppCompatActivity(), BundledArticleInterface {

    /**
     * Key of the article to open first; matched against ArticleInfo2.key in
     * getFragmentStateAdapter.
     */
    private var articleId : String? = null
    private var articleFile : String? = null

    private var issue : Issue? = null
    /**
     * Reader page handed to every fragment; defaults to 0 when the intent has no value.
     */
    private var readerPage = 0

    lateinit var articleSettingsViewModel: ArticleSettingsViewModel
    private val articleViewModel: ArticleViewModel by viewModels(factoryProducer = BundledArticlesReaderActivityArticleViewModelClosure2)

    private lateinit var binding : ReaderLayoutBinding

    private lateinit var slideDownToBottomAnimation : Animation
    private lateinit var slideUpFromBottomAnimation : Animation
    private lateinit var slideDownFromTopAnimation: Animation
    private lateinit var slideUpToTopAnimation: Animation

    private var windowInsetsController : WindowInsetsControllerCompat? = null

    private var settingsDialog: AlertDialog? = null

    private var readerView : ContentResolverObserver? = null

    /**
     * Starts true because the toolbars are shown on launch; onToggleGUI reads it to pick each
     * animation's direction before flipping it.
     */
    private var toolbarsVisible : Boolean = true

    private var shareContent : ShareContentData? = null

    /**
     * Filled in getFragmentStateAdapter; saveArticleState and returnPageToIssue index it with the
     * pager's current position.
     */
    private lateinit var allArticlesInIssue : List<ContentLayout.ArticleInfo2>

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait, while tablets keep whatever orientation the system gives.
        if (!PelmezaClient.isTablet(resources)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Settings are loaded before the layout is bound so the binding sees the stored values
        // from the first frame.
        articleSettingsViewModel = ViewModelProvider(this).get(ArticleSettingsViewModel::class.java)
        articleSettingsViewModel.loadSettings()

        binding = DataBindingUtil.setContentView(this, LayoutResources.activity_article_reader);

        // A lifecycle owner is needed for LiveData used in the layout's binding expressions to
        // refresh the views.
        binding.setLifecycleOwner(this)

        binding.settingsViewModel = articleSettingsViewModel
        binding.viewModel = articleViewModel

        setupSystemAndToolBars()

        // Saved state takes priority over the intent; only the intent path tracks "Open", so a
        // recreation is not counted as a second opening.
        if (savedInstanceState != null)
            restoreArticleState(savedInstanceState)
        else
            readIntent(intent)

        waitForData()
    }

    override fun waitForData() {
        // Only a ZipException is caught here; it is reported with the article file name and the
        // activity finishes once the error dialog is acknowledged. Any other exception passes
        // through.
        try {
            allDataAvailableContinue()
        }
        catch (e: ZipException) {
            ErrorReporter.reportThrowable(MonitoringException("failed to load article: $articleFile", e))
            ErrorDialogUtility.showErrorDialog(this, StringResources.generalErrorHeader, StringResources.generalErrorText) { finishActivity() }
        }
    }
    private fun finishActivity() {
        finish()
    }

    override fun setupSystemAndToolBars() {
        windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController?.setSystemBarsBehavior(1)

        // Toolbar navigation goes through onBackPressed so the issue page result is set the same
        // way as for the system back button.
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked)

        slideDownToBottomAnimation = AnimationUtils.loadAnimation(this, ReaderAnimations.pelmeza_design_system_slide_down_to_bottom)
        slideUpFromBottomAnimation = AnimationUtils.loadAnimation(this, ReaderAnimations.pelmeza_design_system_slide_up_from_bottom)
        slideDownFromTopAnimation = AnimationUtils.loadAnimation(this, ReaderAnimations.pelmeza_design_system_slide_down_from_top)
        slideUpToTopAnimation = AnimationUtils.loadAnimation(this, ReaderAnimations.pelmeza_design_system_slide_up_to_top)
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        onBackPressed()
    }

    private fun readIntent(intent: Intent) {
        articleId = intent.getStringExtra("com.pelmeza.client.ARTICLE_ID")
        issue = intent.getParcelableExtra("com.pelmeza.client.ARTICLE_ISSUE")
        articleFile = intent.getStringExtra("com.pelmeza.client.ARTICLE_FILE")
        readerPage = intent.getIntExtra("com.pelmeza.client.ARTICLE_READER_PAGE", 0)
        trackAction("Open")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // State is written before calling super so it is part of the bundle the framework stores.
        saveArticleState(outState)
        super.onSaveInstanceState(outState)
    }

    private fun restoreArticleState(bundle: Bundle) {
        articleId = bundle.getString("com.pelmeza.client.ARTICLE_ID")
        issue = bundle.getParcelable("com.pelmeza.client.ARTICLE_ISSUE")
        articleFile = bundle.getString("com.pelmeza.client.ARTICLE_FILE")
        readerPage = bundle.getInt("com.pelmeza.client.ARTICLE_READER_PAGE")
    }

    private fun saveArticleState(bundle: Bundle) {
        // Stores the key of the article now on screen, not the one first opened: after swiping
        // from article 2 to article 5, a recreation reopens article 5.
        bundle.putString("com.pelmeza.client.ARTICLE_ID", allArticlesInIssue[currentPosition].key)
        bundle.putString("com.pelmeza.client.ARTICLE_FILE", articleFile)
        bundle.putParcelable("com.pelmeza.client.ARTICLE_ISSUE", issue)
        bundle.putInt("com.pelmeza.client.ARTICLE_READER_PAGE", readerPage)
    }

    @Throws(ZipException::class)
    override fun allDataAvailableContinue() {
        // The padding, buttons and toolbar actions are set up before the pager, so the page-index
        // observer is registered before initializeViewPager selects the first page.
        setupPadding()
        setupPreviousAndNextArticleButtons()
        allDataAvailableGuiSetup()
        initializeViewPager()

        // Created last, with the reader layout view; onResume and onPause toggle its resumed flag,
        // and onDestroy releases it.
        readerView = ContentResolverObserver(
                contentResolver,
                findViewById(ViewIds.reader_layout))
    }

    override fun setupPadding() {
        val articleReaderLayout = binding.articleReaderLayout
        val typedValue = TypedValue()
        // The dimension is read as a raw float and truncated to whole pixels, then applied to the
        // left and right sides only.
        resources.getValue(DimenRes.article_padding, typedValue, true)
        val padding = typedValue.float.toInt()
        articleReaderLayout.setPadding(padding, 0, padding, 0)
    }

    override fun setupPreviousAndNextArticleButtons() {
        val pager = binding.articleReaderViewPager

        val previous = binding.previousArticleButton
        previous.visibility = View.VISIBLE

        previous.setOnClickListener { v -> onPreviousClicked( pager, v) }

        val next = binding.nextArticleButton
        next.visibility = View.VISIBLE

        next.setOnClickListener { v -> onNextClicked( pager, v) }

        val position = articleViewModel.getPageIndex()
        // The observer gets the pager, this activity and both buttons, so the buttons follow each
        // change of the page index.
        position.observe(this, LiveDataObserver(BundledArticlesReaderActivitySetupPreviousAndNextArticleButtonsClosure3(pager, this, previous, next)))
    }

    override fun initializeViewPager() {
        val pager = binding.articleReaderViewPager
        val adapter = getFragmentStateAdapter(this)
        pager.adapter = adapter
        // ViewPager2 keeps up to three pages on each side of the current one alive, so nearby
        // articles stay loaded while swiping.
        pager.offscreenPageLimit = 3
        val initialIndex = adapter.getInitialIndex()
        // The callback starts with the initial index as its last position, so the jump on the next
        // line sets the page index without sending a swipe event: with initialIndex 4,
        // onPageSelected(4) sees equal positions and logs nothing.
        pager.registerOnPageChangeCallback(ArticlePageChangeListener(initialIndex, articleViewModel.getPageIndex()))
        pager.setCurrentItem(initialIndex, false)
    }

    private fun onPreviousClicked(pager: ViewPager2, v: View) {
        val current = pager.currentItem
        // On the first article the tap does nothing and no event is sent.
        if (current != 0) {
            pager.currentItem = current - 1
            trackAction("TapPrevious")
        }
    }

    private fun onNextClicked(pager: ViewPager2, v: View) {
        val next = pager.currentItem + 1

        val adapter = pager.adapter
        // Stops on the last article: with 6 articles and the pager on index 5, next is 6, which
        // equals itemCount, so nothing changes.
        if (adapter != null && next == adapter.itemCount) return

        pager.currentItem = next
        trackAction("TapNext")
    }

    private fun trackAction(action: String) {
        SendGA.sendEvent("MagazineAction", "MobileReader", action)
    }

    private val currentPosition: Int
        get() = binding.articleReaderViewPager.currentItem

    override fun allDataAvailableGuiSetup() {
        // A null issue leaves the title null.
        binding.toolbar.title = issue?.mTitle

        val readerSettings = binding.articleReaderSettings
        readerSettings.visibility = View.VISIBLE
        readerSettings.setOnClickListener { v -> onSettingsButtonClicked(v) }

        val readerShare = binding.articleReaderShare
        readerShare.visibility = View.VISIBLE
        readerShare.setOnClickListener { v -> onShareButtonClicked(v) }
    }

    private fun onSettingsButtonClicked(v: View) {
        onSettings()
    }

    private fun onShareButtonClicked(v: View) {
        share()
    }

    override fun getFragmentStateAdapter(fragmentActivity: FragmentActivity): BundledArticleStateAdapter {
        // The article list comes from the intent as JSON each time the adapter is built and is
        // parsed by Gson into ArticleInfo2 items using the type from ContentLayoutListToken.
        val rawJsonObject = intent.getStringExtra("com.pelmeza.client.ALL_ARTICLES_IN_ISSUE")
        allArticlesInIssue = GsonProvider.gson.fromJson(rawJsonObject, ContentLayoutListToken().type)

        var foundIndex = -1
        // Linear search; the first article whose key equals articleId wins.
        for ((index, zipInfo) in allArticlesInIssue.withIndex())
            if (zipInfo.key == articleId) {
                foundIndex = index
                break
            }

        // When no key matches, the error is reported but the adapter is still built with -1 as its
        // initial index.
        if (foundIndex == -1)
            ErrorReporter.reportThrowable(IllegalArgumentException("did not find article"))

        return BundledArticleFragmentStateAdapter(foundIndex, allArticlesInIssue, readerPage, fragmentActivity, this)
    }

    /**
     * readerPage is copied when the adapter is built, so every fragment it creates gets that same
     * value.
     */
    private class BundledArticleFragmentStateAdapter(
            private val initialIndex: Int,
            val allArticlesInIssue: List<ContentLayout.ArticleInfo2>,
            val readerPage: Int,
            fragmentActivity: FragmentActivity,
            val listener: ArticleFragmentListener
    ) : BundledArticleStateAdapter(fragmentActivity) {

        override fun getItemCount(): Int {
            return allArticlesInIssue.size
        }

        override fun createFragment(position: Int): Fragment {
            val fragment: ArticleFragment = ArticleFragment()
            fragment.setListener(listener)
            val args = Bundle()
            // Each fragment receives its own article info as JSON plus the shared reader page, and
            // the activity as its listener.
            args.putJson("com.pelmeza.client.ARTICLE_ZIP_INFO", allArticlesInIssue[position])
            args.putInt("com.pelmeza.client.ARTICLE_READER_PAGE", readerPage)
            fragment.arguments = args
            return fragment
        }

        override fun getInitialIndex() : Int {
            return initialIndex
        }
    }

    class ArticlePageChangeListener(
            initialPosition: Int,
            private var viewPagerPosition: MutableLiveData<Int>)
        : ViewPager2.OnPageChangeCallback() {
        /**
         * Last position that produced an event; it changes only when the selection moves, so a
         * reselection of the same page is not logged.
         */
        private var lastPosition = initialPosition

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // The page index is updated on every selection, including changes made by the
            // previous/next buttons and the initial setCurrentItem.
            viewPagerPosition.value = position

            // Direction comes from comparing with the last position: moving from 3 to 2 logs
            // "SwipePrevious", from 3 to 4 "SwipeNext".
            val action = when {
                lastPosition > position -> "SwipePrevious"
                lastPosition < position -> "SwipeNext"
                else -> null
            }
            if (action != null) {
                lastPosition = position
                SendGA.sendEvent("MagazineAction", "MobileReader", action)
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        // The content observer is marked resumed while the activity is in the foreground and
        // cleared in onPause before super.
        readerView?.setResumed(true)
        hideNavigationBars()
        SendGA.sendScreenView("MobileArticleReader")
    }

    override fun hideNavigationBars() {
        // Navigation bars are hidden again on every resume and after the settings dialog closes.
        windowInsetsController?.hide(WindowInsetsCompat.Type.navigationBars())
    }

    override fun onPause() {
        readerView?.setResumed(false)
        super.onPause()
    }

    @SuppressLint("InflateParams")
    override fun onSettings() {
        // A second call while the dialog is showing closes it instead, so the settings button
        // works as a toggle; the dismiss listener still saves the settings.
        if (settingsDialog?.isShowing == true) {
            settingsDialog?.dismiss()
            settingsDialog = null
            return
        }

        settingsDialog = null

        val builder = AlertDialog.Builder(this, PelmezaClient.dialogTheme())

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogBinding = ArticleSettingsDialogBinding.inflate(inflater)

        dialogBinding.setLifecycleOwner(this)
        dialogBinding.settingsViewModel = articleSettingsViewModel

        // The seek bar runs from 0 to 100; the observer gets the same 0 and 100 bounds so it can
        // place fontSize on that scale.
        dialogBinding.fontSizeSeekBar.max = 100

        articleSettingsViewModel.fontSize.observe(this, LiveDataObserver(BundledArticlesReaderActivityOnSettingsClosure(dialogBinding,0,  100)))

        dialogBinding.fontSizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Each change of progress, by the user or by code, maps 0–100 into a font size
                // between 1f and 10f and pushes it to the view model.
                articleSettingsViewModel.setFontSize(ProgressMapper.mapRange(0, 100, progress, 1f, 10f))
            }
        }
        )

        val articleColorSelector = dialogBinding.colorSelector

        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(RecyclerView.HORIZONTAL)

        // Holder for one colour swatch; its binding also gets the settings view model and its
        // position for use in the item layout.
        class ColorViewHolder(val binding: ColorItemBinding) : RecyclerView.ViewHolder(binding.root) {
            fun setColor(color: Int) {
                binding.color = color
            }
        }

        val adapter = object : RecyclerView.Adapter<ColorViewHolder>() {
            override fun getItemCount(): Int {
                // One swatch per entry in ArticleSettingsViewModel.themes, in the same order.
                return ArticleSettingsViewModel.themes.size
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
                val binding: ColorItemBinding = ColorItemBinding.inflate(LayoutInflater.from(parent.getContext()))
                binding.setLifecycleOwner(this@BundledArticlesReaderActivity)
                binding.settingsViewModel = articleSettingsViewModel
                return ColorViewHolder(binding)
            }

            override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
                val theme: ArticleTheme = ArticleSettingsViewModel.themes[position]
                holder.setColor(theme.color)
                // The position is bound with the colour so the item can refer back to its theme
                // index in the view model.
                holder.binding.position = position
            }
        }

        articleColorSelector.adapter = adapter
        articleColorSelector.layoutManager = layoutManager
        builder.setView(dialogBinding.root)
        // builder.show() both creates and shows the dialog; the dismiss listener is attached to
        // the shown dialog.
        settingsDialog = builder.show()

        // Every way of closing the dialog, whether the close button, the toggle or a system
        // dismissal, ends in saveSettings and hiding the navigation bars.
        settingsDialog?.setOnDismissListener(this::onSettingsDismissed)
        dialogBinding.closeButton.setOnClickListener(this::dismissSettingsDialog)
    }

    private fun dismissSettingsDialog(v: View) {
        settingsDialog?.dismiss()
    }

    private fun onSettingsDismissed(dialog: DialogInterface) {
        saveSettings()
        hideNavigationBars()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is handled as back so it also returns the issue page.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()

        readerView?.release()
        // The reference is cleared so later onResume or onPause calls do nothing.
        readerView = null

        // "Close" is tracked only when the activity is really finishing, not when it is destroyed
        // for recreation.
        if (isFinishing)
            trackClose()

        // Settings are saved on every destroy, even if the dialog was never opened.
        saveSettings()
    }

    private fun trackClose() {
        trackAction("Close")
    }

    override fun onBackPressed() {
        // The result is set before any back handling, so it is in place whether ActivityUtils
        // consumes the back press or super finishes the activity.
        returnPageToIssue()
        if (ActivityUtils.handleBackPressed(this)) {
            return
        }
        super.onBackPressed()
    }

    // Hands the issue page of the current article back to the caller
    private fun returnPageToIssue() {
        val refreshData = Intent()
        val position = currentPosition

        // getOrNull turns an out-of-range position into null. For an article with pages [12, 13]
        // the first page 12 is returned; no article or an empty page list gives -1.
        val article = allArticlesInIssue.getOrNull(position)
        val issuePageIndex = article?.pages?.firstOrNull() ?: -1

        // Only a positive page is sent back; any other value is reported with the position and
        // issue id instead.
        if (issuePageIndex > 0) {
            refreshData.putExtra("com.pelmeza.client.ISSUE_PAGE_INDEX_TO_RETURN_TO", PageIndex.create(issuePageIndex, false))
        }
        else {
            ErrorReporter.reportThrowable(IllegalStateException("article $position not found in ${issue?.mIssueId}, got $issuePageIndex"))
        }
        // RESULT_OK is set in both branches, so the caller must allow for a missing page extra.
        setResult(Activity.RESULT_OK, refreshData)
    }

    /** Remembers the issue page an article asks the reader to be at. */
    fun onReaderPageRequest(request: reader.ReaderPageRequest) {
        // The adapter copied readerPage when it was built, so a new value reaches fragments only
        // through saveArticleState after a recreation.
        readerPage = request.page
    }

    override fun onToggleGUI() {
        // Both animations read toolbarsVisible before it is flipped, so the flip must come last.
        animateTopToolbar()
        animateBottomToolbar()
        toggleToolbarVisibility()
    }

    private fun toggleToolbarVisibility() {
        toolbarsVisible = !toolbarsVisible
    }

    override fun animateTopToolbar() {
        val toolbar = binding.topToolbarLayout

        if (toolbarsVisible) {
            toolbar.startAnimation(slideUpToTopAnimation)
            // Hiding is finished by AppBarHideListener on the animation; showing sets the bar
            // visible first so the slide-in is drawn.
            slideUpToTopAnimation.setAnimationListener(AppBarHideListener(toolbar))
        }
        else {
            toolbar.visibility = View.VISIBLE;
            toolbar.startAnimation(slideDownFromTopAnimation)
        }
    }

    override fun animateBottomToolbar() {
        val toolbar = binding.bottomToolbar

        if (toolbarsVisible) {
            toolbar.startAnimation(slideDownToBottomAnimation)
            // Navigation bars are hidden together with the bottom toolbar; showing the toolbar
            // does not bring them back.
            hideNavigationBars()
            slideDownToBottomAnimation.setAnimationListener(ToolbarHideListener(toolbar))
        }
        else {
            toolbar.visibility = View.VISIBLE
            toolbar.startAnimation(slideUpFromBottomAnimation)
        }
    }

    override fun disableButton(button: ImageView?) {
        // A disabled button is dimmed to half opacity and stops taking clicks; a null button is
        // ignored.
        button?.alpha = 0.5f
        button?.isEnabled = false
    }

    override fun enableButton(button: ImageView?) {
        button?.alpha = 1f
        button?.isEnabled = true
    }

    override fun onArticleWebViewPageFinished() {
        // The loading overlay is removed once the article's web view finishes loading; the
        // assertion checks that this view change runs on the main thread.
        ErrorReporter.assertMainThread()
        binding.loadingLayout.visibility = View.GONE
    }

    fun setShareContent(shareContent: ShareContentData?) {
        ErrorReporter.assertMainThread()
        // A null value makes share() do nothing until content is set again.
        this.shareContent = shareContent
    }

    override fun saveSettings() {
        articleSettingsViewModel.saveSettings()
    }

    override fun share() {
        shareContent?.let {
            // Shares the stored content with the issue id and null as the third argument.
            ShareContent.shareArticle(this, issue!!.mIssueId, null, it)
        }
    }

    companion object

}
