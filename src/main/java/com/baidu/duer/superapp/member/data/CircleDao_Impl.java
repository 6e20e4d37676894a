package com.baidu.duer.superapp.member.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the circle table. Inserts skip rows whose circle_id is already stored; updates find
 * their row by circle_id.
 */
@SuppressWarnings("unchecked")
public final class CircleDao_Impl implements CircleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Circle> __insertionAdapterOfCircle;

  private final EntityDeletionOrUpdateAdapter<Circle> __updateAdapterOfCircle;

  public CircleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCircle = new EntityInsertionAdapter<Circle>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `circle` (`circle_id`,`user_device_id`,`dumi_user_device_id`,`user_id`,`dumi_id`,`nickname`,`avatar`,`number`,`type`,`user_name`,`call_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Circle value) {
        bindCircle(stmt, value);
      }
    };
    this.__updateAdapterOfCircle = new EntityDeletionOrUpdateAdapter<Circle>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `circle` SET `circle_id` = ?,`user_device_id` = ?,`dumi_user_device_id` = ?,`user_id` = ?,`dumi_id` = ?,`nickname` = ?,`avatar` = ?,`number` = ?,`type` = ?,`user_name` = ?,`call_url` = ? WHERE `circle_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Circle value) {
        bindCircle(stmt, value);
        stmt.bindLong(12, value.getCircleId());
      }
    };
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private static void bindCircle(SupportSQLiteStatement stmt, Circle value) {
    stmt.bindLong(1, value.getCircleId());
    stmt.bindLong(2, value.getUserDeviceId());
    stmt.bindLong(3, value.getDumiUserDeviceId());
    stmt.bindLong(4, value.getUserId());
    stmt.bindLong(5, value.getDumiId());
    bindString(stmt, 6, value.getNickname());
    bindString(stmt, 7, value.getAvatar());
    bindString(stmt, 8, value.getNumber());
    bindString(stmt, 9, value.getType());
    bindString(stmt, 10, value.getUserName());
    bindString(stmt, 11, value.getCallUrl());
  }

  /**
   * Reads the circle at the cursor's current row; the columns are looked up by name.
   */
  private static Circle readCircle(Cursor _cursor) {
    final Circle _item = new Circle(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "circle_id")));
    _item.setUserDeviceId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "user_device_id")));
    _item.setDumiUserDeviceId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_user_device_id")));
    _item.setUserId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "user_id")));
    _item.setDumiId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_id")));
    _item.setNickname(readString(_cursor, "nickname"));
    _item.setAvatar(readString(_cursor, "avatar"));
    _item.setNumber(readString(_cursor, "number"));
    _item.setType(readString(_cursor, "type"));
    _item.setUserName(readString(_cursor, "user_name"));
    _item.setCallUrl(readString(_cursor, "call_url"));
    return _item;
  }

  private static String readString(Cursor _cursor, String column) {
    final int index = CursorUtil.getColumnIndexOrThrow(_cursor, column);
    return _cursor.isNull(index) ? null : _cursor.getString(index);
  }

  @Override
  public void insertOrUpdate(Circle circle) {
    __db.beginTransaction();
    try {
      CircleDao.DefaultImpls.insertOrUpdate(CircleDao_Impl.this, circle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(List<Circle> circles) {
    __db.beginTransaction();
    try {
      CircleDao.DefaultImpls.insertOrUpdate(CircleDao_Impl.this, circles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Circle circle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCircle.handle(circle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(final Circle circle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfCircle.insertAndReturnId(circle);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<Circle> circles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfCircle.insertAndReturnIdsList(circles);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Circle getCircleByCircleId(long circleId) {
    final String _sql = "\n"
            + "               SELECT * FROM circle\n"
            + "               WHERE circle_id=?\n"
            + "               LIMIT 1\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, circleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? readCircle(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getCallUrlByCircleId(long circleId) {
    final String _sql = "\n"
            + "               SELECT call_url FROM circle\n"
            + "               WHERE circle_id=?\n"
            + "               LIMIT 1\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, circleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Circle> getCircle(long circleId) {
    final String _sql = "\n"
            + "               SELECT * FROM circle\n"
            + "               WHERE circle_id=?\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, circleId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"circle"}, false, new Callable<Circle>() {
      @Override
      public Circle call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? readCircle(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Circle getCircleSync(long circleId) {
    final String _sql = "\n"
            + "               SELECT * FROM circle\n"
            + "               WHERE circle_id=?\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, circleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? readCircle(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Circle> getCircleByDeviceId(String deviceId) {
    final String _sql = "\n"
            + "               SELECT * FROM circle\n"
            + "                WHERE user_device_id=?                \n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (deviceId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Circle> _result = new ArrayList<Circle>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readCircle(_cursor));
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
