package com.baidu.duer.superapp.device.test.monitor.db;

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
 * Room's implementation of ExceptionMsgDataBase.ExceptionMsgDao (what Room's annotation processor writes; there is no
 * kapt in this build).
 */
public final class ExceptionMsgDataBase_ExceptionMsgDao_Impl implements ExceptionMsgDataBase.ExceptionMsgDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ExceptionMsgItem> __insertionAdapterOfExceptionMsgItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ExceptionMsgDataBase_ExceptionMsgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExceptionMsgItem = new EntityInsertionAdapter<ExceptionMsgItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `exception_msg_item` (`_id`,`msg_type`,`create_time`,`msg_des`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExceptionMsgItem value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getCreateTime());
        stmt.bindString(4, value.getDes());
      }
    };
    this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM exception_msg_item where create_time < ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM exception_msg_item";
      }
    };
  }

  @Override
  public Long insert(final ExceptionMsgItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfExceptionMsgItem.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<ExceptionMsgItem> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfExceptionMsgItem.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteExpired(final long expiredTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
    _stmt.bindLong(1, expiredTime);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExpired.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ExceptionMsgItem> queryByType(final int type) {
    final String _sql = "SELECT * FROM exception_msg_item WHERE msg_type = ? ORDER BY create_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int idIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int typeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int timeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int desIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_des");
      final List<ExceptionMsgItem> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ExceptionMsgItem _item = new ExceptionMsgItem();
        _item.setId(_cursor.getInt(idIndex));
        _item.setType(_cursor.getInt(typeIndex));
        _item.setCreateTime(_cursor.getLong(timeIndex));
        _item.setDes(_cursor.getString(desIndex));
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
