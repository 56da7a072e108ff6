package com.pelmeza.client.contentgate.collapsiblesection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import card.PublicationCard
import card.PublicationInfoHorizontal
import card.PublicationInfoVertical
import com.pelmeza.client.contentgate.CellViewModel
import helpers.TabletDetector

/**
 * A section of publication cards that the user can collapse (covers only) or expand (with titles); the state is
 * kept in the profile preferences.
 */
@Composable
fun CollapsiblePublicationCardsLayout(
    cellViewModel: CellViewModel,
    viewModel: CollapsiblePublicationCardsViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    LaunchedEffect(cellViewModel) {
        viewModel.setCell(cellViewModel)
        viewModel.updateCards(cellViewModel.section?.items?.first_page, context)
    }
    val cards by viewModel.publicationCards.collectAsState()
    val isCollapsed by viewModel.collapsedFlow.collectAsState()

    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { viewModel.onSectionToggled() }
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(text = cellViewModel.section?.title.orEmpty())
            Icon(
                imageVector = if (isCollapsed) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowUp,
                contentDescription = null,
            )
        }
        PublicationCardsList(cards, TabletDetector.isPhone(), isCollapsed, viewModel)
    }
}

@Composable
private fun PublicationCardsList(
    items: List<PublicationCard>,
    isPhoneDevice: Boolean,
    isSectionCollapsed: Boolean,
    viewModel: CollapsiblePublicationCardsViewModel,
) {
    val isSingleCard = items.size == 1
    val itemContent = remember(items, isPhoneDevice, isSectionCollapsed, viewModel) {
        CollapsiblePublicationCardsLayoutPublicationCardsListLambdaLambdaInlinedItemsIndexedDefaultClosure16x15x3(
            items, isPhoneDevice, isSectionCollapsed, isSingleCard, viewModel
        )
    }
    val contentType = remember(items) {
        CollapsiblePublicationCardsLayoutPublicationCardsListLambdaLambdaInlinedItemsIndexedDefaultClosure16x15x2(items)
    }
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(count = items.size, contentType = contentType) { index ->
            itemContent(this, index)
        }
    }
}

/** A publication card of a phone: cover above its title row; the title row opens the card's menu. */
@Composable
fun publicationCardItem(
    card: PublicationCard,
    isSectionCollapsed: Boolean,
    isSingleCard: Boolean,
    onItemClick: (PublicationCard) -> Unit,
    onCardMenuClick: () -> Unit,
) {
    PublicationInfoVertical(
        cardData = card,
        isTitleHidden = isSectionCollapsed,
        isCentered = isSingleCard,
        onCardClick = onItemClick,
        onTitleClick = onCardMenuClick,
    )
}

/** A publication card of a tablet: cover beside its title row; the title row opens the card's menu. */
@Composable
fun compactPublicationCardItem(
    card: PublicationCard,
    isSectionCollapsed: Boolean,
    isSingleCard: Boolean,
    onItemClick: (PublicationCard) -> Unit,
    onCardMenuClick: () -> Unit,
) {
    Column(modifier = if (isSingleCard) Modifier.fillMaxWidth() else Modifier) {
        PublicationInfoHorizontal(
            cardData = card,
            isTitleHidden = isSectionCollapsed,
            onCardClick = onItemClick,
            onTitleClick = onCardMenuClick,
        )
    }
}
