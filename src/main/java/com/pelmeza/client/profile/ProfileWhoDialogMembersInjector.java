/*
 * Static setters that write an EventRelay or a PelmezaClient into the matching ProfileWhoDialog
 * field. Each call simply assigns the value, with no null check, and can be repeated.
 */
package com.pelmeza.client.profile;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.di.eventflow.EventRelay;

public abstract class ProfileWhoDialogMembersInjector {
    public static void injectEventRelay(ProfileWhoDialog instance, EventRelay eventRelay) {
        instance.eventRelay = eventRelay;
    }

    public static void injectPelmezaClient(ProfileWhoDialog instance, PelmezaClient pelmezaClient) {
        instance.pelmezaClient = pelmezaClient;
    }
}
