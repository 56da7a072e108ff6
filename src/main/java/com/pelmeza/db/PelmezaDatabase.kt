/*
 * Declares the Room database: its six entity tables, schema version 3, the list-to-JSON converters
 * that apply to all entities and DAOs, and one abstract getter per DAO, which PelmezaDatabase_Impl
 * fills in.
 */
package com.pelmeza.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.pelmeza.db.daos.CrosswordDao
import app.blacklist.BlacklistDao
import app.blacklist.FavoriteDao
import app.blacklist.InteractiveHeadlinesDao
import app.blacklist.PageGeometryDao
import app.blacklist.model.BlacklistItem
import entities.CrosswordCharacter
import entities.CrosswordIssue
import entities.InteractiveHeadlinesSettingsEntity
import entities.PageGeometryEntity
import model.FavoriteEntity

/**
 * Raising the version needs a matching Migration and the same number in the open delegate.
 * exportSchema false means no schema file is written.
 */
@Database(
    entities = [
        FavoriteEntity::class,
        BlacklistItem::class,
        CrosswordIssue::class,
        CrosswordCharacter::class,
        PageGeometryEntity::class,
        InteractiveHeadlinesSettingsEntity::class,
    ],
    version = 3,
    exportSchema = false,
)
@TypeConverters(ListJsonConverter::class)
abstract class PelmezaDatabase: RoomDatabase() {
    abstract fun getFavoriteDao(): FavoriteDao
    abstract fun getCrosswordDao(): CrosswordDao
    abstract fun getBlacklistDao(): BlacklistDao
    abstract fun getPageGeometryDao(): PageGeometryDao
    abstract fun getInteractiveHeadlinesDao(): InteractiveHeadlinesDao
}
