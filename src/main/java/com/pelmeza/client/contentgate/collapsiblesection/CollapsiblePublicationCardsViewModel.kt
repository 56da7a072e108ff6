/*
 * Shows a collapsible section of publication cards. updateCards supplies raw items, which are
 * converted to cards and filtered against the blacklist into publicationCards. Opening an article
 * or publication, showing the popup and toggling the section each log analytics and hand the work
 * to the cell from setCell; until setCell is called they do nothing. The collapsed state lives in
 * the profile preferences repository.
 */
package com.pelmeza.client.contentgate.collapsiblesection

import preferences.ProfilePreferencesRepository
import analytics.InteractionAnalytics
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import card.ArticleItem
import card.PublicationCard
import com.pelmeza.client.contentgate.CellViewModel
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.client.parseddata.toArticle
import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.di.popupmenu.PopupFactory
import com.pelmeza.di.popupmenu.PopupMenuData
import com.pelmeza.di.repositories.blacklist.BlacklistRepository
import com.pelmeza.rds.ui.features.article.ArticleData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import mapping.toPublicationCard

class CollapsiblePublicationCardsViewModel(
    private val blacklistRepository: BlacklistRepository,
    private val popupFactory: PopupFactory,
    private val profilePreferencesRepository: ProfilePreferencesRepository,
    private val analyticsHelper: InteractionAnalytics,
) : ViewModel() {

    /**
     * Host cell that supplies tracking data and the opener. Every action method returns early
     * while this is null.
     */
    private var cellRef: CellViewModel? = null
    /**
     * Only updateCards sets this, and it does so before any non-empty list reaches the conversion,
     * so the card mapping never reads it unset.
     */
    private lateinit var context: Context

    val collapsedFlow: StateFlow<Boolean>

    /**
     * Preferences are loaded before the repository's collapsed flow is exposed.
     */
    init {
        loadProfilePreferences()
        collapsedFlow = profilePreferencesRepository.collapsedFlow()
    }

    private val cardsState = MutableStateFlow<List<Item>>(emptyList())

    val publicationCards: StateFlow<List<PublicationCard>> =
        cardsState.combine(blacklistRepository.getBlacklistFlow()) { cards, blacklist ->
            val publicationCards = cards.mapNotNull { item ->
                item.publication_card?.toPublicationCard(context)
            }
            // The blacklist flow is combined with the cards, so a blacklist change re-filters the
            // current cards without another updateCards call.
            val nonBlacklistPublications = publicationCards.filter {
                !blacklist.contains(it.id)
            }
            nonBlacklistPublications
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun loadProfilePreferences() {
        profilePreferencesRepository.load()
    }

    fun updateCards(
        cards: List<Item>?,
        context: Context,
    ) {
        // The context must be stored before the state is written, because the new value triggers
        // the combine that converts cards with this context.
        this.context = context
        cardsState.value = cards.orEmpty()
    }

    fun openArticles(
        index: Int,
        articleData: ArticleData,
        articleDataList: List<ArticleItem>
    ) {
        val cell = cellRef ?: return
        // The tapped position replaces the item index, so index 3 marks the fourth card.
        val trackingData = cell.sectionTrackingData.copy(indexOfItemInList = index)

        analyticsHelper.logOpenArticleFromPublicationCard(articleData.id, trackingData.sectionTrackingId)

        cell.contextOpener.openArticleInList(
            articleData.toArticle(),
            articleDataList.map(ArticleItem::data).map { data -> data.toArticle() },
            trackingData
        )
    }

    fun onCardClick(card: PublicationCard, index: Int) {
        val cell = cellRef ?: return
        val trackingData = cell.sectionTrackingData.copy(indexOfItemInList = index)

        analyticsHelper.logOpenPublication(card.id, trackingData.sectionTrackingId)

        cell.contextOpener.openPublicationById(card.id, card.title, trackingData, false, null)
    }

    fun showCardPopup(card: PublicationCard) {
        val cell = cellRef ?: return

        val header = PublicationHeader(
            publication_id = card.id,
            title = card.title,
            imageUrl = card.coverUrl
        )
        // Popup data is prepared on a background dispatcher. A chosen menu item is handled in a
        // new view model coroutine, using the section's tracking data without an item index.
        viewModelScope.launch(Dispatchers.Default) {
            val popupData = popupFactory.prepareAnyPopup(card)

            val popupMenuData = PopupMenuData(popupData = popupData) { menuItem, _ ->
                viewModelScope.launch { cell.contextOpener.showPublicationMenu(menuItem as MenuItem, header, cell.sectionTrackingData) }
            }
            cell.contextOpener.showMenu(popupMenuData)
        }
    }

    fun onSectionToggled() {
        val cell = cellRef ?: return
        // The value is read before toggling, so it matches the state after the toggle: if the
        // section was collapsed, it is now expanded, and isExpanded is logged as true.
        val isCollapsed = profilePreferencesRepository.collapsedFlow().value

        analyticsHelper.logToggleSection(cell.sectionTrackingData.sectionTrackingId, isExpanded = isCollapsed)

        profilePreferencesRepository.toggleCollapsed()
    }

    fun setCell(cell: CellViewModel) {
        this.cellRef = cell
    }
}
