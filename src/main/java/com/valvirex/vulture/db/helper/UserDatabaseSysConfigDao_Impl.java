/*
 * Maps SysConfig objects to rows of the sysconfig table, each holding an id plus nullable grpName,
 * ckey and value strings. Values are read and written straight through the object's fields. The
 * constructor prepares an insert, a delete-by-id and an update adapter, plus one shared statement
 * that empties the table. Each write method runs its statement inside its own transaction, so a
 * failure rolls back. The two queries differ only in the column they filter on, and each returns a
 * fresh list built row by row from the cursor.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valvirex.android.rest.model.SysConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class UserDatabaseSysConfigDao_Impl implements UserDatabase.SysConfigDao {
  private final RoomDatabase __db;

  /**
   * Inserts a SysConfig and replaces any row it clashes with on a unique key.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSysConfig;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSysConfig;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSysConfig;

  /**
   * Shared statement with no arguments that deletes the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public UserDatabaseSysConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSysConfig = new EntityInsertionAdapter<SysConfig>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new SysConfig left at id 0 gets its key from the
        // database; other ids are stored as given.
        return "INSERT OR REPLACE INTO `sysconfig`(`id`,`grpName`,`ckey`,`value`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SysConfig value) {
        // There is no myId column here, so the placeholders run id, grpName, ckey, value as 1 to
        // 4.
        stmt.bindLong(1, value.id);
        if (value.grpName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.grpName);
        }
        if (value.ckey == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.ckey);
        }
        if (value.value == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.value);
        }
      }
    };
    this.__deletionAdapterOfSysConfig = new EntityDeletionOrUpdateAdapter<SysConfig>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `sysconfig` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SysConfig value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfSysConfig = new EntityDeletionOrUpdateAdapter<SysConfig>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: if the new values clash with another row's unique key, that row is deleted
        // so the update succeeds.
        return "UPDATE OR REPLACE `sysconfig` SET `id` = ?,`grpName` = ?,`ckey` = ?,`value` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SysConfig value) {
        stmt.bindLong(1, value.id);
        if (value.grpName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.grpName);
        }
        if (value.ckey == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.ckey);
        }
        if (value.value == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.value);
        }
        // The WHERE id takes the same id as the SET, so the row is chosen by the object's id and
        // the id itself is left unchanged.
        stmt.bindLong(5, value.id);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sysconfig";
        return _query;
      }
    };
  }

  @Override
  public void insert(SysConfig sysConfig) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSysConfig.insert(sysConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SysConfig sysConfig) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSysConfig.handle(sysConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SysConfig sysConfig) {
    __db.beginTransaction();
    try {
      __updateAdapterOfSysConfig.handle(sysConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row of sysconfig, whatever its group or key; unlike delete(SysConfig) it takes
   * no filter.
   */
  @Override
  public void delete() {
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it is handed back even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<SysConfig> queryByGrpName(String grpName) {
    final String _sql = "SELECT * FROM sysconfig WHERE grpName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null grpName binds SQL NULL; since grpName = NULL never matches, the result is an empty
    // list, not the rows with no group.
    if (grpName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, grpName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are looked up once per query; getColumnIndexOrThrow fails if a column is missing
      // from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGrpName = _cursor.getColumnIndexOrThrow("grpName");
      final int _cursorIndexOfCkey = _cursor.getColumnIndexOrThrow("ckey");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // Capacity matches the row count; no rows gives an empty list.
      final List<SysConfig> _result = new ArrayList<SysConfig>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SysConfig _item;
        _item = new SysConfig();
        // Fields are assigned directly, and NULL text columns become null strings.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.grpName = _cursor.getString(_cursorIndexOfGrpName);
        _item.ckey = _cursor.getString(_cursorIndexOfCkey);
        _item.value = _cursor.getString(_cursorIndexOfValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is closed and the pooled query returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SysConfig> queryByCkey(String ckey) {
    final String _sql = "SELECT * FROM sysconfig WHERE ckey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Same null rule as queryByGrpName: a null ckey matches no row.
    if (ckey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ckey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfGrpName = _cursor.getColumnIndexOrThrow("grpName");
      final int _cursorIndexOfCkey = _cursor.getColumnIndexOrThrow("ckey");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final List<SysConfig> _result = new ArrayList<SysConfig>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SysConfig _item;
        _item = new SysConfig();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.grpName = _cursor.getString(_cursorIndexOfGrpName);
        _item.ckey = _cursor.getString(_cursorIndexOfCkey);
        _item.value = _cursor.getString(_cursorIndexOfValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
