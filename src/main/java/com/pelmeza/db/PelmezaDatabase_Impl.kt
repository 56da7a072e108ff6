package com.pelmeza.db

import androidx.room.E_2
import androidx.room.InvalidationTracker
import androidx.room.util.p_2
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
import i2.a_2
import i2.b_2
import kotlin.reflect.KClass

class PelmezaDatabase_Impl : PelmezaDatabase() {
    private val _favoriteDao: Lazy<BlacklistDao> = lazy {
        BlacklistDaoImpl(this)
    }
    private val _crosswordDao: Lazy<CrosswordDao> = lazy {
        CrosswordDaoImpl(this)
    }
    private val _blacklistDao: Lazy<FavoriteDao> = lazy {
        FavoriteDaoImpl(this)
    }
    private val _pageGeometryDao: Lazy<PageGeometryDao> = lazy {
        PageGeometryDaoImpl(this)
    }
    private val _interactiveHeadlinesDao: Lazy<InteractiveHeadlinesDao> = lazy {
        InteractiveHeadlinesDaoImpl(this)
    }

    override fun s(): InvalidationTracker = InvalidationTracker(this, mutableMapOf(), mutableMapOf(),
        "favorite", "blacklist", "crossword", "crossword_rect", "page_geometry",
        "interactive_headlines_settings")

    override fun p(autoMigrationSpecs: Map<Class<out Any>, Any>): List<f2.b_2> {
        val _migrations: MutableList<f2.b_2> = mutableListOf()
        _migrations.add(Migration1To2())
        _migrations.add(Migration2To3())
        return _migrations
    }

    override fun D(): Set<Any> = mutableSetOf()

    override fun F(): Map<KClass<*>, List<KClass<*>>> {
        val _map: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _map.put(BlacklistDao::class, BlacklistDaoImpl.getRequiredConverters())
        _map.put(CrosswordDao::class, CrosswordDaoImpl.getRequiredConverters())
        _map.put(FavoriteDao::class, FavoriteDaoImpl.getRequiredConverters())
        _map.put(PageGeometryDao::class, PageGeometryDaoImpl.getRequiredConverters())
        _map.put(InteractiveHeadlinesDao::class, InteractiveHeadlinesDaoImpl.getRequiredConverters())
        return _map
    }

