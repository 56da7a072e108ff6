package com.pelmeza.client;

import com.pelmeza.client.activity.DetailActivityInjector;
import com.pelmeza.client.activity.MainPagerActivityInjector;
import com.pelmeza.client.activity.ReaderActivityInjector;
import com.pelmeza.client.activity.StarterActivityInjector;
import com.pelmeza.client.activity.WebViewActivityInjector;
import com.pelmeza.client.articles.BundledArticlesReaderActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component of an activity (ActivityComponentManager): injects the activities, gives them Hilt's view-model
 * factory and builds the fragment components.
 */
public abstract class ActivityComponent implements dagger.hilt.android.components.ActivityComponent, GeneratedComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        StarterActivityInjector, MainPagerActivityInjector, DetailActivityInjector, ReaderActivityInjector,
        WebViewActivityInjector {

    public abstract void injectBundledArticlesReaderActivity(BundledArticlesReaderActivity bundledArticlesReaderActivity);
}
