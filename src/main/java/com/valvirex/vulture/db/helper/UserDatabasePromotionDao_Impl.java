/*
 * Keeps promotion records in the promotion table: inserting or replacing single promotions,
 * pruning them by start time, marking them read, and reading either the one promotion live at a
 * given moment or all promotions sharing a start time. Every write runs in its own transaction on
 * the shared RoomDatabase, committing only when setTransactionSuccessful runs before
 * endTransaction. The three bulk statements are compiled once into SharedSQLiteStatement fields
 * and acquired and released per call, while the two reads use pooled RoomSQLiteQuery objects freed
 * with their cursor in finally.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valvirex.android.rest.model.Promotion;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class UserDatabasePromotionDao_Impl implements UserDatabase.PromotionDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapter;

  private final SharedSQLiteStatement deleteExcludeStartTimeStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement updatePromotionReadStatement;

  public UserDatabasePromotionDao_Impl(RoomDatabase db) {
    this.db = db;
    // Binds a Promotion to seven placeholders in the listed column order, where id comes last;
    // INSERT OR REPLACE overwrites a conflicting row instead of failing.
    this.insertionAdapter = new EntityInsertionAdapter<Promotion>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `promotion`(`startTime`,`expireTime`,`thumbnail`,`activityUrl`,`text`,`hasRead`,`id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Promotion value) {
        stmt.bindLong(1, value.getStartTime());
        stmt.bindLong(2, value.getExpireTime());
        if (value.getThumbnail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbnail());
        }
        if (value.getActivityUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getActivityUrl());
        }
        if (value.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getText());
        }
        // hasRead is stored as 1 or 0 and read back as true for any non-zero value.
        final int _tmp;
        _tmp = value.isHasRead() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // A null id becomes SQL NULL, as with the nullable text columns above.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
      }
    };
    // Deletes every promotion whose startTime differs from the argument: with rows starting at 100
    // and 200, passing 200 removes the 100 row and keeps the 200 one.
    this.deleteExcludeStartTimeStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM promotion WHERE startTime != ?";
        return _query;
      }
    };
    // Empties the table; it takes no parameters.
    this.deleteAllStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM promotion";
        return _query;
      }
    };
    // Has no WHERE clause, so every promotion is marked read at once.
    this.updatePromotionReadStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE promotion SET hasRead = 1";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Promotion promotion) {
    db.beginTransaction();
    try {
      insertionAdapter.insert(promotion);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteExcludeStartTime(final long startTime) {
    // Released in finally after endTransaction so the shared statement is returned even when the
    // delete throws.
    final SupportSQLiteStatement _stmt = deleteExcludeStartTimeStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.bindLong(1, startTime);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteExcludeStartTimeStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      // No arguments are bound, as the statement has no placeholders.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void updatePromotionRead() {
    final SupportSQLiteStatement _stmt = updatePromotionReadStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updatePromotionReadStatement.release(_stmt);
    }
  }

  /**
   * Picks the promotion live at now, meaning startTime <= now <= expireTime, preferring the latest
   * start: with rows (start 100, expire 500) and (start 300, expire 400), now 350 returns the
   * second and now 450 the first, since the second has expired. Returns null when none is live.
   */
  @Override
  public Promotion queryLatestPromotion(final long now) {
    final String _sql = "SELECT * FROM promotion WHERE expireTime >= ? AND startTime <= ? ORDER BY startTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same moment fills both placeholders, once for the expiry bound and once for the start
    // bound.
    _statement.bindLong(_argIndex, now);
    _argIndex = 2;
    _statement.bindLong(_argIndex, now);
    final Cursor _cursor = db.query(_statement);
    try {
      // Indices are looked up by name once, before any row is read, and fail fast if a column is
      // missing.
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expireTime");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfActivityUrl = _cursor.getColumnIndexOrThrow("activityUrl");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final Promotion _result;
      // Only the first row of the ordered result is mapped, and LIMIT 1 makes it the only one.
      if(_cursor.moveToFirst()) {
        _result = new Promotion();
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final long _tmpExpireTime;
        _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        _result.setExpireTime(_tmpExpireTime);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _result.setThumbnail(_tmpThumbnail);
        final String _tmpActivityUrl;
        _tmpActivityUrl = _cursor.getString(_cursorIndexOfActivityUrl);
        _result.setActivityUrl(_tmpActivityUrl);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _result.setText(_tmpText);
        final boolean _tmpHasRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasRead);
        _tmpHasRead = _tmp != 0;
        _result.setHasRead(_tmpHasRead);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every promotion with exactly this startTime, as an empty list rather than null when
   * none match.
   */
  @Override
  public List<Promotion> queryByStartTime(final long startTime) {
    final String _sql = "SELECT * FROM promotion WHERE startTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expireTime");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfActivityUrl = _cursor.getColumnIndexOrThrow("activityUrl");
      final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
      final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      // Capacity is preset from the cursor's row count so adding rows does not grow the list.
      final List<Promotion> _result = new ArrayList<Promotion>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and the loop
      // ends after the last.
      while(_cursor.moveToNext()) {
        final Promotion _item;
        _item = new Promotion();
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpExpireTime;
        _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
        _item.setExpireTime(_tmpExpireTime);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _item.setThumbnail(_tmpThumbnail);
        final String _tmpActivityUrl;
        _tmpActivityUrl = _cursor.getString(_cursorIndexOfActivityUrl);
        _item.setActivityUrl(_tmpActivityUrl);
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        _item.setText(_tmpText);
        final boolean _tmpHasRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasRead);
        _tmpHasRead = _tmp != 0;
        _item.setHasRead(_tmpHasRead);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
