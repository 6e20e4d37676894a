package com.baidu.duer.superapp.member.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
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
import java.util.concurrent.Callable;

/**
 * Room DAO for circle_join_member_join, which links a circle to its join-request messages
 * (join_member rows by msg_id).
 */
@SuppressWarnings("unchecked")
public final class CircleJoinMemberJoinDao_Impl implements CircleJoinMemberJoinDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CircleJoinMemberJoin> __insertionAdapterOfCircleJoinMemberJoin;

  private final EntityDeletionOrUpdateAdapter<JoinMember> __updateAdapterOfJoinMember;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteJoinsForCircle;

  public CircleJoinMemberJoinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCircleJoinMemberJoin = new EntityInsertionAdapter<CircleJoinMemberJoin>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `circle_join_member_join` (`circle_id`,`foreign_join_member_msg_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleJoinMemberJoin value) {
        stmt.bindLong(1, value.getCircleId());
        bindString(stmt, 2, value.getMsgId());
      }
    };
    this.__updateAdapterOfJoinMember = new EntityDeletionOrUpdateAdapter<JoinMember>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `join_member` SET `msg_id` = ?,`name` = ?,`avatar` = ?,`user_id` = ?,`msg_type` = ?,`status` = ?,`action_type` = ?,`timestamp` = ? WHERE `msg_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JoinMember value) {
        bindString(stmt, 1, value.getMsgId());
        bindString(stmt, 2, value.getName());
        bindString(stmt, 3, value.getAvatar());
        stmt.bindLong(4, value.getUserId());
        bindString(stmt, 5, value.getMsgType());
        stmt.bindLong(6, value.getStatus());
        stmt.bindLong(7, value.getActionType());
        stmt.bindLong(8, value.getTimestamp());
        bindString(stmt, 9, value.getMsgId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "\n"
                + "            DELETE FROM circle_join_member_join \n"
                + "            WHERE circle_id=? AND foreign_join_member_msg_id=?\n"
                + "        ";
      }
    };
    this.__preparedStmtOfDeleteJoinsForCircle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "\n"
                + "            DELETE FROM circle_join_member_join \n"
                + "            WHERE circle_id=?\n"
                + "        ";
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

  /**
   * Reads the join_member columns of the cursor's current row by name.
   */
  private static JoinMember readJoinMember(Cursor _cursor) {
    final int _msgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
    final JoinMember _item = new JoinMember(_cursor.isNull(_msgId) ? null : _cursor.getString(_msgId));
    final int _name = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    _item.setName(_cursor.isNull(_name) ? null : _cursor.getString(_name));
    final int _avatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
    _item.setAvatar(_cursor.isNull(_avatar) ? null : _cursor.getString(_avatar));
    _item.setUserId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "user_id")));
    final int _msgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
    _item.setMsgType(_cursor.isNull(_msgType) ? null : _cursor.getString(_msgType));
    _item.setStatus(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "status")));
    _item.setActionType(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "action_type")));
    _item.setTimestamp(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")));
    return _item;
  }

  @Override
  public void insertAll(final List<CircleJoinMemberJoin> circleJoinMemberJoins) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCircleJoinMemberJoin.insert(circleJoinMemberJoins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final JoinMember joinMember) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfJoinMember.handle(joinMember);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(long circleId, String msgId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindLong(1, circleId);
    bindString(_stmt, 2, msgId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteJoinsForCircle(long circleId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteJoinsForCircle.acquire();
    _stmt.bindLong(1, circleId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteJoinsForCircle.release(_stmt);
    }
  }

  @Override
  public LiveData<List<JoinMember>> getJoinMembersForCircle(long circleId) {
    final String _sql = "\n"
            + "               SELECT * FROM join_member\n"
            + "               INNER JOIN circle_join_member_join\n"
            + "               ON join_member.msg_id=circle_join_member_join.foreign_join_member_msg_id\n"
            + "               WHERE circle_join_member_join.circle_id=?\n"
            + "               ORDER BY join_member.timestamp DESC\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, circleId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"join_member","circle_join_member_join"}, false, new Callable<List<JoinMember>>() {
      @Override
      public List<JoinMember> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<JoinMember> _result = new ArrayList<JoinMember>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(readJoinMember(_cursor));
          }
          return _result;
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
  public int getJoinMemberUnreadCount(long circleId, String type) {
    final String _sql = "\n"
            + "               SELECT COUNT(*) FROM join_member as m\n"
            + "               INNER JOIN circle_join_member_join as j\n"
            + "               ON m.msg_id=j.foreign_join_member_msg_id\n"
            + "               WHERE j.circle_id=? AND m.msg_type=? AND m.status = 0 \n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, circleId);
    if (type == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public JoinMember getJoinMemberWithUserId(long circleId, long userId, String type) {
    final String _sql = "\n"
            + "               SELECT c.*\n"
            + "               FROM join_member as c\n"
            + "               INNER JOIN circle_join_member_join as j\n"
            + "               ON j.foreign_join_member_msg_id=c.msg_id\n"
            + "               WHERE j.circle_id=? AND c.user_id=? AND c.msg_type=?\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, circleId);
    _statement.bindLong(2, userId);
    if (type == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? readJoinMember(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
