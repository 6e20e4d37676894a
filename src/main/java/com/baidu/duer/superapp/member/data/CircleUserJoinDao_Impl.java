/*
 * Maps the circle_user_join table, and its joins with the user and circle tables, onto
 * CircleUserJoin, User, UserMember, SuggestUserMember and Circle objects through Room. The
 * constructor builds one insert adapter, one delete adapter and one update adapter, plus a shared
 * delete-by-circle statement. Every write method wraps its adapter or statement in a begin,
 * mark-successful, end transaction, so an exception rolls the change back. Blocking reads bind a
 * pooled RoomSQLiteQuery, walk the cursor by column name, and release both the cursor and the
 * query in a finally block. LiveData reads hand the same row mapping to the invalidation tracker,
 * which reruns it whenever a listed table changes and returns the query to its pool only when the
 * callable is finalized. In joined rows, the mappers turn SQLite NULL into Java null for object
 * fields, turn integer flags into booleans, and build a nested part only when at least one of its
 * columns is non-NULL.
 */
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Generated DAO implementation for circle user joins.
 * Builds a live query that reads a user joined with their circle membership and maps
 * the result columns onto the user and join objects.
 */
// Builds a live query that joins a user with a circle membership record, and maps the
// resulting row into a UserMember.
// Room implementation of CircleUserJoinDao. The query below looks up a circle member by circle id and
// dumi profile id, then builds the joined User and CircleUserJoin objects from the result cursor and
// wraps them in a UserMember.
// Loads a user joined with their circle membership for a given circle and user id, mapping
// the query cursor to the user, membership and combined member objects.
/**
 * Reads User rows for a circle by joining user to circle_user_join, then rebuilds each User and
 * its embedded UserMusic column by column from the cursor.
 */
// Room DAO implementation for circle-user joins: live user queries by circle number,
// inserts, updates and a membership count check.
@SuppressWarnings({"unchecked", "deprecation"})
public final class CircleUserJoinDao_Impl implements CircleUserJoinDao {
  // One converter instance per DAO, shared by every JSON list column read here.
  // Turns the JSON text in the user music columns into string lists when rows are mapped.
  // A single Converters instance turns the JSON text in the language, style and player columns
  // into string lists.
  // This single converter instance handles the JSON list columns language, style and player for
  // this DAO.
  // One Converters instance serves all JSON list columns: language, style and player.
  /**
   * Holds the JSON converters used to turn the stored language, style and player text into string
   * lists.
   */
  // One converter instance serves every row of every query this DAO runs.
  private final Converters __converters = new Converters();

  // The database that every statement in this class runs against. Writes use its beginTransaction,
  // setTransactionSuccessful and endTransaction calls. Blocking reads go through DBUtil.query on
  // it. The LiveData reads register with its invalidation tracker, so a write to a watched table,
  // made here or through any other DAO on the same database, makes them run their query again.
  private final RoomDatabase __db;

  // Writes whole CircleUserJoin rows with INSERT OR IGNORE and is used only by insertOrIgnore. Its
  // bind method fills all 21 columns by position. The column list in its query text and the bind
  // indices therefore have to change together, or values land in the wrong columns without any
  // error.
  private final EntityInsertionAdapter<CircleUserJoin> __insertionAdapterOfCircleUserJoin;

  // Removes one join row chosen by its circle id and user unique id. Only those two fields of the
  // object passed to delete are bound. Every other field of that object is ignored, so its
  // nickname, flags or position do not need to match the stored row.
  private final EntityDeletionOrUpdateAdapter<CircleUserJoin> __deletionAdapterOfCircleUserJoin;

  // Rewrites every column of an existing join row with UPDATE OR IGNORE. It finds the row by the
  // same circle id and user unique id pair that the delete adapter uses. Both update overloads
  // share this one adapter, so they bind in the same way.
  private final EntityDeletionOrUpdateAdapter<CircleUserJoin> __updateAdapterOfCircleUserJoin;

  // A reusable compiled DELETE that removes all joins of one circle. Room hands out the cached
  // statement on acquire only while no other caller holds it, so deleteJoinsForCircle has to match
  // every acquire with a release in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteJoinsForCircle;

  // Creates the three entity adapters and the shared statement around the given database. No SQL
  // runs here. Each object keeps its query text in createQuery and compiles it when it is first
  // acquired, so building the DAO costs no database work and can happen before the schema is
  // opened.
  public CircleUserJoinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCircleUserJoin = new EntityInsertionAdapter<CircleUserJoin>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices below: index 1 is foreign_circle_id, 2 is
        // foreign_user_unique_id, and so on to 21 for join_time. Because of OR IGNORE, an element
        // whose key already exists, or that breaks another constraint, leaves the stored row
        // untouched instead of throwing. insertOrIgnore then reports -1 for that element.
        return "INSERT OR IGNORE INTO `circle_user_join` (`foreign_circle_id`,`foreign_user_unique_id`,`nickname`,`member_id`,`member_type`,`privacyAuth`,`welvoNoAuth`,`smartCaptureAuth`,`dropInAuth`,`remoteControlAuth`,`parentControlAuth`,`role`,`watchListenAuth`,`watchSetAuth`,`voice_print_status`,`face_id_status`,`music_favorite_switch`,`is_manager`,`adminAuth`,`position`,`join_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleUserJoin value) {
        // The circle id is a primitive long, so it is always bound as a number and never as NULL.
        // The user unique id in the next bind is different: it is an object and can be bound as
        // NULL.
        stmt.bindLong(1, value.getCircleId());
        // Every nullable object field follows one rule: a Java null is bound as SQL NULL, and
        // anything else goes through the matching bindString or bindLong. The same null check
        // repeats for nickname, member type, role, the two status strings and the join time.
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
        // member_id is a nullable Long. A null member id stays NULL in the table, and every reader
        // in this class returns it as null rather than 0, so the difference between an unknown
        // member id and zero survives a round trip.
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
        // privacyAuth is a primitive boolean, so this adapter always writes 0 or 1 and never NULL.
        // Compare the nullable Boolean flags that follow, which can store NULL.
        final int _tmp;
        _tmp = value.getPrivacyAuth() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // The nullable Boolean flags take two steps: first to a nullable Integer, then into the
        // statement. Boolean.TRUE becomes 1, Boolean.FALSE becomes 0, and null stays NULL, so a
        // reader can tell an unset flag from a false one. The same pattern covers
        // smartCaptureAuth, dropInAuth, remoteControlAuth, parentControlAuth, watchListenAuth and
        // watchSetAuth.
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
        // role is stored as plain text. getUserMembersForCircleWithOrder ranks the exact values
        // CHILD, MAN, WOMAN, OLDER and OTHER in SQL. Any other spelling, a different letter case,
        // or NULL falls into that query's final bucket, 6.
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
        // voice_print_status and face_id_status are free text, written as given or as NULL.
        // Nothing in this class compares them, so their allowed values are set by whoever fills
        // the object.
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
        // music_favorite_switch is bound directly as a number and is never NULL from this adapter.
        // The readers take it back with getInt, so the value must fit in an int to read back
        // unchanged.
        stmt.bindLong(17, value.getMusicFavoriteSwitch());
        // is_manager and adminAuth are primitive flags written as 1 or 0. getManagerUserMember
        // depends on this encoding: its WHERE clause tests is_manager=1 exactly, so any other
        // stored nonzero value would be read as true here but missed by that query.
        final int _tmp_8;
        _tmp_8 = value.isManager() ? 1 : 0;
        stmt.bindLong(18, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.getAdminAuth() ? 1 : 0;
        stmt.bindLong(19, _tmp_9);
        // position is always written as a number. The list queries below sort ascending on a
        // column named position, so smaller values come first and equal positions leave the order
        // to SQLite.
        stmt.bindLong(20, value.getPosition());
        // join_time is a nullable Long. It stays NULL when unknown rather than becoming 0, and the
        // readers return it as null in that case.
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
        // The delete matches on the two key columns only. A CircleUserJoin built with just a
        // circle id and a user unique id is therefore enough to remove the stored row, whatever
        // its other fields hold.
        return "DELETE FROM `circle_user_join` WHERE `foreign_circle_id` = ? AND `foreign_user_unique_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleUserJoin value) {
        // The binding order follows the WHERE clause: circle id first, user unique id second. A
        // null user unique id binds NULL, and because = NULL is never true in SQL, the statement
        // then deletes nothing and raises no error.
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
        // The SET list repeats the two key columns and writes them back with the same values the
        // WHERE clause searches for. This statement can therefore change every other column but
        // never moves a row to a different circle or user. OR IGNORE turns a constraint conflict
        // into a skipped row instead of an exception.
        return "UPDATE OR IGNORE `circle_user_join` SET `foreign_circle_id` = ?,`foreign_user_unique_id` = ?,`nickname` = ?,`member_id` = ?,`member_type` = ?,`privacyAuth` = ?,`welvoNoAuth` = ?,`smartCaptureAuth` = ?,`dropInAuth` = ?,`remoteControlAuth` = ?,`parentControlAuth` = ?,`role` = ?,`watchListenAuth` = ?,`watchSetAuth` = ?,`voice_print_status` = ?,`face_id_status` = ?,`music_favorite_switch` = ?,`is_manager` = ?,`adminAuth` = ?,`position` = ?,`join_time` = ? WHERE `foreign_circle_id` = ? AND `foreign_user_unique_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleUserJoin value) {
        // Indices 1 to 21 mirror the insert adapter's bind exactly. A column added to one adapter
        // must be added to the other at the same position, or the update will write shifted
        // values.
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
        // Indices 22 and 23 fill the WHERE clause from the same object, so the row updated is the
        // one whose key matches this object's circle id and user unique id. If no such row exists,
        // nothing changes and no error is raised; a null user unique id also matches nothing.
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
        // The leading and trailing newlines and spaces are whitespace that SQLite ignores. The
        // single placeholder is the circle id, which deleteJoinsForCircle binds at index 1 before
        // running the statement.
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
    // This is Room's guard for blocking calls. It throws if the call is made from a coroutine
    // context that belongs to a suspending Room transaction without being on that transaction's
    // thread, so the delete never runs outside the transaction the caller believes it is in.
    __db.assertNotSuspendingTransaction();
    // Begin, mark successful, end. If the adapter throws, setTransactionSuccessful is skipped and
    // endTransaction in the finally block rolls the delete back. If the caller already holds a
    // transaction, this one nests inside it and commits only with the outer one.
    __db.beginTransaction();
    try {
      // handle binds the object's key pair and runs the DELETE. The number of affected rows it
      // returns is dropped, so the caller cannot tell whether a matching row existed.
      __deletionAdapterOfCircleUserJoin.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteJoinsForCircle(long circleId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is compiled once and reused across calls. It is released in the finally
    // block even when the delete throws, so the next call can take the cached copy again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteJoinsForCircle.acquire();
    int _argIndex = 1;
    // SQLite argument indices start at 1. The only placeholder is foreign_circle_id, so any circle
    // id, including one that has no joins, is accepted.
    _stmt.bindLong(_argIndex, circleId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete runs the DELETE and returns how many joins were removed. Zero, for a
      // circle without members, is not an error, and the count is not passed back to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release comes after endTransaction, so the statement is handed back only after the
      // transaction that used it has finished, whether by commit or by rollback.
      __preparedStmtOfDeleteJoinsForCircle.release(_stmt);
    }
  }

  @Override
  public void deleteJoinsForExclusiveCircles(List<Long> circleIds) {
    __db.assertNotSuspendingTransaction();
    // The SQL is assembled on each call because the number of placeholders depends on the list
    // length. For the same reason this statement cannot be shared and cached the way the
    // single-circle delete is.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            DELETE FROM circle_user_join ");
    _stringBuilder.append("\n");
    // Keeps the joins whose circle id appears in the list and deletes every other join in the
    // table. With an empty list the clause becomes NOT IN (), which SQLite accepts and treats as
    // true for every row, so every join is deleted.
    _stringBuilder.append("            WHERE foreign_circle_id NOT IN (");
    final int _inputSize = circleIds.size();
    // appendPlaceholders writes one ? per element, separated by commas. For three ids the clause
    // reads NOT IN (?,?,?), and the loop below must bind exactly that many values.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // Compiled directly from the database on each call, outside the transaction. Binding also
    // happens before beginTransaction; only the execution needs to sit inside the transaction for
    // a failure to roll back.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds the ids to indices 1 through n in list order; for [4, 8] that is index 1 = 4 and index
    // 2 = 8. Each element is unboxed to long, so a null element throws before any row is deleted.
    for (long _item : circleIds) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Wrapped in a transaction like the other writes. A failure inside executeUpdateDelete leaves
    // the table exactly as it was.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }


  /**
   * Returns the manager of the given circle together with its circle membership row,
   * or null when the circle has no manager.
   */
  @Override
  public UserMember getManagerUserMember(long circleId) {
    // is_manager=1 matches the 1 the adapters write for a true manager flag. LIMIT 1 without ORDER
    // BY means that if a circle ever had several manager rows, SQLite decides which one is
    // returned.
    final String _sql = "\n"
            + "               SELECT u.*, j.*\n"
            + "               FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=? AND j.is_manager=1\n"
            + "               LIMIT 1\n"
            + "               ";
    // Takes a pooled query object sized for one argument. It goes back to the pool in the finally
    // block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    // The same guard as the writes: this blocking read throws if it is called from a coroutine
    // context that belongs to a suspending Room transaction without being on that transaction's
    // thread.
    __db.assertNotSuspendingTransaction();
    // false skips Room's optional cursor copy, and null means no cancellation signal. The cursor
    // stays open only for the mapping below and is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if a name is missing from the result, so renaming a column in either table makes
      // this query fail at run time instead of silently returning nulls.
      final int _cursorIndexOfUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unique_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDumiProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_profile_id");
      final int _cursorIndexOfDumiId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_clicked_url");
      final int _cursorIndexOfStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_link_clicked_url");
      final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_url");
      final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "call_url");
      final int _cursorIndexOfWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfBaiduUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "baiduUserName");
      final int _cursorIndexOfFaceIdRecordStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_start_link_clicked_url");
      final int _cursorIndexOfFaceIdRecordStopUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_stop_link_clicked_url");
      final int _cursorIndexOfFacePayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_pay_status");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
      final int _cursorIndexOfPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
      // The join's columns follow the user's in the u.*, j.* result. None of the names looked up
      // here is one of the user names looked up above, so each lookup resolves to the intended
      // table.
      final int _cursorIndexOfForeignCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_circle_id");
      final int _cursorIndexOfForeignUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_user_unique_id");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
      final int _cursorIndexOfPrivacyAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyAuth");
      final int _cursorIndexOfWelvoNoAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "welvoNoAuth");
      final int _cursorIndexOfSmartCaptureAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "smartCaptureAuth");
      final int _cursorIndexOfDropInAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "dropInAuth");
      final int _cursorIndexOfRemoteControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteControlAuth");
      final int _cursorIndexOfParentControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "parentControlAuth");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfWatchListenAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchListenAuth");
      final int _cursorIndexOfWatchSetAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchSetAuth");
      final int _cursorIndexOfVoicePrintStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_print_status");
      final int _cursorIndexOfFaceIdStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_id_status");
      final int _cursorIndexOfMusicFavoriteSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "music_favorite_switch");
      final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "is_manager");
      final int _cursorIndexOfAdminAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "adminAuth");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
      final UserMember _result;
      // moveToFirst returns false when no join row in this circle has is_manager=1. The method
      // then returns null rather than a UserMember with empty halves.
      if(_cursor.moveToFirst()) {
        final User _tmpUser;
        // The User is built unless all 21 user columns are NULL. The INNER JOIN's = comparison
        // never matches a NULL user_unique_id, so in a row returned here that column is never NULL
        // and this branch always builds a User.
        if (! (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl) && _cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
          final String _tmpUserUniqueId;
          if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
            _tmpUserUniqueId = null;
          } else {
            _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
          }
          final UserMusic _tmpMusic;
          // UserMusic is left null only when language, style and player are all NULL. If any one
          // of them is present, all three are converted, and a NULL column reaches the converter
          // as a null string.
          if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLanguage);
            }
            final List<String> _tmpMusicLanguageList;
            // The single Converters instance turns each stored JSON text into a list of strings.
            // What it returns for a null argument is decided inside Converters, not here.
            _tmpMusicLanguageList = __converters.jsonToStringList(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStyle)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfStyle);
            }
            final List<String> _tmpMusicStyleList;
            _tmpMusicStyleList = __converters.jsonToStringList(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPlayer)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPlayer);
            }
            final List<String> _tmpMusicPlayer;
            _tmpMusicPlayer = __converters.jsonToStringList(_tmp_2);
            // The constructor takes language, style and player in the same order the three columns
            // are read. Swapping two arguments here would silently mix up the lists.
            _tmpMusic = new UserMusic(_tmpMusicLanguageList,_tmpMusicStyleList,_tmpMusicPlayer);
          }  else  {
            _tmpMusic = null;
          }
          // The unique id goes through the constructor. Every other user field is applied with a
          // setter afterwards, and the music built above is attached at the end.
          _tmpUser = new User(_tmpUserUniqueId);
          // user_id is read with getLong and no NULL check. A NULL in that column comes back as 0
          // from the cursor window, not as null.
          _tmpUser.setUserId(_cursor.getLong(_cursorIndexOfUserId));
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          _tmpUser.setType(_tmpType);
          final String _tmpDumiProfileId;
          if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
            _tmpDumiProfileId = null;
          } else {
            _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
          }
          _tmpUser.setDumiProfileId(_tmpDumiProfileId);
          // dumi_id is also a primitive read, so NULL becomes 0 here too. The text columns around
          // it keep NULL as null.
          _tmpUser.setDumiId(_cursor.getLong(_cursorIndexOfDumiId));
          final String _tmpDisplayName;
          if (_cursor.isNull(_cursorIndexOfDisplayName)) {
            _tmpDisplayName = null;
          } else {
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          }
          _tmpUser.setDisplayName(_tmpDisplayName);
          final String _tmpBirthday;
          if (_cursor.isNull(_cursorIndexOfBirthday)) {
            _tmpBirthday = null;
          } else {
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
          }
          _tmpUser.setBirthday(_tmpBirthday);
          final String _tmpAvatar;
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
          }
          _tmpUser.setAvatar(_tmpAvatar);
          final String _tmpLinkClickedUrl;
          if (_cursor.isNull(_cursorIndexOfLinkClickedUrl)) {
            _tmpLinkClickedUrl = null;
          } else {
            _tmpLinkClickedUrl = _cursor.getString(_cursorIndexOfLinkClickedUrl);
          }
          _tmpUser.setLinkClickedUrl(_tmpLinkClickedUrl);
          final String _tmpStopLinkClickedUrl;
          if (_cursor.isNull(_cursorIndexOfStopLinkClickedUrl)) {
            _tmpStopLinkClickedUrl = null;
          } else {
            _tmpStopLinkClickedUrl = _cursor.getString(_cursorIndexOfStopLinkClickedUrl);
          }
          _tmpUser.setStopLinkClickedUrl(_tmpStopLinkClickedUrl);
          final String _tmpVoiceUrl;
          if (_cursor.isNull(_cursorIndexOfVoiceUrl)) {
            _tmpVoiceUrl = null;
          } else {
            _tmpVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
          }
          _tmpUser.setVoiceUrl(_tmpVoiceUrl);
          final String _tmpCallUrl;
          if (_cursor.isNull(_cursorIndexOfCallUrl)) {
            _tmpCallUrl = null;
          } else {
            _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
          }
          _tmpUser.setCallUrl(_tmpCallUrl);
          final String _tmpWechat;
          if (_cursor.isNull(_cursorIndexOfWechat)) {
            _tmpWechat = null;
          } else {
            _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
          }
          _tmpUser.setWechat(_tmpWechat);
          final String _tmpGender;
          if (_cursor.isNull(_cursorIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
          }
          _tmpUser.setGender(_tmpGender);
          final String _tmpBaiduUserName;
          if (_cursor.isNull(_cursorIndexOfBaiduUserName)) {
            _tmpBaiduUserName = null;
          } else {
            _tmpBaiduUserName = _cursor.getString(_cursorIndexOfBaiduUserName);
          }
          _tmpUser.setBaiduUserName(_tmpBaiduUserName);
          final String _tmpFaceIdRecordStartUrl;
          if (_cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl)) {
            _tmpFaceIdRecordStartUrl = null;
          } else {
            _tmpFaceIdRecordStartUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStartUrl);
          }
          _tmpUser.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
          final String _tmpFaceIdRecordStopUrl;
          if (_cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl)) {
            _tmpFaceIdRecordStopUrl = null;
          } else {
            _tmpFaceIdRecordStopUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStopUrl);
          }
          _tmpUser.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
          final String _tmpFacePayStatus;
          if (_cursor.isNull(_cursorIndexOfFacePayStatus)) {
            _tmpFacePayStatus = null;
          } else {
            _tmpFacePayStatus = _cursor.getString(_cursorIndexOfFacePayStatus);
          }
          _tmpUser.setFacePayStatus(_tmpFacePayStatus);
          // The music is attached last. It was built before the User, so its all-NULL decision
          // came straight from the raw columns.
          _tmpUser.setMusic(_tmpMusic);
        }  else  {
          _tmpUser = null;
        }
        final CircleUserJoin _tmpCircleUserJoin;
        // The join half uses the same rule: it is null only if all 21 join columns are NULL.
        // Because foreign_user_unique_id matched a user row through =, that column is non-NULL
        // here, so a CircleUserJoin is always built.
        if (! (_cursor.isNull(_cursorIndexOfForeignCircleId) && _cursor.isNull(_cursorIndexOfForeignUserUniqueId) && _cursor.isNull(_cursorIndexOfNickName) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfWelvoNoAuth) && _cursor.isNull(_cursorIndexOfSmartCaptureAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfRemoteControlAuth) && _cursor.isNull(_cursorIndexOfParentControlAuth) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfWatchListenAuth) && _cursor.isNull(_cursorIndexOfWatchSetAuth) && _cursor.isNull(_cursorIndexOfVoicePrintStatus) && _cursor.isNull(_cursorIndexOfFaceIdStatus) && _cursor.isNull(_cursorIndexOfMusicFavoriteSwitch) && _cursor.isNull(_cursorIndexOfIsManager) && _cursor.isNull(_cursorIndexOfAdminAuth) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfJoinTime))) {
          final long _tmpForeignCircleId;
          // foreign_circle_id is read as a primitive long, matching the primitive circle id the
          // adapters bind. Along with the user unique id, it becomes the constructor arguments.
          _tmpForeignCircleId = _cursor.getLong(_cursorIndexOfForeignCircleId);
          final String _tmpForeignUserUniqueId;
          if (_cursor.isNull(_cursorIndexOfForeignUserUniqueId)) {
            _tmpForeignUserUniqueId = null;
          } else {
            _tmpForeignUserUniqueId = _cursor.getString(_cursorIndexOfForeignUserUniqueId);
          }
          // The key pair goes through the constructor. The remaining join fields are set one at a
          // time below, in the same order as the insert columns.
          _tmpCircleUserJoin = new CircleUserJoin(_tmpForeignCircleId,_tmpForeignUserUniqueId);
          final String _tmpNickName;
          if (_cursor.isNull(_cursorIndexOfNickName)) {
            _tmpNickName = null;
          } else {
            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
          }
          _tmpCircleUserJoin.setNickname(_tmpNickName);
          // member_id keeps NULL as null, matching how the adapters bind a null member id, so
          // callers can distinguish missing from zero.
          final Long _tmpMemberId;
          if (_cursor.isNull(_cursorIndexOfMemberId)) {
            _tmpMemberId = null;
          } else {
            _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
          }
          _tmpCircleUserJoin.setMemberId(_tmpMemberId);
          final String _tmpMemberType;
          if (_cursor.isNull(_cursorIndexOfMemberType)) {
            _tmpMemberType = null;
          } else {
            _tmpMemberType = _cursor.getString(_cursorIndexOfMemberType);
          }
          _tmpCircleUserJoin.setMemberType(_tmpMemberType);
          // privacyAuth is a primitive boolean, so NULL and 0 both become false. Compare
          // welvoNoAuth and the other Boolean flags below, which keep NULL as null.
          final boolean _tmpPrivacyAuth;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfPrivacyAuth);
          _tmpPrivacyAuth = _tmp_3 != 0;
          _tmpCircleUserJoin.setPrivacyAuth(_tmpPrivacyAuth);
          final Boolean _tmpWelvoNoAuth;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfWelvoNoAuth)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfWelvoNoAuth);
          }
          if (_tmp_4 == null) {
            _tmpWelvoNoAuth = null;
          } else {
            _tmpWelvoNoAuth = _tmp_4 != 0;
          }
          _tmpCircleUserJoin.setWelvoNoAuth(_tmpWelvoNoAuth);
          final Boolean _tmpSmartCaptureAuth;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfSmartCaptureAuth)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfSmartCaptureAuth);
          }
          if (_tmp_5 == null) {
            _tmpSmartCaptureAuth = null;
          } else {
            _tmpSmartCaptureAuth = _tmp_5 != 0;
          }
          _tmpCircleUserJoin.setSmartCaptureAuth(_tmpSmartCaptureAuth);
          final Boolean _tmpDropInAuth;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfDropInAuth)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfDropInAuth);
          }
          if (_tmp_6 == null) {
            _tmpDropInAuth = null;
          } else {
            _tmpDropInAuth = _tmp_6 != 0;
          }
          _tmpCircleUserJoin.setDropInAuth(_tmpDropInAuth);
          final Boolean _tmpRemoteControlAuth;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfRemoteControlAuth)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfRemoteControlAuth);
          }
          if (_tmp_7 == null) {
            _tmpRemoteControlAuth = null;
          } else {
            _tmpRemoteControlAuth = _tmp_7 != 0;
          }
          _tmpCircleUserJoin.setRemoteControlAuth(_tmpRemoteControlAuth);
          final Boolean _tmpParentControlAuth;
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfParentControlAuth)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfParentControlAuth);
          }
          if (_tmp_8 == null) {
            _tmpParentControlAuth = null;
          } else {
            _tmpParentControlAuth = _tmp_8 != 0;
          }
          _tmpCircleUserJoin.setParentControlAuth(_tmpParentControlAuth);
          final String _tmpRole;
          if (_cursor.isNull(_cursorIndexOfRole)) {
            _tmpRole = null;
          } else {
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
          }
          _tmpCircleUserJoin.setRole(_tmpRole);
          final Boolean _tmpWatchListenAuth;
          final Integer _tmp_9;
          if (_cursor.isNull(_cursorIndexOfWatchListenAuth)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfWatchListenAuth);
          }
          if (_tmp_9 == null) {
            _tmpWatchListenAuth = null;
          } else {
            _tmpWatchListenAuth = _tmp_9 != 0;
          }
          _tmpCircleUserJoin.setWatchListenAuth(_tmpWatchListenAuth);
          final Boolean _tmpWatchSetAuth;
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfWatchSetAuth)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfWatchSetAuth);
          }
          if (_tmp_10 == null) {
            _tmpWatchSetAuth = null;
          } else {
            _tmpWatchSetAuth = _tmp_10 != 0;
          }
          _tmpCircleUserJoin.setWatchSetAuth(_tmpWatchSetAuth);
          final String _tmpVoicePrintStatus;
          if (_cursor.isNull(_cursorIndexOfVoicePrintStatus)) {
            _tmpVoicePrintStatus = null;
          } else {
            _tmpVoicePrintStatus = _cursor.getString(_cursorIndexOfVoicePrintStatus);
          }
          _tmpCircleUserJoin.setVoicePrintStatus(_tmpVoicePrintStatus);
          final String _tmpFaceIdStatus;
          if (_cursor.isNull(_cursorIndexOfFaceIdStatus)) {
            _tmpFaceIdStatus = null;
          } else {
            _tmpFaceIdStatus = _cursor.getString(_cursorIndexOfFaceIdStatus);
          }
          _tmpCircleUserJoin.setFaceIdStatus(_tmpFaceIdStatus);
          final int _tmpMusicFavoriteSwitch;
          // music_favorite_switch is read with getInt and no NULL check, so a NULL would read as
          // 0. The adapters never write NULL into it.
          _tmpMusicFavoriteSwitch = _cursor.getInt(_cursorIndexOfMusicFavoriteSwitch);
          _tmpCircleUserJoin.setMusicFavoriteSwitch(_tmpMusicFavoriteSwitch);
          final boolean _tmpManager;
          final int _tmp_11;
          // In this method the WHERE clause already requires is_manager=1, so this read always
          // yields true. The mapping is still the generic one used by every member query.
          _tmp_11 = _cursor.getInt(_cursorIndexOfIsManager);
          _tmpManager = _tmp_11 != 0;
          _tmpCircleUserJoin.setManager(_tmpManager);
          final boolean _tmpAdminAuth;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfAdminAuth);
          _tmpAdminAuth = _tmp_12 != 0;
          _tmpCircleUserJoin.setAdminAuth(_tmpAdminAuth);
          final int _tmpPosition;
          // position is a primitive int read. A NULL would read as 0, which would sort first in
          // the ordered list queries.
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
          _tmpCircleUserJoin.setPosition(_tmpPosition);
          // join_time keeps NULL as null, unlike position and the switch above, because it is
          // carried as a nullable Long.
          final Long _tmpJoinTime;
          if (_cursor.isNull(_cursorIndexOfJoinTime)) {
            _tmpJoinTime = null;
          } else {
            _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
          }
          _tmpCircleUserJoin.setJoinTime(_tmpJoinTime);
        }  else  {
          _tmpCircleUserJoin = null;
        }
        // Both halves are paired even though either could in principle be null. On this path the
        // returned UserMember itself is never null.
        _result = new UserMember(_tmpUser,_tmpCircleUserJoin);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen even when a column
      // lookup or a converter throws partway through the mapping.
      _cursor.close();
      _statement.release();
    }
  }

