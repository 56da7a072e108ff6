/*
 * Upgrades the schema from version 1 to 2 by adding the crossword and crossword_rect tables, each
 * with a unique index. IF NOT EXISTS lets the step run on a file that already has them.
 */
package com.pelmeza.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

class Migration1To2: androidx.room.migration.Migration(1, 2) {
    override fun migrate(connection: SQLiteConnection) {
        // This SQL must stay identical to createAllTables and the checks in PelmezaDatabase_Impl,
        // or validation after migration fails.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `crossword` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profile_id` TEXT NOT NULL, `issue_id` TEXT NOT NULL, `page` INTEGER NOT NULL)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_crossword_issue_id_profile_id_page` ON `crossword` (`issue_id`, `profile_id`, `page`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `crossword_rect` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `character` INTEGER NOT NULL, `crossword_id` INTEGER NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_crossword_rect_crossword_id_x_y` ON `crossword_rect` (`crossword_id`, `x`, `y`)")
    }
}
