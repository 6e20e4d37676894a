/*
 * Stores DeviceNemoCircle records in devicenemocircle, where each row links a device_id to a
 * circle_id and carries a nullable privacy flag and two strings. Writes go through several parts
 * built once in the constructor: one insert adapter, delete and update adapters that match
 * entities by id, and three shared delete statements. These statements remove all rows, the rows
 * of one circle_id, or the rows of one device_id. The only read returns every row of one circle.
 * Every write runs inside its own transaction on the shared RoomDatabase. Privacy is a Boolean in
 * the entity and is stored as 1, 0 or NULL.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valvirex.android.rest.model.DeviceNemoCircle;

import java.util.ArrayList;
import java.util.List;

public class UserDatabaseDeviceNemoCircleDao_Impl implements UserDatabase.DeviceNemoCircleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDeviceNemoCircle;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDeviceNemoCircle;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDeviceNemoCircle;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByCircleId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDeviceId;

  public UserDatabaseDeviceNemoCircleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceNemoCircle = new EntityInsertionAdapter<DeviceNemoCircle>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL; for an auto-assigned integer key this lets
        // SQLite pick a new id, while any nonzero id is stored as given and, with OR REPLACE,
        // overwrites a clashing row.
        return "INSERT OR REPLACE INTO `devicenemocircle`(`id`,`device_id`,`circle_id`,`privacy`,`adminDisplayName`,`nemoNumber`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceNemoCircle value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDeviceId());
        stmt.bindLong(3, value.getCircleId());
        final Integer _tmp;
        // Privacy is mapped Boolean to integer: true binds 1, false binds 0, and null binds SQL
        // NULL, so the three states stay distinct in the column.
        _tmp = value.getPrivacy() == null ? null : (value.getPrivacy() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getAdminDisplayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdminDisplayName());
        }
        if (value.getNemoNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNemoNumber());
        }
      }
    };
    // Only the entity's id is bound, so the other fields of a DeviceNemoCircle passed for deletion
    // have no effect on which row is removed.
    this.__deletionAdapterOfDeviceNemoCircle = new EntityDeletionOrUpdateAdapter<DeviceNemoCircle>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `devicenemocircle` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceNemoCircle value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDeviceNemoCircle = new EntityDeletionOrUpdateAdapter<DeviceNemoCircle>(__db) {
      @Override
      public String createQuery() {
        // The SET list rewrites id with the same value that parameter 7 binds for WHERE. The
        // update therefore targets the row carrying the entity's current id. OR REPLACE removes
        // any other row whose unique values clash with the new ones.
        return "UPDATE OR REPLACE `devicenemocircle` SET `id` = ?,`device_id` = ?,`circle_id` = ?,`privacy` = ?,`adminDisplayName` = ?,`nemoNumber` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceNemoCircle value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDeviceId());
        stmt.bindLong(3, value.getCircleId());
        final Integer _tmp;
        _tmp = value.getPrivacy() == null ? null : (value.getPrivacy() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getAdminDisplayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAdminDisplayName());
        }
        if (value.getNemoNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNemoNumber());
        }
        // This binds the WHERE id; an entity whose id matches no row updates nothing and raises no
        // error.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM devicenemocircle";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByCircleId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM devicenemocircle WHERE circle_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDeviceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM devicenemocircle WHERE device_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(DeviceNemoCircle deviceNemoCircle) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceNemoCircle.insert(deviceNemoCircle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<DeviceNemoCircle> iotDevice) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per list element, all inside this one
      // transaction, so either every deletion commits or none does.
      __deletionAdapterOfDeviceNemoCircle.handleMultiple(iotDevice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<DeviceNemoCircle> iotDevice) {
    __db.beginTransaction();
    try {
      // Like deleteAll(List), each element is updated in turn within a single transaction; a
      // failure on any element rolls back the whole batch.
      __updateAdapterOfDeviceNemoCircle.handleMultiple(iotDevice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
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
  public void deleteByCircleId(long circleId) {
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it returns to the shared holder even on error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCircleId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // circleId is a primitive long, so unlike a string key there is no null branch to bind.
      _stmt.bindLong(_argIndex, circleId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCircleId.release(_stmt);
    }
  }

  @Override
  public void deleteByDeviceId(long deviceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDeviceId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, deviceId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByDeviceId.release(_stmt);
    }
  }

  @Override
  public List<DeviceNemoCircle> queryByCircleId(long circleId) {
    final String _sql = "SELECT * FROM devicenemocircle WHERE circle_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("device_id");
      final int _cursorIndexOfCircleId = _cursor.getColumnIndexOrThrow("circle_id");
      final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("privacy");
      final int _cursorIndexOfAdminDisplayName = _cursor.getColumnIndexOrThrow("adminDisplayName");
      final int _cursorIndexOfNemoNumber = _cursor.getColumnIndexOrThrow("nemoNumber");
      // The result is presized to the row count; a circle with no rows gives an empty list rather
      // than null.
      final List<DeviceNemoCircle> _result = new ArrayList<DeviceNemoCircle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceNemoCircle _item;
        _item = new DeviceNemoCircle();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        _item.setDeviceId(_tmpDeviceId);
        final long _tmpCircleId;
        _tmpCircleId = _cursor.getLong(_cursorIndexOfCircleId);
        _item.setCircleId(_tmpCircleId);
        final Boolean _tmpPrivacy;
        final Integer _tmp;
        // NULL is checked before getInt because getInt alone cannot tell a stored NULL apart from
        // 0. The result maps as follows: NULL gives null, 0 gives false, and any other value, such
        // as 1, gives true.
        if (_cursor.isNull(_cursorIndexOfPrivacy)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPrivacy);
        }
        _tmpPrivacy = _tmp == null ? null : _tmp != 0;
        _item.setPrivacy(_tmpPrivacy);
        final String _tmpAdminDisplayName;
        _tmpAdminDisplayName = _cursor.getString(_cursorIndexOfAdminDisplayName);
        _item.setAdminDisplayName(_tmpAdminDisplayName);
        final String _tmpNemoNumber;
        _tmpNemoNumber = _cursor.getString(_cursorIndexOfNemoNumber);
        _item.setNemoNumber(_tmpNemoNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
