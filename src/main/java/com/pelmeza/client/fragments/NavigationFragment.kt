/*
 * Base fragment that turns list clicks, long presses and relayed app events into content
 * navigation, popup menus and adapter updates. In onCreate it reads the title, subtitle, menu
 * indicator and title-use flag from arguments, lets saved state override them, and starts
 * collecting the event relay through EventCollector. The content gate is built lazily on first use
 * from the injected popup factory and handler. Subclasses supply tracking data and loading, and
 * may supply an adapter that receives forwarded download and navigation updates.
 */
package com.pelmeza.client.fragments

import events.IssueDownloadEvent
import events.NavigationEvent
import events.ProfileEvent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.pelmeza.client.AbstractIssueAdapter
import com.pelmeza.client.IssueTrackingHelper
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.TrackingData
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.activity.RegionalSettingsActivity
import com.pelmeza.client.contentgate.ContentContextProvider
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.data.ContentReference
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.data.Issue
import com.pelmeza.client.data.TabFragmentInfo
import com.pelmeza.client.interfaces.ContextPopupPublicationInterface
import com.pelmeza.client.interfaces.ImageAdapterListener
import com.pelmeza.client.parseddata.Profile
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.viewmodel.ContentTabViewModel
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.di.popupmenu.PopupFactory
import com.pelmeza.di.popupmenu.PopupMenuData
import com.pelmeza.di.popupmenu.PopupMenuEventHandler
import java.util.EnumSet
import kotlinx.coroutines.launch

/**
 * Base fragment that opens content items and forwards navigation and download events.
 */
abstract class NavigationFragment : HiltNavigationFragment2(), ImageAdapterListener {

    /**
     * Read from arguments, overridden by saved state, and written back in onSaveInstanceState.
     */
    private var menuIndicator = false
    private var useTitle = false
    private var title: String? = null
    private var subtitle: String? = null
    /**
     * These injected fields must be set before use: eventRelay is read in onCreate, and the popup
     * fields are read when the content gate or a long-press menu is first built.
     */
    lateinit var popupMenuEventHandler: PopupMenuEventHandler
    lateinit var popupFactory: PopupFactory
    lateinit var eventRelay: EventRelay
    lateinit var databaseHelper: DatabaseHelper
    lateinit var statisticsManager: StatisticsManager
    lateinit var pelmezaClient: PelmezaClient
    private var tabInfo: TabFragmentInfo? = null

    /**
     * Set by onActivated and onDeactivated, and reset to false in onCreate; updateActionBar does
     * nothing while it is false.
     */
    var active: Boolean = false
    var loaded: Boolean = false

    protected open fun createTabHelper(contentTabViewModel: ContentTabViewModel): ContentContextProvider? = null

    abstract fun onLoadContent()

    /**
     * Scoped to the parent fragment when there is one, so child fragments of the same parent share
     * one ContentTabViewModel; with no parent it is scoped to this fragment.
     */
    private val viewModelLazy: ContentTabViewModel by viewModels({ parentFragment ?: this })
    fun getContentTabViewModel(): ContentTabViewModel = viewModelLazy

    fun getTitle(): String? = title

    val subTitle: String? get() = subtitle

    fun getContentGate(): ContentGateNavigator = contentGateLazy

    /**
     * Built on the first getContentGate call, so getTrackingData and createTabHelper are evaluated
     * once, at that moment, and the result is kept for the fragment's lifetime.
     */
    private val contentGateLazy: ContentGateNavigator by lazy { createContentGate() }

    /**
     * The tab helper passed here is null unless a subclass overrides createTabHelper.
     */
    protected open fun createContentGate(): ContentGateNavigator =
        AppNavigationOpener(
            this,
            getTrackingData(),
            createTabHelper(getContentTabViewModel()),
            popupFactory,
            popupMenuEventHandler
        )


    open fun onActivated(bundle: Bundle?) {
        active = true
    }

    open fun onDeactivated() {
        active = false
    }

    protected open fun onRefresh() {}

    fun refresh() {
        onRefresh()
    }

