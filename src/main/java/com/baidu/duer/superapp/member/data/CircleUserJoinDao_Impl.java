package com.baidu.duer.superapp.member.data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.List;

/**
 * Room DAO for `circle_user_join` rows. Every write runs inside its own transaction, and each bind
 * index must match the column's position in the SQL text beside it.
 */
public final class CircleUserJoinDao_Impl implements CircleUserJoinDao {
  private final Converters __converters = new Converters();

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CircleUserJoin> __insertionAdapterOfCircleUserJoin;

  private final EntityDeletionOrUpdateAdapter<CircleUserJoin> __deletionAdapterOfCircleUserJoin;

  private final EntityDeletionOrUpdateAdapter<CircleUserJoin> __updateAdapterOfCircleUserJoin;

  private final SharedSQLiteStatement __preparedStmtOfDeleteJoinsForCircle;

  public CircleUserJoinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCircleUserJoin = new EntityInsertionAdapter<CircleUserJoin>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that breaks a constraint is skipped without an error, so an insert
        // can leave an existing row unchanged. The 21 columns here fix bind indexes 1 to 21 below.
        return "INSERT OR IGNORE INTO `circle_user_join` (`foreign_circle_id`,`foreign_user_unique_id`,`nickname`,`member_id`,`member_type`,`privacyAuth`,`welvoNoAuth`,`smartCaptureAuth`,`dropInAuth`,`remoteControlAuth`,`parentControlAuth`,`role`,`watchListenAuth`,`watchSetAuth`,`voice_print_status`,`face_id_status`,`music_favorite_switch`,`is_manager`,`adminAuth`,`position`,`join_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleUserJoin value) {
        stmt.bindLong(1, value.getCircleId());
        if (value.getUserUniqueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserUniqueId());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getMemberId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getMemberId());
        }
        if (value.getMemberType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMemberType());
        }
        // Booleans are stored as 1 or 0. privacyAuth, is_manager and adminAuth come from
        // primitives and so are never NULL.
        final int _tmp;
        _tmp = value.getPrivacyAuth() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // A null Boolean is written as SQL NULL rather than 0, so "unset" stays distinct from
        // false when the row is read back.
        final Integer _tmp_1;
        if (value.getWelvoNoAuth() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getWelvoNoAuth() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getSmartCaptureAuth() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getSmartCaptureAuth() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getDropInAuth() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getDropInAuth() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getRemoteControlAuth() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getRemoteControlAuth() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.getParentControlAuth() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getParentControlAuth() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_5);
        }
        if (value.getRole() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRole());
        }
        final Integer _tmp_6;
        if (value.getWatchListenAuth() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getWatchListenAuth() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getWatchSetAuth() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getWatchSetAuth() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_7);
        }
        if (value.getVoicePrintStatus() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVoicePrintStatus());
        }
        if (value.getFaceIdStatus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFaceIdStatus());
        }
        stmt.bindLong(17, value.getMusicFavoriteSwitch());
        final int _tmp_8;
        _tmp_8 = value.isManager() ? 1 : 0;
        stmt.bindLong(18, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getAdminAuth() ? 1 : 0;
        stmt.bindLong(19, _tmp_9);
        stmt.bindLong(20, value.getPosition());
        if (value.getJoinTime() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getJoinTime());
        }
      }
    };
    this.__deletionAdapterOfCircleUserJoin = new EntityDeletionOrUpdateAdapter<CircleUserJoin>(__db) {
      @Override
      public String createQuery() {
        // Only the two key columns are bound. If getUserUniqueId() is null, the `= NULL`
        // comparison never matches, so nothing is deleted.
        return "DELETE FROM `circle_user_join` WHERE `foreign_circle_id` = ? AND `foreign_user_unique_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleUserJoin value) {
        stmt.bindLong(1, value.getCircleId());
        if (value.getUserUniqueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserUniqueId());
        }
      }
    };
    this.__updateAdapterOfCircleUserJoin = new EntityDeletionOrUpdateAdapter<CircleUserJoin>(__db) {
      @Override
      public String createQuery() {
        // The row is found by its current key, which is bound again after the 21 new values. A
        // conflicting update is skipped under OR IGNORE.
        return "UPDATE OR IGNORE `circle_user_join` SET `foreign_circle_id` = ?,`foreign_user_unique_id` = ?,`nickname` = ?,`member_id` = ?,`member_type` = ?,`privacyAuth` = ?,`welvoNoAuth` = ?,`smartCaptureAuth` = ?,`dropInAuth` = ?,`remoteControlAuth` = ?,`parentControlAuth` = ?,`role` = ?,`watchListenAuth` = ?,`watchSetAuth` = ?,`voice_print_status` = ?,`face_id_status` = ?,`music_favorite_switch` = ?,`is_manager` = ?,`adminAuth` = ?,`position` = ?,`join_time` = ? WHERE `foreign_circle_id` = ? AND `foreign_user_unique_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleUserJoin value) {
        stmt.bindLong(1, value.getCircleId());
        if (value.getUserUniqueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserUniqueId());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getMemberId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getMemberId());
        }
        if (value.getMemberType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMemberType());
        }
        final int _tmp;
        _tmp = value.getPrivacyAuth() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final Integer _tmp_1;
        if (value.getWelvoNoAuth() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getWelvoNoAuth() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getSmartCaptureAuth() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getSmartCaptureAuth() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getDropInAuth() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getDropInAuth() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getRemoteControlAuth() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getRemoteControlAuth() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.getParentControlAuth() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getParentControlAuth() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_5);
        }
        if (value.getRole() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRole());
        }
        final Integer _tmp_6;
        if (value.getWatchListenAuth() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getWatchListenAuth() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getWatchSetAuth() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getWatchSetAuth() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_7);
        }
        if (value.getVoicePrintStatus() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVoicePrintStatus());
        }
        if (value.getFaceIdStatus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFaceIdStatus());
        }
        stmt.bindLong(17, value.getMusicFavoriteSwitch());
        final int _tmp_8;
        _tmp_8 = value.isManager() ? 1 : 0;
        stmt.bindLong(18, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getAdminAuth() ? 1 : 0;
        stmt.bindLong(19, _tmp_9);
        stmt.bindLong(20, value.getPosition());
        if (value.getJoinTime() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getJoinTime());
        }
        // Indexes 22 and 23 repeat the key from the same object, so this update cannot move a row
        // to a different circle or user. A null user id matches no row.
        stmt.bindLong(22, value.getCircleId());
        if (value.getUserUniqueId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getUserUniqueId());
        }
      }
    };
    this.__preparedStmtOfDeleteJoinsForCircle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This statement is shared across calls and is acquired and released around each use, so
        // it must not be held past release().
        final String _query = "\n"
                + "            DELETE FROM circle_user_join\n"
                + "            WHERE foreign_circle_id=?\n"
                + "        ";
        return _query;
      }
    };
  }

  @Override
  public void delete(CircleUserJoin user) {
    // Room throws here when the call is made inside a suspending transaction, where a blocking
    // call could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCircleUserJoin.handle(user);
      // Without this mark, endTransaction() rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteJoinsForCircle(long circleId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens and is released only after the
    // transaction ends, in the finally block, so an exception cannot leak it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteJoinsForCircle.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, circleId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteJoinsForCircle.release(_stmt);
    }
  }

  /**
   * Deletes every join whose circle is not in circleIds. For example, with rows for circles 1, 2
   * and 3 and circleIds [2], the rows for circles 1 and 3 are removed.
   */
  @Override
  public void deleteJoinsForExclusiveCircles(List<Long> circleIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            DELETE FROM circle_user_join ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE foreign_circle_id NOT IN (");
    // With an empty list the SQL becomes `NOT IN ()`, which SQLite treats as true for every row,
    // so all joins are deleted. Each id uses one bound parameter and counts toward SQLite's limit
    // on parameters per statement.
    final int _inputSize = circleIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled for each call because the number of placeholders depends on the
    // list size, so it cannot be shared like the single-circle delete.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound from index 1 in list order, one per placeholder added above.
    for (long _item : circleIds) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

}
