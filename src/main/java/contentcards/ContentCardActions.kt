package contentcards

import android.content.Context
import com.braze.models.cards.Card
import com.braze.ui.actions.IAction
import com.braze.ui.contentcards.listeners.IContentCardsActionListener

// Default click handling for a content card: the click is not consumed.
fun handleCardAction(listener: IContentCardsActionListener?, context: Context, card: Card, action: IAction?): Boolean = false

// Default dismiss handling for a content card: nothing happens.
fun handleCardDismiss(listener: IContentCardsActionListener?, context: Context, card: Card) = Unit
