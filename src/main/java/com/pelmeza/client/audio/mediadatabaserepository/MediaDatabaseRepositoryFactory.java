package com.pelmeza.client.audio.mediadatabaserepository;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.data.DatabaseHelper;

/** Provides the app component's MediaDatabaseRepository: the database-backed AudioDatabaseRepository. */
public final class MediaDatabaseRepositoryFactory {

    private MediaDatabaseRepositoryFactory() {
    }

    public static MediaDatabaseRepository provide(PelmezaClient pelmezaClient, DatabaseHelper databaseHelper) {
        return (MediaDatabaseRepository) AudioMediaDatabaseProvider.create(pelmezaClient, databaseHelper);
    }
}