@Override
  public LiveData<List<Long>> getOtherCircleIdsForUser(final String foreignUserUniqueId,
      final List<Long> circleIds, final long ignoredCircleId) {
    // The SQL is built on each call because the IN list length follows circleIds. The result is a
    // LiveData of bare circle ids, not Circle objects.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("               SELECT c.circle_id FROM circle as c");
    _stringBuilder.append("\n");
    _stringBuilder.append("               INNER JOIN circle_user_join as j");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ON j.foreign_circle_id=c.circle_id");
    _stringBuilder.append("\n");
    // Placeholder 1 is the user unique id, compared with the join's foreign key. The user is
    // identified by unique id here, not by the numeric user_id.
    _stringBuilder.append("               WHERE j.foreign_user_unique_id=");
    _stringBuilder.append("?");
    // Only circles whose type is 1 or 2 qualify. These numbers are written into the SQL and are
    // not taken from any argument.
    _stringBuilder.append(" AND (c.type=1 OR c.type=2) AND c.circle_id IN (");
    final int _inputSize = circleIds.size();
    // One placeholder per candidate circle id. An empty list produces IN (), which SQLite
    // evaluates as false for every row, so the LiveData then delivers an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The final placeholder removes ignoredCircleId from the result, even when that id also
    // appears in circleIds.
    _stringBuilder.append(") AND c.circle_id<>");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ");
    final String _sql = _stringBuilder.toString();
    // One argument for the user, one per list element, and one for the ignored circle. For
    // example, circleIds = [7, 9] gives four arguments: index 1 is the user id, indices 2 and 3
    // are circles 7 and 9, and index 4 is the ignored circle.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null user id binds NULL. j.foreign_user_unique_id = NULL is never true, so every emission
    // is then an empty list.
    if (foreignUserUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, foreignUserUniqueId);
    }
    // The circle ids start at index 2 because index 1 already holds the user id. The loop advances
    // the index once per element.
    _argIndex = 2;
    for (long _item : circleIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // After the loop the index is set explicitly to 2 + n rather than taken from the loop counter.
    // With n = 2 that is 4, the last placeholder.
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, ignoredCircleId);
    // The LiveData reruns the callable whenever circle or circle_user_join changes; false means
    // the query is not wrapped in a transaction. Every rerun reuses the statement bound above, so
    // the arguments stay fixed for this LiveData's lifetime, and the caller needs a new LiveData
    // to search different circles.
    return __db.getInvalidationTracker().createLiveData(new String[]{"circle","circle_user_join"}, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // There is no assertNotSuspendingTransaction here. Room runs this callable on its own
        // query executor, not on the thread that asked for the LiveData.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is presized to the row count and rebuilt from scratch on every rerun, so each
          // emission is a new list.
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Long _item_1;
            // Column 0 is c.circle_id, the only selected column, so it is read by position rather
            // than by name.
            _item_1 = _cursor.getLong(0);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Runs when the callable is garbage collected and returns the pooled query. Releasing it
      // earlier would break later reruns, which still need the bound arguments.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<Circle>> getSuggestConnectCircles(final long ownerId,
      final List<Long> interceptedCircleIdsGroup, final List<Long> userDeviceIds) {
    // The SQL is assembled on each call because both IN lists vary in length, so the placeholder
    // count changes from call to call.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("               SELECT c.* FROM circle as c");
    _stringBuilder.append("\n");
    _stringBuilder.append("               INNER JOIN circle_user_join as j");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ON j.foreign_circle_id=c.circle_id");
    _stringBuilder.append("\n");
    // Joining through circle_user_join to user lets the owner be identified by u.user_id, the
    // numeric id, rather than by a join column.
    _stringBuilder.append("               INNER JOIN user as u");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ON j.foreign_user_unique_id=u.user_unique_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("               WHERE u.user_id=");
    _stringBuilder.append("?");
    // The same fixed type filter as getOtherCircleIdsForUser: only circles of type 1 or 2 are
    // returned.
    _stringBuilder.append(" AND (c.type=1 OR c.type=2) AND c.circle_id IN (");
    final int _inputSize = interceptedCircleIdsGroup.size();
    // The candidate circles. An empty interceptedCircleIdsGroup produces IN (), which matches no
    // row, so the result is always empty in that case.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Excludes circles whose user_device_id is in the list. An empty userDeviceIds produces NOT IN
    // (), which is true for every row, so no circle is excluded.
    _stringBuilder.append(") AND c.user_device_id NOT IN (");
    final int _inputSize_1 = userDeviceIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ");
    final String _sql = _stringBuilder.toString();
    // For example, two candidate circles and three device ids give 1 + 2 + 3 = 6 arguments: index
    // 1 is the owner, indices 2 and 3 are the circles, and indices 4 to 6 are the device ids.
    final int _argCount = 1 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // The owner id is placeholder 1 because it is the first ? in the SQL text, even though it is
    // also the first parameter.
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    for (long _item : interceptedCircleIdsGroup) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The device ids start right after the circle ids, at 2 + the circle count; with two circles
    // that is index 4.
    _argIndex = 2 + _inputSize;
    for (long _item_1 : userDeviceIds) {
      _statement.bindLong(_argIndex, _item_1);
      _argIndex ++;
    }
    // Watches all three tables in the join. A change to any of them, for example a new member row,
    // reruns the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"circle","circle_user_join","user"}, false, new Callable<List<Circle>>() {
      @Override
      public List<Circle> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The circle columns come from c.*. Only the names listed here are read into Circle; any
          // other column in the result is ignored.
          final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "circle_id");
          final int _cursorIndexOfUserDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_device_id");
          final int _cursorIndexOfDumiUserDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_user_device_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfDumiId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "call_url");
          final List<Circle> _result = new ArrayList<Circle>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Circle _item_1;
            final long _tmpCircleId;
            _tmpCircleId = _cursor.getLong(_cursorIndexOfCircleId);
            // Circle is constructed with its id. The remaining columns are applied through setters
            // in the order they are looked up.
            _item_1 = new Circle(_tmpCircleId);
            final long _tmpUserDeviceId;
            // The four id columns are primitive longs read without NULL checks, so a NULL device,
            // user or dumi id becomes 0.
            _tmpUserDeviceId = _cursor.getLong(_cursorIndexOfUserDeviceId);
            _item_1.setUserDeviceId(_tmpUserDeviceId);
            final long _tmpDumiUserDeviceId;
            _tmpDumiUserDeviceId = _cursor.getLong(_cursorIndexOfDumiUserDeviceId);
            _item_1.setDumiUserDeviceId(_tmpDumiUserDeviceId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item_1.setUserId(_tmpUserId);
            final long _tmpDumiId;
            _tmpDumiId = _cursor.getLong(_cursorIndexOfDumiId);
            _item_1.setDumiId(_tmpDumiId);
            final String _tmpNickname;
            // The text columns keep NULL as null, so a circle without a nickname, avatar or number
            // shows null rather than an empty string.
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            _item_1.setNickname(_tmpNickname);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item_1.setAvatar(_tmpAvatar);
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            _item_1.setNumber(_tmpNumber);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item_1.setType(_tmpType);
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            _item_1.setUserName(_tmpUserName);
            final String _tmpCallUrl;
            if (_cursor.isNull(_cursorIndexOfCallUrl)) {
              _tmpCallUrl = null;
            } else {
              _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
            }
            _item_1.setCallUrl(_tmpCallUrl);
            // One Circle per result row. Because of the join, a circle can appear once for each
            // matching join row of the owner.
            _result.add(_item_1);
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
  public LiveData<List<SuggestUserMember>> getSuggestUserMembers(final long metaUserId,
      final List<Long> foreignCircleIds, final String userType) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    // Selects full user rows plus the circle's id and nickname. The nickname here is the circle's
    // nickname column, not the member nickname stored on the join row.
    _stringBuilder.append("               SELECT u.*, c.circle_id, c.nickname FROM user as u");
    _stringBuilder.append("\n");
    _stringBuilder.append("               INNER JOIN circle_user_join as j");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ON j.foreign_user_unique_id=u.user_unique_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("               INNER JOIN circle as c");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ON c.circle_id=j.foreign_circle_id");
    _stringBuilder.append("\n");
    // Excludes the user whose user_id equals metaUserId, so that user does not appear among the
    // suggestions.
    _stringBuilder.append("               WHERE u.user_id<>");
    _stringBuilder.append("?");
    // Limits the search to the listed circles. An empty list produces IN (), which matches
    // nothing, so the list is then empty.
    _stringBuilder.append(" AND c.circle_id IN (");
    final int _inputSize = foreignCircleIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // u.type is compared with a bound string. A null userType binds NULL, and every emission is
    // then empty.
    _stringBuilder.append(") AND u.type=");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    // Sorted by ascending position. That column is not in the selected output, but SQL may order
    // by any column of the joined tables.
    _stringBuilder.append("               ORDER BY position ASC");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ");
    final String _sql = _stringBuilder.toString();
    // One argument for metaUserId, one per circle id, and one for userType. With three circle ids
    // that is five arguments, and the type sits at index 2 + 3 = 5.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, metaUserId);
    _argIndex = 2;
    for (long _item : foreignCircleIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    // The type string is bound last, at index 2 + n, matching the final ? in the text.
    if (userType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userType);
    }
    // Observes user, circle_user_join and circle, the three tables in the FROM clause, so a change
    // to any of them reruns the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user","circle_user_join","circle"}, false, new Callable<List<SuggestUserMember>>() {
      @Override
      public List<SuggestUserMember> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unique_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDumiProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_profile_id");
          final int _cursorIndexOfDumiId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_clicked_url");
          final int _cursorIndexOfStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_link_clicked_url");
          final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_url");
          final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "call_url");
          final int _cursorIndexOfWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBaiduUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "baiduUserName");
          final int _cursorIndexOfFaceIdRecordStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_start_link_clicked_url");
          final int _cursorIndexOfFaceIdRecordStopUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_stop_link_clicked_url");
          final int _cursorIndexOfFacePayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_pay_status");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
          // circle_id and nickname are the two columns selected from circle after u.*. They are
          // looked up by name like the user columns.
          final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "circle_id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final List<SuggestUserMember> _result = new ArrayList<SuggestUserMember>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SuggestUserMember _item_1;
            final long _tmpCircleId;
            // The circle id and nickname are read before the user, so each SuggestUserMember
            // carries the circle it was found through. A user who belongs to two listed circles
            // yields two entries.
            _tmpCircleId = _cursor.getLong(_cursorIndexOfCircleId);
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final User _tmpUser;
            // The user is null only if every user column is NULL. The INNER JOIN on user_unique_id
            // rules that out here, so every suggestion carries a User.
            if (! (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl) && _cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
              final String _tmpUserUniqueId;
              if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
                _tmpUserUniqueId = null;
              } else {
                _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
              }
              final UserMusic _tmpMusic;
              // Music follows the rule used throughout this class: it is null only when all three
              // music columns are NULL.
              if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
                final List<String> _tmpLanguage;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfLanguage);
                }
                _tmpLanguage = __converters.jsonToStringList(_tmp);
                final List<String> _tmpStyle;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfStyle)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfStyle);
                }
                _tmpStyle = __converters.jsonToStringList(_tmp_1);
                final List<String> _tmpPlayer;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfPlayer)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfPlayer);
                }
                _tmpPlayer = __converters.jsonToStringList(_tmp_2);
                _tmpMusic = new UserMusic(_tmpLanguage,_tmpStyle,_tmpPlayer);
              }  else  {
                _tmpMusic = null;
              }
              _tmpUser = new User(_tmpUserUniqueId);
              final long _tmpUserId;
              // user_id and dumi_id are primitive reads, so NULL becomes 0. The text fields keep
              // NULL as null.
              _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
              _tmpUser.setUserId(_tmpUserId);
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfType);
              }
              _tmpUser.setType(_tmpType);
              final String _tmpDumiProfileId;
              if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
                _tmpDumiProfileId = null;
              } else {
                _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
              }
              _tmpUser.setDumiProfileId(_tmpDumiProfileId);
              final long _tmpDumiId;
              _tmpDumiId = _cursor.getLong(_cursorIndexOfDumiId);
              _tmpUser.setDumiId(_tmpDumiId);
              final String _tmpDisplayName;
              if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                _tmpDisplayName = null;
              } else {
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              }
              _tmpUser.setDisplayName(_tmpDisplayName);
              final String _tmpBirthday;
              if (_cursor.isNull(_cursorIndexOfBirthday)) {
                _tmpBirthday = null;
              } else {
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
              }
              _tmpUser.setBirthday(_tmpBirthday);
              final String _tmpAvatar;
              if (_cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
              }
              _tmpUser.setAvatar(_tmpAvatar);
              final String _tmpLinkClickedUrl;
              if (_cursor.isNull(_cursorIndexOfLinkClickedUrl)) {
                _tmpLinkClickedUrl = null;
              } else {
                _tmpLinkClickedUrl = _cursor.getString(_cursorIndexOfLinkClickedUrl);
              }
              _tmpUser.setLinkClickedUrl(_tmpLinkClickedUrl);
              final String _tmpStopLinkClickedUrl;
              if (_cursor.isNull(_cursorIndexOfStopLinkClickedUrl)) {
                _tmpStopLinkClickedUrl = null;
              } else {
                _tmpStopLinkClickedUrl = _cursor.getString(_cursorIndexOfStopLinkClickedUrl);
              }
              _tmpUser.setStopLinkClickedUrl(_tmpStopLinkClickedUrl);
              final String _tmpVoiceUrl;
              if (_cursor.isNull(_cursorIndexOfVoiceUrl)) {
                _tmpVoiceUrl = null;
              } else {
                _tmpVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
              }
              _tmpUser.setVoiceUrl(_tmpVoiceUrl);
              final String _tmpCallUrl;
              if (_cursor.isNull(_cursorIndexOfCallUrl)) {
                _tmpCallUrl = null;
              } else {
                _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
              }
              _tmpUser.setCallUrl(_tmpCallUrl);
              final String _tmpWechat;
              if (_cursor.isNull(_cursorIndexOfWechat)) {
                _tmpWechat = null;
              } else {
                _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
              }
              _tmpUser.setWechat(_tmpWechat);
              final String _tmpGender;
              if (_cursor.isNull(_cursorIndexOfGender)) {
                _tmpGender = null;
              } else {
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
              }
              _tmpUser.setGender(_tmpGender);
              final String _tmpBaiduUserName;
              if (_cursor.isNull(_cursorIndexOfBaiduUserName)) {
                _tmpBaiduUserName = null;
              } else {
                _tmpBaiduUserName = _cursor.getString(_cursorIndexOfBaiduUserName);
              }
              _tmpUser.setBaiduUserName(_tmpBaiduUserName);
              final String _tmpFaceIdRecordStartUrl;
              if (_cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl)) {
                _tmpFaceIdRecordStartUrl = null;
              } else {
                _tmpFaceIdRecordStartUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStartUrl);
              }
              _tmpUser.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
              final String _tmpFaceIdRecordStopUrl;
              if (_cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl)) {
                _tmpFaceIdRecordStopUrl = null;
              } else {
                _tmpFaceIdRecordStopUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStopUrl);
              }
              _tmpUser.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
              final String _tmpFacePayStatus;
              if (_cursor.isNull(_cursorIndexOfFacePayStatus)) {
                _tmpFacePayStatus = null;
              } else {
                _tmpFacePayStatus = _cursor.getString(_cursorIndexOfFacePayStatus);
              }
              _tmpUser.setFacePayStatus(_tmpFacePayStatus);
              _tmpUser.setMusic(_tmpMusic);
            }  else  {
              _tmpUser = null;
            }
            // Each row becomes one suggestion. The same user found through different circles is
            // not merged.
            _item_1 = new SuggestUserMember(_tmpCircleId,_tmpNickname,_tmpUser);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query when this callable is collected. Until then it stays bound for
      // later reruns.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<UserMember> getUserMemberByUserId(final long circleId, final long userId) {
    // The same join and filter as getUserMemberWithUserId, but observed. LIMIT 1 keeps at most one
    // row per run.
    final String _sql = "\n"
            + "               SELECT u.*, j.*\n"
            + "               FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=? AND u.user_id=?\n"
            + "               LIMIT 1\n"
            + "               ";
    // Two arguments, bound once: the circle id at index 1 and the user id at index 2, in text
    // order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // Emits null whenever the user is not, or is no longer, a member of the circle. After each
    // change to user or circle_user_join it emits a freshly built UserMember.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user","circle_user_join"}, false, new Callable<UserMember>() {
      @Override
      public UserMember call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The column lookups are repeated on every rerun because each rerun opens a new cursor
          // whose column layout is resolved again.
          final int _cursorIndexOfUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unique_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDumiProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_profile_id");
          final int _cursorIndexOfDumiId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_clicked_url");
          final int _cursorIndexOfStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_link_clicked_url");
          final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_url");
          final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "call_url");
          final int _cursorIndexOfWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBaiduUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "baiduUserName");
          final int _cursorIndexOfFaceIdRecordStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_start_link_clicked_url");
          final int _cursorIndexOfFaceIdRecordStopUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_stop_link_clicked_url");
          final int _cursorIndexOfFacePayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_pay_status");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
          final int _cursorIndexOfForeignCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_circle_id");
          final int _cursorIndexOfForeignUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_user_unique_id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
          final int _cursorIndexOfPrivacyAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyAuth");
          final int _cursorIndexOfWelvoNoAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "welvoNoAuth");
          final int _cursorIndexOfSmartCaptureAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "smartCaptureAuth");
          final int _cursorIndexOfDropInAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "dropInAuth");
          final int _cursorIndexOfRemoteControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteControlAuth");
          final int _cursorIndexOfParentControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "parentControlAuth");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfWatchListenAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchListenAuth");
          final int _cursorIndexOfWatchSetAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchSetAuth");
          final int _cursorIndexOfVoicePrintStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_print_status");
          final int _cursorIndexOfFaceIdStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_id_status");
          final int _cursorIndexOfMusicFavoriteSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "music_favorite_switch");
          final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "is_manager");
          final int _cursorIndexOfIsAdminAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "adminAuth");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
          final UserMember _result;
          // Only the first row is mapped; LIMIT 1 makes it the only one. No row means the LiveData
          // emits null.
          if(_cursor.moveToFirst()) {
            final User _tmpDumiMember;
            // The User is built unless every user column is NULL. With the INNER JOIN on
            // user_unique_id, this always builds one.
            if (! (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl) && _cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
              final UserMusic _tmpMusic;
              // Written here as the positive test: if all three music columns are NULL, the music
              // is null; otherwise all three are converted.
              if (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer)) {
                _tmpMusic = null;
              } else {
                final List<String> _tmpLanguage;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfLanguage);
                }
                _tmpLanguage = __converters.jsonToStringList(_tmp);
                final List<String> _tmpStyle;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfStyle)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfStyle);
                }
                _tmpStyle = __converters.jsonToStringList(_tmp_1);
                final List<String> _tmpPlayer;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfPlayer)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfPlayer);
                }
                _tmpPlayer = __converters.jsonToStringList(_tmp_2);
                _tmpMusic = new UserMusic(_tmpLanguage,_tmpStyle,_tmpPlayer);
              }
              final String _tmpUserUniqueId;
              if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
                _tmpUserUniqueId = null;
              } else {
                _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
              }
              // The member User is built after the music, so the finished UserMusic can be
              // attached at the end with setMusic.
              _tmpDumiMember = new User(_tmpUserUniqueId);
              // user_id and dumi_id are read without NULL checks and come back as 0 for NULL.
              _tmpDumiMember.setUserId(_cursor.getLong(_cursorIndexOfUserId));
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfType);
              }
              _tmpDumiMember.setType(_tmpType);
              final String _tmpDumiProfileId;
              if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
                _tmpDumiProfileId = null;
              } else {
                _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
              }
              _tmpDumiMember.setDumiProfileId(_tmpDumiProfileId);
              _tmpDumiMember.setDumiId(_cursor.getLong(_cursorIndexOfDumiId));
              final String _tmpDisplayName;
              if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                _tmpDisplayName = null;
              } else {
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              }
              _tmpDumiMember.setDisplayName(_tmpDisplayName);
              final String _tmpBirthday;
              if (_cursor.isNull(_cursorIndexOfBirthday)) {
                _tmpBirthday = null;
              } else {
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
              }
              _tmpDumiMember.setBirthday(_tmpBirthday);
              final String _tmpAvatar;
              if (_cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
              }
              _tmpDumiMember.setAvatar(_tmpAvatar);
              final String _tmpLinkClickedUrl;
              if (_cursor.isNull(_cursorIndexOfLinkClickedUrl)) {
                _tmpLinkClickedUrl = null;
              } else {
                _tmpLinkClickedUrl = _cursor.getString(_cursorIndexOfLinkClickedUrl);
              }
              _tmpDumiMember.setLinkClickedUrl(_tmpLinkClickedUrl);
              final String _tmpStopLinkClickedUrl;
              if (_cursor.isNull(_cursorIndexOfStopLinkClickedUrl)) {
                _tmpStopLinkClickedUrl = null;
              } else {
                _tmpStopLinkClickedUrl = _cursor.getString(_cursorIndexOfStopLinkClickedUrl);
              }
              _tmpDumiMember.setStopLinkClickedUrl(_tmpStopLinkClickedUrl);
              final String _tmpVoiceUrl;
              if (_cursor.isNull(_cursorIndexOfVoiceUrl)) {
                _tmpVoiceUrl = null;
              } else {
                _tmpVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
              }
              _tmpDumiMember.setVoiceUrl(_tmpVoiceUrl);
              final String _tmpCallUrl;
              if (_cursor.isNull(_cursorIndexOfCallUrl)) {
                _tmpCallUrl = null;
              } else {
                _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
              }
              _tmpDumiMember.setCallUrl(_tmpCallUrl);
              final String _tmpWechat;
              if (_cursor.isNull(_cursorIndexOfWechat)) {
                _tmpWechat = null;
              } else {
                _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
              }
              _tmpDumiMember.setWechat(_tmpWechat);
              final String _tmpGender;
              if (_cursor.isNull(_cursorIndexOfGender)) {
                _tmpGender = null;
              } else {
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
              }
              _tmpDumiMember.setGender(_tmpGender);
              final String _tmpBaiduUserName;
              if (_cursor.isNull(_cursorIndexOfBaiduUserName)) {
                _tmpBaiduUserName = null;
              } else {
                _tmpBaiduUserName = _cursor.getString(_cursorIndexOfBaiduUserName);
              }
              _tmpDumiMember.setBaiduUserName(_tmpBaiduUserName);
              final String _tmpFaceIdRecordStartUrl;
              if (_cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl)) {
                _tmpFaceIdRecordStartUrl = null;
              } else {
                _tmpFaceIdRecordStartUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStartUrl);
              }
              _tmpDumiMember.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
              final String _tmpFaceIdRecordStopUrl;
              if (_cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl)) {
                _tmpFaceIdRecordStopUrl = null;
              } else {
                _tmpFaceIdRecordStopUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStopUrl);
              }
              _tmpDumiMember.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
              final String _tmpFacePayStatus;
              if (_cursor.isNull(_cursorIndexOfFacePayStatus)) {
                _tmpFacePayStatus = null;
              } else {
                _tmpFacePayStatus = _cursor.getString(_cursorIndexOfFacePayStatus);
              }
              _tmpDumiMember.setFacePayStatus(_tmpFacePayStatus);
              _tmpDumiMember.setMusic(_tmpMusic);
            }  else  {
              _tmpDumiMember = null;
            }
            final CircleUserJoin _tmpJoin;
            // The join half uses the same all-NULL test as the other member lookups. The index
            // named _cursorIndexOfIsAdminAuth points at the adminAuth column.
            if (! (_cursor.isNull(_cursorIndexOfForeignCircleId) && _cursor.isNull(_cursorIndexOfForeignUserUniqueId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfWelvoNoAuth) && _cursor.isNull(_cursorIndexOfSmartCaptureAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfRemoteControlAuth) && _cursor.isNull(_cursorIndexOfParentControlAuth) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfWatchListenAuth) && _cursor.isNull(_cursorIndexOfWatchSetAuth) && _cursor.isNull(_cursorIndexOfVoicePrintStatus) && _cursor.isNull(_cursorIndexOfFaceIdStatus) && _cursor.isNull(_cursorIndexOfMusicFavoriteSwitch) && _cursor.isNull(_cursorIndexOfIsManager) && _cursor.isNull(_cursorIndexOfIsAdminAuth) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfJoinTime))) {
              final long _tmpForeignCircleId;
              _tmpForeignCircleId = _cursor.getLong(_cursorIndexOfForeignCircleId);
              final String _tmpForeignUserUniqueId;
              if (_cursor.isNull(_cursorIndexOfForeignUserUniqueId)) {
                _tmpForeignUserUniqueId = null;
              } else {
                _tmpForeignUserUniqueId = _cursor.getString(_cursorIndexOfForeignUserUniqueId);
              }
              _tmpJoin = new CircleUserJoin(_tmpForeignCircleId,_tmpForeignUserUniqueId);
              final String _tmpNickname;
              if (_cursor.isNull(_cursorIndexOfNickname)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              }
              _tmpJoin.setNickname(_tmpNickname);
              final Long _tmpMemberId;
              if (_cursor.isNull(_cursorIndexOfMemberId)) {
                _tmpMemberId = null;
              } else {
                _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
              }
              _tmpJoin.setMemberId(_tmpMemberId);
              final String _tmpMemberType;
              if (_cursor.isNull(_cursorIndexOfMemberType)) {
                _tmpMemberType = null;
              } else {
                _tmpMemberType = _cursor.getString(_cursorIndexOfMemberType);
              }
              _tmpJoin.setMemberType(_tmpMemberType);
              final boolean _tmpPrivacyAuth;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfPrivacyAuth);
              _tmpPrivacyAuth = _tmp_3 != 0;
              _tmpJoin.setPrivacyAuth(_tmpPrivacyAuth);
              final Boolean _tmpWelvoNoAuth;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfWelvoNoAuth)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfWelvoNoAuth);
              }
              // The ternary does what the if/else blocks do elsewhere: NULL stays null, 0 becomes
              // false, and any other number becomes true.
              _tmpWelvoNoAuth = _tmp_4 == null ? null : _tmp_4 != 0;
              _tmpJoin.setWelvoNoAuth(_tmpWelvoNoAuth);
              final Boolean _tmpSmartCaptureAuth;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfSmartCaptureAuth)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfSmartCaptureAuth);
              }
              _tmpSmartCaptureAuth = _tmp_5 == null ? null : _tmp_5 != 0;
              _tmpJoin.setSmartCaptureAuth(_tmpSmartCaptureAuth);
              final Boolean _tmpDropInAuth;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfDropInAuth)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfDropInAuth);
              }
              _tmpDropInAuth = _tmp_6 == null ? null : _tmp_6 != 0;
              _tmpJoin.setDropInAuth(_tmpDropInAuth);
              final Boolean _tmpRemoteControlAuth;
              final Integer _tmp_7;
              if (_cursor.isNull(_cursorIndexOfRemoteControlAuth)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getInt(_cursorIndexOfRemoteControlAuth);
              }
              _tmpRemoteControlAuth = _tmp_7 == null ? null : _tmp_7 != 0;
              _tmpJoin.setRemoteControlAuth(_tmpRemoteControlAuth);
              final Boolean _tmpParentControlAuth;
              final Integer _tmp_8;
              if (_cursor.isNull(_cursorIndexOfParentControlAuth)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getInt(_cursorIndexOfParentControlAuth);
              }
              _tmpParentControlAuth = _tmp_8 == null ? null : _tmp_8 != 0;
              _tmpJoin.setParentControlAuth(_tmpParentControlAuth);
              final String _tmpRole;
              if (_cursor.isNull(_cursorIndexOfRole)) {
                _tmpRole = null;
              } else {
                _tmpRole = _cursor.getString(_cursorIndexOfRole);
              }
              _tmpJoin.setRole(_tmpRole);
              final Boolean _tmpWatchListenAuth;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWatchListenAuth)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWatchListenAuth);
              }
              _tmpWatchListenAuth = _tmp_9 == null ? null : _tmp_9 != 0;
              _tmpJoin.setWatchListenAuth(_tmpWatchListenAuth);
              final Boolean _tmpWatchSetAuth;
              final Integer _tmp_10;
              if (_cursor.isNull(_cursorIndexOfWatchSetAuth)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getInt(_cursorIndexOfWatchSetAuth);
              }
              _tmpWatchSetAuth = _tmp_10 == null ? null : _tmp_10 != 0;
              _tmpJoin.setWatchSetAuth(_tmpWatchSetAuth);
              final String _tmpVoicePrintStatus;
              if (_cursor.isNull(_cursorIndexOfVoicePrintStatus)) {
                _tmpVoicePrintStatus = null;
              } else {
                _tmpVoicePrintStatus = _cursor.getString(_cursorIndexOfVoicePrintStatus);
              }
              _tmpJoin.setVoicePrintStatus(_tmpVoicePrintStatus);
              final String _tmpFaceIdStatus;
              if (_cursor.isNull(_cursorIndexOfFaceIdStatus)) {
                _tmpFaceIdStatus = null;
              } else {
                _tmpFaceIdStatus = _cursor.getString(_cursorIndexOfFaceIdStatus);
              }
              _tmpJoin.setFaceIdStatus(_tmpFaceIdStatus);
              // music_favorite_switch, and position a few reads below, are passed straight from
              // getInt, so a NULL reads as 0.
              _tmpJoin.setMusicFavoriteSwitch(_cursor.getInt(_cursorIndexOfMusicFavoriteSwitch));
              final boolean _tmpIsManager;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfIsManager);
              _tmpIsManager = _tmp_11 != 0;
              _tmpJoin.setManager(_tmpIsManager);
              final boolean _tmpIsAdminAuth;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfIsAdminAuth);
              _tmpIsAdminAuth = _tmp_12 != 0;
              _tmpJoin.setAdminAuth(_tmpIsAdminAuth);
              _tmpJoin.setPosition(_cursor.getInt(_cursorIndexOfPosition));
              final Long _tmpJoinTime;
              if (_cursor.isNull(_cursorIndexOfJoinTime)) {
                _tmpJoinTime = null;
              } else {
                _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
              }
              _tmpJoin.setJoinTime(_tmpJoinTime);
            }  else  {
              _tmpJoin = null;
            }
            // Both halves are paired. null is emitted only when no row matched, never as a
            // UserMember with a null inside.
            _result = new UserMember(_tmpDumiMember,_tmpJoin);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query when this callable is collected, not when the LiveData loses its
      // last observer.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<UserMember> getUserMemberByUserProfileId(long circleId, String userProfileId) {
    // Matches on the user's dumi_profile_id instead of user_id. Otherwise the join and LIMIT 1 are
    // the same as in the other member lookups.
    final String _sql = "\n"
            + "               SELECT u.*, j.*\n"
            + "               FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=? AND u.dumi_profile_id=?\n"
            + "               LIMIT 1\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    // A null profile id binds NULL, and dumi_profile_id = NULL matches nothing, so the LiveData
    // emits null.
    if (userProfileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userProfileId);
    }
    // Reruns on any change to user or circle_user_join, so an edited profile or membership is
    // emitted again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user","circle_user_join"}, false, new Callable<UserMember>() {
      @Override
      public UserMember call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unique_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDumiProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_profile_id");
          final int _cursorIndexOfDumiId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_clicked_url");
          final int _cursorIndexOfStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_link_clicked_url");
          final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_url");
          final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "call_url");
          final int _cursorIndexOfWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBaiduUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "baiduUserName");
          final int _cursorIndexOfFaceIdRecordStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_start_link_clicked_url");
          final int _cursorIndexOfFaceIdRecordStopUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_stop_link_clicked_url");
          final int _cursorIndexOfFacePayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_pay_status");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
          final int _cursorIndexOfForeignCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_circle_id");
          final int _cursorIndexOfForeignUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_user_unique_id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
          final int _cursorIndexOfPrivacyAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyAuth");
          final int _cursorIndexOfWelvoNoAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "welvoNoAuth");
          final int _cursorIndexOfSmartCaptureAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "smartCaptureAuth");
          final int _cursorIndexOfDropInAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "dropInAuth");
          final int _cursorIndexOfRemoteControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteControlAuth");
          final int _cursorIndexOfParentControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "parentControlAuth");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfWatchListenAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchListenAuth");
          final int _cursorIndexOfWatchSetAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchSetAuth");
          final int _cursorIndexOfVoicePrintStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_print_status");
          final int _cursorIndexOfFaceIdStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_id_status");
          final int _cursorIndexOfMusicFavoriteSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "music_favorite_switch");
          final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "is_manager");
          final int _cursorIndexOfAdminAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "adminAuth");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
          final UserMember _result;
          // No row means null is emitted; otherwise only the first row is mapped.
          if (_cursor.moveToFirst()) {
            final User _tmpUser;
            if (! (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl) && _cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
              final String _tmpUserUniqueId;
              if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
                _tmpUserUniqueId = null;
              } else {
                _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
              }
              // This variant builds the User first and its music at the end. The order does not
              // change the result, because the music is set with setMusic either way.
              _tmpUser = new User(_tmpUserUniqueId);
              _tmpUser.setUserId(_cursor.getLong(_cursorIndexOfUserId));
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfType);
              }
              _tmpUser.setType(_tmpType);
              final String _tmpDumiProfileId;
              if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
                _tmpDumiProfileId = null;
              } else {
                _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
              }
              _tmpUser.setDumiProfileId(_tmpDumiProfileId);
              _tmpUser.setDumiId(_cursor.getLong(_cursorIndexOfDumiId));
              final String _tmpDisplayName;
              if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                _tmpDisplayName = null;
              } else {
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              }
              _tmpUser.setDisplayName(_tmpDisplayName);
              final String _tmpBirthday;
              if (_cursor.isNull(_cursorIndexOfBirthday)) {
                _tmpBirthday = null;
              } else {
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
              }
              _tmpUser.setBirthday(_tmpBirthday);
              final String _tmpAvatar;
              if (_cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
              }
              _tmpUser.setAvatar(_tmpAvatar);
              final String _tmpLinkClickedUrl;
              if (_cursor.isNull(_cursorIndexOfLinkClickedUrl)) {
                _tmpLinkClickedUrl = null;
              } else {
                _tmpLinkClickedUrl = _cursor.getString(_cursorIndexOfLinkClickedUrl);
              }
              _tmpUser.setLinkClickedUrl(_tmpLinkClickedUrl);
              final String _tmpStopLinkClickedUrl;
              if (_cursor.isNull(_cursorIndexOfStopLinkClickedUrl)) {
                _tmpStopLinkClickedUrl = null;
              } else {
                _tmpStopLinkClickedUrl = _cursor.getString(_cursorIndexOfStopLinkClickedUrl);
              }
              _tmpUser.setStopLinkClickedUrl(_tmpStopLinkClickedUrl);
              final String _tmpVoiceUrl;
              if (_cursor.isNull(_cursorIndexOfVoiceUrl)) {
                _tmpVoiceUrl = null;
              } else {
                _tmpVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
              }
              _tmpUser.setVoiceUrl(_tmpVoiceUrl);
              final String _tmpCallUrl;
              if (_cursor.isNull(_cursorIndexOfCallUrl)) {
                _tmpCallUrl = null;
              } else {
                _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
              }
              _tmpUser.setCallUrl(_tmpCallUrl);
              final String _tmpWechat;
              if (_cursor.isNull(_cursorIndexOfWechat)) {
                _tmpWechat = null;
              } else {
                _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
              }
              _tmpUser.setWechat(_tmpWechat);
              final String _tmpGender;
              if (_cursor.isNull(_cursorIndexOfGender)) {
                _tmpGender = null;
              } else {
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
              }
              _tmpUser.setGender(_tmpGender);
              final String _tmpBaiduUserName;
              if (_cursor.isNull(_cursorIndexOfBaiduUserName)) {
                _tmpBaiduUserName = null;
              } else {
                _tmpBaiduUserName = _cursor.getString(_cursorIndexOfBaiduUserName);
              }
              _tmpUser.setBaiduUserName(_tmpBaiduUserName);
              final String _tmpFaceIdRecordStartUrl;
              if (_cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl)) {
                _tmpFaceIdRecordStartUrl = null;
              } else {
                _tmpFaceIdRecordStartUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStartUrl);
              }
              _tmpUser.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
              final String _tmpFaceIdRecordStopUrl;
              if (_cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl)) {
                _tmpFaceIdRecordStopUrl = null;
              } else {
                _tmpFaceIdRecordStopUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStopUrl);
              }
              _tmpUser.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
              final String _tmpFacePayStatus;
              if (_cursor.isNull(_cursorIndexOfFacePayStatus)) {
                _tmpFacePayStatus = null;
              } else {
                _tmpFacePayStatus = _cursor.getString(_cursorIndexOfFacePayStatus);
              }
              _tmpUser.setFacePayStatus(_tmpFacePayStatus);
              // The music is null only if language, style and player are all NULL; otherwise all
              // three go through the converter.
              final UserMusic _tmpMusic;
              if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
                final List<String> _tmpLanguage;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfLanguage);
                }
                _tmpLanguage = __converters.jsonToStringList(_tmp);
                final List<String> _tmpStyle;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfStyle)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfStyle);
                }
                _tmpStyle = __converters.jsonToStringList(_tmp_1);
                final List<String> _tmpPlayer;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfPlayer)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfPlayer);
                }
                _tmpPlayer = __converters.jsonToStringList(_tmp_2);
                _tmpMusic = new UserMusic(_tmpLanguage,_tmpStyle,_tmpPlayer);
              } else {
                _tmpMusic = null;
              }
              _tmpUser.setMusic(_tmpMusic);
            } else {
              _tmpUser = null;
            }
            final CircleUserJoin _tmpCircleUserJoin;
            // The same all-NULL test on the 21 join columns. Through the INNER JOIN,
            // foreign_user_unique_id is non-NULL, so the join is built.
            if (! (_cursor.isNull(_cursorIndexOfForeignCircleId) && _cursor.isNull(_cursorIndexOfForeignUserUniqueId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfWelvoNoAuth) && _cursor.isNull(_cursorIndexOfSmartCaptureAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfRemoteControlAuth) && _cursor.isNull(_cursorIndexOfParentControlAuth) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfWatchListenAuth) && _cursor.isNull(_cursorIndexOfWatchSetAuth) && _cursor.isNull(_cursorIndexOfVoicePrintStatus) && _cursor.isNull(_cursorIndexOfFaceIdStatus) && _cursor.isNull(_cursorIndexOfMusicFavoriteSwitch) && _cursor.isNull(_cursorIndexOfIsManager) && _cursor.isNull(_cursorIndexOfAdminAuth) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfJoinTime))) {
              final long _tmpForeignCircleId;
              _tmpForeignCircleId = _cursor.getLong(_cursorIndexOfForeignCircleId);
              final String _tmpForeignUserUniqueId;
              if (_cursor.isNull(_cursorIndexOfForeignUserUniqueId)) {
                _tmpForeignUserUniqueId = null;
              } else {
                _tmpForeignUserUniqueId = _cursor.getString(_cursorIndexOfForeignUserUniqueId);
              }
              _tmpCircleUserJoin = new CircleUserJoin(_tmpForeignCircleId,_tmpForeignUserUniqueId);
              final String _tmpNickname;
              if (_cursor.isNull(_cursorIndexOfNickname)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              }
              _tmpCircleUserJoin.setNickname(_tmpNickname);
              final Long _tmpMemberId;
              if (_cursor.isNull(_cursorIndexOfMemberId)) {
                _tmpMemberId = null;
              } else {
                _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
              }
              _tmpCircleUserJoin.setMemberId(_tmpMemberId);
              final String _tmpMemberType;
              if (_cursor.isNull(_cursorIndexOfMemberType)) {
                _tmpMemberType = null;
              } else {
                _tmpMemberType = _cursor.getString(_cursorIndexOfMemberType);
              }
              _tmpCircleUserJoin.setMemberType(_tmpMemberType);
              final boolean _tmpPrivacyAuth;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfPrivacyAuth);
              _tmpPrivacyAuth = _tmp_3 != 0;
              _tmpCircleUserJoin.setPrivacyAuth(_tmpPrivacyAuth);
              final Boolean _tmpWelvoNoAuth;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfWelvoNoAuth)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfWelvoNoAuth);
              }
              _tmpWelvoNoAuth = _tmp_4 == null ? null : _tmp_4 != 0;
              _tmpCircleUserJoin.setWelvoNoAuth(_tmpWelvoNoAuth);
              final Boolean _tmpSmartCaptureAuth;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfSmartCaptureAuth)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfSmartCaptureAuth);
              }
              _tmpSmartCaptureAuth = _tmp_5 == null ? null : _tmp_5 != 0;
              _tmpCircleUserJoin.setSmartCaptureAuth(_tmpSmartCaptureAuth);
              final Boolean _tmpDropInAuth;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfDropInAuth)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfDropInAuth);
              }
              _tmpDropInAuth = _tmp_6 == null ? null : _tmp_6 != 0;
              _tmpCircleUserJoin.setDropInAuth(_tmpDropInAuth);
              final Boolean _tmpRemoteControlAuth;
              final Integer _tmp_7;
              if (_cursor.isNull(_cursorIndexOfRemoteControlAuth)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getInt(_cursorIndexOfRemoteControlAuth);
              }
              _tmpRemoteControlAuth = _tmp_7 == null ? null : _tmp_7 != 0;
              _tmpCircleUserJoin.setRemoteControlAuth(_tmpRemoteControlAuth);
              final Boolean _tmpParentControlAuth;
              final Integer _tmp_8;
              if (_cursor.isNull(_cursorIndexOfParentControlAuth)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getInt(_cursorIndexOfParentControlAuth);
              }
              _tmpParentControlAuth = _tmp_8 == null ? null : _tmp_8 != 0;
              _tmpCircleUserJoin.setParentControlAuth(_tmpParentControlAuth);
              final String _tmpRole;
              if (_cursor.isNull(_cursorIndexOfRole)) {
                _tmpRole = null;
              } else {
                _tmpRole = _cursor.getString(_cursorIndexOfRole);
              }
              _tmpCircleUserJoin.setRole(_tmpRole);
              final Boolean _tmpWatchListenAuth;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWatchListenAuth)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWatchListenAuth);
              }
              _tmpWatchListenAuth = _tmp_9 == null ? null : _tmp_9 != 0;
              _tmpCircleUserJoin.setWatchListenAuth(_tmpWatchListenAuth);
              final Boolean _tmpWatchSetAuth;
              final Integer _tmp_10;
              if (_cursor.isNull(_cursorIndexOfWatchSetAuth)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getInt(_cursorIndexOfWatchSetAuth);
              }
              _tmpWatchSetAuth = _tmp_10 == null ? null : _tmp_10 != 0;
              _tmpCircleUserJoin.setWatchSetAuth(_tmpWatchSetAuth);
              final String _tmpVoicePrintStatus;
              if (_cursor.isNull(_cursorIndexOfVoicePrintStatus)) {
                _tmpVoicePrintStatus = null;
              } else {
                _tmpVoicePrintStatus = _cursor.getString(_cursorIndexOfVoicePrintStatus);
              }
              _tmpCircleUserJoin.setVoicePrintStatus(_tmpVoicePrintStatus);
              final String _tmpFaceIdStatus;
              if (_cursor.isNull(_cursorIndexOfFaceIdStatus)) {
                _tmpFaceIdStatus = null;
              } else {
                _tmpFaceIdStatus = _cursor.getString(_cursorIndexOfFaceIdStatus);
              }
              _tmpCircleUserJoin.setFaceIdStatus(_tmpFaceIdStatus);
              final int _tmpMusicFavoriteSwitch;
              _tmpMusicFavoriteSwitch = _cursor.getInt(_cursorIndexOfMusicFavoriteSwitch);
              _tmpCircleUserJoin.setMusicFavoriteSwitch(_tmpMusicFavoriteSwitch);
              final boolean _tmpIsManager;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfIsManager);
              _tmpIsManager = _tmp_11 != 0;
              _tmpCircleUserJoin.setManager(_tmpIsManager);
              final boolean _tmpAdminAuth;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfAdminAuth);
              _tmpAdminAuth = _tmp_12 != 0;
              _tmpCircleUserJoin.setAdminAuth(_tmpAdminAuth);
              final int _tmpPosition;
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
              _tmpCircleUserJoin.setPosition(_tmpPosition);
              final Long _tmpJoinTime;
              if (_cursor.isNull(_cursorIndexOfJoinTime)) {
                _tmpJoinTime = null;
              } else {
                _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
              }
              _tmpCircleUserJoin.setJoinTime(_tmpJoinTime);
            } else {
              _tmpCircleUserJoin = null;
            }
            // Pairs the user with the join row. The result stays null only when moveToFirst found
            // no row.
            _result = new UserMember(_tmpUser,_tmpCircleUserJoin);
          } else {
            _result = null;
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

  // Looks up a user's membership in a circle by the circle id and the user's call URL,
  // and builds the user and join objects from the query result.
  @Override
  public UserMember getUserMemberByUserUid(long circleId, String callUrl) {
    // Filters on u.call_url. If several users in one circle share a call URL, LIMIT 1 without
    // ORDER BY lets SQLite choose which one is returned.
    final String _sql = "\n"
        + "               SELECT u.*, j.*\n"
        + "               FROM user as u\n"
        + "               INNER JOIN circle_user_join as j\n"
        + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
        + "               WHERE j.foreign_circle_id=? AND u.call_url=?\n"
        + "               LIMIT 1\n"
        + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    // A null callUrl binds NULL, which matches no row, so the method returns null.
    if (callUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, callUrl);
    }
    // A blocking read. It throws if called from a coroutine context that belongs to a suspending
    // Room transaction without being on that transaction's thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unique_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDumiProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_profile_id");
      final int _cursorIndexOfDumiId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_clicked_url");
      final int _cursorIndexOfStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_link_clicked_url");
      final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_url");
      final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "call_url");
      final int _cursorIndexOfWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfBaiduUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "baiduUserName");
      final int _cursorIndexOfFaceIdRecordStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_start_link_clicked_url");
      final int _cursorIndexOfFaceIdRecordStopUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_stop_link_clicked_url");
      final int _cursorIndexOfFacePayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_pay_status");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
      final int _cursorIndexOfPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
      final int _cursorIndexOfForeignCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_circle_id");
      final int _cursorIndexOfForeignUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_user_unique_id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
      final int _cursorIndexOfPrivacyAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyAuth");
      final int _cursorIndexOfWelvoNoAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "welvoNoAuth");
      final int _cursorIndexOfSmartCaptureAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "smartCaptureAuth");
      final int _cursorIndexOfDropInAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "dropInAuth");
      final int _cursorIndexOfRemoteControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteControlAuth");
      final int _cursorIndexOfParentControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "parentControlAuth");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfWatchListenAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchListenAuth");
      final int _cursorIndexOfWatchSetAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchSetAuth");
      final int _cursorIndexOfVoicePrintStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_print_status");
      final int _cursorIndexOfFaceIdStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_id_status");
      final int _cursorIndexOfMusicSwitchFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "music_favorite_switch");
      final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "is_manager");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "adminAuth");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
      final UserMember _result;
      // Returns null when no row matched. Otherwise both halves are built from the single row.
      if(_cursor.moveToFirst()) {
        final User _tmpUser;
        // In practice the User is always built here, because the join guarantees a non-NULL
        // user_unique_id.
        if (! (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl) && _cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
          final String _tmpUserUniqueId;
          if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
            _tmpUserUniqueId = null;
          } else {
            _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
          }
          final UserMusic _tmpMusic;
          if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
            final List<String> _tmpLanguage;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLanguage);
            }
            _tmpLanguage = __converters.jsonToStringList(_tmp);
            final List<String> _tmpStyle;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStyle)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfStyle);
            }
            _tmpStyle = __converters.jsonToStringList(_tmp_1);
            final List<String> _tmpPlayer;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPlayer)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPlayer);
            }
            _tmpPlayer = __converters.jsonToStringList(_tmp_2);
            _tmpMusic = new UserMusic(_tmpLanguage,_tmpStyle,_tmpPlayer);
          }  else  {
            _tmpMusic = null;
          }
          _tmpUser = new User(_tmpUserUniqueId);
          final long _tmpUserId;
          // user_id and dumi_id below are read with getLong, so NULL gives 0.
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
          _tmpUser.setUserId(_tmpUserId);
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          _tmpUser.setType(_tmpType);
          final String _tmpDumiProfileId;
          if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
            _tmpDumiProfileId = null;
          } else {
            _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
          }
          _tmpUser.setDumiProfileId(_tmpDumiProfileId);
          final long _tmpDumiId;
          _tmpDumiId = _cursor.getLong(_cursorIndexOfDumiId);
          _tmpUser.setDumiId(_tmpDumiId);
          final String _tmpDisplayName;
          if (_cursor.isNull(_cursorIndexOfDisplayName)) {
            _tmpDisplayName = null;
          } else {
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          }
          _tmpUser.setDisplayName(_tmpDisplayName);
          final String _tmpBirthday;
          if (_cursor.isNull(_cursorIndexOfBirthday)) {
            _tmpBirthday = null;
          } else {
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
          }
          _tmpUser.setBirthday(_tmpBirthday);
          final String _tmpAvatar;
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
          }
          _tmpUser.setAvatar(_tmpAvatar);
          final String _tmpLinkClickedUrl;
          if (_cursor.isNull(_cursorIndexOfLinkClickedUrl)) {
            _tmpLinkClickedUrl = null;
          } else {
            _tmpLinkClickedUrl = _cursor.getString(_cursorIndexOfLinkClickedUrl);
          }
          _tmpUser.setLinkClickedUrl(_tmpLinkClickedUrl);
          final String _tmpStopLinkClickedUrl;
          if (_cursor.isNull(_cursorIndexOfStopLinkClickedUrl)) {
            _tmpStopLinkClickedUrl = null;
          } else {
            _tmpStopLinkClickedUrl = _cursor.getString(_cursorIndexOfStopLinkClickedUrl);
          }
          _tmpUser.setStopLinkClickedUrl(_tmpStopLinkClickedUrl);
          final String _tmpVoiceUrl;
          if (_cursor.isNull(_cursorIndexOfVoiceUrl)) {
            _tmpVoiceUrl = null;
          } else {
            _tmpVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
          }
          _tmpUser.setVoiceUrl(_tmpVoiceUrl);
          final String _tmpCallUrl;
          if (_cursor.isNull(_cursorIndexOfCallUrl)) {
            _tmpCallUrl = null;
          } else {
            _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
          }
          _tmpUser.setCallUrl(_tmpCallUrl);
          final String _tmpWechat;
          if (_cursor.isNull(_cursorIndexOfWechat)) {
            _tmpWechat = null;
          } else {
            _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
          }
          _tmpUser.setWechat(_tmpWechat);
          final String _tmpGender;
          if (_cursor.isNull(_cursorIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
          }
          _tmpUser.setGender(_tmpGender);
          final String _tmpBaiduUserName;
          if (_cursor.isNull(_cursorIndexOfBaiduUserName)) {
            _tmpBaiduUserName = null;
          } else {
            _tmpBaiduUserName = _cursor.getString(_cursorIndexOfBaiduUserName);
          }
          _tmpUser.setBaiduUserName(_tmpBaiduUserName);
          final String _tmpFaceIdRecordStartUrl;
          if (_cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl)) {
            _tmpFaceIdRecordStartUrl = null;
          } else {
            _tmpFaceIdRecordStartUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStartUrl);
          }
          _tmpUser.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
          final String _tmpFaceIdRecordStopUrl;
          if (_cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl)) {
            _tmpFaceIdRecordStopUrl = null;
          } else {
            _tmpFaceIdRecordStopUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStopUrl);
          }
          _tmpUser.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
          final String _tmpFacePayStatus;
          if (_cursor.isNull(_cursorIndexOfFacePayStatus)) {
            _tmpFacePayStatus = null;
          } else {
            _tmpFacePayStatus = _cursor.getString(_cursorIndexOfFacePayStatus);
          }
          _tmpUser.setFacePayStatus(_tmpFacePayStatus);
          _tmpUser.setMusic(_tmpMusic);
        }  else  {
          _tmpUser = null;
        }
        // _tmp_3 holds the CircleUserJoin in this method. It is built under the same all-NULL rule
        // as in the other member lookups.
        final CircleUserJoin _tmp_3;
        if (! (_cursor.isNull(_cursorIndexOfForeignCircleId) && _cursor.isNull(_cursorIndexOfForeignUserUniqueId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfWelvoNoAuth) && _cursor.isNull(_cursorIndexOfSmartCaptureAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfRemoteControlAuth) && _cursor.isNull(_cursorIndexOfParentControlAuth) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfWatchListenAuth) && _cursor.isNull(_cursorIndexOfWatchSetAuth) && _cursor.isNull(_cursorIndexOfVoicePrintStatus) && _cursor.isNull(_cursorIndexOfFaceIdStatus) && _cursor.isNull(_cursorIndexOfMusicSwitchFavorite) && _cursor.isNull(_cursorIndexOfManager) && _cursor.isNull(_cursorIndexOfAdmin) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfJoinTime))) {
          final long _tmpForeignCircleId;
          _tmpForeignCircleId = _cursor.getLong(_cursorIndexOfForeignCircleId);
          final String _tmpForeignUserUniqueId;
          if (_cursor.isNull(_cursorIndexOfForeignUserUniqueId)) {
            _tmpForeignUserUniqueId = null;
          } else {
            _tmpForeignUserUniqueId = _cursor.getString(_cursorIndexOfForeignUserUniqueId);
          }
          _tmp_3 = new CircleUserJoin(_tmpForeignCircleId,_tmpForeignUserUniqueId);
          final String _tmpNickname;
          if (_cursor.isNull(_cursorIndexOfNickname)) {
            _tmpNickname = null;
          } else {
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
          }
          _tmp_3.setNickname(_tmpNickname);
          final Long _tmpMemberId;
          if (_cursor.isNull(_cursorIndexOfMemberId)) {
            _tmpMemberId = null;
          } else {
            _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
          }
          _tmp_3.setMemberId(_tmpMemberId);
          final String _tmpMemberType;
          if (_cursor.isNull(_cursorIndexOfMemberType)) {
            _tmpMemberType = null;
          } else {
            _tmpMemberType = _cursor.getString(_cursorIndexOfMemberType);
          }
          _tmp_3.setMemberType(_tmpMemberType);
          final boolean _tmpPrivacyAuth;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfPrivacyAuth);
          _tmpPrivacyAuth = _tmp_4 != 0;
          _tmp_3.setPrivacyAuth(_tmpPrivacyAuth);
          final Boolean _tmpWelvoNoAuth;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfWelvoNoAuth)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfWelvoNoAuth);
          }
          // NULL stays null, 0 becomes false, and any other number becomes true. The same pattern
          // repeats for each nullable flag below.
          if (_tmp_5 == null) {
            _tmpWelvoNoAuth = null;
          } else {
            _tmpWelvoNoAuth = _tmp_5 != 0;
          }
          _tmp_3.setWelvoNoAuth(_tmpWelvoNoAuth);
          final Boolean _tmpSmartCaptureAuth;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfSmartCaptureAuth)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfSmartCaptureAuth);
          }
          if (_tmp_6 == null) {
            _tmpSmartCaptureAuth = null;
          } else {
            _tmpSmartCaptureAuth = _tmp_6 != 0;
          }
          _tmp_3.setSmartCaptureAuth(_tmpSmartCaptureAuth);
          final Boolean _tmpDropInAuth;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfDropInAuth)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfDropInAuth);
          }
          if (_tmp_7 == null) {
            _tmpDropInAuth = null;
          } else {
            _tmpDropInAuth = _tmp_7 != 0;
          }
          _tmp_3.setDropInAuth(_tmpDropInAuth);
          final Boolean _tmpRemoteControlAuth;
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfRemoteControlAuth)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfRemoteControlAuth);
          }
          if (_tmp_8 == null) {
            _tmpRemoteControlAuth = null;
          } else {
            _tmpRemoteControlAuth = _tmp_8 != 0;
          }
          _tmp_3.setRemoteControlAuth(_tmpRemoteControlAuth);
          final Boolean _tmpParentControlAuth;
          final Integer _tmp_9;
          if (_cursor.isNull(_cursorIndexOfParentControlAuth)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfParentControlAuth);
          }
          if (_tmp_9 == null) {
            _tmpParentControlAuth = null;
          } else {
            _tmpParentControlAuth = _tmp_9 != 0;
          }
          _tmp_3.setParentControlAuth(_tmpParentControlAuth);
          final String _tmpRole;
          if (_cursor.isNull(_cursorIndexOfRole)) {
            _tmpRole = null;
          } else {
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
          }
          _tmp_3.setRole(_tmpRole);
          final Boolean _tmpWatchListenAuth;
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfWatchListenAuth)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfWatchListenAuth);
          }
          if (_tmp_10 == null) {
            _tmpWatchListenAuth = null;
          } else {
            _tmpWatchListenAuth = _tmp_10 != 0;
          }
          _tmp_3.setWatchListenAuth(_tmpWatchListenAuth);
          final Boolean _tmpWatchSetAuth;
          final Integer _tmp_11;
          if (_cursor.isNull(_cursorIndexOfWatchSetAuth)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getInt(_cursorIndexOfWatchSetAuth);
          }
          if (_tmp_11 == null) {
            _tmpWatchSetAuth = null;
          } else {
            _tmpWatchSetAuth = _tmp_11 != 0;
          }
          _tmp_3.setWatchSetAuth(_tmpWatchSetAuth);
          final String _tmpVoicePrintStatus;
          if (_cursor.isNull(_cursorIndexOfVoicePrintStatus)) {
            _tmpVoicePrintStatus = null;
          } else {
            _tmpVoicePrintStatus = _cursor.getString(_cursorIndexOfVoicePrintStatus);
          }
          _tmp_3.setVoicePrintStatus(_tmpVoicePrintStatus);
          final String _tmpFaceIdStatus;
          if (_cursor.isNull(_cursorIndexOfFaceIdStatus)) {
            _tmpFaceIdStatus = null;
          } else {
            _tmpFaceIdStatus = _cursor.getString(_cursorIndexOfFaceIdStatus);
          }
          _tmp_3.setFaceIdStatus(_tmpFaceIdStatus);
          final int _tmpMusicSwitchFavorite;
          _tmpMusicSwitchFavorite = _cursor.getInt(_cursorIndexOfMusicSwitchFavorite);
          _tmp_3.setMusicFavoriteSwitch(_tmpMusicSwitchFavorite);
          final boolean _tmpManager;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfManager);
          _tmpManager = _tmp_12 != 0;
          _tmp_3.setManager(_tmpManager);
          final boolean _tmpAdmin;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfAdmin);
          _tmpAdmin = _tmp_13 != 0;
          _tmp_3.setAdminAuth(_tmpAdmin);
          final int _tmpPosition;
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
          _tmp_3.setPosition(_tmpPosition);
          final Long _tmpJoinTime;
          if (_cursor.isNull(_cursorIndexOfJoinTime)) {
            _tmpJoinTime = null;
          } else {
            _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
          }
          _tmp_3.setJoinTime(_tmpJoinTime);
        }  else  {
          _tmp_3 = null;
        }
        // Pairs both halves; this UserMember is non-null whenever a row was found.
        _result = new UserMember(_tmpUser,_tmp_3);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the query are released even when the mapping throws, so the pool gets the
      // query back.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserMember getUserMemberWithDumiProfileId(long circleId, final String dumiProfileId) {
    // The blocking twin of getUserMemberByUserProfileId: same SQL and same bindings, but the row
    // is read once on the calling thread instead of being observed.
    final String _sql = "\n"
            + "               SELECT u.*, j.*\n"
            + "               FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=? AND u.dumi_profile_id=?\n"
            + "               LIMIT 1\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    // A null profile id binds NULL. Nothing matches, so null is returned.
    if (dumiProfileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dumiProfileId);
    }
    // A blocking read. It throws if called from a coroutine context that belongs to a suspending
    // Room transaction without being on that transaction's thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unique_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDumiProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_profile_id");
      final int _cursorIndexOfDumiId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_clicked_url");
      final int _cursorIndexOfStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_link_clicked_url");
      final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_url");
      final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "call_url");
      final int _cursorIndexOfWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfBaiduUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "baiduUserName");
      final int _cursorIndexOfFaceStartLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_start_link_clicked_url");
      final int _cursorIndexOfFaceStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_stop_link_clicked_url");
      final int _cursorIndexOfFacePayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_pay_status");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
      final int _cursorIndexOfPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
      final int _cursorIndexOfForeignCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_circle_id");
      final int _cursorIndexOfForeignUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_user_unique_id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
      final int _cursorIndexOfPrivacyAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyAuth");
      final int _cursorIndexOfWelvoNoAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "welvoNoAuth");
      final int _cursorIndexOfSmartCaptureAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "smartCaptureAuth");
      final int _cursorIndexOfDropInAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "dropInAuth");
      final int _cursorIndexOfRemoteControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteControlAuth");
      final int _cursorIndexOfParentControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "parentControlAuth");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfWatchListenAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchListenAuth");
      final int _cursorIndexOfWatchSetAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchSetAuth");
      final int _cursorIndexOfVoicePrintStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_print_status");
      final int _cursorIndexOfFaceIdStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_id_status");
      final int _cursorIndexOfMusicFavoriteSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "music_favorite_switch");
      final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "is_manager");
      final int _cursorIndexOfAdminAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "adminAuth");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
      final UserMember _result;
      if(_cursor.moveToFirst()) {
        final User _tmpUser;
        // The negated form of the usual test: when every user column is NULL the User is null,
        // otherwise it is built. The result is the same as in the other lookups.
        if ( (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceStartLinkClickedUrl) && _cursor.isNull(_cursorIndexOfFaceStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
          _tmpUser = null;
        } else {
          final String _tmpUserUniqueId;
          if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
            _tmpUserUniqueId = null;
          } else {
            _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
          }
          _tmpUser = new User(_tmpUserUniqueId);
          // user_id and dumi_id are primitive reads; NULL gives 0.
          _tmpUser.setUserId(_cursor.getLong(_cursorIndexOfUserId));
          final String _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          _tmpUser.setType(_tmpType);
          final String _tmpDumiProfileId;
          if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
            _tmpDumiProfileId = null;
          } else {
            _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
          }
          _tmpUser.setDumiProfileId(_tmpDumiProfileId);
          _tmpUser.setDumiId(_cursor.getLong(_cursorIndexOfDumiId));
          final String _tmpDisplayName;
          if (_cursor.isNull(_cursorIndexOfDisplayName)) {
            _tmpDisplayName = null;
          } else {
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
          }
          _tmpUser.setDisplayName(_tmpDisplayName);
          final String _tmpBirthday;
          if (_cursor.isNull(_cursorIndexOfBirthday)) {
            _tmpBirthday = null;
          } else {
            _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
          }
          _tmpUser.setBirthday(_tmpBirthday);
          final String _tmpAvatar;
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
          }
          _tmpUser.setAvatar(_tmpAvatar);
          final String _tmpLinkClickedUrl;
          if (_cursor.isNull(_cursorIndexOfLinkClickedUrl)) {
            _tmpLinkClickedUrl = null;
          } else {
            _tmpLinkClickedUrl = _cursor.getString(_cursorIndexOfLinkClickedUrl);
          }
          _tmpUser.setLinkClickedUrl(_tmpLinkClickedUrl);
          final String _tmpStopLinkClickedUrl;
          if (_cursor.isNull(_cursorIndexOfStopLinkClickedUrl)) {
            _tmpStopLinkClickedUrl = null;
          } else {
            _tmpStopLinkClickedUrl = _cursor.getString(_cursorIndexOfStopLinkClickedUrl);
          }
          _tmpUser.setStopLinkClickedUrl(_tmpStopLinkClickedUrl);
          final String _tmpVoiceUrl;
          if (_cursor.isNull(_cursorIndexOfVoiceUrl)) {
            _tmpVoiceUrl = null;
          } else {
            _tmpVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
          }
          _tmpUser.setVoiceUrl(_tmpVoiceUrl);
          final String _tmpCallUrl;
          if (_cursor.isNull(_cursorIndexOfCallUrl)) {
            _tmpCallUrl = null;
          } else {
            _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
          }
          _tmpUser.setCallUrl(_tmpCallUrl);
          final String _tmpWechat;
          if (_cursor.isNull(_cursorIndexOfWechat)) {
            _tmpWechat = null;
          } else {
            _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
          }
          _tmpUser.setWechat(_tmpWechat);
          final String _tmpGender;
          if (_cursor.isNull(_cursorIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
          }
          _tmpUser.setGender(_tmpGender);
          final String _tmpBaiduUserName;
          if (_cursor.isNull(_cursorIndexOfBaiduUserName)) {
            _tmpBaiduUserName = null;
          } else {
            _tmpBaiduUserName = _cursor.getString(_cursorIndexOfBaiduUserName);
          }
          _tmpUser.setBaiduUserName(_tmpBaiduUserName);
          final String _tmpFaceIdRecordStartUrl;
          if (_cursor.isNull(_cursorIndexOfFaceStartLinkClickedUrl)) {
            _tmpFaceIdRecordStartUrl = null;
          } else {
            _tmpFaceIdRecordStartUrl = _cursor.getString(_cursorIndexOfFaceStartLinkClickedUrl);
          }
          _tmpUser.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
          final String _tmpFaceIdRecordStopUrl;
          if (_cursor.isNull(_cursorIndexOfFaceStopLinkClickedUrl)) {
            _tmpFaceIdRecordStopUrl = null;
          } else {
            _tmpFaceIdRecordStopUrl = _cursor.getString(_cursorIndexOfFaceStopLinkClickedUrl);
          }
          _tmpUser.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
          final String _tmpFacePayStatus;
          if (_cursor.isNull(_cursorIndexOfFacePayStatus)) {
            _tmpFacePayStatus = null;
          } else {
            _tmpFacePayStatus = _cursor.getString(_cursorIndexOfFacePayStatus);
          }
          _tmpUser.setFacePayStatus(_tmpFacePayStatus);
          final UserMusic _tmpMusic;
          // The music is null only when all three music columns are NULL. The local names ending
          // in Json hold the raw text before conversion.
          if ( (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
            _tmpMusic = null;
          } else {
            final List<String> _tmpLanguage;
            final String _tmpLanguageJson;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguageJson = null;
            } else {
              _tmpLanguageJson = _cursor.getString(_cursorIndexOfLanguage);
            }
            _tmpLanguage = __converters.jsonToStringList(_tmpLanguageJson);
            final List<String> _tmpStyle;
            final String _tmpStyleJson;
            if (_cursor.isNull(_cursorIndexOfStyle)) {
              _tmpStyleJson = null;
            } else {
              _tmpStyleJson = _cursor.getString(_cursorIndexOfStyle);
            }
            _tmpStyle = __converters.jsonToStringList(_tmpStyleJson);
            final List<String> _tmpPlayer;
            final String _tmpPlayerJson;
            if (_cursor.isNull(_cursorIndexOfPlayer)) {
              _tmpPlayerJson = null;
            } else {
              _tmpPlayerJson = _cursor.getString(_cursorIndexOfPlayer);
            }
            _tmpPlayer = __converters.jsonToStringList(_tmpPlayerJson);
            _tmpMusic = new UserMusic(_tmpLanguage,_tmpStyle,_tmpPlayer);
          }
          _tmpUser.setMusic(_tmpMusic);
        }
        final CircleUserJoin _tmpJoin;
        // The join is null only when all 21 join columns are NULL, which the INNER JOIN rules out
        // for the key column.
        if ( (_cursor.isNull(_cursorIndexOfForeignCircleId) && _cursor.isNull(_cursorIndexOfForeignUserUniqueId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfWelvoNoAuth) && _cursor.isNull(_cursorIndexOfSmartCaptureAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfRemoteControlAuth) && _cursor.isNull(_cursorIndexOfParentControlAuth) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfWatchListenAuth) && _cursor.isNull(_cursorIndexOfWatchSetAuth) && _cursor.isNull(_cursorIndexOfVoicePrintStatus) && _cursor.isNull(_cursorIndexOfFaceIdStatus) && _cursor.isNull(_cursorIndexOfMusicFavoriteSwitch) && _cursor.isNull(_cursorIndexOfIsManager) && _cursor.isNull(_cursorIndexOfAdminAuth) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfJoinTime))) {
          _tmpJoin = null;
        } else {
          final long _tmpForeignCircleId;
          _tmpForeignCircleId = _cursor.getLong(_cursorIndexOfForeignCircleId);
          final String _tmpForeignUserUniqueId;
          if (_cursor.isNull(_cursorIndexOfForeignUserUniqueId)) {
            _tmpForeignUserUniqueId = null;
          } else {
            _tmpForeignUserUniqueId = _cursor.getString(_cursorIndexOfForeignUserUniqueId);
          }
          _tmpJoin = new CircleUserJoin(_tmpForeignCircleId,_tmpForeignUserUniqueId);
          final String _tmpNickname;
          if (_cursor.isNull(_cursorIndexOfNickname)) {
            _tmpNickname = null;
          } else {
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
          }
          _tmpJoin.setNickname(_tmpNickname);
          final Long _tmpMemberId;
          if (_cursor.isNull(_cursorIndexOfMemberId)) {
            _tmpMemberId = null;
          } else {
            _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
          }
          _tmpJoin.setMemberId(_tmpMemberId);
          final String _tmpMemberType;
          if (_cursor.isNull(_cursorIndexOfMemberType)) {
            _tmpMemberType = null;
          } else {
            _tmpMemberType = _cursor.getString(_cursorIndexOfMemberType);
          }
          _tmpJoin.setMemberType(_tmpMemberType);
          final boolean _tmpPrivacyAuth;
          final int _tmpPrivacyAuthInt;
          _tmpPrivacyAuthInt = _cursor.getInt(_cursorIndexOfPrivacyAuth);
          _tmpPrivacyAuth = _tmpPrivacyAuthInt != 0;
          _tmpJoin.setPrivacyAuth(_tmpPrivacyAuth);
          final Boolean _tmpWelvoNoAuth;
          final Integer _tmpWelvoNoAuthInt;
          if (_cursor.isNull(_cursorIndexOfWelvoNoAuth)) {
            _tmpWelvoNoAuthInt = null;
          } else {
            _tmpWelvoNoAuthInt = _cursor.getInt(_cursorIndexOfWelvoNoAuth);
          }
          // NULL stays null, 0 becomes false, and anything else becomes true.
          _tmpWelvoNoAuth = _tmpWelvoNoAuthInt == null ? null : _tmpWelvoNoAuthInt != 0;
          _tmpJoin.setWelvoNoAuth(_tmpWelvoNoAuth);
          final Boolean _tmpSmartCaptureAuth;
          final Integer _tmpSmartCaptureAuthInt;
          if (_cursor.isNull(_cursorIndexOfSmartCaptureAuth)) {
            _tmpSmartCaptureAuthInt = null;
          } else {
            _tmpSmartCaptureAuthInt = _cursor.getInt(_cursorIndexOfSmartCaptureAuth);
          }
          _tmpSmartCaptureAuth = _tmpSmartCaptureAuthInt == null ? null : _tmpSmartCaptureAuthInt != 0;
          _tmpJoin.setSmartCaptureAuth(_tmpSmartCaptureAuth);
          final Boolean _tmpDropInAuth;
          final Integer _tmpDropInAuthInt;
          if (_cursor.isNull(_cursorIndexOfDropInAuth)) {
            _tmpDropInAuthInt = null;
          } else {
            _tmpDropInAuthInt = _cursor.getInt(_cursorIndexOfDropInAuth);
          }
          _tmpDropInAuth = _tmpDropInAuthInt == null ? null : _tmpDropInAuthInt != 0;
          _tmpJoin.setDropInAuth(_tmpDropInAuth);
          final Boolean _tmpRemoteControlAuth;
          final Integer _tmpRemoteControlAuthInt;
          if (_cursor.isNull(_cursorIndexOfRemoteControlAuth)) {
            _tmpRemoteControlAuthInt = null;
          } else {
            _tmpRemoteControlAuthInt = _cursor.getInt(_cursorIndexOfRemoteControlAuth);
          }
          _tmpRemoteControlAuth = _tmpRemoteControlAuthInt == null ? null : _tmpRemoteControlAuthInt != 0;
          _tmpJoin.setRemoteControlAuth(_tmpRemoteControlAuth);
          final Boolean _tmpParentControlAuth;
          final Integer _tmpParentControlAuthInt;
          if (_cursor.isNull(_cursorIndexOfParentControlAuth)) {
            _tmpParentControlAuthInt = null;
          } else {
            _tmpParentControlAuthInt = _cursor.getInt(_cursorIndexOfParentControlAuth);
          }
          _tmpParentControlAuth = _tmpParentControlAuthInt == null ? null : _tmpParentControlAuthInt != 0;
          _tmpJoin.setParentControlAuth(_tmpParentControlAuth);
          final String _tmpRole;
          if (_cursor.isNull(_cursorIndexOfRole)) {
            _tmpRole = null;
          } else {
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
          }
          _tmpJoin.setRole(_tmpRole);
          final Boolean _tmpWatchListenAuth;
          final Integer _tmpWatchListenAuthInt;
          if (_cursor.isNull(_cursorIndexOfWatchListenAuth)) {
            _tmpWatchListenAuthInt = null;
          } else {
            _tmpWatchListenAuthInt = _cursor.getInt(_cursorIndexOfWatchListenAuth);
          }
          _tmpWatchListenAuth = _tmpWatchListenAuthInt == null ? null : _tmpWatchListenAuthInt != 0;
          _tmpJoin.setWatchListenAuth(_tmpWatchListenAuth);
          final Boolean _tmpWatchSetAuth;
          final Integer _tmpWatchSetAuthInt;
          if (_cursor.isNull(_cursorIndexOfWatchSetAuth)) {
            _tmpWatchSetAuthInt = null;
          } else {
            _tmpWatchSetAuthInt = _cursor.getInt(_cursorIndexOfWatchSetAuth);
          }
          _tmpWatchSetAuth = _tmpWatchSetAuthInt == null ? null : _tmpWatchSetAuthInt != 0;
          _tmpJoin.setWatchSetAuth(_tmpWatchSetAuth);
          final String _tmpVoicePrintStatus;
          if (_cursor.isNull(_cursorIndexOfVoicePrintStatus)) {
            _tmpVoicePrintStatus = null;
          } else {
            _tmpVoicePrintStatus = _cursor.getString(_cursorIndexOfVoicePrintStatus);
          }
          _tmpJoin.setVoicePrintStatus(_tmpVoicePrintStatus);
          final String _tmpFaceIdStatus;
          if (_cursor.isNull(_cursorIndexOfFaceIdStatus)) {
            _tmpFaceIdStatus = null;
          } else {
            _tmpFaceIdStatus = _cursor.getString(_cursorIndexOfFaceIdStatus);
          }
          _tmpJoin.setFaceIdStatus(_tmpFaceIdStatus);
          final int _tmpMusicFavoriteSwitch;
          _tmpMusicFavoriteSwitch = _cursor.getInt(_cursorIndexOfMusicFavoriteSwitch);
          _tmpJoin.setMusicFavoriteSwitch(_tmpMusicFavoriteSwitch);
          final boolean _tmpIsManager;
          final int _tmpIsManagerInt;
          _tmpIsManagerInt = _cursor.getInt(_cursorIndexOfIsManager);
          _tmpIsManager = _tmpIsManagerInt != 0;
          _tmpJoin.setManager(_tmpIsManager);
          final boolean _tmpAdminAuth;
          final int _tmpAdminAuthInt;
          _tmpAdminAuthInt = _cursor.getInt(_cursorIndexOfAdminAuth);
          _tmpAdminAuth = _tmpAdminAuthInt != 0;
          _tmpJoin.setAdminAuth(_tmpAdminAuth);
          final int _tmpPosition;
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
          _tmpJoin.setPosition(_tmpPosition);
          final Long _tmpJoinTime;
          if (_cursor.isNull(_cursorIndexOfJoinTime)) {
            _tmpJoinTime = null;
          } else {
            _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
          }
          _tmpJoin.setJoinTime(_tmpJoinTime);
        }
        // One UserMember built from the first matching row.
        _result = new UserMember(_tmpUser,_tmpJoin);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing and releasing happen in finally, so an exception in the mapping still returns the
      // pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserMember getUserMemberWithUserId(final long circleId, final long userId) {
    // The blocking twin of getUserMemberByUserId: same SQL and the same two arguments, circle id
    // then user id.
    final String _sql = "\n"
            + "               SELECT u.*, j.*\n"
            + "               FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=? AND u.user_id=?\n"
            + "               LIMIT 1\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // A blocking read. It throws if called from a coroutine context that belongs to a suspending
    // Room transaction without being on that transaction's thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unique_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDumiProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_profile_id");
      final int _cursorIndexOfDumiId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_id");

      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_clicked_url");
      final int _cursorIndexOfStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_link_clicked_url");
      final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_url");
      final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "call_url");
      final int _cursorIndexOfWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfBaiduUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "baiduUserName");
      final int _cursorIndexOfFaceStartLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_start_link_clicked_url");
      final int _cursorIndexOfFaceStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_stop_link_clicked_url");
      final int _cursorIndexOfFacePayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_pay_status");
      // The music indices in this method carry a Music prefix. They still point at the language,
      // style and player columns.
      final int _cursorIndexOfMusicLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfMusicStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
      final int _cursorIndexOfMusicPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
      final int _cursorIndexOfForeignCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_circle_id");
      final int _cursorIndexOfForeignUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_user_unique_id");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
      final int _cursorIndexOfPrivacyAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyAuth");
      final int _cursorIndexOfWelvoNoAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "welvoNoAuth");
      final int _cursorIndexOfSmartCaptureAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "smartCaptureAuth");
      final int _cursorIndexOfDropInAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "dropInAuth");
      final int _cursorIndexOfRemoteControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteControlAuth");
      final int _cursorIndexOfParentControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "parentControlAuth");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfWatchListenAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchListenAuth");
      final int _cursorIndexOfWatchSetAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchSetAuth");
      final int _cursorIndexOfVoicePrintStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_print_status");
      final int _cursorIndexOfFaceIdStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_id_status");
      final int _cursorIndexOfMusicFavoriteSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "music_favorite_switch");
      final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "is_manager");
      final int _cursorIndexOfAdminAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "adminAuth");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
      final UserMember _result;
      if(_cursor.moveToFirst()) {
        final User _tmpUser;
        // The User is built unless every user column is NULL, which the join on user_unique_id
        // prevents.
        if (! (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceStartLinkClickedUrl) && _cursor.isNull(_cursorIndexOfFaceStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfMusicLanguage) && _cursor.isNull(_cursorIndexOfMusicStyle) && _cursor.isNull(_cursorIndexOfMusicPlayer))) {
              final String _tmpUserUniqueId;
              if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
                _tmpUserUniqueId = null;
              } else {
                _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
              }
              final UserMusic _tmpMusic;
              // The music is null only when all three music columns are NULL.
              if (_cursor.isNull(_cursorIndexOfMusicLanguage) && _cursor.isNull(_cursorIndexOfMusicStyle) && _cursor.isNull(_cursorIndexOfMusicPlayer)) {
                _tmpMusic = null;
              } else {
                final List<String> _tmpLanguage;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfMusicLanguage)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfMusicLanguage);
                }
                _tmpLanguage = __converters.jsonToStringList(_tmp);
                final List<String> _tmpStyle;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfMusicStyle)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfMusicStyle);
                }
                _tmpStyle = __converters.jsonToStringList(_tmp_1);
                final List<String> _tmpPlayer;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfMusicPlayer)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfMusicPlayer);
                }
                _tmpPlayer = __converters.jsonToStringList(_tmp_2);
                _tmpMusic = new UserMusic(_tmpLanguage,_tmpStyle,_tmpPlayer);
              }
              _tmpUser = new User(_tmpUserUniqueId);
              _tmpUser.setUserId(_cursor.getLong(_cursorIndexOfUserId));
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfType);
              }
              _tmpUser.setType(_tmpType);
              final String _tmpDumiProfileId;
              if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
                _tmpDumiProfileId = null;
              } else {
                _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
              }
              _tmpUser.setDumiProfileId(_tmpDumiProfileId);
              _tmpUser.setDumiId(_cursor.getLong(_cursorIndexOfDumiId));
              final String _tmpDisplayName;
              if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                _tmpDisplayName = null;
              } else {
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              }
              _tmpUser.setDisplayName(_tmpDisplayName);
              final String _tmpBirthday;
              if (_cursor.isNull(_cursorIndexOfBirthday)) {
                _tmpBirthday = null;
              } else {
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
              }
              _tmpUser.setBirthday(_tmpBirthday);
              final String _tmpAvatar;
              if (_cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
              }
              _tmpUser.setAvatar(_tmpAvatar);
              final String _tmpLinkClickedUrl;
              if (_cursor.isNull(_cursorIndexOfLinkClickedUrl)) {
                _tmpLinkClickedUrl = null;
              } else {
                _tmpLinkClickedUrl = _cursor.getString(_cursorIndexOfLinkClickedUrl);
              }
              _tmpUser.setLinkClickedUrl(_tmpLinkClickedUrl);
              final String _tmpStopLinkClickedUrl;
              if (_cursor.isNull(_cursorIndexOfStopLinkClickedUrl)) {
                _tmpStopLinkClickedUrl = null;
              } else {
                _tmpStopLinkClickedUrl = _cursor.getString(_cursorIndexOfStopLinkClickedUrl);
              }
              _tmpUser.setStopLinkClickedUrl(_tmpStopLinkClickedUrl);
              final String _tmpVoiceUrl;
              if (_cursor.isNull(_cursorIndexOfVoiceUrl)) {
                _tmpVoiceUrl = null;
              } else {
                _tmpVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
              }
              _tmpUser.setVoiceUrl(_tmpVoiceUrl);
              final String _tmpCallUrl;
              if (_cursor.isNull(_cursorIndexOfCallUrl)) {
                _tmpCallUrl = null;
              } else {
                _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
              }
              _tmpUser.setCallUrl(_tmpCallUrl);
              final String _tmpWechat;
              if (_cursor.isNull(_cursorIndexOfWechat)) {
                _tmpWechat = null;
              } else {
                _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
              }
              _tmpUser.setWechat(_tmpWechat);
              final String _tmpGender;
              if (_cursor.isNull(_cursorIndexOfGender)) {
                _tmpGender = null;
              } else {
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
              }
              _tmpUser.setGender(_tmpGender);
              final String _tmpBaiduUserName;
              if (_cursor.isNull(_cursorIndexOfBaiduUserName)) {
                _tmpBaiduUserName = null;
              } else {
                _tmpBaiduUserName = _cursor.getString(_cursorIndexOfBaiduUserName);
              }
              _tmpUser.setBaiduUserName(_tmpBaiduUserName);
              final String _tmpFaceIdRecordStartUrl;
              if (_cursor.isNull(_cursorIndexOfFaceStartLinkClickedUrl)) {
                _tmpFaceIdRecordStartUrl = null;
              } else {
                _tmpFaceIdRecordStartUrl = _cursor.getString(_cursorIndexOfFaceStartLinkClickedUrl);
              }
              _tmpUser.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
              final String _tmpFaceIdRecordStopUrl;
              if (_cursor.isNull(_cursorIndexOfFaceStopLinkClickedUrl)) {
                _tmpFaceIdRecordStopUrl = null;
              } else {
                _tmpFaceIdRecordStopUrl = _cursor.getString(_cursorIndexOfFaceStopLinkClickedUrl);
              }
              _tmpUser.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
              final String _tmpFacePayStatus;
              if (_cursor.isNull(_cursorIndexOfFacePayStatus)) {
                _tmpFacePayStatus = null;
              } else {
                _tmpFacePayStatus = _cursor.getString(_cursorIndexOfFacePayStatus);
              }
              _tmpUser.setFacePayStatus(_tmpFacePayStatus);
              _tmpUser.setMusic(_tmpMusic);
            } else {
              _tmpUser = null;
            }
            final CircleUserJoin _tmpJoin;
            // The join half is built under the same rule as the other member lookups.
            if (! (_cursor.isNull(_cursorIndexOfForeignCircleId) && _cursor.isNull(_cursorIndexOfForeignUserUniqueId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfWelvoNoAuth) && _cursor.isNull(_cursorIndexOfSmartCaptureAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfRemoteControlAuth) && _cursor.isNull(_cursorIndexOfParentControlAuth) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfWatchListenAuth) && _cursor.isNull(_cursorIndexOfWatchSetAuth) && _cursor.isNull(_cursorIndexOfVoicePrintStatus) && _cursor.isNull(_cursorIndexOfFaceIdStatus) && _cursor.isNull(_cursorIndexOfMusicFavoriteSwitch) && _cursor.isNull(_cursorIndexOfIsManager) && _cursor.isNull(_cursorIndexOfAdminAuth) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfJoinTime))) {
              final long _tmpForeignCircleId;
              _tmpForeignCircleId = _cursor.getLong(_cursorIndexOfForeignCircleId);
              final String _tmpForeignUserUniqueId;
              if (_cursor.isNull(_cursorIndexOfForeignUserUniqueId)) {
                _tmpForeignUserUniqueId = null;
              } else {
                _tmpForeignUserUniqueId = _cursor.getString(_cursorIndexOfForeignUserUniqueId);
              }
              _tmpJoin = new CircleUserJoin(_tmpForeignCircleId,_tmpForeignUserUniqueId);
              final String _tmpNickname;
              if (_cursor.isNull(_cursorIndexOfNickname)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              }
              _tmpJoin.setNickname(_tmpNickname);
              final Long _tmpMemberId;
              if (_cursor.isNull(_cursorIndexOfMemberId)) {
                _tmpMemberId = null;
              } else {
                _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
              }
              _tmpJoin.setMemberId(_tmpMemberId);
              final String _tmpMemberType;
              if (_cursor.isNull(_cursorIndexOfMemberType)) {
                _tmpMemberType = null;
              } else {
                _tmpMemberType = _cursor.getString(_cursorIndexOfMemberType);
              }
              _tmpJoin.setMemberType(_tmpMemberType);
              final boolean _tmpPrivacyAuth;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfPrivacyAuth);
              _tmpPrivacyAuth = _tmp_3 != 0;
              _tmpJoin.setPrivacyAuth(_tmpPrivacyAuth);
              final Boolean _tmpWelvoNoAuth;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfWelvoNoAuth)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfWelvoNoAuth);
              }
              _tmpWelvoNoAuth = _tmp_4 == null ? null : _tmp_4 != 0;
              _tmpJoin.setWelvoNoAuth(_tmpWelvoNoAuth);
              final Boolean _tmpSmartCaptureAuth;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfSmartCaptureAuth)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfSmartCaptureAuth);
              }
              _tmpSmartCaptureAuth = _tmp_5 == null ? null : _tmp_5 != 0;
              _tmpJoin.setSmartCaptureAuth(_tmpSmartCaptureAuth);
              final Boolean _tmpDropInAuth;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfDropInAuth)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfDropInAuth);
              }
              _tmpDropInAuth = _tmp_6 == null ? null : _tmp_6 != 0;
              _tmpJoin.setDropInAuth(_tmpDropInAuth);
              final Boolean _tmpRemoteControlAuth;
              final Integer _tmp_7;
              if (_cursor.isNull(_cursorIndexOfRemoteControlAuth)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getInt(_cursorIndexOfRemoteControlAuth);
              }
              _tmpRemoteControlAuth = _tmp_7 == null ? null : _tmp_7 != 0;
              _tmpJoin.setRemoteControlAuth(_tmpRemoteControlAuth);
              final Boolean _tmpParentControlAuth;
              final Integer _tmp_8;
              if (_cursor.isNull(_cursorIndexOfParentControlAuth)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getInt(_cursorIndexOfParentControlAuth);
              }
              _tmpParentControlAuth = _tmp_8 == null ? null : _tmp_8 != 0;
              _tmpJoin.setParentControlAuth(_tmpParentControlAuth);
              final String _tmpRole;
              if (_cursor.isNull(_cursorIndexOfRole)) {
                _tmpRole = null;
              } else {
                _tmpRole = _cursor.getString(_cursorIndexOfRole);
              }
              _tmpJoin.setRole(_tmpRole);
              final Boolean _tmpWatchListenAuth;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWatchListenAuth)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWatchListenAuth);
              }
              _tmpWatchListenAuth = _tmp_9 == null ? null : _tmp_9 != 0;
              _tmpJoin.setWatchListenAuth(_tmpWatchListenAuth);
              final Boolean _tmpWatchSetAuth;
              final Integer _tmp_10;
              if (_cursor.isNull(_cursorIndexOfWatchSetAuth)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getInt(_cursorIndexOfWatchSetAuth);
              }
              _tmpWatchSetAuth = _tmp_10 == null ? null : _tmp_10 != 0;
              _tmpJoin.setWatchSetAuth(_tmpWatchSetAuth);
              final String _tmpVoicePrintStatus;
              if (_cursor.isNull(_cursorIndexOfVoicePrintStatus)) {
                _tmpVoicePrintStatus = null;
              } else {
                _tmpVoicePrintStatus = _cursor.getString(_cursorIndexOfVoicePrintStatus);
              }
              _tmpJoin.setVoicePrintStatus(_tmpVoicePrintStatus);
              final String _tmpFaceIdStatus;
              if (_cursor.isNull(_cursorIndexOfFaceIdStatus)) {
                _tmpFaceIdStatus = null;
              } else {
                _tmpFaceIdStatus = _cursor.getString(_cursorIndexOfFaceIdStatus);
              }
              _tmpJoin.setFaceIdStatus(_tmpFaceIdStatus);
              final int _tmpMusicFavoriteSwitch;
              _tmpMusicFavoriteSwitch = _cursor.getInt(_cursorIndexOfMusicFavoriteSwitch);
              _tmpJoin.setMusicFavoriteSwitch(_tmpMusicFavoriteSwitch);
              final boolean _tmpIsManager;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfIsManager);
              _tmpIsManager = _tmp_11 != 0;
              _tmpJoin.setManager(_tmpIsManager);
              final boolean _tmpAdminAuth;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfAdminAuth);
              _tmpAdminAuth = _tmp_12 != 0;
              _tmpJoin.setAdminAuth(_tmpAdminAuth);
              final int _tmpPosition;
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
              _tmpJoin.setPosition(_tmpPosition);
              final Long _tmpJoinTime;
              if (_cursor.isNull(_cursorIndexOfJoinTime)) {
                _tmpJoinTime = null;
              } else {
                _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
              }
              _tmpJoin.setJoinTime(_tmpJoinTime);
            } else {
              _tmpJoin = null;
            }
            // Pairs both halves from the first row. With no row, the result is null.
            _result = new UserMember(_tmpUser,_tmpJoin);
        } else {
          _result = null;
        }
        return _result;
    } finally {
        // The cursor is closed and the query released even when the mapping fails.
        _cursor.close();
        _statement.release();
    }
  }
  

  // Builds the live query that returns the user members of a circle in position order, and maps
  // each cursor row onto a user record, a circle-user join record and their combined member record.
  @Override
  public LiveData<List<UserMember>> getUserMembersForCircleWithOrder(long circleId, long ownerId) {
    // Besides u.* and j.*, the SELECT computes isSelf, which is 1 when the row's user_id equals
    // the bound owner id, and userRole: CHILD 1, MAN 2, WOMAN 3, OLDER 4, OTHER 5, anything else
    // 6. The rows are ordered by position alone.
    final String _sql = "\n"
            + "               SELECT u.*, j.*,\n"
            + "                    CASE WHEN u.user_id =? THEN 1 ELSE 0 END AS isSelf, \n"
            + "                    CASE WHEN j.role = 'CHILD' THEN 1 WHEN j.role = 'MAN' THEN 2 WHEN j.role = 'WOMAN' THEN 3 WHEN j.role = 'OLDER' THEN 4 WHEN j.role = 'OTHER' THEN 5 ELSE 6 END AS userRole\n"
            + "               FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=?\n"
            + "               ORDER BY position ASC\n"
            + "               ";
    // Two placeholders. The first ? in the text is in the isSelf CASE and the second is in the
    // WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // ownerId therefore goes to index 1 and circleId to index 2. Swapping them would filter the
    // members by the owner id as if it were a circle id.
    _statement.bindLong(1, ownerId);
    _statement.bindLong(2, circleId);
    // Observes user and circle_user_join. Every membership or user change re-emits the whole
    // ordered list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user","circle_user_join"}, false, new Callable<List<UserMember>>() {
      @Override
      public List<UserMember> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unique_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDumiProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_profile_id");
          final int _cursorIndexOfDumiId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_clicked_url");
          final int _cursorIndexOfStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_link_clicked_url");
          final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_url");
          final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "call_url");
          final int _cursorIndexOfWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBaiduUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "baiduUserName");
          final int _cursorIndexOfFaceIdRecordStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_start_link_clicked_url");
          final int _cursorIndexOfFaceIdRecordStopUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_stop_link_clicked_url");
          final int _cursorIndexOfFacePayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_pay_status");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
          // The index names _cursorIndexOfCircleId and _cursorIndexOfUserUniqueId_1 point at the
          // join's foreign_circle_id and foreign_user_unique_id columns.
          final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_circle_id");
          final int _cursorIndexOfUserUniqueId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_user_unique_id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
          final int _cursorIndexOfPrivacyAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyAuth");
          final int _cursorIndexOfWelvoNoAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "welvoNoAuth");
          final int _cursorIndexOfSmartCaptureAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "smartCaptureAuth");
          final int _cursorIndexOfDropInAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "dropInAuth");
          final int _cursorIndexOfRemoteControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteControlAuth");
          final int _cursorIndexOfParentControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "parentControlAuth");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfWatchListenAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchListenAuth");
          final int _cursorIndexOfWatchSetAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchSetAuth");
          final int _cursorIndexOfVoicePrintStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_print_status");
          final int _cursorIndexOfFaceIdStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_id_status");
          final int _cursorIndexOfMusicFavoriteSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "music_favorite_switch");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "is_manager");
          final int _cursorIndexOfAdminAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "adminAuth");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
          // Presized to the row count. A circle with no members produces an empty list, not null.
          final List<UserMember> _result = new ArrayList<UserMember>(_cursor.getCount());
          // One UserMember per join row, in ascending position order.
          while(_cursor.moveToNext()) {
            final User _tmpUser;
            // The User is built unless every user column is NULL, which the join prevents.
            if (! (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl) && _cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
              final UserMusic _tmpMusic;
              if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
                final List<String> _tmpLanguage;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfLanguage);
                }
                _tmpLanguage = __converters.jsonToStringList(_tmp);
                final List<String> _tmpStyle;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfStyle)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfStyle);
                }
                _tmpStyle = __converters.jsonToStringList(_tmp_1);
                final List<String> _tmpPlayer;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfPlayer)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfPlayer);
                }
                _tmpPlayer = __converters.jsonToStringList(_tmp_2);
                _tmpMusic = new UserMusic(_tmpLanguage,_tmpStyle,_tmpPlayer);
              } else {
                _tmpMusic = null;
              }
              // The inline ternaries do the same NULL-to-null conversion as the if/else blocks in
              // the other methods.
              _tmpUser = new User(
                  _cursor.isNull(_cursorIndexOfUserUniqueId) ? null : _cursor.getString(_cursorIndexOfUserUniqueId) );
              // user_id and dumi_id stay primitive reads, so NULL gives 0.
              _tmpUser.setUserId(_cursor.getLong(_cursorIndexOfUserId));
              _tmpUser.setType(_cursor.isNull(_cursorIndexOfUserType) ? null : _cursor.getString(_cursorIndexOfUserType));
              _tmpUser.setDumiProfileId(_cursor.isNull(_cursorIndexOfDumiProfileId) ? null : _cursor.getString(_cursorIndexOfDumiProfileId));
              _tmpUser.setDumiId(_cursor.getLong(_cursorIndexOfDumiId));
              _tmpUser.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName));
              _tmpUser.setBirthday(_cursor.isNull(_cursorIndexOfBirthday) ? null : _cursor.getString(_cursorIndexOfBirthday));
              _tmpUser.setAvatar(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
              _tmpUser.setLinkClickedUrl(_cursor.isNull(_cursorIndexOfLinkClickedUrl) ? null : _cursor.getString(_cursorIndexOfLinkClickedUrl));
              _tmpUser.setStopLinkClickedUrl(_cursor.isNull(_cursorIndexOfStopLinkClickedUrl) ? null : _cursor.getString(_cursorIndexOfStopLinkClickedUrl));
              _tmpUser.setVoiceUrl(_cursor.isNull(_cursorIndexOfVoiceUrl) ? null : _cursor.getString(_cursorIndexOfVoiceUrl));
              _tmpUser.setCallUrl(_cursor.isNull(_cursorIndexOfCallUrl) ? null : _cursor.getString(_cursorIndexOfCallUrl));
              final String _tmpWechat;
              _tmpWechat = _cursor.isNull(_cursorIndexOfWechat) ? null : _cursor.getString(_cursorIndexOfWechat);
              _tmpUser.setWechat(_tmpWechat);
              final String _tmpGender;
              _tmpGender = _cursor.isNull(_cursorIndexOfGender) ? null : _cursor.getString(_cursorIndexOfGender);
              _tmpUser.setGender(_tmpGender);
              final String _tmpBaiduUserName;
              _tmpBaiduUserName = _cursor.isNull(_cursorIndexOfBaiduUserName) ? null : _cursor.getString(_cursorIndexOfBaiduUserName);
              _tmpUser.setBaiduUserName(_tmpBaiduUserName);
              final String _tmpFaceIdRecordStartUrl;
              _tmpFaceIdRecordStartUrl = _cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl) ? null : _cursor.getString(_cursorIndexOfFaceIdRecordStartUrl);
              _tmpUser.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
              final String _tmpFaceIdRecordStopUrl;
              _tmpFaceIdRecordStopUrl = _cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl) ? null : _cursor.getString(_cursorIndexOfFaceIdRecordStopUrl);
              _tmpUser.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
              final String _tmpFacePayStatus;
              _tmpFacePayStatus = _cursor.isNull(_cursorIndexOfFacePayStatus) ? null : _cursor.getString(_cursorIndexOfFacePayStatus);
              _tmpUser.setFacePayStatus(_tmpFacePayStatus);
              _tmpUser.setMusic(_tmpMusic);
            } else {
              _tmpUser = null;
            }
            final CircleUserJoin _tmpCircleUserJoin;
            // The join half is built unless all 21 join columns are NULL.
            if (! (_cursor.isNull(_cursorIndexOfCircleId) && _cursor.isNull(_cursorIndexOfUserUniqueId_1) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfWelvoNoAuth) && _cursor.isNull(_cursorIndexOfSmartCaptureAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfRemoteControlAuth) && _cursor.isNull(_cursorIndexOfParentControlAuth) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfWatchListenAuth) && _cursor.isNull(_cursorIndexOfWatchSetAuth) && _cursor.isNull(_cursorIndexOfVoicePrintStatus) && _cursor.isNull(_cursorIndexOfFaceIdStatus) && _cursor.isNull(_cursorIndexOfMusicFavoriteSwitch) && _cursor.isNull(_cursorIndexOfManager) && _cursor.isNull(_cursorIndexOfAdminAuth) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfJoinTime))) {
              final long _tmpForeignCircleId;
              _tmpForeignCircleId = _cursor.getLong(_cursorIndexOfCircleId);
              final String _tmpForeignUserUniqueId;
              if (_cursor.isNull(_cursorIndexOfUserUniqueId_1)) {
                _tmpForeignUserUniqueId = null;
              } else {
                _tmpForeignUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId_1);
              }
              _tmpCircleUserJoin = new CircleUserJoin(_tmpForeignCircleId,_tmpForeignUserUniqueId);
              // Same NULL-to-null rule for nickname, member type and role, written inline.
              _tmpCircleUserJoin.setNickname(_cursor.isNull(_cursorIndexOfNickname) ? null : _cursor.getString(_cursorIndexOfNickname));
              final Long _tmpMemberId;
              if (_cursor.isNull(_cursorIndexOfMemberId)) {
                _tmpMemberId = null;
              } else {
                _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
              }
              _tmpCircleUserJoin.setMemberId(_tmpMemberId);
              _tmpCircleUserJoin.setMemberType(_cursor.isNull(_cursorIndexOfMemberType) ? null : _cursor.getString(_cursorIndexOfMemberType));
              final boolean _tmpPrivacyAuth;
              _tmpPrivacyAuth = _cursor.getInt(_cursorIndexOfPrivacyAuth) != 0;
              _tmpCircleUserJoin.setPrivacyAuth(_tmpPrivacyAuth);
              final Boolean _tmpWelvoNoAuth;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfWelvoNoAuth)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfWelvoNoAuth);
              }
              // NULL stays null, 0 becomes false, and anything else becomes true.
              _tmpWelvoNoAuth = _tmp_3 == null ? null : _tmp_3 != 0;
              _tmpCircleUserJoin.setWelvoNoAuth(_tmpWelvoNoAuth);
              final Boolean _tmpSmartCaptureAuth;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfSmartCaptureAuth)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfSmartCaptureAuth);
              }
              _tmpSmartCaptureAuth = _tmp_4 == null ? null : _tmp_4 != 0;
              _tmpCircleUserJoin.setSmartCaptureAuth(_tmpSmartCaptureAuth);
              final Boolean _tmpDropInAuth;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfDropInAuth)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfDropInAuth);
              }
              _tmpDropInAuth = _tmp_5 == null ? null : _tmp_5 != 0;
              _tmpCircleUserJoin.setDropInAuth(_tmpDropInAuth);
              final Boolean _tmpRemoteControlAuth;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfRemoteControlAuth)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfRemoteControlAuth);
              }
              _tmpRemoteControlAuth = _tmp_6 == null ? null : _tmp_6 != 0;
              _tmpCircleUserJoin.setRemoteControlAuth(_tmpRemoteControlAuth);
              final Boolean _tmpParentControlAuth;
              final Integer _tmp_7;
              if (_cursor.isNull(_cursorIndexOfParentControlAuth)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getInt(_cursorIndexOfParentControlAuth);
              }
              _tmpParentControlAuth = _tmp_7 == null ? null : _tmp_7 != 0;
              _tmpCircleUserJoin.setParentControlAuth(_tmpParentControlAuth);
              _tmpCircleUserJoin.setRole(_cursor.isNull(_cursorIndexOfRole) ? null : _cursor.getString(_cursorIndexOfRole));
              final Boolean _tmpWatchListenAuth;
              final Integer _tmp_8;
              if (_cursor.isNull(_cursorIndexOfWatchListenAuth)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getInt(_cursorIndexOfWatchListenAuth);
              }
              _tmpWatchListenAuth = _tmp_8 == null ? null : _tmp_8 != 0;
              _tmpCircleUserJoin.setWatchListenAuth(_tmpWatchListenAuth);
              final Boolean _tmpWatchSetAuth;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWatchSetAuth)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWatchSetAuth);
              }
              _tmpWatchSetAuth = _tmp_9 == null ? null : _tmp_9 != 0;
              _tmpCircleUserJoin.setWatchSetAuth(_tmpWatchSetAuth);
              final String _tmpVoicePrintStatus;
              _tmpVoicePrintStatus = _cursor.isNull(_cursorIndexOfVoicePrintStatus) ? null : _cursor.getString(_cursorIndexOfVoicePrintStatus);
              _tmpCircleUserJoin.setVoicePrintStatus(_tmpVoicePrintStatus);
              final String _tmpFaceIdStatus;
              _tmpFaceIdStatus = _cursor.isNull(_cursorIndexOfFaceIdStatus) ? null : _cursor.getString(_cursorIndexOfFaceIdStatus);
              _tmpCircleUserJoin.setFaceIdStatus(_tmpFaceIdStatus);
              final int _tmpMusicFavoriteSwitch;
              _tmpMusicFavoriteSwitch = _cursor.getInt(_cursorIndexOfMusicFavoriteSwitch);
              _tmpCircleUserJoin.setMusicFavoriteSwitch(_tmpMusicFavoriteSwitch);
              final boolean _tmpIsManager;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfManager);
              _tmpIsManager = _tmp_10 != 0;
              _tmpCircleUserJoin.setManager(_tmpIsManager);
              final boolean _tmpAdminAuth;
              _tmpAdminAuth = _cursor.getInt(_cursorIndexOfAdminAuth) != 0;
              _tmpCircleUserJoin.setAdminAuth(_tmpAdminAuth);
              final int _tmpPosition;
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
              _tmpCircleUserJoin.setPosition(_tmpPosition);
              final Long _tmpJoinTime;
              if (_cursor.isNull(_cursorIndexOfJoinTime)) {
                _tmpJoinTime = null;
              } else {
                _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
              }
              _tmpCircleUserJoin.setJoinTime(_tmpJoinTime);
            } else {
              _tmpCircleUserJoin = null;
            }
            final UserMember _item;
            // Each row yields one UserMember, added in cursor order.
            _item = new UserMember(_tmpUser,_tmpCircleUserJoin);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query when the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public User getUserWithUserId(long circleId, long userId) {
    // Selects only the user columns, so the result is a bare User. There is no LIMIT; if several
    // rows matched, only the first is read before the cursor is closed.
    final String _sql = "\n"
            + "               SELECT u.*\n"
            + "               FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=? AND u.user_id=?\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // A blocking read. It throws if called from a coroutine context that belongs to a suspending
    // Room transaction without being on that transaction's thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unique_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDumiProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_profile_id");
      final int _cursorIndexOfDumiId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_clicked_url");
      final int _cursorIndexOfStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_link_clicked_url");
      final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_url");
      final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "call_url");
      final int _cursorIndexOfWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfBaiduUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "baiduUserName");
      final int _cursorIndexOfFaceIdRecordStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_start_link_clicked_url");
      final int _cursorIndexOfFaceIdRecordStopUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_stop_link_clicked_url");
      final int _cursorIndexOfFacePayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_pay_status");
      final int _cursorIndexOfLanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfStyles = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
      final int _cursorIndexOfPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
      final User _result;
      // No matching membership in the circle returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpUserUniqueId;
        if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
          _tmpUserUniqueId = null;
        } else {
          _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
        }
        final UserMusic _tmpMusic;
        // The music is null only when all three music columns are NULL.
        if (!(_cursor.isNull(_cursorIndexOfLanguages) && _cursor.isNull(_cursorIndexOfStyles) && _cursor.isNull(_cursorIndexOfPlayer))) {
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfLanguages)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfLanguages);
          }
          final List<String> _tmpLanguages = __converters.jsonToStringList(_tmp);
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfStyles)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfStyles);
          }
          final List<String> _tmpStyles = __converters.jsonToStringList(_tmp_1);
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfPlayer)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfPlayer);
          }
          final List<String> _tmpPlayer = __converters.jsonToStringList(_tmp_2);
          _tmpMusic = new UserMusic(_tmpLanguages,_tmpStyles,_tmpPlayer);
        } else {
          _tmpMusic = null;
        }
        // The User is the result itself. It is not wrapped in a UserMember and not subject to an
        // all-NULL check on the user columns.
        _result = new User(_tmpUserUniqueId);
        final long _tmpUserId;
        // user_id and dumi_id are primitive reads; NULL gives 0.
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpDumiProfileId;
        if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
          _tmpDumiProfileId = null;
        } else {
          _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
        }
        _result.setDumiProfileId(_tmpDumiProfileId);
        final long _tmpDumiId;
        _tmpDumiId = _cursor.getLong(_cursorIndexOfDumiId);
        _result.setDumiId(_tmpDumiId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpBirthday;
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _tmpBirthday = null;
        } else {
          _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        }
        _result.setBirthday(_tmpBirthday);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _result.setAvatar(_tmpAvatar);
        final String _tmpLinkClickedUrl;
        if (_cursor.isNull(_cursorIndexOfLinkClickedUrl)) {
          _tmpLinkClickedUrl = null;
        } else {
          _tmpLinkClickedUrl = _cursor.getString(_cursorIndexOfLinkClickedUrl);
        }
        _result.setLinkClickedUrl(_tmpLinkClickedUrl);
        final String _tmpStopLinkClickedUrl;
        if (_cursor.isNull(_cursorIndexOfStopLinkClickedUrl)) {
          _tmpStopLinkClickedUrl = null;
        } else {
          _tmpStopLinkClickedUrl = _cursor.getString(_cursorIndexOfStopLinkClickedUrl);
        }
        _result.setStopLinkClickedUrl(_tmpStopLinkClickedUrl);
        final String _tmpVoiceUrl;
        if (_cursor.isNull(_cursorIndexOfVoiceUrl)) {
          _tmpVoiceUrl = null;
        } else {
          _tmpVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
        }
        _result.setVoiceUrl(_tmpVoiceUrl);
        final String _tmpCallUrl;
        if (_cursor.isNull(_cursorIndexOfCallUrl)) {
          _tmpCallUrl = null;
        } else {
          _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
        }
        _result.setCallUrl(_tmpCallUrl);
        final String _tmpWechat;
        if (_cursor.isNull(_cursorIndexOfWechat)) {
          _tmpWechat = null;
        } else {
          _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
        }
        _result.setWechat(_tmpWechat);
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        _result.setGender(_tmpGender);
        final String _tmpBaiduUserName;
        if (_cursor.isNull(_cursorIndexOfBaiduUserName)) {
          _tmpBaiduUserName = null;
        } else {
          _tmpBaiduUserName = _cursor.getString(_cursorIndexOfBaiduUserName);
        }
        _result.setBaiduUserName(_tmpBaiduUserName);
        final String _tmpFaceIdRecordStartUrl;
        if (_cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl)) {
          _tmpFaceIdRecordStartUrl = null;
        } else {
          _tmpFaceIdRecordStartUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStartUrl);
        }
        _result.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
        final String _tmpFaceIdRecordStopUrl;
        if (_cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl)) {
          _tmpFaceIdRecordStopUrl = null;
        } else {
          _tmpFaceIdRecordStopUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStopUrl);
        }
        _result.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
        final String _tmpFacePayStatus;
        if (_cursor.isNull(_cursorIndexOfFacePayStatus)) {
          _tmpFacePayStatus = null;
        } else {
          _tmpFacePayStatus = _cursor.getString(_cursorIndexOfFacePayStatus);
        }
        _result.setFacePayStatus(_tmpFacePayStatus);
        _result.setMusic(_tmpMusic);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<User>> getUsers(long circleId, String type) {
    // Users of one circle that have the given type, ordered by ascending position.
    final String _sql = "\n"
            + "               SELECT u.* FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=? AND u.type=?\n"
            + "               ORDER BY position ASC\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    // A null type binds NULL. u.type = NULL matches nothing, so the list is always empty.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Reruns whenever user or circle_user_join changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user","circle_user_join"}, false, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unique_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDumiProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_profile_id");
          final int _cursorIndexOfDumiId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_clicked_url");
          final int _cursorIndexOfStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_link_clicked_url");
          final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_url");
          final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "call_url");
          final int _cursorIndexOfWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBaiduUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "baiduUserName");
          final int _cursorIndexOfFaceIdRecordStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_start_link_clicked_url");
          final int _cursorIndexOfFaceIdRecordStopUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_stop_link_clicked_url");
          final int _cursorIndexOfFacePayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_pay_status");
          final int _cursorIndexOfLanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfStyles = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
          // Presized to the row count. No matching users gives an empty list.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final String _tmpUserUniqueId;
            if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
              _tmpUserUniqueId = null;
            } else {
              _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
            }
            final UserMusic _tmpMusic;
            // The music is null only when all three music columns are NULL.
            if (!(_cursor.isNull(_cursorIndexOfLanguages) && _cursor.isNull(_cursorIndexOfStyles) && _cursor.isNull(_cursorIndexOfPlayer))) {
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfLanguages)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfLanguages);
              }
              final List<String> _tmpLanguages = __converters.jsonToStringList(_tmp);
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfStyles)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfStyles);
              }
              final List<String> _tmpStyles = __converters.jsonToStringList(_tmp_1);
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfPlayer)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfPlayer);
              }
              final List<String> _tmpPlayer = __converters.jsonToStringList(_tmp_2);
              _tmpMusic = new UserMusic(_tmpLanguages,_tmpStyles,_tmpPlayer);
            } else {
              _tmpMusic = null;
            }
            // One User per row, without a null check on the user group.
            _item = new User(_tmpUserUniqueId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpDumiProfileId;
            if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
              _tmpDumiProfileId = null;
            } else {
              _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
            }
            _item.setDumiProfileId(_tmpDumiProfileId);
            final long _tmpDumiId;
            _tmpDumiId = _cursor.getLong(_cursorIndexOfDumiId);
            _item.setDumiId(_tmpDumiId);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            _item.setBirthday(_tmpBirthday);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            final String _tmpLinkClickedUrl;
            if (_cursor.isNull(_cursorIndexOfLinkClickedUrl)) {
              _tmpLinkClickedUrl = null;
            } else {
              _tmpLinkClickedUrl = _cursor.getString(_cursorIndexOfLinkClickedUrl);
            }
            _item.setLinkClickedUrl(_tmpLinkClickedUrl);
            final String _tmpStopLinkClickedUrl;
            if (_cursor.isNull(_cursorIndexOfStopLinkClickedUrl)) {
              _tmpStopLinkClickedUrl = null;
            } else {
              _tmpStopLinkClickedUrl = _cursor.getString(_cursorIndexOfStopLinkClickedUrl);
            }
            _item.setStopLinkClickedUrl(_tmpStopLinkClickedUrl);
            final String _tmpVoiceUrl;
            if (_cursor.isNull(_cursorIndexOfVoiceUrl)) {
              _tmpVoiceUrl = null;
            } else {
              _tmpVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
            }
            _item.setVoiceUrl(_tmpVoiceUrl);
            final String _tmpCallUrl;
            if (_cursor.isNull(_cursorIndexOfCallUrl)) {
              _tmpCallUrl = null;
            } else {
              _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
            }
            _item.setCallUrl(_tmpCallUrl);
            final String _tmpWechat;
            if (_cursor.isNull(_cursorIndexOfWechat)) {
              _tmpWechat = null;
            } else {
              _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
            }
            _item.setWechat(_tmpWechat);
            final String _tmpGender;
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmpGender = null;
            } else {
              _tmpGender = _cursor.getString(_cursorIndexOfGender);
            }
            _item.setGender(_tmpGender);
            final String _tmpBaiduUserName;
            if (_cursor.isNull(_cursorIndexOfBaiduUserName)) {
              _tmpBaiduUserName = null;
            } else {
              _tmpBaiduUserName = _cursor.getString(_cursorIndexOfBaiduUserName);
            }
            _item.setBaiduUserName(_tmpBaiduUserName);
            final String _tmpFaceIdRecordStartUrl;
            if (_cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl)) {
              _tmpFaceIdRecordStartUrl = null;
            } else {
              _tmpFaceIdRecordStartUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStartUrl);
            }
            _item.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
            final String _tmpFaceIdRecordStopUrl;
            if (_cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl)) {
              _tmpFaceIdRecordStopUrl = null;
            } else {
              _tmpFaceIdRecordStopUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStopUrl);
            }
            _item.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
            final String _tmpFacePayStatus;
            if (_cursor.isNull(_cursorIndexOfFacePayStatus)) {
              _tmpFacePayStatus = null;
            } else {
              _tmpFacePayStatus = _cursor.getString(_cursorIndexOfFacePayStatus);
            }
            _item.setFacePayStatus(_tmpFacePayStatus);
            _item.setMusic(_tmpMusic);
            // Users are added in position order.
            _result.add(_item);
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
  public LiveData<List<User>> getUsersForCircleNumber(String number) {
    // Finds the circle by its number text rather than its id, then returns that circle's users
    // whose type equals the literal 1, ordered by position.
    final String _sql = "\n"
            + "               SELECT u.* FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               INNER JOIN circle as c\n"
            + "               ON c.circle_id=j.foreign_circle_id\n"
            + "               WHERE c.number=? AND u.type=1\n"
            + "               ORDER BY position ASC\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null number binds NULL, which matches no circle, so the list is empty.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    // Watches user, circle_user_join and circle, the three tables in the join.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user","circle_user_join","circle"}, false, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unique_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDumiProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_profile_id");
          final int _cursorIndexOfDumiId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_clicked_url");
          final int _cursorIndexOfStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_link_clicked_url");
          final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_url");
          final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "call_url");
          final int _cursorIndexOfWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBaiduName = CursorUtil.getColumnIndexOrThrow(_cursor, "baiduUserName");
          final int _cursorIndexOfFaceIdRecordStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_start_link_clicked_url");
          final int _cursorIndexOfFaceIdRecordStopUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_stop_link_clicked_url");
          final int _cursorIndexOfFacePayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_pay_status");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpUserUniqueId;
            if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
              _tmpUserUniqueId = null;
            } else {
              _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
            }
            final UserMusic _tmpMusic;
            // Written as the positive test: the music is null only when all three music columns
            // are NULL.
            if (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer)) {
              _tmpMusic = null;
            } else {
              final List<String> _tmpLanguage;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfLanguage)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfLanguage);
              }
              _tmpLanguage = __converters.jsonToStringList(_tmp);
              final List<String> _tmpStyle;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfStyle)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfStyle);
              }
              _tmpStyle = __converters.jsonToStringList(_tmp_1);
              final List<String> _tmpPlayer;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfPlayer)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfPlayer);
              }
              _tmpPlayer = __converters.jsonToStringList(_tmp_2);
              _tmpMusic = new UserMusic(_tmpLanguage,_tmpStyle,_tmpPlayer);
            }
            final User _item;
            // One User per row, with every field set from its column.
            _item = new User(_tmpUserUniqueId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpDumiProfileId;
            if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
              _tmpDumiProfileId = null;
            } else {
              _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
            }
            _item.setDumiProfileId(_tmpDumiProfileId);
            final long _tmpDumiId;
            _tmpDumiId = _cursor.getLong(_cursorIndexOfDumiId);
            _item.setDumiId(_tmpDumiId);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            _item.setBirthday(_tmpBirthday);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            final String _tmpLinkClickedUrl;
            if (_cursor.isNull(_cursorIndexOfLinkClickedUrl)) {
              _tmpLinkClickedUrl = null;
            } else {
              _tmpLinkClickedUrl = _cursor.getString(_cursorIndexOfLinkClickedUrl);
            }
            _item.setLinkClickedUrl(_tmpLinkClickedUrl);
            final String _tmpStopLinkClickedUrl;
            if (_cursor.isNull(_cursorIndexOfStopLinkClickedUrl)) {
              _tmpStopLinkClickedUrl = null;
            } else {
              _tmpStopLinkClickedUrl = _cursor.getString(_cursorIndexOfStopLinkClickedUrl);
            }
            _item.setStopLinkClickedUrl(_tmpStopLinkClickedUrl);
            final String _tmpVoiceUrl;
            if (_cursor.isNull(_cursorIndexOfVoiceUrl)) {
              _tmpVoiceUrl = null;
            } else {
              _tmpVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
            }
            _item.setVoiceUrl(_tmpVoiceUrl);
            final String _tmpCallUrl;
            if (_cursor.isNull(_cursorIndexOfCallUrl)) {
              _tmpCallUrl = null;
            } else {
              _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
            }
            _item.setCallUrl(_tmpCallUrl);
            final String _tmpWechat;
            if (_cursor.isNull(_cursorIndexOfWechat)) {
              _tmpWechat = null;
            } else {
              _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
            }
            _item.setWechat(_tmpWechat);
            final String _tmpGender;
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmpGender = null;
            } else {
              _tmpGender = _cursor.getString(_cursorIndexOfGender);
            }
            _item.setGender(_tmpGender);
            final String _tmpBaiduUserName;
            if (_cursor.isNull(_cursorIndexOfBaiduName)) {
              _tmpBaiduUserName = null;
            } else {
              _tmpBaiduUserName = _cursor.getString(_cursorIndexOfBaiduName);
            }
            _item.setBaiduUserName(_tmpBaiduUserName);
            final String _tmpFaceIdRecordStartUrl;
            if (_cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl)) {
              _tmpFaceIdRecordStartUrl = null;
            } else {
              _tmpFaceIdRecordStartUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStartUrl);
            }
            _item.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
            final String _tmpFaceIdRecordStopUrl;
            if (_cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl)) {
              _tmpFaceIdRecordStopUrl = null;
            } else {
              _tmpFaceIdRecordStopUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStopUrl);
            }
            _item.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
            final String _tmpFacePayStatus;
            if (_cursor.isNull(_cursorIndexOfFacePayStatus)) {
              _tmpFacePayStatus = null;
            } else {
              _tmpFacePayStatus = _cursor.getString(_cursorIndexOfFacePayStatus);
            }
            _item.setFacePayStatus(_tmpFacePayStatus);
            _item.setMusic(_tmpMusic);
            // Users are added in position order.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query when the callable is collected.
        _statement.release();
      }
    });
  }

  @Override
  public List<Long> insertOrIgnore(List<CircleUserJoin> json) {
    // A blocking write. It throws if called from a coroutine context that belongs to a suspending
    // Room transaction without being on that transaction's thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts each element in list order and collects the row id SQLite reports for it. An
      // element ignored because its key already exists gets -1. The returned list therefore has
      // one entry per input, and the -1 entries mark the skipped elements.
      List<Long> _result = __insertionAdapterOfCircleUserJoin.insertAndReturnIdsList(json);
      // All inserts commit together. If any bind or insert throws, none of them is kept.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(List<CircleUserJoin> json) {
    // Opens a transaction around the interface's default body, so every database call that body
    // makes through this DAO commits or rolls back as one unit. Android SQLite lets those inner
    // calls begin their own nested transactions.
    __db.beginTransaction();
    try {
      // CircleUserJoinDao.DefaultImpls holds the interface's default method body. Passing this
      // instance lets that body call this class's other methods.
      CircleUserJoinDao.DefaultImpls.insertOrUpdate(CircleUserJoinDao_Impl.this, json);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int isUserNumberInCircle(long circleId, long userUniqueId1, long userUniqueId2) {
    // Counts the join rows in the circle whose user key equals either argument. For example, if
    // both ids are members the count is 2, if only one is the count is 1, and the same id passed
    // twice counts its row once.
    final String _sql = "\n"
            + "               SELECT COUNT(*) FROM CIRCLE_USER_JOIN \n"
            + "               WHERE (foreign_user_unique_id=? OR foreign_user_unique_id=?) AND foreign_circle_id=?\n"
            + "               ";
    // The binding order follows the text: the two user ids at indices 1 and 2, then the circle id
    // at index 3, even though circleId is the first parameter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userUniqueId1);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userUniqueId2);
    _argIndex = 3;
    _statement.bindLong(_argIndex, circleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns exactly one row, so the else branch is only a fallback. The count
      // is read from column 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the query released in finally.
      _statement.release();
    }
  }

  @Override
  public void update(CircleUserJoin json) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds all 23 arguments from json and runs the UPDATE. The number of changed rows is
      // not returned, so an update of a key with no row completes without any signal.
      __updateAdapterOfCircleUserJoin.handle(json);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<CircleUserJoin> json) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the same UPDATE once per element inside one transaction. Either every element's
      // update is kept, or, if one throws, none are.
      __updateAdapterOfCircleUserJoin.handleMultiple(json);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Room asks the DAO for converter classes it should supply. This DAO returns none and uses the
  // Converters instance it creates itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
