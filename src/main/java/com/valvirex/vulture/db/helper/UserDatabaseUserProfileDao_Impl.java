/*
 * Stores and reads UserProfile rows keyed by id. Inserts, deletes and updates are each driven by
 * an adapter built once in the constructor and run inside their own transaction. Strings may be
 * null and are bound as SQL NULL, while the two boolean flags are always written as 0 or 1 and
 * read back as a non-zero test. The three reads share one mapping from cursor columns to setters.
 * queryById keeps only the first matching row or returns null, and the two list queries return
 * every match, possibly as an empty list.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.valvirex.android.rest.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class UserDatabaseUserProfileDao_Impl implements UserDatabase.UserProfileDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserProfile;

  /**
   * Deletion matches on id alone; the other fields of the passed profile play no part.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserProfile;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserProfile;

  public UserDatabaseUserProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserProfile = new EntityInsertionAdapter<UserProfile>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as is, with no nullif, so a profile with id 0 is stored under 0. Under
        // OR REPLACE, a row that conflicts with an existing one replaces it instead of failing.
        return "INSERT OR REPLACE INTO `userprofile`(`id`,`displayName`,`cellPhone`,`profilePicture`,`debug`,`state`,`birthday`,`avatarIsFace`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserProfile value) {
        stmt.bindLong(1, value.getId());
        // Null strings go through bindNull because the platform statement rejects a null passed to
        // bindString.
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        if (value.getCellPhone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCellPhone());
        }
        if (value.getProfilePicture() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProfilePicture());
        }
        final int _tmp;
        // debug is a primitive boolean, so there is no NULL case: true becomes 1 and false 0.
        _tmp = value.isDebug() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getState());
        // state and birthday are bound exactly as the getters return them, with no conversion.
        stmt.bindLong(7, value.getBirthday());
        final int _tmp_1;
        _tmp_1 = value.isAvatarIsFace() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
      }
    };
    this.__deletionAdapterOfUserProfile = new EntityDeletionOrUpdateAdapter<UserProfile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `userprofile` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserProfile value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUserProfile = new EntityDeletionOrUpdateAdapter<UserProfile>(__db) {
      @Override
      public String createQuery() {
        // The bind order matches the insert adapter, with the id bound once more as parameter 9
        // for the WHERE clause. A profile whose id has no row updates nothing.
        return "UPDATE OR REPLACE `userprofile` SET `id` = ?,`displayName` = ?,`cellPhone` = ?,`profilePicture` = ?,`debug` = ?,`state` = ?,`birthday` = ?,`avatarIsFace` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserProfile value) {
        stmt.bindLong(1, value.getId());
        if (value.getDisplayName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayName());
        }
        if (value.getCellPhone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCellPhone());
        }
        if (value.getProfilePicture() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProfilePicture());
        }
        final int _tmp;
        _tmp = value.isDebug() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getState());
        stmt.bindLong(7, value.getBirthday());
        final int _tmp_1;
        _tmp_1 = value.isAvatarIsFace() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        // The WHERE key is read from the same profile, so changing a profile's id and updating it
        // looks for a row under the new id, not the old one.
        stmt.bindLong(9, value.getId());
      }
    };
  }

  @Override
  public long insert(UserProfile user) {
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the rowid SQLite reports for the row this statement wrote. The
      // value is captured before the commit and returned only if the commit step is reached.
      long _result = __insertionAdapterOfUserProfile.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<UserProfile> user) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so an exception on any element rolls back
      // the elements already inserted.
      __insertionAdapterOfUserProfile.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(UserProfile user) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the DELETE removed, for example 1 when one row has that
      // id and 0 when none does. Callers can use this to learn whether anything was deleted.
      _total +=__deletionAdapterOfUserProfile.handle(user);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(List<UserProfile> user) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple adds up the per-entity counts. Deleting three profiles, of which two ids
      // are stored with one row each, returns 2.
      _total +=__deletionAdapterOfUserProfile.handleMultiple(user);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(UserProfile user) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the number of updated rows, 0 when no row has the profile's id.
      _total +=__updateAdapterOfUserProfile.handle(user);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserProfile queryById(long userId) {
    final String _sql = "SELECT * FROM userprofile WHERE id = ?";
    // Taken from Room's query pool with room for one argument; released in the finally block after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails fast if the table lacks a column the mapping below expects,
      // instead of reading a wrong index.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfCellPhone = _cursor.getColumnIndexOrThrow("cellPhone");
      final int _cursorIndexOfProfilePicture = _cursor.getColumnIndexOrThrow("profilePicture");
      final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfAvatarIsFace = _cursor.getColumnIndexOrThrow("avatarIsFace");
      final UserProfile _result;
      // Only the first row is mapped. If no row has the id, the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new UserProfile();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDisplayName;
        // getString yields null for SQL NULL, matching how the adapters wrote null strings.
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpCellPhone;
        _tmpCellPhone = _cursor.getString(_cursorIndexOfCellPhone);
        _result.setCellPhone(_tmpCellPhone);
        final String _tmpProfilePicture;
        _tmpProfilePicture = _cursor.getString(_cursorIndexOfProfilePicture);
        _result.setProfilePicture(_tmpProfilePicture);
        final boolean _tmpDebug;
        // Any non-zero value counts as true, so a stored 2 reads as true just like 1.
        _tmpDebug = _cursor.getInt(_cursorIndexOfDebug) != 0;
        _result.setDebug(_tmpDebug);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final long _tmpBirthday;
        _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
        _result.setBirthday(_tmpBirthday);
        final boolean _tmpAvatarIsFace;
        _tmpAvatarIsFace = _cursor.getInt(_cursorIndexOfAvatarIsFace) != 0;
        _result.setAvatarIsFace(_tmpAvatarIsFace);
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
  public List<UserProfile> queryByState(int state) {
    final String _sql = "SELECT * FROM userprofile WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfCellPhone = _cursor.getColumnIndexOrThrow("cellPhone");
      final int _cursorIndexOfProfilePicture = _cursor.getColumnIndexOrThrow("profilePicture");
      final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfAvatarIsFace = _cursor.getColumnIndexOrThrow("avatarIsFace");
      // Sized from the cursor count. A state with no profiles gives an empty list, not null.
      final List<UserProfile> _result = new ArrayList<UserProfile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserProfile _item;
        _item = new UserProfile();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpCellPhone;
        _tmpCellPhone = _cursor.getString(_cursorIndexOfCellPhone);
        _item.setCellPhone(_tmpCellPhone);
        final String _tmpProfilePicture;
        _tmpProfilePicture = _cursor.getString(_cursorIndexOfProfilePicture);
        _item.setProfilePicture(_tmpProfilePicture);
        final boolean _tmpDebug;
        _tmpDebug = _cursor.getInt(_cursorIndexOfDebug) != 0;
        _item.setDebug(_tmpDebug);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final long _tmpBirthday;
        _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
        _item.setBirthday(_tmpBirthday);
        final boolean _tmpAvatarIsFace;
        _tmpAvatarIsFace = _cursor.getInt(_cursorIndexOfAvatarIsFace) != 0;
        _item.setAvatarIsFace(_tmpAvatarIsFace);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserProfile> queryByStateExcludeMe(int state, long userId) {
    // id != ? drops one profile from the result. For example, state 1 with userId 7 returns every
    // state-1 profile except the one whose id is 7.
    final String _sql = "SELECT * FROM userprofile WHERE state = ? AND id != ?";
    // Two placeholders, so the pooled query is acquired with an argument count of 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, state);
    // Parameters are 1-based and follow their order in the SQL: state first, then the excluded id.
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfCellPhone = _cursor.getColumnIndexOrThrow("cellPhone");
      final int _cursorIndexOfProfilePicture = _cursor.getColumnIndexOrThrow("profilePicture");
      final int _cursorIndexOfDebug = _cursor.getColumnIndexOrThrow("debug");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfAvatarIsFace = _cursor.getColumnIndexOrThrow("avatarIsFace");
      final List<UserProfile> _result = new ArrayList<UserProfile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserProfile _item;
        _item = new UserProfile();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        _item.setDisplayName(_tmpDisplayName);
        final String _tmpCellPhone;
        _tmpCellPhone = _cursor.getString(_cursorIndexOfCellPhone);
        _item.setCellPhone(_tmpCellPhone);
        final String _tmpProfilePicture;
        _tmpProfilePicture = _cursor.getString(_cursorIndexOfProfilePicture);
        _item.setProfilePicture(_tmpProfilePicture);
        final boolean _tmpDebug;
        _tmpDebug = _cursor.getInt(_cursorIndexOfDebug) != 0;
        _item.setDebug(_tmpDebug);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final long _tmpBirthday;
        _tmpBirthday = _cursor.getLong(_cursorIndexOfBirthday);
        _item.setBirthday(_tmpBirthday);
        final boolean _tmpAvatarIsFace;
        _tmpAvatarIsFace = _cursor.getInt(_cursorIndexOfAvatarIsFace) != 0;
        _item.setAvatarIsFace(_tmpAvatarIsFace);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
