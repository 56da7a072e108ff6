/*
 * Backs PelmezaDatabase with the schema and DAO wiring Room uses at runtime. Room calls the open
 * delegate to build every table in a new file, to run onPreMigrate before the migrations listed in
 * createAutoMigrations, to check the live schema against onValidateSchema, and to start the
 * invalidation tracker in onOpen. Each DAO getter returns one lazily built implementation bound to
 * this database. The six table names are repeated in the tracker, createAllTables, dropAllTables,
 * the validation and clearAllTables, so adding or renaming a table means changing every one of
 * those lists.
 */
package com.pelmeza.db

import androidx.room.RoomOpenDelegate
import androidx.room.InvalidationTracker
import androidx.room.util.TableInfo
import com.pelmeza.db.daos.CrosswordDao
import app.blacklist.BlacklistDao
import app.blacklist.BlacklistDaoImpl
import app.blacklist.CrosswordDaoImpl
import app.blacklist.FavoriteDao
import app.blacklist.FavoriteDaoImpl
import app.blacklist.InteractiveHeadlinesDao
import app.blacklist.InteractiveHeadlinesDaoImpl
import app.blacklist.PageGeometryDao
import app.blacklist.PageGeometryDaoImpl
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

class PelmezaDatabase_Impl : PelmezaDatabase() {
    /**
     * Each DAO is built on the first call to its getter, and that same instance is returned
     * afterwards. Kotlin's default lazy is synchronized, so concurrent first calls still create
     * only one instance.
     */
    private val _favoriteDao: Lazy<FavoriteDao> = lazy {
        FavoriteDaoImpl(this)
    }
    private val _crosswordDao: Lazy<CrosswordDao> = lazy {
        CrosswordDaoImpl(this)
    }
    private val _blacklistDao: Lazy<BlacklistDao> = lazy {
        BlacklistDaoImpl(this)
    }
    private val _pageGeometryDao: Lazy<PageGeometryDao> = lazy {
        PageGeometryDaoImpl(this)
    }
    private val _interactiveHeadlinesDao: Lazy<InteractiveHeadlinesDao> = lazy {
        InteractiveHeadlinesDaoImpl(this)
    }

