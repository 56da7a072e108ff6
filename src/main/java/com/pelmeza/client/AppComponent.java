/*
 * Builds the app's object graph with Dagger and Hilt. One application-wide component holds the
 * shared singletons. Nested components for services, retained activity state, view models,
 * activities and fragments reuse those singletons and add objects with their own lifetimes. Each
 * component keeps one Provider field per binding, and a SwitchingProvider picks by integer id
 * which constructor or factory to call, so nothing is built until the first get(). Child
 * components are made through builders that keep references to their parents. Their injection
 * methods copy the resolved objects into the fields of the application, activities, fragments, a
 * service and a receiver.
 */
package com.pelmeza.client;

import app.blacklist.PageGeometryDao;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.work.WorkerParameters;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.pelmeza.client.accountinfo.AccountInfoFragment;
import com.pelmeza.client.accountinfo.AccountInfoViewModel;
import com.pelmeza.client.activity.BaseActivity;
import com.pelmeza.client.activity.DetailActivity;
import com.pelmeza.client.activity.ReaderActivityFieldInjector;
import com.pelmeza.client.activity.MainPagerActivity;
import com.pelmeza.client.activity.RegionalSettingsActivityFieldInjector;
import com.pelmeza.client.activity.ReaderActivity;
import com.pelmeza.client.activity.StarterActivity;
import com.pelmeza.client.activity.WebViewActivity;
import com.pelmeza.client.activity.StarterActivityFieldInjector;
import com.pelmeza.client.activity.WebViewActivityFieldInjector;
import com.pelmeza.client.articles.bundled.ArticleZipFileViewModel;
import com.pelmeza.client.articles.bundled.BundledArticleFragment;
import com.pelmeza.client.articles.BundledArticlesReaderActivity;
import com.pelmeza.client.articles.unbundled.ArticleViewModel;
import com.pelmeza.client.articles.unbundled.UnbundledArticlesFeature;
import com.pelmeza.client.articles.unbundled.UnbundledArticlesViewModelRef;
import com.pelmeza.client.articles.unbundled.UnbundledArticlesViewModelTag;
import com.pelmeza.client.articles.unbundled.UnbundledArticlesViewModel;
import com.pelmeza.client.audio.AudioViewModel;
import com.pelmeza.client.audio.mediaplayer.PlaybackService;
import com.pelmeza.client.audio.mediaplayer.PlaybackServiceStatisticsInjector;
import com.pelmeza.client.contentgate.ContentContextFragment;
import com.pelmeza.client.contentgate.ContentGateBaseFragment;
import com.pelmeza.client.contentgate.collapsiblesection.CollapsiblePublicationCardsViewModel;
import com.pelmeza.client.contentgate.brilenia.BrileNiaViewModel;
import com.pelmeza.client.contentgate.EditionsBottomSheetDialogFragment;
import com.pelmeza.client.data.DatabaseHelper;
import com.pelmeza.client.fragments.SettingsFragment_MembersInjector;
import com.pelmeza.client.fragments.ContentTabFragment;
import com.pelmeza.client.fragments.InAppPurchaseDialogFragment;
import com.pelmeza.client.fragments.NavigationFragment;
import com.pelmeza.client.fragments.SettingsFragment;
import com.pelmeza.client.fragments.profile.ProfileEditCreateSubFragmentMembersInjector;
import com.pelmeza.client.fragments.profile.ProfileCategoriesSubFragment;
import com.pelmeza.client.fragments.profile.ProfileEditCreateSubFragment;
import com.pelmeza.client.fragments.profile.ProfileMainLanguageSubFragment;
import com.pelmeza.client.fragments.profile.ProfileSecondaryLanguageSubFragment;
import com.pelmeza.client.fragments.profile.ProfileSelectToEditDialogFragment;
import com.pelmeza.client.fragments.profile.pickfavourites.ProfilePickFavouritesSubFragment;
import com.pelmeza.client.fragments.profile.pickfavourites.ProfilePickNewspapersSubFragment;
import com.pelmeza.client.languagefilter.LanguageFilterViewModel;
import com.pelmeza.client.languagefilter.LanguageFilterViewModelTag;
import com.pelmeza.client.mylibrary.MyLibraryRepository;
import com.pelmeza.client.mylibrary.MyLibraryWrapperFragment;
import com.pelmeza.client.mylibrary.tabs.bookmarks.BookmarksFragment;
import com.pelmeza.client.mylibrary.tabs.bookmarks.BookmarksViewModel;
import com.pelmeza.client.mylibrary.tabs.bookmarks.BookmarksViewModelRef;
import com.pelmeza.client.mylibrary.tabs.crosswords.CrosswordsFragment;
import com.pelmeza.client.mylibrary.tabs.crosswords.CrosswordsViewModel;
import com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedFragment;
import com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedIssueDeleter;
import com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedViewModel;
import com.pelmeza.client.mylibrary.tabs.favorites.FavoritesFragment;
import com.pelmeza.client.mylibrary.tabs.favorites.FavoritesViewModel;
import com.pelmeza.client.mylibrary.tabs.favorites.FavoritesViewModelRef;
import com.pelmeza.client.mylibrary.tabs.hiddenissues.HiddenIssuesFragment;
import com.pelmeza.client.mylibrary.tabs.hiddenissues.HiddenIssuesViewModel;
import com.pelmeza.client.mylibrary.tabs.recentlyread.RecentlyReadFragment;
import com.pelmeza.client.mylibrary.tabs.recentlyread.RecentlyReadViewModel;
import com.pelmeza.client.mylibrary.tabs.recentlyread.RecentlyReadViewModelRef;
import com.pelmeza.client.parseddata.Article;
import com.pelmeza.client.profile.ProfileWhoDialog;
import com.pelmeza.client.reader.GetFullReaderContentHelper;
import com.pelmeza.client.reader.tableOfContents.TableOfContentsViewModelRef;
import com.pelmeza.client.services.SettingsService;
import com.pelmeza.client.signuplogin.SignupLoginDialogFragment;
import com.pelmeza.client.signuplogin.SignupLoginViewModel;
import com.pelmeza.client.utils.OnAppForSharingSelected;
import com.pelmeza.client.utils.StatisticsWorker;
import com.pelmeza.client.utils.RemoteConfigManager;
import com.pelmeza.client.viewmodel.ContentTabViewModel;
import com.pelmeza.client.viewmodel.ProfileViewModel;
import com.pelmeza.client.viewmodel.ProfilesRepository;
import com.pelmeza.client.viewmodel.RegionalSettingsViewModel;
import com.pelmeza.client.workers.CloudWorker;
import com.pelmeza.db.PelmezaDatabase;
import com.pelmeza.db.daos.CrosswordDao;
import com.pelmeza.di.api.ApiV1;
import com.pelmeza.di.api.ApiV2;
import com.pelmeza.di.eventflow.EventRelay;
import com.pelmeza.di.popupmenu.PopupFactory;
import com.pelmeza.di.popupmenu.PopupMenuEventHandler;
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository;
import com.pelmeza.di.repositories.blacklist.BlacklistRepository;
import com.pelmeza.di.repositories.crosswords.CrosswordsRepository;
import com.pelmeza.di.repositories.favorites.FavoritesRepository;
import com.pelmeza.di.repositories.geometryData.GeometryDataRepository;
import com.pelmeza.di.repositories.geometryData.InteractiveHeadlinesSettingsRepository;
import com.pelmeza.di.topappbar.TopAppBarStateHolder;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no state of its own. It only offers builder() and contains the component classes, so every
 * graph starts from one AppComponentBuilder and one AppComponentImpl.
 */
public abstract class AppComponent {
    /**
     * Each call returns a fresh builder. Two graphs built from two builders do not share their
     * singletons, because caching lives inside each AppComponentImpl instance.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * Collects the single required module. The private constructor means builder() is the only way
     * to get one.
     */
    public static final class AppComponentBuilder {
        private ApplicationContextModule applicationContextModule;

        /**
         * checkNotNull throws NullPointerException right away, so a null module is reported where
         * it is passed and not later at build time. Calling this twice keeps the last module
         * given.
         */
        public AppComponentBuilder applicationContextModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = (ApplicationContextModule) Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException if applicationContextModule was
         * never set. Otherwise it constructs AppComponentImpl, which creates every app-level
         * provider during construction but builds none of the objects those providers return.
         */
        public SingletonComponent build() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new AppComponentImpl(applicationContextModule);
        }

