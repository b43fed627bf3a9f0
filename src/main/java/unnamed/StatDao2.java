/*
 * Implements the StatDao interface over a Room database, writing and reading Stat rows. The
 * constructor builds one insertion adapter and two reusable shared statements: both insert methods
 * use the adapter, and the two no-argument write methods borrow the shared statements. The id-list
 * methods instead compile a fresh statement on each call, sized to the list. Every write runs in
 * its own transaction, so a failure rolls the change back, and every read frees its cursor and
 * query in a finally block.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class StatDao2 implements StatDao {
  /**
   * Database that every statement and transaction in this class runs against; supplied by the
   * caller and shared by all methods.
   */
  private final RoomDatabase __db;

  /**
   * Turns a Stat into the seven bound parameters of the insert statement; both insert overloads go
   * through it.
   */
  private final EntityInsertionAdapter<Stat> __insertionAdapterOfStat;

  /**
   * Reusable statement run by deleteUploaded; it binds no parameters, so one compiled copy can be
   * acquired and released per call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Reusable parameterless statement run by resetUnuploaded, handled the same way as the one
   * above.
   */
  private final SharedSQLiteStatement __preparedStmtOfPurge;

  /**
   * Only builds the adapter and the two statements here; Room calls each createQuery when that
   * statement is first needed.
   */
  public StatDao2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStat = new EntityInsertionAdapter<Stat>(__db) {
      @Override
      public String createQuery() {
        final long startTime=System.currentTimeMillis();
final String _result=KeyedTextHelper.resolveText("");final long endTime=System.currentTimeMillis();if(endTime-startTime>1750412826285L){System.out.println(endTime-startTime+ "");
}return _result;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Stat value) {
        final long startTime=System.currentTimeMillis();
// Parameters are 1-based and must follow the column order of the insert statement: id, sessionId,
// eventName, content, statCacheTime, uploadEnable, uploadSuccess.
stmt.bindLong(1, value.id);
        // Nullable string fields are bound as SQL NULL, since bindString does not take null.
        if (value.sessionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sessionId);
        }
        if (value.eventName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.eventName);
        }
        if (value.content == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.content);
        }
        stmt.bindLong(5, value.statCacheTime);
        // SQLite has no boolean type, so each flag is stored as 1 or 0, e.g. uploadEnable true
        // binds 1; getPendingStats reverses this.
        final int _tmp=value.uploadEnable ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1=value.uploadSuccess ? 1 : 0;
        stmt.bindLong(7, _tmp_1);final long endTime=System.currentTimeMillis();if(endTime-startTime>1750412826285L){System.out.println(endTime-startTime+ "");
}}
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final long startTime=System.currentTimeMillis();
KeyedTextHelper.resolveText("");
        final String _result=KeyedTextHelper.resolveText("");final long endTime=System.currentTimeMillis();if(endTime-startTime>1750412826286L){System.out.println(endTime-startTime+ "");
}return _result;
      }
    };
    this.__preparedStmtOfPurge = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final long startTime=System.currentTimeMillis();
KeyedTextHelper.resolveText("");
        final String _result=KeyedTextHelper.resolveText("");final long endTime=System.currentTimeMillis();if(endTime-startTime>1750412826286L){System.out.println(endTime-startTime+ "");
}return _result;
      }
    };
  }

  /**
   * Returns an empty, immutable list of classes.
   */
  public static List<Class<?>> getEmptyClasses(){
    long startTime=System.currentTimeMillis();final List _result=Collections.emptyList();final long endTime=System.currentTimeMillis();if(endTime-startTime>1750412826287L){System.out.println(endTime-startTime+ "");
}return _result;
  }