    /**
     * Skipped once the activity is gone or finishing, so adapters are not updated for a closing
     * screen.
     */
    internal fun onIssueEvent(event: IssueDownloadEvent) {
        if (activity != null && activity!!.isFinishing == false) {
            forwardIssueEvent(event.issue, event.flags)
        }
    }

    internal fun onNavigationEvent(event: NavigationEvent) {
        if (activity == null || activity!!.isFinishing == true) {
            return
        }

        // Only types 3 and 7 are handled: 3 is passed to the event handler and 7 triggers
        // onRefresh; any other type is ignored.
        when (event.type) {
            3 ->
                forwardNavigationEvent(event)

            7 ->
                onRefresh()

            else -> return
        }
    }

    /**
     * When IssueTrackingHelper.canReadIssues is false, the item is only tracked and never opened.
     */
    protected fun openItem(item: Any) {
        if (!IssueTrackingHelper.canReadIssues()) {
            IssueTrackingHelper.trackIssueEvent(item, getTrackingData())
        } else {
            openContentReference(item)
        }
    }

    protected open fun onProfileReady(profile: Profile) { }

    open fun onProfileUpdated(event: ProfileEvent) {
        // If there is no active profile, the function returns without calling onProfileReady.
        onProfileReady(PelmezaClient.getInstance().activeProfile ?: return)
    }

    open fun onDataChanged() {
    }

    /**
     * Does nothing unless the hosting activity is a RegionalSettingsActivity; failures while
     * converting or opening the reference are reported through MonitoringException instead of
     * being thrown.
     */
    protected fun openContentReference(contentElement: Any) {
        (activity as? RegionalSettingsActivity)?.let {
            try {
                val ref = ContentReference.fromAny(contentElement)
                it.openContentReference(ref, getTrackingData())
            } catch (e: Exception) {
                MonitoringException(e).report()
            }
        }
    }

    abstract fun getTrackingData(): TrackingData

    /**
     * Both onOpenPublication overloads end in openItem; the one taking a view goes through
     * onItemClicked with position -1.
     */
    open fun getPopupInterface(data: TrackingData? = null): ContextPopupPublicationInterface {
        return object: ContextPopupPublicationInterface{
            override fun getFragmentManager() = requireActivity().supportFragmentManager
            override fun onOpenPublication(view: View, issue: Issue) = onItemClicked(view, issue, -1)
            override fun onOpenPublication(issue: Issue, trackingData: TrackingData) = openItem(issue)
        }
    }
    open fun getEventHandler(): AbstractIssueAdapter? {
        return null
    }

    fun isDialogShowing(): Boolean {
        // False when there is no activity; otherwise true if any fragment in the activity's
        // manager is a DialogFragment.
        return activity?.supportFragmentManager?.fragments?.any { it is DialogFragment } == true
    }

    /**
     * No-op by default, because getEventHandler returns null unless a subclass overrides it.
     */
    open fun forwardNavigationEvent(navEvent: NavigationEvent) {
        getEventHandler()?.refreshInformation(navEvent)
    }

    open fun forwardIssueEvent(issue: Issue, flags: EnumSet<IssueDownloadEvent.Flags>) {
        getEventHandler()?.updateDownloadStatus(issue, flags)
    }

    /**
     * Passes the bundle to a RegionalSettingsActivity under the key "Test"; with any other host it
     * does nothing.
     */
    open fun dispatchArgs(arg: Bundle) {
    val rsActivity = activity as? RegionalSettingsActivity
        rsActivity?.handleFragmentResult("Test",arg)

    }

    /**
     * Uses the same TITLE and SUBTITLE keys that onCreate reads from arguments.
     */
    fun openProduct(productId: String?, title: String?, subtitle: String?, publicationType: Int) {
        val bundle = Bundle()
        bundle.putString("com.pelmeza.client.PRODUCT_ID", productId)
        bundle.putInt("com.pelmeza.client.PUBLICATION_TYPE", publicationType)
        bundle.putString("com.pelmeza.client.TITLE", title)
        bundle.putString("com.pelmeza.client.SUBTITLE", subtitle)
        dispatchArgs(bundle)
    }

