package com.baidu.duer.superapp.device.calltranscription.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Room's implementation of the device CallTransDataBase (there is no kapt in this build): the same three tables at
 * schema version 2 and the same identity hash as the non-device copy, since both open call_transcription.db.
 */
public final class CallTransDataBase_Impl extends CallTransDataBase {
  private volatile CallTransDataBase.CallTransDataDao _callTransDataDao;

  private volatile CallTransDataBase.CallTransStorageDataDao _callTransStorageDataDao;

  private volatile CallTransDataBase.CallTransSearchHistoryDataDao _callTransSearchHistoryDataDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `call_transcription_data` (`session_id` TEXT NOT NULL, `mp3` TEXT NOT NULL, `asr_res` TEXT NOT NULL, `note_title` TEXT NOT NULL, `note_preview` TEXT NOT NULL, `note_create_time` INTEGER NOT NULL, `mp3_duration` INTEGER NOT NULL, `is_net_call` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `is_recording` INTEGER NOT NULL, `example_data` INTEGER NOT NULL, PRIMARY KEY(`session_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `call_transcription_item` (`sn` TEXT NOT NULL, `type` TEXT NOT NULL, `data` TEXT NOT NULL, `session_id` TEXT NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, `item_create_time` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `is_final_result` INTEGER NOT NULL, PRIMARY KEY(`sn`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `call_transcription_search_history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `search_key` TEXT NOT NULL, `user_id` TEXT NOT NULL, `unique_code` TEXT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_call_transcription_search_history_unique_code` ON `call_transcription_search_history` (`unique_code`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3a7075aeb8c511831803041a02e67823')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `call_transcription_data`");
        _db.execSQL("DROP TABLE IF EXISTS `call_transcription_item`");
        _db.execSQL("DROP TABLE IF EXISTS `call_transcription_search_history`");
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
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3a7075aeb8c511831803041a02e67823", "69154d5a6290a185ad1372283ce34abd");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "call_transcription_data","call_transcription_item","call_transcription_search_history");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `call_transcription_data`");
      _db.execSQL("DELETE FROM `call_transcription_item`");
      _db.execSQL("DELETE FROM `call_transcription_search_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CallTransDataBase.CallTransDataDao getTransDataDb() {
    if (_callTransDataDao != null) {
      return _callTransDataDao;
    } else {
      synchronized(this) {
        if(_callTransDataDao == null) {
          _callTransDataDao = new CallTransDataBaseCallTransDataDao_Impl(this);
        }
        return _callTransDataDao;
      }
    }
  }

  @Override
  public CallTransDataBase.CallTransStorageDataDao getTransItemDb() {
    if (_callTransStorageDataDao != null) {
      return _callTransStorageDataDao;
    } else {
      synchronized(this) {
        if(_callTransStorageDataDao == null) {
          _callTransStorageDataDao = new CallTransDataBaseCallTransStorageDataDao_Impl(this);
        }
        return _callTransStorageDataDao;
      }
    }
  }

  @Override
  public CallTransDataBase.CallTransSearchHistoryDataDao getTransHistoryDb() {
    if (_callTransSearchHistoryDataDao != null) {
      return _callTransSearchHistoryDataDao;
    } else {
      synchronized(this) {
        if(_callTransSearchHistoryDataDao == null) {
          _callTransSearchHistoryDataDao = new CallTransDataBaseCallTransSearchHistoryDataDao_Impl(this);
        }
        return _callTransSearchHistoryDataDao;
      }
    }
  }
}
