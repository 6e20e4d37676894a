/*
 * Concrete MasterDatabase. It builds the SQLite open helper with a callback that creates, drops
 * and validates the businessserver and systemtable tables at schema version 11, and opens the
 * database. Both tables are registered for invalidation tracking. clearAllTables empties both
 * tables and compacts the file. The two DAO accessors each create their DAO lazily, once per
 * database instance.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class MasterDatabase_Impl extends MasterDatabase {
  /**
   * volatile so that the unsynchronized first check in the accessor sees a fully built DAO.
   */
  private volatile SystemTableDao _systemTableDao;

  private volatile BusinessServerDao _businessServerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed here matches MasterDatabase.DB_VERSION. The first hash string below is
    // the same one written into room_master_table in createAllTables, and the open helper compares
    // the stored value with it when opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The businessserver id has no AUTOINCREMENT, so callers must supply it, as setMainServer
        // does with 1. The systemtable id autoincrements, which works with the nullif in its
        // insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `businessserver` (`id` INTEGER NOT NULL, `dns` TEXT, `expire` INTEGER NOT NULL, `cachetime` INTEGER NOT NULL, `serverType` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `systemtable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `active` INTEGER NOT NULL, `lastLoginUser` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
        // Stores the schema hash in a single row with id 42.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7edb8d5ce4c8eeeecc1a779a28b87063\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Together with createAllTables, this rebuilds the schema on a destructive fallback.
        _db.execSQL("DROP TABLE IF EXISTS `businessserver`");
        _db.execSQL("DROP TABLE IF EXISTS `systemtable`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks stays null when the builder was given no callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker is set up before the callbacks run,
        // so the callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected schema and compares it with the one on disk. In TableInfo.Column,
        // the arguments are name, type, not-null flag and position in the primary key, where 0
        // means the column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsBusinessserver = new HashMap<String, TableInfo.Column>(5);
        _columnsBusinessserver.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBusinessserver.put("dns", new TableInfo.Column("dns", "TEXT", false, 0));
        _columnsBusinessserver.put("expire", new TableInfo.Column("expire", "INTEGER", true, 0));
        _columnsBusinessserver.put("cachetime", new TableInfo.Column("cachetime", "INTEGER", true, 0));
        _columnsBusinessserver.put("serverType", new TableInfo.Column("serverType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBusinessserver = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBusinessserver = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBusinessserver = new TableInfo("businessserver", _columnsBusinessserver, _foreignKeysBusinessserver, _indicesBusinessserver);
        final TableInfo _existingBusinessserver = TableInfo.read(_db, "businessserver");
        // A mismatch throws with both the expected and the found layout, so the database is not
        // used with a wrong schema.
        if (! _infoBusinessserver.equals(_existingBusinessserver)) {
          throw new IllegalStateException("Migration didn't properly handle businessserver(com.valvirex.android.rest.model.BusinessServer).\n"
                  + " Expected:\n" + _infoBusinessserver + "\n"
                  + " Found:\n" + _existingBusinessserver);
        }
        final HashMap<String, TableInfo.Column> _columnsSystemtable = new HashMap<String, TableInfo.Column>(5);
        _columnsSystemtable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSystemtable.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsSystemtable.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        _columnsSystemtable.put("lastLoginUser", new TableInfo.Column("lastLoginUser", "INTEGER", true, 0));
        _columnsSystemtable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystemtable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSystemtable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSystemtable = new TableInfo("systemtable", _columnsSystemtable, _foreignKeysSystemtable, _indicesSystemtable);
        final TableInfo _existingSystemtable = TableInfo.read(_db, "systemtable");
        if (! _infoSystemtable.equals(_existingSystemtable)) {
          throw new IllegalStateException("Migration didn't properly handle systemtable(com.valvirex.vulture.db.SystemTable).\n"
                  + " Expected:\n" + _infoSystemtable + "\n"
                  + " Found:\n" + _existingSystemtable);
        }
      }
    }, "7edb8d5ce4c8eeeecc1a779a28b87063", "f191498f84eaba68613de3bf209c69ca");
    // The name comes from the builder, which is SYS_DB_NAME in MasterDatabase.getInstance.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names the tables whose changes the tracker reports to observers.
    return new InvalidationTracker(this, "businessserver","systemtable");
  }

  @Override
  public void clearAllTables() {
    // The thread is checked before any write starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `businessserver`");
      _db.execSQL("DELETE FROM `systemtable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, even if the deletes failed. It checkpoints the WAL, then
      // runs VACUUM only outside a transaction, because SQLite does not allow VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SystemTableDao systemTableDao() {
    // Double-checked locking on this database object creates a single SystemTableDao, and later
    // calls skip the lock.
    if (_systemTableDao != null) {
      return _systemTableDao;
    } else {
      synchronized(this) {
        if(_systemTableDao == null) {
          _systemTableDao = new MasterDatabaseSystemTableDao_Impl(this);
        }
        return _systemTableDao;
      }
    }
  }

  @Override
  public BusinessServerDao businessServerDao() {
    // Uses the same lazy, locked creation as systemTableDao, so there is one BusinessServerDao per
    // database.
    if (_businessServerDao != null) {
      return _businessServerDao;
    } else {
      synchronized(this) {
        if(_businessServerDao == null) {
          _businessServerDao = new MasterDatabaseBusinessServerDao_Impl(this);
        }
        return _businessServerDao;
      }
    }
  }
}
