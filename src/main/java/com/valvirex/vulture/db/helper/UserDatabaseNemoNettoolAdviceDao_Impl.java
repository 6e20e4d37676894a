/*
 * Persists advice records in the nemonettooladvice table and reads back counts and single rows
 * filtered by nemoId, read state and expiry. Each write runs in its own transaction on the shared
 * RoomDatabase and commits only when setTransactionSuccessful is reached before endTransaction.
 * The mark-read and delete statements are compiled once into SharedSQLiteStatement fields and are
 * acquired and released around every call. Reads take a pooled RoomSQLiteQuery and free it
 * together with the cursor in a finally block.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valvirex.android.rest.model.NemoNettoolAdvice;

@SuppressWarnings("unchecked")
public class UserDatabaseNemoNettoolAdviceDao_Impl implements UserDatabase.NemoNettoolAdviceDao {
  private final RoomDatabase db;

  /**
   * Writes one advice into the six columns in the listed order; INSERT OR REPLACE makes a row that
   * conflicts with an existing one overwrite it instead of raising an error.
   */
  private final EntityInsertionAdapter insertionAdapter;

  private final SharedSQLiteStatement updateHasUnreadStatement;

  private final SharedSQLiteStatement deleteByNemoIdStatement;

  public UserDatabaseNemoNettoolAdviceDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<NemoNettoolAdvice>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `nemonettooladvice`(`id`,`nemoId`,`adviceType`,`createTime`,`hasRead`,`expireTime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NemoNettoolAdvice value) {
        // A null id is bound as SQL NULL because bindString does not accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getNemoId());
        stmt.bindLong(3, value.getAdviceType());
        stmt.bindLong(4, value.getCreateTime());
        final int _tmp;
        // The boolean is stored as 1 or 0, which is what the hasRead = 0 filters in the read
        // queries test against.
        _tmp = value.isHasRead() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getExpireTime());
      }
    };
    // Sets hasRead to 1 on every row of the given nemoId, so countHasUnread then returns 0 for it.
    this.updateHasUnreadStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE nemonettooladvice SET hasRead = 1 WHERE nemoId = ?";
        return _query;
      }
    };
    this.deleteByNemoIdStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM nemonettooladvice WHERE nemoId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NemoNettoolAdvice advice) {
    // Without setTransactionSuccessful before endTransaction the insert is rolled back, so an
    // exception from bind or insert leaves the table unchanged.
    db.beginTransaction();
    try {
      insertionAdapter.insert(advice);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateHasUnread(final long nemoId) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so the shared statement is handed back even when the update throws.
    final SupportSQLiteStatement _stmt = updateHasUnreadStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.bindLong(1, nemoId);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateHasUnreadStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByNemoId(final long nemoId) {
    // Removes every advice row of this nemoId, whatever its read or expiry state.
    final SupportSQLiteStatement _stmt = deleteByNemoIdStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.bindLong(1, nemoId);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteByNemoIdStatement.release(_stmt);
    }
  }

  /**
   * Counts unread rows whose expiry is not before the given time: with expireTime 1000 stored, a
   * call passing 1000 counts the row and one passing 1001 does not.
   */
  @Override
  public long countHasUnread(final long nemoId, final long expireTime) {
    final String _sql = "SELECT COUNT(*) FROM nemonettooladvice WHERE nemoId = ? AND hasRead = 0 AND expireTime >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nemoId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, expireTime);
    final Cursor _cursor = db.query(_statement);
    try {
      final long _result;
      // COUNT(*) yields one row even when nothing matches; the 0 branch only guards an empty
      // cursor.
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

  /**
   * Returns null when nothing matches; with LIMIT 1 and no ORDER BY, which of several matching
   * rows comes back is not fixed.
   */
  @Override
  public NemoNettoolAdvice queryHasUnread(final long nemoId, final long expireTime) {
    final String _sql = "SELECT * FROM nemonettooladvice WHERE nemoId = ? AND hasRead = 0 AND expireTime >= ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nemoId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, expireTime);
    final Cursor _cursor = db.query(_statement);
    try {
      // Indices are looked up by name, so getColumnIndexOrThrow fails fast if the table lacks one
      // of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNemoId = _cursor.getColumnIndexOrThrow("nemoId");
      final int _cursorIndexOfAdviceType = _cursor.getColumnIndexOrThrow("adviceType");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expireTime");
      final NemoNettoolAdvice _result;
      if(_cursor.moveToFirst()) {
        _result = new NemoNettoolAdvice();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpNemoId;
        _tmpNemoId = _cursor.getLong(_cursorIndexOfNemoId);
        _result.setNemoId(_tmpNemoId);
        final int _tmpAdviceType;
        _tmpAdviceType = _cursor.getInt(_cursorIndexOfAdviceType);
        _result.setAdviceType(_tmpAdviceType);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final boolean _tmpHasRead;
        final int _tmp;
        // Any non-zero stored value reads back as true.
        _tmp = _cursor.getInt(_cursorIndexOfHasRead);
        _tmpHasRead = _tmp != 0;
        _result.setHasRead(_tmpHasRead);
        final long _tmpExpireTime;
        _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        _result.setExpireTime(_tmpExpireTime);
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
