/*
 * Member-injection helpers that each write one dependency straight into a ContentContextFragment
 * field: the content gate API, the top app bar state holder or the event relay. They are
 * independent of each other, so their call order does not matter.
 */
package com.pelmeza.client.contentgate;

import com.pelmeza.di.api.ContentGateApi;
import com.pelmeza.di.eventflow.EventRelay;
import com.pelmeza.di.topappbar.TopAppBarStateHolder;

public abstract class ContentContextFragmentInjectors {

    public static void injectApi(ContentContextFragment fragment, ContentGateApi api) {
        fragment.apiClient = api;
    }

    public static void injectTopAppBarState(ContentContextFragment fragment, TopAppBarStateHolder state) {
        fragment.topAppBarStateHolder = state;
    }

    public static void injectEventRelay(ContentContextFragment fragment, EventRelay eventRelay) {
        fragment.eventRelay = eventRelay;
    }
}
