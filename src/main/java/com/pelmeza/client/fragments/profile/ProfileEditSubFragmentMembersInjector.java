/*
 * Single static setter that writes an EventRelay into a GreatChoicesFragment's eventRelay field.
 */
package com.pelmeza.client.fragments.profile;

import com.pelmeza.di.eventflow.EventRelay;

public abstract class ProfileEditSubFragmentMembersInjector {

  public static void injectEventRelay(GreatChoicesFragment instance, EventRelay eventRelay) {
    instance.eventRelay = eventRelay;
  }
}
