package com.pelmeza.db

import androidx.room.RoomDatabase
import com.pelmeza.db.daos.CrosswordDao
import app.blacklist.BlacklistDao
import app.blacklist.FavoriteDao
import app.blacklist.InteractiveHeadlinesDao
import app.blacklist.PageGeometryDao

abstract class PelmezaDatabase: RoomDatabase() {
    abstract fun getFavoriteDao(): BlacklistDao
    abstract fun getCrosswordDao(): CrosswordDao
    abstract fun getBlacklistDao(): FavoriteDao
    abstract fun getPageGeometryDao(): PageGeometryDao
    abstract fun getInteractiveHeadlinesDao(): InteractiveHeadlinesDao
}
