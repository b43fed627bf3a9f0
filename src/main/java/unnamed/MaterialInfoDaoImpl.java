/*
 * Room-style data access for MaterialInfo rows. One insertion adapter and one shared delete
 * statement are built in the constructor against the given RoomDatabase, and every method reaches
 * the database through that same instance. Writes (insert, insertAll, deleteById, deleteBefore)
 * each run inside their own begin, mark-successful and end transaction, so a failed write is
 * rolled back. Reads acquire a RoomSQLiteQuery, bind arguments by 1-based index and run it through
 * DBUtil.query. They then map cursor rows by column name into new MaterialInfo objects and free
 * the cursor and query in finally. Most SQL text and column names come from
 * KeyedTextHelper.resolveText rather than literals.
 */
package unnamed;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MaterialInfoDaoImpl implements MaterialInfoDao {
  /**
   * Shared database handle; all statements here are compiled against it, and its transactions wrap
   * every write.
   */
  private final RoomDatabase __db;

  /**
   * Turns a MaterialInfo into an INSERT: createQuery supplies the SQL and bind fills its
   * placeholders. Built once and reused by both insert and insertAll.
   */
  private final EntityInsertionAdapter<MaterialInfo> __insertionAdapterOfMaterialInfo;

  /**
   * Reusable delete-by-id statement; Room hands out the compiled statement through acquire, and it
   * must be given back with release after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public MaterialInfoDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMaterialInfo = new EntityInsertionAdapter<MaterialInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final long currTime = System.currentTimeMillis();
        // Room calls this when it compiles the insert statement; the placeholder order of the
        // resolved SQL must match the indexes used in bindEntity.
        final String _result = KeyedTextHelper.resolveText("");
        final long cost = System.currentTimeMillis() - currTime;
      	if (cost > 1750412822076L) {
      	  System.out.println(cost + "");
      	}
      	return _result;
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MaterialInfo entity) {
        final long currTime = System.currentTimeMillis();
        // bind delegates all column writes to bindEntity, so the placeholder mapping lives in one
        // place.
        bindEntity(statement, entity);
        final long cost = System.currentTimeMillis() - currTime;
      	if (cost > 1750412822077L) {
      	  System.out.println(cost + "");
      	}
      }

      // Fills placeholders 1 through 7 in order: id, sessionId, sourceId, requestId, placementId,
      // insertTime, insertDayInYear. Changing an index here without changing the insert SQL writes
      // values into the wrong columns.
      public void bindEntity(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MaterialInfo entity) {
        final long currTime = System.currentTimeMillis();
        statement.bindLong(1, entity.id);
        // Nullable strings are bound as SQL NULL explicitly instead of passing null to bindString.
        // The same pattern repeats for placeholders 3 to 5.
        if (entity.sessionId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.sessionId);
        }
        if (entity.sourceId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.sourceId);
        }
        // requestId is read through its getter here, while the readers below assign the field
        // directly.
        if (entity.getRequestId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getRequestId());
        }
        if (entity.placementId == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.placementId);
        }
        // Both numeric fields are bound as longs; insertDayInYear is the column that deleteBefore
        // compares against.
        statement.bindLong(6, entity.insertTime);
        statement.bindLong(7, entity.insertDayInYear);
        final long cost = System.currentTimeMillis() - currTime;
      	if (cost > 1750412822077L) {
      	  System.out.println(cost + "");
      	}
      }
    };
    // Built once per DAO instance; Room resolves its SQL through createQuery only when it compiles
    // the statement.
    this.__preparedStmtOfDeleteById = new  SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final long currTime = System.currentTimeMillis();
        KeyedTextHelper.resolveText("");
        // The SQL resolved here must take the id as its first placeholder, since deleteById binds
        // only index 1.
        final String _query = KeyedTextHelper.resolveText("");
        final String _result = _query;
        final long cost = System.currentTimeMillis() - currTime;
      	if (cost > 1750412822077L) {
      	  System.out.println(cost + "");
      	}
      	return _result;
      }
    };
  }

  @Override
  public void insert(final MaterialInfo info) {
    final long currTime = System.currentTimeMillis();
    // Room's guard against running this blocking method while a suspending transaction is active.
    this.__db.assertNotSuspendingTransaction();
    // beginTransaction must be paired with exactly one endTransaction on every path; here the
    // catch branch and the normal path each call it once.
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfMaterialInfo.insert(info);
      this.__db.setTransactionSuccessful();
    } catch (Throwable e) {
      this.__db.endTransaction();
      final long cost = System.currentTimeMillis() - currTime;
    	if (cost > 1750412822077L) {
    	  System.out.println(cost + "");
    	}
      throw e;
    }
    // Normal path: the transaction ends after setTransactionSuccessful, which commits the row.
    this.__db.endTransaction();
    final long cost = System.currentTimeMillis() - currTime;
  	if (cost > 1750412822078L) {
  	  System.out.println(cost + "");
  	}
  }

  @Override
  public void insertAll(final List<MaterialInfo> infos) {
    final long currTime = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // All rows go in one transaction. If any row fails, endTransaction in finally rolls back the
      // whole batch, so no part of the list is kept. An empty list just commits an empty
      // transaction.
      this.__insertionAdapterOfMaterialInfo.insert(infos);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      final long cost = System.currentTimeMillis() - currTime;
    	if (cost > 1750412822078L) {
    	  System.out.println(cost + "");
    	}
    }
  }

  @Override
  public int deleteById(final int id) {
    final long currTime = System.currentTimeMillis();
    this.__db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. Binding is done before beginTransaction; only
    // executeUpdateDelete runs inside it.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // SQLite bind positions are 1-based, so the id goes to index 1.
    _stmt.bindLong(_argIndex, id);
    this.__db.beginTransaction();
    try {
      // Returns the count of deleted rows, for example 0 when no row matches id.
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      // Released after endTransaction so the cached statement can be handed out again. Without
      // release, every later deleteById would compile a fresh statement.
      this.__preparedStmtOfDeleteById.release(_stmt);
      final long cost = System.currentTimeMillis() - currTime;
    	if (cost > 1750412822078L) {
    	  System.out.println(cost + "");
    	}
    }
  }

  @Override
  public int deleteBefore(final int day) {
    this.__db.assertNotSuspendingTransaction();
    // Unlike the other methods, this SQL is built from MaterialInfo.TABLE and a literal column
    // name. It is compiled fresh on every call rather than cached.
    final SupportSQLiteStatement _stmt = this.__db.compileStatement(
        "DELETE FROM " + MaterialInfo.TABLE + " WHERE insert_day_in_year < ?");
    // The comparison is strict. With day = 100, rows whose insert_day_in_year is 99 or lower are
    // removed and rows from day 100 stay; the number removed is returned.
    _stmt.bindLong(1, day);
    this.__db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Returns every row the resolved SELECT yields as fresh MaterialInfo objects; editing them does
   * not change the database.
   */
  @Override
  public List<MaterialInfo> findAll() {
    final long currTime = System.currentTimeMillis();
    KeyedTextHelper.resolveText("");
    final String _sql = KeyedTextHelper.resolveText("");
    // Acquires a pooled query declared with zero bind arguments, since nothing is bound before it
    // runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor (false) and without a cancellation signal (null).
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query. getColumnIndexOrThrow throws if the
      // result lacks a column, so the SQL must return all seven.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      // Presizes the list to the cursor's row count. moveToNext starts before the first row and
      // visits each row once, so an empty result gives an empty list, never null.
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpSessionId;
        // String columns are checked for NULL first, so a stored NULL comes back as Java null.
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _item.sessionId = _tmpSessionId;
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        _item.sourceId = _tmpSourceId;
        final String _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        _item.requestId = _tmpRequestId;
        final String _tmpPlacementId;
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _tmpPlacementId = null;
        } else {
          _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.placementId = _tmpPlacementId;
        final long _tmpInsertTime;
        // Numeric columns are read directly, with no null check.
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertTime = _tmpInsertTime;
        final long _tmpInsertDayInYear;
        _tmpInsertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _item.insertDayInYear = _tmpInsertDayInYear;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, so both are freed even when
      // mapping throws.
      _cursor.close();
      _statement.release();
      final long cost = System.currentTimeMillis() - currTime;
    	if (cost > 1750412822078L) {
    	  System.out.println(cost + "");
    	}
    }
  }

  /**
   * Returns rows for one session id, each as a new MaterialInfo.
   */
  @Override
  public List<MaterialInfo> findBySessionId(final String sessionId) {
    final long currTime = System.currentTimeMillis();
    KeyedTextHelper.resolveText("");
    final String _sql = KeyedTextHelper.resolveText("");
    // One bind argument: the session id at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sessionId binds SQL NULL rather than failing.
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      // Rows are mapped exactly as in findAll, so a change to the column mapping has to be made in
      // all three readers.
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _item.sessionId = _tmpSessionId;
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        _item.sourceId = _tmpSourceId;
        final String _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        _item.requestId = _tmpRequestId;
        final String _tmpPlacementId;
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _tmpPlacementId = null;
        } else {
          _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.placementId = _tmpPlacementId;
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertTime = _tmpInsertTime;
        final long _tmpInsertDayInYear;
        _tmpInsertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _item.insertDayInYear = _tmpInsertDayInYear;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      final long cost = System.currentTimeMillis() - currTime;
    	if (cost > 1750412822078L) {
    	  System.out.println(cost + "");
    	}
    }
  }

  /**
   * Counts rows for one session id and returns a single int.
   */
  @Override
  public int countBySessionId(final String sessionId) {
    final long currTime = System.currentTimeMillis();
    KeyedTextHelper.resolveText("");
    final String _sql = KeyedTextHelper.resolveText("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _result;
      // Reads the first column of the first row as the count; if the query returns no row, the
      // result falls back to 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      final long cost = System.currentTimeMillis() - currTime;
    	if (cost > 1750412822078L) {
    	  System.out.println(cost + "");
    	}
    }
  }

  /**
   * Lists rows for one day value, mapped the same way as findAll.
   */
  @Override
  public List<MaterialInfo> findByDay(final int day) {
    final long currTime = System.currentTimeMillis();
    KeyedTextHelper.resolveText("");
    final String _sql = KeyedTextHelper.resolveText("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int day is widened and bound as a long at index 1.
    _statement.bindLong(_argIndex, day);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _item.sessionId = _tmpSessionId;
        final String _tmpSourceId;
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _tmpSourceId = null;
        } else {
          _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        _item.sourceId = _tmpSourceId;
        final String _tmpRequestId;
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _tmpRequestId = null;
        } else {
          _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        _item.requestId = _tmpRequestId;
        final String _tmpPlacementId;
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _tmpPlacementId = null;
        } else {
          _tmpPlacementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.placementId = _tmpPlacementId;
        final long _tmpInsertTime;
        _tmpInsertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertTime = _tmpInsertTime;
        final long _tmpInsertDayInYear;
        _tmpInsertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _item.insertDayInYear = _tmpInsertDayInYear;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      final long cost = System.currentTimeMillis() - currTime;
    	if (cost > 1750412822078L) {
    	  System.out.println(cost + "");
    	}
    }
  }

  @Override
  public int countBySourceId(final String sourceId) {
    final long currTime = System.currentTimeMillis();
    KeyedTextHelper.resolveText("");
    final String _sql = KeyedTextHelper.resolveText("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same count pattern as countBySessionId but keyed by sourceId; a null binds SQL NULL.
    if (sourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceId);
    }
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _result;
      // With no row, the count is 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      final long cost = System.currentTimeMillis() - currTime;
    	if (cost > 1750412822078L) {
    	  System.out.println(cost + "");
    	}
    }
  }

  /**
   * Room is handed an empty list because this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    final long currTime = System.currentTimeMillis();
    final List<Class<?>> _result = Collections.emptyList();
    final long cost = System.currentTimeMillis() - currTime;
  	if (cost > 1750412822078L) {
  	  System.out.println(cost + "");
  	}
  	return _result;
  }
}
