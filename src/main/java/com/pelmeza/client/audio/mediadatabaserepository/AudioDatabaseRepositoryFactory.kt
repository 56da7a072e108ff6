/*
 * Builds the database-backed repository from a client and database helper, and hands it out as
 * AudioMediaDatabase.
 */
package com.pelmeza.client.audio.mediadatabaserepository

import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.DatabaseHelper

object AudioDatabaseRepositoryFactory {
    fun create(pelmezaClient: PelmezaClient, databaseHelper: DatabaseHelper): AudioMediaDatabase {
        return AudioDatabaseRepository(pelmezaClient, databaseHelper)
    }
}
