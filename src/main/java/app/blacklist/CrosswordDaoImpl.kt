/*
 * Stores and reads crossword pages and the character rectangles laid out on them, in the
 * `crossword` and `crossword_rect` tables. Writes run inside `performSuspending` write
 * transactions through prebuilt insert adapters or hand-prepared DELETE statements. Reads prepare
 * a statement, bind positional arguments from index 1, map each row to a `CrosswordIssue`, and
 * close the statement in `finally`. `getWithRectsByIssueProfile` steps its query twice: the first
 * pass collects crossword ids, `__fillRects` loads the matching rectangles with one IN query, and
 * the second pass pairs each crossword with its list.
 */
package app.blacklist

import entities.CrosswordCharacter
import entities.CrosswordIssue
import entities.CrosswordWithRects
import androidx.collection.LongSparseArray
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.pelmeza.db.daos.CrosswordDao

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "WeakerAccess")
class CrosswordDaoImpl(
  private val __db: RoomDatabase,
) : CrosswordDao {
  /**
   * Writes a crossword row; `nullif(?, 0)` binds an id of 0 as NULL, which for an integer primary
   * key lets SQLite pick a fresh rowid, while OR REPLACE makes a row that conflicts on a key
   * replace the stored one.
   */
  private val __insertAdapterOfCrosswordIssue: EntityInsertAdapter<CrosswordIssue> = object : EntityInsertAdapter<CrosswordIssue>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `crossword` (`id`,`profile_id`,`issue_id`,`page`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: CrosswordIssue) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.profileId)
      statement.bindText(3, entity.issueId)
      // The Int page is widened to Long for binding and narrowed back with `toInt()` when rows are
      // read.
      statement.bindLong(4, entity.page.toLong())
    }
  }

  /**
   * Same zero-id handling as the crossword adapter; on a key conflict the stored rectangle is
   * replaced by the new one.
   */
  private val __insertAdapterOfCrosswordCharacter: EntityInsertAdapter<CrosswordCharacter> = object :
      EntityInsertAdapter<CrosswordCharacter>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `crossword_rect` (`id`,`character`,`crossword_id`,`height`,`width`,`x`,`y`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: CrosswordCharacter) {
      statement.bindLong(1, entity.id)
      // The character is stored as its UTF-16 code, e.g. 'A' becomes 65, and `__fillRects` turns
      // it back with `toInt().toChar()`.
      statement.bindLong(2, entity.character.code.toLong())
      statement.bindLong(3, entity.crosswordId)
      statement.bindDouble(4, entity.height)
      statement.bindDouble(5, entity.width)
      statement.bindDouble(6, entity.x)
      statement.bindDouble(7, entity.y)
    }
  }

  /**
   * Identical to the replacing adapter except OR IGNORE: rows that conflict on a key are skipped
   * and the stored row is kept.
   */
  private val __insertAdapterOfCrosswordCharacter_1: EntityInsertAdapter<CrosswordCharacter> = object :
      EntityInsertAdapter<CrosswordCharacter>() {
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `crossword_rect` (`id`,`character`,`crossword_id`,`height`,`width`,`x`,`y`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: CrosswordCharacter) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.character.code.toLong())
      statement.bindLong(3, entity.crosswordId)
      statement.bindDouble(4, entity.height)
      statement.bindDouble(5, entity.width)
      statement.bindDouble(6, entity.x)
      statement.bindDouble(7, entity.y)
    }
  }

  /**
   * Returns the rowid SQLite reports for the inserted row, so a crossword passed with id 0 yields
   * its newly assigned id.
   */
  override suspend fun insertCrosswordAsync(crossword: CrosswordIssue): Long = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfCrosswordIssue.insertAndReturnId(_connection, crossword)
  }

  /**
   * The whole list is written inside one transaction through the replacing adapter.
   */
  override suspend fun replaceRects(rects: List<CrosswordCharacter>) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfCrosswordCharacter.insert(_connection, rects)
    }
  }

  /**
   * Uses the OR IGNORE adapter, so rectangles already present keep their stored values.
   */
  override suspend fun ignoreRects(rects: List<CrosswordCharacter>) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfCrosswordCharacter_1.insert(_connection, rects)
    }
  }

  /**
   * Removes every rectangle of one crossword and reports no count; the crossword row itself is
   * untouched.
   */
  override suspend fun deleteRectsForCrossword(crosswordId: Long) {return performSuspending(__db, false, true) { _connection ->
    val _stmt = _connection.prepare("DELETE FROM crossword_rect WHERE crossword_id = ?")
    try {
      var _argIndex = 1
      _stmt.bindLong(_argIndex, crosswordId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }
  }

  override suspend fun deleteById(id: Long): Int {return performSuspending(__db, false, true) { _connection ->
    val _stmt = _connection.prepare("DELETE FROM crossword WHERE id = ?")
    try {
      var _argIndex = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
      // Reads SQLite's change count for this connection right after the DELETE, so it is the
      // number of crossword rows removed, 0 when no row had this id.
      return@performSuspending getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }
  }

  /**
   * Only the first matching row is read; null comes back both when nothing matches and when that
   * row's id column is NULL.
   */
  override suspend fun getIdByIssueProfilePage(
    issueId: String,
    profileId: String,
    page: Int,
  ): Long? = performSuspending(__db, true, false) { _connection ->
    val _stmt = _connection.prepare("SELECT id FROM crossword WHERE issue_id = ? AND profile_id = ? AND page = ?")
    try {
      var _argIndex = 1
      _stmt.bindText(_argIndex, issueId)
      _argIndex = 2
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 3
      _stmt.bindLong(_argIndex, page.toLong())
      val _result = if (_stmt.step()) {
      if (_stmt.isNull(0)) null else _stmt.getLong(0)
    } else {
      null
    }
      _result
    } finally {
      _stmt.close()
    }
  }

  override suspend fun getByIssueProfilePage(
    issueId: String,
    profileId: String,
    page: Int,
  ): CrosswordIssue? = performSuspending(__db, true, false) { _connection ->
    val _stmt = _connection.prepare("SELECT * FROM crossword WHERE issue_id = ? AND profile_id = ? AND page = ?")
    try {
      var _argIndex = 1
      _stmt.bindText(_argIndex, issueId)
      _argIndex = 2
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 3
      _stmt.bindLong(_argIndex, page.toLong())
      // Column positions are looked up by name before stepping, and a missing column throws
      // instead of returning a partial object.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profile_id")
      val _columnIndexOfIssueId: Int = getColumnIndexOrThrow(_stmt, "issue_id")
      val _columnIndexOfPage: Int = getColumnIndexOrThrow(_stmt, "page")
      val _result: CrosswordIssue?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpProfileId: String
        _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
        val _tmpIssueId: String
        _tmpIssueId = _stmt.getText(_columnIndexOfIssueId)
        val _tmpPage: Int
        _tmpPage = _stmt.getLong(_columnIndexOfPage).toInt()
        _result = CrosswordIssue(_tmpId,_tmpProfileId,_tmpIssueId,_tmpPage)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns every crossword of the profile, or an empty list when there is none.
   */
  override suspend fun getByProfile(profileId: String): List<CrosswordIssue> = performSuspending(__db, true,
      false) { _connection ->
    val _stmt = _connection.prepare("SELECT * FROM crossword WHERE profile_id = ?")
    try {
      var _argIndex = 1
      _stmt.bindText(_argIndex, profileId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profile_id")
      val _columnIndexOfIssueId: Int = getColumnIndexOrThrow(_stmt, "issue_id")
      val _columnIndexOfPage: Int = getColumnIndexOrThrow(_stmt, "page")
      val _result: kotlin.collections.MutableList<CrosswordIssue> = mutableListOf()
      while (_stmt.step()) {
        val _item: CrosswordIssue
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpProfileId: String
        _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
        val _tmpIssueId: String
        _tmpIssueId = _stmt.getText(_columnIndexOfIssueId)
        val _tmpPage: Int
        _tmpPage = _stmt.getLong(_columnIndexOfPage).toInt()
        _item = CrosswordIssue(_tmpId,_tmpProfileId,_tmpIssueId,_tmpPage)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs as a read inside a transaction so both passes over the crossword query and the rectangle
   * lookup see the same data.
   */
  override suspend fun getWithRectsByIssueProfile(issueId: String,
      profileId: String): List<CrosswordWithRects> = performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM crossword WHERE issue_id = ? AND profile_id = ?")
      try {
        var _argIndex = 1
        _stmt.bindText(_argIndex, issueId)
        _argIndex = 2
        _stmt.bindText(_argIndex, profileId)
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProfileId = getColumnIndexOrThrow(_stmt, "profile_id")
        val _columnIndexOfIssueId = getColumnIndexOrThrow(_stmt, "issue_id")
        val _columnIndexOfPage = getColumnIndexOrThrow(_stmt, "page")
        // Maps each crossword id to a fresh empty list, so a crossword with no rectangles still
        // ends with an empty list rather than a missing entry.
        val _collectionRects = LongSparseArray<ArrayList<CrosswordCharacter>>()
        while (_stmt.step()) {
          val _tmpKey = _stmt.getLong(_columnIndexOfId)
          // Duplicate ids get one shared list, keeping a list that `__fillRects` has filled from
          // being overwritten.
          if (!_collectionRects.containsKey(_tmpKey)) {
            _collectionRects.put(_tmpKey, ArrayList())

          }

        }
        // Rewinds the statement so the second pass steps the same rows; SQLite keeps the bound
        // issue and profile arguments across a reset.
        _stmt.reset()
        __fillRects(_connection, _collectionRects)
        val _result = mutableListOf<CrosswordWithRects>()
        while (_stmt.step()) {
          val _item: CrosswordWithRects
          val _tmpCrossword: CrosswordIssue
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProfileId: String
          _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
          val _tmpIssueId: String
          _tmpIssueId = _stmt.getText(_columnIndexOfIssueId)
          val _tmpPage: Int
          _tmpPage = _stmt.getLong(_columnIndexOfPage).toInt()
          _tmpCrossword = CrosswordIssue(_tmpId,_tmpProfileId,_tmpIssueId,_tmpPage)
          // Every id read here was put in the map during the first pass, so the throw only fires
          // if that invariant breaks.
          val _tmpRectsCollection = _collectionRects.get(_stmt.getLong(_columnIndexOfId))?: throw IllegalStateException("Required value was null.")
          _item = CrosswordWithRects(_tmpCrossword,_tmpRectsCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }

  /**
   * SQLite treats a negative LIMIT as no limit; the query has no ORDER BY, so which rows fill the
   * limit is up to SQLite.
   */
  override suspend fun getByProfileWithLimit(profileId: String,
      limit: Int): List<CrosswordIssue> = performSuspending(__db, true, false) { _connection ->
    val _stmt = _connection.prepare("SELECT * FROM crossword WHERE profile_id = ? LIMIT ?")
    try {
      var _argIndex = 1
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, limit.toLong())
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profile_id")
      val _columnIndexOfIssueId: Int = getColumnIndexOrThrow(_stmt, "issue_id")
      val _columnIndexOfPage: Int = getColumnIndexOrThrow(_stmt, "page")
      val _result: kotlin.collections.MutableList<CrosswordIssue> = mutableListOf()
      while (_stmt.step()) {
        val _item: CrosswordIssue
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpProfileId: String
        _tmpProfileId = _stmt.getText(_columnIndexOfProfileId)
        val _tmpIssueId: String
        _tmpIssueId = _stmt.getText(_columnIndexOfIssueId)
        val _tmpPage: Int
        _tmpPage = _stmt.getLong(_columnIndexOfPage).toInt()
        _item = CrosswordIssue(_tmpId,_tmpProfileId,_tmpIssueId,_tmpPage)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Appends each matching `crossword_rect` row to the list stored under its `crossword_id` in
   * `_map`; an empty map returns without querying, since no ids means nothing to fetch.
   */
  private fun __fillRects(_connection: SQLiteConnection,
      _map: LongSparseArray<ArrayList<CrosswordCharacter>>) {
    if (_map.isEmpty()) {
      return
    }
      // Large key sets are split into batches below SQLite's bound-parameter limit
      if (_map.size() > 999) {
          // The callback re-enters this method with smaller maps, each of which then takes the
          // single-query path below.
          recursiveFetchLongSparseArray(_map, isRelationCollection = true) { __fillRects(_connection, it) }
          return
        }
    // One placeholder per key, e.g. three crossword ids give `IN (?,?,?)`.
    val _sql: String = buildString {
      append("SELECT `id`,`character`,`crossword_id`,`height`,`width`,`x`,`y` FROM `crossword_rect` WHERE `crossword_id` IN (")
      val _inputSize = _map.size()
      appendPlaceholders(this, _inputSize)
      append(")")
    }
    val _stmt = _connection.prepare(_sql)
    var _argIndex = 1
    // Keys are bound in the map's `keyAt` order, starting at parameter 1 to match the
    // placeholders.
    for (i in 0 until _map.size()) {
      _stmt.bindLong(_argIndex, _map.keyAt(i))
      _argIndex++
    }
    try {
      // If the key column cannot be found, the lists stay as they were and the statement is still
      // closed by `finally`.
      val _itemKeyIndex = getColumnIndex(_stmt, "crossword_id")
      if (_itemKeyIndex == -1) {
        return
      }
      while (_stmt.step()) {
       val _tmpKey: Long
       _tmpKey = _stmt.getLong(_itemKeyIndex)
       // Rows whose crossword id is not in the map are skipped.
       val _tmpRelation: ArrayList<CrosswordCharacter>? = _map.get(_tmpKey)
       if (_tmpRelation != null) {
         val _item: CrosswordCharacter
         val _tmpId: Long
         // The remaining columns are read by fixed position, which matches the explicit SELECT
         // column list above.
         _tmpId = _stmt.getLong(0)
         val _tmpCharacter: Char
         _tmpCharacter = _stmt.getLong(1).toInt().toChar()
         val _tmpCrosswordId: Long
         _tmpCrosswordId = _stmt.getLong(2)
         val _tmpHeight: Double
         _tmpHeight = _stmt.getDouble(3)
         val _tmpWidth: Double
         _tmpWidth = _stmt.getDouble(4)
         val _tmpX: Double
         _tmpX = _stmt.getDouble(5)
         val _tmpY: Double
         _tmpY = _stmt.getDouble(6)
         _item = CrosswordCharacter(_tmpId,_tmpCharacter,_tmpCrosswordId,_tmpHeight,_tmpWidth,_tmpX,_tmpY)
         _tmpRelation.add(_item)
       }

     }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list, since every column here maps directly to a Long, Double or String
     * without a type converter.
     */
    public fun getRequiredConverters(): List<kotlin.reflect.KClass<*>> = emptyList()
  }
}
