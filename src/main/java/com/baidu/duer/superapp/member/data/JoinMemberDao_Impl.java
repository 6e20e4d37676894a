/*
 * Writes join_member rows in two ways: a bulk insert that replaces on key conflict, and a
 * single-row update that matches on msg_id. Each adapter binds the eight columns in statement
 * order, binding SQL NULL for any null string field. Both public methods wrap their adapter call
 * in a blocking transaction, so a failure leaves the table as it was.
 */
package com.baidu.duer.superapp.member.data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class JoinMemberDao_Impl implements JoinMemberDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<JoinMember> __insertionAdapterOfJoinMember;

  private final EntityDeletionOrUpdateAdapter<JoinMember> __updateAdapterOfJoinMember;

  public JoinMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJoinMember = new EntityInsertionAdapter<JoinMember>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an inserted row that clashes on a unique or primary key removes the old
        // row first instead of failing the insert.
        return "INSERT OR REPLACE INTO `join_member` (`msg_id`,`name`,`avatar`,`user_id`,`msg_type`,`status`,`action_type`,`timestamp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JoinMember value) {
        if (value.getMsgId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMsgId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        // user_id, status, action_type and timestamp take no null branch and are always bound as
        // longs.
        stmt.bindLong(4, value.getUserId());
        if (value.getMsgType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMsgType());
        }
        stmt.bindLong(6, value.getStatus());
        stmt.bindLong(7, value.getActionType());
        stmt.bindLong(8, value.getTimestamp());
      }
    };
    this.__updateAdapterOfJoinMember = new EntityDeletionOrUpdateAdapter<JoinMember>(__db) {
      @Override
      public String createQuery() {
        // msg_id appears both in SET and in WHERE, so index 9 repeats the value bound at index 1;
        // a record whose msg_id is null matches no row, because msg_id = NULL is never true.
        return "UPDATE OR ABORT `join_member` SET `msg_id` = ?,`name` = ?,`avatar` = ?,`user_id` = ?,`msg_type` = ?,`status` = ?,`action_type` = ?,`timestamp` = ? WHERE `msg_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JoinMember value) {
        if (value.getMsgId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMsgId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAvatar());
        }
        stmt.bindLong(4, value.getUserId());
        if (value.getMsgType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMsgType());
        }
        stmt.bindLong(6, value.getStatus());
        stmt.bindLong(7, value.getActionType());
        stmt.bindLong(8, value.getTimestamp());
        if (value.getMsgId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMsgId());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<JoinMember> joinMembers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfJoinMember.insert(joinMembers);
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
      // handle returns the number of rows changed, which is dropped here, so an update matching no
      // msg_id passes silently.
      __updateAdapterOfJoinMember.handle(joinMember);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
