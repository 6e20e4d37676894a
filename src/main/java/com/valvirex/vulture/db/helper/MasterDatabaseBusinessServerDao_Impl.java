/*
 * Implements BusinessServerDao on a RoomDatabase. An insertion adapter binds BusinessServer fields
 * into a prepared INSERT OR REPLACE, and queryById maps the first cursor row back to a new
 * BusinessServer. The bind indexes must follow the column order in the SQL text.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.valvirex.android.rest.model.BusinessServer;

public class MasterDatabaseBusinessServerDao_Impl implements MasterDatabase.BusinessServerDao {
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused for every insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBusinessServer;

  public MasterDatabaseBusinessServerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBusinessServer = new EntityInsertionAdapter<BusinessServer>(__db) {
      @Override
      public String createQuery() {
        // The order of the columns here sets bind indexes 1 to 5 below.
        return "INSERT OR REPLACE INTO `businessserver`(`id`,`dns`,`expire`,`cachetime`,`serverType`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BusinessServer value) {
        stmt.bindLong(1, value.getId());
        // dns is the only nullable column, so a null value is bound as SQL NULL. The other fields
        // are bound as longs into NOT NULL columns.
        if (value.getDns() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDns());
        }
        stmt.bindLong(3, value.getExpire());
        stmt.bindLong(4, value.getCachetime());
        stmt.bindLong(5, value.getServerType());
      }
    };
  }

  @Override
  public long insert(BusinessServer businessServer) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfBusinessServer.insertAndReturnId(businessServer);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BusinessServer queryById(long id) {
    final String _sql = "SELECT * FROM businessserver WHERE id = ? LIMIT 1";
    // The pooled statement has one argument slot and is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Throws if the table has no column of this name.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDns = _cursor.getColumnIndexOrThrow("dns");
      final int _cursorIndexOfExpire = _cursor.getColumnIndexOrThrow("expire");
      final int _cursorIndexOfCachetime = _cursor.getColumnIndexOrThrow("cachetime");
      final int _cursorIndexOfServerType = _cursor.getColumnIndexOrThrow("serverType");
      final BusinessServer _result;
      // Only the first row is read. An empty result gives null.
      if(_cursor.moveToFirst()) {
        _result = new BusinessServer();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDns;
        _tmpDns = _cursor.getString(_cursorIndexOfDns);
        _result.setDns(_tmpDns);
        final long _tmpExpire;
        _tmpExpire = _cursor.getLong(_cursorIndexOfExpire);
        _result.setExpire(_tmpExpire);
        final long _tmpCachetime;
        _tmpCachetime = _cursor.getLong(_cursorIndexOfCachetime);
        _result.setCachetime(_tmpCachetime);
        final int _tmpServerType;
        _tmpServerType = _cursor.getInt(_cursorIndexOfServerType);
        _result.setServerType(_tmpServerType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on success and on exception alike, so the cursor is closed and the pooled statement
      // is returned.
      _cursor.close();
      _statement.release();
    }
  }
}
