/*
 * Static setters that write the popup factory and popup menu event handler into a
 * BaseIssueDialogFragment, each overwriting any earlier value.
 */
package com.pelmeza.client.fragments;

import com.pelmeza.di.popupmenu.PopupFactory;
import com.pelmeza.di.popupmenu.PopupMenuEventHandler;

public abstract class PopupHostMembersInjector {

  public static void injectPopupFactory(BaseIssueDialogFragment instance, PopupFactory popupFactory) {
    instance.popupFactory = popupFactory;
  }

  public static void injectPopupMenuEventHandler(BaseIssueDialogFragment instance,
      PopupMenuEventHandler popupMenuEventHandler) {
    instance.popupMenuEventHandler = popupMenuEventHandler;
  }
}
