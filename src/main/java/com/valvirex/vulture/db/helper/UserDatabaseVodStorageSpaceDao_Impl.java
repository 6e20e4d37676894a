/*
 * Saves and loads a VodStorageSpace row per id, holding used and total values as longs. insert
 * overwrites a conflicting row inside a transaction. queryById maps the first row with the given
 * id, or returns null when there is none.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.valvirex.android.rest.model.VodStorageSpace;

public class UserDatabaseVodStorageSpaceDao_Impl implements UserDatabase.VodStorageSpaceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVodStorageSpace;

  public UserDatabaseVodStorageSpaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVodStorageSpace = new EntityInsertionAdapter<VodStorageSpace>(__db) {
      @Override
      public String createQuery() {
        // All three values are bound as given, including id, so writing a space whose id already
        // exists replaces that row under OR REPLACE.
        return "INSERT OR REPLACE INTO `vodstoragespace`(`id`,`used`,`total`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VodStorageSpace value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUsed());
        stmt.bindLong(3, value.getTotal());
      }
    };
  }

  @Override
  public void insert(VodStorageSpace space) {
    __db.beginTransaction();
    try {
      // Runs in its own transaction, so a failing insert is rolled back rather than left half
      // applied.
      __insertionAdapterOfVodStorageSpace.insert(space);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public VodStorageSpace queryById(long userId) {
    final String _sql = "SELECT * FROM vodstoragespace WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUsed = _cursor.getColumnIndexOrThrow("used");
      final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
      final VodStorageSpace _result;
      // With no row for the id the result is null, so callers must check it before reading used or
      // total.
      if(_cursor.moveToFirst()) {
        _result = new VodStorageSpace();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpUsed;
        _tmpUsed = _cursor.getLong(_cursorIndexOfUsed);
        _result.setUsed(_tmpUsed);
        final long _tmpTotal;
        _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
        _result.setTotal(_tmpTotal);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping the row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