    /**
     * Example: with a tab gaTag of "home" and a base of "issue" the result is "home/issue";
     * without tabInfo it is just "issue".
     */
    fun buildGaTag(base: String): String =
        tabInfo?.let { "${it.gaTag}/$base" } ?: base

    protected open fun updateActionBar() {
        if (active) {
            // The cast throws for a non-null host of another type; onResume checks for
            // MainPagerActivity before calling this.
            val activity = activity as MainPagerActivity?

            activity?.applyBottomTabLevel()

            title?.let {
                if (useTitle) {
                    activity?.setTitle(it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing keys give false for the flags and null for the strings.
        arguments?.let { arguments ->
            menuIndicator = arguments.containsKey("com.pelmeza.client.menu.INDICATOR") &&
                    arguments.getBoolean("com.pelmeza.client.menu.INDICATOR")

            title = if (arguments.containsKey("com.pelmeza.client.TITLE")) {
                arguments.getString("com.pelmeza.client.TITLE")
            } else {
                null
            }

            subtitle = if (arguments.containsKey("com.pelmeza.client.SUBTITLE")) {
                arguments.getString("com.pelmeza.client.SUBTITLE")
            } else {
                null
            }

            useTitle = arguments.containsKey("com.pelmeza.client.USETITLE") && arguments.getBoolean("com.pelmeza.client.USETITLE")
        }

        // Saved state takes precedence over arguments. Title and subtitle use the menu.TITLE and
        // menu.SUBTITLE keys here, which match what onSaveInstanceState writes, not the argument
        // keys.
        savedInstanceState?.let {
            menuIndicator = it.getBoolean("com.pelmeza.client.menu.INDICATOR")

            title = if (it.containsKey("com.pelmeza.client.menu.TITLE")) {
                it.getString("com.pelmeza.client.menu.TITLE")
            } else {
                null
            }

            subtitle = if (it.containsKey("com.pelmeza.client.menu.SUBTITLE")) {
                it.getString("com.pelmeza.client.menu.SUBTITLE")
            } else {
                null
            }

            useTitle = it.containsKey("com.pelmeza.client.USETITLE") && it.getBoolean("com.pelmeza.client.USETITLE")
        }

        active = false
        // Falls back to the tab's title only when neither the arguments nor the saved state
        // provided one.
        if (title==null)
            title= tabInfo?.title
        subscribeToEvents()
    }

    private fun subscribeToEvents() {
        // flowWithLifecycle collects only while the lifecycle is at least STARTED and restarts
        // collection after each stop; lifecycleScope cancels the job when the fragment is
        // destroyed.
        lifecycleScope.launch {
            eventRelay.events()
                .flowWithLifecycle(lifecycle)
                .collect(EventCollector(this@NavigationFragment))
        }
    }

    override fun onItemClicked(view: View?, item: Any, position: Int) {
        openItem(item)
    }

    override fun onItemLongPressed(view: View, item: Any, position: Int) {
        // Runs in lifecycleScope so popup preparation is cancelled with the fragment; menu
        // callbacks whose item is not a MenuItem are ignored.
        lifecycleScope.launch {
            val popupData = popupFactory.prepareAnyPopup(item)
            getContentGate().showMenu(
                PopupMenuData(popupData) { it, _ ->
                    if (it is MenuItem) {
                        popupMenuEventHandler.onAnyMenuItemClicked(
                            it,
                            item,
                            getPopupInterface(),
                            getTrackingData()
                        )
                    }
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Guard so that updateActionBar's cast to MainPagerActivity only runs under that activity.
        if (activity !is MainPagerActivity) {
            return
        }

        updateActionBar()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("com.pelmeza.client.menu.INDICATOR", menuIndicator)
        // Null title and subtitle are left out, and the containsKey checks in onCreate turn their
        // absence back into null.
        title?.let {
            outState.putString("com.pelmeza.client.menu.TITLE", it)
        }
        subtitle?.let {
            outState.putString("com.pelmeza.client.menu.SUBTITLE", it)
        }
        outState.putBoolean("com.pelmeza.client.USETITLE", useTitle)
    }

    companion object

}
