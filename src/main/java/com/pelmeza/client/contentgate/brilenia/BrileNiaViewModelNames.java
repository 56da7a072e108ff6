package com.pelmeza.client.contentgate.brilenia;

/** Fully qualified class name of the hero block view model. */
public abstract class BrileNiaViewModelNames {

  /**
   * Same value as BrileNiaClassNames, so change both together.
   */
  public static String brileNiaViewModelClassName =
      "com.pelmeza.client.contentgate.brilenia.BrileNiaViewModel";
}
