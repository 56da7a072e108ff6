/*
 * Hosts the library screen: a FrameLayout with its own view id wraps a Compose tab view, and
 * content pages are added on top of it in the same container through the child fragment manager.
 * The top app bar is driven through TopAppBarStateHolder under FRAGMENT_TAG. It is reset to the
 * library heading on activation, when the child back stack empties, or when editing ends. It
 * switches to a centered title with a back button when a link opens. A back callback pops child
 * pages first and is enabled only while that back stack is non-empty. The view id and editing flag
 * are kept in saved state, and the app bar state is stored in the view model on deactivation and
 * restored on activation.
 */
package com.pelmeza.client.mylibrary

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.resources.AnimResources
import app.resources.StringIds
import com.pelmeza.client.AppUtils
import com.pelmeza.client.FeatureFlags
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.contentgate.ContentContextFragment
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.PreferredEditionStore
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.contentgate.protocol.Publication
import com.pelmeza.client.data.Issue
import com.pelmeza.di.topappbar.TitleType
import com.pelmeza.di.topappbar.TopAppBarState
import com.pelmeza.di.topappbar.TopAppBarState2
import com.pelmeza.di.topappbar.TopAppBarStateHolder
import javax.inject.Inject
import kotlinx.coroutines.launch

class MyLibraryWrapperFragment : MyLibraryBaseFragment(), MyLibraryResettable {

    @Inject
    lateinit var topAppBarStateHolder: TopAppBarStateHolder

    /**
     * Shared by the tap tracking calls and by every content fragment created here.
     */
    private val trackingData = TrackingData("MyLibraryWrapperFragment")
    internal val viewModel: MyLibraryViewModel by viewModels()

    /**
     * Kept stable across recreation, because the fragment manager puts restored child fragments
     * back into the container with the id they were added to.
     */
    private var viewId = View.NO_ID
    /**
     * Mirrors the Compose tab view's editing mode and is saved, so the hidden chrome can be
     * reapplied after recreation.
     */
    private var isEditing = false

