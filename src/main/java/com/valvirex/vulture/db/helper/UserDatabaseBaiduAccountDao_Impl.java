/*
 * Keeps one cached account per nemoId in the baiduaccount table: the token, the account id and
 * name, the expiry values and a validity flag. insert writes or replaces a whole account,
 * queryByNemoId reads it back, and deleteById removes it. Each write runs in its own transaction
 * on the shared RoomDatabase. Reads map each column back by name, so the bind order in insert and
 * the column names in the query must stay in step with the table.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valvirex.android.rest.model.BaiduAccount;

@SuppressWarnings({"unchecked", "deprecation"})
public class UserDatabaseBaiduAccountDao_Impl implements UserDatabase.BaiduAccountDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfBaiduAccount;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public UserDatabaseBaiduAccountDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfBaiduAccount = new EntityInsertionAdapter<BaiduAccount>(db) {
      @Override
      public String createQuery() {
        // OR REPLACE means any row that clashes on a unique or primary key is deleted before the
        // new row goes in, so a second insert for the same key overwrites the cached account
        // instead of failing.
        return "INSERT OR REPLACE INTO `baiduaccount`(`nemoId`,`expireIn`,`cacheTime`,`accessToken`,`accountId`,`accountName`,`isValid`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaiduAccount value) {
        stmt.bindLong(1, value.nemoId);
        stmt.bindLong(2, value.expireIn);
        stmt.bindLong(3, value.cacheTime);
        if (value.accessToken == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.accessToken);
        }
        stmt.bindLong(5, value.accountId);
        if (value.accountName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.accountName);
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        _tmp = value.isValid ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // A nemoId with no matching row deletes nothing and raises no error.
        final String _query = "DELETE FROM baiduaccount WHERE nemoId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(BaiduAccount account) {
    db.beginTransaction();
    try {
      __insertionAdapterOfBaiduAccount.insert(account);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteById(long id) {
    // The statement is taken from the shared holder before the transaction starts and handed back
    // in the finally block after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public BaiduAccount queryByNemoId(long nemoId) {
    final String _sql = "SELECT * FROM baiduaccount WHERE nemoId = ?";
    // The 1 is the number of bind arguments the pooled query object must hold; it matches the
    // single placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nemoId);
    final Cursor _cursor = db.query(_statement);
    try {
      // Each lookup throws IllegalArgumentException if the result set lacks that column, so a
      // renamed column fails here rather than yielding a half-filled account.
      final int _cursorIndexOfNemoId = _cursor.getColumnIndexOrThrow("nemoId");
      final int _cursorIndexOfExpireIn = _cursor.getColumnIndexOrThrow("expireIn");
      final int _cursorIndexOfCacheTime = _cursor.getColumnIndexOrThrow("cacheTime");
      final int _cursorIndexOfAccessToken = _cursor.getColumnIndexOrThrow("accessToken");
      final int _cursorIndexOfAccountId = _cursor.getColumnIndexOrThrow("accountId");
      final int _cursorIndexOfAccountName = _cursor.getColumnIndexOrThrow("accountName");
      final int _cursorIndexOfIsValid = _cursor.getColumnIndexOrThrow("isValid");
      final BaiduAccount _result;
      if(_cursor.moveToFirst()) {
        _result = new BaiduAccount();
        _result.nemoId = _cursor.getLong(_cursorIndexOfNemoId);
        _result.expireIn = _cursor.getLong(_cursorIndexOfExpireIn);
        _result.cacheTime = _cursor.getLong(_cursorIndexOfCacheTime);
        _result.accessToken = _cursor.getString(_cursorIndexOfAccessToken);
        _result.accountId = _cursor.getLong(_cursorIndexOfAccountId);
        _result.accountName = _cursor.getString(_cursorIndexOfAccountName);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsValid);
        // Any nonzero stored value reads back as true, so the values written as 1 and 0 round-trip
        // exactly.
        _result.isValid = _tmp != 0;
      } else {
        // A nemoId with no stored row gives null, not an empty account.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
