/*
 * Implements TransHistoryDatabase for Room, supplying the open helper that creates, validates and
 * drops the transhistory table, the invalidation tracker for that table, table clearing and a
 * lazily built DAO. When Room opens the file, createAllTables runs for a new file, and a version
 * mismatch under destructive fallback drops and recreates the table. onValidateSchema then
 * compares the table on disk with the expected columns, and onOpen stores the database and starts
 * change tracking. The callbacks in mCallbacks are notified at the create, open and
 * destructive-migration points.
 */
package com.baidu.duer.superapp.device.trans.data.db;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class TransHistoryDatabase_Impl extends TransHistoryDatabase {
  private volatile TransHistoryDao _transHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) matches version 1 in the @Database annotation. The two strings after the
    // delegate are the identity hashes that RoomOpenHelper checks against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns mirror the stored TransData fields: the primitive long and int fields become
        // NOT NULL, and the String fields stay nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transhistory` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trans_from` TEXT, `trans_to` TEXT, `trans_date` INTEGER NOT NULL, `flag` INTEGER NOT NULL, `query_date` INTEGER NOT NULL, `tranMode` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema hash, so a later open can tell whether the file matches this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a5d7b872d9dd784263b1226a191a1c6b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `transhistory`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database for the base class, then starts change tracking on it before
        // the registered callbacks see it.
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
        // Removes full-text search sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each column records its name, type, not-null flag and primary-key position; only _id has
        // position 1, and the rest have 0. The capacity 7 matches the seven columns.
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
        // Any difference in columns, foreign keys or indices fails validation, and the message
        // holds both the expected and the found layout, so Room reports an error instead of using
        // a mismatched file.
        if (! _infoTranshistory.equals(_existingTranshistory)) {
          return new RoomOpenHelper.ValidationResult(false, "transhistory(com.baidu.duer.superapp.device.trans.data.TransData).\n"
                  + " Expected:\n" + _infoTranshistory + "\n"
                  + " Found:\n" + _existingTranshistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a5d7b872d9dd784263b1226a191a1c6b", "b1e4e79274e346e0b612740afbc3034f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists transhistory as the only table whose writes notify observers; no shadow or view tables
    // exist.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "transhistory");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread; the assert throws otherwise.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `transhistory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps run in finally, so the WAL checkpoint and the VACUUM attempt happen even if
      // the delete fails. VACUUM is skipped while an outer transaction is still open, because
      // SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TransHistoryDao transHistoryDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // null check under the lock stops two threads from each building a DAO.
    if (_transHistoryDao != null) {
      return _transHistoryDao;
    } else {
      synchronized(this) {
        if(_transHistoryDao == null) {
          _transHistoryDao = new TransHistoryDaoImpl(this);
        }
        return _transHistoryDao;
      }
    }
  }
}
