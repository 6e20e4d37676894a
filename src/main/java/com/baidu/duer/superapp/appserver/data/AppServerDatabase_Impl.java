/*
 * Implements the Room database for a single table, appserver_info, which holds a header text, a
 * log_info text and an autoincrement id. createOpenHelper builds a RoomOpenHelper delegate for
 * schema version 2 that creates, drops and validates that table and forwards create, open and
 * destructive-migration events to the registered callbacks. The configuration's SQLite helper
 * factory then wraps that delegate. The invalidation tracker watches only appserver_info,
 * clearAllTables empties it, and appServerDao creates the one DAO instance on first use.
 */
package com.baidu.duer.superapp.appserver.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.AppServerDao;
import dao.AppServerDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppServerDatabase_Impl extends AppServerDatabase {
  // Volatile so that the unlocked read in appServerDao sees a fully built DAO once another thread
  // has set it.
  public volatile AppServerDao _appServerDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string passed after the delegate equals the identity hash that createAllTables
    // writes into room_master_table, and RoomOpenHelper compares the two when the database opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row for a new one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `appserver_info` (`header` TEXT, `log_info` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed key 42 keeps a single identity row even if this runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7476350bedf3c75fbeea920ec934a850')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `appserver_info`");
        // mCallbacks may be null when no callbacks were registered, so it is checked before the
        // loop; each callback is told about the destructive migration after the table is dropped.
        if (AppServerDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppServerDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppServerDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AppServerDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppServerDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppServerDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker initialized before the callbacks
        // run, so callbacks already see an open, tracked database.
        AppServerDatabase_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (AppServerDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppServerDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppServerDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step; this schema has no separate post-migration work.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected shape has header and log_info as nullable TEXT and id as a non-null INTEGER
        // at primary-key position 1, with no foreign keys and no indices.
        final HashMap<String, TableInfo.Column> _columnsAppserverInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsAppserverInfo.put("header", new TableInfo.Column("header", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppserverInfo.put("log_info", new TableInfo.Column("log_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppserverInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppserverInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppserverInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppserverInfo = new TableInfo("appserver_info", _columnsAppserverInfo, _foreignKeysAppserverInfo, _indicesAppserverInfo);
        final TableInfo _existingAppserverInfo = TableInfo.read(_db, "appserver_info");
        // Any difference from the table actually on disk fails validation, and the message
        // includes both the expected and the found table description for diagnosis.
        if (! _infoAppserverInfo.equals(_existingAppserverInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "appserver_info(com.baidu.duer.superapp.appserver.data.entity.AppServerInfo).\n"
                  + " Expected:\n" + _infoAppserverInfo + "\n"
                  + " Found:\n" + _existingAppserverInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7476350bedf3c75fbeea920ec934a850", "a7409499290524aeda25f102e0ff61a0");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so invalidation events come only from writes to
    // appserver_info.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "appserver_info");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, because the delete, checkpoint and VACUUM below
    // can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `appserver_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs in finally, after the transaction has ended, so the deletion is
      // flushed from the write-ahead log even if the delete failed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction in SQLite, so it is skipped when an outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations are declared, so an empty list is returned.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO's required converters are reported under the DAO class so Room can check that they
    // were supplied.
    _typeConvertersMap.put(AppServerDao.class, AppServerDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public AppServerDao appServerDao() {
    // Double-checked locking: the common path returns without a lock, and the second null check
    // inside the lock stops two threads from each creating a DAO.
    if (_appServerDao != null) {
      return _appServerDao;
    } else {
      synchronized(this) {
        if(_appServerDao == null) {
          _appServerDao = new AppServerDao_Impl(this);
        }
        return _appServerDao;
      }
    }
  }
}
