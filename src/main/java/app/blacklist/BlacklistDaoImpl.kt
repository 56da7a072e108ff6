/*
 * Reads and writes rows of the blacklist table through a Room database, mapping each row to a
 * BlacklistItem with five text columns, of which only publishDate may be null. Writes run through
 * performSuspending in a write transaction, while one-shot reads run read-only outside one. Each
 * method prepares its SQL on the connection it is handed and closes the statement in a finally
 * block. Both inserts share one adapter that builds INSERT OR REPLACE and binds an item's fields
 * in column order. The two id observers watch the blacklist table, so every change to it re-runs
 * their query and delivers a fresh list.
 */
package app.blacklist

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.blacklist.model.BlacklistItem
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * The class keeps no state besides the database it is given and the insert adapter built from it.
 */
class BlacklistDaoImpl(
    __db: RoomDatabase,
) : BlacklistDao {
    /**
     * Every method hands this database to performSuspending, createFlow or the invalidation
     * tracker, and those supply the connection that each block runs on.
     */
    private val db: RoomDatabase = __db

    /**
     * Built once per DAO and reused by insert and insertAll. Its SQL names the five columns in the
     * order that bind fills them. With OR REPLACE, a row that clashes on a key constraint is
     * removed and the new one is written, so the insert does not fail.
     */
    private val __insertAdapterOfBlacklistItem: EntityInsertAdapter<BlacklistItem> = object : EntityInsertAdapter<BlacklistItem>() {
        protected override fun createQuery(): String = "INSERT OR REPLACE INTO `blacklist` (`id`,`title`,`imageUrl`,`publishDate`,`issueId`) VALUES (?,?,?,?,?)"

        // Placeholders are 1-based and follow the column list: id=1, title=2, imageUrl=3,
        // publishDate=4, issueId=5. publishDate is the only nullable field, so only it needs the
        // bindNull branch; the other four are bound as text directly.
        protected override fun bind(statement: SQLiteStatement, entity: BlacklistItem) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.title)
            statement.bindText(3, entity.imageUrl)
            val _tmpPublishDate: String? = entity.publishDate
            if (_tmpPublishDate == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpPublishDate)
            }
            statement.bindText(5, entity.issueId)
        }
    }

    /**
     * Removes every row in a write transaction. The statement yields no rows, so step's result is
     * ignored and nothing is returned, even when the table is already empty.
     */
    override suspend fun deleteAll() {
        val _sql: String = "DELETE FROM blacklist"
        // The flags mean not read-only and run inside a transaction; every write method here
        // passes this pair.
        return performSuspending(db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns how many rows the delete removed, for example 0 when no row has that id.
     */
    override suspend fun deleteById(id: String): Int {
        val _sql: String = "DELETE FROM blacklist WHERE id = ?"
        return performSuspending(db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                _stmt.step()
                // getTotalChangedRows reads the connection's change count for the last statement,
                // so it must stay after step and use the same connection.
                val _result: Int = getTotalChangedRows(_connection)
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * COUNT() always yields exactly one row, so the else branch that returns 0 is only a fallback.
     * The 64-bit value in column 0 is narrowed with toInt.
     */
    override suspend fun count(): Int {
        val _sql: String = "SELECT COUNT() FROM blacklist"
        // The flags mean read-only and no transaction, as in every one-shot read below.
        return performSuspending(db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Int
                if (_stmt.step()) {
                    val _tmp: Int
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp
                } else {
                    _result = 0
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the row whose id matches, or null when none does.
     */
    override suspend fun findById(id: String): BlacklistItem? {
        val _sql: String = "SELECT * FROM blacklist WHERE id = ?"
        return performSuspending(db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                // Column positions are looked up by name once, before stepping, so SELECT * still
                // maps correctly whatever the table's column order is. A column that is absent
                // throws here instead of at read time.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfPublishDate: Int = getColumnIndexOrThrow(_stmt, "publishDate")
                val _columnIndexOfIssueId: Int = getColumnIndexOrThrow(_stmt, "issueId")
                val _result: BlacklistItem?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    val _tmpPublishDate: String?
                    if (_stmt.isNull(_columnIndexOfPublishDate)) {
                        _tmpPublishDate = null
                    } else {
                        _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate)
                    }
                    val _tmpIssueId: String
                    _tmpIssueId = _stmt.getText(_columnIndexOfIssueId)
                    _result = BlacklistItem(id = _tmpId, title = _tmpTitle, imageUrl = _tmpImageUrl, publishDate = _tmpPublishDate, issueId = _tmpIssueId)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns a Flow that runs the query when it is collected and again each time the blacklist
     * table is invalidated. Each run emits the full id list, which is an empty list for an empty
     * table. The false flag means the query runs outside a transaction.
     */
    override fun getIdsFlow(): Flow<List<String>> {
        val _sql: String = "SELECT id FROM blacklist"
        return createFlow(db, false, arrayOf<String>("blacklist")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: MutableList<String>
                _result = mutableListOf<String>()
                while (_stmt.step()) {
                    val _item: String
                    // id is the only selected column, so it is read from position 0 with no name
                    // lookup.
                    _item = _stmt.getText(0)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Same query as getIdsFlow, exposed as LiveData. The tracker re-runs it when the blacklist
     * table changes while the LiveData is observed.
     */
    override fun getIdsLiveData(): LiveData<List<String>> {
        val _sql: String = "SELECT id FROM blacklist"
        return db.invalidationTracker.createLiveData(arrayOf<String>("blacklist"), false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: MutableList<String>
                _result = mutableListOf<String>()
                while (_stmt.step()) {
                    val _item: String
                    _item = _stmt.getText(0)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the SQLite row id of the written row. Because of OR REPLACE, an item that clashes
     * with an existing row's key replaces that row and still gets an id instead of raising an
     * error.
     */
    override suspend fun insert(item: BlacklistItem): Long {
        return performSuspending(db, false, true) { _connection ->
            val _result: Long = __insertAdapterOfBlacklistItem.insertAndReturnId(_connection, item)
            _result
        }
    }

    /**
     * Writes every item inside one transaction, so if a bind or step throws, none of the rows are
     * kept. An empty list writes nothing, and a later item replaces an earlier one that clashes
     * with it on a key.
     */
    override suspend fun insertAll(list: List<BlacklistItem>) {
        return performSuspending(db, false, true) { _connection ->
            __insertAdapterOfBlacklistItem.insert(_connection, list)
        }
    }

    /**
     * Sorts by title ascending in the default collation, then by publishDate under LOCALIZED
     * collation, descending. COLLATE and DESC apply to publishDate only. Example: (B,1), (A,1),
     * (A,2) come back as A(2), A(1), B(1).
     */
    override suspend fun getAllSortedByTitle(): List<BlacklistItem> {
        val _sql: String = "SELECT * FROM blacklist ORDER BY title, publishDate collate LOCALIZED DESC"
        return performSuspending(db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfPublishDate: Int = getColumnIndexOrThrow(_stmt, "publishDate")
                val _columnIndexOfIssueId: Int = getColumnIndexOrThrow(_stmt, "issueId")
                val _result: MutableList<BlacklistItem>
                _result = mutableListOf<BlacklistItem>()
                // Each step maps one row to a new item. The list keeps the query's order and is
                // empty when the table is.
                while (_stmt.step()) {
                    val _item: BlacklistItem
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    val _tmpPublishDate: String?
                    if (_stmt.isNull(_columnIndexOfPublishDate)) {
                        _tmpPublishDate = null
                    } else {
                        _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate)
                    }
                    val _tmpIssueId: String
                    _tmpIssueId = _stmt.getText(_columnIndexOfIssueId)
                    _item = BlacklistItem(id = _tmpId, title = _tmpTitle, imageUrl = _tmpImageUrl, publishDate = _tmpPublishDate, issueId = _tmpIssueId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Sorts by publishDate descending, comparing the stored text, with ties ordered by title under
     * LOCALIZED collation, ascending. SQLite ranks NULL lowest, so rows without a publishDate come
     * last here.
     */
    override suspend fun getAllSortedByDate(): List<BlacklistItem> {
        val _sql: String = "SELECT * FROM blacklist ORDER BY publishDate DESC, title collate LOCALIZED"
        return performSuspending(db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfPublishDate: Int = getColumnIndexOrThrow(_stmt, "publishDate")
                val _columnIndexOfIssueId: Int = getColumnIndexOrThrow(_stmt, "issueId")
                val _result: MutableList<BlacklistItem>
                _result = mutableListOf<BlacklistItem>()
                // Same row mapping as getAllSortedByTitle; only the ORDER BY clause differs.
                while (_stmt.step()) {
                    val _item: BlacklistItem
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    val _tmpPublishDate: String?
                    if (_stmt.isNull(_columnIndexOfPublishDate)) {
                        _tmpPublishDate = null
                    } else {
                        _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate)
                    }
                    val _tmpIssueId: String
                    _tmpIssueId = _stmt.getText(_columnIndexOfIssueId)
                    _item = BlacklistItem(id = _tmpId, title = _tmpTitle, imageUrl = _tmpImageUrl, publishDate = _tmpPublishDate, issueId = _tmpIssueId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Sorts by title descending in the default collation, then by publishDate under LOCALIZED
     * collation, descending. Example: (A,1), (B,1), (B,2) come back as B(2), B(1), A(1).
     */
    override suspend fun getAllSortedByTitleDesc(): List<BlacklistItem> {
        val _sql: String = "SELECT * FROM blacklist ORDER BY title DESC, publishDate collate LOCALIZED DESC"
        return performSuspending(db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfPublishDate: Int = getColumnIndexOrThrow(_stmt, "publishDate")
                val _columnIndexOfIssueId: Int = getColumnIndexOrThrow(_stmt, "issueId")
                val _result: MutableList<BlacklistItem>
                _result = mutableListOf<BlacklistItem>()
                while (_stmt.step()) {
                    val _item: BlacklistItem
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    val _tmpPublishDate: String?
                    if (_stmt.isNull(_columnIndexOfPublishDate)) {
                        _tmpPublishDate = null
                    } else {
                        _tmpPublishDate = _stmt.getText(_columnIndexOfPublishDate)
                    }
                    val _tmpIssueId: String
                    _tmpIssueId = _stmt.getText(_columnIndexOfIssueId)
                    _item = BlacklistItem(id = _tmpId, title = _tmpTitle, imageUrl = _tmpImageUrl, publishDate = _tmpPublishDate, issueId = _tmpIssueId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs the same query as the two observers once and returns a single snapshot, with no later
     * updates.
     */
    override suspend fun getIds(): List<String> {
        val _sql: String = "SELECT id FROM blacklist"
        return performSuspending(db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: MutableList<String>
                _result = mutableListOf<String>()
                while (_stmt.step()) {
                    val _item: String
                    _item = _stmt.getText(0)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        // This DAO needs no type converters.
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
