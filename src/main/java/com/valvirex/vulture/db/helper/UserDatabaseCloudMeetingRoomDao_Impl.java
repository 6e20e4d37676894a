/*
 * Persists CloudMeetingRoom records in the cloudmeetingroom table through the Room runtime. The
 * constructor builds one insert adapter and two shared delete statements against the given
 * RoomDatabase, and every later call reuses them. The two reads instead take a pooled
 * RoomSQLiteQuery for each call and return it when they finish. Each write runs in its own
 * transaction, so an exception before setTransactionSuccessful rolls that write back. All four
 * columns are strings, and a null field is written as SQL NULL and read back as null.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valvirex.android.rest.model.CloudMeetingRoom;

import java.util.ArrayList;
import java.util.List;

public class UserDatabaseCloudMeetingRoomDao_Impl implements UserDatabase.CloudMeetingRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCloudMeetingRoom;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDatabaseCloudMeetingRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a room that clashes with an existing key or unique column overwrites
    // that row instead of raising an error. The bind indexes 1 to 4 must follow the column order
    // id, meetingNumber, displayName, password.
    this.__insertionAdapterOfCloudMeetingRoom = new EntityInsertionAdapter<CloudMeetingRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `cloudmeetingroom`(`id`,`meetingNumber`,`displayName`,`password`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudMeetingRoom value) {
        // Each getter is checked first because bindString does not accept null, so a missing value
        // is bound as SQL NULL instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMeetingNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMeetingNumber());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDisplayName());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPassword());
        }
      }
    };
    // A SharedSQLiteStatement compiles its query once and hands out a cached statement; every
    // acquire must be paired with a release, which the finally blocks below guarantee.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cloudmeetingroom WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cloudmeetingroom";
        return _query;
      }
    };
  }

  @Override
  public void insert(CloudMeetingRoom cloudMeetingRoom) {
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached; if
    // insert throws, the row is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCloudMeetingRoom.insert(cloudMeetingRoom);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(String id) {
    // The statement is acquired before the transaction starts and released only after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL, and `id = NULL` is never true in SQL, so deleteById(null) removes no
      // rows.
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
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
  public long countById(String id) {
    final String _sql = "SELECT COUNT(*) FROM cloudmeetingroom WHERE id = ?";
    // The second argument reserves one bind slot in the pooled query; the query is given back in
    // the finally block together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in deleteById, a null id matches nothing, so countById(null) yields 0.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      long _result;
      // COUNT(*) always produces exactly one row; the fallback to 0 only covers a cursor that
      // unexpectedly has no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CloudMeetingRoom> queryAll() {
    final String _sql = "SELECT * FROM cloudmeetingroom";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMeetingNumber = _cursor.getColumnIndexOrThrow("meetingNumber");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      // The list is sized to the row count up front; an empty table yields an empty list, never
      // null.
      final List<CloudMeetingRoom> _result = new ArrayList<CloudMeetingRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CloudMeetingRoom _item;
        _item = new CloudMeetingRoom();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpMeetingNumber;
        _tmpMeetingNumber = _cursor.getString(_cursorIndexOfMeetingNumber);
        _item.setMeetingNumber(_tmpMeetingNumber);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _item.setPassword(_tmpPassword);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
