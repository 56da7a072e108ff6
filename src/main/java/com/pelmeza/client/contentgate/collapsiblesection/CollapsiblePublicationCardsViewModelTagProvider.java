package com.pelmeza.client.contentgate.collapsiblesection;

/** Marks CollapsiblePublicationCardsViewModel as a Hilt view model in the component's view-model key set. */
public abstract class CollapsiblePublicationCardsViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
