/*
 * Upgrades version 2 to 3 by adding page_geometry, keyed by issueId and page, and
 * interactive_headlines_settings, keyed by profileId. The SQL matches createAllTables in
 * PelmezaDatabase_Impl.
 */
package com.pelmeza.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration2To3: androidx.room.migration.Migration(2, 3) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `page_geometry` (`page` INTEGER NOT NULL, `issueId` TEXT NOT NULL, `issueVersion` INTEGER NOT NULL, `geometryVersion` TEXT NOT NULL, `expiresAt` INTEGER NOT NULL, `articleGeometries` TEXT NOT NULL, `unmatchedGeometries` TEXT NOT NULL, PRIMARY KEY(`issueId`, `page`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `interactive_headlines_settings` (`profileId` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, PRIMARY KEY(`profileId`))")
    }
}