    /**
     * These are the six tables whose writes Room reports to observers. The two empty maps mean
     * there are no shadow tables and no views. A table left out of this list would not refresh
     * queries that read it.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, mutableMapOf(), mutableMapOf(),
        "favorite", "blacklist", "crossword", "crossword_rect", "page_geometry",
        "interactive_headlines_settings")

    /**
     * Both migrations are returned here, so Room can step a version 1 file through 2 to 3. The
     * specs map passed in is never read.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec>): List<androidx.room.migration.Migration> {
        val _migrations: MutableList<androidx.room.migration.Migration> = mutableListOf()
        // The order follows the version chain: 1 to 2 adds the crossword tables, and 2 to 3 adds
        // the page geometry and headline settings tables.
        _migrations.add(Migration1To2())
        _migrations.add(Migration2To3())
        return _migrations
    }

    /**
     * No migration needs a spec class, so the set is empty.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out androidx.room.migration.AutoMigrationSpec>> = mutableSetOf()

    /**
     * Maps each DAO interface to the converter classes its implementation requires, so Room can
     * check, when the database is built, that they were supplied.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _map: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _map.put(BlacklistDao::class, BlacklistDaoImpl.getRequiredConverters())
        _map.put(CrosswordDao::class, CrosswordDaoImpl.getRequiredConverters())
        _map.put(FavoriteDao::class, FavoriteDaoImpl.getRequiredConverters())
        _map.put(PageGeometryDao::class, PageGeometryDaoImpl.getRequiredConverters())
        _map.put(InteractiveHeadlinesDao::class, InteractiveHeadlinesDaoImpl.getRequiredConverters())
        return _map
    }

    /**
     * The version 3 here must equal the version declared on PelmezaDatabase. The first hash is the
     * same value written to room_master_table in createAllTables, and Room compares the stored
     * value with it when opening.
     */
    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(3, "d809c5d1627523ab21a789c191072402", "a7631544df424df14eb64b65e6b2fb23") {
        // Builds the whole version 3 schema at once for a new file, without running the
        // migrations. IF NOT EXISTS turns each statement into a no-op for a table or index already
        // present.
        override fun createAllTables(connection: SQLiteConnection) {
            // favorite and blacklist have identical columns, keyed by the text id. publishDate is
            // the only nullable column in them, which matches the false notNull flag in the
            // validation.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `publishDate` TEXT, `issueId` TEXT NOT NULL, PRIMARY KEY(`id`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `blacklist` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `publishDate` TEXT, `issueId` TEXT NOT NULL, PRIMARY KEY(`id`))")
            // These are the same statements as in Migration1To2. Any change must be made there,
            // here and in onValidateSchema, or an upgraded file and a new file would differ and
            // one of them would fail validation.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `crossword` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profile_id` TEXT NOT NULL, `issue_id` TEXT NOT NULL, `page` INTEGER NOT NULL)")
            // Because this index is unique, a second crossword row with the same issue_id,
            // profile_id and page violates the constraint.
            connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_crossword_issue_id_profile_id_page` ON `crossword` (`issue_id`, `profile_id`, `page`)")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `crossword_rect` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `character` INTEGER NOT NULL, `crossword_id` INTEGER NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL)")
            // This index allows only one rect per crossword at a given x and y. Because x and y
            // are REAL, two rects collide only when both values are exactly equal.
            connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_crossword_rect_crossword_id_x_y` ON `crossword_rect` (`crossword_id`, `x`, `y`)")
            // The composite primary key puts issueId first and then page, giving one geometry row
            // per page of an issue. For example, issueId A with page 3 and issueId A with page 4
            // can coexist, but a second row for A and 3 cannot.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `page_geometry` (`page` INTEGER NOT NULL, `issueId` TEXT NOT NULL, `issueVersion` INTEGER NOT NULL, `geometryVersion` TEXT NOT NULL, `expiresAt` INTEGER NOT NULL, `articleGeometries` TEXT NOT NULL, `unmatchedGeometries` TEXT NOT NULL, PRIMARY KEY(`issueId`, `page`))")
            connection.execSQL("CREATE TABLE IF NOT EXISTS `interactive_headlines_settings` (`profileId` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, PRIMARY KEY(`profileId`))")
            // This is Room's bookkeeping table. INSERT OR REPLACE keeps it at one row, holding the
            // identity hash given to the delegate.
            connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd809c5d1627523ab21a789c191072402')")
        }

        // Drops only the six entity tables and leaves room_master_table in place. The destructive
        // fallback allowed in debug builds by buildDatabase relies on this method before it calls
        // createAllTables.
        override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS `favorite`")
            connection.execSQL("DROP TABLE IF EXISTS `blacklist`")
            connection.execSQL("DROP TABLE IF EXISTS `crossword`")
            connection.execSQL("DROP TABLE IF EXISTS `crossword_rect`")
            connection.execSQL("DROP TABLE IF EXISTS `page_geometry`")
            connection.execSQL("DROP TABLE IF EXISTS `interactive_headlines_settings`")
        }

        override fun onCreate(connection: SQLiteConnection) {
        }

        // Runs on every open so the invalidation tracker can start tracking changes on this
        // connection. Without it, observers of the tables in createInvalidationTracker would not
        // be told about writes.
        override fun onOpen(connection: SQLiteConnection) {
            internalInitInvalidationTracker(connection)
        }

        override fun onPostMigrate(connection: SQLiteConnection) {
        }

        // Runs before the migrations and removes the FTS sync triggers so the migrations can
        // change tables. None of the tables created here is an FTS table.
        override fun onPreMigrate(connection: SQLiteConnection) {
            androidx.room.util.dropFtsSyncTriggers(connection)
        }

