package app.blacklist

import entities.PageGeometryEntity
import androidx.room.RoomDatabase
import androidx.room.h_2
import androidx.room.util.k_2
import com.pelmeza.db.ListJsonConverter
import i2.e_2
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class PageGeometryDaoImpl(
    __db: RoomDatabase,
) : PageGeometryDao {
    private val __db: RoomDatabase

    private val __insertionAdapterOfPageGeometryEntity: h_2<PageGeometryEntity>

    private val converters: ListJsonConverter = ListJsonConverter()

    init {
        this.__db = __db
        this.__insertionAdapterOfPageGeometryEntity = object : h_2<PageGeometryEntity>() {
            protected override fun b(): String =
                "INSERT OR REPLACE INTO `page_geometry` (`page`,`issueId`,`issueVersion`,`geometryVersion`,`expiresAt`,`articleGeometries`,`unmatchedGeometries`) VALUES (?,?,?,?,?,?,?)"

            protected override fun a(statement: e_2,
                    entity: PageGeometryEntity) {
                statement.e(1, entity.page.toLong())
                statement.x(2, entity.issueId)
                statement.e(3, entity.issueVersion.toLong())
                statement.x(4, entity.geometryVersion)
                statement.e(5, entity.expiresAt)
                val _tmp: String? = converters.serializeArticles(entity.articleGeometries)
                if (_tmp == null) {
                    statement.h(6)
                } else {
                    statement.x(6, _tmp)
                }
                val _tmp_1: String? = converters.serializeDescriptors(entity.unmatchedGeometries)
                if (_tmp_1 == null) {
                    statement.h(7)
                } else {
                    statement.x(7, _tmp_1)
                }
            }
        }
    }

    public override suspend fun insertPage(page: PageGeometryEntity): Unit =
            androidx.room.util.b_2.e(__db, false, true) { _connection ->
        __insertionAdapterOfPageGeometryEntity.d(_connection, page)
    }

    public override suspend fun deleteByIssueId(issueId: String): Unit =
            androidx.room.util.b_2.e(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM page_geometry WHERE issueId = ?"
        val _stmt: e_2 = _connection.C0(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.x(_argIndex, issueId)
            _stmt.A0()
        } finally {
            _stmt.close()
        }
    }

    public override suspend fun getPage(issueId: String, page: Int): PageGeometryEntity?
            = androidx.room.util.b_2.e(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM page_geometry WHERE issueId = ? AND page = ?"
        val _stmt: e_2 = _connection.C0(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.x(_argIndex, issueId)
            _argIndex = 2
            _stmt.e(_argIndex, page.toLong())
            val _columnIndexOfPage: Int = k_2.d(_stmt, "page")
            val _columnIndexOfIssueId: Int = k_2.d(_stmt, "issueId")
            val _columnIndexOfIssueVersion: Int = k_2.d(_stmt, "issueVersion")
            val _columnIndexOfGeometryVersion: Int = k_2.d(_stmt, "geometryVersion")
            val _columnIndexOfExpiresAt: Int = k_2.d(_stmt, "expiresAt")
            val _columnIndexOfArticleGeometries:
                    Int = k_2.d(_stmt, "articleGeometries")
            val _columnIndexOfUnmatchedGeometries:
                    Int = k_2.d(_stmt, "unmatchedGeometries")
            val _result: PageGeometryEntity?
            if (_stmt.A0()) {
                val _tmpPage: Int
                _tmpPage = _stmt.getLong(_columnIndexOfPage).toInt()
                val _tmpIssueId: String
                _tmpIssueId = _stmt.o0(_columnIndexOfIssueId)
                val _tmpIssueVersion: Int
                _tmpIssueVersion = _stmt.getLong(_columnIndexOfIssueVersion).toInt()
                val _tmpGeometryVersion: String
                _tmpGeometryVersion = _stmt.o0(_columnIndexOfGeometryVersion)
                val _tmpExpiresAt: Long
                _tmpExpiresAt = _stmt.getLong(_columnIndexOfExpiresAt)
                val _tmpArticleGeometries = converters.deserializeArticles(
                    if (_stmt.isNull(_columnIndexOfArticleGeometries)) {
                        null
                    } else {
                        _stmt.o0(_columnIndexOfArticleGeometries)
                    }
                    ) ?: error("Expected NON-NULL 'kotlin.collections.List<com.pelmeza.db.entities.geometrydata.DbArticleGeometry>', but it was NULL.")
                val _tmpUnmatchedGeometries = converters.deserializeDescriptors(
                    if (_stmt.isNull(_columnIndexOfUnmatchedGeometries)) {
                        null
                    } else {
                        _stmt.o0(_columnIndexOfUnmatchedGeometries)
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

    public override suspend fun deleteAll(): Unit = androidx.room.util.b_2.e(__db, false, true) {
            _connection ->
        val _sql: String = "DELETE FROM page_geometry"
        val _stmt: e_2 = _connection.C0(_sql)
        try {
            _stmt.A0()
        } finally {
            _stmt.close()
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
