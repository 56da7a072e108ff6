package com.pelmeza.client;

import com.pelmeza.client.activity.BroadcastReceiverInjector;
import com.pelmeza.client.utils.AppShareInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The application-wide component (AppComponent builds it): the entry points Hilt's component managers look up on
 * it (EntryPoints.get), and the injectors of the application and the receivers.
 */
public abstract class SingletonComponent implements GeneratedComponent, ApplicationInjectable,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        BroadcastReceiverInjector, AppShareInjector {
}
