/*
 * Saves and reads a per-profile enabled flag in the interactive_headlines_settings table. The
 * Boolean is stored as the integer 1 or 0 and turned back into a Boolean on read. insertSettings
 * writes in a transaction through a shared insertion adapter. isEnabled reads in read-only mode
 * and returns null when no value is known.
 */
package app.blacklist

import entities.InteractiveHeadlinesSettingsEntity
import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class InteractiveHeadlinesDaoImpl(
    __db: RoomDatabase,
) : InteractiveHeadlinesDao {
    private val __db: RoomDatabase

    private val __insertionAdapterOfInteractiveHeadlinesSettingsEntity:
            EntityInsertAdapter<InteractiveHeadlinesSettingsEntity>

    init {
        this.__db = __db
        this.__insertionAdapterOfInteractiveHeadlinesSettingsEntity =
                object : EntityInsertAdapter<InteractiveHeadlinesSettingsEntity>() {
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `interactive_headlines_settings` (`profileId`,`isEnabled`) VALUES (?,?)"

            protected override fun bind(statement: SQLiteStatement,
                    entity: InteractiveHeadlinesSettingsEntity) {
                statement.bindText(1, entity.profileId)
                // SQLite has no boolean type, so true is bound as 1 and false as 0.
                val _tmp: Int = if (entity.isEnabled) 1 else 0
                statement.bindLong(2, _tmp.toLong())
            }
        }
    }

    /**
     * OR REPLACE overwrites an existing row that clashes on a primary or unique key, so saving a
     * profile's setting again replaces the earlier value.
     */
    public override suspend fun insertSettings(settings: InteractiveHeadlinesSettingsEntity): Unit
            = androidx.room.util.performSuspending(__db, false, true) { _connection ->
        __insertionAdapterOfInteractiveHeadlinesSettingsEntity.insert(_connection, settings)
    }

    public override suspend fun isEnabled(profileId: String): Boolean? =
            androidx.room.util.performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT isEnabled FROM interactive_headlines_settings WHERE profileId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, profileId)
            val _result: Boolean?
            if (_stmt.step()) {
                val _tmp: Int?
                if (_stmt.isNull(0)) {
                    _tmp = null
                } else {
                    _tmp = _stmt.getLong(0).toInt()
                }
                // Any nonzero value reads as true, so a stored 1 gives true and 0 gives false; a
                // NULL column stays null.
                _result = _tmp?.let { it != 0 }
            } else {
                // A missing row also yields null, so callers cannot tell a missing row apart from
                // a NULL value.
                _result = null
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
