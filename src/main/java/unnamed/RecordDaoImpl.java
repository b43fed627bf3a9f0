/*
 * Reads and writes WidgetConfigEntity rows through a Room database for the ConfigDao operations.
 * Each read takes its SQL from KeyedTextHelper.resolveText, acquires a pooled RoomSQLiteQuery,
 * binds arguments, runs it through DBUtil.query, resolves seven column indexes by name and builds
 * one entity per row, then closes the cursor and releases the query in a finally block. Writes
 * reuse adapters and shared statements built once in the constructor and run inside a transaction
 * that commits only once setTransactionSuccessful has been reached. Every method uses the one
 * RoomDatabase field and first calls assertNotSuspendingTransaction. Columns are bound and read in
 * one fixed order: row id, code, name, category, config, VIP features, status, which is also the
 * WidgetConfigEntity constructor order.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete ConfigDao backed by Room; all statement objects are tied to the database passed to the
 * constructor, so an instance must not outlive that database.
 */
@SuppressWarnings("unchecked")
public final class RecordDaoImpl extends ConfigDao {
  /**
   * Shared by every query, adapter and statement below; transactions begin and end on it.
   */
  private final RoomDatabase database;

  /**
   * Binds all seven entity fields into the insert statement; insert uses it to obtain the new row
   * id.
   */
  private final EntityInsertionAdapter<WidgetConfigEntity> insertionAdapter;

  /**
   * Binds the seven fields plus the row id a second time, for the update path in updateAll.
   */
  private final EntityDeletionOrUpdateAdapter<WidgetConfigEntity> deleteOrUpdateAdapter;

  /**
   * Compiled once and reused across calls; updateNameById binds name then row id before each use.
   */
  private final SharedSQLiteStatement updateNameStatement;

  /**
   * Reusable single-argument statement for deleteById; the row id is bound fresh on each call.
   */
  private final SharedSQLiteStatement deleteByIdStatement;

