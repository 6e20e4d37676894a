/*
 * Persists call history rows in the callrecord table and reads them back as CallRecord objects.
 * Writes cover inserting or replacing one record, deleting a list of records matched by remoteUrl,
 * deleting every record up to a start time, setting the room password for a dialled number, and
 * setting hasRead to 0 on all rows. Each write runs in its own transaction, so a failure leaves
 * the table unchanged. Reads return the row count, every record sorted by startTime in either
 * direction, or one record for a number. All three row readers map the same eleven columns by
 * name, so a column change must be made in each of them as well as in the insert binding.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valvirex.android.rest.model.CallRecord;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class UserDatabaseCallRecordDao_Impl implements UserDatabase.CallRecordDao {
  private final RoomDatabase db;

  // Holds the compiled INSERT OR REPLACE for a whole record and binds every field of a CallRecord
  // to it.
  private final EntityInsertionAdapter __insertionAdapterOfCallRecord;

  // Deletes records one at a time by their remoteUrl; no other field takes part in the match.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCallRecord;

  // Each shared statement compiles its SQL when first acquired and lends the same compiled
  // statement to callers between acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBefore;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRoomPwd;

  private final SharedSQLiteStatement __preparedStmtOfUpdateHasRead;

  public UserDatabaseCallRecordDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfCallRecord = new EntityInsertionAdapter<CallRecord>(db) {
      @Override
      public String createQuery() {
        // The eleven placeholders are filled by position, so this column list and the index
        // numbers in bind must stay in the same order.
        return "INSERT OR REPLACE INTO `callrecord`(`remoteUrl`,`dailNumber`,`displayName`,`callStatus`,`startTime`,`endTime`,`callType`,`userPictureUrl`,`roompwd`,`deviceId`,`hasRead`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallRecord value) {
        // Each nullable string is checked first because bindString does not accept null; a missing
        // value is stored as SQL NULL instead.
        if (value.getRemoteUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRemoteUrl());
        }
        if (value.getDailNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDailNumber());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        // Numeric fields are bound directly, with int values widened to long; they have no null
        // branch.
        stmt.bindLong(4, value.getCallStatus());
        stmt.bindLong(5, value.getStartTime());
        stmt.bindLong(6, value.getEndTime());
        stmt.bindLong(7, value.getCallType());
        if (value.getUserPictureUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserPictureUrl());
        }
        if (value.getRoompwd() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRoompwd());
        }
        stmt.bindLong(10, value.getDeviceId());
        stmt.bindLong(11, value.getHasRead());
      }
    };
    this.__deletionAdapterOfCallRecord = new EntityDeletionOrUpdateAdapter<CallRecord>(db) {
      @Override
      public String createQuery() {
        // A record whose remoteUrl is null binds NULL here, and `= NULL` is never true in SQL, so
        // such a record is never deleted by this adapter.
        return "DELETE FROM `callrecord` WHERE `remoteUrl` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallRecord value) {
        if (value.getRemoteUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRemoteUrl());
        }
      }
    };
    this.__preparedStmtOfDeleteBefore = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // The bound is inclusive: deleteBefore(1000) removes rows with startTime 999 and 1000 and
        // keeps a row with 1001.
        final String _query = "DELETE FROM callrecord WHERE startTime <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRoomPwd = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Every row with that dialled number is updated, not just the first, so several calls to
        // the same number all get the new password.
        final String _query = "UPDATE callrecord SET roompwd = ? WHERE dailNumber = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHasRead = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // The statement takes no argument and touches every row in the table.
        final String _query = "UPDATE callrecord SET hasRead = 0";
        return _query;
      }
    };
  }

  @Override
  public void insert(CallRecord callrecord) {
    db.beginTransaction();
    try {
      __insertionAdapterOfCallRecord.insert(callrecord);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<CallRecord> records) {
    db.beginTransaction();
    try {
      // handleMultiple runs one delete per record; because all of them share this transaction, an
      // exception midway rolls back the deletes already made.
      __deletionAdapterOfCallRecord.handleMultiple(records);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteBefore(long date) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBefore.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, date);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteBefore.release(_stmt);
    }
  }

  @Override
  public long updateRoomPwd(String dailNumber, String pwd) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoomPwd.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      // The password is bound to index 1 and the number to index 2 because the SET placeholder
      // comes before the WHERE placeholder in the SQL; swapping them would write the number into
      // roompwd.
      if (pwd == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, pwd);
      }
      _argIndex = 2;
      // A null number binds NULL, which matches no row, so the update changes nothing and the
      // method returns 0.
      if (dailNumber == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, dailNumber);
      }
      // executeUpdateDelete returns how many rows changed; with three stored calls to the same
      // number the method returns 3, and with none it returns 0.
      final long _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      __preparedStmtOfUpdateRoomPwd.release(_stmt);
    }
  }

  @Override
  public void updateHasRead() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHasRead.acquire();
    db.beginTransaction();
    try {
      // The result count is discarded, so callers cannot tell how many rows were reset.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfUpdateHasRead.release(_stmt);
    }
  }

  @Override
  public long count() {
    // COUNT(*) always yields exactly one row, so the 0L branch is only a fallback; an empty table
    // reads as 0 from that row.
    final String _sql = "SELECT COUNT(*) FROM callrecord ORDER BY startTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the only column the aggregate query returns.
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallRecord> queryAllDesc() {
    // Sorting by startTime descending puts the most recent call first.
    final String _sql = "SELECT * FROM callrecord ORDER BY startTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfRemoteUrl = _cursor.getColumnIndexOrThrow("remoteUrl");
      final int _cursorIndexOfDailNumber = _cursor.getColumnIndexOrThrow("dailNumber");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfCallStatus = _cursor.getColumnIndexOrThrow("callStatus");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfCallType = _cursor.getColumnIndexOrThrow("callType");
      final int _cursorIndexOfUserPictureUrl = _cursor.getColumnIndexOrThrow("userPictureUrl");
      final int _cursorIndexOfRoompwd = _cursor.getColumnIndexOrThrow("roompwd");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
      // Column indexes are resolved once before the loop, and the list is sized from the cursor
      // count; an empty table returns an empty list, not null.
      final List<CallRecord> _result = new ArrayList<CallRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallRecord _item;
        _item = new CallRecord();
        final String _tmpRemoteUrl;
        _tmpRemoteUrl = _cursor.getString(_cursorIndexOfRemoteUrl);
        _item.setRemoteUrl(_tmpRemoteUrl);
        final String _tmpDailNumber;
        _tmpDailNumber = _cursor.getString(_cursorIndexOfDailNumber);
        _item.setDailNumber(_tmpDailNumber);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        _item.setCallStatus(_cursor.getInt(_cursorIndexOfCallStatus));
        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _item.setCallType(_cursor.getInt(_cursorIndexOfCallType));
        final String _tmpUserPictureUrl;
        _tmpUserPictureUrl = _cursor.getString(_cursorIndexOfUserPictureUrl);
        _item.setUserPictureUrl(_tmpUserPictureUrl);
        final String _tmpRoompwd;
        _tmpRoompwd = _cursor.getString(_cursorIndexOfRoompwd);
        _item.setRoompwd(_tmpRoompwd);
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _item.setHasRead(_cursor.getInt(_cursorIndexOfHasRead));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CallRecord> queryAll() {
    // Ascending order puts the oldest call first, the reverse of queryAllDesc.
    final String _sql = "SELECT * FROM callrecord ORDER BY startTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfRemoteUrl = _cursor.getColumnIndexOrThrow("remoteUrl");
      final int _cursorIndexOfDailNumber = _cursor.getColumnIndexOrThrow("dailNumber");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfCallStatus = _cursor.getColumnIndexOrThrow("callStatus");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfCallType = _cursor.getColumnIndexOrThrow("callType");
      final int _cursorIndexOfUserPictureUrl = _cursor.getColumnIndexOrThrow("userPictureUrl");
      final int _cursorIndexOfRoompwd = _cursor.getColumnIndexOrThrow("roompwd");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
      final List<CallRecord> _result = new ArrayList<CallRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallRecord _item;
        _item = new CallRecord();
        final String _tmpRemoteUrl;
        _tmpRemoteUrl = _cursor.getString(_cursorIndexOfRemoteUrl);
        _item.setRemoteUrl(_tmpRemoteUrl);
        final String _tmpDailNumber;
        _tmpDailNumber = _cursor.getString(_cursorIndexOfDailNumber);
        _item.setDailNumber(_tmpDailNumber);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        _item.setCallStatus(_cursor.getInt(_cursorIndexOfCallStatus));
        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _item.setCallType(_cursor.getInt(_cursorIndexOfCallType));
        final String _tmpUserPictureUrl;
        _tmpUserPictureUrl = _cursor.getString(_cursorIndexOfUserPictureUrl);
        _item.setUserPictureUrl(_tmpUserPictureUrl);
        final String _tmpRoompwd;
        _tmpRoompwd = _cursor.getString(_cursorIndexOfRoompwd);
        _item.setRoompwd(_tmpRoompwd);
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _item.setHasRead(_cursor.getInt(_cursorIndexOfHasRead));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CallRecord queryByNumber(String dailNumber) {
    // LIMIT 1 with no ORDER BY means that, when several rows share the number, which one comes
    // back is not fixed by this query.
    final String _sql = "SELECT * FROM callrecord WHERE dailNumber = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null number binds NULL, which matches no row, so the method then returns null.
    if (dailNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dailNumber);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfRemoteUrl = _cursor.getColumnIndexOrThrow("remoteUrl");
      final int _cursorIndexOfDailNumber = _cursor.getColumnIndexOrThrow("dailNumber");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfCallStatus = _cursor.getColumnIndexOrThrow("callStatus");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfCallType = _cursor.getColumnIndexOrThrow("callType");
      final int _cursorIndexOfUserPictureUrl = _cursor.getColumnIndexOrThrow("userPictureUrl");
      final int _cursorIndexOfRoompwd = _cursor.getColumnIndexOrThrow("roompwd");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
      final CallRecord _result;
      if(_cursor.moveToFirst()) {
        _result = new CallRecord();
        final String _tmpRemoteUrl;
        _tmpRemoteUrl = _cursor.getString(_cursorIndexOfRemoteUrl);
        _result.setRemoteUrl(_tmpRemoteUrl);
        final String _tmpDailNumber;
        _tmpDailNumber = _cursor.getString(_cursorIndexOfDailNumber);
        _result.setDailNumber(_tmpDailNumber);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        _result.setCallStatus(_cursor.getInt(_cursorIndexOfCallStatus));
        _result.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _result.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _result.setCallType(_cursor.getInt(_cursorIndexOfCallType));
        final String _tmpUserPictureUrl;
        _tmpUserPictureUrl = _cursor.getString(_cursorIndexOfUserPictureUrl);
        _result.setUserPictureUrl(_tmpUserPictureUrl);
        final String _tmpRoompwd;
        _tmpRoompwd = _cursor.getString(_cursorIndexOfRoompwd);
        _result.setRoompwd(_tmpRoompwd);
        _result.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _result.setHasRead(_cursor.getInt(_cursorIndexOfHasRead));
      } else {
        // No row for the number gives null, so callers must check before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
