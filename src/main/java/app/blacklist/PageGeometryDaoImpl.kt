/*
 * Caches per-page geometry for an issue in the page_geometry table. The article and unmatched
 * geometry lists are stored as text produced by ListJsonConverter. Inserts and deletes run as
 * write transactions, and getPage reads one row by issue id and page number in read-only mode.
 * bind() and getPage share one converter instance, so its serialize and deserialize methods must
 * undo each other for a stored row to read back.
 */
package app.blacklist

import entities.PageGeometryEntity
import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter
import androidx.room.util.getColumnIndexOrThrow
import com.pelmeza.db.ListJsonConverter
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class PageGeometryDaoImpl(
    __db: RoomDatabase,
) : PageGeometryDao {
    private val __db: RoomDatabase

    private val __insertionAdapterOfPageGeometryEntity: EntityInsertAdapter<PageGeometryEntity>

    /**
     * Built here rather than supplied from outside, and getRequiredConverters accordingly lists no
     * classes.
     */
    private val converters: ListJsonConverter = ListJsonConverter()

    init {
        this.__db = __db
        this.__insertionAdapterOfPageGeometryEntity = object : EntityInsertAdapter<PageGeometryEntity>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `page_geometry` (`page`,`issueId`,`issueVersion`,`geometryVersion`,`expiresAt`,`articleGeometries`,`unmatchedGeometries`) VALUES (?,?,?,?,?,?,?)"

            // The Int fields page and issueVersion are widened to Long for binding; expiresAt is
            // already a Long and is bound as it is.
            protected override fun bind(statement: SQLiteStatement,
                    entity: PageGeometryEntity) {
                statement.bindLong(1, entity.page.toLong())
                statement.bindText(2, entity.issueId)
                statement.bindLong(3, entity.issueVersion.toLong())
                statement.bindText(4, entity.geometryVersion)
                statement.bindLong(5, entity.expiresAt)
                // A null from the serializer is stored as SQL NULL, which getPage later rejects
                // with an error.
                val _tmp: String? = converters.serializeArticles(entity.articleGeometries)
                if (_tmp == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmp)
                }
                val _tmp_1: String? = converters.serializeDescriptors(entity.unmatchedGeometries)
                if (_tmp_1 == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmp_1)
                }
            }
        }
    }

    /**
     * OR REPLACE lets a page that clashes on a primary or unique key overwrite the cached geometry
     * instead of failing.
     */
    public override suspend fun insertPage(page: PageGeometryEntity): Unit =
            androidx.room.util.performSuspending(__db, false, true) { _connection ->
        __insertionAdapterOfPageGeometryEntity.insert(_connection, page)
    }

    /**
     * Removes every page stored for the issue. No count is returned, and an unknown issueId simply
     * deletes nothing.
     */
    public override suspend fun deleteByIssueId(issueId: String): Unit =
            androidx.room.util.performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM page_geometry WHERE issueId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, issueId)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Both filters are bound as parameters, with the page bound as a Long. Only the first matching
     * row is read, and null means no cached page.
     */
    public override suspend fun getPage(issueId: String, page: Int): PageGeometryEntity?
            = androidx.room.util.performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM page_geometry WHERE issueId = ? AND page = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, issueId)
            _argIndex = 2
            _stmt.bindLong(_argIndex, page.toLong())
            val _columnIndexOfPage: Int = getColumnIndexOrThrow(_stmt, "page")
            val _columnIndexOfIssueId: Int = getColumnIndexOrThrow(_stmt, "issueId")
            val _columnIndexOfIssueVersion: Int = getColumnIndexOrThrow(_stmt, "issueVersion")
            val _columnIndexOfGeometryVersion: Int = getColumnIndexOrThrow(_stmt, "geometryVersion")
            val _columnIndexOfExpiresAt: Int = getColumnIndexOrThrow(_stmt, "expiresAt")
            val _columnIndexOfArticleGeometries:
                    Int = getColumnIndexOrThrow(_stmt, "articleGeometries")
            val _columnIndexOfUnmatchedGeometries:
                    Int = getColumnIndexOrThrow(_stmt, "unmatchedGeometries")
            val _result: PageGeometryEntity?
            if (_stmt.step()) {
                val _tmpPage: Int
                // page and issueVersion come back as Long and are narrowed with toInt(), which
                // returns the values bind() wrote from Int fields.
                _tmpPage = _stmt.getLong(_columnIndexOfPage).toInt()
                val _tmpIssueId: String
                _tmpIssueId = _stmt.getText(_columnIndexOfIssueId)
                val _tmpIssueVersion: Int
                _tmpIssueVersion = _stmt.getLong(_columnIndexOfIssueVersion).toInt()
                val _tmpGeometryVersion: String
                _tmpGeometryVersion = _stmt.getText(_columnIndexOfGeometryVersion)
                val _tmpExpiresAt: Long
                _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt)
                // A NULL column is passed to the converter as null. If deserializing yields null,
                // error() throws IllegalStateException and the whole read fails, rather than
                // building an entity with a missing list.
                val _tmpArticleGeometries = converters.deserializeArticles(
                    if (_stmt.isNull(_columnIndexOfArticleGeometries)) {
                        null
                    } else {
                        _stmt.getText(_columnIndexOfArticleGeometries)
                    }
                    ) ?: error("Expected NON-NULL 'kotlin.collections.List<com.pelmeza.db.entities.geometrydata.DbArticleGeometry>', but it was NULL.")
                val _tmpUnmatchedGeometries = converters.deserializeDescriptors(
                    if (_stmt.isNull(_columnIndexOfUnmatchedGeometries)) {
                        null
                    } else {
                        _stmt.getText(_columnIndexOfUnmatchedGeometries)
                    }
                    ) ?: error("Expected NON-NULL 'kotlin.collections.List<com.pelmeza.db.entities.geometrydata.DbUnmatchedGeometry>', but it was NULL.")
                _result = PageGeometryEntity(_tmpPage,_tmpIssueId,_tmpIssueVersion,_tmpGeometryVersion,_tmpExpiresAt,_tmpArticleGeometries,_tmpUnmatchedGeometries)
            } else {
                _result = null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Clears every cached page, for all issues, in one statement.
     */
    public override suspend fun deleteAll(): Unit = androidx.room.util.performSuspending(__db, false, true) {
            _connection ->
        val _sql: String = "DELETE FROM page_geometry"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
