package com.pelmeza.db

import android.content.Context
import androidx.room.r_2

fun buildDatabase(debugBuild: Boolean, appContext: Context) =
    r_2.a(
        appContext,
        PelmezaDatabase::class.java,
        "pelmeza-db",
    ).also {
        if (debugBuild) it.f(true)
    }.d()
