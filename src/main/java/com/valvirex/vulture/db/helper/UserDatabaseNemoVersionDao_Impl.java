/*
 * Stores version details per numeric id in the nemoversion table and loads them back by id. insert
 * runs the adapter inside a transaction that commits only after setTransactionSuccessful, and
 * INSERT OR REPLACE lets a repeated save overwrite a conflicting row. queryById binds the id to a
 * pooled RoomSQLiteQuery, maps the first matching row to a NemoVersion and always closes the
 * cursor and releases the query in finally.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.valvirex.android.rest.model.NemoVersion;

@SuppressWarnings("unchecked")
public class UserDatabaseNemoVersionDao_Impl implements UserDatabase.NemoVersionDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapter;

  public UserDatabaseNemoVersionDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<NemoVersion>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `nemoversion`(`id`,`osVersion`,`model`,`subModel`,`clientVersion`,`fishUIVersion`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NemoVersion value) {
        // The id is a primitive long and is bound directly; each of the five string fields binds
        // SQL NULL when unset, since bindString does not accept null.
        stmt.bindLong(1, value.getId());
        if (value.getOsVersion() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOsVersion());
        }
        if (value.getModel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModel());
        }
        if (value.getSubModel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubModel());
        }
        if (value.getClientVersion() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClientVersion());
        }
        if (value.getFishUIVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFishUIVersion());
        }
      }
    };
  }

  @Override
  public void insert(final NemoVersion nemoVersion) {
    // If insertionAdapter.insert throws, setTransactionSuccessful is skipped and endTransaction
    // rolls the write back.
    db.beginTransaction();
    try {
      insertionAdapter.insert(nemoVersion);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public NemoVersion queryById(final long id) {
    final String _sql = "SELECT * FROM nemoversion WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column positions are resolved by name, so the mapping does not depend on the table's
      // column order and fails fast if a column is missing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfOsVersion = _cursor.getColumnIndexOrThrow("osVersion");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfSubModel = _cursor.getColumnIndexOrThrow("subModel");
      final int _cursorIndexOfClientVersion = _cursor.getColumnIndexOrThrow("clientVersion");
      final int _cursorIndexOfFishUIVersion = _cursor.getColumnIndexOrThrow("fishUIVersion");
      final NemoVersion _result;
      if(_cursor.moveToFirst()) {
        _result = new NemoVersion();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpOsVersion;
        // getString returns null for a NULL column, so fields saved as null come back as null.
        _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        _result.setOsVersion(_tmpOsVersion);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _result.setModel(_tmpModel);
        final String _tmpSubModel;
        _tmpSubModel = _cursor.getString(_cursorIndexOfSubModel);
        _result.setSubModel(_tmpSubModel);
        final String _tmpClientVersion;
        _tmpClientVersion = _cursor.getString(_cursorIndexOfClientVersion);
        _result.setClientVersion(_tmpClientVersion);
        final String _tmpFishUIVersion;
        _tmpFishUIVersion = _cursor.getString(_cursorIndexOfFishUIVersion);
        _result.setFishUIVersion(_tmpFishUIVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
