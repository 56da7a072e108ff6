/*
 * Deletes the favourites and hidden tables and their per-profile variants within one transaction.
 */
package com.pelmeza.client.data.migrations

import android.database.sqlite.SQLiteDatabase

internal fun migrate39To40(db: SQLiteDatabase) {
    db.beginTransaction()

    try {
        db.execSQL("DROP TABLE IF EXISTS favourites")
        db.execSQL("DROP TABLE IF EXISTS profile_favourites")
        db.execSQL("DROP TABLE IF EXISTS hidden")
        db.execSQL("DROP TABLE IF EXISTS profile_hidden")

        // Without this call, endTransaction rolls back every drop.
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
    }
}
