/*
 * Static setters, one per dependency, that each write the given object straight into a field of a
 * NavigationFragment. They do no checks and can run in any order; calling one twice leaves the
 * later value.
 */
package com.pelmeza.client.fragments;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.StatisticsManager;
import com.pelmeza.client.data.DatabaseHelper;
import com.pelmeza.di.eventflow.EventRelay;
import com.pelmeza.di.popupmenu.PopupFactory;
import com.pelmeza.di.popupmenu.PopupMenuEventHandler;

/**
 * Abstract and made only of static methods, so it is used through the class name, never through an
 * instance.
 */
public abstract class NavigationFragmentMembersInjector {

  public static void injectDatabaseHelper(NavigationFragment instance, DatabaseHelper databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }

  public static void injectEventRelay(NavigationFragment instance, EventRelay eventRelay) {
    instance.eventRelay = eventRelay;
  }

  public static void injectPopupFactory(NavigationFragment instance, PopupFactory popupFactory) {
    instance.popupFactory = popupFactory;
  }

  public static void injectPopupMenuEventHandler(NavigationFragment instance,
      PopupMenuEventHandler popupMenuEventHandler) {
    instance.popupMenuEventHandler = popupMenuEventHandler;
  }

  public static void injectPelmezaClient(NavigationFragment instance, PelmezaClient pelmezaClient) {
    instance.pelmezaClient = pelmezaClient;
  }

  public static void injectStatisticsManager(NavigationFragment instance,
      StatisticsManager statisticsManager) {
    instance.statisticsManager = statisticsManager;
  }
}
