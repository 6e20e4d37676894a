/*
 * Stores CallTransData rows in the call_transcription_data table and reads them back. The
 * constructor builds three prepared-statement adapters on the shared database: insert, delete and
 * update. Each of those three methods runs one adapter inside its own transaction. The query
 * methods bind their arguments to a pooled RoomSQLiteQuery and copy each cursor row field by field
 * into a new CallTransData. They then close the cursor and release the query. getAll instead
 * returns a paging factory that reruns its query page by page. Booleans are written as 0 or 1 and
 * read back as true for any nonzero value.
 */
package com.baidu.duer.superapp.calltranscription.db;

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
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CallTransDataBaseCallTransDataDao_Impl implements CallTransDataBase.CallTransDataDao {
  /**
   * Every transaction, query and adapter in this class runs against this one database instance.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert; its statement replaces a row that clashes on a key instead of failing.
   */
  private final EntityInsertionAdapter<CallTransData> __insertionAdapterOfCallTransData;

  /**
   * Used only by delete; it matches rows on session_id alone.
   */
  private final EntityDeletionOrUpdateAdapter<CallTransData> __deletionAdapterOfCallTransData;

  /**
   * Used only by update; it rewrites every column of the row matched by session_id.
   */
  private final EntityDeletionOrUpdateAdapter<CallTransData> __updateAdapterOfCallTransData;

  public CallTransDataBaseCallTransDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallTransData = new EntityInsertionAdapter<CallTransData>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes placeholder indices 1 to 11 in bind below, so adding or
        // moving a column means changing both together. OR REPLACE makes SQLite delete a row that
        // violates a unique or primary-key constraint and then insert the new one.
        return "INSERT OR REPLACE INTO `call_transcription_data` (`session_id`,`mp3`,`asr_res`,`note_title`,`note_create_time`,`mp3_duration`,`note_preview`,`example_data`,`user_id`,`is_recording`,`is_net_call`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallTransData value) {
        // Nullable string fields are bound with bindNull when absent, so they store SQL NULL. The
        // long and int fields at indices 5 and 6 are bound directly.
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
        // SQLite has no boolean type, so the flag is stored as 1 or 0; for example, exampleData
        // true becomes 1, and the readers turn it back into true with != 0.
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
    this.__deletionAdapterOfCallTransData = new EntityDeletionOrUpdateAdapter<CallTransData>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so the other field values of the passed object play no part in
        // which row is deleted.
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
    this.__updateAdapterOfCallTransData = new EntityDeletionOrUpdateAdapter<CallTransData>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 11 set every column and placeholder 12 selects the row. OR ABORT makes
        // a constraint violation undo this statement and raise an error rather than replace
        // another row.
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
        // The session id is bound a second time for the WHERE clause at index 12. The row updated
        // is therefore the one whose key equals the object's current session id, and index 1
        // rewrites that key to the same value.
        if (value.getSessionId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSessionId());
        }
      }
    };
  }

  @Override
  public Long insert(CallTransData vo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The rowid of the inserted row comes back as a long and is boxed into the Long return
      // value.
      long _result = __insertionAdapterOfCallTransData.insertAndReturnId(vo);
      // The transaction is marked successful only after the adapter returns. If it throws, the
      // finally block still ends the transaction without that mark, so nothing is committed.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(CallTransData vo) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of rows the statement changed, which is 0 when no row has the
      // object's session_id.
      _total +=__deletionAdapterOfCallTransData.handle(vo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(CallTransData vo) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the count is 0 when no stored row has the object's session_id, and the
      // object is then not written at all.
      _total +=__updateAdapterOfCallTransData.handle(vo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * 获取所有会话记录
   */
  @Override
  public DataSource.Factory<Integer, CallTransData> getAll(String userId) {
    // Returns one user's finished rows (is_recording = 0), newest note_create_time first; rows
    // still recording are left to getRecordIngList.
    final String _sql = "SELECT * FROM call_transcription_data WHERE user_id = ? AND is_recording = 0 ORDER BY note_create_time DESC";
    // The 1 is the number of placeholders in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId is bound as NULL, and user_id = NULL is never true in SQL, so the query then
    // yields no rows.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The statement is bound once here and shared by every data source this factory creates, so
    // each new source reruns the same query with the same userId.
    return new DataSource.Factory<Integer, CallTransData>() {
      @Override
      public LimitOffsetDataSource<CallTransData> create() {
        // The table name ties each source to changes in call_transcription_data, so writes through
        // insert, delete or update invalidate it and the pager asks the factory for a fresh
        // source.
        return new LimitOffsetDataSource<CallTransData>(__db, _statement, false, true, "call_transcription_data") {
          @Override
          public List<CallTransData> convertRows(Cursor cursor) {
            // Column positions are looked up by name once per page rather than once per row.
            // getColumnIndexOrThrow throws if any of these columns is missing from the result.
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
            // The list is presized to the page's row count so it does not have to grow while rows
            // are added.
            final List<CallTransData> _result = new ArrayList<CallTransData>(cursor.getCount());
            while(cursor.moveToNext()) {
              final CallTransData _item;
              _item = new CallTransData();
              final String _tmpSessionId;
              // A NULL text column becomes a null field on the item rather than an empty string.
              if (cursor.isNull(_cursorIndexOfSessionId)) {
                _tmpSessionId = null;
              } else {
                _tmpSessionId = cursor.getString(_cursorIndexOfSessionId);
              }
              _item.setSessionId(_tmpSessionId);
              final String _tmpMp3;
              if (cursor.isNull(_cursorIndexOfMp3)) {
                _tmpMp3 = null;
              } else {
                _tmpMp3 = cursor.getString(_cursorIndexOfMp3);
              }
              _item.setMp3(_tmpMp3);
              final String _tmpAsrRes;
              if (cursor.isNull(_cursorIndexOfAsrRes)) {
                _tmpAsrRes = null;
              } else {
                _tmpAsrRes = cursor.getString(_cursorIndexOfAsrRes);
              }
              _item.setAsrRes(_tmpAsrRes);
              final String _tmpNoteTitle;
              if (cursor.isNull(_cursorIndexOfNoteTitle)) {
                _tmpNoteTitle = null;
              } else {
                _tmpNoteTitle = cursor.getString(_cursorIndexOfNoteTitle);
              }
              _item.setNoteTitle(_tmpNoteTitle);
              final long _tmpNoteCreateTime;
              _tmpNoteCreateTime = cursor.getLong(_cursorIndexOfNoteCreateTime);
              _item.setNoteCreateTime(_tmpNoteCreateTime);
              final int _tmpMp3Duration;
              _tmpMp3Duration = cursor.getInt(_cursorIndexOfMp3Duration);
              _item.setMp3Duration(_tmpMp3Duration);
              final String _tmpNotePreview;
              if (cursor.isNull(_cursorIndexOfNotePreview)) {
                _tmpNotePreview = null;
              } else {
                _tmpNotePreview = cursor.getString(_cursorIndexOfNotePreview);
              }
              _item.setNotePreview(_tmpNotePreview);
              final boolean _tmpExampleData;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfExampleData);
              // Any nonzero stored value reads as true, so 1 and, say, 2 both give exampleData
              // true.
              _tmpExampleData = _tmp != 0;
              _item.setExampleData(_tmpExampleData);
              final String _tmpUserId;
              if (cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = cursor.getString(_cursorIndexOfUserId);
              }
              _item.setUserId(_tmpUserId);
              final boolean _tmpIsRecording;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfIsRecording);
              _tmpIsRecording = _tmp_1 != 0;
              // Rows reach this point only with is_recording = 0, so this flag is false for every
              // item the factory yields.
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
  public List<CallTransData> searchData(String userId, String content) {
    // The pattern '%' || ? || '%' matches titles containing the search text anywhere; for example,
    // "plan" matches "Weekly plan review". The text is bound rather than spliced in, but % or _
    // inside it still act as LIKE wildcards. An empty string matches every non-null title, and a
    // null one matches nothing.
    final String _sql = "SELECT * FROM call_transcription_data \n"
            + "                        WHERE user_id = ? \n"
            + "                        AND is_recording = 0 \n"
            + "                        AND note_title LIKE '%' || ? || '%'\n"
            + "                        ORDER BY note_create_time DESC";
    // The 2 is the placeholder count: the user id first, then the search text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (content == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, content);
    }
    __db.assertNotSuspendingTransaction();
    // Unlike getAll, the whole result is read at once into a list on the calling thread.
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
      // An empty result gives an empty list, never null.
      final List<CallTransData> _result = new ArrayList<CallTransData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallTransData _item;
        _item = new CallTransData();
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _item.setSessionId(_tmpSessionId);
        final String _tmpMp3;
        if (_cursor.isNull(_cursorIndexOfMp3)) {
          _tmpMp3 = null;
        } else {
          _tmpMp3 = _cursor.getString(_cursorIndexOfMp3);
        }
        _item.setMp3(_tmpMp3);
        final String _tmpAsrRes;
        if (_cursor.isNull(_cursorIndexOfAsrRes)) {
          _tmpAsrRes = null;
        } else {
          _tmpAsrRes = _cursor.getString(_cursorIndexOfAsrRes);
        }
        _item.setAsrRes(_tmpAsrRes);
        final String _tmpNoteTitle;
        if (_cursor.isNull(_cursorIndexOfNoteTitle)) {
          _tmpNoteTitle = null;
        } else {
          _tmpNoteTitle = _cursor.getString(_cursorIndexOfNoteTitle);
        }
        _item.setNoteTitle(_tmpNoteTitle);
        final long _tmpNoteCreateTime;
        _tmpNoteCreateTime = _cursor.getLong(_cursorIndexOfNoteCreateTime);
        _item.setNoteCreateTime(_tmpNoteCreateTime);
        final int _tmpMp3Duration;
        _tmpMp3Duration = _cursor.getInt(_cursorIndexOfMp3Duration);
        _item.setMp3Duration(_tmpMp3Duration);
        final String _tmpNotePreview;
        if (_cursor.isNull(_cursorIndexOfNotePreview)) {
          _tmpNotePreview = null;
        } else {
          _tmpNotePreview = _cursor.getString(_cursorIndexOfNotePreview);
        }
        _item.setNotePreview(_tmpNotePreview);
        final boolean _tmpExampleData;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExampleData);
        _tmpExampleData = _tmp != 0;
        _item.setExampleData(_tmpExampleData);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CallTransData findBySessionId(String sessionId) {
    // Looks up a single row by key for any user and ignores is_recording, so rows still recording
    // are found too.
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
      // Only the first row is read. With no matching row the method returns null, so callers must
      // check for it.
      if(_cursor.moveToFirst()) {
        _result = new CallTransData();
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _result.setSessionId(_tmpSessionId);
        final String _tmpMp3;
        if (_cursor.isNull(_cursorIndexOfMp3)) {
          _tmpMp3 = null;
        } else {
          _tmpMp3 = _cursor.getString(_cursorIndexOfMp3);
        }
        _result.setMp3(_tmpMp3);
        final String _tmpAsrRes;
        if (_cursor.isNull(_cursorIndexOfAsrRes)) {
          _tmpAsrRes = null;
        } else {
          _tmpAsrRes = _cursor.getString(_cursorIndexOfAsrRes);
        }
        _result.setAsrRes(_tmpAsrRes);
        final String _tmpNoteTitle;
        if (_cursor.isNull(_cursorIndexOfNoteTitle)) {
          _tmpNoteTitle = null;
        } else {
          _tmpNoteTitle = _cursor.getString(_cursorIndexOfNoteTitle);
        }
        _result.setNoteTitle(_tmpNoteTitle);
        final long _tmpNoteCreateTime;
        _tmpNoteCreateTime = _cursor.getLong(_cursorIndexOfNoteCreateTime);
        _result.setNoteCreateTime(_tmpNoteCreateTime);
        final int _tmpMp3Duration;
        _tmpMp3Duration = _cursor.getInt(_cursorIndexOfMp3Duration);
        _result.setMp3Duration(_tmpMp3Duration);
        final String _tmpNotePreview;
        if (_cursor.isNull(_cursorIndexOfNotePreview)) {
          _tmpNotePreview = null;
        } else {
          _tmpNotePreview = _cursor.getString(_cursorIndexOfNotePreview);
        }
        _result.setNotePreview(_tmpNotePreview);
        final boolean _tmpExampleData;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExampleData);
        _tmpExampleData = _tmp != 0;
        _result.setExampleData(_tmpExampleData);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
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
        // null here means no row has that session_id; it is not an error.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallTransData> getRecordIngList() {
    // Returns rows still recording (is_recording = 1) for all users, since there is no user_id
    // filter, newest first.
    final String _sql = "SELECT * FROM call_transcription_data WHERE is_recording = 1 ORDER BY note_create_time DESC";
    // The 0 means the query has no placeholders, so nothing is bound before running it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
      // The list is empty, not null, when nothing is recording.
      final List<CallTransData> _result = new ArrayList<CallTransData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallTransData _item;
        _item = new CallTransData();
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        _item.setSessionId(_tmpSessionId);
        final String _tmpMp3;
        if (_cursor.isNull(_cursorIndexOfMp3)) {
          _tmpMp3 = null;
        } else {
          _tmpMp3 = _cursor.getString(_cursorIndexOfMp3);
        }
        _item.setMp3(_tmpMp3);
        final String _tmpAsrRes;
        if (_cursor.isNull(_cursorIndexOfAsrRes)) {
          _tmpAsrRes = null;
        } else {
          _tmpAsrRes = _cursor.getString(_cursorIndexOfAsrRes);
        }
        _item.setAsrRes(_tmpAsrRes);
        final String _tmpNoteTitle;
        if (_cursor.isNull(_cursorIndexOfNoteTitle)) {
          _tmpNoteTitle = null;
        } else {
          _tmpNoteTitle = _cursor.getString(_cursorIndexOfNoteTitle);
        }
        _item.setNoteTitle(_tmpNoteTitle);
        final long _tmpNoteCreateTime;
        _tmpNoteCreateTime = _cursor.getLong(_cursorIndexOfNoteCreateTime);
        _item.setNoteCreateTime(_tmpNoteCreateTime);
        final int _tmpMp3Duration;
        _tmpMp3Duration = _cursor.getInt(_cursorIndexOfMp3Duration);
        _item.setMp3Duration(_tmpMp3Duration);
        final String _tmpNotePreview;
        if (_cursor.isNull(_cursorIndexOfNotePreview)) {
          _tmpNotePreview = null;
        } else {
          _tmpNotePreview = _cursor.getString(_cursorIndexOfNotePreview);
        }
        _item.setNotePreview(_tmpNotePreview);
        final boolean _tmpExampleData;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfExampleData);
        _tmpExampleData = _tmp != 0;
        _item.setExampleData(_tmpExampleData);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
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
      // As in the other readers, the cursor is closed and the statement returned to its pool
      // whether conversion succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, meaning no type converters are needed; every column here maps to a
   * string, number or boolean directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
