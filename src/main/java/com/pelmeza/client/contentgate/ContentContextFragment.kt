/*
 * Loads a content context for a link and shows its sections in a grid RecyclerView, with filter
 * controls and an empty-state view around it. loadLink, forceLoad, setContentOpener and
 * onViewCreated all funnel into evaluate, which needs a navigator, a link and a url before it
 * starts a coroutine to fetch the content. renderContextFrom takes a loaded ContentContext and
 * installs a new CellAdapter through setAdapter, which also rewires observerRegistry so the
 * adapter's emptiness drives the empty-state text. forceReload, evaluatedUrl, job and adapter
 * together decide whether a new load is needed. The link survives recreation as JSON in the saved
 * state.
 */
package com.pelmeza.client.contentgate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.databinding.ContentContextBinding
import app.resources.Dimens
import app.theme.RdsTheme
import com.google.gson.Gson
import com.pelmeza.client.AppUtils
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.protocol.ContentContext
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.contentgate.protocol.Section
import com.pelmeza.client.magazineFilterControl.FilterControlsView
import com.pelmeza.client.magazineFilterControl.FilterControlsViewModel
import com.pelmeza.client.utils.AlertCardDismissals
import com.pelmeza.client.utils.CellLiveDataScope
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.utils.updateValue
import com.pelmeza.di.api.ContentGateApi
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.topappbar.TopAppBarState2
import com.pelmeza.di.topappbar.TopAppBarStateHolder
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CompletableJob

internal class ContentContextFragment: ContentGateBaseFragmentInjected() {
    @Inject
    lateinit var apiClient: ContentGateApi
    @Inject
    lateinit var topAppBarStateHolder: TopAppBarStateHolder
    @Inject
    lateinit var eventRelay: EventRelay
    /**
     * Link to the context to display.
     */
    private var link: Link? = null
        set(value) {
            // A null link is accepted and clears the field, but any link whose link_type is not
            // "context" throws.
            if (value != null && value.link_type != "context") throw AssertionError("Link is missing type")
            field = value
        }
    /**
     * sets forceReload to true and calls evaluate()
     */
    fun forceLoad() {
        // With forceReload set, evaluate cancels any running load and starts a new one even when
        // the resolved title has not changed.
        forceReload = true
        evaluate()
    }

    /**
     * Sets the link, clears the current grid content and initiates a load.
     * If [reload] is set, the content is loaded again even when the url is unchanged.
     */
    fun loadLink(link: Link, reload: Boolean = false) {
        // The reload flag replaces whatever value was left from an earlier call, so a pending
        // forced reload is dropped when reload is false.
        forceReload = reload
        this.link = link
        // Clearing the adapter empties the grid and the empty-state sources, so the previous
        // context does not stay visible while the new one loads.
        setAdapter(null)
        evaluate()
    }

    /**
     * Sets the handler for back button taps, handed to the view model once the view is created.
     */
    fun setBackHandler(backHandler: () -> Unit) {
        this.backHandler = backHandler
    }
    private var topAppBarListener: TopAppBarState2? = null
    internal var binding: ContentContextBinding? = null
    private var job: Job? = null
    private val rootTrackingData: TrackingData by lazy {
        /* Pick apart the arguments here so these are available for whoever needs them */
        val args = requireArguments()
        // The !! throws when the argument is absent, which happens when the fragment was not built
        // through createFragment.
        val tracking = args.getString(PARAM_ROOT_CONTEXT_TRACKING_DATA)!!

        Gson().fromJson(tracking, TrackingData::class.java)
    }
    private var adapter: CellAdapter? = null
    internal var forceReload = false
    /**
     * Starts with an empty ContentContext so loadingState observers get a value before any load
     * finishes.
     */
    private var contextLiveData: MutableLiveData<ContentContext> = MutableLiveData(ContentContext())
    override val loadingState: LiveData<ContentContext> = contextLiveData
    override val contentLink: Link?
        get() = link
    /**
     * Holds the title that resolveTitle returned for the last started load, not the raw url;
     * evaluate compares against it.
     */
    private var evaluatedUrl: String? = null
    /** Error state data wrapper. */
    internal val errorState = MutableLiveData<Boolean>()
    private var contentEmptyState: String? = null

    /**
     * Handler for back button taps, handed to the view model once the view is created.
     */
    private var backHandler: (() -> Unit)? = null
    /**
     * Holds the empty state text, fed from the adapter's updates.
     */
    internal val observerRegistry = com.pelmeza.client.utils.BetterMediatorLiveData<String?>()
    private val filterViewModel: FilterControlsViewModel by lazy { ViewModelProvider(this).get(FilterControlsViewModel::class.java) }
    private var contentSource: ContentGateNavigator? = null
    /**
     * Holds the screen width from AppUtils, passed on as screenWidthInPixels in CellConfig.
     */
    private val spanCount: Int by lazy {
        AppUtils.getScreenWidth()
    }

    private val actions: ContentActions by lazy { ContentActions() }

