/*
 * Dagger factory helper that builds the audio media database through
 * AudioDatabaseRepositoryFactory from the client and database helper.
 */
package com.pelmeza.client.audio.mediadatabaserepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.data.DatabaseHelper;

public abstract class AudioMediaDatabaseProvider implements Factory {

    public static AudioMediaDatabase create(PelmezaClient pelmezaClient, DatabaseHelper databaseHelper) {
        // checkNotNullFromProvides throws instead of letting a null database reach the dependency
        // graph.
        return (AudioMediaDatabase) Preconditions.checkNotNullFromProvides(AudioDatabaseRepositoryFactory.INSTANCE.create(pelmezaClient, databaseHelper));
    }
}
