/*
 * Implements SystemTableDao on a RoomDatabase. An insertion adapter and an update adapter bind
 * SystemTable fields into prepared statements, with booleans stored as 1 or 0. Four query methods
 * read cursor rows back into new SystemTable objects: three return the first matching row or null,
 * and queryActives returns a list. Writes run inside a transaction that is committed only if the
 * adapter call returns normally.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.valvirex.vulture.db.SystemTable;

import java.util.ArrayList;
import java.util.List;

public class MasterDatabaseSystemTableDao_Impl implements MasterDatabase.SystemTableDao {
  private final RoomDatabase __db;

  /**
   * Reused for every insert and built once in the constructor.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSystemTable;

  /**
   * Reused for update and updateAll. It matches rows by id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSystemTable;

  public MasterDatabaseSystemTableDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSystemTable = new EntityInsertionAdapter<SystemTable>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id. Example:
        // a new SystemTable with id 0 is inserted under a fresh id, while one with id 4 replaces
        // row 4.
        return "INSERT OR REPLACE INTO `systemtable`(`id`,`userId`,`active`,`lastLoginUser`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemTable value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        final int _tmp;
        // Stored as 1 or 0, which the queries compare with "active = 1".
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLastLoginUser() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getTimestamp());
      }
    };
    this.__updateAdapterOfSystemTable = new EntityDeletionOrUpdateAdapter<SystemTable>(__db) {
      @Override
      public String createQuery() {
        // The sixth argument, bound from the same getId, selects the row. The SET list writes
        // every column, including id.
        return "UPDATE OR ABORT `systemtable` SET `id` = ?,`userId` = ?,`active` = ?,`lastLoginUser` = ?,`timestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemTable value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLastLoginUser() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getTimestamp());
        // A row whose id is 0 or unknown matches nothing, and the update changes 0 rows.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public Long insert(SystemTable systemTable) {
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite assigned or replaced, boxed to Long.
      long _result = __insertionAdapterOfSystemTable.insertAndReturnId(systemTable);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(SystemTable systemTable) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed, which is 0 or 1 for a single entity.
      _total += __updateAdapterOfSystemTable.handle(systemTable);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(List<SystemTable> systemTables) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // All updates share one transaction, so a failure rolls back every item. An empty list
      // commits nothing and returns 0.
      _total += __updateAdapterOfSystemTable.handleMultiple(systemTables);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SystemTable queryByUserId(long id) {
    final String _sql = "SELECT * FROM systemtable WHERE userId = ? LIMIT 1";
    // Has one argument slot, bound to the user id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfLastLoginUser = _cursor.getColumnIndexOrThrow("lastLoginUser");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final SystemTable _result;
      // Only the first matching row is mapped, and no match gives null.
      if(_cursor.moveToFirst()) {
        _result = new SystemTable();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final boolean _tmpActive;
        // Any non-zero stored value reads back as true.
        _tmpActive = _cursor.getInt(_cursorIndexOfActive) != 0;
        _result.setActive(_tmpActive);
        final boolean _tmpLastLoginUser;
        _tmpLastLoginUser = _cursor.getInt(_cursorIndexOfLastLoginUser) != 0;
        _result.setLastLoginUser(_tmpLastLoginUser);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SystemTable queryActive() {
    final String _sql = "SELECT * FROM systemtable WHERE active = 1 LIMIT 1";
    // There are no arguments, because the condition is fixed in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfLastLoginUser = _cursor.getColumnIndexOrThrow("lastLoginUser");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final SystemTable _result;
      if(_cursor.moveToFirst()) {
        _result = new SystemTable();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final boolean _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive) != 0;
        _result.setActive(_tmpActive);
        final boolean _tmpLastLoginUser;
        _tmpLastLoginUser = _cursor.getInt(_cursorIndexOfLastLoginUser) != 0;
        _result.setLastLoginUser(_tmpLastLoginUser);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SystemTable queryLastLogin() {
    // The SQL has no LIMIT, but moveToFirst reads only the first row of the result.
    final String _sql = "SELECT * FROM systemtable WHERE lastLoginUser = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfLastLoginUser = _cursor.getColumnIndexOrThrow("lastLoginUser");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final SystemTable _result;
      if(_cursor.moveToFirst()) {
        _result = new SystemTable();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final boolean _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive) != 0;
        _result.setActive(_tmpActive);
        final boolean _tmpLastLoginUser;
        _tmpLastLoginUser = _cursor.getInt(_cursorIndexOfLastLoginUser) != 0;
        _result.setLastLoginUser(_tmpLastLoginUser);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SystemTable> queryActives() {
    final String _sql = "SELECT * FROM systemtable WHERE lastLoginUser = 1 OR active = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfActive = _cursor.getColumnIndexOrThrow("active");
      final int _cursorIndexOfLastLoginUser = _cursor.getColumnIndexOrThrow("lastLoginUser");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      // The list is sized from the row count. moveToNext starts before the first row and visits
      // every row, so an empty result gives an empty list, not null.
      final List<SystemTable> _result = new ArrayList<SystemTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SystemTable _item;
        _item = new SystemTable();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final boolean _tmpActive;
        _tmpActive = _cursor.getInt(_cursorIndexOfActive) != 0;
        _item.setActive(_tmpActive);
        final boolean _tmpLastLoginUser;
        _tmpLastLoginUser = _cursor.getInt(_cursorIndexOfLastLoginUser) != 0;
        _item.setLastLoginUser(_tmpLastLoginUser);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Always closes the cursor and releases the statement, even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
