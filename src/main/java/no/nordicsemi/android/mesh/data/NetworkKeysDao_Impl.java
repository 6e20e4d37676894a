/*
 * Implements the batch network key operations: inserting arrays or lists of keys, updating a list,
 * loading all keys of one mesh and clearing the table. Writes go through adapters and a shared
 * delete statement that the constructor creates once from the given RoomDatabase. Each write runs
 * in its own transaction, so a batch is committed whole or rolled back whole. Reads map each
 * cursor row back into a NetworkKey: they look up column positions by name, build the key from its
 * index and key bytes, then fill the other fields through setters.
 */
package no.nordicsemi.android.mesh.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.nordicsemi.android.mesh.NetworkKey;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NetworkKeysDao_Impl implements NetworkKeysDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NetworkKey> __insertionAdapterOfNetworkKey;

  private final EntityDeletionOrUpdateAdapter<NetworkKey> __updateAdapterOfNetworkKey;

  // Compiled once and lent out by acquire; it must be handed back with release, which the finally
  // block in deleteAll does.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NetworkKeysDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNetworkKey = new EntityInsertionAdapter<NetworkKey>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes with a unique or primary key constraint is removed and the new one
        // inserted, so re-inserting a stored key overwrites it.
        return "INSERT OR REPLACE INTO `network_key` (`phase`,`security`,`timestamp`,`key_uuid`,`mesh_uuid`,`index`,`name`,`key`,`old_key`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkKey value) {
        // Parameter numbers match the order of the column list in createQuery; changing one
        // without the other puts values in the wrong columns.
        stmt.bindLong(1, value.getPhase());
        final int _tmp;
        // Stored as 1 for true and 0 for false; loadNetworkKeys turns any nonzero value back into
        // true.
        _tmp = value.isMinSecurity() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getTimestamp());
        if (value.getKeyUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKeyUuid());
        }
        if (value.getMeshUuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMeshUuid());
        }
        stmt.bindLong(6, value.getKeyIndex());
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getKey() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, value.getKey());
        }
        if (value.getOldKey() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindBlob(9, value.getOldKey());
        }
      }
    };
    this.__updateAdapterOfNetworkKey = new EntityDeletionOrUpdateAdapter<NetworkKey>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `network_key` SET `phase` = ?,`security` = ?,`timestamp` = ?,`key_uuid` = ?,`mesh_uuid` = ?,`index` = ?,`name` = ?,`key` = ?,`old_key` = ? WHERE `key_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkKey value) {
        stmt.bindLong(1, value.getPhase());
        final int _tmp;
        _tmp = value.isMinSecurity() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getTimestamp());
        if (value.getKeyUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getKeyUuid());
        }
        if (value.getMeshUuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMeshUuid());
        }
        stmt.bindLong(6, value.getKeyIndex());
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getKey() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, value.getKey());
        }
        if (value.getOldKey() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindBlob(9, value.getOldKey());
        }
        // Tenth parameter fills the WHERE clause with the current key_uuid; a null uuid matches no
        // row, since `= NULL` is never true.
        if (value.getKeyUuid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getKeyUuid());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this clears the keys of every mesh, not just one.
        final String _query = "DELETE FROM network_key";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block after endTransaction, so
    // the statement goes back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insert(final NetworkKey... networkKeys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each array element is inserted in turn with the one compiled statement; an empty array
      // writes nothing but still opens and commits a transaction.
      __insertionAdapterOfNetworkKey.insert(networkKeys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NetworkKey> loadNetworkKeys(final String meshUuid) {
    final String _sql = "SELECT * from network_key WHERE mesh_uuid = ?";
    // Pooled query with room for one argument; release in the finally block returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null meshUuid binds NULL, and `mesh_uuid = NULL` is never true in SQL, so the result is an
    // empty list.
    if (meshUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meshUuid);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal; no transaction is
    // opened for this read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop; getColumnIndexOrThrow throws
      // if a column is missing, so a renamed column must also be renamed here.
      final int _cursorIndexOfPhase = CursorUtil.getColumnIndexOrThrow(_cursor, "phase");
      final int _cursorIndexOfMinSecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "security");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfKeyUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "key_uuid");
      final int _cursorIndexOfMeshUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "mesh_uuid");
      final int _cursorIndexOfKeyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfOldKey = CursorUtil.getColumnIndexOrThrow(_cursor, "old_key");
      // Sized to the row count; with no matching rows the method returns an empty list, never
      // null.
      final List<NetworkKey> _result = new ArrayList<NetworkKey>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetworkKey _item;
        final int _tmpKeyIndex;
        _tmpKeyIndex = _cursor.getInt(_cursorIndexOfKeyIndex);
        final byte[] _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getBlob(_cursorIndexOfKey);
        }
        // Index and key bytes go through the constructor; every other field is then set from the
        // row, so the stored values replace whatever the constructor gave them.
        _item = new NetworkKey(_tmpKeyIndex,_tmpKey);
        _item.setPhase(_cursor.getInt(_cursorIndexOfPhase));
        final boolean _tmpMinSecurity;
        // Any nonzero integer reads as true, so the 1 that bind writes comes back as true and 0 as
        // false.
        _tmpMinSecurity = _cursor.getInt(_cursorIndexOfMinSecurity) != 0;
        _item.setMinSecurity(_tmpMinSecurity);
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        final String _tmpKeyUuid;
        if (_cursor.isNull(_cursorIndexOfKeyUuid)) {
          _tmpKeyUuid = null;
        } else {
          _tmpKeyUuid = _cursor.getString(_cursorIndexOfKeyUuid);
        }
        _item.setKeyUuid(_tmpKeyUuid);
        final String _tmpMeshUuid;
        if (_cursor.isNull(_cursorIndexOfMeshUuid)) {
          _tmpMeshUuid = null;
        } else {
          _tmpMeshUuid = _cursor.getString(_cursorIndexOfMeshUuid);
        }
        _item.setMeshUuid(_tmpMeshUuid);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final byte[] _tmpOldKey;
        if (_cursor.isNull(_cursorIndexOfOldKey)) {
          _tmpOldKey = null;
        } else {
          _tmpOldKey = _cursor.getBlob(_cursorIndexOfOldKey);
        }
        _item.setOldKey(_tmpOldKey);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if building a NetworkKey throws partway
      // through the rows.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final List<NetworkKey> netKeys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once for each element, matching by key_uuid; elements with no matching row
      // change nothing, and an exception rolls back the whole list.
      __updateAdapterOfNetworkKey.handleMultiple(netKeys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<NetworkKey> networkKeys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same as the array overload: each element is written with the replacing insert, all inside
      // one transaction.
      __insertionAdapterOfNetworkKey.insert(networkKeys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empty because every column maps directly to a long, a string or a blob.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
