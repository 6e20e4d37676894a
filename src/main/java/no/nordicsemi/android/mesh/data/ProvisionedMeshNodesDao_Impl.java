/*
 * Stores provisioned mesh nodes in a SQLite table named nodes through Room, and rebuilds them from
 * that table. The constructor prepares three reusable statements over the shared RoomDatabase. Two
 * of them, an insert-or-replace and an update matched by uuid, map a node's getters onto the same
 * 28 columns in one fixed order. The third deletes every row. insert, update and deleteAll each
 * run their statement inside a transaction that commits only if no exception escapes.
 * loadMeshNodes and getNodes select one mesh's rows, look columns up by name, rebuild flattened
 * settings objects and JSON-encoded key and element lists, and return new node objects.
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

import no.nordicsemi.android.mesh.Features;
import no.nordicsemi.android.mesh.MeshTypeConverters;
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode;
import no.nordicsemi.android.mesh.utils.NetworkTransmitSettings;
import no.nordicsemi.android.mesh.utils.RelaySettings;

public final class ProvisionedMeshNodesDao_Impl implements ProvisionedMeshNodesDao {
  /**
   * Database that every statement and query here runs against; its beginTransaction,
   * setTransactionSuccessful and endTransaction wrap each write method.
   */
  private final RoomDatabase __db;

  /**
   * Binds one node into the INSERT OR REPLACE statement below; insert executes it once for each
   * node in the given list.
   */
  private final EntityInsertionAdapter<ProvisionedMeshNode> __insertionAdapterOfProvisionedMeshNode;

  /**
   * Binds one node into the UPDATE statement, whose WHERE clause picks the row by the node's uuid;
   * update executes it once for each node in the list.
   */
  private final EntityDeletionOrUpdateAdapter<ProvisionedMeshNode> __updateAdapterOfProvisionedMeshNode;

  /**
   * One compiled DELETE shared by all deleteAll calls; acquire hands it out and release returns it
   * for the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Instance kept because the load methods call fromJsonToElements on an object, while
   * nodeKeysToJson, elementsToJson and fromJsonToNodeKeys are called statically on the class.
   */
  private final MeshTypeConverters __meshTypeConverters = new MeshTypeConverters();

  public ProvisionedMeshNodesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The parameter indices used in bind must follow this query's column list, 1 for timestamp
    // through 28 for relay; moving a column in one without the other silently writes values into
    // the wrong columns.
    this.__insertionAdapterOfProvisionedMeshNode = new EntityInsertionAdapter<ProvisionedMeshNode>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that clashes on a unique or primary key
        // constraint and then insert, so storing a node that is already present overwrites the row
        // instead of failing.
        return "INSERT OR REPLACE INTO `nodes` (`timestamp`,`name`,`ttl`,`blacklisted`,`secureNetworkBeacon`,`mesh_uuid`,`uuid`,`security`,`unicast_address`,`configured`,`device_key`,`seq_number`,`mac`,`cid`,`pid`,`vid`,`crpl`,`netKeys`,`appKeys`,`mElements`,`networkTransmitCount`,`networkIntervalSteps`,`relayTransmitCount`,`relayIntervalSteps`,`friend`,`lowPower`,`proxy`,`relay`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProvisionedMeshNode value) {
        // The timestamp is read straight from the field and bound as a long with no null branch;
        // every other column goes through a getter.
        stmt.bindLong(1, value.mTimeStampInMillis);
        // Each nullable value is tested first and written with bindNull, so a missing name is
        // stored as SQL NULL rather than as some placeholder text.
        if (value.getNodeName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNodeName());
        }
        // getTtl yields a boxed Integer; handing a null to bindLong would throw
        // NullPointerException on unboxing, which is why the check comes first.
        if (value.getTtl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTtl());
        }
        final int _tmp;
        // Plain booleans are stored as 1 or 0; a blacklisted node, for example, writes 1 into
        // column 4.
        _tmp = value.isBlackListed() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // The beacon flag is a Boolean with three states: null stays NULL, true becomes 1, and
        // false becomes 0, so the column keeps unknown apart from unsupported.
        final Integer _tmp_1;
        if (value.isSecureNetworkBeaconSupported() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isSecureNetworkBeaconSupported() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        if (value.getMeshUuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMeshUuid());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUuid());
        }
        // Security, unicast address, configured and sequence number are written with no null
        // branch, so a node must always supply values for them.
        stmt.bindLong(8, value.getSecurity());
        stmt.bindLong(9, value.getUnicastAddress());
        final int _tmp_2;
        _tmp_2 = value.isConfigured() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getDeviceKey() == null) {
          stmt.bindNull(11);
        } else {
          // The device key is stored as raw bytes in a BLOB column, not as text.
          stmt.bindBlob(11, value.getDeviceKey());
        }
        stmt.bindLong(12, value.getSequenceNumber());
        if (value.getBluetoothAddress() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBluetoothAddress());
        }
        if (value.getCompanyIdentifier() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getCompanyIdentifier());
        }
        if (value.getProductIdentifier() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getProductIdentifier());
        }
        if (value.getVersionIdentifier() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getVersionIdentifier());
        }
        if (value.getCrpl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getCrpl());
        }
        // Net keys, app keys and elements are turned into JSON text by MeshTypeConverters; if the
        // converter returns null, the column gets NULL.
        final String _tmp_3 = MeshTypeConverters.nodeKeysToJson(value.getAddedNetKeys());
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
        final String _tmp_4 = MeshTypeConverters.nodeKeysToJson(value.getAddedAppKeys());
        if (_tmp_4 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_4);
        }
        final String _tmp_5 = MeshTypeConverters.elementsToJson(value.getElements());
        if (_tmp_5 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_5);
        }
        // Nested settings objects are flattened into their own columns. A present
        // NetworkTransmitSettings fills columns 21 and 22, while an absent one leaves both NULL,
        // which is exactly the state the load methods read back as no settings.
        final NetworkTransmitSettings _tmpNetworkTransmitSettings = value.getNetworkTransmitSettings();
        if (_tmpNetworkTransmitSettings != null) {
          stmt.bindLong(21, _tmpNetworkTransmitSettings.getNetworkTransmitCount());
          stmt.bindLong(22, _tmpNetworkTransmitSettings.getNetworkIntervalSteps());
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
        // Relay settings follow the same pattern in columns 23 and 24: both are filled, or both
        // are NULL.
        final RelaySettings _tmpRelaySettings = value.getRelaySettings();
        if (_tmpRelaySettings != null) {
          stmt.bindLong(23, _tmpRelaySettings.getRelayTransmitCount());
          stmt.bindLong(24, _tmpRelaySettings.getRelayIntervalSteps());
        } else {
          stmt.bindNull(23);
          stmt.bindNull(24);
        }
        // Features spread over four columns, 25 to 28; a null Features writes NULL into all four,
        // which the readers turn back into null.
        final Features _tmpNodeFeatures = value.getNodeFeatures();
        if (_tmpNodeFeatures != null) {
          stmt.bindLong(25, _tmpNodeFeatures.getFriend());
          stmt.bindLong(26, _tmpNodeFeatures.getLowPower());
          stmt.bindLong(27, _tmpNodeFeatures.getProxy());
          stmt.bindLong(28, _tmpNodeFeatures.getRelay());
        } else {
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
      }
    };
    // The SET list repeats the insert's column order for indices 1 to 28, and index 29 carries the
    // uuid that selects the row.
    this.__updateAdapterOfProvisionedMeshNode = new EntityDeletionOrUpdateAdapter<ProvisionedMeshNode>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE applies when the new values clash with a unique constraint held by another
        // row; SQLite then removes that other row so this update can proceed. A uuid that matches
        // no row changes nothing and raises no error.
        return "UPDATE OR REPLACE `nodes` SET `timestamp` = ?,`name` = ?,`ttl` = ?,`blacklisted` = ?,`secureNetworkBeacon` = ?,`mesh_uuid` = ?,`uuid` = ?,`security` = ?,`unicast_address` = ?,`configured` = ?,`device_key` = ?,`seq_number` = ?,`mac` = ?,`cid` = ?,`pid` = ?,`vid` = ?,`crpl` = ?,`netKeys` = ?,`appKeys` = ?,`mElements` = ?,`networkTransmitCount` = ?,`networkIntervalSteps` = ?,`relayTransmitCount` = ?,`relayIntervalSteps` = ?,`friend` = ?,`lowPower` = ?,`proxy` = ?,`relay` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProvisionedMeshNode value) {
        // Indices 1 to 28 are bound exactly as in the insertion adapter above; a change to either
        // bind method has to be mirrored in the other to keep the two writes consistent.
        stmt.bindLong(1, value.mTimeStampInMillis);
        if (value.getNodeName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNodeName());
        }
        if (value.getTtl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTtl());
        }
        final int _tmp;
        _tmp = value.isBlackListed() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final Integer _tmp_1;
        if (value.isSecureNetworkBeaconSupported() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.isSecureNetworkBeaconSupported() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        if (value.getMeshUuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMeshUuid());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUuid());
        }
        stmt.bindLong(8, value.getSecurity());
        stmt.bindLong(9, value.getUnicastAddress());
        final int _tmp_2;
        _tmp_2 = value.isConfigured() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getDeviceKey() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindBlob(11, value.getDeviceKey());
        }
        stmt.bindLong(12, value.getSequenceNumber());
        if (value.getBluetoothAddress() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBluetoothAddress());
        }
        if (value.getCompanyIdentifier() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getCompanyIdentifier());
        }
        if (value.getProductIdentifier() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getProductIdentifier());
        }
        if (value.getVersionIdentifier() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getVersionIdentifier());
        }
        if (value.getCrpl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getCrpl());
        }
        final String _tmp_3 = MeshTypeConverters.nodeKeysToJson(value.getAddedNetKeys());
        if (_tmp_3 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_3);
        }
        final String _tmp_4 = MeshTypeConverters.nodeKeysToJson(value.getAddedAppKeys());
        if (_tmp_4 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_4);
        }
        final String _tmp_5 = MeshTypeConverters.elementsToJson(value.getElements());
        if (_tmp_5 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_5);
        }
        final NetworkTransmitSettings _tmpNetworkTransmitSettings = value.getNetworkTransmitSettings();
        if (_tmpNetworkTransmitSettings != null) {
          stmt.bindLong(21, _tmpNetworkTransmitSettings.getNetworkTransmitCount());
          stmt.bindLong(22, _tmpNetworkTransmitSettings.getNetworkIntervalSteps());
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
        final RelaySettings _tmpRelaySettings = value.getRelaySettings();
        if (_tmpRelaySettings != null) {
          stmt.bindLong(23, _tmpRelaySettings.getRelayTransmitCount());
          stmt.bindLong(24, _tmpRelaySettings.getRelayIntervalSteps());
        } else {
          stmt.bindNull(23);
          stmt.bindNull(24);
        }
        final Features _tmpNodeFeatures = value.getNodeFeatures();
        if (_tmpNodeFeatures != null) {
          stmt.bindLong(25, _tmpNodeFeatures.getFriend());
          stmt.bindLong(26, _tmpNodeFeatures.getLowPower());
          stmt.bindLong(27, _tmpNodeFeatures.getProxy());
          stmt.bindLong(28, _tmpNodeFeatures.getRelay());
        } else {
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
        }
        // The uuid is bound a second time, for the WHERE clause. A null uuid binds NULL, and
        // because uuid = NULL is never true in SQL, such a node updates no row.
        if (value.getUuid() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getUuid());
        }
      }
    };
    // Created once here and reused by every deleteAll call, not rebuilt each time.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so the nodes of every mesh are removed, not just those of one.
        final String _query = "DELETE from nodes";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list: no converter has to be supplied from outside, because the class creates
   * its own MeshTypeConverters in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<ProvisionedMeshNode> provisionedMeshNode) {
    // Room's check that this blocking write is not called from inside a suspending transaction; it
    // runs before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProvisionedMeshNode.insert(provisionedMeshNode);
      // Only marks the work for commit; the commit itself happens in endTransaction in the finally
      // block.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike, so the transaction never stays open after the method
      // returns or throws.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<ProvisionedMeshNode> nodes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the UPDATE once for each entry, in list order.
      __updateAdapterOfProvisionedMeshNode.handleMultiple(nodes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after
    // endTransaction in the finally block, so it goes back for reuse even when the delete throws.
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
  public List<ProvisionedMeshNode> loadMeshNodes(final String meshUuid) {
    final String _sql = "SELECT * from nodes WHERE mesh_uuid == ?";
    // Pooled query object with one argument slot; it is handed back in the finally block by
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (meshUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meshUuid);
    }
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied into memory first, and null means no
    // cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so the reads do not depend on
      // the column order of SELECT *; getColumnIndexOrThrow throws if a column is missing.
      final int _cursorIndexOfTimeStampInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfNodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
      final int _cursorIndexOfIsBlackListed = CursorUtil.getColumnIndexOrThrow(_cursor, "blacklisted");
      final int _cursorIndexOfIsSecureNetworkBeaconSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "secureNetworkBeacon");
      final int _cursorIndexOfMeshUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "mesh_uuid");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfSecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "security");
      final int _cursorIndexOfUnicastAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast_address");
      final int _cursorIndexOfIsConfigured = CursorUtil.getColumnIndexOrThrow(_cursor, "configured");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "device_key");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
      final int _cursorIndexOfBluetoothAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfCompanyIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfVersionIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfCrpl = CursorUtil.getColumnIndexOrThrow(_cursor, "crpl");
      final int _cursorIndexOfAddedNetKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "netKeys");
      final int _cursorIndexOfAddedAppKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "appKeys");
      final int _cursorIndexOfElements = CursorUtil.getColumnIndexOrThrow(_cursor, "mElements");
      final int _cursorIndexOfNetworkTransmitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "networkTransmitCount");
      final int _cursorIndexOfNetworkTransmitIntervalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "networkIntervalSteps");
      final int _cursorIndexOfRelayTransmitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "relayTransmitCount");
      final int _cursorIndexOfRelayTransmitIntervalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "relayIntervalSteps");
      final int _cursorIndexOfFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "friend");
      final int _cursorIndexOfLowPower = CursorUtil.getColumnIndexOrThrow(_cursor, "lowPower");
      final int _cursorIndexOfProxy = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy");
      final int _cursorIndexOfRelay = CursorUtil.getColumnIndexOrThrow(_cursor, "relay");
      // Sized to the row count up front so the list does not have to grow while it is filled.
      final List<ProvisionedMeshNode> _result = new ArrayList<ProvisionedMeshNode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetworkTransmitSettings _tmpNetworkTransmitSettings;
        // Settings become null only when both columns are NULL, which matches how bind writes an
        // absent object. If just one of them is NULL, an object is still built, and that column is
        // read through getInt.
        if (_cursor.isNull(_cursorIndexOfNetworkTransmitCount) && _cursor.isNull(_cursorIndexOfNetworkTransmitIntervalSteps)) {
          _tmpNetworkTransmitSettings = null;
        } else {
          final int _tmpNetworkTransmitCount;
          _tmpNetworkTransmitCount = _cursor.getInt(_cursorIndexOfNetworkTransmitCount);
          final int _tmpNetworkTransmitIntervalSteps;
          _tmpNetworkTransmitIntervalSteps = _cursor.getInt(_cursorIndexOfNetworkTransmitIntervalSteps);
          _tmpNetworkTransmitSettings = new NetworkTransmitSettings(_tmpNetworkTransmitCount,_tmpNetworkTransmitIntervalSteps);
        }
        final RelaySettings _tmpRelaySettings;
        // Relay settings use the same both-NULL rule as the network transmit pair above.
        if (_cursor.isNull(_cursorIndexOfRelayTransmitCount) && _cursor.isNull(_cursorIndexOfRelayTransmitIntervalSteps)) {
          _tmpRelaySettings = null;
        } else {
          final int _tmpRelayTransmitCount;
          _tmpRelayTransmitCount = _cursor.getInt(_cursorIndexOfRelayTransmitCount);
          final int _tmpRelayTransmitIntervalSteps;
          _tmpRelayTransmitIntervalSteps = _cursor.getInt(_cursorIndexOfRelayTransmitIntervalSteps);
          _tmpRelaySettings = new RelaySettings(_tmpRelayTransmitCount,_tmpRelayTransmitIntervalSteps);
        }
        final Features _tmpNodeFeatures;
        // Features are null only when all four columns are NULL, as bind writes for a null
        // Features; if even one column holds a value, a Features object is built from all four
        // reads.
        if (_cursor.isNull(_cursorIndexOfFriend) && _cursor.isNull(_cursorIndexOfLowPower) && _cursor.isNull(_cursorIndexOfProxy) && _cursor.isNull(_cursorIndexOfRelay)) {
          _tmpNodeFeatures = null;
        } else {
          final int _tmpFriend;
          _tmpFriend = _cursor.getInt(_cursorIndexOfFriend);
          final int _tmpLowPower;
          _tmpLowPower = _cursor.getInt(_cursorIndexOfLowPower);
          final int _tmpProxy;
          _tmpProxy = _cursor.getInt(_cursorIndexOfProxy);
          final int _tmpRelay;
          _tmpRelay = _cursor.getInt(_cursorIndexOfRelay);
          _tmpNodeFeatures = new Features(_tmpFriend,_tmpLowPower,_tmpProxy,_tmpRelay);
        }
        // A fresh node is made with the no-argument constructor and filled through setters, plus a
        // direct write to the timestamp field.
        final ProvisionedMeshNode _item = new ProvisionedMeshNode();
        // Read without a null check, since bind always writes this column.
        _item.mTimeStampInMillis = _cursor.getLong(_cursorIndexOfTimeStampInMillis);
        final String _tmpNodeName;
        if (_cursor.isNull(_cursorIndexOfNodeName)) {
          _tmpNodeName = null;
        } else {
          _tmpNodeName = _cursor.getString(_cursorIndexOfNodeName);
        }
        _item.setNodeName(_tmpNodeName);
        final Integer _tmpTtl;
        if (_cursor.isNull(_cursorIndexOfTtl)) {
          _tmpTtl = null;
        } else {
          _tmpTtl = _cursor.getInt(_cursorIndexOfTtl);
        }
        _item.setTtl(_tmpTtl);
        final boolean _tmpIsBlackListed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBlackListed);
        // Any non-zero stored value counts as true, not only 1.
        _tmpIsBlackListed = _tmp != 0;
        _item.setBlackListed(_tmpIsBlackListed);
        final Boolean _tmpIsSecureNetworkBeaconSupported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsSecureNetworkBeaconSupported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsSecureNetworkBeaconSupported);
        }
        // Restores the three states written by bind: NULL gives null, 0 gives false, and any other
        // number gives true; a stored 1, for instance, reads back as Boolean.TRUE.
        _tmpIsSecureNetworkBeaconSupported = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setSecureNetworkBeaconSupported(_tmpIsSecureNetworkBeaconSupported);
        final String _tmpMeshUuid;
        if (_cursor.isNull(_cursorIndexOfMeshUuid)) {
          _tmpMeshUuid = null;
        } else {
          _tmpMeshUuid = _cursor.getString(_cursorIndexOfMeshUuid);
        }
        _item.setMeshUuid(_tmpMeshUuid);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        // Security and unicast address are read without null checks, since bind always writes
        // them.
        _item.setSecurity(_cursor.getInt(_cursorIndexOfSecurity));
        _item.setUnicastAddress(_cursor.getInt(_cursorIndexOfUnicastAddress));
        final boolean _tmpIsConfigured;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsConfigured);
        _tmpIsConfigured = _tmp_2 != 0;
        _item.setConfigured(_tmpIsConfigured);
        final byte[] _tmpDeviceKey;
        if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
          _tmpDeviceKey = null;
        } else {
          // The device key comes back as the byte array that was stored in the BLOB column.
          _tmpDeviceKey = _cursor.getBlob(_cursorIndexOfDeviceKey);
        }
        _item.setDeviceKey(_tmpDeviceKey);
        // The sequence number is always written by bind, so it is read without a null check.
        _item.setSequenceNumber(_cursor.getInt(_cursorIndexOfSequenceNumber));
        final String _tmpBluetoothAddress;
        if (_cursor.isNull(_cursorIndexOfBluetoothAddress)) {
          _tmpBluetoothAddress = null;
        } else {
          _tmpBluetoothAddress = _cursor.getString(_cursorIndexOfBluetoothAddress);
        }
        _item.setBluetoothAddress(_tmpBluetoothAddress);
        final Integer _tmpCompanyIdentifier;
        if (_cursor.isNull(_cursorIndexOfCompanyIdentifier)) {
          _tmpCompanyIdentifier = null;
        } else {
          _tmpCompanyIdentifier = _cursor.getInt(_cursorIndexOfCompanyIdentifier);
        }
        _item.setCompanyIdentifier(_tmpCompanyIdentifier);
        final Integer _tmpProductIdentifier;
        if (_cursor.isNull(_cursorIndexOfProductIdentifier)) {
          _tmpProductIdentifier = null;
        } else {
          _tmpProductIdentifier = _cursor.getInt(_cursorIndexOfProductIdentifier);
        }
        _item.setProductIdentifier(_tmpProductIdentifier);
        final Integer _tmpVersionIdentifier;
        if (_cursor.isNull(_cursorIndexOfVersionIdentifier)) {
          _tmpVersionIdentifier = null;
        } else {
          _tmpVersionIdentifier = _cursor.getInt(_cursorIndexOfVersionIdentifier);
        }
        _item.setVersionIdentifier(_tmpVersionIdentifier);
        final Integer _tmpCrpl;
        if (_cursor.isNull(_cursorIndexOfCrpl)) {
          _tmpCrpl = null;
        } else {
          _tmpCrpl = _cursor.getInt(_cursorIndexOfCrpl);
        }
        _item.setCrpl(_tmpCrpl);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAddedNetKeys)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfAddedNetKeys);
        }
        // The JSON text, or null for a NULL column, is handed to the same converter class that
        // encoded it in bind.
        _item.setAddedNetKeys(MeshTypeConverters.fromJsonToNodeKeys(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfAddedAppKeys)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfAddedAppKeys);
        }
        _item.setAddedAppKeys(MeshTypeConverters.fromJsonToNodeKeys(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfElements)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfElements);
        }
        // Elements are decoded through the instance held in the field, not through a static call.
        _item.setElements(__meshTypeConverters.fromJsonToElements(_tmp_5));
        // The nested objects built at the top of the loop are attached last, after the flat
        // columns.
        _item.setNetworkTransmitSettings(_tmpNetworkTransmitSettings);
        _item.setRelaySettings(_tmpRelaySettings);
        _item.setNodeFeatures(_tmpNodeFeatures);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether the mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProvisionedMeshNode> getNodes(final String meshUuid) {
    final String _sql = "SELECT * from nodes WHERE mesh_uuid IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (meshUuid == null) {
      // Binding NULL here is meaningful: with IS, it selects the nodes stored without a mesh uuid.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meshUuid);
    }
    // The same Room check as in the writes; the read itself opens no explicit transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These names must stay in step with the column names used by the two write adapters; a
      // renamed column makes the lookup throw before any row is read.
      final int _cursorIndexOfTimeStampInMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfNodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
      final int _cursorIndexOfIsBlackListed = CursorUtil.getColumnIndexOrThrow(_cursor, "blacklisted");
      final int _cursorIndexOfIsSecureNetworkBeaconSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "secureNetworkBeacon");
      final int _cursorIndexOfMeshUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "mesh_uuid");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfSecurity = CursorUtil.getColumnIndexOrThrow(_cursor, "security");
      final int _cursorIndexOfUnicastAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "unicast_address");
      final int _cursorIndexOfIsConfigured = CursorUtil.getColumnIndexOrThrow(_cursor, "configured");
      final int _cursorIndexOfDeviceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "device_key");
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
      final int _cursorIndexOfBluetoothAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfCompanyIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
      final int _cursorIndexOfProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfVersionIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
      final int _cursorIndexOfCrpl = CursorUtil.getColumnIndexOrThrow(_cursor, "crpl");
      final int _cursorIndexOfAddedNetKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "netKeys");
      final int _cursorIndexOfAddedAppKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "appKeys");
      final int _cursorIndexOfElements = CursorUtil.getColumnIndexOrThrow(_cursor, "mElements");
      final int _cursorIndexOfNetworkTransmitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "networkTransmitCount");
      final int _cursorIndexOfNetworkTransmitIntervalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "networkIntervalSteps");
      final int _cursorIndexOfRelayTransmitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "relayTransmitCount");
      final int _cursorIndexOfRelayTransmitIntervalSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "relayIntervalSteps");
      final int _cursorIndexOfFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "friend");
      final int _cursorIndexOfLowPower = CursorUtil.getColumnIndexOrThrow(_cursor, "lowPower");
      final int _cursorIndexOfProxy = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy");
      final int _cursorIndexOfRelay = CursorUtil.getColumnIndexOrThrow(_cursor, "relay");
      final List<ProvisionedMeshNode> _result = new ArrayList<ProvisionedMeshNode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetworkTransmitSettings _tmpNetworkTransmitSettings;
        // NULL in both columns means the node was stored without network transmit settings.
        if (_cursor.isNull(_cursorIndexOfNetworkTransmitCount) && _cursor.isNull(_cursorIndexOfNetworkTransmitIntervalSteps)) {
          _tmpNetworkTransmitSettings = null;
        } else {
          final int _tmpNetworkTransmitCount;
          _tmpNetworkTransmitCount = _cursor.getInt(_cursorIndexOfNetworkTransmitCount);
          final int _tmpNetworkTransmitIntervalSteps;
          _tmpNetworkTransmitIntervalSteps = _cursor.getInt(_cursorIndexOfNetworkTransmitIntervalSteps);
          _tmpNetworkTransmitSettings = new NetworkTransmitSettings(_tmpNetworkTransmitCount,_tmpNetworkTransmitIntervalSteps);
        }
        final RelaySettings _tmpRelaySettings;
        if (_cursor.isNull(_cursorIndexOfRelayTransmitCount) && _cursor.isNull(_cursorIndexOfRelayTransmitIntervalSteps)) {
          _tmpRelaySettings = null;
        } else {
          final int _tmpRelayTransmitCount;
          _tmpRelayTransmitCount = _cursor.getInt(_cursorIndexOfRelayTransmitCount);
          final int _tmpRelayTransmitIntervalSteps;
          _tmpRelayTransmitIntervalSteps = _cursor.getInt(_cursorIndexOfRelayTransmitIntervalSteps);
          _tmpRelaySettings = new RelaySettings(_tmpRelayTransmitCount,_tmpRelayTransmitIntervalSteps);
        }
        final Features _tmpNodeFeatures;
        // All four feature columns must be NULL for the node to get a null Features.
        if (_cursor.isNull(_cursorIndexOfFriend) && _cursor.isNull(_cursorIndexOfLowPower) && _cursor.isNull(_cursorIndexOfProxy) && _cursor.isNull(_cursorIndexOfRelay)) {
          _tmpNodeFeatures = null;
        } else {
          final int _tmpFriend;
          _tmpFriend = _cursor.getInt(_cursorIndexOfFriend);
          final int _tmpLowPower;
          _tmpLowPower = _cursor.getInt(_cursorIndexOfLowPower);
          final int _tmpProxy;
          _tmpProxy = _cursor.getInt(_cursorIndexOfProxy);
          final int _tmpRelay;
          _tmpRelay = _cursor.getInt(_cursorIndexOfRelay);
          _tmpNodeFeatures = new Features(_tmpFriend,_tmpLowPower,_tmpProxy,_tmpRelay);
        }
        // Each row yields a new object, and nothing is cached, so two calls return distinct
        // objects for the same stored row.
        final ProvisionedMeshNode _item = new ProvisionedMeshNode();
        _item.mTimeStampInMillis = _cursor.getLong(_cursorIndexOfTimeStampInMillis);
        final String _tmpNodeName;
        if (_cursor.isNull(_cursorIndexOfNodeName)) {
          _tmpNodeName = null;
        } else {
          _tmpNodeName = _cursor.getString(_cursorIndexOfNodeName);
        }
        _item.setNodeName(_tmpNodeName);
        final Integer _tmpTtl;
        if (_cursor.isNull(_cursorIndexOfTtl)) {
          _tmpTtl = null;
        } else {
          _tmpTtl = _cursor.getInt(_cursorIndexOfTtl);
        }
        _item.setTtl(_tmpTtl);
        final boolean _tmpIsBlackListed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBlackListed);
        _tmpIsBlackListed = _tmp != 0;
        _item.setBlackListed(_tmpIsBlackListed);
        final Boolean _tmpIsSecureNetworkBeaconSupported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsSecureNetworkBeaconSupported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsSecureNetworkBeaconSupported);
        }
        // Same three-way decoding as in loadMeshNodes: NULL gives null, 0 gives false, and
        // anything else gives true.
        _tmpIsSecureNetworkBeaconSupported = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setSecureNetworkBeaconSupported(_tmpIsSecureNetworkBeaconSupported);
        final String _tmpMeshUuid;
        if (_cursor.isNull(_cursorIndexOfMeshUuid)) {
          _tmpMeshUuid = null;
        } else {
          _tmpMeshUuid = _cursor.getString(_cursorIndexOfMeshUuid);
        }
        _item.setMeshUuid(_tmpMeshUuid);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        _item.setSecurity(_cursor.getInt(_cursorIndexOfSecurity));
        _item.setUnicastAddress(_cursor.getInt(_cursorIndexOfUnicastAddress));
        final boolean _tmpIsConfigured;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsConfigured);
        _tmpIsConfigured = _tmp_2 != 0;
        _item.setConfigured(_tmpIsConfigured);
        final byte[] _tmpDeviceKey;
        if (_cursor.isNull(_cursorIndexOfDeviceKey)) {
          _tmpDeviceKey = null;
        } else {
          _tmpDeviceKey = _cursor.getBlob(_cursorIndexOfDeviceKey);
        }
        _item.setDeviceKey(_tmpDeviceKey);
        // Read as an int without a null branch, matching the unconditional bind in both adapters.
        _item.setSequenceNumber(_cursor.getInt(_cursorIndexOfSequenceNumber));
        final String _tmpBluetoothAddress;
        if (_cursor.isNull(_cursorIndexOfBluetoothAddress)) {
          _tmpBluetoothAddress = null;
        } else {
          _tmpBluetoothAddress = _cursor.getString(_cursorIndexOfBluetoothAddress);
        }
        _item.setBluetoothAddress(_tmpBluetoothAddress);
        final Integer _tmpCompanyIdentifier;
        if (_cursor.isNull(_cursorIndexOfCompanyIdentifier)) {
          _tmpCompanyIdentifier = null;
        } else {
          _tmpCompanyIdentifier = _cursor.getInt(_cursorIndexOfCompanyIdentifier);
        }
        _item.setCompanyIdentifier(_tmpCompanyIdentifier);
        final Integer _tmpProductIdentifier;
        if (_cursor.isNull(_cursorIndexOfProductIdentifier)) {
          _tmpProductIdentifier = null;
        } else {
          _tmpProductIdentifier = _cursor.getInt(_cursorIndexOfProductIdentifier);
        }
        _item.setProductIdentifier(_tmpProductIdentifier);
        final Integer _tmpVersionIdentifier;
        if (_cursor.isNull(_cursorIndexOfVersionIdentifier)) {
          _tmpVersionIdentifier = null;
        } else {
          _tmpVersionIdentifier = _cursor.getInt(_cursorIndexOfVersionIdentifier);
        }
        _item.setVersionIdentifier(_tmpVersionIdentifier);
        final Integer _tmpCrpl;
        if (_cursor.isNull(_cursorIndexOfCrpl)) {
          _tmpCrpl = null;
        } else {
          _tmpCrpl = _cursor.getInt(_cursorIndexOfCrpl);
        }
        _item.setCrpl(_tmpCrpl);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAddedNetKeys)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfAddedNetKeys);
        }
        // Net and app keys are both decoded by fromJsonToNodeKeys, so the two columns share one
        // JSON format.
        _item.setAddedNetKeys(MeshTypeConverters.fromJsonToNodeKeys(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfAddedAppKeys)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfAddedAppKeys);
        }
        _item.setAddedAppKeys(MeshTypeConverters.fromJsonToNodeKeys(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfElements)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfElements);
        }
        _item.setElements(__meshTypeConverters.fromJsonToElements(_tmp_5));
        _item.setNetworkTransmitSettings(_tmpNetworkTransmitSettings);
        _item.setRelaySettings(_tmpRelaySettings);
        _item.setNodeFeatures(_tmpNodeFeatures);
        _result.add(_item);
      }
      // Returns an empty list, never null, when no row matches.
      return _result;
    } finally {
      // Released in the finally block, so an exception in the mapping does not leak the cursor or
      // the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
