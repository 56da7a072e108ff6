/*
 * Static setters that write an EventRelay and a PelmezaClient into the matching fields of a
 * ProfileEditCreateSubFragment, each replacing any earlier value.
 */
package com.pelmeza.client.fragments.profile;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.di.eventflow.EventRelay;

public abstract class ProfileEditCreateSubFragmentMembersInjector {

  public static void injectEventRelay(ProfileEditCreateSubFragment instance, EventRelay eventRelay) {
    instance.eventRelay = eventRelay;
  }

  public static void injectPelmezaClient(ProfileEditCreateSubFragment instance,
      PelmezaClient pelmezaClient) {
    instance.pelmezaClient = pelmezaClient;
  }
}
