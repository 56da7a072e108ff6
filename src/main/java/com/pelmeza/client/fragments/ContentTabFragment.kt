package com.pelmeza.client.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.ContentGateFrameBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.TrackingData
import com.pelmeza.client.ViewIds
import com.pelmeza.client.contentgate.ContentContextFragment
import com.pelmeza.client.contentgate.ContentGateBaseFragment
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.interfaces.ContextPopupPublicationInterface
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.viewmodel.ContentTabViewModel
import com.pelmeza.di.topappbar.FilterBarIcons
import com.pelmeza.di.topappbar.TopAppBarState2
import kotlinx.coroutines.launch

/**
 * Base of the bottom tabs that show content-gate pages (Home, Explore): holds a stack of content pages
 * ([ContentGateBaseFragment]s) opened through the tab's [ContentGateNavigator], starting from the tab's
 * root link, and forwards refresh, profile and onboarding events to the page on top.
 */
abstract class ContentTabFragment : HiltNavigationFragment() {

    /** Key of the tab, used for tracking. */
    open val tabKey: String get() = javaClass.simpleName

    /** Top app bar the tab shows. */
    open val popupConfig: TopAppBarState2 get() = getTopAppBarConfig()

    open fun getTopAppBarConfig(): TopAppBarState2 = TopAppBarState2(visible = true)

    open fun getTrackingName(): String = tabKey

    open fun isRootTab(): Boolean = false

    open fun isTabSwipeable(): Boolean = false

    open fun trackHomeVisibility(visible: Boolean) {}

    open fun trackPageEntered() {}

    open fun trackPageExit() {}

    open fun trackImpression() = trackPageEntered()

    open fun trackClick() = trackPageExit()

    open fun showHelpPopupIfNeeded() {}

    open fun shouldShowFilterButton(): Boolean = false

    /** Whether the main pager shows its tab bar over this tab. */
    open val showsTabBar: Boolean get() = false

    private val containerId = ViewIds.content_gate_frame
    private val tabNavigator: ContentGateNavigator by lazy { createCallbacks() }
    private var rootLink: Link? = null
    private val rootLinkHelper = RootLinkHelper()

    val trackingData: TrackingData @JvmName("trackingDataOfTab") get() = getTrackingData()

    /** Link of the page on top of the tab. */
    val contentLink: Link? get() = currentContentFragment()?.contentLink

    fun getCurrentLink(): Link? = contentLink

    fun getNavigator(): ContentGateNavigator = tabNavigator

    /** The tab's opener; subclasses may wrap it. */
    open fun createCallbacks(): ContentGateNavigator = getContentGate()

    fun getTabViewModel(): ContentTabViewModel = getContentTabViewModel()

    fun tabHelper(): RootLinkHelper = rootLinkHelper

    fun popupInterface(): ContextPopupPublicationInterface = getPopupInterface(trackingData)

    override fun getTrackingData(): TrackingData = TrackingData.forRoot(getTrackingName())

    /** Remembers the root link of the tab; opens it once the tab is visible and shows no page yet. */
    inner class RootLinkHelper {
        fun setLinkVisible(link: Link, visible: Boolean) {
            rootLink = link
            if (visible && isAdded && currentContentFragment() == null) {
                setRootContextLoading(false)
            }
        }
    }

    /** Opens the tab's root page. */
    open fun setRootContextLoading(isLoading: Boolean) {
        rootLink?.let { tabNavigator.openLink(it, isLoading) }
    }

    /** The tab is shown: its top bar too (the tab was resumed before it became the active one). */
    override fun onActivated(bundle: Bundle?) {
        super.onActivated(bundle)
        updateActionBar()
    }

    /** The tab's bar: the one kept for the page on top, or the tab's own at its root; else the main screen's for its level. */
    override fun updateActionBar() {
        if (!active || !showKeptTopBar()) super.updateActionBar()
    }

    /**
     * Shows the bar the page on top showed when a page opened over it (ContentTabViewModel.topBarStates, one a level), at
     * the root the tab's own ([popupConfig]); false if none is kept for that page.
     */
    private fun showKeptTopBar(): Boolean {
        val level = childFragmentManager.backStackEntryCount
        val tab = getTabViewModel()
        val bar = if (tab.hasTopBarStateAt(level)) tab.topBarStates[level]!! else if (level == 0) popupConfig else return false
        tab.topAppBarStateHolder.updateState(bar, tabKey)
        return true
    }

