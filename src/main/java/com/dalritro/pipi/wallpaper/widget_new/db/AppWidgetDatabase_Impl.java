/*
 * Supplies the concrete database for the widget data. It builds the SQLite open helper, whose
 * version-1 delegate creates, drops and checks two tables. It also builds the change tracker,
 * empties both tables on request and hands out one lazily made DAO of each kind. createOpenHelper
 * wraps the delegate in a RoomOpenHelper and gives it to the configured helper factory. When the
 * database opens, it is stored and the tracker is started before user callbacks run. Every SQL
 * statement, table name and message comes from KeyedTextHelper.resolveText.
 */
package com.dalritro.pipi.wallpaper.widget_new.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.ConfigDao;
import unnamed.KeyedTextHelper;
import unnamed.PageDao;
import unnamed.RecordDaoImpl;
import unnamed.WidgetDao;

public final class AppWidgetDatabase_Impl extends AppWidgetDatabase {
    /**
     * Null until getWidgetDao first runs; volatile so a DAO built under the lock is seen fully by
     * threads reading outside it.
     */
    private volatile WidgetDao WidgetDao;

    private volatile ConfigDao ConfigDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version RoomOpenHelper compares with the stored one. The two strings
        // passed after the delegate are the identity hashes it checks against the one saved in the
        // database.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs the four resolved statements in order on a database that has no schema yet;
                // RoomOpenHelper calls this before onCreate.
                _db.execSQL(KeyedTextHelper.resolveText(""));
                _db.execSQL(KeyedTextHelper.resolveText(""));
                _db.execSQL(KeyedTextHelper.resolveText(""));
                _db.execSQL(KeyedTextHelper.resolveText(""));
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL(KeyedTextHelper.resolveText(""));
                _db.execSQL(KeyedTextHelper.resolveText(""));
                // mCallbacks is null when the builder registered no callbacks, so each loop is
                // guarded; the listeners learn of the wipe only after both drop statements ran.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the tracker starts, because
                // internalInitInvalidationTracker works on the open connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Clears FTS sync triggers before any migration step, so they do not fire while
                // tables are being changed.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments are name, type, not-null, primary key position, default and
                // origin. Position 1 marks the one key column and 0 marks the rest, so this table
                // has a single-column key among seven columns, matching the map capacity.
                final HashMap<String, TableInfo.Column> _columnsWidgetPage = new HashMap<String, TableInfo.Column>(7);
                _columnsWidgetPage.put(KeyedTextHelper.resolveText(""), new TableInfo.Column(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidgetPage.put(KeyedTextHelper.resolveText(""), new TableInfo.Column(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidgetPage.put(KeyedTextHelper.resolveText(""), new TableInfo.Column(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidgetPage.put(KeyedTextHelper.resolveText(""), new TableInfo.Column(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidgetPage.put(KeyedTextHelper.resolveText(""), new TableInfo.Column(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidgetPage.put(KeyedTextHelper.resolveText(""), new TableInfo.Column(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidgetPage.put(KeyedTextHelper.resolveText(""), new TableInfo.Column(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWidgetPage = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWidgetPage = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWidgetPage = new TableInfo(KeyedTextHelper.resolveText(""), _columnsWidgetPage, _foreignKeysWidgetPage, _indicesWidgetPage);
                final TableInfo _existingWidgetPage = TableInfo.read(_db, KeyedTextHelper.resolveText(""));
                // A mismatch fails the open with a message joining the expected and found schema;
                // the second table is not checked in that case.
                if (! _infoWidgetPage.equals(_existingWidgetPage)) {
                    return new RoomOpenHelper.ValidationResult(false, KeyedTextHelper.resolveText("") + _infoWidgetPage + KeyedTextHelper.resolveText("") + _existingWidgetPage);
                }
                // Same check for the second table: three columns, the first being the single
                // primary key.
                final HashMap<String, TableInfo.Column> _columnsWidgetConfig = new HashMap<String, TableInfo.Column>(3);
                _columnsWidgetConfig.put(KeyedTextHelper.resolveText(""), new TableInfo.Column(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidgetConfig.put(KeyedTextHelper.resolveText(""), new TableInfo.Column(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWidgetConfig.put(KeyedTextHelper.resolveText(""), new TableInfo.Column(KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWidgetConfig = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWidgetConfig = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWidgetConfig = new TableInfo(KeyedTextHelper.resolveText(""), _columnsWidgetConfig, _foreignKeysWidgetConfig, _indicesWidgetConfig);
                final TableInfo _existingWidgetConfig = TableInfo.read(_db, KeyedTextHelper.resolveText(""));
                if (! _infoWidgetConfig.equals(_existingWidgetConfig)) {
                    return new RoomOpenHelper.ValidationResult(false, KeyedTextHelper.resolveText("") + _infoWidgetConfig + KeyedTextHelper.resolveText("") + _existingWidgetConfig);
                }
                // Only reached when both tables read back equal to the expected layout.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
        // The database file name and open callback come from the DatabaseConfiguration; the
        // factory decides which helper type is built.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no FTS shadow tables or views are declared; the two resolved
        // names are the tables the tracker watches for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, KeyedTextHelper.resolveText(""), KeyedTextHelper.resolveText(""));
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed it.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both statements run in one transaction, so either both take effect or, if one
            // throws, neither is committed.
            super.beginTransaction();
            _db.execSQL(KeyedTextHelper.resolveText(""));
            _db.execSQL(KeyedTextHelper.resolveText(""));
            super.setTransactionSuccessful();
        } finally {
            // After the transaction ends, a query is run and its cursor closed at once. A last
            // statement follows only when no enclosing transaction is still open on this
            // connection.
            super.endTransaction();
            _db.query(KeyedTextHelper.resolveText("")).close();
            if (!_db.inTransaction()) {
                _db.execSQL(KeyedTextHelper.resolveText(""));
            }
        }
    }

    @Override
    public WidgetDao getWidgetDao() {
        // Double-checked locking: the fast path skips the lock once the field is set, and the
        // second null test inside the lock stops two threads from each building a PageDao.
        if (WidgetDao != null) {
            return WidgetDao;
        } else {
            synchronized(this) {
                if(WidgetDao == null) {
                    // PageDao receives this database, so all its queries share the same helper and
                    // tracker.
                    WidgetDao = new PageDao(this);
                }
                return WidgetDao;
            }
        }
    }

    @Override
    public ConfigDao getConfigDao() {
        // Same lazy pattern as getWidgetDao, locking on this as well, so the two getters never
        // build DAOs at the same time.
        if (ConfigDao != null) {
            return ConfigDao;
        } else {
            synchronized(this) {
                if(ConfigDao == null) {
                    ConfigDao = new RecordDaoImpl(this);
                }
                return ConfigDao;
            }
        }
    }
}
