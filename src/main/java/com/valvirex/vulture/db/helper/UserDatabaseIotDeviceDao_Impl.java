/*
 * Keeps IotDevice records in the iotdevice table, grouped by nemoId. insertAll writes a whole
 * batch in one transaction and deleteByNemoId clears one group. The reads fetch a single device by
 * id or every device of one nemoId. The insert adapter and the shared delete statement are built
 * once in the constructor and reused by every call. Each query takes a pooled RoomSQLiteQuery and
 * releases it together with its cursor in a finally block. nemoId is read and written directly as
 * a field, while the other columns go through getters and setters.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valvirex.android.rest.model.IotDevice;

import java.util.ArrayList;
import java.util.List;

public class UserDatabaseIotDeviceDao_Impl implements UserDatabase.IotDeviceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfIotDevice;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByNemoId;

  public UserDatabaseIotDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIotDevice = new EntityInsertionAdapter<IotDevice>(__db) {
      @Override
      public String createQuery() {
        // nemoId comes first here and binds to parameter 1, and id binds to parameter 2 through
        // nullif. An id of 0 is therefore written as NULL, while a nonzero id is stored as given
        // and replaces any clashing row.
        return "INSERT OR REPLACE INTO `iotdevice`(`nemoId`,`id`,`applianceId`,`applianceType`,`applianceType2`,`friendlyName`,`friendlyDescription`) VALUES (?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IotDevice value) {
        // nemoId and id are bound without a null check. Each string column is checked first
        // because bindString does not accept null.
        stmt.bindLong(1, value.nemoId);
        stmt.bindLong(2, value.getId());
        if (value.getApplianceId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getApplianceId());
        }
        if (value.getApplianceType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getApplianceType());
        }
        if (value.getApplianceType2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getApplianceType2());
        }
        if (value.getFriendlyName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFriendlyName());
        }
        if (value.getFriendlyDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFriendlyDescription());
        }
      }
    };
    this.__preparedStmtOfDeleteByNemoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM  iotdevice WHERE nemoId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<IotDevice> iotDevice) {
    __db.beginTransaction();
    try {
      // The adapter's list insert binds and runs the statement once per element inside this
      // transaction, so one failing device rolls back the whole batch. An empty list commits
      // without writing rows.
      __insertionAdapterOfIotDevice.insert(iotDevice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByNemoId(long nemoId) {
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByNemoId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, nemoId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByNemoId.release(_stmt);
    }
  }

  @Override
  public IotDevice queryById(long id) {
    final String _sql = "SELECT * FROM iotdevice WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved before moveToFirst, so a missing column throws even when no
      // row matches the id.
      final int _cursorIndexOfNemoId = _cursor.getColumnIndexOrThrow("nemoId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfApplianceId = _cursor.getColumnIndexOrThrow("applianceId");
      final int _cursorIndexOfApplianceType = _cursor.getColumnIndexOrThrow("applianceType");
      final int _cursorIndexOfApplianceType2 = _cursor.getColumnIndexOrThrow("applianceType2");
      final int _cursorIndexOfFriendlyName = _cursor.getColumnIndexOrThrow("friendlyName");
      final int _cursorIndexOfFriendlyDescription = _cursor.getColumnIndexOrThrow("friendlyDescription");
      final IotDevice _result;
      // Only the first row is read. When no device has this id the method returns null, so callers
      // must check the result before using it.
      if(_cursor.moveToFirst()) {
        _result = new IotDevice();
        final long _tmpNemoId;
        _tmpNemoId = _cursor.getLong(_cursorIndexOfNemoId);
        // nemoId is assigned straight to the field, matching how the insert adapter reads
        // value.nemoId rather than using a getter.
        _result.nemoId = _tmpNemoId;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpApplianceId;
        _tmpApplianceId = _cursor.getString(_cursorIndexOfApplianceId);
        _result.setApplianceId(_tmpApplianceId);
        final String _tmpApplianceType;
        _tmpApplianceType = _cursor.getString(_cursorIndexOfApplianceType);
        _result.setApplianceType(_tmpApplianceType);
        final String _tmpApplianceType2;
        _tmpApplianceType2 = _cursor.getString(_cursorIndexOfApplianceType2);
        _result.setApplianceType2(_tmpApplianceType2);
        final String _tmpFriendlyName;
        _tmpFriendlyName = _cursor.getString(_cursorIndexOfFriendlyName);
        _result.setFriendlyName(_tmpFriendlyName);
        final String _tmpFriendlyDescription;
        _tmpFriendlyDescription = _cursor.getString(_cursorIndexOfFriendlyDescription);
        _result.setFriendlyDescription(_tmpFriendlyDescription);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<IotDevice> queryByNemoId(long nemoId) {
    final String _sql = "SELECT * FROM iotdevice WHERE nemoId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nemoId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNemoId = _cursor.getColumnIndexOrThrow("nemoId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfApplianceId = _cursor.getColumnIndexOrThrow("applianceId");
      final int _cursorIndexOfApplianceType = _cursor.getColumnIndexOrThrow("applianceType");
      final int _cursorIndexOfApplianceType2 = _cursor.getColumnIndexOrThrow("applianceType2");
      final int _cursorIndexOfFriendlyName = _cursor.getColumnIndexOrThrow("friendlyName");
      final int _cursorIndexOfFriendlyDescription = _cursor.getColumnIndexOrThrow("friendlyDescription");
      // Unlike queryById, this never returns null. A nemoId with no devices gives an empty list,
      // presized to the cursor's row count.
      final List<IotDevice> _result = new ArrayList<IotDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IotDevice _item;
        _item = new IotDevice();
        final long _tmpNemoId;
        _tmpNemoId = _cursor.getLong(_cursorIndexOfNemoId);
        _item.nemoId = _tmpNemoId;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpApplianceId;
        _tmpApplianceId = _cursor.getString(_cursorIndexOfApplianceId);
        _item.setApplianceId(_tmpApplianceId);
        final String _tmpApplianceType;
        _tmpApplianceType = _cursor.getString(_cursorIndexOfApplianceType);
        _item.setApplianceType(_tmpApplianceType);
        final String _tmpApplianceType2;
        _tmpApplianceType2 = _cursor.getString(_cursorIndexOfApplianceType2);
        _item.setApplianceType2(_tmpApplianceType2);
        final String _tmpFriendlyName;
        _tmpFriendlyName = _cursor.getString(_cursorIndexOfFriendlyName);
        _item.setFriendlyName(_tmpFriendlyName);
        final String _tmpFriendlyDescription;
        _tmpFriendlyDescription = _cursor.getString(_cursorIndexOfFriendlyDescription);
        _item.setFriendlyDescription(_tmpFriendlyDescription);
        _result.add(_item);
      }
      // The list is returned from inside try, and the finally block still closes the cursor and
      // releases the pooled query afterwards.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
