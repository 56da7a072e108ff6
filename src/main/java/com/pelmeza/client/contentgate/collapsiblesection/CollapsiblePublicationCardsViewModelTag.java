package com.pelmeza.client.contentgate.collapsiblesection;

public abstract class CollapsiblePublicationCardsViewModelTag {

    public static String className = "com.pelmeza.client.contentgate.collapsiblesection.CollapsiblePublicationCardsViewModel";
}
