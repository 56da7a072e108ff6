package com.pelmeza.client.audio.mediadatabaserepository

/** The listening progress and speed store as the app's component binds it (see [MediaDatabaseRepositoryFactory]). */
interface MediaDatabaseRepository : AudioMediaDatabase
