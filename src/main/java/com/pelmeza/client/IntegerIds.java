/*
 * Holds one public static int that, being non-final, other code can also reassign.
 */
package com.pelmeza.client;

public abstract class IntegerIds {
  public static int pelmeza_design_system_page_item_highlight_lines = 2131427400;
}
