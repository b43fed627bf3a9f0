/*
 * Reads and writes WidgetInfo rows (an int id, an int page id and a long update time) through a
 * Room database, with every SQL text and column name supplied by KeyedTextHelper.resolveText. The
 * constructor builds the insert, delete and update adapters and one shared statement once, and the
 * write methods reuse them. Each write wraps its work in beginTransaction,
 * setTransactionSuccessful and endTransaction, so a thrown exception rolls the change back. Read
 * methods acquire a RoomSQLiteQuery, bind arguments, map cursor rows column by column into
 * WidgetInfo, then close the cursor and release the query in finally. observeById instead hands
 * its query to the invalidation tracker, which reruns it when the named table changes.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

/**
 * All fields are final and set once in the constructor, so every call on one instance shares the
 * same adapters and prepared statement.
 */
public final class PageDao extends WidgetDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<WidgetInfo> __insertionAdapterOfWidgetInfo;
    private final EntityDeletionOrUpdateAdapter<WidgetInfo> __deletionAdapterOfWidgetInfo;
    private final EntityDeletionOrUpdateAdapter<WidgetInfo> __updateAdapterOfWidgetInfo;
    /**
     * Reused across updateTimeById calls through acquire and release, so its text is compiled once
     * rather than on every call.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateTimeById;

    public PageDao(final RoomDatabase __db) {
        this.__db = __db;
        // Binds id, page id and update time to placeholders 1 to 3 in that order, so the insert
        // text must list its columns in that same order.
        this.__insertionAdapterOfWidgetInfo = new EntityInsertionAdapter<WidgetInfo>(__db) {
            @Override
            public String createQuery() {
                return KeyedTextHelper.resolveText("");
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final WidgetInfo value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getPageId());
                stmt.bindLong(3, value.getUpdatedAt());
            }
        };
        // Only the id reaches the delete statement, so the page id and time of the passed entity
        // play no part in the delete.
        this.__deletionAdapterOfWidgetInfo = new EntityDeletionOrUpdateAdapter<WidgetInfo>(__db) {
            @Override
            public String createQuery() {
                return KeyedTextHelper.resolveText("");
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final WidgetInfo value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // Binds the three fields to placeholders 1 to 3 and the id again to 4; an entity with id
        // 7, page 3 and time 1000 binds 7, 3, 1000, 7.
        this.__updateAdapterOfWidgetInfo = new EntityDeletionOrUpdateAdapter<WidgetInfo>(__db) {
            @Override
            public String createQuery() {
                return KeyedTextHelper.resolveText("");
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final WidgetInfo value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getPageId());
                stmt.bindLong(3, value.getUpdatedAt());
                stmt.bindLong(4, value.getId());
            }
        };
        this.__preparedStmtOfUpdateTimeById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = KeyedTextHelper.resolveText("");
                return KeyedTextHelper.resolveText("");
            }
        };
    }

    @Override
    public List<WidgetInfo> findByIds(final List<Integer> pageIDs) {
        // The SQL is built per call because the placeholder count depends on the list: three fixed
        // parts, then one comma-separated '?' per element (three IDs give "?,?,?"), then a closing
        // part.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(KeyedTextHelper.resolveText(""));
        _stringBuilder.append(KeyedTextHelper.resolveText(""));
        _stringBuilder.append(KeyedTextHelper.resolveText(""));
        final int _inputSize = pageIDs.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(KeyedTextHelper.resolveText(""));
        final String _sql = _stringBuilder.toString();
        // The argument count equals the list size, so an empty list acquires a query with zero
        // arguments and no placeholders.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : pageIDs) {
            // Null elements are bound as SQL NULL; unboxing them for bindLong would throw a
            // NullPointerException.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Room rejects this blocking read when the current thread is inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        // The false argument asks for the cursor as returned rather than a copied one, and null
        // means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name before the loop; getColumnIndexOrThrow
            // fails at once if the result lacks a column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
            final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
            // The list is presized to the cursor's row count, so adding rows never grows it.
            final List<WidgetInfo> _result = new ArrayList<WidgetInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WidgetInfo _item_1;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpPageId;
                _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _item_1 = new WidgetInfo(_tmpId,_tmpPageId,_tmpUpdatedAt);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // The cursor closes and the query returns to Room's pool even if mapping throws; the
            // query must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<WidgetInfo> getAll() {
        final String _sql = KeyedTextHelper.resolveText("");
        // The query is acquired with zero arguments, so its text must contain no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(KeyedTextHelper.resolveText(""), 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
            final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
            final List<WidgetInfo> _result = new ArrayList<WidgetInfo>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final WidgetInfo _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpPageId;
                _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _item = new WidgetInfo(_tmpId,_tmpPageId,_tmpUpdatedAt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateTimeById(final int pageID, final long time) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimeById.acquire();
        int _argIndex = 1;
        // Time goes to placeholder 1 and the page ID to 2; this order must match the shared
        // statement's text or the values land in the wrong positions.
        _stmt.bindLong(_argIndex, time);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, pageID);
        // Binding happens before the transaction starts, and the changed-row count from
        // executeUpdateDelete is dropped, so an ID that matches nothing passes silently.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement is handed back for reuse only after the transaction has ended.
            __preparedStmtOfUpdateTimeById.release(_stmt);
        }
    }

    @Override
    public long insert(final WidgetInfo entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insertAndReturnId returns the row id of the new row, or -1 when SQLite reports that
            // no row was inserted.
            long _result = __insertionAdapterOfWidgetInfo.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateWidgetRecord(final int pageID, final String val) {
        // Every statement the superclass method runs commits or rolls back together; unlike the
        // other writes, this one does not call assertNotSuspendingTransaction first.
        __db.beginTransaction();
        try {
            super.updateWidgetRecord(pageID, val);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteWidget(final WidgetInfo entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle also returns the affected-row count, but it is dropped here, so deleting a
            // missing row is not reported.
            __deletionAdapterOfWidgetInfo.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<WidgetInfo> observeById(final int pageID) {
        final String _sql = KeyedTextHelper.resolveText("");
        // The query is bound once here and kept for the LiveData's whole lifetime, so every rerun
        // uses the same page ID.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(KeyedTextHelper.resolveText(""), 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pageID);
        // The table-name array tells the tracker which table changes trigger a rerun; false means
        // call() is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {KeyedTextHelper.resolveText("")}, false, new Callable<WidgetInfo>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public WidgetInfo call() throws Exception {
                // The cursor is closed after each run, but the statement is not released here,
                // since later reruns still need it.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
                    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
                    final WidgetInfo _result;
                    // Only the first row is read; with no matching row the result is null, and
                    // that null is what the LiveData delivers.
                    if(_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpPageId;
                        _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
                        final long _tmpUpdatedAt;
                        _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                        _result = new WidgetInfo(_tmpId,_tmpPageId,_tmpUpdatedAt);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public int update(final WidgetInfo... entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            // handleMultiple sums the changed-row counts of all entities, and an empty array gives
            // 0; all run in one transaction, so one failure rolls back the whole batch.
            _total += __updateAdapterOfWidgetInfo.handleMultiple(entities);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public WidgetInfo findById(final int pageID) {
        final String _sql = KeyedTextHelper.resolveText("");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(KeyedTextHelper.resolveText(""), 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pageID);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
            final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, KeyedTextHelper.resolveText(""));
            final WidgetInfo _result;
            // Only the first row is mapped, and rows beyond it are ignored; when no row matches,
            // the method returns null rather than throwing.
            if(_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpPageId;
                _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
                final long _tmpUpdatedAt;
                _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
                _result = new WidgetInfo(_tmpId,_tmpPageId,_tmpUpdatedAt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
