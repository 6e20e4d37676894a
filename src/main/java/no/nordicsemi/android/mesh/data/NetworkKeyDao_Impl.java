/*
 * Writes single NetworkKey objects to the network_key table through three statement adapters that
 * the constructor builds once from the given RoomDatabase. Each adapter pairs SQL text with a bind
 * method that copies the key's fields into numbered parameters. Insert, update and delete each
 * hand the key to one adapter inside a transaction of their own. Insert replaces a conflicting
 * row, while update and delete find their row by key_uuid, and no method here reads rows back.
 */
package no.nordicsemi.android.mesh.data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import no.nordicsemi.android.mesh.NetworkKey;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NetworkKeyDao_Impl implements NetworkKeyDao {
  // Database that every adapter below is bound to and that supplies the transaction each method
  // opens.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NetworkKey> __insertionAdapterOfNetworkKey;

  private final EntityDeletionOrUpdateAdapter<NetworkKey> __deletionAdapterOfNetworkKey;

  private final EntityDeletionOrUpdateAdapter<NetworkKey> __updateAdapterOfNetworkKey;

  public NetworkKeyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNetworkKey = new EntityInsertionAdapter<NetworkKey>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with a unique or primary key constraint is removed
        // and this one inserted, so inserting an existing key overwrites it.
        return "INSERT OR REPLACE INTO `network_key` (`phase`,`security`,`timestamp`,`key_uuid`,`mesh_uuid`,`index`,`name`,`key`,`old_key`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkKey value) {
        // Parameter numbers follow the column list order in createQuery, so adding or moving a
        // column means changing both together.
        stmt.bindLong(1, value.getPhase());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as an integer: true is written as 1
        // and false as 0.
        _tmp = value.isMinSecurity() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getTimestamp());
        // Null strings and blobs are bound as SQL NULL instead of being passed to bindString or
        // bindBlob.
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
    this.__deletionAdapterOfNetworkKey = new EntityDeletionOrUpdateAdapter<NetworkKey>(__db) {
      @Override
      public String createQuery() {
        // A null key_uuid binds NULL, and `key_uuid = NULL` is never true in SQL, so such a key
        // deletes nothing.
        return "DELETE FROM `network_key` WHERE `key_uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkKey value) {
        if (value.getKeyUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKeyUuid());
        }
      }
    };
    this.__updateAdapterOfNetworkKey = new EntityDeletionOrUpdateAdapter<NetworkKey>(__db) {
      @Override
      public String createQuery() {
        // Nine SET parameters plus one WHERE parameter make ten binds; OR REPLACE removes any
        // other row whose unique constraint the new values would clash with.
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
        // Parameter 10 feeds the WHERE clause from the same getter as parameter 4, so the row is
        // found by its current key_uuid and that column is rewritten unchanged.
        if (value.getKeyUuid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getKeyUuid());
        }
      }
    };
  }

  @Override
  public void delete(final NetworkKey networkKey) {
    // Each write follows the same order: if the adapter throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the change back instead of committing it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, which is dropped here, so deleting a key with
      // no stored row is silent.
      __deletionAdapterOfNetworkKey.handle(networkKey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final NetworkKey networkKey) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Writes exactly one row with the replacing insert statement.
      __insertionAdapterOfNetworkKey.insert(networkKey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NetworkKey networkKey) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A key whose key_uuid matches no stored row changes nothing and raises no error.
      __updateAdapterOfNetworkKey.handle(networkKey);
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
