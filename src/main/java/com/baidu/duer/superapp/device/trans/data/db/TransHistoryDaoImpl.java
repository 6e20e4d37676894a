package com.baidu.duer.superapp.device.trans.data.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.baidu.duer.superapp.device.trans.data.TransData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the transhistory table. Every write runs in its own transaction, and every read
 * releases its cursor and statement in a finally block.
 */
public final class TransHistoryDaoImpl implements TransHistoryDatabase.TransHistoryDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TransData> __insertionAdapterOfTransData;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByQueryDate;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TransHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransData = new EntityInsertionAdapter<TransData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL, so SQLite assigns a fresh rowid. A non-zero
        // _id that already exists replaces that row. Example: _id 0 adds a row; _id 5 overwrites
        // row 5.
        return "INSERT OR REPLACE INTO `transhistory` (`_id`,`trans_from`,`trans_to`,`trans_date`,`flag`,`query_date`,`tranMode`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransData value) {
        // 0 is the "not yet stored" id; see nullif in the insert statement.
        stmt.bindLong(1, value._id);
        // Null strings are bound as SQL NULL rather than passed to bindString, so a null field
        // reads back as null.
        if (value.getTransFrom() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTransFrom());
        }
        if (value.getTransTo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTransTo());
        }
        stmt.bindLong(4, value.getTransDate());
        stmt.bindLong(5, value.getFlag());
        stmt.bindLong(6, value.getQueryDate());
        if (value.getTranMode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTranMode());
        }
      }
    };
    this.__preparedStmtOfDeleteByQueryDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM transhistory WHERE `query_date` == ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM transhistory";
        return _query;
      }
    };
  }

  @Override
  public void insertOne(TransData transData) {
    // Fails fast if called on a thread that holds a suspending transaction, where this blocking
    // call could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // endTransaction in finally rolls the insert back unless setTransactionSuccessful was
      // reached.
      __insertionAdapterOfTransData.insert(transData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<TransData> transDatas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTransData.insert(transDatas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByDate(long queryDate) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts and must be released in finally,
    // or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByQueryDate.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, queryDate);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the statement is not handed out while still
      // in use.
      __preparedStmtOfDeleteByQueryDate.release(_stmt);
    }
  }

  /**
   * Removes every row and returns how many were removed.
   */
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<TransData> queryAll() {
    final String _sql = "SELECT * FROM transhistory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false keeps the cursor as returned by the database instead of copying it into memory; null
    // means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookups throw if the table schema lacks a column, rather than reading from index
      // -1.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTransFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_from");
      final int _cursorIndexOfTransTo = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_to");
      final int _cursorIndexOfTransDate = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_date");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfQueryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "query_date");
      final int _cursorIndexOfTranMode = CursorUtil.getColumnIndexOrThrow(_cursor, "tranMode");
      // Sized from the row count, so the list never grows while filling.
      final List<TransData> _result = new ArrayList<TransData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TransData _item;
        _item = new TransData();
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfId);
        _item._id = _tmp;
        final String _tmp_1;
        // NULL text is checked first so it becomes null rather than some converted value.
        if (_cursor.isNull(_cursorIndexOfTransFrom)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTransFrom);
        }
        _item.setTransFrom(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTransTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfTransTo);
        }
        _item.setTransTo(_tmp_2);
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfTransDate);
        _item.setTransDate(_tmp_3);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFlag);
        _item.setFlag(_tmp_4);
        final long _tmp_5;
        _tmp_5 = _cursor.getLong(_cursorIndexOfQueryDate);
        _item.setQueryDate(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfTranMode)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfTranMode);
        }
        _item.setTranMode(_tmp_6);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor first, then the pooled query object, on both normal return and exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TransData> queryFlagged() {
    final String _sql = "SELECT * FROM transhistory WHERE `flag` == 1 ORDER BY trans_date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTransFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_from");
      final int _cursorIndexOfTransTo = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_to");
      final int _cursorIndexOfTransDate = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_date");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfQueryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "query_date");
      final int _cursorIndexOfTranMode = CursorUtil.getColumnIndexOrThrow(_cursor, "tranMode");
      final List<TransData> _result = new ArrayList<TransData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TransData _item;
        _item = new TransData();
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfId);
        _item._id = _tmp;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTransFrom)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTransFrom);
        }
        _item.setTransFrom(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTransTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfTransTo);
        }
        _item.setTransTo(_tmp_2);
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfTransDate);
        _item.setTransDate(_tmp_3);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFlag);
        _item.setFlag(_tmp_4);
        final long _tmp_5;
        _tmp_5 = _cursor.getLong(_cursorIndexOfQueryDate);
        _item.setQueryDate(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfTranMode)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfTranMode);
        }
        _item.setTranMode(_tmp_6);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TransData> queryByDate(long queryDate) {
    final String _sql = "SELECT * FROM transhistory WHERE `query_date` == ? ORDER BY trans_date ASC";
    // One bind slot for the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, queryDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTransFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_from");
      final int _cursorIndexOfTransTo = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_to");
      final int _cursorIndexOfTransDate = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_date");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfQueryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "query_date");
      final int _cursorIndexOfTranMode = CursorUtil.getColumnIndexOrThrow(_cursor, "tranMode");
      final List<TransData> _result = new ArrayList<TransData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TransData _item;
        _item = new TransData();
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfId);
        _item._id = _tmp;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTransFrom)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTransFrom);
        }
        _item.setTransFrom(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTransTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfTransTo);
        }
        _item.setTransTo(_tmp_2);
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfTransDate);
        _item.setTransDate(_tmp_3);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFlag);
        _item.setFlag(_tmp_4);
        final long _tmp_5;
        _tmp_5 = _cursor.getLong(_cursorIndexOfQueryDate);
        _item.setQueryDate(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfTranMode)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfTranMode);
        }
        _item.setTranMode(_tmp_6);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Flagged rows of one mode, newest first. A null mode binds NULL, and NULL == NULL is never true
   * in SQL, so null returns an empty list.
   */
  @Override
  public List<TransData> queryByTransMode(String mode) {
    final String _sql = "SELECT * FROM transhistory WHERE `flag` == 1 AND `tranMode` == ? ORDER BY trans_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTransFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_from");
      final int _cursorIndexOfTransTo = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_to");
      final int _cursorIndexOfTransDate = CursorUtil.getColumnIndexOrThrow(_cursor, "trans_date");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfQueryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "query_date");
      final int _cursorIndexOfTranMode = CursorUtil.getColumnIndexOrThrow(_cursor, "tranMode");
      final List<TransData> _result = new ArrayList<TransData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TransData _item;
        _item = new TransData();
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfId);
        _item._id = _tmp;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTransFrom)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTransFrom);
        }
        _item.setTransFrom(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTransTo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfTransTo);
        }
        _item.setTransTo(_tmp_2);
        final long _tmp_3;
        _tmp_3 = _cursor.getLong(_cursorIndexOfTransDate);
        _item.setTransDate(_tmp_3);
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfFlag);
        _item.setFlag(_tmp_4);
        final long _tmp_5;
        _tmp_5 = _cursor.getLong(_cursorIndexOfQueryDate);
        _item.setQueryDate(_tmp_5);
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfTranMode)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfTranMode);
        }
        _item.setTranMode(_tmp_6);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every column maps to a primitive or a String, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