@Override
  public int countNotUploaded() {
    final long startTime=System.currentTimeMillis();
KeyedTextHelper.resolveText("");
    final String _sql=KeyedTextHelper.resolveText("");
    // Binds zero arguments; the pooled query object is handed back by release in the finally
    // block.
    final RoomSQLiteQuery _statement=RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs without copying the cursor and without a cancellation signal.
    final Cursor _cursor=DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Reads the first column of the first row; an empty result yields 0 rather than throwing.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed on both the return path and the exception path.
      _cursor.close();
      _statement.release();
      final long endTime=System.currentTimeMillis();
if(endTime-startTime>1750412826287L){System.out.println(endTime-startTime+ "");
}}
  }

  @Override
  public void markAsUploading(List<String> ids) {
    final long startTime=System.currentTimeMillis();
// Room check that throws if called inside a suspending transaction.
__db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder=StringUtil.newStringBuilder();
    _stringBuilder.append(KeyedTextHelper.resolveText(""));
    // Placeholder count equals ids.size(), e.g. three ids give ?,?,? bound at indexes 1, 2 and 3;
    // an empty list appends no placeholders.
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(KeyedTextHelper.resolveText(""));
    final String _sql=_stringBuilder.toString();
    final SupportSQLiteStatement _stmt=__db.compileStatement(_sql);
    int _argIndex=1;
    for (String _item : ids) {
      // Null entries are bound as SQL NULL, so each list element keeps its own slot.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only execution is wrapped in the transaction; if it throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      // The affected-row count returned here is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long endTime=System.currentTimeMillis();
if(endTime-startTime>1750412826287L){System.out.println(endTime-startTime+ "");
}}
  }

  @Override
  public void insertAll(List<Stat> stats) {
    final long startTime=System.currentTimeMillis();
__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole batch shares one transaction, so if any row fails, none of the list is kept.
      __insertionAdapterOfStat.insert(stats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long endTime=System.currentTimeMillis();
if(endTime-startTime>1750412826286L){System.out.println(endTime-startTime+ "");
}}
  }

  @Override
  public void resetUploading(List<String> ids) {
    final long startTime=System.currentTimeMillis();
// Same build, bind and execute flow as markAsUploading, differing only in the SQL placed around
// the placeholders.
__db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder=StringUtil.newStringBuilder();
    _stringBuilder.append(KeyedTextHelper.resolveText(""));
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(KeyedTextHelper.resolveText(""));
    final String _sql=_stringBuilder.toString();
    final SupportSQLiteStatement _stmt=__db.compileStatement(_sql);
    int _argIndex=1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long endTime=System.currentTimeMillis();
if(endTime-startTime>1750412826287L){System.out.println(endTime-startTime+ "");
}}
  }

  @Override
  public void insert(Stat stat) {
    final long startTime=System.currentTimeMillis();
__db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single-row insert that uses the same adapter and bind order as insertAll, in its own
      // transaction.
      __insertionAdapterOfStat.insert(stat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long endTime=System.currentTimeMillis();
if(endTime-startTime>1750412826286L){System.out.println(endTime-startTime+ "");
}}
  }

  @Override
  public List<Stat> getPendingStats() {
    final long startTime=System.currentTimeMillis();
KeyedTextHelper.resolveText("");
    final String _sql=KeyedTextHelper.resolveText("");
    final RoomSQLiteQuery _statement=RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor=DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the result lacks any of the seven columns.
      final int _cursorIndexOfId=CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfSessionId=CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfEventName=CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfContent=CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfStatCacheTime=CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfUploadEnable=CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      final int _cursorIndexOfUploadSuccess=CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
      // Sized to the row count so the list does not grow while it is filled.
      final List<Stat> _result=new ArrayList<Stat>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Stat _item;
        _item = new Stat();
        // id is read with getInt, although bind writes it with bindLong.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // String columns keep SQL NULL as Java null instead of reading it as an empty string.
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        _item.statCacheTime = _cursor.getLong(_cursorIndexOfStatCacheTime);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUploadEnable);
        // Any nonzero stored value reads as true, matching the 1 or 0 written by bind.
        _item.uploadEnable = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUploadSuccess);
        _item.uploadSuccess = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      final long endTime=System.currentTimeMillis();
if(endTime-startTime>1750412826287L){System.out.println(endTime-startTime+ "");
}}
  }

  @Override
  public void deleteUploaded() {
    final long startTime=System.currentTimeMillis();
__db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; release in finally returns it even if execution
    // throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt=__preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
      final long endTime=System.currentTimeMillis();
if(endTime-startTime>1750412826286L){System.out.println(endTime-startTime+ "");
}}
  }

  @Override
  public void markUploaded(List<String> ids) {
    final long startTime=System.currentTimeMillis();
// Same build, bind and execute flow as markAsUploading, with its own SQL around the placeholders.
__db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder=StringUtil.newStringBuilder();
    _stringBuilder.append(KeyedTextHelper.resolveText(""));
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(KeyedTextHelper.resolveText(""));
    final String _sql=_stringBuilder.toString();
    final SupportSQLiteStatement _stmt=__db.compileStatement(_sql);
    int _argIndex=1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      final long endTime=System.currentTimeMillis();
if(endTime-startTime>1750412826287L){System.out.println(endTime-startTime+ "");
}}
  }

  @Override
  public void resetUnuploaded() {
    final long startTime=System.currentTimeMillis();
__db.assertNotSuspendingTransaction();
    // Uses the second shared statement in the same acquire, transaction and release order as
    // deleteUploaded.
    final SupportSQLiteStatement _stmt=__preparedStmtOfPurge.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfPurge.release(_stmt);
      final long endTime=System.currentTimeMillis();
if(endTime-startTime>1750412826286L){System.out.println(endTime-startTime+ "");
}}
  }
}
