/*
 * Stores rows that link a user id to a circle id with an optional privacy flag. The constructor
 * builds the Room adapters and statements once against the supplied database, and every method
 * then reuses them. Each write runs in its own transaction, which is committed only if no
 * exception escapes. The delete methods borrow a shared compiled statement and give it back after
 * the transaction ends. The read binds a circle id into a pooled query, maps each cursor row to a
 * new UserNemoCircle and closes the cursor before returning.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valvirex.android.rest.model.UserNemoCircle;

import java.util.ArrayList;
import java.util.List;

public class UserDatabaseUserNemoCircleDao_Impl implements UserDatabase.UserNemoCircleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserNemoCircle;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserNemoCircle;

  /**
   * Shared statements are compiled on first use and reused across calls; each acquire must be
   * paired with a release so the compiled instance is handed back for the next caller.
   */
  private final SharedSQLiteStatement __deleteByUserIdStatement;

  private final SharedSQLiteStatement __deleteAllStatement;

  private final SharedSQLiteStatement __deleteByCircleIdStatement;

  public UserDatabaseUserNemoCircleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserNemoCircle = new EntityInsertionAdapter<UserNemoCircle>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0. Under an INTEGER PRIMARY KEY, SQLite
        // then picks a new rowid, so a fresh entity with id 0 gets a new row, while any other id
        // replaces a conflicting row.
        return "INSERT OR REPLACE INTO `usernemocircle`(`id`,`user_id`,`circle_id`,`privacy`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserNemoCircle value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getCircleId());
        final Integer _tmp;
        // Privacy is a nullable Boolean kept as three states: null binds SQL NULL, true binds 1
        // and false binds 0.
        _tmp = value.getPrivacy() == null ? null : (value.getPrivacy() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
      }
    };
    this.__updateAdapterOfUserNemoCircle = new EntityDeletionOrUpdateAdapter<UserNemoCircle>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both as the new value and as the WHERE key, so a row is found only by
        // its current id. An entity whose id matches no row changes nothing and is not inserted.
        return "UPDATE OR REPLACE `usernemocircle` SET `id` = ?,`user_id` = ?,`circle_id` = ?,`privacy` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserNemoCircle value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getCircleId());
        final Integer _tmp;
        _tmp = value.getPrivacy() == null ? null : (value.getPrivacy() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        // Parameter 5 repeats the id for the WHERE clause; parameters 1 to 4 follow the SET order.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__deleteByUserIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM usernemocircle WHERE user_id = ?";
        return _query;
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM usernemocircle";
        return _query;
      }
    };
    this.__deleteByCircleIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM usernemocircle WHERE circle_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(UserNemoCircle userNemoCircle) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserNemoCircle.insert(userNemoCircle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<UserNemoCircle> userNemoCircles) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per list element inside this single transaction. The
      // affected-row count it returns is dropped here, so callers cannot tell which entries
      // matched.
      __updateAdapterOfUserNemoCircle.handleMultiple(userNemoCircles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(long userId) {
    // The statement is acquired before the transaction and released only after endTransaction in
    // the finally block, so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __deleteByUserIdStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, userId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteByUserIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause this removes every row of the table, and nothing is bound.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByCircleId(long circleId) {
    final SupportSQLiteStatement _stmt = __deleteByCircleIdStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, circleId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteByCircleIdStatement.release(_stmt);
    }
  }

  @Override
  public List<UserNemoCircle> queryByCircleId(long circleId) {
    final String _sql = "SELECT * FROM usernemocircle WHERE circle_id = ?";
    // The pooled query is sized for one bound argument and is released in the finally block
    // together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfCircleId = _cursor.getColumnIndexOrThrow("circle_id");
      final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("privacy");
      // Capacity comes from the cursor row count. A circle with no rows yields an empty list,
      // never null.
      final List<UserNemoCircle> _result = new ArrayList<UserNemoCircle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserNemoCircle _item;
        _item = new UserNemoCircle();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final long _tmpCircleId;
        _tmpCircleId = _cursor.getLong(_cursorIndexOfCircleId);
        _item.setCircleId(_tmpCircleId);
        final Integer _tmpPrivacy;
        if (_cursor.isNull(_cursorIndexOfPrivacy)) {
          _tmpPrivacy = null;
        } else {
          _tmpPrivacy = _cursor.getInt(_cursorIndexOfPrivacy);
        }
        final Boolean _tmpPrivacy_1;
        // Any non-zero stored value reads back as true (1 gives true, 0 gives false), and SQL NULL
        // stays null, so the three states written by the insert adapter survive a round trip.
        _tmpPrivacy_1 = _tmpPrivacy == null ? null : _tmpPrivacy != 0;
        _item.setPrivacy(_tmpPrivacy_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