    override fun t(): E_2 = object : E_2(3, "d809c5d1627523ab21a789c191072402", "a725ca0c880a141b14a2b6e056986cda") {
        override fun a(connection: b_2) {
            a_2.a(connection, "CREATE TABLE IF NOT EXISTS `favorite` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `publishDate` TEXT, `issueId` TEXT NOT NULL, PRIMARY KEY(`id`))")
            a_2.a(connection, "CREATE TABLE IF NOT EXISTS `blacklist` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `publishDate` TEXT, `issueId` TEXT NOT NULL, PRIMARY KEY(`id`))")
            a_2.a(connection, "CREATE TABLE IF NOT EXISTS `crossword` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `profile_id` TEXT NOT NULL, `issue_id` TEXT NOT NULL, `page` INTEGER NOT NULL)")
            a_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_crossword_issue_id_profile_id_page` ON `crossword` (`issue_id`, `profile_id`, `page`)")
            a_2.a(connection, "CREATE TABLE IF NOT EXISTS `crossword_rect` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `character` INTEGER NOT NULL, `crossword_id` INTEGER NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `x` REAL NOT NULL, `y` REAL NOT NULL)")
            a_2.a(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_crossword_rect_crossword_id_x_y` ON `crossword_rect` (`crossword_id`, `x`, `y`)")
            a_2.a(connection, "CREATE TABLE IF NOT EXISTS `page_geometry` (`page` INTEGER NOT NULL, `issueId` TEXT NOT NULL, `issueVersion` INTEGER NOT NULL, `geometryVersion` TEXT NOT NULL, `expiresAt` INTEGER NOT NULL, `articleGeometries` TEXT NOT NULL, `unmatchedGeometries` TEXT NOT NULL, PRIMARY KEY(`issueId`, `page`))")
            a_2.a(connection, "CREATE TABLE IF NOT EXISTS `interactive_headlines_settings` (`profileId` TEXT NOT NULL, `isEnabled` INTEGER NOT NULL, PRIMARY KEY(`profileId`))")
            a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd809c5d1627523ab21a789c191072402')")
        }

        override fun b(connection: b_2) {
            a_2.a(connection, "DROP TABLE IF EXISTS `favorite`")
            a_2.a(connection, "DROP TABLE IF EXISTS `blacklist`")
            a_2.a(connection, "DROP TABLE IF EXISTS `crossword`")
            a_2.a(connection, "DROP TABLE IF EXISTS `crossword_rect`")
            a_2.a(connection, "DROP TABLE IF EXISTS `page_geometry`")
            a_2.a(connection, "DROP TABLE IF EXISTS `interactive_headlines_settings`")
        }

        override fun f(connection: b_2) {
        }

        override fun g(connection: b_2) {
            P(connection)
        }

        override fun h(connection: b_2) {
        }

        override fun i(connection: b_2) {
            androidx.room.util.b_2.a(connection)
        }

        override fun j(connection: b_2): E_2.a_2 {
            val _columnsFavorite: MutableMap<String, p_2.a_2> = mutableMapOf()
            _columnsFavorite.put("id", p_2.a_2("id", "TEXT", true, 1,
                    null, 1))
            _columnsFavorite.put("title", p_2.a_2("title", "TEXT", true, 0,
                    null, 1))
            _columnsFavorite.put("imageUrl", p_2.a_2("imageUrl", "TEXT", true, 0,
                    null, 1))
            _columnsFavorite.put("publishDate", p_2.a_2("publishDate", "TEXT", false, 0,
                    null, 1))
            _columnsFavorite.put("issueId", p_2.a_2("issueId", "TEXT", true, 0,
                    null, 1))
            val _foreignKeysFavorite: MutableSet<p_2.c_2> = mutableSetOf()
            val _indicesFavorite: MutableSet<p_2.d_2> = mutableSetOf()
            val _infoFavorite: p_2 = p_2("favorite", _columnsFavorite, _foreignKeysFavorite,
                    _indicesFavorite)
            val _existingFavorite: p_2 = p_2.e.a(connection, "favorite")
            if (!_infoFavorite.equals(_existingFavorite)) {
                return E_2.a_2(false, "favorite(com.pelmeza.db.entities.FavoriteEntity).\n Expected:\n" +
                        _infoFavorite + "\n Found:\n" + _existingFavorite)
            }
            val _columnsBlacklist: MutableMap<String, p_2.a_2> = mutableMapOf()
            _columnsBlacklist.put("id", p_2.a_2("id", "TEXT", true, 1,
                    null, 1))
            _columnsBlacklist.put("title", p_2.a_2("title", "TEXT", true, 0,
                    null, 1))
            _columnsBlacklist.put("imageUrl", p_2.a_2("imageUrl", "TEXT", true, 0,
                    null, 1))
            _columnsBlacklist.put("publishDate", p_2.a_2("publishDate", "TEXT", false, 0,
                    null, 1))
            _columnsBlacklist.put("issueId", p_2.a_2("issueId", "TEXT", true, 0,
                    null, 1))
            val _foreignKeysBlacklist: MutableSet<p_2.c_2> = mutableSetOf()
            val _indicesBlacklist: MutableSet<p_2.d_2> = mutableSetOf()
            val _infoBlacklist: p_2 = p_2("blacklist", _columnsBlacklist,
                    _foreignKeysBlacklist, _indicesBlacklist)
            val _existingBlacklist: p_2 = p_2.e.a(connection, "blacklist")
            if (!_infoBlacklist.equals(_existingBlacklist)) {
                return E_2.a_2(false, "blacklist(com.pelmeza.db.entities.BlacklistEntity).\n Expected:\n" +
                        _infoBlacklist + "\n Found:\n" + _existingBlacklist)
            }
            val _columnsCrossword: MutableMap<String, p_2.a_2> = mutableMapOf()
            _columnsCrossword.put("id", p_2.a_2("id", "INTEGER", true, 1,
                    null, 1))
            _columnsCrossword.put("profile_id", p_2.a_2("profile_id", "TEXT", true, 0,
                    null, 1))
            _columnsCrossword.put("issue_id", p_2.a_2("issue_id", "TEXT", true, 0,
                    null, 1))
            _columnsCrossword.put("page", p_2.a_2("page", "INTEGER", true, 0,
                    null, 1))
            val _foreignKeysCrossword: MutableSet<p_2.c_2> = mutableSetOf()
            val _indicesCrossword: MutableSet<p_2.d_2> = mutableSetOf()
            _indicesCrossword.add(p_2.d_2("index_crossword_issue_id_profile_id_page", true,
                    listOf("issue_id", "profile_id", "page"), listOf("ASC", "ASC", "ASC")))
            val _infoCrossword: p_2 = p_2("crossword", _columnsCrossword,
                    _foreignKeysCrossword, _indicesCrossword)
            val _existingCrossword: p_2 = p_2.e.a(connection, "crossword")
            if (!_infoCrossword.equals(_existingCrossword)) {
                return E_2.a_2(false, "crossword(com.pelmeza.db.entities.CrosswordEntity).\n Expected:\n" +
                        _infoCrossword + "\n Found:\n" + _existingCrossword)
            }
            val _columnsCrosswordRect: MutableMap<String, p_2.a_2> = mutableMapOf()
            _columnsCrosswordRect.put("id", p_2.a_2("id", "INTEGER", true, 1,
                    null, 1))
            _columnsCrosswordRect.put("character", p_2.a_2("character", "INTEGER", true, 0,
                    null, 1))
            _columnsCrosswordRect.put("crossword_id", p_2.a_2("crossword_id", "INTEGER", true, 0,
                    null, 1))
            _columnsCrosswordRect.put("height", p_2.a_2("height", "REAL", true, 0,
                    null, 1))
            _columnsCrosswordRect.put("width", p_2.a_2("width", "REAL", true, 0,
                    null, 1))
            _columnsCrosswordRect.put("x", p_2.a_2("x", "REAL", true, 0,
                    null, 1))
            _columnsCrosswordRect.put("y", p_2.a_2("y", "REAL", true, 0,
                    null, 1))
            val _foreignKeysCrosswordRect: MutableSet<p_2.c_2> = mutableSetOf()
            val _indicesCrosswordRect: MutableSet<p_2.d_2> = mutableSetOf()
            _indicesCrosswordRect.add(p_2.d_2("index_crossword_rect_crossword_id_x_y", true,
                    listOf("crossword_id", "x", "y"), listOf("ASC", "ASC", "ASC")))
            val _infoCrosswordRect: p_2 = p_2("crossword_rect", _columnsCrosswordRect,
                    _foreignKeysCrosswordRect, _indicesCrosswordRect)
            val _existingCrosswordRect: p_2 = p_2.e.a(connection,
                    "crossword_rect")
            if (!_infoCrosswordRect.equals(_existingCrosswordRect)) {
                return E_2.a_2(false, "crossword_rect(com.pelmeza.db.entities.CrosswordRectEntity).\n Expected:\n" +
                        _infoCrosswordRect + "\n Found:\n" + _existingCrosswordRect)
            }
            val _columnsPageGeometry: MutableMap<String, p_2.a_2> = mutableMapOf()
            _columnsPageGeometry.put("page", p_2.a_2("page", "INTEGER", true, 2,
                    null, 1))
            _columnsPageGeometry.put("issueId", p_2.a_2("issueId", "TEXT", true, 1,
                    null, 1))
            _columnsPageGeometry.put("issueVersion", p_2.a_2("issueVersion", "INTEGER", true, 0,
                    null, 1))
            _columnsPageGeometry.put("geometryVersion", p_2.a_2("geometryVersion", "TEXT", true, 0,
                    null, 1))
            _columnsPageGeometry.put("expiresAt", p_2.a_2("expiresAt", "INTEGER", true, 0,
                    null, 1))
            _columnsPageGeometry.put("articleGeometries", p_2.a_2("articleGeometries", "TEXT",
                    true, 0, null, 1))
            _columnsPageGeometry.put("unmatchedGeometries", p_2.a_2("unmatchedGeometries", "TEXT",
                    true, 0, null, 1))
            val _foreignKeysPageGeometry: MutableSet<p_2.c_2> = mutableSetOf()
            val _indicesPageGeometry: MutableSet<p_2.d_2> = mutableSetOf()
            val _infoPageGeometry: p_2 = p_2("page_geometry", _columnsPageGeometry,
                    _foreignKeysPageGeometry, _indicesPageGeometry)
            val _existingPageGeometry: p_2 = p_2.e.a(connection, "page_geometry")
            if (!_infoPageGeometry.equals(_existingPageGeometry)) {
                return E_2.a_2(false, "page_geometry(com.pelmeza.db.entities.geometrydata.PageGeometryEntity).\n Expected:\n" +
                        _infoPageGeometry + "\n Found:\n" + _existingPageGeometry)
            }
            val _columnsInteractiveHeadlinesSettings: MutableMap<String, p_2.a_2> =
                    mutableMapOf()
            _columnsInteractiveHeadlinesSettings.put("profileId", p_2.a_2("profileId", "TEXT",
                    true, 1, null, 1))
            _columnsInteractiveHeadlinesSettings.put("isEnabled", p_2.a_2("isEnabled", "INTEGER",
                    true, 0, null, 1))
            val _foreignKeysInteractiveHeadlinesSettings: MutableSet<p_2.c_2> = mutableSetOf()
            val _indicesInteractiveHeadlinesSettings: MutableSet<p_2.d_2> = mutableSetOf()
            val _infoInteractiveHeadlinesSettings: p_2 = p_2("interactive_headlines_settings",
                    _columnsInteractiveHeadlinesSettings, _foreignKeysInteractiveHeadlinesSettings,
                    _indicesInteractiveHeadlinesSettings)
            val _existingInteractiveHeadlinesSettings: p_2 = p_2.e.a(connection,
                    "interactive_headlines_settings")
            if (!_infoInteractiveHeadlinesSettings.equals(_existingInteractiveHeadlinesSettings)) {
                return E_2.a_2(false, "interactive_headlines_settings(com.pelmeza.db.entities.geometrydata.InteractiveHeadlinesSettingEntity).\n Expected:\n" +
                        _infoInteractiveHeadlinesSettings + "\n Found:\n" + _existingInteractiveHeadlinesSettings)
            }
            return E_2.a_2(true, null)
        }
    }

    override fun n() {
        super.U(false, "favorite", "blacklist", "crossword", "crossword_rect", "page_geometry",
                "interactive_headlines_settings")
    }

    override fun getFavoriteDao(): BlacklistDao {
        return _favoriteDao.value
    }

    override fun getCrosswordDao(): CrosswordDao {
        return _crosswordDao.value
    }

    override fun getBlacklistDao(): FavoriteDao {
        return _blacklistDao.value
    }

    override fun getPageGeometryDao(): PageGeometryDao {
        return _pageGeometryDao.value
    }

    override fun getInteractiveHeadlinesDao(): InteractiveHeadlinesDao {
        return _interactiveHeadlinesDao.value
    }
}
