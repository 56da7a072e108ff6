package com.pelmeza.client.contentgate.collapsiblesection;

/** Fully qualified class name of the collapsible publication cards view model. */
public abstract class CollapsibleSectionViewModelNames {

  /**
   * Same value as CollapsibleSectionClassNames, so change both together.
   */
  public static String collapsibleViewModelClassName =
      "com.pelmeza.client.contentgate.collapsiblesection.CollapsiblePublicationCardsViewModel";
}