  /**
   * Builds all four statement holders up front; none of them compiles SQL yet, since Room calls
   * createQuery when a statement is first needed.
   */
  public RecordDaoImpl(RoomDatabase database) {
    this.database = database;
    // Parameters are 1-based: 1 is the row id, 2 to 5 are the nullable strings, 6 and 7 the two
    // integer fields.
    insertionAdapter = new EntityInsertionAdapter<WidgetConfigEntity>(database) {
      @Override
      public String createQuery() {
        return KeyedTextHelper.resolveText("");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetConfigEntity entity) {
        stmt.bindLong(1, entity.getRowId());
        // Nullable string fields are bound as SQL NULL rather than passed to bindString, since
        // bindString does not accept a null value.
        if (entity.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getCode());
        }
        if (entity.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getName());
        }
        if (entity.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getCategory());
        }
        if (entity.getConfig() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getConfig());
        }
        // The two int fields are widened to long by bindLong; they have no null branch because
        // primitives cannot be null.
        stmt.bindLong(6, entity.getVipFeatures());
        stmt.bindLong(7, entity.getStatus());
      }
    };
    // Same layout as the insertion binding for positions 1 to 7, so the column values written by
    // an update match those written by an insert.
    deleteOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<WidgetConfigEntity>(database) {
      @Override
      public String createQuery() {
        return KeyedTextHelper.resolveText("");
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetConfigEntity entity) {
        stmt.bindLong(1, entity.getRowId());
        if (entity.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getCode());
        }
        if (entity.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getName());
        }
        if (entity.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getCategory());
        }
        if (entity.getConfig() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getConfig());
        }
        stmt.bindLong(6, entity.getVipFeatures());
        stmt.bindLong(7, entity.getStatus());
        // Position 8 repeats the row id, so the query text's eighth placeholder receives the same
        // id that position 1 receives.
        stmt.bindLong(8, entity.getRowId());
      }
    };
    // SharedSQLiteStatement hands out one compiled statement while it is free and builds a fresh
    // one if it is already in use.
    updateNameStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        KeyedTextHelper.resolveText("");
        return KeyedTextHelper.resolveText("");
      }
    };
    // Same sharing behaviour as updateNameStatement, but with a single bound argument.
    deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        KeyedTextHelper.resolveText("");
        return KeyedTextHelper.resolveText("");
      }
    };
  }

  /**
   * Returns one entity per matching row for a variable-length id list; the SQL is assembled per
   * call because the placeholder count depends on the list size.
   */
  @Override
  public List<WidgetConfigEntity> findByIds(List<String> ids) {
    // The statement is built from prefix fragments, a run of placeholders, then a closing
    // fragment; the fragments come from resolveText in this fixed order.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(KeyedTextHelper.resolveText(""));
    _stringBuilder.append(KeyedTextHelper.resolveText(""));
    _stringBuilder.append(KeyedTextHelper.resolveText(""));
    final int _inputSize = ids.size();
    // Appends one "?" per id, comma separated; with 3 ids this writes "?,?,?", and with an empty
    // list it writes nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(KeyedTextHelper.resolveText(""));
    final String _sql = _stringBuilder.toString();
    // The argument count equals the placeholder count; 3 ids give 3 arguments, and acquire sizes
    // its binding arrays from this number.
    final int _argCount = 0 + _inputSize;
    // RoomSQLiteQuery objects are pooled; the release in the finally block returns this one to the
    // pool for reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding order follows list order, so the first id fills parameter 1; duplicate ids are bound
    // again each time they appear.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Throws if the calling thread is inside a suspending transaction, which a blocking query here
    // could deadlock.
    database.assertNotSuspendingTransaction();
    // maybeCopy is false and there is no cancellation signal, so the caller receives the live
    // cursor and the query cannot be cancelled midway.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop; a missing column raises
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      // The cursor's row count pre-sizes the list; for an empty result the list is returned with
      // zero elements, never null.
      final List<WidgetConfigEntity> _result = new ArrayList<WidgetConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetConfigEntity _item_1;
        final int _tmpRowId;
        // The row id is read as an int, so a stored value outside the int range would be
        // truncated.
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpConfig;
        if (_cursor.isNull(_cursorIndexOfConfig)) {
          _tmpConfig = null;
        } else {
          _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        }
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // Arguments follow the constructor order shown in the overview; swapping any two string
        // columns here would silently mix fields.
        _item_1 = new WidgetConfigEntity(_tmpRowId,_tmpCode,_tmpName,_tmpCategory,_tmpConfig,_tmpVipFeatures,_tmpStatus);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both run even when reading a column
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds one string argument and collects every row the resolved query returns, in cursor order.
   */
  @Override
  public List<WidgetConfigEntity> findAllByName(String code) {
    KeyedTextHelper.resolveText("");
    final String _sql = KeyedTextHelper.resolveText("");
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // A null code is bound as SQL NULL; in SQL an equality test against NULL matches no rows.
    if (code == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, code);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final List<WidgetConfigEntity> _result = new ArrayList<WidgetConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetConfigEntity _item;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpConfig;
        if (_cursor.isNull(_cursorIndexOfConfig)) {
          _tmpConfig = null;
        } else {
          _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        }
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new WidgetConfigEntity(_tmpRowId,_tmpCode,_tmpName,_tmpCategory,_tmpConfig,_tmpVipFeatures,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most one entity: only the first cursor row is read, and null when the cursor has no
   * rows.
   */
  @Override
  public WidgetConfigEntity findById(int rowId) {
    KeyedTextHelper.resolveText("");
    final String _sql = KeyedTextHelper.resolveText("");
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The int id is bound as a long, so negative or zero ids pass through unchanged.
    _statement.bindLong(_argIndex, rowId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final WidgetConfigEntity _result;
      // moveToFirst returns false on an empty cursor, which leads to the null branch below instead
      // of an exception.
      if(_cursor.moveToFirst()) {
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpConfig;
        if (_cursor.isNull(_cursorIndexOfConfig)) {
          _tmpConfig = null;
        } else {
          _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        }
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result = new WidgetConfigEntity(_tmpRowId,_tmpCode,_tmpName,_tmpCategory,_tmpConfig,_tmpVipFeatures,_tmpStatus);
      } else {
        // Callers must handle null; no empty entity is created.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Changes one column for one row; binding order is name at parameter 1 and row id at parameter
   * 2.
   */
  @Override
  public void updateNameById(int rowId, String name) {
    database.assertNotSuspendingTransaction();
    // Acquires the shared compiled statement; release in the finally block makes it available to
    // the next caller.
    final SupportSQLiteStatement _stmt = updateNameStatement.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    // The index is set explicitly to 2, so the row id always lands in the second placeholder
    // whether or not name was null.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, rowId);
    // The update runs in its own transaction; if executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    database.beginTransaction();
    try {
      // The affected-row count is discarded, so updating an id that does not exist ends normally
      // without any signal.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // endTransaction runs before the statement is released, so the statement stays reserved
      // until the transaction has closed.
      database.endTransaction();
      updateNameStatement.release(_stmt);
    }
  }

  /**
   * Same single-row read as findById, with its own resolved query text; yields null when no row
   * matches.
   */
  @Override
  public WidgetConfigEntity findEntityById(int id) {
    KeyedTextHelper.resolveText("");
    final String _sql = KeyedTextHelper.resolveText("");
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final WidgetConfigEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpConfig;
        if (_cursor.isNull(_cursorIndexOfConfig)) {
          _tmpConfig = null;
        } else {
          _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        }
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result = new WidgetConfigEntity(_tmpRowId,_tmpCode,_tmpName,_tmpCategory,_tmpConfig,_tmpVipFeatures,_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes by id inside a transaction; the count of deleted rows is not returned, so a missing id
   * is indistinguishable from a successful delete.
   */
  @Override
  public void deleteById(int id) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      // Runs the shared statement with the id bound above; a failure here skips the commit and the
      // transaction rolls back.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByIdStatement.release(_stmt);
    }
  }

  /**
   * Binds one string like findAllByName but keeps only the first row, returning null when nothing
   * matches.
   */
  @Override
  public WidgetConfigEntity findFirstByName(String code) {
    KeyedTextHelper.resolveText("");
    final String _sql = KeyedTextHelper.resolveText("");
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    if (code == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, code);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final WidgetConfigEntity _result;
      // Any rows after the first are ignored, so which row is returned depends on the order the
      // resolved query yields.
      if(_cursor.moveToFirst()) {
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpConfig;
        if (_cursor.isNull(_cursorIndexOfConfig)) {
          _tmpConfig = null;
        } else {
          _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        }
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result = new WidgetConfigEntity(_tmpRowId,_tmpCode,_tmpName,_tmpCategory,_tmpConfig,_tmpVipFeatures,_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Takes no arguments and maps every returned row into a list.
   */
  @Override
  public List<WidgetConfigEntity> findAll() {
    KeyedTextHelper.resolveText("");
    final String _sql = KeyedTextHelper.resolveText("");
    // With zero arguments acquire still returns a pooled query, which must be released like the
    // others.
    final int _argCount = 0;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final List<WidgetConfigEntity> _result = new ArrayList<WidgetConfigEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetConfigEntity _item;
        final int _tmpRowId;
        _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpCategory;
        if (_cursor.isNull(_cursorIndexOfCategory)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        }
        final String _tmpConfig;
        if (_cursor.isNull(_cursorIndexOfConfig)) {
          _tmpConfig = null;
        } else {
          _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        }
        final int _tmpVipFeatures;
        _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new WidgetConfigEntity(_tmpRowId,_tmpCode,_tmpName,_tmpCategory,_tmpConfig,_tmpVipFeatures,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Applies all entities in one transaction; returns the total affected-row count summed across
   * them.
   */
  @Override
  public int updateAll(WidgetConfigEntity... entities) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple binds and runs the adapter statement once per entity; an empty varargs
      // array leaves the total at 0 and still commits.
      _total += deleteOrUpdateAdapter.handleMultiple(entities);
      // Reached only if every entity was handled; one failure rolls back the updates of all
      // entities in the array.
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Inserts one entity and returns the value from insertAndReturnId, which is the new row id when
   * the insert succeeds.
   */
  @Override
  public long insert(WidgetConfigEntity entity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The adapter binds all seven fields, including the entity's own row id at parameter 1.
      long _result = insertionAdapter.insertAndReturnId(entity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Binds one string key and collects every returned row into a list.
   */
  @Override
  public List<WidgetConfigEntity> findAllByKey(String key) {
    KeyedTextHelper.resolveText("");
    final String _sql = KeyedTextHelper.resolveText("");
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfConfig = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfVipFeatures = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final List<WidgetConfigEntity> _result = new ArrayList<WidgetConfigEntity>(_cursor.getCount());
      // Each column is read directly into a local and the entity is built and added in one step
      // per row.
      while (_cursor.moveToNext()) {
        final int _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
        final String _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpConfig = _cursor.getString(_cursorIndexOfConfig);
        final int _tmpVipFeatures = _cursor.getInt(_cursorIndexOfVipFeatures);
        final int _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.add(new WidgetConfigEntity(_tmpRowId,_tmpCode,_tmpName,_tmpCategory,_tmpConfig,_tmpVipFeatures,_tmpStatus));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
