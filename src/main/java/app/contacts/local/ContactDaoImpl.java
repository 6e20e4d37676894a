/*
 * Stores Contact records in one SQLite table named contact and reads them back, flattening each
 * Contact's optional DeviceContact and UserContact into 36 columns: unique_id, contact_type, 22
 * device_ columns and 12 user_ columns. Writes go through insert, which upserts a whole list in
 * one transaction, and two deletes that clear rows by contact_type; the queries treat type 1 as
 * device rows and type 2 as user rows. Reads are either LiveData streams that re-run whenever the
 * contact table changes or one-shot lookups that return the first matching row or null. Every read
 * repeats the same column-to-object mapping, so a nested contact comes back null exactly when all
 * of its columns are NULL.
 */
package app.contacts.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.baidu.duer.superapp.service.contact.Contact;
import com.baidu.duer.superapp.service.contact.DeviceContact;
import com.baidu.duer.superapp.service.contact.UserContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ContactDao on top of Room's RoomDatabase. The statement objects are built once in the
 * constructor and reused by every call, while query objects are acquired per call and released
 * when the call or the observer is finished with them. Column names and bind positions in the
 * insert SQL, the bind method and every cursor mapping below must stay in step: renaming or
 * reordering one column means editing all of them.
 */
public final class ContactDaoImpl implements ContactDao {
  /**
   * Database the DAO runs against; it supplies transactions, the invalidation tracker behind the
   * LiveData queries, and the connection for DBUtil.query.
   */
  public final RoomDatabase database;

  /**
   * Turns each Contact into one row of the 36-column insert; reused for every insert call so the
   * SQL is compiled once rather than per contact.
   */
  public final EntityInsertionAdapter<Contact> insertionAdapter;

  /**
   * Shared, reusable DELETE statement for contact_type 1 rows; callers must pair each acquire with
   * a release, as deleteDeviceContacts does in its finally block.
   */
  public final SharedSQLiteStatement deleteDeviceStatement;

  /**
   * Shared, reusable DELETE statement for contact_type 2 rows, used only by deleteUserContacts
   * with the same acquire and release pairing.
   */
  public final SharedSQLiteStatement deleteUserStatement;

