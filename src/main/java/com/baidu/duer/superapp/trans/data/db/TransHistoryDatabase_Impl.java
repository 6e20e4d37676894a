/*
 * Concrete Room database for the transhistory table: it builds the SQLite open helper, creates or
 * checks the schema, tracks table changes and hands out a single DAO per database object. When the
 * database opens, RoomOpenHelper creates the tables in a fresh file, or drops them and notifies
 * callbacks during a destructive migration. It then compares the actual table layout with the
 * expected one before the database is used. The table name given to the invalidation tracker lets
 * observers learn when transhistory changes, and clearAllTables() empties it away from the main
 * thread.
 */
package com.baidu.duer.superapp.trans.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class TransHistoryDatabase_Impl extends TransHistoryDatabase {
  // volatile so that a DAO published by one thread is seen fully built by other threads on the
  // unlocked fast path of transHistoryDao().
  public volatile TransHistoryDatabase.TransHistoryDao daoInstance;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 here must match the @Database version; Room compares the hash strings
    // passed at the end against the stored identity hash to detect a changed schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The NOT NULL flags follow the Java types: primitive long and int fields become INTEGER
        // NOT NULL, while String fields stay nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transhistory` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trans_from` TEXT, `trans_to` TEXT, `trans_date` INTEGER NOT NULL, `flag` INTEGER NOT NULL, `query_date` INTEGER NOT NULL, `tranMode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that Room reads back on later opens to decide whether the
        // schema has changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5d7b872d9dd784263b1226a191a1c6b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `transhistory`");
        // Callbacks are optional; each registered one is told that the existing data was
        // discarded.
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
        // The database must be recorded before the invalidation tracker is set up, because the
        // tracker works through it.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected layout mirrors createAllTables: 7 columns, with only _id in the primary key
        // (position 1), and no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsTranshistory = new HashMap<String, TableInfo.Column>(7);
        _columnsTranshistory.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranshistory.put("trans_from", new TableInfo.Column("trans_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranshistory.put("trans_to", new TableInfo.Column("trans_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranshistory.put("trans_date", new TableInfo.Column("trans_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranshistory.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranshistory.put("query_date", new TableInfo.Column("query_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTranshistory.put("tranMode", new TableInfo.Column("tranMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTranshistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTranshistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTranshistory = new TableInfo("transhistory", _columnsTranshistory, _foreignKeysTranshistory, _indicesTranshistory);
        final TableInfo _existingTranshistory = TableInfo.read(_db, "transhistory");
        // Any difference, such as a missing column or a changed type, fails the open with a
        // message listing the expected and found layouts.
        if (! _infoTranshistory.equals(_existingTranshistory)) {
          return new RoomOpenHelper.ValidationResult(false, "transhistory(com.baidu.duer.superapp.trans.data.TransData).\n"
                  + " Expected:\n" + _infoTranshistory + "\n"
                  + " Found:\n" + _existingTranshistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a5d7b872d9dd784263b1226a191a1c6b", "b1e4e79274e346e0b612740afbc3034f");
    // The file name comes from the configuration, which is trans_history.db when the database is
    // built through TransHistoryDatabase.getInstance.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only transhistory is watched; there are no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "transhistory");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because deleting and vacuuming block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `transhistory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint flushes the write-ahead log so VACUUM can reclaim space. VACUUM cannot run
      // inside a transaction, so the check skips it when this call is nested in an outer
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TransHistoryDatabase.TransHistoryDao.class, TransHistoryDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist, so upgrades fall back to the destructive path configured in
    // getInstance.
    return Arrays.asList();
  }

  @Override
  public TransHistoryDatabase.TransHistoryDao transHistoryDao() {
    // Double-checked locking: the lock is taken only until the first DAO exists, and the second
    // null test inside it stops two racing threads from each creating one.
    if (daoInstance != null) {
      return daoInstance;
    } else {
      synchronized(this) {
        if(daoInstance == null) {
          daoInstance = new TransHistoryDaoImpl(this);
        }
        return daoInstance;
      }
    }
  }
}
