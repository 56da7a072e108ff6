/*
 * Backs a hero cell that shows the latest issue of one publication. bindModel stores a
 * CellViewModel, derives the publication id from it and builds the hero item from the section, the
 * preference store and localized strings. The init block then calls refresh each time the bound
 * model changes. Relayed popup-visibility events whose id matches the publication id update
 * isPopupVisible and also trigger a refresh. showPopup loads and decorates the latest issue into
 * currentIssue, and onMenuClick does nothing until that has happened.
 */
package com.pelmeza.client.contentgate.brilenia

import events.PopupVisibilityEvent
import preferences.PreferenceStore
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.resources.StringIds
import com.pelmeza.client.contentgate.CellViewModel
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.data.Issue
import com.pelmeza.client.utils.DateFormatter
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.di.popupmenu.PopupFactory
import com.pelmeza.di.popupmenu.PopupMenuData
import com.pelmeza.di.repositories.blacklist.BlacklistRepository
import com.pelmeza.rds.ui.components.bottomsheet.PopupData
import brilenia.BrileNiaItem
import brilenia.BrileNiaStrings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

class BrileNiaViewModel(
    internal val databaseHelper: DatabaseHelper,
    internal val blacklistRepository: BlacklistRepository,
    private val sharedPreferencesRepository: PreferenceStore,
    private val popupFactory: PopupFactory,
    private val eventRelay: EventRelay,
    private val context: Context,
) : ViewModel() {

    // ── State ────────────────────────────────────────────────────────────────

    internal var publicationId: String? = null
        /**
         * Written only by bindModel; observeEvents compares each incoming event id against it.
         */
        private set
    /**
     * Compose snapshot state, so the snapshotFlow in init sees every new assignment.
     */
    internal var model by mutableStateOf<CellViewModel?>(null)
        private set
    /**
     * Set by createLatestIssuePopup; onMenuClick returns early while this is null.
     */
    internal var currentIssue by mutableStateOf<Issue?>(null)

    var isPopupVisible by mutableStateOf(false)
    var heroUiState by mutableStateOf<BrileNiaItem?>(null)

    init {
        viewModelScope.launch {
            // The event collection never completes, so it runs in its own child coroutine;
            // otherwise the snapshotFlow collection below would never start.
            launch(Dispatchers.Default) {
                observeEvents()
            }

            // The first emission is the initial null model, so refresh runs once before any
            // binding happens.
            snapshotFlow { model }
                .distinctUntilChanged()
                .collect { newModel ->
                    refresh()
                }
        }
    }

    // ── Events ───────────────────────────────────────────────────────────────

    internal suspend fun observeEvents() {
        // Because of conflate, a slow collector sees only the newest event, and intermediate
        // events are dropped.
        eventRelay.events()
            .flowOn(Dispatchers.Default)
            .conflate()
            .collect { event ->
                if (event is PopupVisibilityEvent && event.id == publicationId) {
                    if (event is PopupVisibilityEvent) {
                        isPopupVisible = event.visible
                    }
                    refresh()
                }
            }
    }

    // ── Model binding ────────────────────────────────────────────────────────

    fun bindModel(newModel: CellViewModel) {
        model = newModel
        // Stays null if any link in the section, hero block or publication chain is missing.
        publicationId = newModel.section?.brileNia?.heroPublicationBlock?.publication?.id
        // Becomes null when there is no hero block or no latest-issue image URL.
        heroUiState = newModel.buildHeroUiState(
            sharedPreferencesRepository,
            BrileNiaStrings(
                newModel.section?.title,
                context.resources.getString(StringIds.hero_latest_issue),
                context.resources.getString(StringIds.hero_go_to_magazine),
                context.resources.getString(StringIds.hero_go_to_newspaper),
                context.resources.getString(StringIds.hero_more),
            ),
        )
    }

    // ── User actions ─────────────────────────────────────────────────────────

    fun showPopup(): Job = viewModelScope.launch(Dispatchers.IO) {
        // Runs on the IO dispatcher and shows nothing when the latest issue cannot be found.
        val data = createLatestIssuePopup() ?: return@launch
        model?.contextOpener?.showMenu(
            PopupMenuData(data) { menuItem, _ ->
                viewModelScope.launch { BrileNiaViewModelShowPopupClosure1x1x1(this@BrileNiaViewModel)(menuItem) }
            },
        )
    }

    /**
     * Only MenuItem ids are handled; any other id is ignored.
     */
    fun onMenuClick(id: Any): Job = viewModelScope.launch {
        val m = model ?: return@launch
        // The copy keeps sectionTrackingId unchanged and sets indexOfItemInList to -1, so an index
        // of 3 becomes -1.
        val oldTrackingData = m.sectionTrackingData
        when (id) {
            is MenuItem -> {
                val issue = currentIssue ?: return@launch
                m.contextOpener.showIssueMenu(
                    id,
                    issue,
                    oldTrackingData.copy(
                        sectionTrackingId = oldTrackingData.sectionTrackingId,
                        indexOfItemInList = -1,
                    ),
                )
            }
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    fun CellViewModel.buildHeroUiState(prefs: PreferenceStore, strings: BrileNiaStrings): BrileNiaItem? {
        // The file name is appended to the issue image URL, so a URL "base" becomes
        // "base/432-0001.webp" when WebP is supported and ".jpg" otherwise.
        val imageName = if (prefs.isWebpSupported()) "432-0001.webp" else "432-0001.jpg"
        val heroPublicationBlock = section?.brileNia?.heroPublicationBlock ?: return null
        val imageUrl = heroPublicationBlock.publication.latest_issue?.imageurl
            ?.let { "$it/$imageName" }
            ?: return null
        // This line is reached only when latest_issue and its imageurl are both non-null.
        val title: String = heroPublicationBlock.publication.latest_issue.title
        // A missing publication title becomes an empty string.
        val publicationTitle = heroPublicationBlock.publication.title ?: ""
        val publishDate = DateFormatter.formatDate(heroPublicationBlock.publication.latest_issue.publish_date, false)
        // Takes the URL of the first logo variant, or null when there are no variants.
        val logoUrl = heroPublicationBlock.fullLogo?.variants?.firstOrNull()?.url
        val issueId: String = heroPublicationBlock.publication.latest_issue.id
        return BrileNiaItem(strings, imageUrl, issueId, title, publicationTitle, publishDate, logoUrl)
    }

    /**
     * Stores the decorated issue in currentIssue before preparing the popup, which makes the issue
     * available to onMenuClick.
     */
    internal suspend fun createLatestIssuePopup(): PopupData? {
        val latestIssue = model?.section?.brileNia?.heroPublicationBlock?.publication?.latest_issue
            ?: return null
        val decoratedIssue = databaseHelper.getDecoratedIssueFromContent(latestIssue)
        currentIssue = decoratedIssue
        return popupFactory.prepareAnyPopup(decoratedIssue)
    }

    /**
     * Both closures run concurrently as children, so the returned Job completes only after both
     * have finished.
     */
    internal fun refresh(): Job = viewModelScope.launch(Dispatchers.IO) {
        launch(block = BrileNiaViewModelRefreshClosure1x1(this@BrileNiaViewModel))
        launch(block = BrileNiaViewModelRefreshClosure1x2(this@BrileNiaViewModel))
    }
}