        private AppComponentBuilder() {}
    }

    /**
     * Root component. Its Provider fields are package-visible so that the nested SwitchingProvider
     * and the child components can read them directly. Most of them wrap a SwitchingProvider in
     * DoubleCheck, which keeps the first result, so each such binding is built at most once per
     * component and the same instance goes to every child component and every injected class.
     */
    private static final class AppComponentImpl extends SingletonComponent {
        /**
         * The Provider fields are declared in one order, assigned in another in initialize and
         * initialize2, and numbered by ids in a third order. The id passed to SwitchingProvider,
         * not the field's position, decides what get() builds, so a new binding needs its field,
         * its assignment and a matching case in SwitchingProvider.get to agree.
         */
        Provider interactionAnalyticsProvider;
        Provider interactiveHeadlinesSettingsRepositoryProvider;
        Provider geometryDataRepositoryProvider;
        Provider settingsServiceProvider;
        Provider cloudWorkerFactoryProvider;
        Provider getFullReaderContentHelperProvider;
        Provider downloadIssuesWorkerFactoryProvider;
        Provider statisticsWorkerDateFormatProvider;
        Provider statisticsWorkerFactoryProvider;
        Provider profilePreferencesRepositoryProvider;
        Provider popupDateFormatProvider;
        Provider popupFactoryProvider;
        Provider playbackControllerProvider;
        Provider remoteConfigManagerProvider;
        Provider preferenceStoreProvider;
        Provider authenticationTokenRepositoryProvider;
        Provider eventRelayProvider;
        Provider authManagerProvider;
        Provider httpClientProviderProvider;
        Provider apiV2Provider;
        Provider pelmezaClientProvider;
        Provider contentGateApiProvider;
        Provider apiV1Provider;
        Provider pelmezaDatabaseProvider;
        Provider crosswordDaoProvider;
        Provider databaseHelperProvider;
        Provider brazeOnboardingManagerProvider;
        Provider downloadManagerProvider;
        Provider statisticsDateFormatProvider;
        Provider statisticsManagerProvider;
        Provider favoritesDaoProvider;
        Provider favoritesRepositoryProvider;
        Provider blacklistDaoProvider;
        Provider blacklistRepositoryProvider;
        Provider pageGeometryDaoProvider;
        Provider interactiveHeadlinesDaoProvider;
        Provider interactiveHeadlinesFlagProvider;
        /**
         * Self-reference handed to every SwitchingProvider and child builder so they can reach
         * this component's provider fields without an implicit outer instance.
         */
        private final AppComponentImpl appComponentImpl = this;
        /**
         * Kept so that bindings needing a Context or the Application can read the module through
         * the static accessor below when they are built.
         */
        private final ApplicationContextModule applicationContextModule;

        /**
         * Both initialize steps finish before the constructor returns, so every Provider field is
         * set before any outside code can call get(). No binding is resolved here, because
         * wrapping a SwitchingProvider in DoubleCheck or SingleCheck does not call it.
         */
        AppComponentImpl(ApplicationContextModule applicationContextModuleParam) {
            applicationContextModule = applicationContextModuleParam;
            initialize(applicationContextModuleParam);
            initialize2(applicationContextModuleParam);
        }

        /**
         * The nested SwitchingProvider classes are static and have no implicit outer reference, so
         * they read the module through this helper and a component reference.
         */
        static ApplicationContextModule applicationContextModule(AppComponentImpl component) {
            return component.applicationContextModule;
        }

        /**
         * Assigns the first group of providers. The order of these lines does not matter for
         * resolution, because a SwitchingProvider looks up the other fields only when its get()
         * runs. What matters is that pelmezaClientProvider already exists as an object, so the
         * later setDelegate call fills the same instance that other code refers to.
         */
        private void initialize(ApplicationContextModule applicationContextModuleParam) {
            // RemoteConfigManager (case 0) has no dependencies, so its DoubleCheck simply calls
            // the constructor on the first request and returns that object afterwards.
            remoteConfigManagerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 0));
            preferenceStoreProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 1));
            // The token repository (case 2) depends only on PreferenceStore (case 1). Almost every
            // network and view model binding reads it, so it is usually one of the first objects
            // built.
            authenticationTokenRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 2));
            eventRelayProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 6));
            // AuthManager (case 5) is needed by HttpClientProvider (case 4) and by ContentGateApi
            // (case 9). Both receive the same cached instance.
            authManagerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 5));
            httpClientProviderProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 4));
            apiV2Provider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 8));
            // Delegate is set in initialize2 once its dependencies exist
            pelmezaClientProvider = new DelegateFactory();
            // ContentGateApi and ApiV1 both lead back to PelmezaClient: ContentGateApi takes a
            // Lazy of pelmezaClientProvider, and ApiV1 takes ContentGateApi. The Lazy is resolved
            // only later, so building these objects while PelmezaClient is still under
            // construction does not re-enter the DelegateFactory.
            contentGateApiProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 9));
            apiV1Provider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 7));
            // The database, its crossword DAO and DatabaseHelper form a chain. DatabaseHelper
            // (case 10) gets the DAO only as a Lazy, and the DAO (case 11) asks for the database
            // (case 12), so the database is created only when the helper first resolves its DAO or
            // another DAO is requested.
            pelmezaDatabaseProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 12));
            crosswordDaoProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 11));
            databaseHelperProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 10));
            brazeOnboardingManagerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 13));
            downloadManagerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 14));
            // The statistics date format (id 16), the worker date format (id 32) and the popup
            // date format (id 35) are three separate bindings. Each one is cached on its own, so
            // the three users receive three distinct SimpleDateFormat instances.
            statisticsDateFormatProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 16));
            statisticsManagerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 15));
            // Favorites and blacklist each pair a DAO provider with a repository provider. The
            // repositories (ids 17 and 19) take their DAO plus StatisticsManager, DatabaseHelper,
            // EventRelay and a Lazy PelmezaClient.
            favoritesDaoProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 18));
            favoritesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 17));
            blacklistDaoProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 20));
            blacklistRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 19));
            // The page geometry and interactive headlines providers are set here, but the
            // repositories that use them are assigned in initialize2. The chain
            // GeometryDataRepository (21) to InteractiveHeadlinesSettingsRepository (23) to
            // InteractiveHeadlinesFlag (25) ends in a direct PelmezaClient request, so
            // PelmezaClient may only receive the geometry repository as a Lazy.
            pageGeometryDaoProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 22));
            interactiveHeadlinesDaoProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 24));
            interactiveHeadlinesFlagProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 25));
            interactionAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 26));
        }

        /**
         * Finishes the graph and installs the delegate for pelmezaClientProvider. Calling
         * pelmezaClientProvider.get() before the setDelegate line would reach an empty
         * DelegateFactory and throw IllegalStateException. The constructor runs both methods back
         * to back, so no outside caller can observe that state.
         */
        private void initialize2(ApplicationContextModule applicationContextModuleParam) {
            // Assigned here, after the DAO, flag and analytics providers it reads at get() time.
            // Because lookups are deferred to get(), it would work equally well in initialize.
            interactiveHeadlinesSettingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 23));
            geometryDataRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 21));
            // A DelegateFactory accepts only one delegate, and a second setDelegate call throws.
            // The DoubleCheck wrapper makes PelmezaClient a single instance, and every reference
            // captured earlier now forwards to it.
            DelegateFactory.setDelegate(pelmezaClientProvider, DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 3)));
            settingsServiceProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 27));
            // The three worker factories use SingleCheck instead of DoubleCheck. The instance is
            // cached after the first get() but without locking, so two threads racing on the first
            // call may each build one. The factories store nothing but their SwitchingProvider, so
            // either instance creates the same kind of worker.
            cloudWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponentImpl, 28));
            // Assigned before the download worker factory (id 29) that uses it, although this
            // order has no effect, since the factory reads the field only when a worker is
            // created.
            getFullReaderContentHelperProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 30));
            downloadIssuesWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponentImpl, 29));
            // Its own date format binding (id 32) for StatisticsWorker, cached once and handed to
            // every worker the factory at id 31 creates.
            statisticsWorkerDateFormatProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 32));
            statisticsWorkerFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponentImpl, 31));
            // ProfilePreferencesRepository (case 33) reads PreferenceStore and PelmezaClient
            // directly, so its first request also builds the client if that has not happened yet.
            profilePreferencesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 33));
            popupDateFormatProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 35));
            // PopupFactory (case 34) needs the popup date format (case 35), which is itself
            // derived from PelmezaClient. The first popup request therefore builds PelmezaClient
            // if needed, and then PopupFactory's other repositories.
            popupFactoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 34));
            // PlaybackController comes from PlaybackControllerFactory with only the application
            // context. Among the shown code, AudioViewModel is the one consumer.
            playbackControllerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 36));
        }

        /**
         * Gives the share handler the two singletons it uses. Both get() calls build PelmezaClient
         * and StatisticsManager if this is their first request.
         */
        private OnAppForSharingSelected injectOnAppForSharingSelected(OnAppForSharingSelected instance) {
            com.pelmeza.client.utils.AppShareDependencies.injectClient(instance,
                    (PelmezaClient) pelmezaClientProvider.get());
            com.pelmeza.client.utils.AppShareDependencies.injectStatisticsManager(instance,
                    (StatisticsManager) statisticsManagerProvider.get());
            return instance;
        }

        /**
         * Runs when the application calls inject and resolves six bindings immediately. Building
         * PelmezaClient also builds the token repository, PreferenceStore, HttpClientProvider,
         * AuthManager, EventRelay, ApiV1, ApiV2 and ContentGateApi, so application injection is
         * where most of the network layer first comes into existence.
         */
        private PelmezaApplication injectPelmezaApplication(PelmezaApplication instance) {
            ApplicationFieldInjector.injectRemoteConfigManager(instance,
                    (RemoteConfigManager) remoteConfigManagerProvider.get());
            ApplicationFieldInjector.injectPreferenceStore(instance,
                    (preferences.PreferenceStore) preferenceStoreProvider.get());
            ApplicationFieldInjector.injectAuthenticationTokenRepository(instance,
                    (AuthenticationTokenRepository) authenticationTokenRepositoryProvider.get());
            ApplicationFieldInjector.injectPelmezaClient(instance, (PelmezaClient) pelmezaClientProvider.get());
            ApplicationFieldInjector.injectSettingsService(instance, (SettingsService) settingsServiceProvider.get());
            // provideAppInitializers builds a new HiltWorkerFactory and map on every call. The
            // worker factories inside the map come from cached providers, so only the wrapper
            // objects are new.
            ApplicationFieldInjector.injectWorkerFactory(instance, provideAppInitializers());
            return instance;
        }

        /**
         * Gives the storage receiver a Lazy, so PelmezaClient is resolved only when the receiver
         * first calls get(). Because pelmezaClientProvider is scoped, that Lazy yields the same
         * singleton every other class receives.
         */
        private BaseActivity.StorageReceiver injectBaseActivity(BaseActivity.StorageReceiver instance) {
            com.pelmeza.client.activity.BaseActivityReceiverFieldInjector.setPelmezaClientProvider(instance,
                    DoubleCheck.lazy(pelmezaClientProvider));
            return instance;
        }

        /**
         * Each call returns a new builder. The service component it yields has no provider fields
         * of its own and passes app singletons through to the service.
         */
        @Override
        public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceComponentBuilder(appComponentImpl);
        }

        @Override
        public void injectReceiver(BaseActivity.StorageReceiver storageReceiver) {
            injectBaseActivity(storageReceiver);
        }

        @Override
        public Set getDisableFragmentGetContextFix() {
            return ImmutableSet.of();
        }

        @Override
        public void injectAppSharing(OnAppForSharingSelected onAppForSharingSelected) {
            injectOnAppForSharingSelected(onAppForSharingSelected);
        }

        @Override
        public void inject(PelmezaApplication pelmezaApplication) {
            injectPelmezaApplication(pelmezaApplication);
        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedComponentBuilder(appComponentImpl);
        }

        /**
         * Wraps the map from providePropertyMap in the HiltWorkerFactory given to the application.
         * When WorkManager asks for a worker, the factory picks the assisted factory whose key
         * equals the worker's class name, and a name with no entry is left to WorkManager's
         * default factory.
         */
        HiltWorkerFactory provideAppInitializers() {
            return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(providePropertyMap());
        }

        /**
         * Keys must match the fully qualified worker class names that WorkManager records.
         * CloudWorker's key is in the workers package while DownloadIssuesWorker's is directly in
         * com.pelmeza.client, so moving or renaming a worker class means updating its string here.
         * ImmutableMap.of rejects a duplicated key with IllegalArgumentException.
         */
        Map providePropertyMap() {
            return ImmutableMap.of("com.pelmeza.client.workers.CloudWorker", cloudWorkerFactoryProvider,
                    "com.pelmeza.client.DownloadIssuesWorker", downloadIssuesWorkerFactoryProvider,
                    "com.pelmeza.client.utils.StatisticsWorker", statisticsWorkerFactoryProvider);
        }

        // Creates the singleton-scoped binding selected by id
        private static final class SwitchingProvider implements Provider {
            /**
             * The component whose provider fields each case reads. The reads happen when get()
             * runs, not when this object is constructed.
             */
            private final AppComponentImpl appComponentImpl;
            /**
             * Selects the case in get(). Ids 0 to 36 are handled, and any other value ends in
             * AssertionError.
             */
            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.id = id;
            }

            /**
             * Lets the anonymous worker factories reach the component through
             * SwitchingProvider.this, since they read providers long after this SwitchingProvider
             * was created.
             */
            static AppComponentImpl appComponentImpl(SwitchingProvider provider) {
                return provider.appComponentImpl;
            }

            @Override
            public Object get() {
                switch (id) {
                    case 0:
                        return new RemoteConfigManager();
                    case 1:
                        // PreferenceStore needs only the application context, taken from the
                        // module each time a case asks for it.
                        return new preferences.PreferenceStore(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)));
                    case 2:
                        // Gets PreferenceStore through its provider, so the token repository and
                        // every other PreferenceStore user share one store.
                        return new AuthenticationTokenRepository(
                                (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get());
                    case 3:
                        // PelmezaClient takes five dependencies as resolved instances and nine as
                        // Lazy handles. The Lazy ones include bindings whose constructors need
                        // PelmezaClient, such as DatabaseHelper, StatisticsManager,
                        // DownloadManager and the favorites, blacklist and geometry repositories.
                        // Replacing one of these with a direct get() would send construction back
                        // into pelmezaClientProvider before it holds a value.
                        return appmodule.PelmezaClientFactory.provide(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)),
                                (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get(),
                                (com.pelmeza.di.api.HttpClientProvider) appComponentImpl.httpClientProviderProvider.get(),
                                (ApiV1) appComponentImpl.apiV1Provider.get(),
                                (EventRelay) appComponentImpl.eventRelayProvider.get(),
                                DoubleCheck.lazy(appComponentImpl.databaseHelperProvider),
                                DoubleCheck.lazy(appComponentImpl.preferenceStoreProvider),
                                DoubleCheck.lazy(appComponentImpl.apiV2Provider),
                                DoubleCheck.lazy(appComponentImpl.brazeOnboardingManagerProvider),
                                DoubleCheck.lazy(appComponentImpl.downloadManagerProvider),
                                DoubleCheck.lazy(appComponentImpl.statisticsManagerProvider),
                                DoubleCheck.lazy(appComponentImpl.favoritesRepositoryProvider),
                                DoubleCheck.lazy(appComponentImpl.blacklistRepositoryProvider),
                                DoubleCheck.lazy(appComponentImpl.geometryDataRepositoryProvider));
                    case 4:
                        // HttpClientProvider needs AuthManager first, so the authentication
                        // objects always exist before any HTTP client provider is handed out.
                        return new com.pelmeza.di.api.HttpClientProvider((AuthManager) appComponentImpl.authManagerProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)));
                    case 5:
                        // AuthManager resolves the same token repository and EventRelay singletons
                        // that ApiV1, ApiV2 and the view models receive.
                        return new AuthManager(
                                (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get(),
                                (EventRelay) appComponentImpl.eventRelayProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)));
                    case 6:
                        // EventRelay has no dependencies. Because it is scoped, every holder
                        // across all components here receives the same object.
                        return new EventRelay();
                    case 7:
                        // ApiV1 resolves ApiV2 and ContentGateApi directly, so its first request
                        // also builds both of them.
                        return new ApiV1(
                                (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get(),
                                (com.pelmeza.di.api.HttpClientProvider) appComponentImpl.httpClientProviderProvider.get(),
                                (EventRelay) appComponentImpl.eventRelayProvider.get(),
                                (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get(),
                                (ApiV2) appComponentImpl.apiV2Provider.get(),
                                (com.pelmeza.di.api.ContentGateApi) appComponentImpl.contentGateApiProvider.get());
                    case 8:
                        // ApiV2 does not depend on ApiV1 or PelmezaClient, so it can be built at
                        // any time without pulling in the client.
                        return new ApiV2(
                                (com.pelmeza.di.api.HttpClientProvider) appComponentImpl.httpClientProviderProvider.get(),
                                (EventRelay) appComponentImpl.eventRelayProvider.get(),
                                (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get(),
                                (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get());
                    case 9:
                        // Takes PelmezaClient only as a Lazy, because PelmezaClient depends on
                        // this API through ApiV1 and a direct request here would loop.
                        return new com.pelmeza.di.api.ContentGateApi(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)),
                                (com.pelmeza.di.api.HttpClientProvider) appComponentImpl.httpClientProviderProvider.get(),
                                (AuthManager) appComponentImpl.authManagerProvider.get(),
                                DoubleCheck.lazy(appComponentImpl.pelmezaClientProvider),
                                (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get(),
                                (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get());
                    case 10:
                        // Receives both the crossword DAO and PelmezaClient as Lazy handles, so
                        // creating the helper opens neither the database nor the client.
                        return appmodule.DatabaseHelperFactory.provide(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)),
                                DoubleCheck.lazy(appComponentImpl.crosswordDaoProvider),
                                DoubleCheck.lazy(appComponentImpl.pelmezaClientProvider));
                    case 11:
                        // The crossword DAO reads the database provider, so the first DAO request
                        // of any kind creates the database.
                        return database.CrosswordDaoFactory.provide(
                                (PelmezaDatabase) appComponentImpl.pelmezaDatabaseProvider.get());
                    case 12:
                        // The database needs only the application context. Every DAO binding
                        // (cases 11, 18, 20, 22, 24) reads this same cached instance.
                        return database.PelmezaDatabaseFactory.provide(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)));
                    case 13:
                        // The onboarding manager needs the context and PreferenceStore. It is
                        // injected into MainPagerActivity, ProfileViewModel and
                        // NotificationPermissionHelper and passed to PelmezaClient as a Lazy.
                        return new com.pelmeza.client.utils.BrazeOnboardingManager(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)),
                                (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get());
                    case 14:
                        // DownloadManager takes PelmezaClient directly. That is why PelmezaClient
                        // receives DownloadManager only as a Lazy.
                        return new DownloadManager((PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
                    case 15:
                        // StatisticsManager takes PelmezaClient as a Lazy but resolves
                        // DatabaseHelper and EventRelay at once. DatabaseHelper's own Lazy handles
                        // keep this from reaching the client during construction.
                        return new StatisticsManager(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)),
                                (SimpleDateFormat) appComponentImpl.statisticsDateFormatProvider.get(),
                                DoubleCheck.lazy(appComponentImpl.pelmezaClientProvider),
                                (DatabaseHelper) appComponentImpl.databaseHelperProvider.get(),
                                (EventRelay) appComponentImpl.eventRelayProvider.get());
                    case 16:
                        // Built by StatisticsDateFormatFactory with no inputs and cached, so
                        // StatisticsManager always receives the same instance.
                        return appmodule.StatisticsDateFormatFactory.provide();
                    case 17:
                        // Resolves StatisticsManager, ApiV2 and DatabaseHelper directly and keeps
                        // PelmezaClient Lazy, because PelmezaClient itself takes this repository
                        // as a Lazy.
                        return new FavoritesRepository((app.blacklist.FavoriteDao) appComponentImpl.favoritesDaoProvider.get(),
                                (EventRelay) appComponentImpl.eventRelayProvider.get(),
                                (StatisticsManager) appComponentImpl.statisticsManagerProvider.get(),
                                (ApiV2) appComponentImpl.apiV2Provider.get(),
                                (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get(),
                                (DatabaseHelper) appComponentImpl.databaseHelperProvider.get(),
                                DoubleCheck.lazy(appComponentImpl.pelmezaClientProvider));
                    case 18:
                        // The favorites DAO shares the single database built in case 12.
                        return database.FavoritesDaoFactory.provide(
                                (PelmezaDatabase) appComponentImpl.pelmezaDatabaseProvider.get());
                    case 19:
                        // Has the same shape as the favorites repository, except that it uses
                        // ApiV1 instead of ApiV2. Resolving ApiV1 also builds ApiV2 and
                        // ContentGateApi.
                        return new BlacklistRepository((app.blacklist.BlacklistDao) appComponentImpl.blacklistDaoProvider.get(),
                                (EventRelay) appComponentImpl.eventRelayProvider.get(),
                                (StatisticsManager) appComponentImpl.statisticsManagerProvider.get(),
                                (ApiV1) appComponentImpl.apiV1Provider.get(),
                                (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get(),
                                (DatabaseHelper) appComponentImpl.databaseHelperProvider.get(),
                                DoubleCheck.lazy(appComponentImpl.pelmezaClientProvider));
                    case 20:
                        // The blacklist DAO reads the same cached database as the other DAOs.
                        return database.BlacklistDaoFactory.provide(
                                (PelmezaDatabase) appComponentImpl.pelmezaDatabaseProvider.get());
                    case 21:
                        // Resolving InteractiveHeadlinesSettingsRepository here pulls in the flag
                        // in case 25, which requests PelmezaClient directly. Building this
                        // repository therefore always completes PelmezaClient first.
                        return new GeometryDataRepository((PageGeometryDao) appComponentImpl.pageGeometryDaoProvider.get(),
                                (ApiV1) appComponentImpl.apiV1Provider.get(),
                                (InteractiveHeadlinesSettingsRepository) appComponentImpl.interactiveHeadlinesSettingsRepositoryProvider.get());
                    case 22:
                        // The page geometry DAO comes from the shared database.
                        return database.PageGeometryDaoFactory.provide(
                                (PelmezaDatabase) appComponentImpl.pelmezaDatabaseProvider.get());
                    case 23:
                        // Needs the headlines DAO, the feature flag and InteractionAnalytics.
                        // SettingsFragment receives this same instance.
                        return new InteractiveHeadlinesSettingsRepository(
                                (app.blacklist.InteractiveHeadlinesDao) appComponentImpl.interactiveHeadlinesDaoProvider.get(),
                                (com.pelmeza.client.featureflags.InteractiveHeadlinesFlag) appComponentImpl.interactiveHeadlinesFlagProvider.get(),
                                (analytics.InteractionAnalytics) appComponentImpl.interactionAnalyticsProvider.get());
                    case 24:
                        // The interactive headlines DAO comes from the shared database.
                        return database.InteractiveHeadlinesDaoFactory.provide(
                                (PelmezaDatabase) appComponentImpl.pelmezaDatabaseProvider.get());
                    case 25:
                        // The only app binding shown besides DownloadManager and PopupFactory's
                        // inputs that holds PelmezaClient directly, which is why the geometry
                        // chain above it reaches the client through a Lazy.
                        return new com.pelmeza.client.featureflags.InteractiveHeadlinesFlag(
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
                    case 26:
                        // InteractionAnalytics needs only the context. It is shared by the
                        // headlines repository, PopupMenuEventHandler and several view models.
                        return new analytics.InteractionAnalytics(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)));
                    case 27:
                        // SettingsService resolves PelmezaClient, both APIs and the token
                        // repository directly. Its first request occurs no later than application
                        // injection, which asks for it.
                        return new SettingsService((PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (EventRelay) appComponentImpl.eventRelayProvider.get(),
                                (ApiV1) appComponentImpl.apiV1Provider.get(),
                                (ApiV2) appComponentImpl.apiV2Provider.get(),
                                (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get(),
                                (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get());
                    case 28:
                        // Returns a factory, not a worker. Each create call reads the current
                        // singletons through the providers, so every CloudWorker shares the same
                        // repositories and client but gets its own Context and WorkerParameters.
                        return new WorkerAssistedFactory() {
                            @Override
                            public CloudWorker create(Context context, WorkerParameters parameters) {
                                return new CloudWorker(context, parameters,
                                        (preferences.PreferenceStore) SwitchingProvider.appComponentImpl(SwitchingProvider.this).preferenceStoreProvider.get(),
                                        (FavoritesRepository) SwitchingProvider.appComponentImpl(SwitchingProvider.this).favoritesRepositoryProvider.get(),
                                        (BlacklistRepository) SwitchingProvider.appComponentImpl(SwitchingProvider.this).blacklistRepositoryProvider.get(),
                                        (EventRelay) SwitchingProvider.appComponentImpl(SwitchingProvider.this).eventRelayProvider.get(),
                                        (ApiV2) SwitchingProvider.appComponentImpl(SwitchingProvider.this).apiV2Provider.get(),
                                        (AuthenticationTokenRepository) SwitchingProvider.appComponentImpl(SwitchingProvider.this).authenticationTokenRepositoryProvider.get(),
                                        (PelmezaClient) SwitchingProvider.appComponentImpl(SwitchingProvider.this).pelmezaClientProvider.get(),
                                        (DatabaseHelper) SwitchingProvider.appComponentImpl(SwitchingProvider.this).databaseHelperProvider.get());
                            }
                        };
                    case 29:
                        // Each DownloadIssuesWorker created by this factory receives the cached
                        // DownloadManager, GetFullReaderContentHelper and StatisticsManager. Only
                        // the Context and WorkerParameters differ between workers.
                        return new WorkerAssistedFactory() {
                            @Override
                            public DownloadIssuesWorker create(Context context, WorkerParameters parameters) {
                                return new DownloadIssuesWorker(context, parameters,
                                        (com.pelmeza.di.api.HttpClientProvider) SwitchingProvider.appComponentImpl(SwitchingProvider.this).httpClientProviderProvider.get(),
                                        (DownloadManager) SwitchingProvider.appComponentImpl(SwitchingProvider.this).downloadManagerProvider.get(),
                                        (DatabaseHelper) SwitchingProvider.appComponentImpl(SwitchingProvider.this).databaseHelperProvider.get(),
                                        (PelmezaClient) SwitchingProvider.appComponentImpl(SwitchingProvider.this).pelmezaClientProvider.get(),
                                        (GetFullReaderContentHelper) SwitchingProvider.appComponentImpl(SwitchingProvider.this).getFullReaderContentHelperProvider.get(),
                                        (preferences.PreferenceStore) SwitchingProvider.appComponentImpl(SwitchingProvider.this).preferenceStoreProvider.get(),
                                        (StatisticsManager) SwitchingProvider.appComponentImpl(SwitchingProvider.this).statisticsManagerProvider.get());
                            }
                        };
                    case 30:
                        // Resolves the client, DatabaseHelper and both APIs directly. It is
                        // scoped, so DownloadIssuesWorker, CoverPreviewDialogFragment and the
                        // reader view model share one helper.
                        return new GetFullReaderContentHelper((PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (DatabaseHelper) appComponentImpl.databaseHelperProvider.get(),
                                (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get(),
                                (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get(),
                                (ApiV1) appComponentImpl.apiV1Provider.get(),
                                (ApiV2) appComponentImpl.apiV2Provider.get());
                    case 31:
                        // Passes the worker-specific date format from id 32, not the statistics
                        // manager's format from id 16.
                        return new WorkerAssistedFactory() {
                            @Override
                            public StatisticsWorker create(Context context, WorkerParameters parameters) {
                                return new StatisticsWorker(context, parameters,
                                        (SimpleDateFormat) SwitchingProvider.appComponentImpl(SwitchingProvider.this).statisticsWorkerDateFormatProvider.get(),
                                        (PelmezaClient) SwitchingProvider.appComponentImpl(SwitchingProvider.this).pelmezaClientProvider.get(),
                                        (DatabaseHelper) SwitchingProvider.appComponentImpl(SwitchingProvider.this).databaseHelperProvider.get(),
                                        (AuthenticationTokenRepository) SwitchingProvider.appComponentImpl(SwitchingProvider.this).authenticationTokenRepositoryProvider.get(),
                                        (ApiV1) SwitchingProvider.appComponentImpl(SwitchingProvider.this).apiV1Provider.get());
                            }
                        };
                    case 32:
                        // Built with no inputs by its own factory method and cached for all
                        // StatisticsWorker instances.
                        return appmodule.StatisticsWorkerDateFormatFactory.provide();
                    case 33:
                        // Scoped, so the base activities injected below all receive the same
                        // profile preferences repository.
                        return new preferences.ProfilePreferencesRepository(
                                (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get(),
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
                    case 34:
                        // PopupFactory resolves both repositories and the popup date format
                        // directly. Fragments get this app-wide instance, while
                        // PopupMenuEventHandler is created per activity.
                        return new PopupFactory(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)),
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (DatabaseHelper) appComponentImpl.databaseHelperProvider.get(),
                                (SimpleDateFormat) appComponentImpl.popupDateFormatProvider.get(),
                                (ApiV2) appComponentImpl.apiV2Provider.get(),
                                (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get(),
                                (FavoritesRepository) appComponentImpl.favoritesRepositoryProvider.get(),
                                (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get());
                    case 35:
                        // The popup date format is derived from PelmezaClient, so requesting it
                        // builds the client if that has not happened yet.
                        return appmodule.PopupDateFormatFactory.provide(
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
                    case 36:
                        // Only the application context goes into the controller, and the result is
                        // cached app-wide.
                        return com.pelmeza.client.audio.mediaplayer.PlaybackControllerFactory.provide(
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)));
                    default:
                        // Reached only if a SwitchingProvider was created with an id not listed
                        // above. A new binding needs both a new case and a matching id in
                        // initialize or initialize2.
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Service-level component. It keeps no providers and forwards app singletons to
     * PlaybackService.
     */
    private static final class ServiceComponentImpl extends ServiceComponent {
        private final ServiceComponentImpl serviceComponentImpl = this;
        private final AppComponentImpl appComponentImpl;

        /**
         * The service argument is checked by the builder and passed in, but injection here only
         * reads app-level providers.
         */
        ServiceComponentImpl(AppComponentImpl appComponentImpl, Service service) {
            this.appComponentImpl = appComponentImpl;
        }

        /**
         * Sets the one statistics field of the playback service. This also builds
         * StatisticsManager and DatabaseHelper on first use.
         */
        private PlaybackService injectPlaybackService(PlaybackService instance) {
            PlaybackServiceStatisticsInjector.injectStatisticsManager(instance,
                    (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            return instance;
        }

        @Override
        public void injectService(PlaybackService playbackService) {
            injectPlaybackService(playbackService);
        }
    }

    /**
     * Holds objects that live as long as Hilt keeps an activity's retained component, across
     * configuration changes of that activity. Every provider here is wrapped in DoubleCheck, so
     * all view models, activities and fragments under one retained component share these six
     * objects.
     */
    private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
        Provider activityRetainedLifecycleProvider;
        Provider analyticsTrackerProvider;
        Provider topAppBarStateHolderProvider;
        Provider crosswordsRepositoryProvider;
        Provider mediaDatabaseRepositoryProvider;
        Provider myLibraryRepositoryProvider;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;
        private final AppComponentImpl appComponentImpl;

        /**
         * The holder is passed to initialize, but only the app component is stored; no binding
         * shown here reads the holder.
         */
        ActivityRetainedComponentImpl(AppComponentImpl appComponentImpl, SavedStateHandleHolder holder) {
            this.appComponentImpl = appComponentImpl;
            initialize(holder);
        }

        /**
         * Ids 0 to 5 map in field order. Each wrapper caches for the lifetime of this retained
         * component only.
         */
        private void initialize(SavedStateHandleHolder holder) {
            activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, 0));
            analyticsTrackerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, 1));
            topAppBarStateHolderProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, 2));
            crosswordsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, 3));
            mediaDatabaseRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, 4));
            myLibraryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, 5));
        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder(appComponentImpl, activityRetainedComponentImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
        }

        // Creates the activity-retained binding selected by id
        private static final class SwitchingProvider implements Provider {
            /**
             * The root component, used for app-wide singletons such as PelmezaClient and
             * DatabaseHelper.
             */
            private final AppComponentImpl appComponentImpl;
            /**
             * This retained component, which case 5 reads to reuse its cached crosswords
             * repository.
             */
            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            /**
             * Selects a branch in get(). Only ids 0 to 5 are handled.
             */
            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                int currentId = id;
                if (currentId != 0) {
                    if (currentId != 1) {
                        if (currentId != 2) {
                            if (currentId != 3) {
                                if (currentId != 4) {
                                    if (currentId != 5) {
                                        throw new AssertionError(id);
                                    }
                                    // MyLibraryRepository takes the retained CrosswordsRepository,
                                    // so the crosswords tab and this repository see the same
                                    // crossword data holder.
                                    return new MyLibraryRepository((DatabaseHelper) appComponentImpl.databaseHelperProvider.get(),
                                            (CrosswordsRepository) activityRetainedComponentImpl.crosswordsRepositoryProvider.get(),
                                            (ApiV2) appComponentImpl.apiV2Provider.get());
                                }
                                // MediaDatabaseRepository is built by its factory from the client
                                // and DatabaseHelper and cached per retained component for
                                // AudioViewModel.
                                return com.pelmeza.client.audio.mediadatabaserepository.MediaDatabaseRepositoryFactory.provide(
                                        (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                        (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
                            }
                            // Resolves the crossword DAO through the app component, so creating it
                            // opens the shared database if needed.
                            return new CrosswordsRepository((CrosswordDao) appComponentImpl.crosswordDaoProvider.get(),
                                    (EventRelay) appComponentImpl.eventRelayProvider.get(),
                                    (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                    (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
                        }
                        // TopAppBarStateHolder has no dependencies. Caching it here is what lets
                        // ContentTabViewModel, TopAppBarViewModel, activities and fragments share
                        // one top app bar state.
                        return new TopAppBarStateHolder();
                    }
                    // The analytics tracker uses only the application context. It is
                    // retained-scoped, not app-scoped, so each retained component gets its own
                    // tracker.
                    return new analytics.AnalyticsTracker(
                            ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)));
                }
                // Hilt's lifecycle module supplies a fresh lifecycle object here, and the
                // DoubleCheck in initialize pins it to this component.
                return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
            }
        }
    }

    /**
     * Component for view model construction. Hilt builds one per view model, so the two scoped
     * providers here (DownloadedIssueDeleter and ProfilesRepository) live only as long as that
     * view model.
     */
    private static final class ViewModelComponentImpl extends ViewModelComponent {
        /**
         * Assisted factories, cached with SingleCheck, for the two view models that need runtime
         * arguments and are absent from the regular map.
         */
        Provider articleViewModelFactoryProvider;
        Provider unbundledArticlesViewModelFactoryProvider;
        Provider accountInfoViewModelProvider;
        Provider articleSettingsViewModelProvider;
        Provider articleZipFileViewModelProvider;
        Provider audioViewModelProvider;
        Provider bookmarksViewModelProvider;
        Provider collapsiblePublicationCardsViewModelProvider;
        Provider contentTabViewModelProvider;
        Provider crosswordsViewModelProvider;
        Provider downloadedIssueDeleterProvider;
        Provider downloadedViewModelProvider;
        Provider favoritesViewModelProvider;
        Provider brileNiaViewModelProvider;
        Provider hiddenIssuesViewModelProvider;
        Provider languageFilterViewModelProvider;
        Provider myLibraryViewModelProvider;
        Provider profilesRepositoryProvider;
        Provider profileViewModelProvider;
        Provider readerContentViewModelProvider;
        Provider recentlyReadViewModelProvider;
        Provider regionalSettingsViewModelProvider;
        Provider signupLoginViewModelProvider;
        Provider tableOfContentsViewModelProvider;
        Provider topAppBarViewModelProvider;
        private final ViewModelComponentImpl viewModelComponentImpl = this;
        private final AppComponentImpl appComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        /**
         * The saved state handle and lifecycle are required by the builder and passed to
         * initialize, but no view model shown here takes them.
         */
        ViewModelComponentImpl(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl, androidx.lifecycle.SavedStateHandle handle,
                ViewModelLifecycle lifecycle) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            initialize(handle, lifecycle);
        }

        /**
         * Most view model providers are plain SwitchingProviders with no caching, so every get()
         * builds a new view model. Hilt asks for one view model per component, so this does not
         * create duplicates in practice. Ids 9 and 16 are wrapped in DoubleCheck because other
         * cases read them.
         */
        private void initialize(androidx.lifecycle.SavedStateHandle handle, ViewModelLifecycle lifecycle) {
            accountInfoViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
            articleSettingsViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
            articleZipFileViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
            audioViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
            bookmarksViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
            collapsiblePublicationCardsViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5);
            contentTabViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 6);
            crosswordsViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 7);
            // Scoped so that DownloadedViewModel (id 8) and any other reader in this component get
            // the same deleter. It is assigned before id 8, but either order works because lookup
            // happens at get() time.
            downloadedIssueDeleterProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 9));
            downloadedViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 8);
            favoritesViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 10);
            brileNiaViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 11);
            hiddenIssuesViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 12);
            languageFilterViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 13);
            myLibraryViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 14);
            // Scoped, because ProfileViewModel (id 15) reads it through this field and it should
            // match any other reader inside the same component.
            profilesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 16));
            profileViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 15);
            readerContentViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 17);
            recentlyReadViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 18);
            regionalSettingsViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 19);
            signupLoginViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 20);
            tableOfContentsViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 21);
            topAppBarViewModelProvider = new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 22);
            // SingleCheck caches each factory after its first creation, and
            // getHiltViewModelAssistedMap calls get() on both, so the factories exist once that
            // map has been requested.
            articleViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 23));
            unbundledArticlesViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 24));
        }

        @Override
        public Map getHiltViewModelMap() {
            return LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(21)
                    .put(com.pelmeza.client.accountinfo.AccountInfoViewModelRef.className, accountInfoViewModelProvider)
                    .put(com.pelmeza.client.articles.settings.ArticleSettingsViewModelRef.className, articleSettingsViewModelProvider)
                    .put(com.pelmeza.client.articles.bundled.ArticleZipFileViewModelRef.className, articleZipFileViewModelProvider)
                    .put(com.pelmeza.client.audio.AudioViewModelRef.className, audioViewModelProvider)
                    .put(BookmarksViewModelRef.className, bookmarksViewModelProvider)
                    .put(com.pelmeza.client.contentgate.collapsiblesection.CollapsiblePublicationCardsViewModelRef.className,
                            collapsiblePublicationCardsViewModelProvider)
                    .put(com.pelmeza.client.viewmodel.ContentTabViewModelRef.className, contentTabViewModelProvider)
                    .put(com.pelmeza.client.mylibrary.tabs.crosswords.CrosswordsViewModelRef.className, crosswordsViewModelProvider)
                    .put(com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedViewModelRef.className, downloadedViewModelProvider)
                    .put(FavoritesViewModelRef.className, favoritesViewModelProvider)
                    .put(com.pelmeza.client.contentgate.brilenia.BrileNiaViewModelRef.className, brileNiaViewModelProvider)
                    .put(com.pelmeza.client.mylibrary.tabs.hiddenissues.HiddenIssuesViewModelRef.className, hiddenIssuesViewModelProvider)
                    .put(com.pelmeza.client.languagefilter.LanguageFilterViewModelRef.className, languageFilterViewModelProvider)
                    .put(com.pelmeza.client.mylibrary.MyLibraryViewModelRef.className, myLibraryViewModelProvider)
                    .put(com.pelmeza.client.viewmodel.ProfileViewModelRef.className, profileViewModelProvider)
                    .put(com.pelmeza.client.reader.ReaderContentViewModelRef.className, readerContentViewModelProvider)
                    .put(RecentlyReadViewModelRef.className, recentlyReadViewModelProvider)
                    .put(com.pelmeza.client.viewmodel.RegionalSettingsViewModelRef.className, regionalSettingsViewModelProvider)
                    .put(com.pelmeza.client.signuplogin.SignupLoginViewModelRef.className, signupLoginViewModelProvider)
                    .put(TableOfContentsViewModelRef.className, tableOfContentsViewModelProvider)
                    .put(com.pelmeza.client.uicompose.topappbar.TopAppBarViewModelRef.className, topAppBarViewModelProvider)
                    .buildOrThrow());
        }

        @Override
        public Map getHiltViewModelAssistedMap() {
            return LazyClassKeyMap.of(ImmutableMap.of(com.pelmeza.client.articles.unbundled.ArticleViewModelRef.className,
                    articleViewModelFactoryProvider.get(), UnbundledArticlesViewModelRef.className,
                    unbundledArticlesViewModelFactoryProvider.get()));
        }

        // Creates the view model or factory selected by id
        private static final class SwitchingProvider implements Provider {
            /**
             * Root component, read for app-wide singletons and the application context.
             */
            private final AppComponentImpl appComponentImpl;
            /**
             * Retained component, read for MyLibraryRepository, MediaDatabaseRepository,
             * TopAppBarStateHolder and AnalyticsTracker.
             */
            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            /**
             * This view model component, read for its two scoped providers (ids 9 and 16).
             */
            private final ViewModelComponentImpl viewModelComponentImpl;
            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl,
                    ViewModelComponentImpl viewModelComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.viewModelComponentImpl = viewModelComponentImpl;
                this.id = id;
            }

            /**
             * The anonymous assisted factories use this to reach the root component when create
             * runs.
             */
            static AppComponentImpl appComponentImpl(SwitchingProvider provider) {
                return provider.appComponentImpl;
            }

            @Override
            public Object get() {
                switch (id) {
                    case 0:
                        return new AccountInfoViewModel((EventRelay) appComponentImpl.eventRelayProvider.get(),
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (ApiV1) appComponentImpl.apiV1Provider.get(),
                                (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get());
                    case 1:
                        // The one case that asks the module for the Application instead of a plain
                        // Context.
                        return new com.pelmeza.client.articles.settings.ArticleSettingsViewModel(
                                ApplicationContextModule_ProvideApplicationFactory.provideApplication(AppComponentImpl.applicationContextModule(appComponentImpl)),
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
                    case 2:
                        return new ArticleZipFileViewModel((EventRelay) appComponentImpl.eventRelayProvider.get());
                    case 3:
                        // Mixes scopes: the media repository is per retained component, while the
                        // playback controller and statistics manager are app-wide.
                        return new AudioViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)),
                                (com.pelmeza.client.audio.mediadatabaserepository.MediaDatabaseRepository) activityRetainedComponentImpl.mediaDatabaseRepositoryProvider.get(),
                                (com.pelmeza.client.audio.mediaplayer.PlaybackController) appComponentImpl.playbackControllerProvider.get(),
                                (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
                    case 4:
                        // Several My Library view models (ids 4, 7, 8, 10, 12, 18) take the same
                        // retained MyLibraryRepository, so tabs under one retained component read
                        // one repository.
                        return new BookmarksViewModel((MyLibraryRepository) activityRetainedComponentImpl.myLibraryRepositoryProvider.get(),
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (StatisticsManager) appComponentImpl.statisticsManagerProvider.get(),
                                (analytics.InteractionAnalytics) appComponentImpl.interactionAnalyticsProvider.get());
                    case 5:
                        // PopupFactory and ProfilePreferencesRepository come from the app
                        // component, and resolving PopupFactory may build PelmezaClient through
                        // its date format.
                        return new CollapsiblePublicationCardsViewModel(
                                (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get(),
                                (PopupFactory) appComponentImpl.popupFactoryProvider.get(),
                                (preferences.ProfilePreferencesRepository) appComponentImpl.profilePreferencesRepositoryProvider.get(),
                                (analytics.InteractionAnalytics) appComponentImpl.interactionAnalyticsProvider.get());
                    case 6:
                        // Receives the retained TopAppBarStateHolder, the same instance
                        // TopAppBarViewModel (id 22) gets, so both see one shared top app bar
                        // state.
                        return new ContentTabViewModel((TopAppBarStateHolder) activityRetainedComponentImpl.topAppBarStateHolderProvider.get(),
                                (EventRelay) appComponentImpl.eventRelayProvider.get(),
                                (PopupFactory) appComponentImpl.popupFactoryProvider.get(),
                                (FavoritesRepository) appComponentImpl.favoritesRepositoryProvider.get(),
                                (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get(),
                                (DatabaseHelper) appComponentImpl.databaseHelperProvider.get(),
                                (com.pelmeza.di.api.ContentGateApi) appComponentImpl.contentGateApiProvider.get(),
                                (ApiV2) appComponentImpl.apiV2Provider.get(),
                                (MyLibraryRepository) activityRetainedComponentImpl.myLibraryRepositoryProvider.get());
                    case 7:
                        return new CrosswordsViewModel((MyLibraryRepository) activityRetainedComponentImpl.myLibraryRepositoryProvider.get(),
                                (analytics.InteractionAnalytics) appComponentImpl.interactionAnalyticsProvider.get());
                    case 8:
                        // Reads the deleter through viewModelComponentImpl's scoped provider, not
                        // by calling case 9 directly, so the cached instance is used.
                        return new DownloadedViewModel((MyLibraryRepository) activityRetainedComponentImpl.myLibraryRepositoryProvider.get(),
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (DownloadedIssueDeleter) viewModelComponentImpl.downloadedIssueDeleterProvider.get(),
                                (analytics.InteractionAnalytics) appComponentImpl.interactionAnalyticsProvider.get());
                    case 9:
                        // Needs GeometryDataRepository, whose first resolution builds the
                        // headlines settings chain and PelmezaClient.
                        return new DownloadedIssueDeleter((DatabaseHelper) appComponentImpl.databaseHelperProvider.get(),
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (GeometryDataRepository) appComponentImpl.geometryDataRepositoryProvider.get());
                    case 10:
                        return new FavoritesViewModel((MyLibraryRepository) activityRetainedComponentImpl.myLibraryRepositoryProvider.get(),
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (StatisticsManager) appComponentImpl.statisticsManagerProvider.get(),
                                (FavoritesRepository) appComponentImpl.favoritesRepositoryProvider.get(),
                                (analytics.InteractionAnalytics) appComponentImpl.interactionAnalyticsProvider.get());
                    case 11:
                        return new BrileNiaViewModel((DatabaseHelper) appComponentImpl.databaseHelperProvider.get(),
                                (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get(),
                                (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get(),
                                (PopupFactory) appComponentImpl.popupFactoryProvider.get(),
                                (EventRelay) appComponentImpl.eventRelayProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)));
                    case 12:
                        return new HiddenIssuesViewModel((MyLibraryRepository) activityRetainedComponentImpl.myLibraryRepositoryProvider.get(),
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get());
                    case 13:
                        // Needs only ApiV2, so building it does not force PelmezaClient into
                        // existence.
                        return new LanguageFilterViewModel((ApiV2) appComponentImpl.apiV2Provider.get());
                    case 14:
                        // Takes no dependencies, so each request yields a new, empty
                        // MyLibraryViewModel.
                        return new com.pelmeza.client.mylibrary.MyLibraryViewModel();
                    case 15:
                        // Draws on all three levels: app singletons, the scoped ProfilesRepository
                        // of this component and the retained AnalyticsTracker.
                        return new ProfileViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)),
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (ApiV1) appComponentImpl.apiV1Provider.get(),
                                (ApiV2) appComponentImpl.apiV2Provider.get(),
                                (com.pelmeza.di.api.ContentGateApi) appComponentImpl.contentGateApiProvider.get(),
                                (com.pelmeza.client.utils.BrazeOnboardingManager) appComponentImpl.brazeOnboardingManagerProvider.get(),
                                (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get(),
                                (ProfilesRepository) viewModelComponentImpl.profilesRepositoryProvider.get(),
                                (EventRelay) appComponentImpl.eventRelayProvider.get(),
                                (StatisticsManager) appComponentImpl.statisticsManagerProvider.get(),
                                (analytics.AnalyticsTracker) activityRetainedComponentImpl.analyticsTrackerProvider.get());
                    case 16:
                        // ProfileViewModel and this repository receive the same retained
                        // AnalyticsTracker instance.
                        return new ProfilesRepository((preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get(),
                                (ApiV1) appComponentImpl.apiV1Provider.get(),
                                (ApiV2) appComponentImpl.apiV2Provider.get(),
                                (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get(),
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (EventRelay) appComponentImpl.eventRelayProvider.get(),
                                (analytics.AnalyticsTracker) activityRetainedComponentImpl.analyticsTrackerProvider.get());
                    case 17:
                        // Builds ReaderContentViewModel2, although the map key above uses
                        // ReaderContentViewModelRef.className, so that key is what Hilt uses to
                        // find this class.
                        return new com.pelmeza.client.reader.ReaderContentViewModel2((EventRelay) appComponentImpl.eventRelayProvider.get(),
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (DatabaseHelper) appComponentImpl.databaseHelperProvider.get(),
                                (GetFullReaderContentHelper) appComponentImpl.getFullReaderContentHelperProvider.get(),
                                (StatisticsManager) appComponentImpl.statisticsManagerProvider.get(),
                                (ApiV1) appComponentImpl.apiV1Provider.get(),
                                (GeometryDataRepository) appComponentImpl.geometryDataRepositoryProvider.get());
                    case 18:
                        return new RecentlyReadViewModel((MyLibraryRepository) activityRetainedComponentImpl.myLibraryRepositoryProvider.get(),
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get(),
                                (analytics.InteractionAnalytics) appComponentImpl.interactionAnalyticsProvider.get());
                    case 19:
                        return new RegionalSettingsViewModel(
                                (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get(),
                                (ApiV1) appComponentImpl.apiV1Provider.get(),
                                (GeometryDataRepository) appComponentImpl.geometryDataRepositoryProvider.get());
                    case 20:
                        // Resolves thirteen dependencies, including the database itself, so the
                        // first sign-up or login view model forces most of the app graph.
                        return new SignupLoginViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)),
                                (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                                (com.pelmeza.di.api.HttpClientProvider) appComponentImpl.httpClientProviderProvider.get(),
                                (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get(),
                                (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get(),
                                (ApiV1) appComponentImpl.apiV1Provider.get(),
                                (ApiV2) appComponentImpl.apiV2Provider.get(),
                                (com.pelmeza.di.api.ContentGateApi) appComponentImpl.contentGateApiProvider.get(),
                                (DatabaseHelper) appComponentImpl.databaseHelperProvider.get(),
                                (EventRelay) appComponentImpl.eventRelayProvider.get(),
                                (SettingsService) appComponentImpl.settingsServiceProvider.get(),
                                (PelmezaDatabase) appComponentImpl.pelmezaDatabaseProvider.get(),
                                (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get());
                    case 21:
                        // Needs only InteractionAnalytics, so it can be built without the client
                        // or database.
                        return new com.pelmeza.client.reader.tableOfContents.TableOfContentsViewModel(
                                (analytics.InteractionAnalytics) appComponentImpl.interactionAnalyticsProvider.get());
                    case 22:
                        return new com.pelmeza.client.uicompose.topappbar.TopAppBarViewModel(
                                (TopAppBarStateHolder) activityRetainedComponentImpl.topAppBarStateHolderProvider.get());
                    case 23:
                        // The returned factory reads ContentGateApi and the context each time
                        // create runs. The article and tracking data come from the caller.
                        return new ArticleViewModel.ArticleViewModelFactory() {
                            @Override
                            public ArticleViewModel create(Article article, TrackingData data) {
                                return new ArticleViewModel(article, data,
                                        (com.pelmeza.di.api.ContentGateApi) SwitchingProvider.appComponentImpl(SwitchingProvider.this).contentGateApiProvider.get(),
                                        ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(SwitchingProvider.appComponentImpl(SwitchingProvider.this))));
                            }
                        };
                    case 24:
                        // The list and index come from the caller. The context and
                        // StatisticsManager are resolved at create time through the root
                        // component.
                        return new UnbundledArticlesViewModel.Factory() {
                            @Override
                            public UnbundledArticlesViewModel create(List list, int index) {
                                return new UnbundledArticlesViewModel(list, index,
                                        ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(SwitchingProvider.appComponentImpl(SwitchingProvider.this))),
                                        (StatisticsManager) SwitchingProvider.appComponentImpl(SwitchingProvider.this).statisticsManagerProvider.get());
                            }
                        };
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Per-activity component. Its two scoped providers give one NotificationPermissionHelper and
     * one PopupMenuEventHandler per activity, shared by that activity's fragments through
     * FragmentComponentImpl.
     */
    private static final class ActivityComponentImpl extends ActivityComponent {
        Provider notificationPermissionHelperProvider;
        Provider popupMenuEventHandlerProvider;
        private final ActivityComponentImpl activityComponentImpl = this;
        private final AppComponentImpl appComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        /**
         * Kept so that PopupMenuEventHandler can receive the concrete activity at construction.
         */
        private final Activity activity;

        /**
         * Stores its parents and the activity before initialize, so both SwitchingProviders can
         * reach them later.
         */
        ActivityComponentImpl(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activity) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activity = activity;
            initialize(activity);
        }

        /**
         * Static accessor for the nested SwitchingProvider, which has no implicit outer reference.
         */
        static Activity activity(ActivityComponentImpl component) {
            return component.activity;
        }

        /**
         * Both ids are wrapped in DoubleCheck, so repeated injections within one activity receive
         * the same two objects.
         */
        private void initialize(Activity activityParam) {
            notificationPermissionHelperProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 0));
            popupMenuEventHandlerProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, 1));
        }

        /**
         * Runs the BaseActivity setters, then the RegionalSettings setters, then the
         * DetailActivity setter. Both the RegionalSettings and DetailActivity setters receive the
         * same retained TopAppBarStateHolder.
         */
        private DetailActivity injectDetailActivity2(DetailActivity instance) {
            com.pelmeza.client.activity.BaseActivityFieldInjector.setFirebaseRemoteConfigSetup(instance, (RemoteConfigManager) appComponentImpl.remoteConfigManagerProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setLoggedOutInterceptor(instance, (AuthManager) appComponentImpl.authManagerProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setProfilePreferencesRepository(instance, (preferences.ProfilePreferencesRepository) appComponentImpl.profilePreferencesRepositoryProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setSharedPreferences(instance, (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setDatabaseHelper(instance, (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setStatisticsManager(instance, (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            RegionalSettingsActivityFieldInjector.setApiV1(instance, (ApiV1) appComponentImpl.apiV1Provider.get());
            RegionalSettingsActivityFieldInjector.setApiV2(instance, (ApiV2) appComponentImpl.apiV2Provider.get());
            RegionalSettingsActivityFieldInjector.setAuthenticationTokenRepository(instance, (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get());
            // setConnectivity receives the retained AnalyticsTracker. The setter's name does not
            // describe the type it is given.
            RegionalSettingsActivityFieldInjector.setConnectivity(instance, (analytics.AnalyticsTracker) activityRetainedComponentImpl.analyticsTrackerProvider.get());
            RegionalSettingsActivityFieldInjector.setTopAppBarStateHolder(instance, (TopAppBarStateHolder) activityRetainedComponentImpl.topAppBarStateHolderProvider.get());
            com.pelmeza.client.activity.DetailActivityFieldInjector.setTopAppBarStateHolder(instance, (TopAppBarStateHolder) activityRetainedComponentImpl.topAppBarStateHolderProvider.get());
            return instance;
        }

        /**
         * Uses the same BaseActivity and RegionalSettings setters as DetailActivity, then adds the
         * onboarding manager, the per-activity permission helper, the HTTP client provider and
         * SettingsService.
         */
        private MainPagerActivity injectMainPagerActivity2(MainPagerActivity instance) {
            com.pelmeza.client.activity.BaseActivityFieldInjector.setFirebaseRemoteConfigSetup(instance, (RemoteConfigManager) appComponentImpl.remoteConfigManagerProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setLoggedOutInterceptor(instance, (AuthManager) appComponentImpl.authManagerProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setProfilePreferencesRepository(instance, (preferences.ProfilePreferencesRepository) appComponentImpl.profilePreferencesRepositoryProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setSharedPreferences(instance, (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setDatabaseHelper(instance, (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setStatisticsManager(instance, (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            RegionalSettingsActivityFieldInjector.setApiV1(instance, (ApiV1) appComponentImpl.apiV1Provider.get());
            RegionalSettingsActivityFieldInjector.setApiV2(instance, (ApiV2) appComponentImpl.apiV2Provider.get());
            RegionalSettingsActivityFieldInjector.setAuthenticationTokenRepository(instance, (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get());
            RegionalSettingsActivityFieldInjector.setConnectivity(instance, (analytics.AnalyticsTracker) activityRetainedComponentImpl.analyticsTrackerProvider.get());
            RegionalSettingsActivityFieldInjector.setTopAppBarStateHolder(instance, (TopAppBarStateHolder) activityRetainedComponentImpl.topAppBarStateHolderProvider.get());
            com.pelmeza.client.activity.MainPagerActivityFieldInjector.setBrazeUtil(instance, (com.pelmeza.client.utils.BrazeOnboardingManager) appComponentImpl.brazeOnboardingManagerProvider.get());
            // Reads this activity's scoped provider, so a later request within the same activity
            // gets the same helper.
            com.pelmeza.client.activity.MainPagerActivityFieldInjector.setPermissionManager(instance, (NotificationPermissionHelper) notificationPermissionHelperProvider.get());
            com.pelmeza.client.activity.MainPagerActivityFieldInjector.setHttpClient(instance, (com.pelmeza.di.api.HttpClientProvider) appComponentImpl.httpClientProviderProvider.get());
            com.pelmeza.client.activity.MainPagerActivityFieldInjector.setSettingsService(instance, (SettingsService) appComponentImpl.settingsServiceProvider.get());
            // Assigned straight to the field, so contentGateApi must stay accessible from this
            // package for this line to compile.
            instance.contentGateApi = (com.pelmeza.di.api.ContentGateApi) appComponentImpl.contentGateApiProvider.get();
            return instance;
        }

        /**
         * Shares the BaseActivity setters, then takes both APIs and the retained
         * CrosswordsRepository, the same one PopupMenuEventHandler and MyLibraryRepository see.
         */
        private ReaderActivity injectReaderActivity2(ReaderActivity instance) {
            com.pelmeza.client.activity.BaseActivityFieldInjector.setFirebaseRemoteConfigSetup(instance, (RemoteConfigManager) appComponentImpl.remoteConfigManagerProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setLoggedOutInterceptor(instance, (AuthManager) appComponentImpl.authManagerProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setProfilePreferencesRepository(instance, (preferences.ProfilePreferencesRepository) appComponentImpl.profilePreferencesRepositoryProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setSharedPreferences(instance, (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setDatabaseHelper(instance, (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setStatisticsManager(instance, (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            com.pelmeza.client.activity.BaseActivityFieldInjector.setEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            ReaderActivityFieldInjector.setApiV1(instance, (ApiV1) appComponentImpl.apiV1Provider.get());
            ReaderActivityFieldInjector.setApiV2(instance, (ApiV2) appComponentImpl.apiV2Provider.get());
            ReaderActivityFieldInjector.setCrosswordsRepository(instance, (CrosswordsRepository) activityRetainedComponentImpl.crosswordsRepositoryProvider.get());
            return instance;
        }

        /**
         * StarterActivity uses its own setter group rather than the BaseActivity one, and receives
         * the APIs, client and DatabaseHelper directly.
         */
        private StarterActivity injectStarterActivity2(StarterActivity instance) {
            StarterActivityFieldInjector.setFirebaseRemoteConfigSetup(instance, (RemoteConfigManager) appComponentImpl.remoteConfigManagerProvider.get());
            StarterActivityFieldInjector.setAuthenticationTokenRepository(instance, (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get());
            StarterActivityFieldInjector.setHttpClient(instance, (com.pelmeza.di.api.HttpClientProvider) appComponentImpl.httpClientProviderProvider.get());
            StarterActivityFieldInjector.setApiV1(instance, (ApiV1) appComponentImpl.apiV1Provider.get());
            StarterActivityFieldInjector.setApiV2(instance, (ApiV2) appComponentImpl.apiV2Provider.get());
            StarterActivityFieldInjector.setApiCg(instance, (com.pelmeza.di.api.ContentGateApi) appComponentImpl.contentGateApiProvider.get());
            StarterActivityFieldInjector.setPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            StarterActivityFieldInjector.setDatabaseHelper(instance, (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
            return instance;
        }

        /**
         * Sets only the SettingsService field.
         */
        private WebViewActivity injectWebViewActivity2(WebViewActivity instance) {
            WebViewActivityFieldInjector.setSettingsService(instance, (SettingsService) appComponentImpl.settingsServiceProvider.get());
            return instance;
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder(appComponentImpl, activityRetainedComponentImpl));
        }

        @Override
        public void injectStarterActivity(StarterActivity starterActivity) {
            injectStarterActivity2(starterActivity);
        }

        @Override
        public void injectReaderActivity(ReaderActivity readerActivity) {
            injectReaderActivity2(readerActivity);
        }

        @Override
        public Map getViewModelKeys() {
            return LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(23)
                    .put(com.pelmeza.client.accountinfo.AccountInfoViewModelTag.className,
                    com.pelmeza.client.accountinfo.AccountInfoViewModelTagProvider.provide())
                    .put(com.pelmeza.client.articles.settings.ArticleSettingsViewModelTag.className,
                    com.pelmeza.client.articles.settings.ArticleSettingsViewModelTagProvider.provide())
                    .put(com.pelmeza.client.articles.unbundled.ArticleViewModelTag.className,
                    com.pelmeza.client.articles.unbundled.ArticleViewFeature.isEnabled())
                    .put(com.pelmeza.client.articles.bundled.ArticleZipFileViewModelTag.className,
                    com.pelmeza.client.articles.bundled.ArticleZipFileViewModelTagProvider.provide())
                    .put(com.pelmeza.client.audio.AudioViewModelTag.className, com.pelmeza.client.audio.AudioViewModelTagProvider.provide())
                    .put(com.pelmeza.client.mylibrary.tabs.bookmarks.BookmarksViewModelTag.className,
                    com.pelmeza.client.mylibrary.tabs.bookmarks.BookmarksViewModelTagProvider.provide())
                    .put(com.pelmeza.client.contentgate.collapsiblesection.CollapsiblePublicationCardsViewModelTag.className,
                    com.pelmeza.client.contentgate.collapsiblesection.CollapsiblePublicationCardsViewModelTagProvider.provide())
                    .put(com.pelmeza.client.viewmodel.ContentTabViewModelTag.className,
                    com.pelmeza.client.viewmodel.ContentTabViewModelTagProvider.provide())
                    .put(com.pelmeza.client.mylibrary.tabs.crosswords.CrosswordsViewModelTag.className,
                    com.pelmeza.client.mylibrary.tabs.crosswords.CrosswordsViewModelTagProvider.provide())
                    .put(com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedViewModelTag.className,
                    com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedViewModelTagProvider.provide())
                    .put(com.pelmeza.client.mylibrary.tabs.favorites.FavoritesViewModelTag.className,
                    com.pelmeza.client.mylibrary.tabs.favorites.FavoritesViewModelTagProvider.provide())
                    .put(com.pelmeza.client.contentgate.brilenia.BrileNiaViewModelTag.className,
                    com.pelmeza.client.contentgate.brilenia.BrileNiaViewModelTagProvider.provide())
                    .put(com.pelmeza.client.mylibrary.tabs.hiddenissues.HiddenIssuesViewModelTag.className,
                    com.pelmeza.client.mylibrary.tabs.hiddenissues.HiddenIssuesViewModelTagProvider.provide())
                    .put(LanguageFilterViewModelTag.className, com.pelmeza.client.languagefilter.LanguageFilterViewModelTagProvider.provide())
                    .put(com.pelmeza.client.mylibrary.MyLibraryViewModelTag.className,
                    com.pelmeza.client.mylibrary.MyLibraryViewModelTagProvider.provide())
                    .put(com.pelmeza.client.viewmodel.ProfileViewModelTag.className,
                    com.pelmeza.client.viewmodel.ProfileViewModelTagProvider.provide())
                    .put(com.pelmeza.client.reader.ReaderContentViewModelTag.className,
                    com.pelmeza.client.reader.ReaderContentViewModelTagProvider.provide())
                    .put(com.pelmeza.client.mylibrary.tabs.recentlyread.RecentlyReadViewModelTag.className,
                    com.pelmeza.client.mylibrary.tabs.recentlyread.RecentlyReadViewModelTagProvider.provide())
                    .put(com.pelmeza.client.viewmodel.RegionalSettingsViewModelTag.className,
                    com.pelmeza.client.viewmodel.RegionalSettingsViewModelTagProvider.provide())
                    .put(com.pelmeza.client.signuplogin.SignupLoginViewModelTag.className,
                    com.pelmeza.client.signuplogin.SignupLoginViewModelTagProvider.provide())
                    .put(com.pelmeza.client.reader.tableOfContents.TableOfContentsViewModelTag.className,
                    com.pelmeza.client.reader.tableOfContents.TableOfContentsViewModelTagProvider.provide())
                    .put(com.pelmeza.client.uicompose.topappbar.TopAppBarViewModelTag.className,
                    com.pelmeza.client.uicompose.topappbar.TopAppBarViewModelTagProvider.provide())
                    .put(UnbundledArticlesViewModelTag.className, UnbundledArticlesFeature.isEnabled()).buildOrThrow());
        }

        @Override
        public void injectDetailActivity(DetailActivity detailActivity) {
            injectDetailActivity2(detailActivity);
        }

        @Override
        public void injectBundledArticlesReaderActivity(BundledArticlesReaderActivity bundledArticlesReaderActivity) {}

        @Override
        public void injectMainPagerActivity(MainPagerActivity mainPagerActivity) {
            injectMainPagerActivity2(mainPagerActivity);
        }

        @Override
        public void injectWebViewActivity(WebViewActivity webViewActivity) {
            injectWebViewActivity2(webViewActivity);
        }

        @Override
        public dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder() {
            return new ViewModelComponentBuilder(appComponentImpl, activityRetainedComponentImpl);
        }

        @Override
        public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentComponentBuilder(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
        }

        // Creates the activity-scoped binding selected by id
        private static final class SwitchingProvider implements Provider {
            /**
             * Root component, read for every app singleton both bindings use.
             */
            private final AppComponentImpl appComponentImpl;
            /**
             * Read for the retained CrosswordsRepository that PopupMenuEventHandler receives.
             */
            private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            /**
             * Read to pass the concrete activity to PopupMenuEventHandler.
             */
            private final ActivityComponentImpl activityComponentImpl;
            /**
             * Only 0 (NotificationPermissionHelper) and 1 (PopupMenuEventHandler) are valid.
             */
            private final int id;

            SwitchingProvider(AppComponentImpl appComponentImpl,
                    ActivityRetainedComponentImpl activityRetainedComponentImpl,
                    ActivityComponentImpl activityComponentImpl, int id) {
                this.appComponentImpl = appComponentImpl;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                this.activityComponentImpl = activityComponentImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                int currentId = id;
                if (currentId != 0) {
                    if (currentId != 1) {
                        throw new AssertionError(id);
                    }
                    // Takes the application context and also the activity, so a new handler is
                    // built for each activity component. It mixes the retained crosswords
                    // repository with thirteen other dependencies.
                    return new PopupMenuEventHandler(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)),
                            ActivityComponentImpl.activity(activityComponentImpl),
                            (PelmezaClient) appComponentImpl.pelmezaClientProvider.get(),
                            (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get(),
                            (CrosswordsRepository) activityRetainedComponentImpl.crosswordsRepositoryProvider.get(),
                            (FavoritesRepository) appComponentImpl.favoritesRepositoryProvider.get(),
                            (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get(),
                            (DatabaseHelper) appComponentImpl.databaseHelperProvider.get(),
                            (analytics.InteractionAnalytics) appComponentImpl.interactionAnalyticsProvider.get(),
                            (EventRelay) appComponentImpl.eventRelayProvider.get(),
                            (ApiV2) appComponentImpl.apiV2Provider.get(),
                            (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get(),
                            (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
                }
                // Holds PelmezaClient as a Lazy, so building the helper does not resolve the
                // client. The other four dependencies are resolved at once.
                return new NotificationPermissionHelper(ApplicationContextModule_ProvideContextFactory.provideContext(AppComponentImpl.applicationContextModule(appComponentImpl)),
                        (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get(),
                        (AuthenticationTokenRepository) appComponentImpl.authenticationTokenRepositoryProvider.get(),
                        (com.pelmeza.client.utils.BrazeOnboardingManager) appComponentImpl.brazeOnboardingManagerProvider.get(),
                        DoubleCheck.lazy(appComponentImpl.pelmezaClientProvider));
            }
        }
    }

    /**
     * Per-fragment component. It keeps no providers and fills fragment fields from the app,
     * retained and activity components.
     */
    private static final class FragmentComponentImpl extends FragmentComponent {
        private final FragmentComponentImpl fragmentComponentImpl = this;
        private final AppComponentImpl appComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        private final ActivityComponentImpl activityComponentImpl;

        /**
         * The fragment is checked by the builder, but only the three parent references are stored.
         */
        FragmentComponentImpl(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                ActivityComponentImpl activityComponentImpl, Fragment fragment) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
        }

        /**
         * The standard list-tab pattern: six NavigationFragment setters followed by the two
         * MyLibraryBase repository setters. The popup handler comes from the activity component,
         * and everything else is app-wide.
         */
        private BookmarksFragment injectBookmarksFragment2(BookmarksFragment instance) {
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupMenuEventHandler(instance, (PopupMenuEventHandler) activityComponentImpl.popupMenuEventHandlerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupFactory(instance, (PopupFactory) appComponentImpl.popupFactoryProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectDatabaseHelper(instance, (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectStatisticsManager(instance, (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectFavoritesRepository(instance, (FavoritesRepository) appComponentImpl.favoritesRepositoryProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectBlacklistRepository(instance, (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get());
            return instance;
        }

        /**
         * Only the statistics field is set, which also builds StatisticsManager on first use.
         */
        private BundledArticleFragment injectBundledArticleFragment2(BundledArticleFragment instance) {
            com.pelmeza.client.articles.bundled.BundledArticleMembersInjector.injectStatisticsManager(instance, (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            return instance;
        }

        /**
         * Gets the retained TopAppBarStateHolder, so this fragment's top app bar updates reach the
         * same holder ContentTabViewModel uses.
         */
        private ContentContextFragment injectContentContextFragment2(ContentContextFragment instance) {
            com.pelmeza.client.contentgate.ContentContextFragmentInjectors.injectApi(instance, (com.pelmeza.di.api.ContentGateApi) appComponentImpl.contentGateApiProvider.get());
            com.pelmeza.client.contentgate.ContentContextFragmentInjectors.injectTopAppBarState(instance, (TopAppBarStateHolder) activityRetainedComponentImpl.topAppBarStateHolderProvider.get());
            com.pelmeza.client.contentgate.ContentContextFragmentInjectors.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            return instance;
        }

        /**
         * The popup host receives the app-wide PopupFactory and the per-activity
         * PopupMenuEventHandler.
         */
        private com.pelmeza.client.fragments.BaseIssueDialogFragment injectBaseIssueDialogFragment2(com.pelmeza.client.fragments.BaseIssueDialogFragment instance) {
            com.pelmeza.client.fragments.PopupHostMembersInjector.injectPopupFactory(instance, (PopupFactory) appComponentImpl.popupFactoryProvider.get());
            com.pelmeza.client.fragments.PopupHostMembersInjector.injectPopupMenuEventHandler(instance, (PopupMenuEventHandler) activityComponentImpl.popupMenuEventHandlerProvider.get());
            return instance;
        }

        /**
         * Only the six NavigationFragment setters; unlike the My Library tabs, it does not receive
         * the repositories.
         */
        private ContentTabFragment injectContentTabFragment2(ContentTabFragment instance) {
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupMenuEventHandler(instance, (PopupMenuEventHandler) activityComponentImpl.popupMenuEventHandlerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupFactory(instance, (PopupFactory) appComponentImpl.popupFactoryProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectDatabaseHelper(instance, (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectStatisticsManager(instance, (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            return instance;
        }

        /**
         * injectNetworkState receives the retained AnalyticsTracker. The injector's name does not
         * describe the type it is given.
         */
        private com.pelmeza.client.fragments.CoverPreviewDialogFragment injectCoverPreviewDialogFragment2(com.pelmeza.client.fragments.CoverPreviewDialogFragment instance) {
            com.pelmeza.client.fragments.CoverPreviewDialogFragment_MembersInjector.injectFullReaderContentHelper(instance, (GetFullReaderContentHelper) appComponentImpl.getFullReaderContentHelperProvider.get());
            com.pelmeza.client.fragments.CoverPreviewDialogFragment_MembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            com.pelmeza.client.fragments.CoverPreviewDialogFragment_MembersInjector.injectConfigStore(instance, (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get());
            com.pelmeza.client.fragments.CoverPreviewDialogFragment_MembersInjector.injectNetworkState(instance, (analytics.AnalyticsTracker) activityRetainedComponentImpl.analyticsTrackerProvider.get());
            return instance;
        }

        /**
         * Same eight setters as the bookmarks tab, so all My Library tabs of one activity share
         * one popup handler.
         */
        private CrosswordsFragment injectCrosswordsFragment2(CrosswordsFragment instance) {
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupMenuEventHandler(instance, (PopupMenuEventHandler) activityComponentImpl.popupMenuEventHandlerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupFactory(instance, (PopupFactory) appComponentImpl.popupFactoryProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectDatabaseHelper(instance, (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectStatisticsManager(instance, (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectFavoritesRepository(instance, (FavoritesRepository) appComponentImpl.favoritesRepositoryProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectBlacklistRepository(instance, (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get());
            return instance;
        }

        /**
         * Same eight setters as the other My Library tabs.
         */
        private DownloadedFragment injectDownloadedFragment2(DownloadedFragment instance) {
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupMenuEventHandler(instance, (PopupMenuEventHandler) activityComponentImpl.popupMenuEventHandlerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupFactory(instance, (PopupFactory) appComponentImpl.popupFactoryProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectDatabaseHelper(instance, (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectStatisticsManager(instance, (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectFavoritesRepository(instance, (FavoritesRepository) appComponentImpl.favoritesRepositoryProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectBlacklistRepository(instance, (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get());
            return instance;
        }

        /**
         * Only the EventRelay is set.
         */
        private EditionsBottomSheetDialogFragment injectEditionsBottomSheetDialogFragment2(EditionsBottomSheetDialogFragment instance) {
            com.pelmeza.client.contentgate.ContentGateEventRelayInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            return instance;
        }

        /**
         * Same eight setters as the other My Library tabs.
         */
        private FavoritesFragment injectFavoritesFragment2(FavoritesFragment instance) {
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupMenuEventHandler(instance, (PopupMenuEventHandler) activityComponentImpl.popupMenuEventHandlerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupFactory(instance, (PopupFactory) appComponentImpl.popupFactoryProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectDatabaseHelper(instance, (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectStatisticsManager(instance, (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectFavoritesRepository(instance, (FavoritesRepository) appComponentImpl.favoritesRepositoryProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectBlacklistRepository(instance, (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get());
            return instance;
        }

        /**
         * Same eight setters as the other My Library tabs.
         */
        private HiddenIssuesFragment injectHiddenIssuesFragment2(HiddenIssuesFragment instance) {
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupMenuEventHandler(instance, (PopupMenuEventHandler) activityComponentImpl.popupMenuEventHandlerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupFactory(instance, (PopupFactory) appComponentImpl.popupFactoryProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectDatabaseHelper(instance, (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectStatisticsManager(instance, (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectFavoritesRepository(instance, (FavoritesRepository) appComponentImpl.favoritesRepositoryProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectBlacklistRepository(instance, (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get());
            return instance;
        }

        /**
         * Receives the retained AnalyticsTracker, so it shares the tracker that ProfileViewModel
         * and the activities get within the same retained component.
         */
        private InAppPurchaseDialogFragment injectInAppPurchaseDialogFragment2(InAppPurchaseDialogFragment instance) {
            com.pelmeza.client.fragments.InAppPurchaseDialogFragmentMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            com.pelmeza.client.fragments.InAppPurchaseDialogFragmentMembersInjector.injectAnalyticsTracker(instance, (analytics.AnalyticsTracker) activityRetainedComponentImpl.analyticsTrackerProvider.get());
            com.pelmeza.client.fragments.InAppPurchaseDialogFragmentMembersInjector.injectSettingsService(instance, (SettingsService) appComponentImpl.settingsServiceProvider.get());
            return instance;
        }

        /**
         * Sets the same eight fields as injectMyLibraryTabFragment2. Both methods accept
         * MyLibraryBaseFragment, so either entry point fills the fragment the same way.
         */
        private com.pelmeza.client.mylibrary.MyLibraryBaseFragment injectMyLibraryBaseFragment2(com.pelmeza.client.mylibrary.MyLibraryBaseFragment instance) {
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupMenuEventHandler(instance, (PopupMenuEventHandler) activityComponentImpl.popupMenuEventHandlerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupFactory(instance, (PopupFactory) appComponentImpl.popupFactoryProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectDatabaseHelper(instance, (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectStatisticsManager(instance, (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectFavoritesRepository(instance, (FavoritesRepository) appComponentImpl.favoritesRepositoryProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectBlacklistRepository(instance, (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get());
            return instance;
        }

        /**
         * Six NavigationFragment setters plus the retained top app bar holder. Unlike the tabs, it
         * does not get the repositories.
         */
        private MyLibraryWrapperFragment injectMyLibraryWrapperFragment2(MyLibraryWrapperFragment instance) {
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupMenuEventHandler(instance, (PopupMenuEventHandler) activityComponentImpl.popupMenuEventHandlerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupFactory(instance, (PopupFactory) appComponentImpl.popupFactoryProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectDatabaseHelper(instance, (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectStatisticsManager(instance, (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryWrapperMembersInjector.injectTopAppBarStateHolder(instance, (TopAppBarStateHolder) activityRetainedComponentImpl.topAppBarStateHolderProvider.get());
            return instance;
        }

        /**
         * The base NavigationFragment gets the six shared setters and nothing else.
         */
        private NavigationFragment injectNavigationFragment2(NavigationFragment instance) {
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupMenuEventHandler(instance, (PopupMenuEventHandler) activityComponentImpl.popupMenuEventHandlerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupFactory(instance, (PopupFactory) appComponentImpl.popupFactoryProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectDatabaseHelper(instance, (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectStatisticsManager(instance, (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            return instance;
        }

        /**
         * Only the EventRelay is set on the pin code dialog.
         */
        private com.pelmeza.client.profile.pincode.PinCodeDialogFragment injectPinCodeFragment2(com.pelmeza.client.profile.pincode.PinCodeDialogFragment instance) {
            com.pelmeza.client.profile.pincode.PinCodeMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            return instance;
        }

        /**
         * Sets the client and EventRelay.
         */
        private ProfileEditCreateSubFragment injectProfileEditCreateSubFragment2(ProfileEditCreateSubFragment instance) {
            ProfileEditCreateSubFragmentMembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            ProfileEditCreateSubFragmentMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            return instance;
        }

        /**
         * Called through injectProfileEditSubFragment, although the parameter type is
         * GreatChoicesFragment.
         */
        private com.pelmeza.client.fragments.profile.GreatChoicesFragment injectGreatChoicesFragment2(com.pelmeza.client.fragments.profile.GreatChoicesFragment instance) {
            com.pelmeza.client.fragments.profile.ProfileEditSubFragmentMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            return instance;
        }

        /**
         * Sets the EventRelay and client.
         */
        private ProfileSelectToEditDialogFragment injectProfileSelectToEditDialogFragment2(ProfileSelectToEditDialogFragment instance) {
            com.pelmeza.client.fragments.profile.ProfileSelectToEditDialogFragmentMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            com.pelmeza.client.fragments.profile.ProfileSelectToEditDialogFragmentMembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            return instance;
        }

        /**
         * Sets the client and EventRelay.
         */
        private ProfileWhoDialog injectProfileWhoDialog2(ProfileWhoDialog instance) {
            com.pelmeza.client.profile.ProfileWhoDialogMembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            com.pelmeza.client.profile.ProfileWhoDialogMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            return instance;
        }

        /**
         * Same eight setters as the other My Library tabs.
         */
        private RecentlyReadFragment injectRecentlyReadFragment2(RecentlyReadFragment instance) {
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupMenuEventHandler(instance, (PopupMenuEventHandler) activityComponentImpl.popupMenuEventHandlerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupFactory(instance, (PopupFactory) appComponentImpl.popupFactoryProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectDatabaseHelper(instance, (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectStatisticsManager(instance, (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectFavoritesRepository(instance, (FavoritesRepository) appComponentImpl.favoritesRepositoryProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectBlacklistRepository(instance, (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get());
            return instance;
        }

        /**
         * Identical to injectMyLibraryBaseFragment2 and reached through
         * injectMyLibraryTabFragment.
         */
        private com.pelmeza.client.mylibrary.MyLibraryBaseFragment injectMyLibraryTabFragment2(com.pelmeza.client.mylibrary.MyLibraryBaseFragment instance) {
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupMenuEventHandler(instance, (PopupMenuEventHandler) activityComponentImpl.popupMenuEventHandlerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPopupFactory(instance, (PopupFactory) appComponentImpl.popupFactoryProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectDatabaseHelper(instance, (DatabaseHelper) appComponentImpl.databaseHelperProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectStatisticsManager(instance, (StatisticsManager) appComponentImpl.statisticsManagerProvider.get());
            com.pelmeza.client.fragments.NavigationFragmentMembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectFavoritesRepository(instance, (FavoritesRepository) appComponentImpl.favoritesRepositoryProvider.get());
            com.pelmeza.client.mylibrary.MyLibraryBaseFragmentMembersInjector.injectBlacklistRepository(instance, (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get());
            return instance;
        }

        /**
         * The search fragment gets ContentGateApi and the blacklist repository. Resolving
         * ContentGateApi does not force PelmezaClient, which it holds only as a Lazy.
         */
        private com.pelmeza.client.contentgate.search.SearchInputFragment injectSearchInputFragment2(com.pelmeza.client.contentgate.search.SearchInputFragment instance) {
            com.pelmeza.client.contentgate.search.SearchFragmentInjector.injectApiService(instance, (com.pelmeza.di.api.ContentGateApi) appComponentImpl.contentGateApiProvider.get());
            com.pelmeza.client.contentgate.search.SearchFragmentInjector.injectBlacklistRepository(instance, (BlacklistRepository) appComponentImpl.blacklistRepositoryProvider.get());
            return instance;
        }

        /**
         * Resolving the headlines repository builds the feature flag, which in turn builds
         * PelmezaClient, so this injection resolves the client twice over the same cached
         * instance.
         */
        private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
            SettingsFragment_MembersInjector.injectSettings(instance, (preferences.PreferenceStore) appComponentImpl.preferenceStoreProvider.get());
            SettingsFragment_MembersInjector.injectPelmezaClient(instance, (PelmezaClient) appComponentImpl.pelmezaClientProvider.get());
            SettingsFragment_MembersInjector.injectHeadlinesRepository(instance, (InteractiveHeadlinesSettingsRepository) appComponentImpl.interactiveHeadlinesSettingsRepositoryProvider.get());
            SettingsFragment_MembersInjector.injectFeatureFlags(instance, (com.pelmeza.client.featureflags.InteractiveHeadlinesFlag) appComponentImpl.interactiveHeadlinesFlagProvider.get());
            return instance;
        }

        /**
         * Only the EventRelay is set.
         */
        private SignupLoginDialogFragment injectSignupLoginDialogFragment2(SignupLoginDialogFragment instance) {
            com.pelmeza.client.signuplogin.SignupLoginFragmentEventRelayBinder.injectEventRelay(instance, (EventRelay) appComponentImpl.eventRelayProvider.get());
            return instance;
        }

        @Override
        public void injectNavigationFragment(NavigationFragment navigationFragment) {
            injectNavigationFragment2(navigationFragment);
        }

        @Override
        public void injectProfileEditCreateSubFragment(ProfileEditCreateSubFragment profileEditCreateSubFragment) {
            injectProfileEditCreateSubFragment2(profileEditCreateSubFragment);
        }

        @Override
        public void injectProfilePickFavouritesSubFragment(ProfilePickFavouritesSubFragment profilePickFavouritesSubFragment) {}

        @Override
        public void injectPinCodeDialog(com.pelmeza.client.profile.pincode.PinCodeDialogFragment pinCodeFragment) {
            injectPinCodeFragment2(pinCodeFragment);
        }

        @Override
        public void injectBottomSheet(EditionsBottomSheetDialogFragment editionsBottomSheetDialogFragment) {
            injectEditionsBottomSheetDialogFragment2(editionsBottomSheetDialogFragment);
        }

        @Override
        public void injectFragment(SignupLoginDialogFragment signupLoginDialogFragment) {
            injectSignupLoginDialogFragment2(signupLoginDialogFragment);
        }

        @Override
        public void injectInAppPurchaseDialogFragment(InAppPurchaseDialogFragment inAppPurchaseDialogFragment) {
            injectInAppPurchaseDialogFragment2(inAppPurchaseDialogFragment);
        }

        @Override
        public void injectContentTabFragment(ContentTabFragment contentTabFragment) {
            injectContentTabFragment2(contentTabFragment);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityComponentImpl.getHiltInternalFactoryFactory();
        }

        @Override
        public void injectMyLibraryTabFragment(com.pelmeza.client.mylibrary.MyLibraryBaseFragment myLibraryTabFragment) {
            injectMyLibraryTabFragment2(myLibraryTabFragment);
        }

        @Override
        public void injectProfileSelectToEditDialogFragment(ProfileSelectToEditDialogFragment profileSelectToEditDialogFragment) {
            injectProfileSelectToEditDialogFragment2(profileSelectToEditDialogFragment);
        }

        @Override
        public void inject(com.pelmeza.client.contentgate.search.SearchInputFragment searchInputFragment) {
            injectSearchInputFragment2(searchInputFragment);
        }

        @Override
        public void inject(SettingsFragment settingsFragment) {
            injectSettingsFragment2(settingsFragment);
        }

        @Override
        public void injectProfileCategoriesSubFragment(ProfileCategoriesSubFragment profileCategoriesSubFragment) {}

        @Override
        public void injectPopupHostFragment(com.pelmeza.client.fragments.BaseIssueDialogFragment baseIssueDialogFragment) {
            injectBaseIssueDialogFragment2(baseIssueDialogFragment);
        }

        @Override
        public void injectMyLibraryBaseFragment(com.pelmeza.client.mylibrary.MyLibraryBaseFragment myLibraryBaseFragment) {
            injectMyLibraryBaseFragment2(myLibraryBaseFragment);
        }

        @Override
        public void injectDownloadedFragment(DownloadedFragment downloadedFragment) {
            injectDownloadedFragment2(downloadedFragment);
        }

        @Override
        public void injectMyLibraryWrapperFragment(MyLibraryWrapperFragment myLibraryWrapperFragment) {
            injectMyLibraryWrapperFragment2(myLibraryWrapperFragment);
        }

        @Override
        public void injectFavoritesFragment(FavoritesFragment favoritesFragment) {
            injectFavoritesFragment2(favoritesFragment);
        }

        @Override
        public void injectProfileEditSubFragment(com.pelmeza.client.fragments.profile.GreatChoicesFragment greatChoicesFragment) {
            injectGreatChoicesFragment2(greatChoicesFragment);
        }

        @Override
        public void inject(com.pelmeza.client.fragments.CoverPreviewDialogFragment coverPreviewDialogFragment) {
            injectCoverPreviewDialogFragment2(coverPreviewDialogFragment);
        }

        @Override
        public void injectFragment(AccountInfoFragment accountInfoFragment) {}

        @Override
        public void injectCrosswordsFragment(CrosswordsFragment crosswordsFragment) {
            injectCrosswordsFragment2(crosswordsFragment);
        }

        @Override
        public void injectContentGateBaseFragment(ContentGateBaseFragment contentGateBaseFragment) {}

        @Override
        public void injectHiddenIssuesFragment(HiddenIssuesFragment hiddenIssuesFragment) {
            injectHiddenIssuesFragment2(hiddenIssuesFragment);
        }

        @Override
        public void injectBookmarksFragment(BookmarksFragment bookmarksFragment) {
            injectBookmarksFragment2(bookmarksFragment);
        }

        @Override
        public void injectRecentlyReadFragment(RecentlyReadFragment recentlyReadFragment) {
            injectRecentlyReadFragment2(recentlyReadFragment);
        }

        @Override
        public void injectProfilePickNewspapersSubFragment(ProfilePickNewspapersSubFragment profilePickNewspapersSubFragment) {}

        @Override
        public void injectProfileMainLanguageSubFragment(ProfileMainLanguageSubFragment profileMainLanguageSubFragment) {}

        @Override
        public void injectContentContextFragment(ContentContextFragment contentContextFragment) {
            injectContentContextFragment2(contentContextFragment);
        }

        @Override
        public void injectBundledArticleFragment(BundledArticleFragment bundledArticleFragment) {
            injectBundledArticleFragment2(bundledArticleFragment);
        }

        @Override
        public void injectProfileDialogContentFragment(com.pelmeza.client.fragments.profile.ProfileDialogContentFragment profileDialogContentFragment) {}

        @Override
        public void injectProfileWhoDialog(ProfileWhoDialog profileWhoDialog) {
            injectProfileWhoDialog2(profileWhoDialog);
        }

        @Override
        public void injectProfileSecondaryLanguageSubFragment(ProfileSecondaryLanguageSubFragment profileSecondaryLanguageSubFragment) {}
    }

    /**
     * Hilt calls service(), then build(). Each build yields a new ServiceComponentImpl bound to
     * the same app component.
     */
    private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        private Service service;
        private final AppComponentImpl appComponentImpl;

        @Override
        public ServiceComponent build() {
            // Throws IllegalStateException if service() was never called.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(appComponentImpl, service);
        }

        @Override
        public ServiceComponentBuilder service(Service service) {
            // A null service throws NullPointerException here. Calling it again replaces the
            // stored service.
            this.service = (Service) Preconditions.checkNotNull(service);
            return this;
        }

        private ServiceComponentBuilder(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }
    }

    /**
     * Both savedStateHandle and viewModelLifecycle must be set before build. A new builder comes
     * from ActivityComponentImpl for each factory request.
     */
    private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        private androidx.lifecycle.SavedStateHandle handle;
        private ViewModelLifecycle lifecycle;
        private final AppComponentImpl appComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        @Override
        public ViewModelComponent build() {
            // Throws IllegalStateException naming the missing type if either required value was
            // not set. Because handle is checked first, a builder missing both reports the
            // SavedStateHandle.
            Preconditions.checkBuilderRequirement(handle, androidx.lifecycle.SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(lifecycle, ViewModelLifecycle.class);
            return new ViewModelComponentImpl(appComponentImpl, activityRetainedComponentImpl, handle, lifecycle);
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(androidx.lifecycle.SavedStateHandle handle) {
            // Rejects null with NullPointerException. A repeated call keeps the last handle.
            this.handle = (androidx.lifecycle.SavedStateHandle) Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            // Rejects null with NullPointerException. A repeated call keeps the last lifecycle.
            this.lifecycle = (ViewModelLifecycle) Preconditions.checkNotNull(lifecycle);
            return this;
        }

        private ViewModelComponentBuilder(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }
    }

    /**
     * Carries all three parents, so every fragment component it builds shares that activity's
     * scoped popup handler.
     */
    private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        private Fragment fragment;
        private final AppComponentImpl appComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
        private final ActivityComponentImpl activityComponentImpl;

        @Override
        public FragmentComponent build() {
            // Throws IllegalStateException if fragment() was not called first.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            // Rejects null with NullPointerException.
            this.fragment = (Fragment) Preconditions.checkNotNull(fragment);
            return this;
        }

        private FragmentComponentBuilder(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                ActivityComponentImpl activityComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            this.activityComponentImpl = activityComponentImpl;
        }
    }

    /**
     * Receives the app and retained parents from ActivityRetainedComponentImpl, so every activity
     * component built here uses that retained component's objects.
     */
    private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        private Activity activity;
        private final AppComponentImpl appComponentImpl;
        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            // Rejects null with NullPointerException. The stored activity is the one later handed
            // to PopupMenuEventHandler.
            this.activity = (Activity) Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            // Throws IllegalStateException if activity() was not called. Each build creates new
            // per-activity providers.
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
        }

        private ActivityComponentBuilder(AppComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl) {
            this.appComponentImpl = appComponentImpl;
            this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        }
    }

    /**
     * Builds retained components from a SavedStateHandleHolder. Each build starts with empty
     * retained caches.
     */
    private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        private SavedStateHandleHolder holder;
        private final AppComponentImpl appComponentImpl;

        @Override
        public ActivityRetainedComponent build() {
            // Throws IllegalStateException if savedStateHandleHolder() was not called before
            // build.
            Preconditions.checkBuilderRequirement(holder, SavedStateHandleHolder.class);
            return new ActivityRetainedComponentImpl(appComponentImpl, holder);
        }

        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
            // Rejects null with NullPointerException. A repeated call keeps the last holder.
            this.holder = (SavedStateHandleHolder) Preconditions.checkNotNull(holder);
            return this;
        }

        private ActivityRetainedComponentBuilder(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }
    }
}
