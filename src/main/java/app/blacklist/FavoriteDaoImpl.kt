package app.blacklist

import model.FavoriteEntity
import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.h_2
import androidx.room.util.j_2
import androidx.room.util.k_2
import i2.e_2
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class FavoriteDaoImpl(
    __db: RoomDatabase,
) : FavoriteDao {
    private val __db: RoomDatabase

    private val __insertionAdapterOfFavoriteEntity: h_2<FavoriteEntity>

    init {
        this.__db = __db
        this.__insertionAdapterOfFavoriteEntity = object : h_2<FavoriteEntity>() {
            protected override fun b(): String =
                "INSERT OR REPLACE INTO `favorite` (`id`,`title`,`imageUrl`,`publishDate`,`issueId`) VALUES (?,?,?,?,?)"

            protected override fun a(statement: e_2, entity: FavoriteEntity) {
                statement.x(1, entity.id)
                statement.x(2, entity.title)
                statement.x(3, entity.imageUrl)
                val _tmpPublishDate: String? = entity.publishDate
                if (_tmpPublishDate == null) {
                    statement.h(4)
                } else {
                    statement.x(4, _tmpPublishDate)
                }
                statement.x(5, entity.issueId)
            }
        }
    }

    public override suspend fun insert(favorite: FavoriteEntity): Long = androidx.room.util.b_2.e(__db, false, true) { _connection ->
        __insertionAdapterOfFavoriteEntity.e(_connection, favorite)
    }

    public override suspend fun insertAll(favorites: List<FavoriteEntity>) {
        androidx.room.util.b_2.e(__db, false, true) { _connection ->
            __insertionAdapterOfFavoriteEntity.c(_connection, favorites)
        }
    }

    public override suspend fun deleteAll() {
        androidx.room.util.b_2.e(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM favorite"
            val _stmt: e_2 = _connection.C0(_sql)
            try {
                _stmt.A0()
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun deleteById(id: String): Int = androidx.room.util.b_2.e(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM favorite WHERE id = ?"
        val _stmt: e_2 = _connection.C0(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.x(_argIndex, id)
            _stmt.A0()
            j_2.b(_connection)
        } finally {
            _stmt.close()
        }
    }

    public override suspend fun getAllIds(): List<String> = androidx.room.util.b_2.e(__db, true, false) { _connection ->
        val _sql: String = "SELECT id FROM favorite"
        val _stmt: e_2 = _connection.C0(_sql)
        try {
            val _result: MutableList<String> = mutableListOf()
            while (_stmt.A0()) {
                val _item: String
                _item = _stmt.o0(0)
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    public override suspend fun getAllSortedByPublishDate(): List<FavoriteEntity> =
        androidx.room.util.b_2.e(__db, true, false) { _connection ->
            val _sql: String = "SELECT * FROM favorite ORDER BY publishDate DESC, title collate LOCALIZED"
            val _stmt: e_2 = _connection.C0(_sql)
            try {
                val _columnIndexOfId: Int = k_2.d(_stmt, "id")
                val _columnIndexOfTitle: Int = k_2.d(_stmt, "title")
                val _columnIndexOfImageUrl: Int = k_2.d(_stmt, "imageUrl")
                val _columnIndexOfPublishDate: Int = k_2.d(_stmt, "publishDate")
                val _columnIndexOfIssueId: Int = k_2.d(_stmt, "issueId")
                val _result: MutableList<FavoriteEntity> = mutableListOf()
                while (_stmt.A0()) {
                    val _item: FavoriteEntity
                    val _tmpId: String
                    _tmpId = _stmt.o0(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.o0(_columnIndexOfTitle)
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.o0(_columnIndexOfImageUrl)
                    val _tmpPublishDate: String?
                    if (_stmt.isNull(_columnIndexOfPublishDate)) {
                        _tmpPublishDate = null
                    } else {
                        _tmpPublishDate = _stmt.o0(_columnIndexOfPublishDate)
                    }
                    val _tmpIssueId: String
                    _tmpIssueId = _stmt.o0(_columnIndexOfIssueId)
                    _item = FavoriteEntity(_tmpId,_tmpTitle,_tmpImageUrl,_tmpPublishDate,_tmpIssueId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    public override suspend fun getAllSortedByTitle(): List<FavoriteEntity> =
        androidx.room.util.b_2.e(__db, true, false) { _connection ->
            val _sql: String = "SELECT * FROM favorite ORDER BY title, publishDate collate LOCALIZED DESC"
            val _stmt: e_2 = _connection.C0(_sql)
            try {
                val _columnIndexOfId: Int = k_2.d(_stmt, "id")
                val _columnIndexOfTitle: Int = k_2.d(_stmt, "title")
                val _columnIndexOfImageUrl: Int = k_2.d(_stmt, "imageUrl")
                val _columnIndexOfPublishDate: Int = k_2.d(_stmt, "publishDate")
                val _columnIndexOfIssueId: Int = k_2.d(_stmt, "issueId")
                val _result: MutableList<FavoriteEntity> = mutableListOf()
                while (_stmt.A0()) {
                    val _item: FavoriteEntity
                    val _tmpId: String
                    _tmpId = _stmt.o0(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.o0(_columnIndexOfTitle)
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.o0(_columnIndexOfImageUrl)
                    val _tmpPublishDate: String?
                    if (_stmt.isNull(_columnIndexOfPublishDate)) {
                        _tmpPublishDate = null
                    } else {
                        _tmpPublishDate = _stmt.o0(_columnIndexOfPublishDate)
                    }
                    val _tmpIssueId: String
                    _tmpIssueId = _stmt.o0(_columnIndexOfIssueId)
                    _item = FavoriteEntity(_tmpId,_tmpTitle,_tmpImageUrl,_tmpPublishDate,_tmpIssueId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    public override suspend fun getAllSortedByTitleDesc(): List<FavoriteEntity> =
        androidx.room.util.b_2.e(__db, true, false) { _connection ->
            val _sql: String = "SELECT * FROM favorite ORDER BY title DESC, publishDate collate LOCALIZED DESC"
            val _stmt: e_2 = _connection.C0(_sql)
            try {
                val _columnIndexOfId: Int = k_2.d(_stmt, "id")
                val _columnIndexOfTitle: Int = k_2.d(_stmt, "title")
                val _columnIndexOfImageUrl: Int = k_2.d(_stmt, "imageUrl")
                val _columnIndexOfPublishDate: Int = k_2.d(_stmt, "publishDate")
                val _columnIndexOfIssueId: Int = k_2.d(_stmt, "issueId")
                val _result: MutableList<FavoriteEntity> = mutableListOf()
                while (_stmt.A0()) {
                    val _item: FavoriteEntity
                    val _tmpId: String
                    _tmpId = _stmt.o0(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.o0(_columnIndexOfTitle)
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.o0(_columnIndexOfImageUrl)
                    val _tmpPublishDate: String?
                    if (_stmt.isNull(_columnIndexOfPublishDate)) {
                        _tmpPublishDate = null
                    } else {
                        _tmpPublishDate = _stmt.o0(_columnIndexOfPublishDate)
                    }
                    val _tmpIssueId: String
                    _tmpIssueId = _stmt.o0(_columnIndexOfIssueId)
                    _item = FavoriteEntity(_tmpId,_tmpTitle,_tmpImageUrl,_tmpPublishDate,_tmpIssueId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }

    public override suspend fun findById(id: String): FavoriteEntity? = androidx.room.util.b_2.e(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM favorite WHERE id = ?"
        val _stmt: e_2 = _connection.C0(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.x(_argIndex, id)
            val _columnIndexOfId: Int = k_2.d(_stmt, "id")
            val _columnIndexOfTitle: Int = k_2.d(_stmt, "title")
            val _columnIndexOfImageUrl: Int = k_2.d(_stmt, "imageUrl")
            val _columnIndexOfPublishDate: Int = k_2.d(_stmt, "publishDate")
            val _columnIndexOfIssueId: Int = k_2.d(_stmt, "issueId")
            val _result: FavoriteEntity?
            if (_stmt.A0()) {
                val _tmpId: String
                _tmpId = _stmt.o0(_columnIndexOfId)
                val _tmpTitle: String
                _tmpTitle = _stmt.o0(_columnIndexOfTitle)
                val _tmpImageUrl: String
                _tmpImageUrl = _stmt.o0(_columnIndexOfImageUrl)
                val _tmpPublishDate: String?
                if (_stmt.isNull(_columnIndexOfPublishDate)) {
                    _tmpPublishDate = null
                } else {
                    _tmpPublishDate = _stmt.o0(_columnIndexOfPublishDate)
                }
                val _tmpIssueId: String
                _tmpIssueId = _stmt.o0(_columnIndexOfIssueId)
                _result = FavoriteEntity(_tmpId,_tmpTitle,_tmpImageUrl,_tmpPublishDate,_tmpIssueId)
            } else {
                _result = null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    public override fun observeById(id: String): LiveData<FavoriteEntity?> {
        val _sql: String = "SELECT * FROM favorite WHERE id = ?"
        return __db.A().m(arrayOf("favorite"), false) { _connection ->
            val _stmt: e_2 = _connection.C0(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.x(_argIndex, id)
                val _columnIndexOfId: Int = k_2.d(_stmt, "id")
                val _columnIndexOfTitle: Int = k_2.d(_stmt, "title")
                val _columnIndexOfImageUrl: Int = k_2.d(_stmt, "imageUrl")
                val _columnIndexOfPublishDate: Int = k_2.d(_stmt, "publishDate")
                val _columnIndexOfIssueId: Int = k_2.d(_stmt, "issueId")
                val _result: FavoriteEntity?
                if (_stmt.A0()) {
                    val _tmpId: String
                    _tmpId = _stmt.o0(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.o0(_columnIndexOfTitle)
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.o0(_columnIndexOfImageUrl)
                    val _tmpPublishDate: String?
                    if (_stmt.isNull(_columnIndexOfPublishDate)) {
                        _tmpPublishDate = null
                    } else {
                        _tmpPublishDate = _stmt.o0(_columnIndexOfPublishDate)
                    }
                    val _tmpIssueId: String
                    _tmpIssueId = _stmt.o0(_columnIndexOfIssueId)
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
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