  /**
   * Only wires the adapter and the two delete statements to the given database; no SQL runs here,
   * and each statement object asks its createQuery override for its SQL text.
   */
  public ContactDaoImpl(RoomDatabase database) {
    this.database = database;
    // The anonymous adapter supplies both the SQL text and the binding of one Contact, and
    // EntityInsertionAdapter loops over the list it is given, calling bind then executing the
    // insert for each element.
    this.insertionAdapter = new EntityInsertionAdapter<Contact>(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a new row whose key or unique constraint clashes with an
        // existing row replaces that row instead of failing, so re-inserting a contact overwrites
        // every column. The column order here fixes the placeholder positions 1 to 36 used in
        // bind: positions 3 to 24 are the device_ group and 25 to 36 the user_ group.
        return "INSERT OR REPLACE INTO `contact` (`unique_id`,`contact_type`,`device_contact_id`,`device_client_id`,`device_device_id`,`device_device_name`,`device_sn`,`device_cuei`,`device_enable_call`,`device_current_version_enable_call`,`device_enable_phone`,`device_current_version_enable_phone`,`device_can_bind_phone`,`device_phone_number`,`device_is_operator`,`device_online_status`,`device_is_from_circle`,`device_duer_number`,`device_du_sn`,`device_avatar`,`device_is_owner`,`device_dumi_uid`,`device_manager_name`,`device_name_pinyin_tag`,`user_contact_id`,`user_name`,`user_phone`,`user_dumi_uid`,`user_duer_number`,`user_circle_id`,`user_name_pinyin_tag`,`user_du_sn`,`user_is_duer`,`user_thumb_url`,`user_device_type`,`user_is_from_circle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 36 placeholders for one contact; every position is bound on every path, either
      // with a value or with NULL, so no value from a previous row can remain on the reused
      // statement.
      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        // Nullable strings are checked first and sent as SQL NULL through bindNull, so a missing
        // unique id is stored as NULL rather than as text.
        if (value.getUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUniqueId());
        }
        // The contact type is written as an integer; the deletes and the LiveData queries select
        // on the values 1 and 2 in this column.
        stmt.bindLong(2, value.getContactType());
        // A Contact without a DeviceContact skips to the else branch, which nulls all 22 device
        // columns, positions 3 to 24.
        final DeviceContact _tmpDeviceContact = value.getDeviceContact();
        if (_tmpDeviceContact != null) {
          // The device contact id is bound with bindLong without any null check, so a present
          // DeviceContact always writes a value at position 3.
          stmt.bindLong(3, _tmpDeviceContact.getContactId());
          if (_tmpDeviceContact.getClientId() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpDeviceContact.getClientId());
          }
          if (_tmpDeviceContact.getDeviceId() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpDeviceContact.getDeviceId());
          }
          if (_tmpDeviceContact.getDeviceName() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpDeviceContact.getDeviceName());
          }
          if (_tmpDeviceContact.getSn() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpDeviceContact.getSn());
          }
          if (_tmpDeviceContact.getCuei() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpDeviceContact.getCuei());
          }
          // Booleans are stored as 1 for true and 0 for false; for example enableCall true and
          // currentVersionEnableCall true write 1 and 1, which is what observeCallableDevices
          // filters on.
          final int _tmp;
          _tmp = _tmpDeviceContact.getEnableCall() ? 1 : 0;
          stmt.bindLong(9, _tmp);
          final int _tmp_1;
          _tmp_1 = _tmpDeviceContact.getCurrentVersionEnableCall() ? 1 : 0;
          stmt.bindLong(10, _tmp_1);
          final int _tmp_2;
          _tmp_2 = _tmpDeviceContact.getEnablePhone() ? 1 : 0;
          stmt.bindLong(11, _tmp_2);
          final int _tmp_3;
          _tmp_3 = _tmpDeviceContact.getCurrentVersionEnablePhone() ? 1 : 0;
          stmt.bindLong(12, _tmp_3);
          final int _tmp_4;
          _tmp_4 = _tmpDeviceContact.getCanBindPhone() ? 1 : 0;
          stmt.bindLong(13, _tmp_4);
          if (_tmpDeviceContact.getPhoneNumber() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpDeviceContact.getPhoneNumber());
          }
          // The operator, online and circle flags use the same 1 or 0 encoding, so a present
          // DeviceContact never leaves positions 15 to 17 NULL.
          final int _tmp_5;
          _tmp_5 = _tmpDeviceContact.isOperator() ? 1 : 0;
          stmt.bindLong(15, _tmp_5);
          final int _tmp_6;
          _tmp_6 = _tmpDeviceContact.getOnlineStatus() ? 1 : 0;
          stmt.bindLong(16, _tmp_6);
          final int _tmp_7;
          _tmp_7 = _tmpDeviceContact.isFromCircle() ? 1 : 0;
          stmt.bindLong(17, _tmp_7);
          if (_tmpDeviceContact.getDuerNumber() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpDeviceContact.getDuerNumber());
          }
          if (_tmpDeviceContact.getDuSn() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpDeviceContact.getDuSn());
          }
          if (_tmpDeviceContact.getAvatar() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpDeviceContact.getAvatar());
          }
          final int _tmp_8;
          _tmp_8 = _tmpDeviceContact.isOwner() ? 1 : 0;
          stmt.bindLong(21, _tmp_8);
          // The device dumi uid is bound as a long at position 22 with no null check, unlike the
          // user dumi uid at position 28, which is bound as a nullable string.
          stmt.bindLong(22, _tmpDeviceContact.getDumiUid());
          if (_tmpDeviceContact.getManagerName() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpDeviceContact.getManagerName());
          }
          // Position 24 is the last device column; after it the user group starts at 25, matching
          // the order in the insert SQL.
          if (_tmpDeviceContact.getNamePinYinTag() == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmpDeviceContact.getNamePinYinTag());
          }
        } else {
          // With no DeviceContact, all 22 device positions become NULL, and the readers'
          // all-columns-NULL test then gives back a null DeviceContact. A present DeviceContact
          // always writes its id and flags, so it is read back as an object even when all of its
          // strings are null.
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
        }
        // The user group follows the same pattern: a null UserContact nulls positions 25 to 36,
        // otherwise each field is written at its own position.
        final UserContact _tmpUserContact = value.getUserContact();
        if (_tmpUserContact != null) {
          // The user contact id at position 25 is bound as a long without a null check, so a
          // present UserContact always stores a value there.
          stmt.bindLong(25, _tmpUserContact.getContactId());
          if (_tmpUserContact.getName() == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmpUserContact.getName());
          }
          if (_tmpUserContact.getPhone() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpUserContact.getPhone());
          }
          // The user dumi uid is a nullable string, stored as NULL when missing, unlike the device
          // dumi uid, which is bound as a long.
          if (_tmpUserContact.getDumiUid() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpUserContact.getDumiUid());
          }
          if (_tmpUserContact.getDuerNumber() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpUserContact.getDuerNumber());
          }
          if (_tmpUserContact.getCircleId() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpUserContact.getCircleId());
          }
          if (_tmpUserContact.getNamePinYinTag() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpUserContact.getNamePinYinTag());
          }
          if (_tmpUserContact.getDuSn() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpUserContact.getDuSn());
          }
          // The duer flag is written as 1 or 0; observeDuerUsers matches rows where this column
          // equals 1 and contact_type equals 2.
          final int _tmp_9;
          _tmp_9 = _tmpUserContact.isDuer() ? 1 : 0;
          stmt.bindLong(33, _tmp_9);
          if (_tmpUserContact.getThumbUrl() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpUserContact.getThumbUrl());
          }
          if (_tmpUserContact.getDeviceType() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpUserContact.getDeviceType());
          }
          // The user circle flag is the last placeholder, position 36, matching the 36 question
          // marks in the insert SQL.
          final int _tmp_10;
          _tmp_10 = _tmpUserContact.isFromCircle() ? 1 : 0;
          stmt.bindLong(36, _tmp_10);
        } else {
          // Twelve NULLs, one for each user column from 25 to 36, so a device-only contact stores
          // no user data and reads back with a null UserContact.
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
        }
      }
    };
    // Removes every row whose contact_type is 1, the rows the queries treat as device contacts;
    // user rows are not touched.
    this.deleteDeviceStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The surrounding newlines and spaces in the SQL text are only whitespace and do not
        // change what the statement does.
        final String _query = "\n"
                + "            DELETE FROM contact \n"
                + "            WHERE contact_type=1\n"
                + "        ";
        return _query;
      }
    };
    // Removes every row whose contact_type is 2, the rows the queries treat as user contacts;
    // device rows stay.
    this.deleteUserStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "\n"
                + "             DELETE FROM contact \n"
                + "            WHERE contact_type=2\n"
                + "        ";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction, so either every contact is stored or, if any bind or
   * insert throws, none are. An empty list opens and commits a transaction that changes nothing.
   */
  @Override
  public void insert(final List<Contact> contacts) {
    // Room's guard that fails fast when this blocking call is made from inside a suspending
    // transaction, before any database work starts.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Each element is bound and executed in list order; a later element whose key conflicts with
      // an earlier one in the same list replaces it because of the OR REPLACE clause.
      insertionAdapter.insert(contacts);
      // Marking success before endTransaction is what makes the inserts commit; if an exception
      // skips this line, endTransaction rolls the batch back.
      database.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction on every path, so a failed insert never leaves the
      // transaction open for the next caller.
      database.endTransaction();
    }
  }

  /**
   * Deletes all contact_type 2 rows in one transaction and returns nothing; the affected-row count
   * from executeUpdateDelete is dropped, so deleting from an empty table succeeds the same way.
   */
  @Override
  public void deleteUserContacts() {
    database.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction starts and handed back in the finally
    // block, after endTransaction, so it can be reused by the next call.
    final SupportSQLiteStatement _stmt = deleteUserStatement.acquire();
    database.beginTransaction();
    try {
      // Any write to the contact table also invalidates it, which makes the LiveData streams from
      // observeCallableDevices and observeDuerUsers re-run their queries.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released only after endTransaction, so the statement is returned whether the delete
      // succeeded or threw.
      deleteUserStatement.release(_stmt);
    }
  }

  /**
   * Same flow as deleteUserContacts but on the device statement: acquire, delete every
   * contact_type 1 row inside a transaction, commit, then release.
   */
  @Override
  public void deleteDeviceContacts() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteDeviceStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      // Ending the transaction before releasing the statement keeps the same order as
      // deleteUserContacts; a delete that throws rolls back and still returns the statement.
      database.endTransaction();
      deleteDeviceStatement.release(_stmt);
    }
  }

  /**
   * Streams the device rows whose call flags are both set. A device row with device_enable_call 1
   * but device_current_version_enable_call 0 is left out, as is any user row even if its device
   * columns were set.
   */
  @Override
  public LiveData<List<Contact>> observeCallableDevices() {
    final String _sql = "\n"
            + "        SELECT * FROM contact\n"
            + "        WHERE contact_type=1 AND device_enable_call=1 AND device_current_version_enable_call=1\n"
            + "        ";
    // The query object is acquired once, with zero bind arguments, and reused each time the
    // callable re-runs; it is released only when the callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The invalidation tracker watches the contact table and runs the callable again after each
    // change to it, pushing a fresh list to observers. The false argument means the query is not
    // wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"contact"}, false, new Callable<List<Contact>>() {
      @Override
      public List<Contact> call() throws Exception {
        // Unlike the one-shot lookups, the callable does not call assertNotSuspendingTransaction,
        // because Room's invalidation tracker runs it rather than the caller's thread.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name once per run rather than per row;
          // getColumnIndexOrThrow throws if the result set lacks a column, which would happen if
          // the table schema and this mapping drifted apart.
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_type");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
          final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_client_id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_device_id");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_device_name");
          final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "device_sn");
          final int _cursorIndexOfCuei = CursorUtil.getColumnIndexOrThrow(_cursor, "device_cuei");
          final int _cursorIndexOfEnableCall = CursorUtil.getColumnIndexOrThrow(_cursor, "device_enable_call");
          final int _cursorIndexOfCurrentVersionEnableCall = CursorUtil.getColumnIndexOrThrow(_cursor, "device_current_version_enable_call");
          final int _cursorIndexOfEnablePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "device_enable_phone");
          final int _cursorIndexOfCurrentVersionEnablePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "device_current_version_enable_phone");
          final int _cursorIndexOfCanBindPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "device_can_bind_phone");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_number");
          final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "device_is_operator");
          final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "device_online_status");
          final int _cursorIndexOfFromCircle = CursorUtil.getColumnIndexOrThrow(_cursor, "device_is_from_circle");
          final int _cursorIndexOfDuerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_duer_number");
          final int _cursorIndexOfDuSn = CursorUtil.getColumnIndexOrThrow(_cursor, "device_du_sn");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "device_avatar");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "device_is_owner");
          final int _cursorIndexOfDumiUid = CursorUtil.getColumnIndexOrThrow(_cursor, "device_dumi_uid");
          final int _cursorIndexOfManagerName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_manager_name");
          final int _cursorIndexOfNamePinYinTag = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name_pinyin_tag");
          final int _cursorIndexOfContactId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_contact_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "user_phone");
          final int _cursorIndexOfDumiUid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_dumi_uid");
          final int _cursorIndexOfDuerNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_duer_number");
          final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_circle_id");
          final int _cursorIndexOfNamePinYinTag_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name_pinyin_tag");
          final int _cursorIndexOfDuSn_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_du_sn");
          final int _cursorIndexOfDuer = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_duer");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_thumb_url");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_device_type");
          final int _cursorIndexOfFromCircle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_from_circle");
          // The list is sized from the row count up front; no matching rows gives an empty list,
          // never null.
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          // Each row becomes a new Contact, so observers receive fresh objects on every re-run
          // instead of updated old ones.
          while(_cursor.moveToNext()) {
            final Contact _item;
            final String _tmpUniqueId;
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _tmpUniqueId = null;
            } else {
              _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            }
            final int _tmpContactType;
            // The type is read with getInt; rows reaching here have type 1 because of the WHERE
            // clause.
            _tmpContactType = _cursor.getInt(_cursorIndexOfContactType);
            final DeviceContact _tmpDeviceContact;
            // The DeviceContact is built only when at least one of its 22 columns is not NULL; if
            // all are NULL, as written by bind for a contact without a device, the field stays
            // null.
            if (!(_cursor.isNull(_cursorIndexOfContactId) && _cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfDeviceName) && _cursor.isNull(_cursorIndexOfSn) && _cursor.isNull(_cursorIndexOfCuei) && _cursor.isNull(_cursorIndexOfEnableCall) && _cursor.isNull(_cursorIndexOfCurrentVersionEnableCall) && _cursor.isNull(_cursorIndexOfEnablePhone) && _cursor.isNull(_cursorIndexOfCurrentVersionEnablePhone) && _cursor.isNull(_cursorIndexOfCanBindPhone) && _cursor.isNull(_cursorIndexOfPhoneNumber) && _cursor.isNull(_cursorIndexOfOperator) && _cursor.isNull(_cursorIndexOfOnlineStatus) && _cursor.isNull(_cursorIndexOfFromCircle) && _cursor.isNull(_cursorIndexOfDuerNumber) && _cursor.isNull(_cursorIndexOfDuSn) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfDumiUid) && _cursor.isNull(_cursorIndexOfManagerName) && _cursor.isNull(_cursorIndexOfNamePinYinTag))) {
              // The contact id is passed to the constructor and the remaining fields are set one
              // by one; each nullable string column maps NULL back to a null field.
              _tmpDeviceContact = new DeviceContact(_cursor.getLong(_cursorIndexOfContactId));
              if (_cursor.isNull(_cursorIndexOfClientId)) {
                _tmpDeviceContact.setClientId(null);
              } else {
                _tmpDeviceContact.setClientId(_cursor.getString(_cursorIndexOfClientId));
              }
              if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                _tmpDeviceContact.setDeviceId(null);
              } else {
                _tmpDeviceContact.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
              }
              if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                _tmpDeviceContact.setDeviceName(null);
              } else {
                _tmpDeviceContact.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
              }
              if (_cursor.isNull(_cursorIndexOfSn)) {
                _tmpDeviceContact.setSn(null);
              } else {
                _tmpDeviceContact.setSn(_cursor.getString(_cursorIndexOfSn));
              }
              if (_cursor.isNull(_cursorIndexOfCuei)) {
                _tmpDeviceContact.setCuei(null);
              } else {
                _tmpDeviceContact.setCuei(_cursor.getString(_cursorIndexOfCuei));
              }
              final boolean _tmp;
              // Flags are decoded as non-zero means true, the reverse of the 1 or 0 encoding in
              // bind; for example a stored 1 gives true and a stored 0 gives false.
              _tmp = _cursor.getInt(_cursorIndexOfEnableCall) != 0;
              _tmpDeviceContact.setEnableCall(_tmp);
              final boolean _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentVersionEnableCall) != 0;
              _tmpDeviceContact.setCurrentVersionEnableCall(_tmp_1);
              final boolean _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfEnablePhone) != 0;
              _tmpDeviceContact.setEnablePhone(_tmp_2);
              final boolean _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfCurrentVersionEnablePhone) != 0;
              _tmpDeviceContact.setCurrentVersionEnablePhone(_tmp_3);
              final boolean _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfCanBindPhone) != 0;
              _tmpDeviceContact.setCanBindPhone(_tmp_4);
              if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                _tmpDeviceContact.setPhoneNumber(null);
              } else {
                _tmpDeviceContact.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
              }
              final boolean _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfOperator) != 0;
              _tmpDeviceContact.setOperator(_tmp_5);
              final boolean _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfOnlineStatus) != 0;
              _tmpDeviceContact.setOnlineStatus(_tmp_6);
              final boolean _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfFromCircle) != 0;
              _tmpDeviceContact.setFromCircle(_tmp_7);
              if (_cursor.isNull(_cursorIndexOfDuerNumber)) {
                _tmpDeviceContact.setDuerNumber(null);
              } else {
                _tmpDeviceContact.setDuerNumber(_cursor.getString(_cursorIndexOfDuerNumber));
              }
              if (_cursor.isNull(_cursorIndexOfDuSn)) {
                _tmpDeviceContact.setDuSn(null);
              } else {
                _tmpDeviceContact.setDuSn(_cursor.getString(_cursorIndexOfDuSn));
              }
              if (_cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpDeviceContact.setAvatar(null);
              } else {
                _tmpDeviceContact.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
              }
              final boolean _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfOwner) != 0;
              _tmpDeviceContact.setOwner(_tmp_8);
              // The device dumi uid is read with getLong and set directly, with no null check,
              // mirroring the unconditional bindLong on the write side.
              _tmpDeviceContact.setDumiUid(_cursor.getLong(_cursorIndexOfDumiUid));
              if (_cursor.isNull(_cursorIndexOfManagerName)) {
                _tmpDeviceContact.setManagerName(null);
              } else {
                _tmpDeviceContact.setManagerName(_cursor.getString(_cursorIndexOfManagerName));
              }
              if (_cursor.isNull(_cursorIndexOfNamePinYinTag)) {
                _tmpDeviceContact.setNamePinYinTag(null);
              } else {
                _tmpDeviceContact.setNamePinYinTag(_cursor.getString(_cursorIndexOfNamePinYinTag));
              }
            } else {
              _tmpDeviceContact = null;
            }
            final UserContact _tmpUserContact;
            // The UserContact is built under the same rule: only when at least one of its 12
            // columns is not NULL, otherwise the field is null.
            if (!(_cursor.isNull(_cursorIndexOfContactId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfDumiUid_1) && _cursor.isNull(_cursorIndexOfDuerNumber_1) && _cursor.isNull(_cursorIndexOfCircleId) && _cursor.isNull(_cursorIndexOfNamePinYinTag_1) && _cursor.isNull(_cursorIndexOfDuSn_1) && _cursor.isNull(_cursorIndexOfDuer) && _cursor.isNull(_cursorIndexOfThumbUrl) && _cursor.isNull(_cursorIndexOfDeviceType) && _cursor.isNull(_cursorIndexOfFromCircle_1))) {
              _tmpUserContact = new UserContact(_cursor.getLong(_cursorIndexOfContactId_1));
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpUserContact.setName(null);
              } else {
                _tmpUserContact.setName(_cursor.getString(_cursorIndexOfName));
              }
              if (_cursor.isNull(_cursorIndexOfPhone)) {
                _tmpUserContact.setPhone(null);
              } else {
                _tmpUserContact.setPhone(_cursor.getString(_cursorIndexOfPhone));
              }
              // The user dumi uid is read back as a string and may be null, matching how bind
              // stored it at position 28.
              if (_cursor.isNull(_cursorIndexOfDumiUid_1)) {
                _tmpUserContact.setDumiUid(null);
              } else {
                _tmpUserContact.setDumiUid(_cursor.getString(_cursorIndexOfDumiUid_1));
              }
              if (_cursor.isNull(_cursorIndexOfDuerNumber_1)) {
                _tmpUserContact.setDuerNumber(null);
              } else {
                _tmpUserContact.setDuerNumber(_cursor.getString(_cursorIndexOfDuerNumber_1));
              }
              if (_cursor.isNull(_cursorIndexOfCircleId)) {
                _tmpUserContact.setCircleId(null);
              } else {
                _tmpUserContact.setCircleId(_cursor.getString(_cursorIndexOfCircleId));
              }
              if (_cursor.isNull(_cursorIndexOfNamePinYinTag_1)) {
                _tmpUserContact.setNamePinYinTag(null);
              } else {
                _tmpUserContact.setNamePinYinTag(_cursor.getString(_cursorIndexOfNamePinYinTag_1));
              }
              if (_cursor.isNull(_cursorIndexOfDuSn_1)) {
                _tmpUserContact.setDuSn(null);
              } else {
                _tmpUserContact.setDuSn(_cursor.getString(_cursorIndexOfDuSn_1));
              }
              final boolean _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfDuer) != 0;
              _tmpUserContact.setDuer(_tmp_9);
              if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                _tmpUserContact.setThumbUrl(null);
              } else {
                _tmpUserContact.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
              }
              if (_cursor.isNull(_cursorIndexOfDeviceType)) {
                _tmpUserContact.setDeviceType(null);
              } else {
                _tmpUserContact.setDeviceType(_cursor.getString(_cursorIndexOfDeviceType));
              }
              final boolean _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfFromCircle_1) != 0;
              _tmpUserContact.setFromCircle(_tmp_10);
            } else {
              _tmpUserContact = null;
            }
            // The Contact is built from its id and type, then both nested parts are attached;
            // either may be null according to the two checks above.
            _item = new Contact(_tmpUniqueId, _tmpContactType);
            _item.setDeviceContact(_tmpDeviceContact);
            _item.setUserContact(_tmpUserContact);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, including one that throws, while the query
          // object stays alive for the next re-run.
          _cursor.close();
        }
      }

      // Runs when the callable is garbage-collected, which is when the query object is finally
      // returned to its pool; until then each re-run reuses it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Streams the user rows, contact_type 2, whose duer flag is set. A user row with user_is_duer 0
   * is left out, and device rows never appear, whatever their user columns hold.
   */
  @Override
  public LiveData<List<Contact>> observeDuerUsers() {
    final String _sql = "\n"
            + "        SELECT * FROM contact\n"
            + "        WHERE contact_type=2 AND user_is_duer=1\n"
            + "        ";
    // Acquired once with zero arguments and held for the life of the callable; it is released by
    // the finalize override at the end of this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs whenever the contact table is invalidated; each insert or delete in this DAO
    // therefore produces a new list for observers.
    return database.getInvalidationTracker().createLiveData(new String[]{"contact"}, false, new Callable<List<Contact>>() {
      @Override
      public List<Contact> call() throws Exception {
        // Queries without a cancellation signal and without copying the cursor into memory first;
        // the cursor is read in this same call and closed in the finally block.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // These lookups repeat the column-to-index mapping of observeCallableDevices; every read
          // method here resolves the same 36 names.
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_type");
          final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
          final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_client_id");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_device_id");
          final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_device_name");
          final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "device_sn");
          final int _cursorIndexOfCuei = CursorUtil.getColumnIndexOrThrow(_cursor, "device_cuei");
          final int _cursorIndexOfEnableCall = CursorUtil.getColumnIndexOrThrow(_cursor, "device_enable_call");
          final int _cursorIndexOfCurrentVersionEnableCall = CursorUtil.getColumnIndexOrThrow(_cursor, "device_current_version_enable_call");
          final int _cursorIndexOfEnablePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "device_enable_phone");
          final int _cursorIndexOfCurrentVersionEnablePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "device_current_version_enable_phone");
          final int _cursorIndexOfCanBindPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "device_can_bind_phone");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_number");
          final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "device_is_operator");
          final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "device_online_status");
          final int _cursorIndexOfFromCircle = CursorUtil.getColumnIndexOrThrow(_cursor, "device_is_from_circle");
          final int _cursorIndexOfDuerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_duer_number");
          final int _cursorIndexOfDuSn = CursorUtil.getColumnIndexOrThrow(_cursor, "device_du_sn");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "device_avatar");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "device_is_owner");
          final int _cursorIndexOfDumiUid = CursorUtil.getColumnIndexOrThrow(_cursor, "device_dumi_uid");
          final int _cursorIndexOfManagerName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_manager_name");
          final int _cursorIndexOfNamePinYinTag = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name_pinyin_tag");
          final int _cursorIndexOfContactId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_contact_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "user_phone");
          final int _cursorIndexOfDumiUid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_dumi_uid");
          final int _cursorIndexOfDuerNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_duer_number");
          final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_circle_id");
          final int _cursorIndexOfNamePinYinTag_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name_pinyin_tag");
          final int _cursorIndexOfDuSn_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_du_sn");
          final int _cursorIndexOfDuer = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_duer");
          final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_thumb_url");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_device_type");
          final int _cursorIndexOfFromCircle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_from_circle");
          // An empty result gives an empty list sized 0, not null.
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Contact _item;
            final String _tmpUniqueId;
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _tmpUniqueId = null;
            } else {
              _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            }
            final int _tmpContactType;
            _tmpContactType = _cursor.getInt(_cursorIndexOfContactType);
            final DeviceContact _tmpDeviceContact;
            // As in the other readers, a DeviceContact exists only if some device column is not
            // NULL; user rows written without a device therefore come back with a null
            // DeviceContact.
            if (!(_cursor.isNull(_cursorIndexOfContactId) && _cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfDeviceName) && _cursor.isNull(_cursorIndexOfSn) && _cursor.isNull(_cursorIndexOfCuei) && _cursor.isNull(_cursorIndexOfEnableCall) && _cursor.isNull(_cursorIndexOfCurrentVersionEnableCall) && _cursor.isNull(_cursorIndexOfEnablePhone) && _cursor.isNull(_cursorIndexOfCurrentVersionEnablePhone) && _cursor.isNull(_cursorIndexOfCanBindPhone) && _cursor.isNull(_cursorIndexOfPhoneNumber) && _cursor.isNull(_cursorIndexOfOperator) && _cursor.isNull(_cursorIndexOfOnlineStatus) && _cursor.isNull(_cursorIndexOfFromCircle) && _cursor.isNull(_cursorIndexOfDuerNumber) && _cursor.isNull(_cursorIndexOfDuSn) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfDumiUid) && _cursor.isNull(_cursorIndexOfManagerName) && _cursor.isNull(_cursorIndexOfNamePinYinTag))) {
              _tmpDeviceContact = new DeviceContact(_cursor.getLong(_cursorIndexOfContactId));
              if (_cursor.isNull(_cursorIndexOfClientId)) {
                _tmpDeviceContact.setClientId(null);
              } else {
                _tmpDeviceContact.setClientId(_cursor.getString(_cursorIndexOfClientId));
              }
              if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                _tmpDeviceContact.setDeviceId(null);
              } else {
                _tmpDeviceContact.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
              }
              if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                _tmpDeviceContact.setDeviceName(null);
              } else {
                _tmpDeviceContact.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
              }
              if (_cursor.isNull(_cursorIndexOfSn)) {
                _tmpDeviceContact.setSn(null);
              } else {
                _tmpDeviceContact.setSn(_cursor.getString(_cursorIndexOfSn));
              }
              if (_cursor.isNull(_cursorIndexOfCuei)) {
                _tmpDeviceContact.setCuei(null);
              } else {
                _tmpDeviceContact.setCuei(_cursor.getString(_cursorIndexOfCuei));
              }
              final boolean _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfEnableCall) != 0;
              _tmpDeviceContact.setEnableCall(_tmp);
              final boolean _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentVersionEnableCall) != 0;
              _tmpDeviceContact.setCurrentVersionEnableCall(_tmp_1);
              final boolean _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfEnablePhone) != 0;
              _tmpDeviceContact.setEnablePhone(_tmp_2);
              final boolean _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfCurrentVersionEnablePhone) != 0;
              _tmpDeviceContact.setCurrentVersionEnablePhone(_tmp_3);
              final boolean _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfCanBindPhone) != 0;
              _tmpDeviceContact.setCanBindPhone(_tmp_4);
              if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                _tmpDeviceContact.setPhoneNumber(null);
              } else {
                _tmpDeviceContact.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
              }
              final boolean _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfOperator) != 0;
              _tmpDeviceContact.setOperator(_tmp_5);
              final boolean _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfOnlineStatus) != 0;
              _tmpDeviceContact.setOnlineStatus(_tmp_6);
              final boolean _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfFromCircle) != 0;
              _tmpDeviceContact.setFromCircle(_tmp_7);
              if (_cursor.isNull(_cursorIndexOfDuerNumber)) {
                _tmpDeviceContact.setDuerNumber(null);
              } else {
                _tmpDeviceContact.setDuerNumber(_cursor.getString(_cursorIndexOfDuerNumber));
              }
              if (_cursor.isNull(_cursorIndexOfDuSn)) {
                _tmpDeviceContact.setDuSn(null);
              } else {
                _tmpDeviceContact.setDuSn(_cursor.getString(_cursorIndexOfDuSn));
              }
              if (_cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpDeviceContact.setAvatar(null);
              } else {
                _tmpDeviceContact.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
              }
              final boolean _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfOwner) != 0;
              _tmpDeviceContact.setOwner(_tmp_8);
              _tmpDeviceContact.setDumiUid(_cursor.getLong(_cursorIndexOfDumiUid));
              if (_cursor.isNull(_cursorIndexOfManagerName)) {
                _tmpDeviceContact.setManagerName(null);
              } else {
                _tmpDeviceContact.setManagerName(_cursor.getString(_cursorIndexOfManagerName));
              }
              if (_cursor.isNull(_cursorIndexOfNamePinYinTag)) {
                _tmpDeviceContact.setNamePinYinTag(null);
              } else {
                _tmpDeviceContact.setNamePinYinTag(_cursor.getString(_cursorIndexOfNamePinYinTag));
              }
            } else {
              _tmpDeviceContact = null;
            }
            final UserContact _tmpUserContact;
            // The user part is present when any of its 12 columns is not NULL; rows matched here
            // have user_is_duer 1, so for them this check always passes.
            if (!(_cursor.isNull(_cursorIndexOfContactId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfDumiUid_1) && _cursor.isNull(_cursorIndexOfDuerNumber_1) && _cursor.isNull(_cursorIndexOfCircleId) && _cursor.isNull(_cursorIndexOfNamePinYinTag_1) && _cursor.isNull(_cursorIndexOfDuSn_1) && _cursor.isNull(_cursorIndexOfDuer) && _cursor.isNull(_cursorIndexOfThumbUrl) && _cursor.isNull(_cursorIndexOfDeviceType) && _cursor.isNull(_cursorIndexOfFromCircle_1))) {
              _tmpUserContact = new UserContact(_cursor.getLong(_cursorIndexOfContactId_1));
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpUserContact.setName(null);
              } else {
                _tmpUserContact.setName(_cursor.getString(_cursorIndexOfName));
              }
              if (_cursor.isNull(_cursorIndexOfPhone)) {
                _tmpUserContact.setPhone(null);
              } else {
                _tmpUserContact.setPhone(_cursor.getString(_cursorIndexOfPhone));
              }
              if (_cursor.isNull(_cursorIndexOfDumiUid_1)) {
                _tmpUserContact.setDumiUid(null);
              } else {
                _tmpUserContact.setDumiUid(_cursor.getString(_cursorIndexOfDumiUid_1));
              }
              if (_cursor.isNull(_cursorIndexOfDuerNumber_1)) {
                _tmpUserContact.setDuerNumber(null);
              } else {
                _tmpUserContact.setDuerNumber(_cursor.getString(_cursorIndexOfDuerNumber_1));
              }
              if (_cursor.isNull(_cursorIndexOfCircleId)) {
                _tmpUserContact.setCircleId(null);
              } else {
                _tmpUserContact.setCircleId(_cursor.getString(_cursorIndexOfCircleId));
              }
              if (_cursor.isNull(_cursorIndexOfNamePinYinTag_1)) {
                _tmpUserContact.setNamePinYinTag(null);
              } else {
                _tmpUserContact.setNamePinYinTag(_cursor.getString(_cursorIndexOfNamePinYinTag_1));
              }
              if (_cursor.isNull(_cursorIndexOfDuSn_1)) {
                _tmpUserContact.setDuSn(null);
              } else {
                _tmpUserContact.setDuSn(_cursor.getString(_cursorIndexOfDuSn_1));
              }
              final boolean _tmp_9;
              // The duer flag is decoded as non-zero means true; every row returned here carries a
              // stored 1, so isDuer reads true.
              _tmp_9 = _cursor.getInt(_cursorIndexOfDuer) != 0;
              _tmpUserContact.setDuer(_tmp_9);
              if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
                _tmpUserContact.setThumbUrl(null);
              } else {
                _tmpUserContact.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
              }
              if (_cursor.isNull(_cursorIndexOfDeviceType)) {
                _tmpUserContact.setDeviceType(null);
              } else {
                _tmpUserContact.setDeviceType(_cursor.getString(_cursorIndexOfDeviceType));
              }
              final boolean _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfFromCircle_1) != 0;
              _tmpUserContact.setFromCircle(_tmp_10);
            } else {
              _tmpUserContact = null;
            }
            // The assembled Contact keeps the stored unique id and type; nothing here checks that
            // the nested parts match the type.
            _item = new Contact(_tmpUniqueId, _tmpContactType);
            _item.setDeviceContact(_tmpDeviceContact);
            _item.setUserContact(_tmpUserContact);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run; the query object is not released here because
          // later re-runs still need it.
          _cursor.close();
        }
      }

      // Returns the query object to its pool once the callable is garbage-collected, as
      // observeCallableDevices does.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup of one contact by device_duer_number; returns the first matching row or null
   * when none match. A null number is bound as NULL, and since comparing a column with NULL in SQL
   * is never true, that call returns null.
   */
  @Override
  public Contact findByDeviceNumber(final String number) {
    final String _sql = "\n"
            + "        SELECT * FROM contact\n"
            + "        WHERE device_duer_number=?\n"
            + "        ";
    // One bind argument; the query object is taken per call and released in the finally block
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null number goes through bindNull, because the binding methods take null only through that
    // method.
    if (number == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, number);
    }
    // Checked after binding but before running the query, so a call from inside a suspending
    // transaction fails before the cursor opens.
    database.assertNotSuspendingTransaction();
    // The same DBUtil.query helper as the LiveData callables runs this query and returns a cursor
    // over every matching row.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
      final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_type");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_client_id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_device_id");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_device_name");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "device_sn");
      final int _cursorIndexOfCuei = CursorUtil.getColumnIndexOrThrow(_cursor, "device_cuei");
      final int _cursorIndexOfEnableCall = CursorUtil.getColumnIndexOrThrow(_cursor, "device_enable_call");
      final int _cursorIndexOfCurrentVersionEnableCall = CursorUtil.getColumnIndexOrThrow(_cursor, "device_current_version_enable_call");
      final int _cursorIndexOfEnablePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "device_enable_phone");
      final int _cursorIndexOfCurrentVersionEnablePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "device_current_version_enable_phone");
      final int _cursorIndexOfCanBindPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "device_can_bind_phone");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_number");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "device_is_operator");
      final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "device_online_status");
      final int _cursorIndexOfFromCircle = CursorUtil.getColumnIndexOrThrow(_cursor, "device_is_from_circle");
      final int _cursorIndexOfDuerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_duer_number");
      final int _cursorIndexOfDuSn = CursorUtil.getColumnIndexOrThrow(_cursor, "device_du_sn");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "device_avatar");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "device_is_owner");
      final int _cursorIndexOfDumiUid = CursorUtil.getColumnIndexOrThrow(_cursor, "device_dumi_uid");
      final int _cursorIndexOfManagerName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_manager_name");
      final int _cursorIndexOfNamePinYinTag = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name_pinyin_tag");
      final int _cursorIndexOfContactId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_contact_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "user_phone");
      final int _cursorIndexOfDumiUid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_dumi_uid");
      final int _cursorIndexOfDuerNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_duer_number");
      final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_circle_id");
      final int _cursorIndexOfNamePinYinTag_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name_pinyin_tag");
      final int _cursorIndexOfDuSn_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_du_sn");
      final int _cursorIndexOfDuer = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_duer");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_thumb_url");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_device_type");
      final int _cursorIndexOfFromCircle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_from_circle");
      final Contact _result;
      // Only the first row is mapped; if several rows share the same device number, the rest are
      // ignored, and the order among them is not fixed by the query.
      if(_cursor.moveToFirst()) {
        final String _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        final int _tmpContactType;
        _tmpContactType = _cursor.getInt(_cursorIndexOfContactType);
        final DeviceContact _tmpDeviceContact;
        // The DeviceContact rule is the same as in the streams: built only if at least one device
        // column is not NULL. Rows found here have a non-null device_duer_number, so for them this
        // check passes.
        if (!(_cursor.isNull(_cursorIndexOfContactId) && _cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfDeviceName) && _cursor.isNull(_cursorIndexOfSn) && _cursor.isNull(_cursorIndexOfCuei) && _cursor.isNull(_cursorIndexOfEnableCall) && _cursor.isNull(_cursorIndexOfCurrentVersionEnableCall) && _cursor.isNull(_cursorIndexOfEnablePhone) && _cursor.isNull(_cursorIndexOfCurrentVersionEnablePhone) && _cursor.isNull(_cursorIndexOfCanBindPhone) && _cursor.isNull(_cursorIndexOfPhoneNumber) && _cursor.isNull(_cursorIndexOfOperator) && _cursor.isNull(_cursorIndexOfOnlineStatus) && _cursor.isNull(_cursorIndexOfFromCircle) && _cursor.isNull(_cursorIndexOfDuerNumber) && _cursor.isNull(_cursorIndexOfDuSn) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfDumiUid) && _cursor.isNull(_cursorIndexOfManagerName) && _cursor.isNull(_cursorIndexOfNamePinYinTag))) {
          _tmpDeviceContact = new DeviceContact(_cursor.getLong(_cursorIndexOfContactId));
          if (_cursor.isNull(_cursorIndexOfClientId)) {
            _tmpDeviceContact.setClientId(null);
          } else {
            _tmpDeviceContact.setClientId(_cursor.getString(_cursorIndexOfClientId));
          }
          if (_cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceContact.setDeviceId(null);
          } else {
            _tmpDeviceContact.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
          }
          if (_cursor.isNull(_cursorIndexOfDeviceName)) {
            _tmpDeviceContact.setDeviceName(null);
          } else {
            _tmpDeviceContact.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
          }
          if (_cursor.isNull(_cursorIndexOfSn)) {
            _tmpDeviceContact.setSn(null);
          } else {
            _tmpDeviceContact.setSn(_cursor.getString(_cursorIndexOfSn));
          }
          if (_cursor.isNull(_cursorIndexOfCuei)) {
            _tmpDeviceContact.setCuei(null);
          } else {
            _tmpDeviceContact.setCuei(_cursor.getString(_cursorIndexOfCuei));
          }
          final boolean _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfEnableCall) != 0;
          _tmpDeviceContact.setEnableCall(_tmp);
          final boolean _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentVersionEnableCall) != 0;
          _tmpDeviceContact.setCurrentVersionEnableCall(_tmp_1);
          final boolean _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfEnablePhone) != 0;
          _tmpDeviceContact.setEnablePhone(_tmp_2);
          final boolean _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfCurrentVersionEnablePhone) != 0;
          _tmpDeviceContact.setCurrentVersionEnablePhone(_tmp_3);
          final boolean _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfCanBindPhone) != 0;
          _tmpDeviceContact.setCanBindPhone(_tmp_4);
          if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
            _tmpDeviceContact.setPhoneNumber(null);
          } else {
            _tmpDeviceContact.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
          }
          final boolean _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfOperator) != 0;
          _tmpDeviceContact.setOperator(_tmp_5);
          final boolean _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfOnlineStatus) != 0;
          _tmpDeviceContact.setOnlineStatus(_tmp_6);
          final boolean _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfFromCircle) != 0;
          _tmpDeviceContact.setFromCircle(_tmp_7);
          if (_cursor.isNull(_cursorIndexOfDuerNumber)) {
            _tmpDeviceContact.setDuerNumber(null);
          } else {
            _tmpDeviceContact.setDuerNumber(_cursor.getString(_cursorIndexOfDuerNumber));
          }
          if (_cursor.isNull(_cursorIndexOfDuSn)) {
            _tmpDeviceContact.setDuSn(null);
          } else {
            _tmpDeviceContact.setDuSn(_cursor.getString(_cursorIndexOfDuSn));
          }
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpDeviceContact.setAvatar(null);
          } else {
            _tmpDeviceContact.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
          }
          final boolean _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfOwner) != 0;
          _tmpDeviceContact.setOwner(_tmp_8);
          _tmpDeviceContact.setDumiUid(_cursor.getLong(_cursorIndexOfDumiUid));
          if (_cursor.isNull(_cursorIndexOfManagerName)) {
            _tmpDeviceContact.setManagerName(null);
          } else {
            _tmpDeviceContact.setManagerName(_cursor.getString(_cursorIndexOfManagerName));
          }
          if (_cursor.isNull(_cursorIndexOfNamePinYinTag)) {
            _tmpDeviceContact.setNamePinYinTag(null);
          } else {
            _tmpDeviceContact.setNamePinYinTag(_cursor.getString(_cursorIndexOfNamePinYinTag));
          }
        } else {
          _tmpDeviceContact = null;
        }
        final UserContact _tmpUserContact;
        // The user part is filled in only if some user column is not NULL, so a device row written
        // without a UserContact comes back with a null one.
        if (!(_cursor.isNull(_cursorIndexOfContactId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfDumiUid_1) && _cursor.isNull(_cursorIndexOfDuerNumber_1) && _cursor.isNull(_cursorIndexOfCircleId) && _cursor.isNull(_cursorIndexOfNamePinYinTag_1) && _cursor.isNull(_cursorIndexOfDuSn_1) && _cursor.isNull(_cursorIndexOfDuer) && _cursor.isNull(_cursorIndexOfThumbUrl) && _cursor.isNull(_cursorIndexOfDeviceType) && _cursor.isNull(_cursorIndexOfFromCircle_1))) {
          _tmpUserContact = new UserContact(_cursor.getLong(_cursorIndexOfContactId_1));
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpUserContact.setName(null);
          } else {
            _tmpUserContact.setName(_cursor.getString(_cursorIndexOfName));
          }
          if (_cursor.isNull(_cursorIndexOfPhone)) {
            _tmpUserContact.setPhone(null);
          } else {
            _tmpUserContact.setPhone(_cursor.getString(_cursorIndexOfPhone));
          }
          if (_cursor.isNull(_cursorIndexOfDumiUid_1)) {
            _tmpUserContact.setDumiUid(null);
          } else {
            _tmpUserContact.setDumiUid(_cursor.getString(_cursorIndexOfDumiUid_1));
          }
          if (_cursor.isNull(_cursorIndexOfDuerNumber_1)) {
            _tmpUserContact.setDuerNumber(null);
          } else {
            _tmpUserContact.setDuerNumber(_cursor.getString(_cursorIndexOfDuerNumber_1));
          }
          if (_cursor.isNull(_cursorIndexOfCircleId)) {
            _tmpUserContact.setCircleId(null);
          } else {
            _tmpUserContact.setCircleId(_cursor.getString(_cursorIndexOfCircleId));
          }
          if (_cursor.isNull(_cursorIndexOfNamePinYinTag_1)) {
            _tmpUserContact.setNamePinYinTag(null);
          } else {
            _tmpUserContact.setNamePinYinTag(_cursor.getString(_cursorIndexOfNamePinYinTag_1));
          }
          if (_cursor.isNull(_cursorIndexOfDuSn_1)) {
            _tmpUserContact.setDuSn(null);
          } else {
            _tmpUserContact.setDuSn(_cursor.getString(_cursorIndexOfDuSn_1));
          }
          final boolean _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfDuer) != 0;
          _tmpUserContact.setDuer(_tmp_9);
          if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
            _tmpUserContact.setThumbUrl(null);
          } else {
            _tmpUserContact.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
          }
          if (_cursor.isNull(_cursorIndexOfDeviceType)) {
            _tmpUserContact.setDeviceType(null);
          } else {
            _tmpUserContact.setDeviceType(_cursor.getString(_cursorIndexOfDeviceType));
          }
          final boolean _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfFromCircle_1) != 0;
          _tmpUserContact.setFromCircle(_tmp_10);
        } else {
          _tmpUserContact = null;
        }
        // The found row becomes a fresh Contact with both nested parts attached as decoded above.
        _result = new Contact(_tmpUniqueId, _tmpContactType);
        _result.setDeviceContact(_tmpDeviceContact);
        _result.setUserContact(_tmpUserContact);
      } else {
        // An empty result, from no match or a null number, gives null rather than an empty
        // Contact.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor, then releases the per-call query object, on success and on exception
      // alike.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking lookup by serial: matches a row whose device_du_sn or user_du_sn equals sn, so one
   * value finds either kind of contact. Returns the first match or null; a null sn matches nothing
   * because both comparisons involve NULL.
   */
  @Override
  public Contact findByDuSn(final String sn) {
    final String _sql = "\n"
            + "        SELECT * FROM contact\n"
            + "        WHERE device_du_sn=? OR user_du_sn=?\n"
            + "        ";
    // Two placeholders, one per side of the OR, so the same value has to be bound twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Position 1 is for device_du_sn; null is sent through bindNull.
    if (sn == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sn);
    }
    // Position 2 is for user_du_sn and gets the same value; leaving it unbound would make that
    // side of the OR compare against NULL.
    if (sn == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sn);
    }
    database.assertNotSuspendingTransaction();
    // The cursor may hold both a device row and a user row with the same serial; only the first
    // one is read.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
      final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_type");
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_contact_id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_client_id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_device_id");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_device_name");
      final int _cursorIndexOfSn = CursorUtil.getColumnIndexOrThrow(_cursor, "device_sn");
      final int _cursorIndexOfCuei = CursorUtil.getColumnIndexOrThrow(_cursor, "device_cuei");
      final int _cursorIndexOfEnableCall = CursorUtil.getColumnIndexOrThrow(_cursor, "device_enable_call");
      final int _cursorIndexOfCurrentVersionEnableCall = CursorUtil.getColumnIndexOrThrow(_cursor, "device_current_version_enable_call");
      final int _cursorIndexOfEnablePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "device_enable_phone");
      final int _cursorIndexOfCurrentVersionEnablePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "device_current_version_enable_phone");
      final int _cursorIndexOfCanBindPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "device_can_bind_phone");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_phone_number");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "device_is_operator");
      final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "device_online_status");
      final int _cursorIndexOfFromCircle = CursorUtil.getColumnIndexOrThrow(_cursor, "device_is_from_circle");
      final int _cursorIndexOfDuerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "device_duer_number");
      final int _cursorIndexOfDuSn = CursorUtil.getColumnIndexOrThrow(_cursor, "device_du_sn");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "device_avatar");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "device_is_owner");
      final int _cursorIndexOfDumiUid = CursorUtil.getColumnIndexOrThrow(_cursor, "device_dumi_uid");
      final int _cursorIndexOfManagerName = CursorUtil.getColumnIndexOrThrow(_cursor, "device_manager_name");
      final int _cursorIndexOfNamePinYinTag = CursorUtil.getColumnIndexOrThrow(_cursor, "device_name_pinyin_tag");
      final int _cursorIndexOfContactId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_contact_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "user_phone");
      final int _cursorIndexOfDumiUid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_dumi_uid");
      final int _cursorIndexOfDuerNumber_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_duer_number");
      final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_circle_id");
      final int _cursorIndexOfNamePinYinTag_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name_pinyin_tag");
      final int _cursorIndexOfDuSn_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_du_sn");
      final int _cursorIndexOfDuer = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_duer");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_thumb_url");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "user_device_type");
      final int _cursorIndexOfFromCircle_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_from_circle");
      final Contact _result;
      // If a device row and a user row both match, which one comes first is not fixed by the
      // query, since it has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final String _tmpUniqueId;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
        }
        final int _tmpContactType;
        _tmpContactType = _cursor.getInt(_cursorIndexOfContactType);
        final DeviceContact _tmpDeviceContact;
        // The device part exists when any device column is not NULL; a match on user_du_sn alone
        // usually comes from a user row, whose device part then decodes as null.
        if (!(_cursor.isNull(_cursorIndexOfContactId) && _cursor.isNull(_cursorIndexOfClientId) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfDeviceName) && _cursor.isNull(_cursorIndexOfSn) && _cursor.isNull(_cursorIndexOfCuei) && _cursor.isNull(_cursorIndexOfEnableCall) && _cursor.isNull(_cursorIndexOfCurrentVersionEnableCall) && _cursor.isNull(_cursorIndexOfEnablePhone) && _cursor.isNull(_cursorIndexOfCurrentVersionEnablePhone) && _cursor.isNull(_cursorIndexOfCanBindPhone) && _cursor.isNull(_cursorIndexOfPhoneNumber) && _cursor.isNull(_cursorIndexOfOperator) && _cursor.isNull(_cursorIndexOfOnlineStatus) && _cursor.isNull(_cursorIndexOfFromCircle) && _cursor.isNull(_cursorIndexOfDuerNumber) && _cursor.isNull(_cursorIndexOfDuSn) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfOwner) && _cursor.isNull(_cursorIndexOfDumiUid) && _cursor.isNull(_cursorIndexOfManagerName) && _cursor.isNull(_cursorIndexOfNamePinYinTag))) {
          _tmpDeviceContact = new DeviceContact(_cursor.getLong(_cursorIndexOfContactId));
          if (_cursor.isNull(_cursorIndexOfClientId)) {
            _tmpDeviceContact.setClientId(null);
          } else {
            _tmpDeviceContact.setClientId(_cursor.getString(_cursorIndexOfClientId));
          }
          if (_cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceContact.setDeviceId(null);
          } else {
            _tmpDeviceContact.setDeviceId(_cursor.getString(_cursorIndexOfDeviceId));
          }
          if (_cursor.isNull(_cursorIndexOfDeviceName)) {
            _tmpDeviceContact.setDeviceName(null);
          } else {
            _tmpDeviceContact.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
          }
          if (_cursor.isNull(_cursorIndexOfSn)) {
            _tmpDeviceContact.setSn(null);
          } else {
            _tmpDeviceContact.setSn(_cursor.getString(_cursorIndexOfSn));
          }
          if (_cursor.isNull(_cursorIndexOfCuei)) {
            _tmpDeviceContact.setCuei(null);
          } else {
            _tmpDeviceContact.setCuei(_cursor.getString(_cursorIndexOfCuei));
          }
          final boolean _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfEnableCall) != 0;
          _tmpDeviceContact.setEnableCall(_tmp);
          final boolean _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentVersionEnableCall) != 0;
          _tmpDeviceContact.setCurrentVersionEnableCall(_tmp_1);
          final boolean _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfEnablePhone) != 0;
          _tmpDeviceContact.setEnablePhone(_tmp_2);
          final boolean _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfCurrentVersionEnablePhone) != 0;
          _tmpDeviceContact.setCurrentVersionEnablePhone(_tmp_3);
          final boolean _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfCanBindPhone) != 0;
          _tmpDeviceContact.setCanBindPhone(_tmp_4);
          if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
            _tmpDeviceContact.setPhoneNumber(null);
          } else {
            _tmpDeviceContact.setPhoneNumber(_cursor.getString(_cursorIndexOfPhoneNumber));
          }
          final boolean _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfOperator) != 0;
          _tmpDeviceContact.setOperator(_tmp_5);
          final boolean _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfOnlineStatus) != 0;
          _tmpDeviceContact.setOnlineStatus(_tmp_6);
          final boolean _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfFromCircle) != 0;
          _tmpDeviceContact.setFromCircle(_tmp_7);
          if (_cursor.isNull(_cursorIndexOfDuerNumber)) {
            _tmpDeviceContact.setDuerNumber(null);
          } else {
            _tmpDeviceContact.setDuerNumber(_cursor.getString(_cursorIndexOfDuerNumber));
          }
          if (_cursor.isNull(_cursorIndexOfDuSn)) {
            _tmpDeviceContact.setDuSn(null);
          } else {
            _tmpDeviceContact.setDuSn(_cursor.getString(_cursorIndexOfDuSn));
          }
          if (_cursor.isNull(_cursorIndexOfAvatar)) {
            _tmpDeviceContact.setAvatar(null);
          } else {
            _tmpDeviceContact.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
          }
          final boolean _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfOwner) != 0;
          _tmpDeviceContact.setOwner(_tmp_8);
          _tmpDeviceContact.setDumiUid(_cursor.getLong(_cursorIndexOfDumiUid));
          if (_cursor.isNull(_cursorIndexOfManagerName)) {
            _tmpDeviceContact.setManagerName(null);
          } else {
            _tmpDeviceContact.setManagerName(_cursor.getString(_cursorIndexOfManagerName));
          }
          if (_cursor.isNull(_cursorIndexOfNamePinYinTag)) {
            _tmpDeviceContact.setNamePinYinTag(null);
          } else {
            _tmpDeviceContact.setNamePinYinTag(_cursor.getString(_cursorIndexOfNamePinYinTag));
          }
        } else {
          _tmpDeviceContact = null;
        }
        final UserContact _tmpUserContact;
        // The user part follows the same all-NULL test, so a match on device_du_sn for a
        // device-only row leaves the user part null.
        if (!(_cursor.isNull(_cursorIndexOfContactId_1) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfPhone) && _cursor.isNull(_cursorIndexOfDumiUid_1) && _cursor.isNull(_cursorIndexOfDuerNumber_1) && _cursor.isNull(_cursorIndexOfCircleId) && _cursor.isNull(_cursorIndexOfNamePinYinTag_1) && _cursor.isNull(_cursorIndexOfDuSn_1) && _cursor.isNull(_cursorIndexOfDuer) && _cursor.isNull(_cursorIndexOfThumbUrl) && _cursor.isNull(_cursorIndexOfDeviceType) && _cursor.isNull(_cursorIndexOfFromCircle_1))) {
          _tmpUserContact = new UserContact(_cursor.getLong(_cursorIndexOfContactId_1));
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpUserContact.setName(null);
          } else {
            _tmpUserContact.setName(_cursor.getString(_cursorIndexOfName));
          }
          if (_cursor.isNull(_cursorIndexOfPhone)) {
            _tmpUserContact.setPhone(null);
          } else {
            _tmpUserContact.setPhone(_cursor.getString(_cursorIndexOfPhone));
          }
          if (_cursor.isNull(_cursorIndexOfDumiUid_1)) {
            _tmpUserContact.setDumiUid(null);
          } else {
            _tmpUserContact.setDumiUid(_cursor.getString(_cursorIndexOfDumiUid_1));
          }
          if (_cursor.isNull(_cursorIndexOfDuerNumber_1)) {
            _tmpUserContact.setDuerNumber(null);
          } else {
            _tmpUserContact.setDuerNumber(_cursor.getString(_cursorIndexOfDuerNumber_1));
          }
          if (_cursor.isNull(_cursorIndexOfCircleId)) {
            _tmpUserContact.setCircleId(null);
          } else {
            _tmpUserContact.setCircleId(_cursor.getString(_cursorIndexOfCircleId));
          }
          if (_cursor.isNull(_cursorIndexOfNamePinYinTag_1)) {
            _tmpUserContact.setNamePinYinTag(null);
          } else {
            _tmpUserContact.setNamePinYinTag(_cursor.getString(_cursorIndexOfNamePinYinTag_1));
          }
          if (_cursor.isNull(_cursorIndexOfDuSn_1)) {
            _tmpUserContact.setDuSn(null);
          } else {
            _tmpUserContact.setDuSn(_cursor.getString(_cursorIndexOfDuSn_1));
          }
          final boolean _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfDuer) != 0;
          _tmpUserContact.setDuer(_tmp_9);
          if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
            _tmpUserContact.setThumbUrl(null);
          } else {
            _tmpUserContact.setThumbUrl(_cursor.getString(_cursorIndexOfThumbUrl));
          }
          if (_cursor.isNull(_cursorIndexOfDeviceType)) {
            _tmpUserContact.setDeviceType(null);
          } else {
            _tmpUserContact.setDeviceType(_cursor.getString(_cursorIndexOfDeviceType));
          }
          final boolean _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfFromCircle_1) != 0;
          _tmpUserContact.setFromCircle(_tmp_10);
        } else {
          _tmpUserContact = null;
        }
        // The caller can tell which kind it got from the contact type or from which nested part is
        // non-null.
        _result = new Contact(_tmpUniqueId, _tmpContactType);
        _result.setDeviceContact(_tmpDeviceContact);
        _result.setUserContact(_tmpUserContact);
      } else {
        // No match gives null, so callers must handle a missing contact.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed first, then the query object released, whether mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Static accessor that returns the RoomDatabase the DAO was built with.
   */
  public static RoomDatabase getDatabase(ContactDaoImpl dao) {
    return dao.database;
  }

  // This DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    // The empty list means no custom type converters are needed, because every column maps to a
    // string, long or int.
    return Collections.emptyList();
  }
}