    /** Back, as the system's back does: the page on top closes. */
    private fun goBack() = requireActivity().onBackPressedDispatcher.onBackPressed()

    override fun onLoadContent() {
        if (currentContentFragment() == null) setRootContextLoading(false)
    }

    override fun onRefresh() {
        currentContentFragment()?.reloadContent()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: ContentGateFrameBinding = DataBindingUtil.inflate(inflater, LayoutIds.fragment_navigation_base, container, false)
        createContent(inflater, binding.secondFrame, binding.thirdFrame, savedInstanceState)
        return binding.root
    }

    /** Lets a tab add its own views: above its pages ([wrappedHeightContainerToAddTo]) or over the whole tab. */
    protected open fun createContent(layoutInflater: LayoutInflater, fullHeightContainerToAddTo: ViewGroup, wrappedHeightContainerToAddTo: ViewGroup, savedInstanceState: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.fragments.filterIsInstance<ContentGateBaseFragment>().forEach { it.setContentOpener(tabNavigator) }
        viewLifecycleOwner.lifecycleScope.launch {
            eventRelay.events().flowWithLifecycle(viewLifecycleOwner.lifecycle).collect(ViewEventCollector(this@ContentTabFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            eventRelay.events().flowWithLifecycle(viewLifecycleOwner.lifecycle).collect(ContentTabEventCollector(this@ContentTabFragment))
        }
        if (currentContentFragment() == null) setRootContextLoading(true)
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) = updateFilterButton()
        }, false)
        // back to a page: its bar again
        childFragmentManager.addOnBackStackChangedListener { if (active) showKeptTopBar() }
    }

    /** Shows the language-filter button in the top bar while the tab's page asks for it ([shouldShowFilterButton]). */
    fun updateFilterButton() {
        if (!isResumed) return
        getTabViewModel().topAppBarStateHolder.updateFilterIcons(if (shouldShowFilterButton()) setOf(FilterBarIcons.FILTER) else emptySet())
    }

    override fun onResume() {
        super.onResume()
        trackHomeVisibility(true)
        trackPageEntered()
        showHelpPopupIfNeeded()
        updateFilterButton()
    }

    override fun onPause() {
        getTabViewModel().topAppBarStateHolder.updateFilterIcons(emptySet())
        trackHomeVisibility(false)
        trackPageExit()
        super.onPause()
    }

    /** Shows [page] on top of the tab, in place of the top page if [replaceCurrent]. */
    fun pushContentFragment(page: ContentGateBaseFragment, replaceCurrent: Boolean) {
        if (!isAdded || childFragmentManager.isStateSaved) return
        if (replaceCurrent && childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStackImmediate()
        }
        val first = currentContentFragment() == null
        if (!first) getTabViewModel().apply {
            // the bar of the page now covered, for when it shows again (those kept for the pages closed meanwhile go)
            val level = childFragmentManager.backStackEntryCount
            while (topBarStates.size > level) topBarStates.removeLast()
            captureTopBarState(level)
        }
        (page as? ContentContextFragment)?.setBackHandler(::goBack)
        page.loadingState.observe(page) { updateFilterButton() }
        childFragmentManager.beginTransaction().apply {
            replace(containerId, page)
            if (!first) addToBackStack(page.javaClass.name)
        }.commit()
    }

    fun currentContentFragment(): ContentGateBaseFragment? =
        childFragmentManager.findFragmentById(containerId) as? ContentGateBaseFragment

    /** Number of pages in the tab's stack. */
    fun contentDepth(): Int = if (currentContentFragment() == null) 0 else childFragmentManager.backStackEntryCount + 1

    fun popToRoot() {
        if (childFragmentManager.backStackEntryCount > 0 && !childFragmentManager.isStateSaved) {
            val first = childFragmentManager.getBackStackEntryAt(0)
            childFragmentManager.popBackStack(first.id, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /** Closes the pages opened on top of the root page. */
    open fun clearContent() = popToRoot()

    /** Reloads the page on top after a profile or language change. */
    fun setRefreshing(refreshing: Boolean) {
        if (!refreshing) currentContentFragment()?.reloadContent()
    }

    internal fun handleOnboardingNext() {
        popToRoot()
        currentContentFragment()?.reloadContent()
    }

    internal fun handleProfileRefresh() {
        currentContentFragment()?.reloadContent()
    }

    /** Another profile became the active one: the page on top is reloaded for it. */
    override fun onProfileReady(profile: Profile) {
        currentContentFragment()?.reloadContent()
    }
}