    inner class ContentActions {
        fun refresh() {
            // The spinner is shown before loading; the error handler in evaluate turns it off when
            // a load fails.
            binding?.swipeRefresh?.isRefreshing = true
            forceLoad()
        }

        /** Data wrapper for any errors caused by failure in fetching contexts. */
        val errorLiveData: LiveData<Boolean> = errorState

        /** Data wrapper for the empty state text to display. */
        val stateLiveData: LiveData<String?> = observerRegistry
    }

    companion object {
        private const val PARAM_ROOT_CONTEXT_TRACKING_DATA = "root_context_tracking_data"
        fun createFragment(rootContextTrackingData: TrackingData): ContentContextFragment {
            val f = ContentContextFragment()
            val args = Bundle()
            // The tracking data goes into the arguments as JSON so it survives fragment
            // recreation; rootTrackingData parses it back.
            args.putString(PARAM_ROOT_CONTEXT_TRACKING_DATA, Gson().toJson(rootContextTrackingData))
            f.arguments = args
            return f
        }
    }

    abstract class ApiClientHolder {
        companion object {
            private var client: ContentGateApi? = null

            /**
             * Throws until initialize has been called; a later initialize replaces the stored
             * client for every caller.
             */
            fun requireClient(): ContentGateApi {
                return client ?: throw AssertionError("API GC client not initialized")
            }

            fun initialize(api: ContentGateApi) {
                client = api
            }
        }
    }

