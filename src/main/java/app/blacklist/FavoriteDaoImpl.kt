/*
 * Stores favorite entries in the favorite table of a Room database and reads them back as
 * FavoriteEntity objects. Writes go through performSuspending as non-read-only transactions. Reads
 * run as read-only work outside a transaction, so each suspend call holds a connection only for
 * its own statements. Inserts share one insertion adapter built in init, whose column list must
 * stay in step with bind(). Each read prepares its own statement, maps columns by name and closes
 * the statement in a finally block. observeById returns LiveData that runs its query again
 * whenever the favorite table changes.
 */
package app.blacklist

import model.FavoriteEntity
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter
import androidx.room.util.getTotalChangedRows
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class FavoriteDaoImpl(
    __db: RoomDatabase,
) : FavoriteDao {
    /**
     * Database whose connections and invalidation tracker every method uses; it is set once in
     * init from the constructor argument.
     */
    private val __db: RoomDatabase

    /**
     * The one insertion adapter used by both insert and insertAll, so both share the same SQL and
     * the same binding order.
     */
    private val __insertionAdapterOfFavoriteEntity: EntityInsertAdapter<FavoriteEntity>

    init {
        this.__db = __db
        this.__insertionAdapterOfFavoriteEntity = object : EntityInsertAdapter<FavoriteEntity>() {
            // OR REPLACE means a new row that clashes with an existing one on a primary or unique
            // key deletes the old row instead of failing. Adding an existing favorite again
            // therefore overwrites its stored fields.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `favorite` (`id`,`title`,`imageUrl`,`publishDate`,`issueId`) VALUES (?,?,?,?,?)"

            // Placeholders are numbered from 1 in the order of the column list above. publishDate
            // is the only nullable field, so a null date is bound as SQL NULL rather than as text.
            protected override fun bind(statement: SQLiteStatement, entity: FavoriteEntity) {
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
    }

    /**
     * Returns the row id SQLite gives the row just written, inside a write transaction.
     */
    public override suspend fun insert(favorite: FavoriteEntity): Long = androidx.room.util.performSuspending(__db, false, true) { _connection ->
        __insertionAdapterOfFavoriteEntity.insertAndReturnId(_connection, favorite)
    }

    /**
     * All favorites are bound and stepped within one transaction, so an exception on any item
     * fails the whole batch. An empty list writes nothing.
     */
    public override suspend fun insertAll(favorites: List<FavoriteEntity>) {
        androidx.room.util.performSuspending(__db, false, true) { _connection ->
            __insertionAdapterOfFavoriteEntity.insert(_connection, favorites)
        }
    }

    /**
     * Removes every favorite in one statement. step() runs the delete, and the statement is closed
     * even if step() throws.
     */
    public override suspend fun deleteAll() {
        androidx.room.util.performSuspending(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM favorite"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns how many rows the delete removed: 0 when no favorite has this id.
     */
    public override suspend fun deleteById(id: String): Int = androidx.room.util.performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM favorite WHERE id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, id)
            _stmt.step()
            // The count is read on the same connection right after step(), because it reflects
            // only the most recent change on that connection.
            getTotalChangedRows(_connection)
        } finally {
            _stmt.close()
        }
    }

    /**
     * Reads only the id column, in whatever order SQLite returns the rows; an empty table gives an
     * empty list.
     */
    public override suspend fun getAllIds(): List<String> = androidx.room.util.performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT id FROM favorite"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            val _result: MutableList<String> = mutableListOf()
            // step() returns true for each row and false once the rows run out, which ends the
            // loop.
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

    /**
     * Lists the highest publishDate first. Because publishDate is text, values compare as text,
     * and rows with a null date come last, since SQLite ranks NULL lowest and this order is
     * descending. Rows with the same date fall back to title under the LOCALIZED collation.
     */
    public override suspend fun getAllSortedByPublishDate(): List<FavoriteEntity> =
        androidx.room.util.performSuspending(__db, true, false) { _connection ->
            val _sql: String = "SELECT * FROM favorite ORDER BY publishDate DESC, title collate LOCALIZED"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column positions are looked up by name once, before stepping, so the column
                // order of SELECT * does not matter; a missing column throws here.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfPublishDate: Int = getColumnIndexOrThrow(_stmt, "publishDate")
                val _columnIndexOfIssueId: Int = getColumnIndexOrThrow(_stmt, "issueId")
                val _result: MutableList<FavoriteEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: FavoriteEntity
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
                    // The constructor arguments are positional and must follow FavoriteEntity's
                    // parameter order.
                    _item = FavoriteEntity(_tmpId,_tmpTitle,_tmpImageUrl,_tmpPublishDate,_tmpIssueId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    /**
     * Sorts titles in ascending order; among equal titles, the highest publishDate comes first.
     */
    public override suspend fun getAllSortedByTitle(): List<FavoriteEntity> =
        androidx.room.util.performSuspending(__db, true, false) { _connection ->
            val _sql: String = "SELECT * FROM favorite ORDER BY title, publishDate collate LOCALIZED DESC"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfPublishDate: Int = getColumnIndexOrThrow(_stmt, "publishDate")
                val _columnIndexOfIssueId: Int = getColumnIndexOrThrow(_stmt, "issueId")
                val _result: MutableList<FavoriteEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: FavoriteEntity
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
                    _item = FavoriteEntity(_tmpId,_tmpTitle,_tmpImageUrl,_tmpPublishDate,_tmpIssueId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    /**
     * Maps rows the same way as getAllSortedByTitle, but titles run in descending order; equal
     * titles still list the highest publishDate first.
     */
    public override suspend fun getAllSortedByTitleDesc(): List<FavoriteEntity> =
        androidx.room.util.performSuspending(__db, true, false) { _connection ->
            val _sql: String = "SELECT * FROM favorite ORDER BY title DESC, publishDate collate LOCALIZED DESC"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfPublishDate: Int = getColumnIndexOrThrow(_stmt, "publishDate")
                val _columnIndexOfIssueId: Int = getColumnIndexOrThrow(_stmt, "issueId")
                val _result: MutableList<FavoriteEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: FavoriteEntity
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
                    _item = FavoriteEntity(_tmpId,_tmpTitle,_tmpImageUrl,_tmpPublishDate,_tmpIssueId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    /**
     * Reads at most the first matching row; null means no favorite has this id.
     */
    public override suspend fun findById(id: String): FavoriteEntity? = androidx.room.util.performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM favorite WHERE id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            // The id is bound as a parameter rather than written into the SQL text, so quotes in
            // it cannot change the query.
            _stmt.bindText(_argIndex, id)
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
            val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
            val _columnIndexOfPublishDate: Int = getColumnIndexOrThrow(_stmt, "publishDate")
            val _columnIndexOfIssueId: Int = getColumnIndexOrThrow(_stmt, "issueId")
            val _result: FavoriteEntity?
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
                _result = FavoriteEntity(_tmpId,_tmpTitle,_tmpImageUrl,_tmpPublishDate,_tmpIssueId)
            } else {
                _result = null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * The SQL text is built once. The lambda runs again each time the invalidation tracker reports
     * a change to the favorite table, as long as the LiveData is observed, and it emits null when
     * the row is absent. The false argument means these runs are not wrapped in a transaction.
     */
    public override fun observeById(id: String): LiveData<FavoriteEntity?> {
        val _sql: String = "SELECT * FROM favorite WHERE id = ?"
        return __db.invalidationTracker.createLiveData(arrayOf("favorite"), false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Binding happens inside the lambda because each run prepares a fresh statement.
                _stmt.bindText(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfPublishDate: Int = getColumnIndexOrThrow(_stmt, "publishDate")
                val _columnIndexOfIssueId: Int = getColumnIndexOrThrow(_stmt, "issueId")
                val _result: FavoriteEntity?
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
                    _result = FavoriteEntity(_tmpId,_tmpTitle,_tmpImageUrl,_tmpPublishDate,_tmpIssueId)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Reports no converter classes, since every favorite column maps to a plain String.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
