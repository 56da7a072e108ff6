package com.pelmeza.client.contentgate.collapsiblesection;

/**
 * Holds the collapsible section gate; static-only and never instantiated.
 */
public abstract class CollapsibleSectionFeature {

  /** Feature gate for the collapsible section; currently always enabled. */
  public static boolean isCollapsibleSectionEnabled() {
    return true;
  }
}
