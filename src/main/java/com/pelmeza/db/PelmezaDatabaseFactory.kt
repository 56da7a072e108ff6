/*
 * Opens the pelmeza-db file. In debug builds, a missing migration path drops and recreates the
 * tables instead of failing.
 */
package com.pelmeza.db

import android.content.Context
import androidx.room.Room

fun buildDatabase(debugBuild: Boolean, appContext: Context) =
    Room.databaseBuilder(
        appContext,
        PelmezaDatabase::class.java,
        "pelmeza-db",
    ).also {
        if (debugBuild) it.fallbackToDestructiveMigration(true)
    }.build()
