package com.baidu.duer.superapp.calltranscription.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for per-user search history. Writes run in transactions, and reads free their cursor and
 * statement in finally.
 */
public final class CallTransDataBaseCallTransSearchHistoryDataDao_Impl implements CallTransDataBase.CallTransSearchHistoryDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CallTransSearchHistoryItem> __insertionAdapterOfCallTransSearchHistoryItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHistory;

  public CallTransDataBaseCallTransSearchHistoryDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallTransSearchHistoryItem = new EntityInsertionAdapter<CallTransSearchHistoryItem>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an item built with id 0 gets a fresh key from the
        // database. Any other id replaces the row holding that id.
        return "INSERT OR REPLACE INTO `call_transcription_search_history` (`_id`,`search_key`,`user_id`,`unique_code`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallTransSearchHistoryItem value) {
        // The id is bound as a plain long, so 0, not null, marks "no id yet".
        stmt.bindLong(1, value.get_id());
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getUniqueCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUniqueCode());
        }
      }
    };
    // One compiled DELETE is cached and reused across calls. acquire and release must be paired so
    // a second caller doesn't bind into a statement that is still in use.
    this.__preparedStmtOfDeleteHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "\n" + 
                "            DELETE FROM call_transcription_search_history \n" + 
                "            WHERE user_id = ?\n" + 
                "        ";
        return _query;
      }
    };
  }

  @Override
  public long insert(final CallTransSearchHistoryItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCallTransSearchHistoryItem.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHistory(String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistory.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // The statement is bound before the transaction opens. The release in finally runs after
    // endTransaction, so the shared statement comes back even when the delete throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHistory.release(_stmt);
    }
  }

  @Override
  public List<CallTransSearchHistoryItem> getHistoryList(String userId) {
    final String _sql = "SELECT * FROM call_transcription_search_history WHERE user_id = ? ORDER BY _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "search_key");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUniqueCode = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_code");
      final List<CallTransSearchHistoryItem> _result = new ArrayList<CallTransSearchHistoryItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CallTransSearchHistoryItem _item;
        final int _tmp_id;
        // _id is read as int even though it is bound as long on insert. The constructor takes id,
        // key, user id and unique code in that order.
        _tmp_id = _cursor.getInt(_cursorIndexOf_id);
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpUniqueCode;
        _tmpUniqueCode = _cursor.getString(_cursorIndexOfUniqueCode);
        _item = new CallTransSearchHistoryItem(_tmp_id,_tmpKey,_tmpUserId,_tmpUniqueCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
