/*
 * Records album entries, each holding only a nemoNumber string, in the baidualbum table. insert
 * adds or replaces one entry inside its own transaction. queryAll reads every row back into new
 * BaiduAlbum objects. A null nemoNumber is stored as SQL NULL and returns as null.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.valvirex.android.rest.model.BaiduAlbum;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class UserDatabaseBaiduAlbumDao_Impl implements UserDatabase.BaiduAlbumDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfBaiduAlbum;

  public UserDatabaseBaiduAlbumDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfBaiduAlbum = new EntityInsertionAdapter<BaiduAlbum>(db) {
      @Override
      public String createQuery() {
        // If the row clashes with a unique or primary key already in the table, SQLite deletes the
        // old row first, so inserting the same entry twice does not throw.
        return "INSERT OR REPLACE INTO `baidualbum`(`nemoNumber`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaiduAlbum value) {
        if (value.getNemoNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNemoNumber());
        }
      }
    };
  }

  @Override
  public void insert(BaiduAlbum baiduAlbum) {
    db.beginTransaction();
    try {
      __insertionAdapterOfBaiduAlbum.insert(baiduAlbum);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<BaiduAlbum> queryAll() {
    final String _sql = "SELECT * FROM baidualbum";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfNemoNumber = _cursor.getColumnIndexOrThrow("nemoNumber");
      // The list is sized from the row count up front; an empty table returns an empty list, never
      // null.
      final List<BaiduAlbum> _result = new ArrayList<BaiduAlbum>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BaiduAlbum _item;
        _item = new BaiduAlbum();
        // The column index is looked up once before the loop, so each row costs only one string
        // read.
        _item.setNemoNumber(_cursor.getString(_cursorIndexOfNemoNumber));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