    override fun getTrackingData(): TrackingData = trackingData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewId = savedInstanceState?.getInt(KEY_VIEW_ID) ?: View.generateViewId()
        // Both are registered once per instance and removed again in onDestroy.
        childFragmentManager.addOnBackStackChangedListener(backStackListener)
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
    }

    override fun onActivated(bundle: Bundle?) {
        super.onActivated(bundle)
        // First sets the default heading with a loading action. A state stored by onDeactivated
        // then overrides it, so a centered title shown for an open page comes back.
        topAppBarStateHolder.updateState(
            TopAppBarState2(
                visible = true,
                title = StringIds.str_my_library,
                titleType = TitleType.HEADING,
                actionButtonState = TopAppBarState.Loading()
            ),
            FRAGMENT_TAG
        )
        val savedState = viewModel.appBarState
        if (savedState != null) {
            topAppBarStateHolder.updateState(savedState, FRAGMENT_TAG)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frameLayout = FrameLayout(requireContext())
        frameLayout.id = viewId
        val composeView = ComposeView(requireContext())
        // buildTabs also stores the same list in the view model as a side effect.
        composeView.injectMyLibraryTabView(buildTabs()) { isEditing ->
            onEditingChanged(isEditing)
        }
        frameLayout.addView(composeView)
        return frameLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // The closure runs each time the view reaches STARTED and is cancelled when it drops
            // below STARTED.
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                MyLibraryWrapperFragmentOnViewCreatedClosure1x1(this@MyLibraryWrapperFragment, view)
            )
        }
        isEditing = savedInstanceState?.getBoolean(KEY_IS_EDITING) ?: false
        // The activity chrome is hidden again only when the restored state says editing was on;
        // otherwise it is left untouched.
        if (isEditing) {
            val mainPagerActivity = activity as? MainPagerActivity ?: return
            mainPagerActivity.setChromeVisible(!isEditing)
        }
        (childFragmentManager.findFragmentByTag(CONTENT_TAG) as? ContentContextFragment)?.apply {
            setContentOpener(this@MyLibraryWrapperFragment.getContentGate())
            setBackHandler { navigateBack() }
        }
    }

    override fun onExtrasDelivered(extras: Bundle) {
        // The two extras are handled independently. The tab launch uses viewLifecycleOwner, which
        // throws if no view exists, so this expects extras only while the view is alive.
        if (extras.containsKey(KEY_STARTING_TAB)) {
            val startingTab = extras.getInt(KEY_STARTING_TAB)
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.sendSignal(startingTab)
            }
        }
        if (extras.containsKey(KEY_RESET_TOP_BAR)) {
            resetTopAppBar()
        }
    }

    fun onPageReselected() {
        // Nothing to do when the page is selected again.
    }

    override fun onDeactivated() {
        super.onDeactivated()
        // Captures whatever the bar shows now, such as a centered page title, for onActivated to
        // restore.
        viewModel.updateAppBarState(topAppBarStateHolder.state.value)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_VIEW_ID, viewId)
        outState.putBoolean(KEY_IS_EDITING, isEditing)
    }

    override fun onDestroy() {
        super.onDestroy()
        childFragmentManager.removeOnBackStackChangedListener(backStackListener)
        backPressedCallback.remove()
    }

    // ---------------------------
    // Back stack state
    // ---------------------------

    internal val backPressedCallback = object : OnBackPressedCallback(false) {
        // Declared after onCreate in the source, but it is initialised during construction, so it
        // already exists when onCreate registers it.
        override fun handleOnBackPressed() {
            // The guard avoids popping an empty stack. The backStackListener enables the callback
            // only when entries exist.
            if (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Runs after every change to the child back stack. For example, pushing one page makes the
     * count 1 and enables the callback. Popping it makes the count 0, restores the heading and
     * disables the callback, so the next back press reaches the activity.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        if (childFragmentManager.backStackEntryCount == 0) {
            topAppBarStateHolder.updateState(
                TopAppBarState2(
                    visible = true,
                    title = StringIds.str_my_library,
                    titleType = TitleType.HEADING,
                    actionButtonState = TopAppBarState.Loading()
                ),
                FRAGMENT_TAG
            )
        }
        backPressedCallback.isEnabled = childFragmentManager.backStackEntryCount > 0
    }

    private fun resetTopAppBar() {
        // Does nothing while a content page is open, so that page's centered title is not
        // overwritten.
        if (childFragmentManager.backStackEntryCount == 0) {
            topAppBarStateHolder.updateState(
                TopAppBarState2(
                    visible = true,
                    title = StringIds.str_my_library,
                    titleType = TitleType.HEADING,
                    actionButtonState = TopAppBarState.Loading()
                ),
                FRAGMENT_TAG
            )
        }
    }

    /**
     * The bar's back button goes through handleBackPress rather than popping directly.
     */
    internal fun showCenteredTopBar(title: String) {
        topAppBarStateHolder.updateState(
            TopAppBarState2(
                visible = true,
                titleType = TitleType.CENTERED,
                titleString = title,
                showBackButton = true,
                onBackButton = { handleBackPress() }
            ),
            FRAGMENT_TAG
        )
    }

    private fun handleBackPress() {
        // While started, the press goes through the dispatcher, so the enabled backPressedCallback
        // pops the page. Otherwise the child stack is popped directly.
        if (isAdded && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
            requireActivity().onBackPressedDispatcher.onBackPressed()
        else childFragmentManager.popBackStack()
    }

    // ---------------------------
    // Publication helpers
    // ---------------------------

    internal fun buildPublicationLink(publication: Publication): Link {
        // A null id gives "publication/context/". With id 42 and preferred edition "e1", the url
        // becomes "publication/context/42?preferred_edition_id=e1".
        var pageUrl = "publication/context/${publication.id ?: ""}"
        val preferredEdition = PreferredEditionStore.preferredEditions[publication.id]
        if (preferredEdition != null) {
            pageUrl = Uri.parse(pageUrl).buildUpon()
                .appendQueryParameter("preferred_edition_id", preferredEdition)
                .build()
                .toString()
        }
        return Link(
            link_type = "context",
            url = pageUrl,
            title = publication.title ?: "",
            tracking_id = "page/publication",
            cta_text = null
        )
    }

    // ---------------------------
    // Tab building
    // ---------------------------

    private fun buildTabs(): List<SectionLabels> {
        // The list order is the tab order. Saved articles is appended last only when its flag is
        // on, giving six or seven tabs.
        val sections = mutableListOf<SectionLabels>(
            SectionLabels.FavouritesLabels(resources),
            SectionLabels.DownloadedLabels(resources),
            SectionLabels.RecentlyReadLabels(resources),
            SectionLabels.BookmarksLabels(resources),
            SectionLabels.CrosswordsLabels(resources),
            SectionLabels.BlacklistedLabels(resources),
        )
        if (FeatureFlags.saveArticlesFlag.isFeatureOn(resources)) {
            sections.add(SectionLabels.SavedArticlesLabels(resources))
        }
        viewModel.items = sections
        return sections
    }

    // ---------------------------
    // Navigation
    // ---------------------------

    private fun onEditingChanged(isEditing: Boolean) {
        // Stored before the activity check, so the flag is saved even when the chrome cannot be
        // changed.
        this.isEditing = isEditing
        val mainPagerActivity = activity as? MainPagerActivity ?: return
        mainPagerActivity.setChromeVisible(!isEditing)
        if (isEditing) {
            // While editing, the bar keeps the heading type but has no title or action.
            topAppBarStateHolder.updateState(
                TopAppBarState2(
                    visible = true,
                    titleType = TitleType.HEADING,
                ),
                FRAGMENT_TAG
            )
        } else {
            resetTopAppBar()
        }
    }

    private fun navigateBack() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The caller's navigator and back handler are handed to the new page, so its links keep
     * flowing through the same gate.
     */
    internal fun openContentContext(link: Link, contentProvider: ContentGateNavigator, backHandler: () -> Unit) {
        val fragment = ContentContextFragment.createFragment(trackingData).apply {
            setContentOpener(contentProvider)
            loadLink(link)
            setBackHandler { backHandler() }
        }
        // The page is added over the tab view in the same container, not in place of it.
        showContentFragment(fragment, viewId)
    }

    internal fun openIssue(issue: Issue) {
        Track.trackPublicationTap(issue.mPublicationId, issue.mTitle, trackingData, null)
        val pageUrl = "publication/context/${issue.mPublicationId}"
        val mutable = Uri.parse(pageUrl)
        // Holds the full url with the query parameter, or null when no preferred edition is
        // stored, in which case the plain pageUrl is used.
        val preferredEdition = PreferredEditionStore.preferredEditions[issue.mPublicationId]?.let {
            mutable.buildUpon()
                .appendQueryParameter("preferred_edition_id", it)
                .build().toString()
        }
        val link = Link(
            link_type = "context",
            url = preferredEdition ?: pageUrl,
            title = issue.mTitle,
            tracking_id = "page/publication",
            cta_text = null
        )
        val fragment = ContentContextFragment.createFragment(trackingData).apply {
            setContentOpener(this@MyLibraryWrapperFragment.getContentGate())
            loadLink(link)
            // Back from this page goes through the dispatcher, so backPressedCallback pops it.
            setBackHandler { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
        showContentFragment(fragment, viewId)
    }

    /**
     * Returns the commit id. The commit is asynchronous, so the back stack listener fires after it
     * executes. Every page shares CONTENT_TAG, and the four animations cover push enter/exit and
     * pop enter/exit.
     */
    private fun showContentFragment(fragment: ContentContextFragment, containerId: Int): Int {
        return childFragmentManager.beginTransaction()
            .setCustomAnimations(
                AnimResources.enter_from_right,
                AnimResources.exit_to_left,
                AnimResources.enter_from_left,
                AnimResources.exit_to_right
            )
            .add(containerId, fragment, CONTENT_TAG)
            .addToBackStack(fragment.javaClass.name)
            .commit()
    }

    // ---------------------------
    // Content gate callbacks
    // ---------------------------

    override fun createContentGate(): ContentGateNavigator {
        // Every method of the base gate is delegated except these two, which open pages inside
        // this fragment instead.
        return object : ContentGateNavigator by super.createContentGate() {
            override fun openPublication(
                publication: Publication?,
                trackingData: TrackingData,
                openGridView: Boolean
            ) {
                // Returns silently on a null publication or an unavailable activity, before any
                // tracking.
                if (publication == null || AppUtils.isActivityUnavailable(activity)) return
                val link = buildPublicationLink(publication)
                Track.trackPublicationTap(publication.id ?: "", publication.title ?: "", trackingData, null)
                openContentContext(link, this) { navigateBack() }
            }

            override fun openLinkWithTitle(
                link: Link?,
                uiPageType: String,
                trackingData: TrackingData
            ) {
                if (link == null) return
                // The page is opened first and the centered title is set afterwards. When the link
                // has no title, the library string is used.
                openContentContext(link, this) { navigateBack() }
                val title = link.title ?: getString(StringIds.str_my_library)
                showCenteredTopBar(title)
            }
        }
    }

    companion object {
        /**
         * Tags and bundle keys. KEY_STARTING_TAB and KEY_RESET_TOP_BAR are read from delivered
         * extras, and the others are used in saved state.
         */
        private const val FRAGMENT_TAG = "MyLibraryWrapperFragment"
        private const val CONTENT_TAG = "current_content_gate_context_fragment_tag"
        private const val KEY_VIEW_ID = "MyLibraryWrapper_view_id"
        private const val KEY_IS_EDITING = "MyLibraryWrapper_is_editing"
        private const val KEY_STARTING_TAB = "MyLibraryWrapperStartingTab"
        private const val KEY_RESET_TOP_BAR = "MyLibraryResetTopBar"
    }
}
