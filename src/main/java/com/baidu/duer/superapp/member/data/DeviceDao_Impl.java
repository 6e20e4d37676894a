package com.baidu.duer.superapp.member.data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the device table. Inserts skip devices whose user_device_id is already stored;
 * updates find their row by user_device_id.
 */
public final class DeviceDao_Impl implements DeviceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Device> __insertionAdapterOfDevice;

  private final EntityDeletionOrUpdateAdapter<Device> __updateAdapterOfDevice;

  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevice = new EntityInsertionAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `device` (`user_device_id`,`display_name`,`number`,`avatar`,`callUrl`,`user_name`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        bindDevice(stmt, value);
      }
    };
    this.__updateAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `device` SET `user_device_id` = ?,`display_name` = ?,`number` = ?,`avatar` = ?,`callUrl` = ?,`user_name` = ? WHERE `user_device_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        bindDevice(stmt, value);
        stmt.bindLong(7, value.getUserDeviceId());
      }
    };
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private static void bindDevice(SupportSQLiteStatement stmt, Device value) {
    stmt.bindLong(1, value.getUserDeviceId());
    bindString(stmt, 2, value.getDisplayName());
    bindString(stmt, 3, value.getNumber());
    bindString(stmt, 4, value.getAvatar());
    bindString(stmt, 5, value.getCallUrl());
    bindString(stmt, 6, value.getUserName());
  }

  @Override
  public List<Long> insertOrIgnore(final List<Device> devices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDevice.insertAndReturnIdsList(devices);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Device device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDevice.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(List<Device> devices) {
    __db.beginTransaction();
    try {
      DeviceDao.DefaultImpls.insertOrUpdate(DeviceDao_Impl.this, devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
