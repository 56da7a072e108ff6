package com.pelmeza.client.contentgate.collapsiblesection;

public abstract class CollapsiblePublicationCardsViewModelRef {

    public static String className = "com.pelmeza.client.contentgate.collapsiblesection.CollapsiblePublicationCardsViewModel";
}
