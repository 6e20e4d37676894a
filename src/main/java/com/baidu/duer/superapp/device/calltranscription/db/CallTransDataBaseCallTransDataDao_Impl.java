/*
 * Persists call transcription records in the call_transcription_data table through Room. The
 * constructor builds three adapters that turn a CallTransData into bound SQL: one for
 * insert-or-replace, one for delete and one for update, with delete and update both keyed on
 * session_id. Each write method runs one adapter call inside a transaction on the shared
 * RoomDatabase. Each read method binds its arguments into a RoomSQLiteQuery, walks a Cursor and
 * copies every column back into a new CallTransData through its setters. Booleans are stored as 0
 * or 1 integers, and any non-zero value reads back as true. getAll returns a paging factory
 * instead of querying at once, while the other reads query synchronously and free the cursor and
 * statement before returning.
 */
package com.baidu.duer.superapp.device.calltranscription.db;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the record DAO; every method goes through the one RoomDatabase handed to the
 * constructor.
 */
public final class CallTransDataBaseCallTransDataDao_Impl implements CallTransDataBase.CallTransDataDao {
  /**
   * Shared by all three adapters and every query, so the writes and reads all see the same
   * transactions and the same invalidation tracking.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole record. Because of OR REPLACE, a row that clashes with a unique or primary-key
   * constraint is replaced rather than making the insert fail.
   */
  private final EntityInsertionAdapter<CallTransData> __insertionAdapterOfCallTransData;

  private final EntityDeletionOrUpdateAdapter<CallTransData> __deletionAdapterOfCallTransData;

  private final EntityDeletionOrUpdateAdapter<CallTransData> __updateAdapterOfCallTransData;

  public CallTransDataBaseCallTransDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallTransData = new EntityInsertionAdapter<CallTransData>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders in column order. bind() must fill positions 1 to 11 in exactly this
        // order, and the cursor readers below look up the same column names, so adding a column
        // means changing all of them together.
        return "INSERT OR REPLACE INTO `call_transcription_data` (`session_id`,`mp3`,`asr_res`,`note_title`,`note_create_time`,`mp3_duration`,`note_preview`,`example_data`,`user_id`,`is_recording`,`is_net_call`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallTransData value) {
        // Nullable strings go through bindNull when null. bindString is never given a null value.
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
        if (value.getMp3() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMp3());
        }
        if (value.getAsrRes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAsrRes());
        }
        if (value.getNoteTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNoteTitle());
        }
        // Create time and duration come from primitive getters, so they are bound directly with no
        // null check.
        stmt.bindLong(5, value.getNoteCreateTime());
        stmt.bindLong(6, value.getMp3Duration());
        if (value.getNotePreview() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNotePreview());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The readers turn any
        // non-zero value back into true.
        _tmp = value.getExampleData() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
        final int _tmp_1;
        _tmp_1 = value.isRecording() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isNetCall() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
      }
    };
    // Deletes by key only; every field other than the session id is ignored.
    this.__deletionAdapterOfCallTransData = new EntityDeletionOrUpdateAdapter<CallTransData>(__db) {
      @Override
      public String createQuery() {
        // If the session id is null, the WHERE compares against NULL, which is never true, so
        // nothing is deleted and handle returns 0.
        return "DELETE FROM `call_transcription_data` WHERE `session_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallTransData value) {
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
      }
    };
    // Rewrites every column of the row whose session_id equals the object's session id.
    this.__updateAdapterOfCallTransData = new EntityDeletionOrUpdateAdapter<CallTransData>(__db) {
      @Override
      public String createQuery() {
        // Twelve placeholders: 1 to 11 are the SET values in the same order as the insert, and 12
        // is the WHERE key. OR ABORT makes a constraint clash fail this statement instead of
        // replacing another row.
        return "UPDATE OR ABORT `call_transcription_data` SET `session_id` = ?,`mp3` = ?,`asr_res` = ?,`note_title` = ?,`note_create_time` = ?,`mp3_duration` = ?,`note_preview` = ?,`example_data` = ?,`user_id` = ?,`is_recording` = ?,`is_net_call` = ? WHERE `session_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallTransData value) {
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
        if (value.getMp3() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMp3());
        }
        if (value.getAsrRes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAsrRes());
        }
        if (value.getNoteTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNoteTitle());
        }
        stmt.bindLong(5, value.getNoteCreateTime());
        stmt.bindLong(6, value.getMp3Duration());
        if (value.getNotePreview() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNotePreview());
        }
        final int _tmp;
        _tmp = value.getExampleData() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserId());
        }
        final int _tmp_1;
        _tmp_1 = value.isRecording() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isNetCall() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        // The session id is bound a second time for the WHERE clause. The row is therefore found
        // by the object's current id and its session_id is set to that same value, so this update
        // can never move a record to a new key.
        if (value.getSessionId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSessionId());
        }
      }
    };
  }

  @Override
  public Long insert(final CallTransData data) {
    // Room's check that this blocking call is not made while a suspending transaction holds the
    // connection.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the row id of the written row, boxed into a Long for the
      // interface.
      final Long _result = __insertionAdapterOfCallTransData.insertAndReturnId(data);
      // Marking the transaction successful before endTransaction is what commits it. If the insert
      // throws, finally ends the transaction unmarked and the write is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final CallTransData data) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the DELETE affected, which is 0 when no row has this
      // session id.
      _total +=__deletionAdapterOfCallTransData.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final CallTransData data) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the number of rows changed. This is 0 when no row matches the session id, and the
      // record is then not inserted.
      _total +=__updateAdapterOfCallTransData.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DataSource.Factory<Integer, CallTransData> getAll(String userId) {
    // Only finished records (is_recording = 0) of one user, newest first. A null userId is bound
    // as NULL, and user_id = NULL matches no row, so the pages are empty.
    final String _sql = "SELECT * FROM call_transcription_data WHERE user_id = ? AND is_recording = 0 ORDER BY note_create_time DESC";
    // The second argument is the number of placeholders to be bound; here that is one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Nothing runs yet. The bound statement is captured and shared by every data source this
    // factory creates.
    return new DataSource.Factory<Integer, CallTransData>() {
      @Override
      public LimitOffsetDataSource<CallTransData> create() {
        // LimitOffsetDataSource pages the query by adding LIMIT and OFFSET to it. The table name
        // makes Room invalidate the source when call_transcription_data changes, so the paging
        // layer calls create() again for fresh data.
        return new LimitOffsetDataSource<CallTransData>(__db, _statement, false, "call_transcription_data") {
          @Override
          protected List<CallTransData> convertRows(Cursor cursor) {
            // Column positions are resolved by name, once per cursor rather than once per row. A
            // missing column throws instead of reading the wrong field.
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfMp3 = CursorUtil.getColumnIndexOrThrow(cursor, "mp3");
            final int _cursorIndexOfAsrRes = CursorUtil.getColumnIndexOrThrow(cursor, "asr_res");
            final int _cursorIndexOfNoteTitle = CursorUtil.getColumnIndexOrThrow(cursor, "note_title");
            final int _cursorIndexOfNoteCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "note_create_time");
            final int _cursorIndexOfMp3Duration = CursorUtil.getColumnIndexOrThrow(cursor, "mp3_duration");
            final int _cursorIndexOfNotePreview = CursorUtil.getColumnIndexOrThrow(cursor, "note_preview");
            final int _cursorIndexOfExampleData = CursorUtil.getColumnIndexOrThrow(cursor, "example_data");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int _cursorIndexOfIsRecording = CursorUtil.getColumnIndexOrThrow(cursor, "is_recording");
            final int _cursorIndexOfIsNetCall = CursorUtil.getColumnIndexOrThrow(cursor, "is_net_call");
            // Sized to the page's row count, so the list never grows while rows are added.
            final List<CallTransData> _result = new ArrayList<CallTransData>(cursor.getCount());
            // moveToNext starts before the first row, so every row, including the first, is read
            // exactly once.
            while (cursor.moveToNext()) {
              final CallTransData _item;
              _item = new CallTransData();
              final String _tmpSessionId;
              _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
              _item.setSessionId(_tmpSessionId);
              final String _tmpMp3;
              _tmpMp3 = cursor.getString(_cursorIndexOfMp3);
              _item.setMp3(_tmpMp3);
              final String _tmpAsrRes;
              _tmpAsrRes = cursor.getString(_cursorIndexOfAsrRes);
              _item.setAsrRes(_tmpAsrRes);
              final String _tmpNoteTitle;
              _tmpNoteTitle = cursor.getString(_cursorIndexOfNoteTitle);
              _item.setNoteTitle(_tmpNoteTitle);
              final long _tmpNoteCreateTime;
              _tmpNoteCreateTime = cursor.getLong(_cursorIndexOfNoteCreateTime);
              _item.setNoteCreateTime(_tmpNoteCreateTime);
              final int _tmpMp3Duration;
              _tmpMp3Duration = cursor.getInt(_cursorIndexOfMp3Duration);
              _item.setMp3Duration(_tmpMp3Duration);
              final String _tmpNotePreview;
              _tmpNotePreview = cursor.getString(_cursorIndexOfNotePreview);
              _item.setNotePreview(_tmpNotePreview);
              final boolean _tmpExampleData;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfExampleData);
              // Integer back to boolean: a stored 1 gives true and 0 gives false.
              _tmpExampleData = _tmp != 0;
              _item.setExampleData(_tmpExampleData);
              final String _tmpUserId;
              _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              _item.setUserId(_tmpUserId);
              final boolean _tmpIsRecording;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfIsRecording);
              _tmpIsRecording = _tmp_1 != 0;
              _item.setRecording(_tmpIsRecording);
              final boolean _tmpIsNetCall;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfIsNetCall);
              _tmpIsNetCall = _tmp_2 != 0;
              _item.setNetCall(_tmpIsNetCall);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public List<CallTransData> getRecordIngList() {
    // Records still being made, across all users, because there is no user_id filter; newest
    // first.
    final String _sql = "SELECT * FROM call_transcription_data WHERE is_recording = 1 ORDER BY note_create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs at once on the calling thread. The false means the rows are not copied into a fresh
    // cursor, and the null means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfMp3 = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3");
      final int _cursorIndexOfAsrRes = CursorUtil.getColumnIndexOrThrow(_cursor, "asr_res");
      final int _cursorIndexOfNoteTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "note_title");
      final int _cursorIndexOfNoteCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "note_create_time");
      final int _cursorIndexOfMp3Duration = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3_duration");
      final int _cursorIndexOfNotePreview = CursorUtil.getColumnIndexOrThrow(_cursor, "note_preview");
      final int _cursorIndexOfExampleData = CursorUtil.getColumnIndexOrThrow(_cursor, "example_data");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfIsRecording = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recording");
      final int _cursorIndexOfIsNetCall = CursorUtil.getColumnIndexOrThrow(_cursor, "is_net_call");
      // Returns an empty list, never null, when nothing is recording.
      final List<CallTransData> _result = new ArrayList<CallTransData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CallTransData _item;
        _item = new CallTransData();
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionId(_tmpSessionId);
        final String _tmpMp3;
        _tmpMp3 = _cursor.getString(_cursorIndexOfMp3);
        _item.setMp3(_tmpMp3);
        final String _tmpAsrRes;
        _tmpAsrRes = _cursor.getString(_cursorIndexOfAsrRes);
        _item.setAsrRes(_tmpAsrRes);
        final String _tmpNoteTitle;
        _tmpNoteTitle = _cursor.getString(_cursorIndexOfNoteTitle);
        _item.setNoteTitle(_tmpNoteTitle);
        final long _tmpNoteCreateTime;
        _tmpNoteCreateTime = _cursor.getLong(_cursorIndexOfNoteCreateTime);
        _item.setNoteCreateTime(_tmpNoteCreateTime);
        final int _tmpMp3Duration;
        _tmpMp3Duration = _cursor.getInt(_cursorIndexOfMp3Duration);
        _item.setMp3Duration(_tmpMp3Duration);
        final String _tmpNotePreview;
        _tmpNotePreview = _cursor.getString(_cursorIndexOfNotePreview);
        _item.setNotePreview(_tmpNotePreview);
        final boolean _tmpExampleData;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExampleData);
        _tmpExampleData = _tmp != 0;
        _item.setExampleData(_tmpExampleData);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final boolean _tmpIsRecording;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecording);
        _tmpIsRecording = _tmp_1 != 0;
        _item.setRecording(_tmpIsRecording);
        final boolean _tmpIsNetCall;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNetCall);
        _tmpIsNetCall = _tmp_2 != 0;
        _item.setNetCall(_tmpIsNetCall);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if reading a row throws: the cursor is closed and the statement goes back to
      // Room's pool, after which it must not be used.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CallTransData findBySessionId(String sessionId) {
    // Point lookup by the key the delete and update adapters also use.
    final String _sql = "SELECT * FROM call_transcription_data WHERE session_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfMp3 = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3");
      final int _cursorIndexOfAsrRes = CursorUtil.getColumnIndexOrThrow(_cursor, "asr_res");
      final int _cursorIndexOfNoteTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "note_title");
      final int _cursorIndexOfNoteCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "note_create_time");
      final int _cursorIndexOfMp3Duration = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3_duration");
      final int _cursorIndexOfNotePreview = CursorUtil.getColumnIndexOrThrow(_cursor, "note_preview");
      final int _cursorIndexOfExampleData = CursorUtil.getColumnIndexOrThrow(_cursor, "example_data");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfIsRecording = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recording");
      final int _cursorIndexOfIsNetCall = CursorUtil.getColumnIndexOrThrow(_cursor, "is_net_call");
      final CallTransData _result;
      // Only the first row is read. Any other rows with the same session id are ignored.
      if (_cursor.moveToFirst()) {
        _result = new CallTransData();
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.setSessionId(_tmpSessionId);
        final String _tmpMp3;
        _tmpMp3 = _cursor.getString(_cursorIndexOfMp3);
        _result.setMp3(_tmpMp3);
        final String _tmpAsrRes;
        _tmpAsrRes = _cursor.getString(_cursorIndexOfAsrRes);
        _result.setAsrRes(_tmpAsrRes);
        final String _tmpNoteTitle;
        _tmpNoteTitle = _cursor.getString(_cursorIndexOfNoteTitle);
        _result.setNoteTitle(_tmpNoteTitle);
        final long _tmpNoteCreateTime;
        _tmpNoteCreateTime = _cursor.getLong(_cursorIndexOfNoteCreateTime);
        _result.setNoteCreateTime(_tmpNoteCreateTime);
        final int _tmpMp3Duration;
        _tmpMp3Duration = _cursor.getInt(_cursorIndexOfMp3Duration);
        _result.setMp3Duration(_tmpMp3Duration);
        final String _tmpNotePreview;
        _tmpNotePreview = _cursor.getString(_cursorIndexOfNotePreview);
        _result.setNotePreview(_tmpNotePreview);
        final boolean _tmpExampleData;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExampleData);
        _tmpExampleData = _tmp != 0;
        _result.setExampleData(_tmpExampleData);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final boolean _tmpIsRecording;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecording);
        _tmpIsRecording = _tmp_1 != 0;
        _result.setRecording(_tmpIsRecording);
        final boolean _tmpIsNetCall;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNetCall);
        _tmpIsNetCall = _tmp_2 != 0;
        _result.setNetCall(_tmpIsNetCall);
      } else {
        // Null rather than an empty object when no row matches, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallTransData> searchData(String userId, String title) {
    // Substring match on the title within one user's finished records. For example, title "call"
    // builds the pattern %call%, which matches "My call notes". A null title makes the pattern
    // NULL, so nothing matches. An empty title gives %%, which matches every non-null title. A %
    // or _ typed in title acts as a wildcard.
    final String _sql = "SELECT * FROM call_transcription_data \n" + 
            "                        WHERE user_id = ? \n" + 
            "                        AND is_recording = 0 \n" + 
            "                        AND note_title LIKE '%' || ? || '%'\n" + 
            "                        ORDER BY note_create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The second placeholder is the title inside the LIKE pattern.
    _argIndex = 2;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfMp3 = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3");
      final int _cursorIndexOfAsrRes = CursorUtil.getColumnIndexOrThrow(_cursor, "asr_res");
      final int _cursorIndexOfNoteTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "note_title");
      final int _cursorIndexOfNoteCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "note_create_time");
      final int _cursorIndexOfMp3Duration = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3_duration");
      final int _cursorIndexOfNotePreview = CursorUtil.getColumnIndexOrThrow(_cursor, "note_preview");
      final int _cursorIndexOfExampleData = CursorUtil.getColumnIndexOrThrow(_cursor, "example_data");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfIsRecording = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recording");
      final int _cursorIndexOfIsNetCall = CursorUtil.getColumnIndexOrThrow(_cursor, "is_net_call");
      // Empty list when nothing matches; the rows are mapped the same way as in the other readers.
      final List<CallTransData> _result = new ArrayList<CallTransData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CallTransData _item;
        _item = new CallTransData();
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.setSessionId(_tmpSessionId);
        final String _tmpMp3;
        _tmpMp3 = _cursor.getString(_cursorIndexOfMp3);
        _item.setMp3(_tmpMp3);
        final String _tmpAsrRes;
        _tmpAsrRes = _cursor.getString(_cursorIndexOfAsrRes);
        _item.setAsrRes(_tmpAsrRes);
        final String _tmpNoteTitle;
        _tmpNoteTitle = _cursor.getString(_cursorIndexOfNoteTitle);
        _item.setNoteTitle(_tmpNoteTitle);
        final long _tmpNoteCreateTime;
        _tmpNoteCreateTime = _cursor.getLong(_cursorIndexOfNoteCreateTime);
        _item.setNoteCreateTime(_tmpNoteCreateTime);
        final int _tmpMp3Duration;
        _tmpMp3Duration = _cursor.getInt(_cursorIndexOfMp3Duration);
        _item.setMp3Duration(_tmpMp3Duration);
        final String _tmpNotePreview;
        _tmpNotePreview = _cursor.getString(_cursorIndexOfNotePreview);
        _item.setNotePreview(_tmpNotePreview);
        final boolean _tmpExampleData;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExampleData);
        _tmpExampleData = _tmp != 0;
        _item.setExampleData(_tmpExampleData);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final boolean _tmpIsRecording;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRecording);
        _tmpIsRecording = _tmp_1 != 0;
        _item.setRecording(_tmpIsRecording);
        final boolean _tmpIsNetCall;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNetCall);
        _tmpIsNetCall = _tmp_2 != 0;
        _item.setNetCall(_tmpIsNetCall);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Frees the cursor and pooled statement whether or not mapping succeeded.
      _cursor.close();
      _statement.release();
    }
  }
}
