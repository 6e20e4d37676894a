package com.baidu.duer.superapp.voicenote.db;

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
public final class VoiceNoteDataBase_Impl extends VoiceNoteDataBase {
  private volatile VoiceNoteDao voiceNoteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The first hash must match the one that createAllTables writes, or the file
    // is treated as a different schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns, types and NOT NULL flags must stay in step with onValidateSchema, or validation
        // fails on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `voice_note_item` (`note_id` TEXT NOT NULL, `pcm` TEXT NOT NULL, `asr_res` TEXT NOT NULL, `note_title` TEXT NOT NULL, `note_create_time` INTEGER NOT NULL, `note_modify_time` INTEGER NOT NULL, `pcm_duration` INTEGER NOT NULL, `note_preview` TEXT NOT NULL, `example_data` INTEGER NOT NULL, `text_status` INTEGER NOT NULL, `audio_status` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL, `is_rename` INTEGER NOT NULL, `user_id` TEXT NOT NULL, PRIMARY KEY(`note_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A single fixed row, id 42, holds the identity hash; INSERT OR REPLACE keeps it to one
        // row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cdb5008177feefb250d34137332bd2a5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops every stored note, and callbacks are told so they can react to the destructive
        // migration.
        _db.execSQL("DROP TABLE IF EXISTS `voice_note_item`");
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
        // mDatabase is set before the tracker and the callbacks run, so they see the opened
        // database.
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
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of voice_note_item. Only note_id is the primary key (position 1), and
        // every column is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsVoiceNoteItem = new HashMap<String, TableInfo.Column>(14);
        _columnsVoiceNoteItem.put("note_id", new TableInfo.Column("note_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceNoteItem.put("pcm", new TableInfo.Column("pcm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceNoteItem.put("asr_res", new TableInfo.Column("asr_res", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceNoteItem.put("note_title", new TableInfo.Column("note_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceNoteItem.put("note_create_time", new TableInfo.Column("note_create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceNoteItem.put("note_modify_time", new TableInfo.Column("note_modify_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceNoteItem.put("pcm_duration", new TableInfo.Column("pcm_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceNoteItem.put("note_preview", new TableInfo.Column("note_preview", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceNoteItem.put("example_data", new TableInfo.Column("example_data", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceNoteItem.put("text_status", new TableInfo.Column("text_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceNoteItem.put("audio_status", new TableInfo.Column("audio_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceNoteItem.put("is_delete", new TableInfo.Column("is_delete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceNoteItem.put("is_rename", new TableInfo.Column("is_rename", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceNoteItem.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoiceNoteItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoiceNoteItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoiceNoteItem = new TableInfo("voice_note_item", _columnsVoiceNoteItem, _foreignKeysVoiceNoteItem, _indicesVoiceNoteItem);
        // Reads the table as it exists in the file. Any difference in columns, keys or indices
        // fails the open, and the message lists both shapes.
        final TableInfo _existingVoiceNoteItem = TableInfo.read(_db, "voice_note_item");
        if (! _infoVoiceNoteItem.equals(_existingVoiceNoteItem)) {
          return new RoomOpenHelper.ValidationResult(false, "voice_note_item(com.baidu.duer.superapp.voicenote.db.VoiceNoteItem).\n"
                  + " Expected:\n" + _infoVoiceNoteItem + "\n"
                  + " Found:\n" + _existingVoiceNoteItem);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cdb5008177feefb250d34137332bd2a5", "9bebac142d196722b95a2f7180110146");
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
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only voice_note_item is observed; there are no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "voice_note_item");
  }

  @Override
  public void clearAllTables() {
    // Blocking work, so it is rejected on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `voice_note_item`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction because SQLite refuses VACUUM inside a transaction. If an outer
      // transaction is still open, the VACUUM is skipped.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VoiceNoteDao getVoiceNoteDao() {
    // Double-checked lazy init: the volatile field makes the unlocked read valid, and only one DAO
    // is ever created per database.
    if (voiceNoteDao != null) {
      return voiceNoteDao;
    } else {
      synchronized(this) {
        if(voiceNoteDao == null) {
          voiceNoteDao = new VoiceNoteDaoImpl(this);
        }
        return voiceNoteDao;
      }
    }
  }
}