    private fun setAdapter(adapter: CellAdapter?) {
        this.adapter = adapter
        binding?.recyclerView?.let { rv ->
            with(rv) {
                // Adapter and layout manager are always set together, so passing null detaches
                // both.
                this.adapter = this@ContentContextFragment.adapter // can be null
                layoutManager = this@ContentContextFragment.adapter?.createLayoutManager(requireContext()) // can be null
            }
        }
        // Old sources are removed first so a previous adapter's emptiness cannot keep driving the
        // text; the new adapter's reports then map true to contentEmptyState and false to null.
        resetObserver()
        this.adapter?.liveUpdates?.let {
            /* Show the empty state text whenever the adapter reports that there is no content. */
            observerRegistry.addSource(it, ObserverAdapter { isEmpty: Boolean ->
                observerRegistry.updateValue(if (isEmpty) contentEmptyState else null)
            })
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state is only used when loadLink has not already set a link; the assignment goes
        // through the setter, so the type check applies to restored links too.
        if (link == null) {
            val ls = savedInstanceState?.getString("context")
            this.link = if (ls != null) Gson().fromJson(ls, Link::class.java) else null
        }
        // Both lazy values are read here so a missing argument fails during onCreate instead of on
        // first use.
        rootTrackingData
        spanCount
        lifecycleScope.launch {
            // flowWithLifecycle collects only while the lifecycle is at least STARTED and restarts
            // collection when it comes back.
            eventRelay.events().flowWithLifecycle(lifecycle).collect(EventCollector(this@ContentContextFragment))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val ls = Gson().toJson(link)
        outState.putString("context", ls)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val b = DataBindingUtil.inflate<ContentContextBinding>(inflater, LayoutIds.content_gate_context_layout, container, false)
        with(b) {
            recyclerView.adapter = this@ContentContextFragment.adapter
            setContentContext(actions)
        }
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding!!) {
            lifecycleOwner = viewLifecycleOwner
            // Pull-to-refresh is only enabled when the navigator cannot go back, so nested
            // contexts cannot be refreshed by swiping.
            if (contentSource?.canGoBack() == true) {
                swipeRefresh.isEnabled = false
            } else {
                swipeRefresh.isEnabled = true
                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
                swipeRefresh.setOnRefreshListener { forceLoad() }
            }
            recyclerView.apply {
                setItemViewCacheSize(20)
                setScrollingTouchSlop(1)
                if (contentSource?.hasPendingNavigation() == true) {
                    // The offset passed to the listener is the logo container height minus its
                    // bottom padding, in pixels.
                    addOnScrollListener(TopAppBarState2.TopAppBarScrollListener(
                        topAppBarStateHolder,
                        context.resources.getDimensionPixelOffset(Dimens.rds_publication_header_logo_container_height) -
                                context.resources.getDimensionPixelOffset(Dimens.rds_publication_header_logo_container_bottom_padding)
                    ))
                }
            }
            contentFrame.addView(ComposeView(requireContext()).apply {
                // The composition is disposed when the view detaches from the window.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
                setContent {
                    RdsTheme {
                        FilterControlsView(filterViewModel)
                    }
                }
            })
            composeView.initializeEmptyStatesView(actions.stateLiveData)
        }
        // Called after the binding exists; with no adapter and no active job this starts a load
        // even if the url is unchanged.
        evaluate()
        backHandler?.let { viewModel.resetAction = it }
    }

    override fun onDestroyView() {
        // The running load is cancelled here, and the listeners and binding data are cleared;
        // setAdapter(null) runs after binding is null, so it only resets the fields and observer
        // sources.
        job?.cancel()
        binding?.swipeRefresh?.setOnRefreshListener(null)
        binding?.recyclerView?.clearOnScrollListeners()
        binding?.setContentContext(null)
        binding = null
        setAdapter(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only acts if a top app bar state has been stored in topAppBarListener.
        topAppBarListener?.also {
            topAppBarStateHolder.updateState(it, "onDestroy ContentContextFragment")
        }
    }

    override fun reloadContent() = forceLoad()

    fun evaluate() {
        // Any of navigator, link or url being null ends the call without loading; setContentOpener
        // and loadLink call it again later.
        val cls = contentSource ?: return
        val current = link ?: return
        val url = current.url ?: return
        val title = cls.resolveTitle(url)
        // Example: the url resolves to "search/shoes", evaluatedUrl is "search/shoes" and
        // forceReload is false, so there is no reload; a load still starts if adapter is null and
        // no job is active.
        val requiresLoad = forceReload || (title != evaluatedUrl)
        if (requiresLoad) {
            // Cancelling first means pending is false below, so a forced or changed load always
            // starts a new job.
            job?.cancel()
        }
        val pending = job?.isActive == true
        if ((requiresLoad || adapter == null) && !pending) {
            evaluatedUrl = title
            resetObserver()
            // Each load gets its own scope that is not tied to the lifecycle, so only job.cancel
            // stops it.
            job = CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler {_, t ->
                if (t !is Exception) throw t
                MonitoringException(t).report()
                errorState.value = true
                forceReload = false
                binding?.swipeRefresh?.isRefreshing = false
            }).launch(
                block = ContentContextFragmentEvaluateClosure2(current, cls, title, this@ContentContextFragment)
            )
        }
    }

    override fun refreshContent() {
        binding?.recyclerView?.scrollToPosition(0)
    }

    override fun setContentOpener(it: ContentGateNavigator) {
        contentSource = it
        evaluate()
    }

    override val contentContextProvider: Boolean
        get() = evaluatedUrl?.startsWith("search") == true

    /**
     * Renders [contextToRender]: sets up the cell adapter, the filter controls and opens the first
     * search box that asks for auto-focus.
     */
    internal fun renderContextFrom(contextToRender: ContentContext, skipLoadingContent: Boolean, navigator: ContentGateNavigator, selectedFilterText: String?, contentGateAdsBuilder: CompletableJob) {
        // Set before setAdapter so the new adapter's empty reports show this context's text.
        contentEmptyState = contextToRender.content_empty_state

        contextLiveData.value = contextToRender

        val rootContextTrackingData = rootTrackingData
        val trackingData = rootContextTrackingData.copy(
            contextTrackingId = contextToRender.tracking_id)
        val config = CellAdapter.CellConfig(
            screenWidthInPixels = spanCount,
            skipCache = skipLoadingContent,
            recyclerViewLayout = "grid",
            showHiddenContent = navigator.hasPendingNavigation() || contextToRender.allow_hidden_content == true,
            sectionTitle = contextToRender.context_title
        )
        // A null section list is treated as empty.
        val sectionList = contextToRender.section_list.orEmpty()
        val fetcher = SectionIteratingCellFetcher(viewModel, sectionList, config, trackingData, navigator, viewLifecycleOwner)
        setAdapter(CellAdapter(viewModel, fetcher, viewLifecycleOwner, requireActivity() as AppCompatActivity, contentGateAdsBuilder, config))
        filterViewModel.updateFilterData(
            contextToRender.filter_controls?.let { FilterControlsViewModel.FilterData(FilterControlsViewModel.Scope.Context, it, selectedFilterText.orEmpty()) { navigator.clearBackStack() } }
        )

        // find the first "autofocus" search section
        contextToRender.section_list?.forEachIndexed{ index, section ->
            if (matchesSearchBoxStyle(section.search_box, "auto-focus") == true) {
                val sectionTrackingData = trackingData.copy(
                    sectionTrackingId = section.tracking_id,
                    indexOfSectionInContext = index,
                    actualSectionPositionInContext = TrackingData.ActualSectionPosition(position = index)
                )
                navigator.openSearchBox(section.search_box, sectionTrackingData, false)
                // This returns from renderContextFrom after the first match, so at most one search
                // box is opened, at that section's index in section_list.
                return
            }
        }
    }

    private fun resetObserver() {
        observerRegistry.clearSources()
        // Setting null hides the empty-state text until a new adapter reports that it is empty.
        observerRegistry.updateValue(null)
    }

    internal fun filterAlertCards(cxt: ContentContext): ContentContext {
        // The cast makes the removal below change the context's own list in place; the returned
        // copy refers to that same list.
        val list = cxt.section_list as MutableList<Section>?
        val filtersToRemove = ArrayList<Section>()
        // Matching sections are collected first and removed afterwards, because removing them
        // inside forEach would throw a ConcurrentModificationException.
        list?.forEach { section ->
            section.alert_card?.takeIf { AlertCardDismissals.shouldHide(it) }?.let { filtersToRemove.add(section) }
        }
        list?.removeAll(filtersToRemove)
        return cxt.copy(section_list = list)
    }
}
