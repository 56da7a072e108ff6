/*
 * Provides the state behind a content tab. It caches one IssueDecoration per content id for item
 * rows, and a collector started in init refreshes the matching decorations when issue-update or
 * blacklist events are relayed. It also builds the publication overflow-menu action and starts
 * issue context menus, and it stores top-app-bar states by index so that captureTopBarState and
 * setTopBarState fill slots that hasTopBarStateAt later checks.
 */
package com.pelmeza.client.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.data.Issue
import com.pelmeza.client.mylibrary.MyLibraryRepository
import com.pelmeza.client.parseddata.Content
import com.pelmeza.di.api.ApiV2
import com.pelmeza.di.api.ContentGateApi
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.di.popupmenu.PopupFactory
import com.pelmeza.di.popupmenu.PopupMenuData
import com.pelmeza.di.repositories.blacklist.BlacklistRepository
import com.pelmeza.di.repositories.favorites.FavoritesRepository
import com.pelmeza.di.topappbar.TitleType
import com.pelmeza.di.topappbar.TopAppBarAction
import com.pelmeza.di.topappbar.TopAppBarState2
import com.pelmeza.di.topappbar.TopAppBarStateHolder
import helpers.LoggerDelegate

import events.BlacklistEvent
import events.IssueUpdateEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ContentTabViewModel(
    val topAppBarStateHolder: TopAppBarStateHolder,
    val eventRelay: EventRelay,
    val popupFactory: PopupFactory,
    val favoritesRepository: FavoritesRepository,
    val blacklistRepository: BlacklistRepository,
    val databaseHelper: DatabaseHelper,
    val apiCG: ContentGateApi,
    val apiV2: ApiV2,
    val myLibraryRepository: MyLibraryRepository,
) : ViewModel() {

    private val logger by LoggerDelegate(null)

    /**
     * Keyed by Content.id, so every item with the same id shares one decoration. Each decoration
     * gets a handler that removes its own entry.
     */
    private val decorations = HashMap<String, IssueDecoration>()

    /**
     * Slots are addressed by index. Slots that have not been set yet stay null, because
     * setTopBarState pads the list with nulls.
     */
    val topBarStates = ArrayDeque<TopAppBarState2?>()

    /** Languages the tab's content is filtered by. */
    private val languageFilters = MutableStateFlow<Set<String>>(emptySet())

    /**
     * Returns the flow itself rather than a read-only view, so callers can replace the filter set
     * directly.
     */
    fun getLanguageFilters(): MutableStateFlow<Set<String>> = languageFilters
    var resetAction: () -> Unit = {}

    init {
        logger.log("ContentTabFragmentViewModel created")
        // Refresh the decorations affected by each relayed event
        viewModelScope.launch {
            // Collects for the whole lifetime of viewModelScope, and events that are neither of
            // the two types below are ignored.
            eventRelay.events().collect { event ->
                when (event) {
                    is IssueUpdateEvent -> {
                        // Notify decorations associated with this specific issue
                        decorations
                            .filter { it.value.issueContent.id == event.issue?.mIssueId }
                            .forEach { it.value.refresh() }
                    }
                    is BlacklistEvent -> {
                        // Publication-level change
                        decorations
                            .filter { it.value.issueContent.publication == event.id }
                            .forEach { it.value.refresh() }
                    }
                }
            }
        }
    }

    /**
     * Prefers the publication's latest issue over the item's own issue. Returns null when neither
     * exists or when the chosen content has no id.
     */
    fun decorateItem(item: Item): ItemDecorationState? {
        val publication = item.publication
        val content = publication?.latest_issue ?: item.issue ?: return null
        val dec = getOrCreateDecoration(content) ?: return null
        return ItemDecorationState(item, dec)
    }

    /**
     * Builds a top-app-bar menu action for the given publication header.
     *
     * @param publicationHeader the publication header model
     * @param sectionTrackingData tracking data passed on with the selected menu item
     * @param contextOpener shows the popup menu and handles the selected menu item
     * @return a TopAppBarAction.MenuAction that opens the publication overflow menu and dispatches the selected MenuItem to contextOpener.showPublicationMenu
     */
    fun createPublicationTopBarActionMenu(
        publicationHeader: PublicationHeader,
        sectionTrackingData: TrackingData,
        contextOpener: ContentGateNavigator
    ): TopAppBarAction.MenuAction =
        TopAppBarAction.MenuAction {
            // The popup is prepared and shown on the main dispatcher. Each selection launches its
            // own coroutine, so showPublicationMenu can suspend after the popup callback has
            // returned.
            viewModelScope.launch(Dispatchers.Main) {
                val popupData = popupFactory.prepareAnyPopup(publicationHeader)

                val popupMenu = PopupMenuData(popupData) { item, _ ->
                    viewModelScope.launch { contextOpener.showPublicationMenu(item, publicationHeader, sectionTrackingData) }
                }

                contextOpener.showMenu(popupMenu)
            }
        }

    /**
     * Returns null for content without an id. Otherwise it returns the cached decoration for that
     * id, or creates one and registers it.
     */
    fun getOrCreateDecoration(issue: Content): IssueDecoration? {
        val key = issue.id ?: return null
        // reuse shared decoration if present
        decorations[key]?.let { return it }

        // Lets the decoration remove its own entry from the cache. The next request for that id
        // then builds a new decoration.
        val issueRemoveHandler: (String) -> Unit = { key: String -> decorations.remove(key) }

        val dec = IssueDecoration(issue, viewModelScope, databaseHelper, favoritesRepository, blacklistRepository, issueRemoveHandler)
        decorations[issue.id] = dec
        decorations[key] = dec
        return dec
    }

    /**
     * Returns true only when idx is within the list's size and the slot holds a stored state.
     */
    fun hasTopBarStateAt(idx: Int) : Boolean {
        return topBarStates.getOrNull(idx) != null
    }
    fun openIssueContextMenu(
        contextOpener: ContentGateNavigator,
        issue: Issue?,
        isOffline: Boolean,
        trackingData: TrackingData,
        publicationId: String?
    ): Boolean {
        // When the issue is null, nothing is launched and the result is false. Otherwise it
        // returns true at once, before the menu runs on the IO dispatcher.
        issue ?: return false
        viewModelScope.launch(
            Dispatchers.IO,
            block = ContentTabViewModelOpenIssueContextMenuClosure(contextOpener, this, issue, publicationId, isOffline, trackingData)
        )
        return true
    }

    /**
     * States whose title type is NONE are dropped, so any state already stored at idx stays in
     * place.
     */
    fun setTopBarState(idx: Int, topAppBarState: TopAppBarState2) {
        // No title in the top bar? No need to save this state
        if (topAppBarState.titleType == TitleType.NONE)
            return
        // For example, with size 2 and idx 4, this adds 4 - 2 + 1 = 3 nulls, which gives size 5.
        // Slot 4 can then be assigned.
        while (topBarStates.size <= idx)
            topBarStates.addAll(arrayOfNulls(idx - topBarStates.size + 1))
        topBarStates[idx] = topAppBarState
    }

    fun captureTopBarState(idx: Int) {
        // Stores a snapshot of the holder's state as it is at the time of the call.
        val topbarState = topAppBarStateHolder.state.value
        // No title in the top bar? No need to save this state
        if (topbarState.titleType == TitleType.NONE)
            return
        setTopBarState(idx, topbarState)
    }
}
