/*
 * Stores and reads rows of the circle_device_join table, each linking a circle id to a user device
 * id along with a nickname, member id, type, three flags and a position, through a RoomDatabase.
 * The constructor builds the insert, update and delete adapters and one reusable delete statement
 * once, and later calls reuse them. Every write opens its own transaction with beginTransaction
 * and closes it in a finally block with endTransaction, so anything that throws before
 * setTransactionSuccessful is rolled back. Reads that return LiveData bind their arguments once
 * and give a Callable to the invalidation tracker, which runs the query again whenever a watched
 * table changes. Plain reads run at once on the calling thread and release their query straight
 * away.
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

@SuppressWarnings("unchecked")
public final class CircleDeviceJoinDao_Impl implements CircleDeviceJoinDao {
  /**
   * Database handle used by every adapter, statement and query below; all transactions begin and
   * end on it.
   */
  private final RoomDatabase __db;

  /**
   * Built in the constructor; its SQL uses INSERT OR IGNORE, so a row that would break a
   * uniqueness constraint is skipped and the stored row is left as it was.
   */
  private final EntityInsertionAdapter<CircleDeviceJoin> __insertionAdapterOfCircleDeviceJoin;

  /**
   * Deletes by the pair of circle id and device id only; the entity's other fields play no part in
   * choosing the row.
   */
  private final EntityDeletionOrUpdateAdapter<CircleDeviceJoin> __deletionAdapterOfCircleDeviceJoin;

  /**
   * Rewrites all nine columns of the row found by the entity's circle and device ids; because of
   * OR ABORT, a constraint failure stops the statement with an exception.
   */
  private final EntityDeletionOrUpdateAdapter<CircleDeviceJoin> __updateAdapterOfCircleDeviceJoin;

  /**
   * One compiled DELETE statement reused across calls through acquire and release instead of being
   * compiled each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteJoinsForCircle;

  /**
   * Builds each adapter and the shared statement once. In each bind method the parameter order
   * must match the placeholder order of that adapter's SQL.
   */
  public CircleDeviceJoinDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCircleDeviceJoin = new EntityInsertionAdapter<CircleDeviceJoin>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `circle_device_join` (`foreign_circle_id`,`foreign_user_device_id`,`nickname`,`member_id`,`type`,`privacyAuth`,`dropInAuth`,`is_local`,`position`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleDeviceJoin value) {
        // Parameters 1 to 9 follow the column list in the INSERT text, so adding or reordering a
        // column means changing both the SQL and these binds.
        stmt.bindLong(1, value.getCircleId());
        stmt.bindLong(2, value.getDeviceId());
        // Nickname, member id and type may be null, so each is bound as SQL NULL explicitly; the
        // other fields are always bound as values.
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
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        final int _tmp;
        // Booleans are stored as the integers 1 and 0; the read paths below decode any nonzero
        // value as true.
        _tmp = value.getPrivacyAuth() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getDropInAuth() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isLocal() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        stmt.bindLong(9, value.getPosition());
      }
    };
    this.__deletionAdapterOfCircleDeviceJoin = new EntityDeletionOrUpdateAdapter<CircleDeviceJoin>(__db) {
      @Override
      public String createQuery() {
        // Both key ids must match, so a join with the same device in another circle is left alone.
        return "DELETE FROM `circle_device_join` WHERE `foreign_circle_id` = ? AND `foreign_user_device_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleDeviceJoin value) {
        stmt.bindLong(1, value.getCircleId());
        stmt.bindLong(2, value.getDeviceId());
      }
    };
    this.__updateAdapterOfCircleDeviceJoin = new EntityDeletionOrUpdateAdapter<CircleDeviceJoin>(__db) {
      @Override
      public String createQuery() {
        // The key columns appear in SET and again in WHERE; the bind method fills both places from
        // the same getters.
        return "UPDATE OR ABORT `circle_device_join` SET `foreign_circle_id` = ?,`foreign_user_device_id` = ?,`nickname` = ?,`member_id` = ?,`type` = ?,`privacyAuth` = ?,`dropInAuth` = ?,`is_local` = ?,`position` = ? WHERE `foreign_circle_id` = ? AND `foreign_user_device_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleDeviceJoin value) {
        // Parameters 1 to 9 match the SET list in the same order as the insert adapter's binds.
        stmt.bindLong(1, value.getCircleId());
        stmt.bindLong(2, value.getDeviceId());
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
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        final int _tmp;
        _tmp = value.getPrivacyAuth() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getDropInAuth() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isLocal() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        stmt.bindLong(9, value.getPosition());
        // Parameters 10 and 11 fill the WHERE clause with the same ids as parameters 1 and 2. The
        // row is found by its current ids and those ids are written back unchanged, so update
        // cannot move a join to another circle or device.
        stmt.bindLong(10, value.getCircleId());
        stmt.bindLong(11, value.getDeviceId());
      }
    };
    this.__preparedStmtOfDeleteJoinsForCircle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every join of one circle whatever the device; the line breaks and spaces in the
        // text do not change the SQL.
        final String _query = "\n"
                + "            DELETE FROM circle_device_join \n"
                + "            WHERE foreign_circle_id=?\n"
                + "        ";
        return _query;
      }
    };
  }

  /**
   * Runs the interface's default insertOrUpdate logic inside one transaction, so all the writes it
   * makes through this DAO commit together or roll back together if it throws.
   */
  @Override
  public void insertOrUpdate(List<CircleDeviceJoin> joins) {
    __db.beginTransaction();
    try {
      // Passes this instance so the default method's work goes through this class's adapters and
      // statements. Any transaction it opens joins the outer one.
      CircleDeviceJoinDao.DefaultImpls.insertOrUpdate(CircleDeviceJoinDao_Impl.this, joins);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the joins in list order and returns one row id per input, where -1 marks a row that
   * was ignored. An empty list writes nothing and gives an empty list.
   */
  @Override
  public List<Long> insertOrIgnore(List<CircleDeviceJoin> joins) {
    // Throws if called while a suspending Room transaction is active on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfCircleDeviceJoin.insertAndReturnIdsList(joins);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * If no row has the entity's circle and device ids, nothing changes and no error is raised.
   */
  @Override
  public void update(CircleDeviceJoin join) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCircleDeviceJoin.handle(join);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deleting a join that is not stored leaves the table unchanged without an error.
   */
  @Override
  public void delete(CircleDeviceJoin join) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCircleDeviceJoin.handle(join);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes all joins for one circle. For example, circleId 7 removes every row whose
   * foreign_circle_id is 7, for any device.
   */
  @Override
  public void deleteJoinsForCircle(long circleId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement; the release in the finally block returns it for the next caller
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteJoinsForCircle.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, circleId);
    __db.beginTransaction();
    try {
      // Runs inside the transaction opened just above; the statement was bound before the
      // transaction began, and binding does not touch the table.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteJoinsForCircle.release(_stmt);
    }
  }

  /**
   * Keeps only the joins of the listed circles and deletes all others. For example, with [3, 5]
   * the SQL becomes NOT IN (?,?) bound to 3 and 5, and rows for circle 4 are removed.
   */
  @Override
  public void deleteJoinsForExclusiveCircles(List<Long> circleIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            DELETE FROM circle_device_join ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE foreign_circle_id NOT IN (");
    final int _inputSize = circleIds.size();
    // Adds one placeholder per id with commas between them. With an empty list the clause becomes
    // NOT IN (), which SQLite treats as true for every row, so every join is deleted.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // Compiled for each call rather than shared, because the number of placeholders depends on the
    // list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in list order; each Long is unboxed here, so a null element
    // throws NullPointerException before any delete runs.
    for (long _item : circleIds) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * LiveData that emits the device and its join for one circle and device pair, or null when no
   * such pair is joined. It is recomputed whenever device or circle_device_join changes.
   */
  @Override
  public LiveData<DeviceMember> getDeviceMember(long circleId, long userDeviceId) {
    final String _sql = "\n"
            + "               SELECT d.*, j.*\n"
            + "               FROM device as d\n"
            + "               INNER JOIN circle_device_join as j\n"
            + "               ON j.foreign_user_device_id=d.user_device_id\n"
            + "               WHERE j.foreign_circle_id=? AND d.user_device_id=?\n"
            + "               ORDER BY position ASC\n"
            + "               ";
    // Taken from Room's pool with room for two arguments. It stays bound for the life of the
    // LiveData, because the Callable runs it again on each change, and it is released only in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userDeviceId);
    // Names the tables whose changes trigger a requery; false means the query does not run inside
    // a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"device","circle_device_join"}, false, new Callable<DeviceMember>() {
      @Override
      public DeviceMember call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, and getColumnIndexOrThrow throws if a name is missing from
          // the result. The device and join column names read here are distinct, so each lookup is
          // unambiguous.
          final int _cursorIndexOfUserDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_device_id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "callUrl");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_circle_id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_user_device_id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPrivacyAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyAuth");
          final int _cursorIndexOfDropInAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "dropInAuth");
          final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final DeviceMember _result;
          // Only the first row is read; any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final Device _tmpDevice;
            // The Device part is null only when all six of its columns are NULL. Since the inner
            // join matches on user_device_id, that column is non-null in any returned row.
            if ((_cursor.isNull(_cursorIndexOfUserDeviceId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfUserName))) {
              _tmpDevice = null;
            } else {
              // The id goes into the constructor; each text column that is NULL becomes a null
              // field.
              _tmpDevice = new Device(_cursor.getLong(_cursorIndexOfUserDeviceId));
              _tmpDevice.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName));
              _tmpDevice.setNumber(_cursor.isNull(_cursorIndexOfNumber) ? null : _cursor.getString(_cursorIndexOfNumber));
              _tmpDevice.setAvatar(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
              _tmpDevice.setCallUrl(_cursor.isNull(_cursorIndexOfCallUrl) ? null : _cursor.getString(_cursorIndexOfCallUrl));
              _tmpDevice.setUserName(_cursor.isNull(_cursorIndexOfUserName) ? null : _cursor.getString(_cursorIndexOfUserName));
            }
            final CircleDeviceJoin _tmpJoin;
            // The join part becomes null only if all nine of its columns are NULL; a single
            // non-null column is enough to build it.
            if ((_cursor.isNull(_cursorIndexOfCircleId) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfIsLocal) && _cursor.isNull(_cursorIndexOfPosition))) {
              _tmpJoin = null;
            } else {
              _tmpJoin = new CircleDeviceJoin(_cursor.getLong(_cursorIndexOfCircleId),_cursor.getLong(_cursorIndexOfDeviceId));
              _tmpJoin.setNickname(_cursor.isNull(_cursorIndexOfNickname) ? null : _cursor.getString(_cursorIndexOfNickname));
              // The member id stays a nullable Long, so a NULL column becomes null rather than 0.
              _tmpJoin.setMemberId(_cursor.isNull(_cursorIndexOfMemberId) ? null : _cursor.getLong(_cursorIndexOfMemberId));
              _tmpJoin.setType(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType));
              final boolean _tmpPrivacyAuth;
              // Any nonzero integer reads as true, matching the 1 and 0 written by the adapters.
              _tmpPrivacyAuth = _cursor.getInt(_cursorIndexOfPrivacyAuth) != 0;
              _tmpJoin.setPrivacyAuth(_tmpPrivacyAuth);
              final boolean _tmpDropInAuth;
              _tmpDropInAuth = _cursor.getInt(_cursorIndexOfDropInAuth) != 0;
              _tmpJoin.setDropInAuth(_tmpDropInAuth);
              final boolean _tmpIsLocal;
              _tmpIsLocal = _cursor.getInt(_cursorIndexOfIsLocal) != 0;
              _tmpJoin.setLocal(_tmpIsLocal);
              _tmpJoin.setPosition(_cursor.getInt(_cursorIndexOfPosition));
            }
            // Either part may be null here, but the DeviceMember itself is null only when there is
            // no row.
            _result = new DeviceMember(_tmpDevice,_tmpJoin);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query when the Callable is garbage-collected, since no other point
      // marks the end of this LiveData's use of it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * LiveData for one join row by circle and device id, or null if it is absent. It watches only
   * circle_device_join, so changes to device alone do not cause a requery.
   */
  @Override
  public LiveData<CircleDeviceJoin> getJoin(long circleId, long userDeviceId) {
    final String _sql = "\n"
            + "               SELECT * FROM circle_device_join\n"
            + "               WHERE foreign_circle_id=? AND foreign_user_device_id=?\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userDeviceId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"circle_device_join"}, false, new Callable<CircleDeviceJoin>() {
      @Override
      public CircleDeviceJoin call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_circle_id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_user_device_id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPrivacyAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyAuth");
          final int _cursorIndexOfDropInAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "dropInAuth");
          final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final CircleDeviceJoin _result;
          // No null-column check is made here: a selected row is always turned into a full
          // CircleDeviceJoin.
          if(_cursor.moveToFirst()) {
            _result = new CircleDeviceJoin(_cursor.getLong(_cursorIndexOfCircleId),_cursor.getLong(_cursorIndexOfDeviceId));
            _result.setNickname(_cursor.isNull(_cursorIndexOfNickname) ? null : _cursor.getString(_cursorIndexOfNickname));
            // A NULL member id becomes null rather than 0.
            _result.setMemberId(_cursor.isNull(_cursorIndexOfMemberId) ? null : _cursor.getLong(_cursorIndexOfMemberId));
            _result.setType(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType));
            final boolean _tmpPrivacyAuth;
            _tmpPrivacyAuth = _cursor.getInt(_cursorIndexOfPrivacyAuth) != 0;
            _result.setPrivacyAuth(_tmpPrivacyAuth);
            final boolean _tmpDropInAuth;
            _tmpDropInAuth = _cursor.getInt(_cursorIndexOfDropInAuth) != 0;
            _result.setDropInAuth(_tmpDropInAuth);
            final boolean _tmpIsLocal;
            _tmpIsLocal = _cursor.getInt(_cursorIndexOfIsLocal) != 0;
            _result.setLocal(_tmpIsLocal);
            _result.setPosition(_cursor.getInt(_cursorIndexOfPosition));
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

  /**
   * LiveData list of all devices joined to one circle, sorted by position from lowest to highest.
   * A circle with no joins gives an empty list, never null.
   */
  @Override
  public LiveData<List<DeviceMember>> getDeviceMembersForCircleWithOrder(long circleId) {
    final String _sql = "\n"
            + "               SELECT d.*, j.* \n"
            + "               FROM device as d\n"
            + "               INNER JOIN circle_device_join as j\n"
            + "               ON d.user_device_id=j.foreign_user_device_id\n"
            + "               WHERE j.foreign_circle_id=?\n"
            + "               ORDER BY position ASC\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"device","circle_device_join"}, false, new Callable<List<DeviceMember>>() {
      @Override
      public List<DeviceMember> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_device_id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "callUrl");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_circle_id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_user_device_id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfPrivacyAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyAuth");
          final int _cursorIndexOfDropInAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "dropInAuth");
          final int _cursorIndexOfIsLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          // Sized from the row count so the list does not grow while rows are read.
          final List<DeviceMember> _result = new ArrayList<DeviceMember>(_cursor.getCount());
          // moveToNext starts before the first row, so each row, including the first, is read
          // exactly once.
          while(_cursor.moveToNext()) {
            final Device _item;
            // As in getDeviceMember, each part becomes null only when all of its columns are NULL.
            if ((_cursor.isNull(_cursorIndexOfUserDeviceId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfUserName))) {
              _item = null;
            } else {
              _item = new Device(_cursor.getLong(_cursorIndexOfUserDeviceId));
              _item.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName));
              _item.setNumber(_cursor.isNull(_cursorIndexOfNumber) ? null : _cursor.getString(_cursorIndexOfNumber));
              _item.setAvatar(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
              _item.setCallUrl(_cursor.isNull(_cursorIndexOfCallUrl) ? null : _cursor.getString(_cursorIndexOfCallUrl));
              _item.setUserName(_cursor.isNull(_cursorIndexOfUserName) ? null : _cursor.getString(_cursorIndexOfUserName));
            }
            final CircleDeviceJoin _item_1;
            if ((_cursor.isNull(_cursorIndexOfCircleId) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfIsLocal) && _cursor.isNull(_cursorIndexOfPosition))) {
              _item_1 = null;
            } else {
              _item_1 = new CircleDeviceJoin(_cursor.getLong(_cursorIndexOfCircleId),_cursor.getLong(_cursorIndexOfDeviceId));
              _item_1.setNickname(_cursor.isNull(_cursorIndexOfNickname) ? null : _cursor.getString(_cursorIndexOfNickname));
              _item_1.setMemberId(_cursor.isNull(_cursorIndexOfMemberId) ? null : _cursor.getLong(_cursorIndexOfMemberId));
              _item_1.setType(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType));
              final boolean _tmpPrivacyAuth;
              _tmpPrivacyAuth = _cursor.getInt(_cursorIndexOfPrivacyAuth) != 0;
              _item_1.setPrivacyAuth(_tmpPrivacyAuth);
              final boolean _tmpDropInAuth;
              _tmpDropInAuth = _cursor.getInt(_cursorIndexOfDropInAuth) != 0;
              _item_1.setDropInAuth(_tmpDropInAuth);
              final boolean _tmpIsLocal;
              _tmpIsLocal = _cursor.getInt(_cursorIndexOfIsLocal) != 0;
              _item_1.setLocal(_tmpIsLocal);
              _item_1.setPosition(_cursor.getInt(_cursorIndexOfPosition));
            }
            // One DeviceMember per result row, in the order of the query's ORDER BY.
            _result.add(new DeviceMember(_item,_item_1));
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

  /**
   * LiveData list of the device ids joined to one circle, with no guaranteed order. Only ids that
   * also exist in the device table appear, because of the inner join.
   */
  @Override
  public LiveData<List<Long>> getUserDeviceIdsForCircle(long circleId) {
    final String _sql = "\n"
            + "               SELECT d.user_device_id\n"
            + "               FROM device as d\n"
            + "               INNER JOIN circle_device_join as j\n"
            + "               ON d.user_device_id=j.foreign_user_device_id\n"
            + "               WHERE j.foreign_circle_id=?\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"device","circle_device_join"}, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            // Column 0 is the only selected column, so it is read by position instead of by name.
            _item = _cursor.getLong(0);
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

  /**
   * Blocking lookup on the calling thread of a device that is joined to the given circle. It
   * returns null when the device does not exist or is not joined to that circle.
   */
  @Override
  public Device getDeviceWithUserDeviceId(long circleId, long userDeviceId) {
    final String _sql = "\n"
            + "               SELECT d.*\n"
            + "               FROM device as d\n"
            + "               INNER JOIN circle_device_join as j\n"
            + "               ON j.foreign_user_device_id=d.user_device_id\n"
            + "               WHERE j.foreign_circle_id=? AND d.user_device_id=?\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userDeviceId);
    // Checked only after binding, which does not touch the database, and before the query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_device_id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "callUrl");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final Device _result;
      if(_cursor.moveToFirst()) {
        _result = new Device(_cursor.getLong(_cursorIndexOfUserDeviceId));
        _result.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName));
        _result.setNumber(_cursor.isNull(_cursorIndexOfNumber) ? null : _cursor.getString(_cursorIndexOfNumber));
        _result.setAvatar(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
        _result.setCallUrl(_cursor.isNull(_cursorIndexOfCallUrl) ? null : _cursor.getString(_cursorIndexOfCallUrl));
        _result.setUserName(_cursor.isNull(_cursorIndexOfUserName) ? null : _cursor.getString(_cursorIndexOfUserName));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the cursor closes, since this query runs once and is not kept for
      // LiveData.
      _statement.release();
    }
  }

  /**
   * Counts the joined rows for one circle and device pair, so 0 means the device is not in that
   * circle.
   */
  @Override
  public int isDeviceNumberInCircle(long circleId, long userDeviceId) {
    final String _sql = "\n"
            + "            SELECT COUNT(*) FROM device as d\n"
            + "            INNER JOIN circle_device_join as j\n"
            + "            ON d.user_device_id = j.foreign_user_device_id\n"
            + "            WHERE j.foreign_circle_id=? AND d.user_device_id=?\n"
            + "            ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userDeviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the else branch is only a fallback that returns 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed here, because the booleans are converted to and from integers
   * directly in the bind and read code.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
