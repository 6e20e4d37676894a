package com.baidu.duer.superapp.device.calltranscription.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.baidu.duer.superapp.device.calltranscription.model.CallTransStorageData;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's implementation of the device CallTransDataBase.CallTransStorageDataDao (there is no kapt in this build): the
 * call_transcription_item table, one row a transcription item keyed by sn.
 */
public final class CallTransDataBaseCallTransStorageDataDao_Impl implements CallTransDataBase.CallTransStorageDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CallTransStorageData> __insertionAdapterOfCallTransStorageData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSession;

  public CallTransDataBaseCallTransStorageDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallTransStorageData = new EntityInsertionAdapter<CallTransStorageData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `call_transcription_item` (`sn`,`type`,`data`,`session_id`,`name`,`position`,`item_create_time`,`user_id`,`is_final_result`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallTransStorageData value) {
        if (value.getSn() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSn());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getData());
        }
        if (value.getSessionId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSessionId());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        stmt.bindLong(6, value.getPosition());
        stmt.bindLong(7, value.getItemCreateTime());
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserId());
        }
        final int _tmp;
        _tmp = value.isFinalResult() ? 1 : 0;
        stmt.bindLong(9, _tmp);
      }
    };
    this.__preparedStmtOfDeleteSession = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "\n" +
                "            DELETE FROM call_transcription_item \n" +
                "            WHERE session_id = ?\n" +
                "        ";
        return _query;
      }
    };
  }

  @Override
  public long insert(final CallTransStorageData item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCallTransStorageData.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSession(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSession.acquire();
    int _argIndex = 1;
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSession.release(_stmt);
    }
  }

  @Override
  public List<CallTransStorageData> getListBySessionId(final String sessionId) {
    final String _sql = "SELECT * FROM call_transcription_item WHERE session_id = ? ORDER BY item_create_time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    return __query(_statement);
  }

  @Override
  public List<CallTransStorageData> searchItem(final String userId, final String data) {
    final String _sql = "SELECT * FROM call_transcription_item                        WHERE user_id = ?                        AND data LIKE '%' || ? || '%'                        ORDER BY item_create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (data == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, data);
    }
    return __query(_statement);
  }

  private List<CallTransStorageData> __query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "sn");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfItemCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "item_create_time");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfIsFinalResult = CursorUtil.getColumnIndexOrThrow(_cursor, "is_final_result");
      final List<CallTransStorageData> _result = new ArrayList<CallTransStorageData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CallTransStorageData _item;
        final String _tmpSn = _cursor.getString(_cursorIndexOfSn);
        final String _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpData = _cursor.getString(_cursorIndexOfData);
        final String _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        final String _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final long _tmpItemCreateTime = _cursor.getLong(_cursorIndexOfItemCreateTime);
        final String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final boolean _tmpIsFinalResult = _cursor.getInt(_cursorIndexOfIsFinalResult) != 0;
        _item = new CallTransStorageData(_tmpSn,_tmpType,_tmpData,_tmpSessionId,_tmpName,_tmpPosition,_tmpItemCreateTime,_tmpUserId,_tmpIsFinalResult);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
