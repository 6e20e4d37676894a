/*
 * Maps SingleConfig objects to rows of the singleconfig table, each row holding an id, a myId, and
 * nullable grpName, ckey and value strings. The constructor builds one prepared-statement adapter
 * per kind of write against the shared RoomDatabase. Each public write method wraps its adapter
 * call in its own transaction, so a thrown exception rolls the change back. Reads bind their
 * filter into a pooled RoomSQLiteQuery and copy every matching row into a new SingleConfig. The
 * cursor is closed and the query is returned to the pool on every path.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valvirex.android.rest.model.SingleConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class UserDatabaseSingleConfigDao_Impl implements UserDatabase.SingleConfigDao {
  /**
   * Database that every adapter and query in this class runs against; all transactions begin and
   * end on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole SingleConfig; a row that clashes with it on a unique key is replaced rather
   * than rejected.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSingleConfig;

  /**
   * Deletes by id alone; the other fields of the passed object play no part.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSingleConfig;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSingleConfig;

  /**
   * Reusable statement that removes all rows sharing one myId; acquire hands it out and release
   * takes it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMyId;

  public UserDatabaseSingleConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSingleConfig = new EntityInsertionAdapter<SingleConfig>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an unsaved SingleConfig whose id is still 0
        // gets its key from the database instead of key 0; any other id is written as given.
        return "INSERT OR REPLACE INTO `singleconfig`(`id`,`myId`,`grpName`,`ckey`,`value`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SingleConfig value) {
        // Placeholders are numbered from 1 in the column order of the INSERT; null strings go
        // through bindNull so the column stores SQL NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMyId());
        if (value.getGrpName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGrpName());
        }
        if (value.getCkey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCkey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValue());
        }
      }
    };
    this.__deletionAdapterOfSingleConfig = new EntityDeletionOrUpdateAdapter<SingleConfig>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `singleconfig` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SingleConfig value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSingleConfig = new EntityDeletionOrUpdateAdapter<SingleConfig>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with another row's unique key, that other
        // row is deleted so this update can go through.
        return "UPDATE OR REPLACE `singleconfig` SET `id` = ?,`myId` = ?,`grpName` = ?,`ckey` = ?,`value` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SingleConfig value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getMyId());
        if (value.getGrpName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGrpName());
        }
        if (value.getCkey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCkey());
        }
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValue());
        }
        // The sixth placeholder is the WHERE id, bound to the same id as the SET, so the row is
        // found by the entity's own id and update never changes the key; with no matching id
        // nothing is written.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByMyId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM singleconfig WHERE myId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(SingleConfig singleConfig) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSingleConfig.insert(singleConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SingleConfig singleConfig) {
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE; an id with no row deletes nothing.
      __deletionAdapterOfSingleConfig.handle(singleConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SingleConfig singleConfig) {
    __db.beginTransaction();
    try {
      __updateAdapterOfSingleConfig.handle(singleConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByMyId(long myId) {
    // The statement is acquired before the transaction opens and released in finally after it
    // closes, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMyId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, myId);
      // Deletes every row with this myId; zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByMyId.release(_stmt);
    }
  }

  @Override
  public List<SingleConfig> queryByCkey(String ckey) {
    final String _sql = "SELECT * FROM singleconfig WHERE ckey = ?";
    // Takes a pooled query with room for one argument; release in finally hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null ckey binds SQL NULL, and ckey = NULL is never true in SQL, so null yields an empty
    // list rather than the rows whose ckey is NULL.
    if (ckey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ckey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once, before the loop; getColumnIndexOrThrow fails if the
      // result lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMyId = _cursor.getColumnIndexOrThrow("myId");
      final int _cursorIndexOfGrpName = _cursor.getColumnIndexOrThrow("grpName");
      final int _cursorIndexOfCkey = _cursor.getColumnIndexOrThrow("ckey");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // The list is sized from the row count so adding every row never grows it; no match gives an
      // empty list, never null.
      final List<SingleConfig> _result = new ArrayList<SingleConfig>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SingleConfig _item;
        _item = new SingleConfig();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpMyId;
        _tmpMyId = _cursor.getLong(_cursorIndexOfMyId);
        _item.setMyId(_tmpMyId);
        final String _tmpGrpName;
        // getString returns null for a NULL column, so absent strings come back as null fields.
        _tmpGrpName = _cursor.getString(_cursorIndexOfGrpName);
        _item.setGrpName(_tmpGrpName);
        final String _tmpCkey;
        _tmpCkey = _cursor.getString(_cursorIndexOfCkey);
        _item.setCkey(_tmpCkey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SingleConfig> queryByMyId(long myId) {
    final String _sql = "SELECT * FROM singleconfig WHERE myId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // myId is a primitive long, so unlike queryByCkey there is no null case to bind.
    _statement.bindLong(_argIndex, myId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMyId = _cursor.getColumnIndexOrThrow("myId");
      final int _cursorIndexOfGrpName = _cursor.getColumnIndexOrThrow("grpName");
      final int _cursorIndexOfCkey = _cursor.getColumnIndexOrThrow("ckey");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // The rows are mapped to objects the same way as in queryByCkey; no match yields an empty
      // list.
      final List<SingleConfig> _result = new ArrayList<SingleConfig>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SingleConfig _item;
        _item = new SingleConfig();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpMyId;
        _tmpMyId = _cursor.getLong(_cursorIndexOfMyId);
        _item.setMyId(_tmpMyId);
        final String _tmpGrpName;
        _tmpGrpName = _cursor.getString(_cursorIndexOfGrpName);
        _item.setGrpName(_tmpGrpName);
        final String _tmpCkey;
        _tmpCkey = _cursor.getString(_cursorIndexOfCkey);
        _item.setCkey(_tmpCkey);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
