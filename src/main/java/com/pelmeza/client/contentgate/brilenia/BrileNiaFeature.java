package com.pelmeza.client.contentgate.brilenia;

/**
 * Holds the hero block gate; static-only and never instantiated.
 */
public abstract class BrileNiaFeature {

  /** Feature gate for the hero block; currently always enabled. */
  public static boolean isBrileNiaEnabled() {
    return true;
  }
}
