package com.pelmeza.client.fragments.profile;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.di.eventflow.EventRelay;

public abstract class ProfileSelectToEditDialogFragmentMembersInjector {

  public static void injectEventRelay(ProfileSelectToEditDialogFragment instance,
      EventRelay eventRelay) {
    instance.eventRelay = eventRelay;
  }

  public static void injectPelmezaClient(ProfileSelectToEditDialogFragment instance,
      PelmezaClient pelmezaClient) {
    instance.pelmezaClient = pelmezaClient;
  }
}