        // Compares each table's expected columns, primary key positions, foreign keys and indices
        // with what SQLite reports, in a fixed order. It returns at the first mismatch, so one
        // call names at most one broken table, and the message carries both descriptions.
        override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
            val _columnsFavorite: MutableMap<String, TableInfo.Column> = mutableMapOf()
            // The Column arguments are the name, the SQL type, notNull, the position in the
            // primary key (0 when the column is not in it) and the default value, which is null
            // throughout.
            _columnsFavorite.put("id", TableInfo.Column("id", "TEXT", true, 1,
                    null, 1))
            _columnsFavorite.put("title", TableInfo.Column("title", "TEXT", true, 0,
                    null, 1))
            _columnsFavorite.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0,
                    null, 1))
            _columnsFavorite.put("publishDate", TableInfo.Column("publishDate", "TEXT", false, 0,
                    null, 1))
            _columnsFavorite.put("issueId", TableInfo.Column("issueId", "TEXT", true, 0,
                    null, 1))
            // favorite declares no foreign keys and no indices.
            val _foreignKeysFavorite: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
            val _indicesFavorite: MutableSet<TableInfo.Index> = mutableSetOf()
            val _infoFavorite: TableInfo = TableInfo("favorite", _columnsFavorite, _foreignKeysFavorite,
                    _indicesFavorite)
            // TableInfo.read asks SQLite for the actual columns, keys and indices of the table on
            // disk.
            val _existingFavorite: TableInfo = TableInfo.read(connection, "favorite")
            if (!_infoFavorite.equals(_existingFavorite)) {
                // The label in parentheses only appears in this message and has no effect on the
                // check.
                return RoomOpenDelegate.ValidationResult(false, "favorite(com.pelmeza.db.entities.FavoriteEntity).\n Expected:\n" +
                        _infoFavorite + "\n Found:\n" + _existingFavorite)
            }
            // blacklist is checked against the same column list as favorite.
            val _columnsBlacklist: MutableMap<String, TableInfo.Column> = mutableMapOf()
            _columnsBlacklist.put("id", TableInfo.Column("id", "TEXT", true, 1,
                    null, 1))
            _columnsBlacklist.put("title", TableInfo.Column("title", "TEXT", true, 0,
                    null, 1))
            _columnsBlacklist.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0,
                    null, 1))
            _columnsBlacklist.put("publishDate", TableInfo.Column("publishDate", "TEXT", false, 0,
                    null, 1))
            _columnsBlacklist.put("issueId", TableInfo.Column("issueId", "TEXT", true, 0,
                    null, 1))
            val _foreignKeysBlacklist: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
            val _indicesBlacklist: MutableSet<TableInfo.Index> = mutableSetOf()
            val _infoBlacklist: TableInfo = TableInfo("blacklist", _columnsBlacklist,
                    _foreignKeysBlacklist, _indicesBlacklist)
            val _existingBlacklist: TableInfo = TableInfo.read(connection, "blacklist")
            if (!_infoBlacklist.equals(_existingBlacklist)) {
                return RoomOpenDelegate.ValidationResult(false, "blacklist(com.pelmeza.db.entities.BlacklistEntity).\n Expected:\n" +
                        _infoBlacklist + "\n Found:\n" + _existingBlacklist)
            }
            val _columnsCrossword: MutableMap<String, TableInfo.Column> = mutableMapOf()
            _columnsCrossword.put("id", TableInfo.Column("id", "INTEGER", true, 1,
                    null, 1))
            _columnsCrossword.put("profile_id", TableInfo.Column("profile_id", "TEXT", true, 0,
                    null, 1))
            _columnsCrossword.put("issue_id", TableInfo.Column("issue_id", "TEXT", true, 0,
                    null, 1))
            _columnsCrossword.put("page", TableInfo.Column("page", "INTEGER", true, 0,
                    null, 1))
            val _foreignKeysCrossword: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
            val _indicesCrossword: MutableSet<TableInfo.Index> = mutableSetOf()
            // The expected index is unique over issue_id, profile_id and page, in that order and
            // all ascending, as created in createAllTables and Migration1To2.
            _indicesCrossword.add(TableInfo.Index("index_crossword_issue_id_profile_id_page", true,
                    listOf("issue_id", "profile_id", "page"), listOf("ASC", "ASC", "ASC")))
            val _infoCrossword: TableInfo = TableInfo("crossword", _columnsCrossword,
                    _foreignKeysCrossword, _indicesCrossword)
            val _existingCrossword: TableInfo = TableInfo.read(connection, "crossword")
            if (!_infoCrossword.equals(_existingCrossword)) {
                return RoomOpenDelegate.ValidationResult(false, "crossword(com.pelmeza.db.entities.CrosswordEntity).\n Expected:\n" +
                        _infoCrossword + "\n Found:\n" + _existingCrossword)
            }
            // In crossword_rect, character is stored as INTEGER and height, width, x and y as
            // REAL, with none of them nullable.
            val _columnsCrosswordRect: MutableMap<String, TableInfo.Column> = mutableMapOf()
            _columnsCrosswordRect.put("id", TableInfo.Column("id", "INTEGER", true, 1,
                    null, 1))
            _columnsCrosswordRect.put("character", TableInfo.Column("character", "INTEGER", true, 0,
                    null, 1))
            _columnsCrosswordRect.put("crossword_id", TableInfo.Column("crossword_id", "INTEGER", true, 0,
                    null, 1))
            _columnsCrosswordRect.put("height", TableInfo.Column("height", "REAL", true, 0,
                    null, 1))
            _columnsCrosswordRect.put("width", TableInfo.Column("width", "REAL", true, 0,
                    null, 1))
            _columnsCrosswordRect.put("x", TableInfo.Column("x", "REAL", true, 0,
                    null, 1))
            _columnsCrosswordRect.put("y", TableInfo.Column("y", "REAL", true, 0,
                    null, 1))
            val _foreignKeysCrosswordRect: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
            val _indicesCrosswordRect: MutableSet<TableInfo.Index> = mutableSetOf()
            // This is the same unique index over crossword_id, x and y that createAllTables and
            // Migration1To2 create.
            _indicesCrosswordRect.add(TableInfo.Index("index_crossword_rect_crossword_id_x_y", true,
                    listOf("crossword_id", "x", "y"), listOf("ASC", "ASC", "ASC")))
            val _infoCrosswordRect: TableInfo = TableInfo("crossword_rect", _columnsCrosswordRect,
                    _foreignKeysCrosswordRect, _indicesCrosswordRect)
            val _existingCrosswordRect: TableInfo = TableInfo.read(connection,
                    "crossword_rect")
            if (!_infoCrosswordRect.equals(_existingCrosswordRect)) {
                return RoomOpenDelegate.ValidationResult(false, "crossword_rect(com.pelmeza.db.entities.CrosswordRectEntity).\n Expected:\n" +
                        _infoCrosswordRect + "\n Found:\n" + _existingCrosswordRect)
            }
            // For the composite key, issueId has primary key position 1 and page has position 2,
            // matching PRIMARY KEY(issueId, page) in the SQL, even though page is listed first
            // among the columns.
            val _columnsPageGeometry: MutableMap<String, TableInfo.Column> = mutableMapOf()
            _columnsPageGeometry.put("page", TableInfo.Column("page", "INTEGER", true, 2,
                    null, 1))
            _columnsPageGeometry.put("issueId", TableInfo.Column("issueId", "TEXT", true, 1,
                    null, 1))
            _columnsPageGeometry.put("issueVersion", TableInfo.Column("issueVersion", "INTEGER", true, 0,
                    null, 1))
            _columnsPageGeometry.put("geometryVersion", TableInfo.Column("geometryVersion", "TEXT", true, 0,
                    null, 1))
            _columnsPageGeometry.put("expiresAt", TableInfo.Column("expiresAt", "INTEGER", true, 0,
                    null, 1))
            _columnsPageGeometry.put("articleGeometries", TableInfo.Column("articleGeometries", "TEXT",
                    true, 0, null, 1))
            _columnsPageGeometry.put("unmatchedGeometries", TableInfo.Column("unmatchedGeometries", "TEXT",
                    true, 0, null, 1))
            val _foreignKeysPageGeometry: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
            val _indicesPageGeometry: MutableSet<TableInfo.Index> = mutableSetOf()
            val _infoPageGeometry: TableInfo = TableInfo("page_geometry", _columnsPageGeometry,
                    _foreignKeysPageGeometry, _indicesPageGeometry)
            val _existingPageGeometry: TableInfo = TableInfo.read(connection, "page_geometry")
            if (!_infoPageGeometry.equals(_existingPageGeometry)) {
                return RoomOpenDelegate.ValidationResult(false, "page_geometry(com.pelmeza.db.entities.geometrydata.PageGeometryEntity).\n Expected:\n" +
                        _infoPageGeometry + "\n Found:\n" + _existingPageGeometry)
            }
            // interactive_headlines_settings holds one row per profileId, which is its only key
            // column. isEnabled is stored as INTEGER.
            val _columnsInteractiveHeadlinesSettings: MutableMap<String, TableInfo.Column> =
                    mutableMapOf()
            _columnsInteractiveHeadlinesSettings.put("profileId", TableInfo.Column("profileId", "TEXT",
                    true, 1, null, 1))
            _columnsInteractiveHeadlinesSettings.put("isEnabled", TableInfo.Column("isEnabled", "INTEGER",
                    true, 0, null, 1))
            val _foreignKeysInteractiveHeadlinesSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
            val _indicesInteractiveHeadlinesSettings: MutableSet<TableInfo.Index> = mutableSetOf()
            val _infoInteractiveHeadlinesSettings: TableInfo = TableInfo("interactive_headlines_settings",
                    _columnsInteractiveHeadlinesSettings, _foreignKeysInteractiveHeadlinesSettings,
                    _indicesInteractiveHeadlinesSettings)
            val _existingInteractiveHeadlinesSettings: TableInfo = TableInfo.read(connection,
                    "interactive_headlines_settings")
            if (!_infoInteractiveHeadlinesSettings.equals(_existingInteractiveHeadlinesSettings)) {
                return RoomOpenDelegate.ValidationResult(false, "interactive_headlines_settings(com.pelmeza.db.entities.geometrydata.InteractiveHeadlinesSettingEntity).\n Expected:\n" +
                        _infoInteractiveHeadlinesSettings + "\n Found:\n" + _existingInteractiveHeadlinesSettings)
            }
            // Reached only when all six tables match.
            return RoomOpenDelegate.ValidationResult(true, null)
        }
    }

    /**
     * Deletes the rows of all six tables but keeps their schema. The false argument tells Room
     * there are no foreign keys to account for, which matches the empty foreign-key sets in the
     * validation.
     */
    override fun clearAllTables() {
        super.performClear(false, "favorite", "blacklist", "crossword", "crossword_rect", "page_geometry",
                "interactive_headlines_settings")
    }

    /**
     * Each getter returns the lazily built instance from the matching field above, so repeated
     * calls share one DAO.
     */
    override fun getFavoriteDao(): FavoriteDao {
        return _favoriteDao.value
    }

    override fun getCrosswordDao(): CrosswordDao {
        return _crosswordDao.value
    }

    override fun getBlacklistDao(): BlacklistDao {
        return _blacklistDao.value
    }

    override fun getPageGeometryDao(): PageGeometryDao {
        return _pageGeometryDao.value
    }

    override fun getInteractiveHeadlinesDao(): InteractiveHeadlinesDao {
        return _interactiveHeadlinesDao.value
    }
}
