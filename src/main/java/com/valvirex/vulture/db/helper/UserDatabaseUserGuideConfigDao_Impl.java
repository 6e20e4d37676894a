/*
 * Stores one UserGuideConfig per id in the userguideconfig table, saving its four boolean flags as
 * the integers 1 or 0. The constructor prepares an insert adapter and an update adapter against
 * the shared RoomDatabase. insert and update each run in their own transaction and report what
 * they wrote: a new row id or a count of changed rows. queryById reads back at most one row and
 * turns each integer flag back into a boolean.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.valvirex.android.rest.model.UserGuideConfig;

@SuppressWarnings("unchecked")
public class UserDatabaseUserGuideConfigDao_Impl implements UserDatabase.UserGuideConfigDao {
  private final RoomDatabase __db;

  /**
   * Inserts or replaces a whole config, keyed by the id it carries.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserGuideConfig;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserGuideConfig;

  public UserDatabaseUserGuideConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserGuideConfig = new EntityInsertionAdapter<UserGuideConfig>(__db) {
      @Override
      public String createQuery() {
        // Unlike the other tables here, the id is bound as given with no nullif, so an id of 0 is
        // stored as 0 and replaces any row that clashes with it.
        return "INSERT OR REPLACE INTO `userguideconfig`(`id`,`isshowgudie`,`isshowalbumtips`,`isignoresetavatarandname`,`issetavatarandname`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserGuideConfig value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false.
        _tmp = value.isShowGudie() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isShowAlbumTips() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isIgnoreSetAvatarAndName() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSetAvatarAndName() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
      }
    };
    this.__updateAdapterOfUserGuideConfig = new EntityDeletionOrUpdateAdapter<UserGuideConfig>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets the update overwrite a row it would clash with on a unique key.
        return "UPDATE OR REPLACE `userguideconfig` SET `id` = ?,`isshowgudie` = ?,`isshowalbumtips` = ?,`isignoresetavatarandname` = ?,`issetavatarandname` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserGuideConfig value) {
        stmt.bindLong(1, value.getId());
        final int _tmp;
        _tmp = value.isShowGudie() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isShowAlbumTips() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isIgnoreSetAvatarAndName() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isSetAvatarAndName() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
        // The WHERE id repeats the SET id, so the row is matched by the object's own id and the id
        // is not changed.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public long insert(UserGuideConfig config) {
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the row id of the written row; it is returned from inside try, so
      // endTransaction in finally commits before the caller gets it.
      long _result = __insertionAdapterOfUserGuideConfig.insertAndReturnId(config);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(UserGuideConfig guideConfig) {
    // The count of rows changed, 0 when no row has this id, so a caller can tell whether anything
    // was updated.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfUserGuideConfig.handle(guideConfig);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserGuideConfig queryById(long id) {
    final String _sql = "SELECT * FROM userguideconfig WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIsShowGudie = _cursor.getColumnIndexOrThrow("isshowgudie");
      final int _cursorIndexOfIsShowAlbumTips = _cursor.getColumnIndexOrThrow("isshowalbumtips");
      final int _cursorIndexOfIsIgnoreSetAvatarAndName = _cursor.getColumnIndexOrThrow("isignoresetavatarandname");
      final int _cursorIndexOfIsSetAvatarAndName = _cursor.getColumnIndexOrThrow("issetavatarandname");
      final UserGuideConfig _result;
      // Only the first row is read; with no match the method returns null rather than a default
      // config.
      if(_cursor.moveToFirst()) {
        _result = new UserGuideConfig();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final boolean _tmpIsShowGudie;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsShowGudie);
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
        _tmpIsShowGudie = _tmp != 0;
        _result.setShowGudie(_tmpIsShowGudie);
        final boolean _tmpIsShowAlbumTips;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsShowAlbumTips);
        _tmpIsShowAlbumTips = _tmp_1 != 0;
        _result.setShowAlbumTips(_tmpIsShowAlbumTips);
        final boolean _tmpIsIgnoreSetAvatarAndName;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsIgnoreSetAvatarAndName);
        _tmpIsIgnoreSetAvatarAndName = _tmp_2 != 0;
        _result.setIgnoreSetAvatarAndName(_tmpIsIgnoreSetAvatarAndName);
        final boolean _tmpIsSetAvatarAndName;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSetAvatarAndName);
        _tmpIsSetAvatarAndName = _tmp_3 != 0;
        _result.setSetAvatarAndName(_tmpIsSetAvatarAndName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs whether or not a row was found, closing the cursor and returning the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
