/*
 * Stores UserDevice objects as rows of the userdevice SQLite table and reads them back, using a
 * Room RoomDatabase. The constructor builds two entity adapters and three shared delete statements
 * once, and every write method reuses them. Each write runs inside a transaction that is marked
 * successful only after its statement returns, so an exception skips setTransactionSuccessful and
 * endTransaction rolls the write back. Each read acquires a pooled RoomSQLiteQuery, binds its
 * arguments, walks the cursor and copies all sixteen columns into new UserDevice objects, then
 * closes the cursor and releases the query in finally. The column order in the insert and update
 * SQL must match bind indexes 1 to 16, and the update uses index 17 for its WHERE id.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valvirex.android.rest.model.UserDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields are declared with raw types, so the unchecked warnings they cause are
 * suppressed for the whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class UserDatabaseUserDeviceDao_Impl implements UserDatabase.UserDeviceDao {
  // All adapters and shared statements are built against this database, and every method uses it
  // both to open transactions and to run queries.
  private final RoomDatabase db;

  // Writes whole UserDevice rows with INSERT OR REPLACE. Under SQLite's OR REPLACE rule, a row
  // that conflicts with an existing row on a unique or primary key deletes the old row instead of
  // making the insert fail.
  private final EntityInsertionAdapter insertionAdapter;

  // Rewrites every column of the row whose id matches the given device. Used only by update, which
  // returns the number of rows changed.
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  // Holds a compiled delete for all rows flagged seenDevice. Callers must pair acquire with
  // release in a finally block so the statement can be reused.
  private final SharedSQLiteStatement deleteSeenDeviceStatement;

  // Holds the same delete as deleteSeenDeviceStatement, but with one bound id that is spared. It
  // is reused across calls, so the id is bound again on each use.
  private final SharedSQLiteStatement deleteSeenDeviceExcludeIdStatement;

  // Holds a single-row delete keyed on id, shared across calls through acquire and release.
  private final SharedSQLiteStatement deleteByIdStatement;

  // Only builds the adapter and statement objects here and runs no SQL. The database must already
  // be set up by the caller, because every later call goes through it.
  public UserDatabaseUserDeviceDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<UserDevice>(db) {
      @Override
      public String createQuery() {
        // There are sixteen placeholders, and their order must match the bind indexes below.
        // Reordering a column here without changing bind would write values into the wrong
        // columns.
        return "INSERT OR REPLACE INTO `userdevice`(`id`,`type`,`userProfileID`,`displayName`,`deviceSN`,`securityKey`,`expirationTime`,`privilege`,`presence`,`seenDevice`,`nemoNumber`,`bindTimestamp`,`avatar`,`deviceModel`,`version_id`,`eventCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDevice value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getUserProfileID());
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getDeviceSN() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceSN());
        }
        if (value.getSecurityKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSecurityKey());
        }
        stmt.bindLong(7, value.getExpirationTime());
        stmt.bindLong(8, value.getPrivilege());
        if (value.getPresence() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPresence());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The delete statements test
        // seenDevice = 1, and queryByCondition compares against an int, so both depend on this
        // encoding.
        _tmp = value.isSeenDevice() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getNemoNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNemoNumber());
        }
        stmt.bindLong(12, value.getBindTimestamp());
        if (value.getAvatar() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAvatar());
        }
        if (value.getDeviceModel() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDeviceModel());
        }
        // The getter is getVersionId, but the column is named version_id. The read methods look it
        // up by that column name.
        stmt.bindLong(15, value.getVersionId());
        stmt.bindLong(16, value.getEventCount());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<UserDevice>(db) {
      @Override
      public String createQuery() {
        // The first sixteen placeholders set the columns, and the seventeenth selects the row by
        // id. OR REPLACE means that if the new values collide with another row's unique key, the
        // other row is removed instead of the update failing.
        return "UPDATE OR REPLACE `userdevice` SET `id` = ?,`type` = ?,`userProfileID` = ?,`displayName` = ?,`deviceSN` = ?,`securityKey` = ?,`expirationTime` = ?,`privilege` = ?,`presence` = ?,`seenDevice` = ?,`nemoNumber` = ?,`bindTimestamp` = ?,`avatar` = ?,`deviceModel` = ?,`version_id` = ?,`eventCount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserDevice value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getUserProfileID());
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getDeviceSN() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceSN());
        }
        if (value.getSecurityKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSecurityKey());
        }
        stmt.bindLong(7, value.getExpirationTime());
        stmt.bindLong(8, value.getPrivilege());
        if (value.getPresence() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPresence());
        }
        final int _tmp;
        // Uses the same 1 or 0 encoding as the insert path, so rows written either way match
        // seenDevice = 1.
        _tmp = value.isSeenDevice() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getNemoNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNemoNumber());
        }
        stmt.bindLong(12, value.getBindTimestamp());
        if (value.getAvatar() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAvatar());
        }
        if (value.getDeviceModel() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDeviceModel());
        }
        stmt.bindLong(15, value.getVersionId());
        stmt.bindLong(16, value.getEventCount());
        // Index 17 gets the same id as index 1, so the row keeps its id and only its other columns
        // change. If no row has this id, nothing is updated and handle returns 0.
        stmt.bindLong(17, value.getId());
      }
    };
    this.deleteSeenDeviceStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Removes every row whose flag was stored as 1 by the adapters. Rows with 0 stay.
        final String _query = "DELETE FROM userdevice WHERE seenDevice = 1";
        return _query;
      }
    };
    this.deleteSeenDeviceExcludeIdStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Works like the plain delete but keeps one row. For example, with id 5, a flagged row
        // with id 5 stays and all other flagged rows are removed. Unflagged rows are never
        // touched.
        final String _query = "DELETE FROM userdevice WHERE seenDevice = 1 AND id != ?";
        return _query;
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Removes at most the rows whose id equals the bound value. If none match, it does
        // nothing.
        final String _query = "DELETE FROM userdevice WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(UserDevice userDevice) {
    // The transaction makes the insert commit only if insertAndReturnId returns normally. If it
    // throws, the finally block ends the transaction without success and the write is rolled back.
    db.beginTransaction();
    try {
      long _result = insertionAdapter.insertAndReturnId(userDevice);
      // This must come after the insert and before endTransaction. If it were moved before the
      // insert, a failed insert would still be committed.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<UserDevice> devices) {
    db.beginTransaction();
    try {
      insertionAdapter.insert(devices);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int update(UserDevice userDevice) {
    db.beginTransaction();
    try {
      int _total = 0;
      _total += updateAdapter.handle(userDevice);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteSeenDevice() {
    final SupportSQLiteStatement _stmt = deleteSeenDeviceStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Release must stay last. Releasing before endTransaction would let another caller reuse the
      // statement while this transaction is still open.
      deleteSeenDeviceStatement.release(_stmt);
    }
  }

  @Override
  public void deleteSeenDeviceExcludeId(long id) {
    final SupportSQLiteStatement _stmt = deleteSeenDeviceExcludeIdStatement.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      // The statement object is shared and reused, so the id is bound again on every call. A value
      // left over from an earlier call is always overwritten before the statement runs.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteSeenDeviceExcludeIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteById(long id) {
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public UserDevice queryById(long id) {
    final String _sql = "SELECT * FROM userdevice WHERE id = ?";
    // The second argument is the number of placeholders in the SQL, here 1. The pool uses it to
    // size the argument slots of the reused query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws IllegalArgumentException if a column such as version_id is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserProfileID = _cursor.getColumnIndexOrThrow("userProfileID");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfDeviceSN = _cursor.getColumnIndexOrThrow("deviceSN");
      final int _cursorIndexOfSecurityKey = _cursor.getColumnIndexOrThrow("securityKey");
      final int _cursorIndexOfExpirationTime = _cursor.getColumnIndexOrThrow("expirationTime");
      final int _cursorIndexOfPrivilege = _cursor.getColumnIndexOrThrow("privilege");
      final int _cursorIndexOfPresence = _cursor.getColumnIndexOrThrow("presence");
      final int _cursorIndexOfSeenDevice = _cursor.getColumnIndexOrThrow("seenDevice");
      final int _cursorIndexOfNemoNumber = _cursor.getColumnIndexOrThrow("nemoNumber");
      final int _cursorIndexOfBindTimestamp = _cursor.getColumnIndexOrThrow("bindTimestamp");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfVersionId = _cursor.getColumnIndexOrThrow("version_id");
      final int _cursorIndexOfEventCount = _cursor.getColumnIndexOrThrow("eventCount");
      final UserDevice _result;
      // moveToFirst returns false on an empty result, which gives null. If several rows matched,
      // only the first would be returned.
      if(_cursor.moveToFirst()) {
        _result = new UserDevice();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setUserProfileID(_cursor.getLong(_cursorIndexOfUserProfileID));
        // getString returns null for an SQL NULL, so a field that was bound as NULL on insert
        // reads back as null.
        _result.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        _result.setDeviceSN(_cursor.getString(_cursorIndexOfDeviceSN));
        _result.setSecurityKey(_cursor.getString(_cursorIndexOfSecurityKey));
        _result.setExpirationTime(_cursor.getLong(_cursorIndexOfExpirationTime));
        _result.setPrivilege(_cursor.getInt(_cursorIndexOfPrivilege));
        _result.setPresence(_cursor.getString(_cursorIndexOfPresence));
        final boolean _tmpSeenDevice;
        // Decodes the stored flag: 1 becomes true and 0 becomes false. Any other non-zero value
        // would also read as true.
        _tmpSeenDevice = _cursor.getInt(_cursorIndexOfSeenDevice) != 0;
        _result.setSeenDevice(_tmpSeenDevice);
        _result.setNemoNumber(_cursor.getString(_cursorIndexOfNemoNumber));
        _result.setBindTimestamp(_cursor.getLong(_cursorIndexOfBindTimestamp));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setDeviceModel(_cursor.getString(_cursorIndexOfDeviceModel));
        _result.setVersionId(_cursor.getLong(_cursorIndexOfVersionId));
        _result.setEventCount(_cursor.getInt(_cursorIndexOfEventCount));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query to the pool for reuse. It comes after the cursor is closed, so the query
      // object is not reused while its result is still open.
      _statement.release();
    }
  }

  @Override
  public List<UserDevice> queryByContactId(long id) {
    final String _sql = "SELECT * FROM userdevice WHERE userProfileID = ? AND type = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserProfileID = _cursor.getColumnIndexOrThrow("userProfileID");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfDeviceSN = _cursor.getColumnIndexOrThrow("deviceSN");
      final int _cursorIndexOfSecurityKey = _cursor.getColumnIndexOrThrow("securityKey");
      final int _cursorIndexOfExpirationTime = _cursor.getColumnIndexOrThrow("expirationTime");
      final int _cursorIndexOfPrivilege = _cursor.getColumnIndexOrThrow("privilege");
      final int _cursorIndexOfPresence = _cursor.getColumnIndexOrThrow("presence");
      final int _cursorIndexOfSeenDevice = _cursor.getColumnIndexOrThrow("seenDevice");
      final int _cursorIndexOfNemoNumber = _cursor.getColumnIndexOrThrow("nemoNumber");
      final int _cursorIndexOfBindTimestamp = _cursor.getColumnIndexOrThrow("bindTimestamp");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfVersionId = _cursor.getColumnIndexOrThrow("version_id");
      final int _cursorIndexOfEventCount = _cursor.getColumnIndexOrThrow("eventCount");
      // The list is sized from the row count so that it does not grow while being filled. A count
      // of 0 gives an empty list.
      final List<UserDevice> _result = new ArrayList<UserDevice>(_cursor.getCount());
      // A new cursor starts before the first row, so moveToNext visits every row in turn, starting
      // with the first. The loop ends when moveToNext returns false after the last row.
      while(_cursor.moveToNext()) {
        final UserDevice _item;
        _item = new UserDevice();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setUserProfileID(_cursor.getLong(_cursorIndexOfUserProfileID));
        _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        _item.setDeviceSN(_cursor.getString(_cursorIndexOfDeviceSN));
        _item.setSecurityKey(_cursor.getString(_cursorIndexOfSecurityKey));
        _item.setExpirationTime(_cursor.getLong(_cursorIndexOfExpirationTime));
        _item.setPrivilege(_cursor.getInt(_cursorIndexOfPrivilege));
        _item.setPresence(_cursor.getString(_cursorIndexOfPresence));
        final boolean _tmpSeenDevice;
        _tmpSeenDevice = _cursor.getInt(_cursorIndexOfSeenDevice) != 0;
        _item.setSeenDevice(_tmpSeenDevice);
        _item.setNemoNumber(_cursor.getString(_cursorIndexOfNemoNumber));
        _item.setBindTimestamp(_cursor.getLong(_cursorIndexOfBindTimestamp));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setDeviceModel(_cursor.getString(_cursorIndexOfDeviceModel));
        _item.setVersionId(_cursor.getLong(_cursorIndexOfVersionId));
        _item.setEventCount(_cursor.getInt(_cursorIndexOfEventCount));
        // Each row becomes a new UserDevice object, so the list never holds the same object twice.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserDevice> queryByCondition(int seenDevice, int type) {
    final String _sql = "SELECT * FROM userdevice WHERE seenDevice = ? AND type = ?";
    // Two placeholders, so the pooled query is acquired with two argument slots, filled at indexes
    // 1 and 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, seenDevice);
    // The index is set explicitly before the second bind. Swapping these two binds would filter
    // seenDevice by type and type by the flag.
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserProfileID = _cursor.getColumnIndexOrThrow("userProfileID");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfDeviceSN = _cursor.getColumnIndexOrThrow("deviceSN");
      final int _cursorIndexOfSecurityKey = _cursor.getColumnIndexOrThrow("securityKey");
      final int _cursorIndexOfExpirationTime = _cursor.getColumnIndexOrThrow("expirationTime");
      final int _cursorIndexOfPrivilege = _cursor.getColumnIndexOrThrow("privilege");
      final int _cursorIndexOfPresence = _cursor.getColumnIndexOrThrow("presence");
      final int _cursorIndexOfSeenDevice = _cursor.getColumnIndexOrThrow("seenDevice");
      final int _cursorIndexOfNemoNumber = _cursor.getColumnIndexOrThrow("nemoNumber");
      final int _cursorIndexOfBindTimestamp = _cursor.getColumnIndexOrThrow("bindTimestamp");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfVersionId = _cursor.getColumnIndexOrThrow("version_id");
      final int _cursorIndexOfEventCount = _cursor.getColumnIndexOrThrow("eventCount");
      final List<UserDevice> _result = new ArrayList<UserDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserDevice _item;
        _item = new UserDevice();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setUserProfileID(_cursor.getLong(_cursorIndexOfUserProfileID));
        _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        _item.setDeviceSN(_cursor.getString(_cursorIndexOfDeviceSN));
        _item.setSecurityKey(_cursor.getString(_cursorIndexOfSecurityKey));
        _item.setExpirationTime(_cursor.getLong(_cursorIndexOfExpirationTime));
        _item.setPrivilege(_cursor.getInt(_cursorIndexOfPrivilege));
        _item.setPresence(_cursor.getString(_cursorIndexOfPresence));
        final boolean _tmpSeenDevice;
        _tmpSeenDevice = _cursor.getInt(_cursorIndexOfSeenDevice) != 0;
        _item.setSeenDevice(_tmpSeenDevice);
        _item.setNemoNumber(_cursor.getString(_cursorIndexOfNemoNumber));
        _item.setBindTimestamp(_cursor.getLong(_cursorIndexOfBindTimestamp));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setDeviceModel(_cursor.getString(_cursorIndexOfDeviceModel));
        _item.setVersionId(_cursor.getLong(_cursorIndexOfVersionId));
        _item.setEventCount(_cursor.getInt(_cursorIndexOfEventCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserDevice> queryNemoAvatarsByNemoNumber() {
    // Keeps only rows where both avatar and nemoNumber are non-empty text. A NULL in either column
    // also drops the row, because a comparison with NULL is never true in SQL.
    final String _sql = "SELECT * FROM userdevice WHERE avatar != '' AND nemoNumber != '' ";
    // The SQL has no placeholders, so the query is acquired with zero arguments and nothing is
    // bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserProfileID = _cursor.getColumnIndexOrThrow("userProfileID");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfDeviceSN = _cursor.getColumnIndexOrThrow("deviceSN");
      final int _cursorIndexOfSecurityKey = _cursor.getColumnIndexOrThrow("securityKey");
      final int _cursorIndexOfExpirationTime = _cursor.getColumnIndexOrThrow("expirationTime");
      final int _cursorIndexOfPrivilege = _cursor.getColumnIndexOrThrow("privilege");
      final int _cursorIndexOfPresence = _cursor.getColumnIndexOrThrow("presence");
      final int _cursorIndexOfSeenDevice = _cursor.getColumnIndexOrThrow("seenDevice");
      final int _cursorIndexOfNemoNumber = _cursor.getColumnIndexOrThrow("nemoNumber");
      final int _cursorIndexOfBindTimestamp = _cursor.getColumnIndexOrThrow("bindTimestamp");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfVersionId = _cursor.getColumnIndexOrThrow("version_id");
      final int _cursorIndexOfEventCount = _cursor.getColumnIndexOrThrow("eventCount");
      // Sized from the cursor's row count. An empty result gives an empty list.
      final List<UserDevice> _result = new ArrayList<UserDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserDevice _item;
        _item = new UserDevice();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setUserProfileID(_cursor.getLong(_cursorIndexOfUserProfileID));
        _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        _item.setDeviceSN(_cursor.getString(_cursorIndexOfDeviceSN));
        _item.setSecurityKey(_cursor.getString(_cursorIndexOfSecurityKey));
        _item.setExpirationTime(_cursor.getLong(_cursorIndexOfExpirationTime));
        _item.setPrivilege(_cursor.getInt(_cursorIndexOfPrivilege));
        _item.setPresence(_cursor.getString(_cursorIndexOfPresence));
        final boolean _tmpSeenDevice;
        _tmpSeenDevice = _cursor.getInt(_cursorIndexOfSeenDevice) != 0;
        _item.setSeenDevice(_tmpSeenDevice);
        _item.setNemoNumber(_cursor.getString(_cursorIndexOfNemoNumber));
        _item.setBindTimestamp(_cursor.getLong(_cursorIndexOfBindTimestamp));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setDeviceModel(_cursor.getString(_cursorIndexOfDeviceModel));
        _item.setVersionId(_cursor.getLong(_cursorIndexOfVersionId));
        _item.setEventCount(_cursor.getInt(_cursorIndexOfEventCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserDevice> queryNemoAvatarsByNemoId() {
    final String _sql = "SELECT * FROM userdevice WHERE avatar != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserProfileID = _cursor.getColumnIndexOrThrow("userProfileID");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfDeviceSN = _cursor.getColumnIndexOrThrow("deviceSN");
      final int _cursorIndexOfSecurityKey = _cursor.getColumnIndexOrThrow("securityKey");
      final int _cursorIndexOfExpirationTime = _cursor.getColumnIndexOrThrow("expirationTime");
      final int _cursorIndexOfPrivilege = _cursor.getColumnIndexOrThrow("privilege");
      final int _cursorIndexOfPresence = _cursor.getColumnIndexOrThrow("presence");
      final int _cursorIndexOfSeenDevice = _cursor.getColumnIndexOrThrow("seenDevice");
      final int _cursorIndexOfNemoNumber = _cursor.getColumnIndexOrThrow("nemoNumber");
      final int _cursorIndexOfBindTimestamp = _cursor.getColumnIndexOrThrow("bindTimestamp");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfVersionId = _cursor.getColumnIndexOrThrow("version_id");
      final int _cursorIndexOfEventCount = _cursor.getColumnIndexOrThrow("eventCount");
      // Each matching row is copied into a new UserDevice, with the same column mapping as the
      // other read methods.
      final List<UserDevice> _result = new ArrayList<UserDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserDevice _item;
        _item = new UserDevice();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setUserProfileID(_cursor.getLong(_cursorIndexOfUserProfileID));
        _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        _item.setDeviceSN(_cursor.getString(_cursorIndexOfDeviceSN));
        _item.setSecurityKey(_cursor.getString(_cursorIndexOfSecurityKey));
        _item.setExpirationTime(_cursor.getLong(_cursorIndexOfExpirationTime));
        _item.setPrivilege(_cursor.getInt(_cursorIndexOfPrivilege));
        _item.setPresence(_cursor.getString(_cursorIndexOfPresence));
        final boolean _tmpSeenDevice;
        _tmpSeenDevice = _cursor.getInt(_cursorIndexOfSeenDevice) != 0;
        _item.setSeenDevice(_tmpSeenDevice);
        _item.setNemoNumber(_cursor.getString(_cursorIndexOfNemoNumber));
        _item.setBindTimestamp(_cursor.getLong(_cursorIndexOfBindTimestamp));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setDeviceModel(_cursor.getString(_cursorIndexOfDeviceModel));
        _item.setVersionId(_cursor.getLong(_cursorIndexOfVersionId));
        _item.setEventCount(_cursor.getInt(_cursorIndexOfEventCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserDevice> queryAll() {
    final String _sql = "SELECT * FROM userdevice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserProfileID = _cursor.getColumnIndexOrThrow("userProfileID");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfDeviceSN = _cursor.getColumnIndexOrThrow("deviceSN");
      final int _cursorIndexOfSecurityKey = _cursor.getColumnIndexOrThrow("securityKey");
      final int _cursorIndexOfExpirationTime = _cursor.getColumnIndexOrThrow("expirationTime");
      final int _cursorIndexOfPrivilege = _cursor.getColumnIndexOrThrow("privilege");
      final int _cursorIndexOfPresence = _cursor.getColumnIndexOrThrow("presence");
      final int _cursorIndexOfSeenDevice = _cursor.getColumnIndexOrThrow("seenDevice");
      final int _cursorIndexOfNemoNumber = _cursor.getColumnIndexOrThrow("nemoNumber");
      final int _cursorIndexOfBindTimestamp = _cursor.getColumnIndexOrThrow("bindTimestamp");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfVersionId = _cursor.getColumnIndexOrThrow("version_id");
      final int _cursorIndexOfEventCount = _cursor.getColumnIndexOrThrow("eventCount");
      // The result list is sized from the full row count of the table.
      final List<UserDevice> _result = new ArrayList<UserDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserDevice _item;
        _item = new UserDevice();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setUserProfileID(_cursor.getLong(_cursorIndexOfUserProfileID));
        _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        _item.setDeviceSN(_cursor.getString(_cursorIndexOfDeviceSN));
        _item.setSecurityKey(_cursor.getString(_cursorIndexOfSecurityKey));
        _item.setExpirationTime(_cursor.getLong(_cursorIndexOfExpirationTime));
        _item.setPrivilege(_cursor.getInt(_cursorIndexOfPrivilege));
        _item.setPresence(_cursor.getString(_cursorIndexOfPresence));
        final boolean _tmpSeenDevice;
        _tmpSeenDevice = _cursor.getInt(_cursorIndexOfSeenDevice) != 0;
        _item.setSeenDevice(_tmpSeenDevice);
        _item.setNemoNumber(_cursor.getString(_cursorIndexOfNemoNumber));
        _item.setBindTimestamp(_cursor.getLong(_cursorIndexOfBindTimestamp));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setDeviceModel(_cursor.getString(_cursorIndexOfDeviceModel));
        _item.setVersionId(_cursor.getLong(_cursorIndexOfVersionId));
        _item.setEventCount(_cursor.getInt(_cursorIndexOfEventCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserDevice> queryByDeviceSn(String deviceSn) {
    final String _sql = "SELECT * FROM userdevice WHERE deviceSN = ? AND type = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bindString does not take null, so a null serial is bound with bindNull instead.
    if (deviceSn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceSn);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserProfileID = _cursor.getColumnIndexOrThrow("userProfileID");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfDeviceSN = _cursor.getColumnIndexOrThrow("deviceSN");
      final int _cursorIndexOfSecurityKey = _cursor.getColumnIndexOrThrow("securityKey");
      final int _cursorIndexOfExpirationTime = _cursor.getColumnIndexOrThrow("expirationTime");
      final int _cursorIndexOfPrivilege = _cursor.getColumnIndexOrThrow("privilege");
      final int _cursorIndexOfPresence = _cursor.getColumnIndexOrThrow("presence");
      final int _cursorIndexOfSeenDevice = _cursor.getColumnIndexOrThrow("seenDevice");
      final int _cursorIndexOfNemoNumber = _cursor.getColumnIndexOrThrow("nemoNumber");
      final int _cursorIndexOfBindTimestamp = _cursor.getColumnIndexOrThrow("bindTimestamp");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfVersionId = _cursor.getColumnIndexOrThrow("version_id");
      final int _cursorIndexOfEventCount = _cursor.getColumnIndexOrThrow("eventCount");
      // Holds every type 2 row whose deviceSN matched exactly. The list is empty when none
      // matched.
      final List<UserDevice> _result = new ArrayList<UserDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserDevice _item;
        _item = new UserDevice();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setUserProfileID(_cursor.getLong(_cursorIndexOfUserProfileID));
        _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        _item.setDeviceSN(_cursor.getString(_cursorIndexOfDeviceSN));
        _item.setSecurityKey(_cursor.getString(_cursorIndexOfSecurityKey));
        _item.setExpirationTime(_cursor.getLong(_cursorIndexOfExpirationTime));
        _item.setPrivilege(_cursor.getInt(_cursorIndexOfPrivilege));
        _item.setPresence(_cursor.getString(_cursorIndexOfPresence));
        final boolean _tmpSeenDevice;
        _tmpSeenDevice = _cursor.getInt(_cursorIndexOfSeenDevice) != 0;
        _item.setSeenDevice(_tmpSeenDevice);
        _item.setNemoNumber(_cursor.getString(_cursorIndexOfNemoNumber));
        _item.setBindTimestamp(_cursor.getLong(_cursorIndexOfBindTimestamp));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setDeviceModel(_cursor.getString(_cursorIndexOfDeviceModel));
        _item.setVersionId(_cursor.getLong(_cursorIndexOfVersionId));
        _item.setEventCount(_cursor.getInt(_cursorIndexOfEventCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserDevice> queryLikeDeviceSn(String deviceSn) {
    final String _sql = "SELECT * FROM userdevice WHERE deviceSN Like ? AND type = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pattern is bound as SQL NULL, and LIKE NULL is never true, so no rows are returned.
    if (deviceSn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceSn);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUserProfileID = _cursor.getColumnIndexOrThrow("userProfileID");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfDeviceSN = _cursor.getColumnIndexOrThrow("deviceSN");
      final int _cursorIndexOfSecurityKey = _cursor.getColumnIndexOrThrow("securityKey");
      final int _cursorIndexOfExpirationTime = _cursor.getColumnIndexOrThrow("expirationTime");
      final int _cursorIndexOfPrivilege = _cursor.getColumnIndexOrThrow("privilege");
      final int _cursorIndexOfPresence = _cursor.getColumnIndexOrThrow("presence");
      final int _cursorIndexOfSeenDevice = _cursor.getColumnIndexOrThrow("seenDevice");
      final int _cursorIndexOfNemoNumber = _cursor.getColumnIndexOrThrow("nemoNumber");
      final int _cursorIndexOfBindTimestamp = _cursor.getColumnIndexOrThrow("bindTimestamp");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfVersionId = _cursor.getColumnIndexOrThrow("version_id");
      final int _cursorIndexOfEventCount = _cursor.getColumnIndexOrThrow("eventCount");
      // Collects every type 2 row whose deviceSN matched the pattern, in the order the cursor
      // returns them.
      final List<UserDevice> _result = new ArrayList<UserDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserDevice _item;
        _item = new UserDevice();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setUserProfileID(_cursor.getLong(_cursorIndexOfUserProfileID));
        _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        _item.setDeviceSN(_cursor.getString(_cursorIndexOfDeviceSN));
        _item.setSecurityKey(_cursor.getString(_cursorIndexOfSecurityKey));
        _item.setExpirationTime(_cursor.getLong(_cursorIndexOfExpirationTime));
        _item.setPrivilege(_cursor.getInt(_cursorIndexOfPrivilege));
        _item.setPresence(_cursor.getString(_cursorIndexOfPresence));
        final boolean _tmpSeenDevice;
        _tmpSeenDevice = _cursor.getInt(_cursorIndexOfSeenDevice) != 0;
        _item.setSeenDevice(_tmpSeenDevice);
        _item.setNemoNumber(_cursor.getString(_cursorIndexOfNemoNumber));
        _item.setBindTimestamp(_cursor.getLong(_cursorIndexOfBindTimestamp));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setDeviceModel(_cursor.getString(_cursorIndexOfDeviceModel));
        _item.setVersionId(_cursor.getLong(_cursorIndexOfVersionId));
        _item.setEventCount(_cursor.getInt(_cursorIndexOfEventCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Like every read in this class, this releases the pooled query only after the cursor is
      // closed, even when the mapping above throws.
      _statement.release();
    }
  }
}
