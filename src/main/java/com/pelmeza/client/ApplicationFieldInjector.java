package com.pelmeza.client;

import androidx.hilt.work.HiltWorkerFactory;

import com.pelmeza.client.services.SettingsService;
import com.pelmeza.client.utils.RemoteConfigManager;
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository;

import preferences.PreferenceStore;

/** Sets the injected fields of {@link PelmezaApplication}. */
public abstract class ApplicationFieldInjector {
    public static void injectRemoteConfigManager(PelmezaApplication instance, RemoteConfigManager remoteConfigManager) {
        instance.remoteConfigManager = remoteConfigManager;
    }

    public static void injectPreferenceStore(PelmezaApplication instance, PreferenceStore preferenceStore) {
        instance.preferenceStore = preferenceStore;
    }

    public static void injectAuthenticationTokenRepository(PelmezaApplication instance,
            AuthenticationTokenRepository authenticationTokenRepository) {
        instance.authenticationTokenRepository = authenticationTokenRepository;
    }

    public static void injectPelmezaClient(PelmezaApplication instance, PelmezaClient pelmezaClient) {
        instance.pelmezaClient = pelmezaClient;
    }

    public static void injectSettingsService(PelmezaApplication instance, SettingsService settingsService) {
        instance.settingsService = settingsService;
    }

    public static void injectWorkerFactory(PelmezaApplication instance, HiltWorkerFactory workerFactory) {
        instance.workerFactory = workerFactory;
    }
}
