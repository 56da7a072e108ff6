package appmodule;

import android.app.Application;
import android.content.Context;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.di.api.ApiV1;
import com.pelmeza.di.api.HttpClientProvider;
import com.pelmeza.di.eventflow.EventRelay;
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository;

import dagger.Lazy;

/**
 * Provides the app's single {@link PelmezaClient}. The lazies are, in order: DatabaseHelper, PreferenceStore, ApiV2,
 * BrazeOnboardingManager, DownloadManager, StatisticsManager, FavoritesRepository, BlacklistRepository,
 * GeometryDataRepository.
 */
public final class PelmezaClientFactory {
    private PelmezaClientFactory() {
    }

    public static PelmezaClient provide(Context context,
                                        AuthenticationTokenRepository authenticationTokenRepository,
                                        HttpClientProvider httpClientProvider,
                                        ApiV1 apiV1,
                                        EventRelay eventRelay,
                                        Lazy databaseHelper,
                                        Lazy preferences,
                                        Lazy apiV2,
                                        Lazy brazeOnboardingManager,
                                        Lazy downloadManager,
                                        Lazy statisticsManager,
                                        Lazy favoritesRepository,
                                        Lazy blacklistRepository,
                                        Lazy geometryDataRepository) {
        return PelmezaClient.create((Application) context.getApplicationContext(),
                authenticationTokenRepository,
                httpClientProvider,
                apiV1,
                eventRelay,
                databaseHelper,
                preferences,
                apiV2,
                brazeOnboardingManager,
                downloadManager,
                statisticsManager,
                favoritesRepository,
                blacklistRepository,
                geometryDataRepository);
    }
}
