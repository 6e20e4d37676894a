/*
 * Keeps Notification records in a SQLite table named notification through a Room RoomDatabase,
 * serving as the UserDatabase.NotificationDao implementation. The constructor builds one insert
 * adapter, one delete-by-id adapter, one full-row update adapter and nine shared SQL statements,
 * all tied to the same database handle. Each write method wraps its single statement in its own
 * transaction. Each read method binds a pooled RoomSQLiteQuery, walks the resulting Cursor and
 * copies its 46 columns into fresh Notification objects by column name. Several filters also match
 * rows whose deviceId is -1, whatever device the caller passes. The INSERT and UPDATE column lists
 * and their bind code must keep the same positional order.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.baidu.duer.superapp.rtc.bean.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Unchecked warnings are silenced because the adapter fields below are declared with raw types and
 * later receive typed Notification arguments. Each instance is tied to the single RoomDatabase
 * given to the constructor, and every statement it builds lives as long as the instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class UserDatabaseNotificationDao_Impl implements UserDatabase.NotificationDao {
  // Database handle shared by every adapter, statement and query here; it supplies transactions,
  // compiled statements and cursors, and is never reassigned after construction.
  private final RoomDatabase __db;

  // Writes one whole Notification row using INSERT OR REPLACE; its compiled statement is reused
  // across calls to insert.
  private final EntityInsertionAdapter __insertionAdapterOfNotification;

  // Deletes rows matched by a Notification's id, one entity at a time, used by deleteAll(List).
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotification;

  // Rewrites every column of the row whose id equals the entity's id, used by update.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotification;

  // Deletes rows of one type for a device, including rows stored with deviceId -1.
  private final SharedSQLiteStatement __preparedStmtOfDeleteNotificationLookNotRead;

  // Deletes rows of one type and device whose missTime lies in an inclusive range; the same filter
  // queryByCondition reads.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCondition;

  // Deletes the rows whose id equals a bound string.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Deletes rows by requesteeNemoDeviceId rather than by deviceId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByNemoId;

  // Deletes every row of one exact deviceId; rows stored with -1 are not touched by it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDeviceId;

  // Empties the whole table with no filter.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Sets readStatus to 1 for one device plus all rows stored with deviceId -1.
  private final SharedSQLiteStatement __preparedStmtOfUpdateHasRead;

  // Sets readStatus to 1 on every row of the table.
  private final SharedSQLiteStatement __preparedStmtOfUpdateHasReadAll;

  // Overwrites message, readStatus, buttons and title on rows picked by device, type and a title
  // exclusion.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLockMsgData;

  // Only builds adapters and statement holders; none of them compiles SQL here, since each
  // createQuery is read when its statement is first needed. Construction therefore does no
  // database work, and the database passed in must be the one the notification table lives in.
  public UserDatabaseNotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter pairs the SQL text from createQuery with bind, which fills the 46
    // placeholders from one Notification before each execution.
    this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when the new row breaks a uniqueness constraint, SQLite deletes
        // the conflicting old row and inserts this one, so inserting an existing key overwrites
        // instead of failing. The 46 column names here fix the 1-based positions used by bind
        // below: buttons is 1, id is 4, eventSource is 46. Adding or moving a column here without
        // moving its bind call would store values in the wrong columns.
        return "INSERT OR REPLACE INTO `notification`(`buttons`,`mDeviceType`,`deviceModel`,`id`,`title`,`content`,`message`,`picture`,`displayActionButton`,`actionText`,`type`,`readStatus`,`needSysNotify`,`requesterUserId`,`requesterNemoDeviceId`,`requesterNemoNumber`,`requesterNemoDisplayName`,`requesterUserPhone`,`requesterNemoCircleName`,`requesteeUserId`,`requesteeUserDisplayName`,`requesteeUserPicture`,`requesteeNemoDeviceId`,`requesteeNemoCircleName`,`nemoRequestType`,`requesterId`,`isPrivacy`,`timestamp`,`deviceId`,`photoes`,`headers`,`url`,`avatar`,`productPicture`,`productName`,`sku`,`price`,`paymentMethod`,`deviceName`,`buyer`,`faceId`,`authority`,`callTimes`,`missTime`,`showTime`,`eventSource`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds in the same order as the column list above; every nullable string goes through a
      // null check because bindString rejects null, so a null field becomes SQL NULL instead of an
      // exception.
      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // The first three values are read straight from public fields, while the rest come from
        // getters; both paths bind the same way.
        if (value.buttons == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.buttons);
        }
        if (value.mDeviceType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mDeviceType);
        }
        if (value.deviceModel == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.deviceModel);
        }
        // Position 4 is the id column, the same column the delete and update adapters use in their
        // WHERE clauses.
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMessage());
        }
        if (value.getPicture() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPicture());
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.isDisplayActionButton() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getActionText() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getActionText());
        }
        if (value.getType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getType());
        }
        // readStatus is bound as a number; other methods here set it to 1 and filter on 0 and 2,
        // so the stored value drives which lists and counts include the row.
        stmt.bindLong(12, value.getReadStatus());
        final int _tmp_1;
        _tmp_1 = value.isNeedSysNotify() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        // Positions 14 and 15 are numeric ids bound without a null check, since bindLong takes a
        // primitive.
        stmt.bindLong(14, value.getRequesterUserId());
        stmt.bindLong(15, value.getRequesterNemoDeviceId());
        if (value.getRequesterNemoNumber() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRequesterNemoNumber());
        }
        if (value.getRequesterNemoDisplayName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRequesterNemoDisplayName());
        }
        if (value.getRequesterUserPhone() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRequesterUserPhone());
        }
        if (value.getRequesterNemoCircleName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRequesterNemoCircleName());
        }
        stmt.bindLong(20, value.getRequesteeUserId());
        if (value.getRequesteeUserDisplayName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRequesteeUserDisplayName());
        }
        if (value.getRequesteeUserPicture() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getRequesteeUserPicture());
        }
        // Position 23 feeds the column that deleteByNemoId filters on.
        stmt.bindLong(23, value.getRequesteeNemoDeviceId());
        if (value.getRequesteeNemoCircleName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getRequesteeNemoCircleName());
        }
        if (value.getNemoRequestType() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getNemoRequestType());
        }
        // Position 26 feeds requesterId, the column queryNotificationNemoCircle matches against
        // its nemoId argument.
        stmt.bindLong(26, value.getRequesterId());
        final int _tmp_2;
        _tmp_2 = value.isPrivacy() ? 1 : 0;
        stmt.bindLong(27, _tmp_2);
        // timestamp is the sort key for queryAll and the history and read-status lists, all of
        // which return the largest value first.
        stmt.bindLong(28, value.getTimestamp());
        // deviceId is the column most filters use; a stored value of -1 makes the row visible to
        // every per-device query that includes the deviceId -1 alternative.
        stmt.bindLong(29, value.getDeviceId());
        if (value.getPhotoes() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getPhotoes());
        }
        if (value.getHeaders() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getHeaders());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getUrl());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getAvatar());
        }
        if (value.getProductPicture() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getProductPicture());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getProductName());
        }
        if (value.getSku() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getSku());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getPrice());
        }
        if (value.getPaymentMethod() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getPaymentMethod());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getDeviceName());
        }
        if (value.getBuyer() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getBuyer());
        }
        if (value.getFaceId() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getFaceId());
        }
        // authority is the second sort key in the history and read-status lists, breaking ties
        // between rows with equal timestamp.
        stmt.bindLong(42, value.getAuthority());
        stmt.bindLong(43, value.getCallTimes());
        // missTime is the value compared against the inclusive smallTime and bigTime bounds in the
        // range filters.
        stmt.bindLong(44, value.getMissTime());
        stmt.bindLong(45, value.getShowTime());
        // Position 46 is the last placeholder; the INSERT text has exactly 46 question marks, so
        // the count of bound positions must stay equal to it.
        stmt.bindLong(46, value.getEventSource());
      }
    };
    // Delete adapter keyed only on id; every other field of the passed Notification is ignored.
    this.__deletionAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // Unquoted and quoted names resolve to the same column, so this matches the id column the
        // DeleteById statement also uses.
        return "DELETE FROM `notification` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        // A null id binds SQL NULL, and id = NULL is never true in SQL, so such an entity deletes
        // nothing rather than failing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Update adapter that replaces all 46 columns of the row whose id matches the entity's current
    // id.
    this.__updateAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
      @Override
      public String createQuery() {
        // The SET list follows the INSERT column order, so placeholders 1 to 46 line up with the
        // same fields as in the insert bind; placeholder 47 is the WHERE id value. OR REPLACE lets
        // the update overwrite another row that would otherwise clash on a uniqueness constraint
        // instead of aborting.
        return "UPDATE OR REPLACE `notification` SET `buttons` = ?,`mDeviceType` = ?,`deviceModel` = ?,`id` = ?,`title` = ?,`content` = ?,`message` = ?,`picture` = ?,`displayActionButton` = ?,`actionText` = ?,`type` = ?,`readStatus` = ?,`needSysNotify` = ?,`requesterUserId` = ?,`requesterNemoDeviceId` = ?,`requesterNemoNumber` = ?,`requesterNemoDisplayName` = ?,`requesterUserPhone` = ?,`requesterNemoCircleName` = ?,`requesteeUserId` = ?,`requesteeUserDisplayName` = ?,`requesteeUserPicture` = ?,`requesteeNemoDeviceId` = ?,`requesteeNemoCircleName` = ?,`nemoRequestType` = ?,`requesterId` = ?,`isPrivacy` = ?,`timestamp` = ?,`deviceId` = ?,`photoes` = ?,`headers` = ?,`url` = ?,`avatar` = ?,`productPicture` = ?,`productName` = ?,`sku` = ?,`price` = ?,`paymentMethod` = ?,`deviceName` = ?,`buyer` = ?,`faceId` = ?,`authority` = ?,`callTimes` = ?,`missTime` = ?,`showTime` = ?,`eventSource` = ? WHERE `id` = ?";
      }

      // Positions 1 to 46 are bound exactly as in the insertion adapter; any column change must be
      // made in both bind methods and both SQL strings together.
      @Override
      public void bind(SupportSQLiteStatement stmt, Notification value) {
        if (value.buttons == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.buttons);
        }
        if (value.mDeviceType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mDeviceType);
        }
        if (value.deviceModel == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.deviceModel);
        }
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMessage());
        }
        if (value.getPicture() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPicture());
        }
        final int _tmp;
        _tmp = value.isDisplayActionButton() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getActionText() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getActionText());
        }
        if (value.getType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getType());
        }
        stmt.bindLong(12, value.getReadStatus());
        final int _tmp_1;
        _tmp_1 = value.isNeedSysNotify() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        stmt.bindLong(14, value.getRequesterUserId());
        stmt.bindLong(15, value.getRequesterNemoDeviceId());
        if (value.getRequesterNemoNumber() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRequesterNemoNumber());
        }
        if (value.getRequesterNemoDisplayName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRequesterNemoDisplayName());
        }
        if (value.getRequesterUserPhone() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRequesterUserPhone());
        }
        if (value.getRequesterNemoCircleName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRequesterNemoCircleName());
        }
        stmt.bindLong(20, value.getRequesteeUserId());
        if (value.getRequesteeUserDisplayName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRequesteeUserDisplayName());
        }
        if (value.getRequesteeUserPicture() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getRequesteeUserPicture());
        }
        stmt.bindLong(23, value.getRequesteeNemoDeviceId());
        if (value.getRequesteeNemoCircleName() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getRequesteeNemoCircleName());
        }
        if (value.getNemoRequestType() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getNemoRequestType());
        }
        stmt.bindLong(26, value.getRequesterId());
        final int _tmp_2;
        _tmp_2 = value.isPrivacy() ? 1 : 0;
        stmt.bindLong(27, _tmp_2);
        stmt.bindLong(28, value.getTimestamp());
        stmt.bindLong(29, value.getDeviceId());
        if (value.getPhotoes() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getPhotoes());
        }
        if (value.getHeaders() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getHeaders());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getUrl());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getAvatar());
        }
        if (value.getProductPicture() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getProductPicture());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getProductName());
        }
        if (value.getSku() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getSku());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getPrice());
        }
        if (value.getPaymentMethod() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getPaymentMethod());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getDeviceName());
        }
        if (value.getBuyer() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getBuyer());
        }
        if (value.getFaceId() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getFaceId());
        }
        stmt.bindLong(42, value.getAuthority());
        stmt.bindLong(43, value.getCallTimes());
        stmt.bindLong(44, value.getMissTime());
        stmt.bindLong(45, value.getShowTime());
        stmt.bindLong(46, value.getEventSource());
        // Position 47 binds the id again for the WHERE clause, so the row is found by the id it
        // already holds; with a null id nothing matches and the update changes no row.
        if (value.getId() == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.getId());
        }
      }
    };
    // Shared statement objects reuse one compiled statement: acquire hands it out and release
    // returns it, so each method must release what it acquired.
    this.__preparedStmtOfDeleteNotificationLookNotRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The parentheses keep the type filter applied to both device alternatives; for type "a"
        // and device 7, rows of type "a" with deviceId 7 or -1 are deleted, while type "b" rows
        // with deviceId -1 stay.
        final String _query = "DELETE FROM notification WHERE type = ? AND (deviceId = ? OR deviceId= -1)";
        return _query;
      }
    };
    // Delete twin of queryByCondition: both use the same four-part filter, so a caller can read a
    // set and then delete exactly that set.
    this.__preparedStmtOfDeleteByCondition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike several filters here, this one has no deviceId -1 alternative, so only rows
        // stored with the exact device are removed.
        final String _query = "DELETE FROM notification WHERE type = ? AND deviceId = ? AND missTime >= ? AND missTime <= ?";
        return _query;
      }
    };
    // Deletes by id through a shared statement instead of through the entity adapter, so callers
    // need only the id string.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notification WHERE id = ?";
        return _query;
      }
    };
    // Filters on requesteeNemoDeviceId; rows are removed regardless of their deviceId or type.
    this.__preparedStmtOfDeleteByNemoId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notification WHERE requesteeNemoDeviceId = ?";
        return _query;
      }
    };
    // Exact match on deviceId; rows stored with -1 survive a call for any device.
    this.__preparedStmtOfDeleteByDeviceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notification WHERE deviceId = ?";
        return _query;
      }
    };
    // No WHERE clause, so every row is removed in one statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notification";
        return _query;
      }
    };
    // No parentheses are needed since there is only one OR; for device 7, rows with deviceId 7 or
    // -1 get readStatus 1 whatever their previous value.
    this.__preparedStmtOfUpdateHasRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE notification SET readStatus = 1 WHERE deviceId = ? OR deviceId= -1";
        return _query;
      }
    };
    // Marks every row with readStatus 1, with no device filter.
    this.__preparedStmtOfUpdateHasReadAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE notification SET readStatus = 1";
        return _query;
      }
    };
    // Partial update that leaves all other columns, including id and timestamp, unchanged.
    this.__preparedStmtOfUpdateLockMsgData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders in order: message, readStatus, buttons, title, deviceId, type,
        // excluded title. A row whose title already equals the excluded title is skipped; a row
        // whose title is NULL is also skipped, because NULL != x is not true in SQL.
        final String _query = "UPDATE notification SET message = ?, readStatus = ?, buttons= ?, title=? WHERE deviceId = ? AND type= ? AND title != ?";
        return _query;
      }
    };
  }

  // Inserts or overwrites one row; the adapter executes its INSERT OR REPLACE with bind filling
  // the 46 values.
  @Override
  public void insert(final Notification notification) {
    // Opens a transaction so the write either commits fully or rolls back if the adapter throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotification.insert(notification);
      // Marks success only after the insert returned; if the insert throws, this line is skipped
      // and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, committing only when success was
      // marked above.
      __db.endTransaction();
    }
  }

  // Deletes each listed entity by its id inside one transaction, so either all deletions commit
  // or, on an exception, none do.
  @Override
  public void deleteAll(final List<Notification> notifications) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the id delete once per element; an empty list runs no
      // statement and commits an empty transaction.
      __deletionAdapterOfNotification.handleMultiple(notifications);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the stored row that shares this entity's id; if no row has that id, nothing is
  // changed and no row is inserted.
  @Override
  public void update(final Notification notification) {
    __db.beginTransaction();
    try {
      // handle returns the affected row count, which is discarded here, so a caller cannot tell a
      // miss from a hit.
      __updateAdapterOfNotification.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes rows of the given type for device or for deviceId -1, inside a transaction.
  @Override
  public void deleteNotificationLookNotRead(final String type, final long device) {
    // Acquired before the transaction starts and released in finally after it ends, so the shared
    // statement is returned even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotificationLookNotRead.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null type binds SQL NULL, and type = NULL is never true, so a null type deletes nothing.
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      // Placeholder numbers follow the order of question marks in the SQL text, not the order of
      // method parameters.
      _argIndex = 2;
      _stmt.bindLong(_argIndex, device);
      // executeUpdateDelete returns the number of rows removed, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release comes after endTransaction so the statement is not handed to another caller
      // while this transaction still uses it.
      __preparedStmtOfDeleteNotificationLookNotRead.release(_stmt);
    }
  }

  // Deletes rows of one type and exact device whose missTime is between smallTime and bigTime,
  // both ends included; the filter matches queryByCondition, so the same arguments delete what
  // that query returns.
  @Override
  public void deleteByCondition(final String type, final long deviceId, final long smallTime,
      final long bigTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCondition.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, deviceId);
      _argIndex = 3;
      // Both bounds are inclusive: with smallTime 10 and bigTime 20, missTime values 10, 15 and 20
      // are deleted and 21 is kept; if smallTime exceeds bigTime no row can match.
      _stmt.bindLong(_argIndex, smallTime);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, bigTime);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCondition.release(_stmt);
    }
  }

  // Removes the rows with this id, inside a transaction, without needing a Notification object.
  @Override
  public void deleteById(final String id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds SQL NULL, which matches no row, so the call commits without deleting
      // anything.
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Removes all rows whose requesteeNemoDeviceId equals nemoId; zero or many rows may go.
  @Override
  public void deleteByNemoId(final long nemoId) {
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

  // Removes the rows of exactly this deviceId; rows stored with -1 remain.
  @Override
  public void deleteByDeviceId(final long deviceId) {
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

  // Removes all rows in one statement inside a transaction; an empty table simply leaves zero rows
  // affected.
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

  // Sets readStatus to 1 on rows for deviceId and on rows stored with -1. Afterwards
  // countNewNotification with the same deviceId returns 0 unless new rows with readStatus 0
  // arrive, since that count uses the same device filter. Those rows also drop out of
  // queryNotificationByReadStatusInList, which only lists readStatus 0 or 2.
  @Override
  public void updateHasRead(final long deviceId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHasRead.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, deviceId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHasRead.release(_stmt);
    }
  }

  // Device-independent variant: every row gets readStatus 1, so countNewNotification() afterwards
  // returns 0 until a row with readStatus 0 is written.
  @Override
  public void updateHasRead() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHasReadAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHasReadAll.release(_stmt);
    }
  }

  // Overwrites message, readStatus, buttons and title on rows with this deviceId and type whose
  // title differs from notTitle. For example, passing title "x" and notTitle "x" changes matching
  // rows once and then skips them on a repeat call, because their title now equals the excluded
  // value. No deviceId -1 alternative is applied here.
  @Override
  public void updateLockMsgData(final String message, final int readStatus, final String buttons,
      final String title, final long deviceId, final String type, final String notTitle) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLockMsgData.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (message == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, message);
      }
      _argIndex = 2;
      // readStatus is an int widened to the long that bindLong needs, so no value is lost.
      _stmt.bindLong(_argIndex, readStatus);
      _argIndex = 3;
      if (buttons == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, buttons);
      }
      _argIndex = 4;
      if (title == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, title);
      }
      _argIndex = 5;
      _stmt.bindLong(_argIndex, deviceId);
      _argIndex = 6;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      _argIndex = 7;
      // A null notTitle binds NULL, and title != NULL is never true, so the update then changes no
      // row at all.
      if (notTitle == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, notTitle);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLockMsgData.release(_stmt);
    }
  }

  // Returns the first row whose id matches, or null when none does; it runs outside any
  // transaction and reads the whole row.
  @Override
  public Notification queryById(final String id) {
    final String _sql = "SELECT * FROM notification WHERE id = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument; it must be
    // released in finally so the pool gets it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      // A null id binds NULL, so no row matches and the method returns null.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The query runs once here; the cursor holds the result rows until it is closed below.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before reading, so the mapping does not depend
      // on the table's column order; a missing column throws IllegalArgumentException before any
      // object is built.
      final int _cursorIndexOfButtons = _cursor.getColumnIndexOrThrow("buttons");
      final int _cursorIndexOfMDeviceType = _cursor.getColumnIndexOrThrow("mDeviceType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      final int _cursorIndexOfDisplayActionButton = _cursor.getColumnIndexOrThrow("displayActionButton");
      final int _cursorIndexOfActionText = _cursor.getColumnIndexOrThrow("actionText");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("readStatus");
      final int _cursorIndexOfNeedSysNotify = _cursor.getColumnIndexOrThrow("needSysNotify");
      final int _cursorIndexOfRequesterUserId = _cursor.getColumnIndexOrThrow("requesterUserId");
      final int _cursorIndexOfRequesterNemoDeviceId = _cursor.getColumnIndexOrThrow("requesterNemoDeviceId");
      final int _cursorIndexOfRequesterNemoNumber = _cursor.getColumnIndexOrThrow("requesterNemoNumber");
      final int _cursorIndexOfRequesterNemoDisplayName = _cursor.getColumnIndexOrThrow("requesterNemoDisplayName");
      final int _cursorIndexOfRequesterUserPhone = _cursor.getColumnIndexOrThrow("requesterUserPhone");
      final int _cursorIndexOfRequesterNemoCircleName = _cursor.getColumnIndexOrThrow("requesterNemoCircleName");
      final int _cursorIndexOfRequesteeUserId = _cursor.getColumnIndexOrThrow("requesteeUserId");
      final int _cursorIndexOfRequesteeUserDisplayName = _cursor.getColumnIndexOrThrow("requesteeUserDisplayName");
      final int _cursorIndexOfRequesteeUserPicture = _cursor.getColumnIndexOrThrow("requesteeUserPicture");
      final int _cursorIndexOfRequesteeNemoDeviceId = _cursor.getColumnIndexOrThrow("requesteeNemoDeviceId");
      final int _cursorIndexOfRequesteeNemoCircleName = _cursor.getColumnIndexOrThrow("requesteeNemoCircleName");
      final int _cursorIndexOfNemoRequestType = _cursor.getColumnIndexOrThrow("nemoRequestType");
      final int _cursorIndexOfRequesterId = _cursor.getColumnIndexOrThrow("requesterId");
      final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("isPrivacy");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfPhotoes = _cursor.getColumnIndexOrThrow("photoes");
      final int _cursorIndexOfHeaders = _cursor.getColumnIndexOrThrow("headers");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfProductPicture = _cursor.getColumnIndexOrThrow("productPicture");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPaymentMethod = _cursor.getColumnIndexOrThrow("paymentMethod");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfBuyer = _cursor.getColumnIndexOrThrow("buyer");
      final int _cursorIndexOfFaceId = _cursor.getColumnIndexOrThrow("faceId");
      final int _cursorIndexOfAuthority = _cursor.getColumnIndexOrThrow("authority");
      final int _cursorIndexOfCallTimes = _cursor.getColumnIndexOrThrow("callTimes");
      final int _cursorIndexOfMissTime = _cursor.getColumnIndexOrThrow("missTime");
      final int _cursorIndexOfShowTime = _cursor.getColumnIndexOrThrow("showTime");
      final int _cursorIndexOfEventSource = _cursor.getColumnIndexOrThrow("eventSource");
      final Notification _result;
      // Only the first row is used; if more than one row shares this id, the others are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Notification();
        // The first three values are written to public fields directly, matching how the insert
        // bind reads them.
        _result.buttons = _cursor.getString(_cursorIndexOfButtons);
        _result.mDeviceType = _cursor.getString(_cursorIndexOfMDeviceType);
        _result.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setContent(_cursor.getString(_cursorIndexOfContent));
        _result.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _result.setPicture(_cursor.getString(_cursorIndexOfPicture));
        // Stored 0 and 1 turn back into the boolean; any nonzero stored value reads as true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDisplayActionButton);
        _result.setDisplayActionButton(_tmp != 0);
        _result.setActionText(_cursor.getString(_cursorIndexOfActionText));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        _result.setReadStatus(_cursor.getInt(_cursorIndexOfReadStatus));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNeedSysNotify);
        _result.setNeedSysNotify(_tmp_1 != 0);
        _result.setRequesterUserId(_cursor.getLong(_cursorIndexOfRequesterUserId));
        _result.setRequesterNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesterNemoDeviceId));
        _result.setRequesterNemoNumber(_cursor.getString(_cursorIndexOfRequesterNemoNumber));
        _result.setRequesterNemoDisplayName(_cursor.getString(_cursorIndexOfRequesterNemoDisplayName));
        _result.setRequesterUserPhone(_cursor.getString(_cursorIndexOfRequesterUserPhone));
        _result.setRequesterNemoCircleName(_cursor.getString(_cursorIndexOfRequesterNemoCircleName));
        _result.setRequesteeUserId(_cursor.getLong(_cursorIndexOfRequesteeUserId));
        _result.setRequesteeUserDisplayName(_cursor.getString(_cursorIndexOfRequesteeUserDisplayName));
        _result.setRequesteeUserPicture(_cursor.getString(_cursorIndexOfRequesteeUserPicture));
        _result.setRequesteeNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesteeNemoDeviceId));
        _result.setRequesteeNemoCircleName(_cursor.getString(_cursorIndexOfRequesteeNemoCircleName));
        _result.setNemoRequestType(_cursor.getString(_cursorIndexOfNemoRequestType));
        _result.setRequesterId(_cursor.getLong(_cursorIndexOfRequesterId));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPrivacy);
        _result.setPrivacy(_tmp_2 != 0);
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _result.setPhotoes(_cursor.getString(_cursorIndexOfPhotoes));
        _result.setHeaders(_cursor.getString(_cursorIndexOfHeaders));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _result.setProductPicture(_cursor.getString(_cursorIndexOfProductPicture));
        _result.setProductName(_cursor.getString(_cursorIndexOfProductName));
        _result.setSku(_cursor.getString(_cursorIndexOfSku));
        _result.setPrice(_cursor.getString(_cursorIndexOfPrice));
        _result.setPaymentMethod(_cursor.getString(_cursorIndexOfPaymentMethod));
        _result.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
        _result.setBuyer(_cursor.getString(_cursorIndexOfBuyer));
        _result.setFaceId(_cursor.getString(_cursorIndexOfFaceId));
        _result.setAuthority(_cursor.getInt(_cursorIndexOfAuthority));
        _result.setCallTimes(_cursor.getInt(_cursorIndexOfCallTimes));
        _result.setMissTime(_cursor.getLong(_cursorIndexOfMissTime));
        _result.setShowTime(_cursor.getInt(_cursorIndexOfShowTime));
        _result.setEventSource(_cursor.getInt(_cursorIndexOfEventSource));
      } else {
        // No matching row gives null, so callers must check the result before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows with the given readStatus whose id equals the argument or whose deviceId is -1;
  // the result can hold many rows even though id is usually one value.
  @Override
  public List<Notification> queryByIdStatus(final String id, final int readStatus) {
    // The parentheses limit the OR to the id test, so readStatus must match in both cases; for id
    // "n1" and status 0, a deviceId -1 row with status 0 is included, a status 1 row is not.
    final String _sql = "SELECT * FROM notification WHERE (id = ? or deviceId = -1) AND readStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, readStatus);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfButtons = _cursor.getColumnIndexOrThrow("buttons");
      final int _cursorIndexOfMDeviceType = _cursor.getColumnIndexOrThrow("mDeviceType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      final int _cursorIndexOfDisplayActionButton = _cursor.getColumnIndexOrThrow("displayActionButton");
      final int _cursorIndexOfActionText = _cursor.getColumnIndexOrThrow("actionText");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("readStatus");
      final int _cursorIndexOfNeedSysNotify = _cursor.getColumnIndexOrThrow("needSysNotify");
      final int _cursorIndexOfRequesterUserId = _cursor.getColumnIndexOrThrow("requesterUserId");
      final int _cursorIndexOfRequesterNemoDeviceId = _cursor.getColumnIndexOrThrow("requesterNemoDeviceId");
      final int _cursorIndexOfRequesterNemoNumber = _cursor.getColumnIndexOrThrow("requesterNemoNumber");
      final int _cursorIndexOfRequesterNemoDisplayName = _cursor.getColumnIndexOrThrow("requesterNemoDisplayName");
      final int _cursorIndexOfRequesterUserPhone = _cursor.getColumnIndexOrThrow("requesterUserPhone");
      final int _cursorIndexOfRequesterNemoCircleName = _cursor.getColumnIndexOrThrow("requesterNemoCircleName");
      final int _cursorIndexOfRequesteeUserId = _cursor.getColumnIndexOrThrow("requesteeUserId");
      final int _cursorIndexOfRequesteeUserDisplayName = _cursor.getColumnIndexOrThrow("requesteeUserDisplayName");
      final int _cursorIndexOfRequesteeUserPicture = _cursor.getColumnIndexOrThrow("requesteeUserPicture");
      final int _cursorIndexOfRequesteeNemoDeviceId = _cursor.getColumnIndexOrThrow("requesteeNemoDeviceId");
      final int _cursorIndexOfRequesteeNemoCircleName = _cursor.getColumnIndexOrThrow("requesteeNemoCircleName");
      final int _cursorIndexOfNemoRequestType = _cursor.getColumnIndexOrThrow("nemoRequestType");
      final int _cursorIndexOfRequesterId = _cursor.getColumnIndexOrThrow("requesterId");
      final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("isPrivacy");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfPhotoes = _cursor.getColumnIndexOrThrow("photoes");
      final int _cursorIndexOfHeaders = _cursor.getColumnIndexOrThrow("headers");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfProductPicture = _cursor.getColumnIndexOrThrow("productPicture");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPaymentMethod = _cursor.getColumnIndexOrThrow("paymentMethod");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfBuyer = _cursor.getColumnIndexOrThrow("buyer");
      final int _cursorIndexOfFaceId = _cursor.getColumnIndexOrThrow("faceId");
      final int _cursorIndexOfAuthority = _cursor.getColumnIndexOrThrow("authority");
      final int _cursorIndexOfCallTimes = _cursor.getColumnIndexOrThrow("callTimes");
      final int _cursorIndexOfMissTime = _cursor.getColumnIndexOrThrow("missTime");
      final int _cursorIndexOfShowTime = _cursor.getColumnIndexOrThrow("showTime");
      final int _cursorIndexOfEventSource = _cursor.getColumnIndexOrThrow("eventSource");
      // Capacity is preset to the cursor's row count so the list does not grow while rows are
      // added; with no rows the result is an empty list, never null.
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row exactly once in the
      // order the query returned.
      while(_cursor.moveToNext()) {
        final Notification _item;
        _item = new Notification();
        _item.buttons = _cursor.getString(_cursorIndexOfButtons);
        _item.mDeviceType = _cursor.getString(_cursorIndexOfMDeviceType);
        _item.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setPicture(_cursor.getString(_cursorIndexOfPicture));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDisplayActionButton);
        _item.setDisplayActionButton(_tmp != 0);
        _item.setActionText(_cursor.getString(_cursorIndexOfActionText));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setReadStatus(_cursor.getInt(_cursorIndexOfReadStatus));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNeedSysNotify);
        _item.setNeedSysNotify(_tmp_1 != 0);
        _item.setRequesterUserId(_cursor.getLong(_cursorIndexOfRequesterUserId));
        _item.setRequesterNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesterNemoDeviceId));
        _item.setRequesterNemoNumber(_cursor.getString(_cursorIndexOfRequesterNemoNumber));
        _item.setRequesterNemoDisplayName(_cursor.getString(_cursorIndexOfRequesterNemoDisplayName));
        _item.setRequesterUserPhone(_cursor.getString(_cursorIndexOfRequesterUserPhone));
        _item.setRequesterNemoCircleName(_cursor.getString(_cursorIndexOfRequesterNemoCircleName));
        _item.setRequesteeUserId(_cursor.getLong(_cursorIndexOfRequesteeUserId));
        _item.setRequesteeUserDisplayName(_cursor.getString(_cursorIndexOfRequesteeUserDisplayName));
        _item.setRequesteeUserPicture(_cursor.getString(_cursorIndexOfRequesteeUserPicture));
        _item.setRequesteeNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesteeNemoDeviceId));
        _item.setRequesteeNemoCircleName(_cursor.getString(_cursorIndexOfRequesteeNemoCircleName));
        _item.setNemoRequestType(_cursor.getString(_cursorIndexOfNemoRequestType));
        _item.setRequesterId(_cursor.getLong(_cursorIndexOfRequesterId));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPrivacy);
        _item.setPrivacy(_tmp_2 != 0);
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _item.setPhotoes(_cursor.getString(_cursorIndexOfPhotoes));
        _item.setHeaders(_cursor.getString(_cursorIndexOfHeaders));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setProductPicture(_cursor.getString(_cursorIndexOfProductPicture));
        _item.setProductName(_cursor.getString(_cursorIndexOfProductName));
        _item.setSku(_cursor.getString(_cursorIndexOfSku));
        _item.setPrice(_cursor.getString(_cursorIndexOfPrice));
        _item.setPaymentMethod(_cursor.getString(_cursorIndexOfPaymentMethod));
        _item.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
        _item.setBuyer(_cursor.getString(_cursorIndexOfBuyer));
        _item.setFaceId(_cursor.getString(_cursorIndexOfFaceId));
        _item.setAuthority(_cursor.getInt(_cursorIndexOfAuthority));
        _item.setCallTimes(_cursor.getInt(_cursorIndexOfCallTimes));
        _item.setMissTime(_cursor.getLong(_cursorIndexOfMissTime));
        _item.setShowTime(_cursor.getInt(_cursorIndexOfShowTime));
        _item.setEventSource(_cursor.getInt(_cursorIndexOfEventSource));
        // Each row becomes a distinct Notification object; changing one in the list does not alter
        // the stored row until update is called.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row with exactly this readStatus, across all devices, in whatever order SQLite
  // yields since there is no ORDER BY.
  @Override
  public List<Notification> queryByStatus(final int readStatus) {
    final String _sql = "SELECT * FROM notification WHERE readStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, readStatus);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfButtons = _cursor.getColumnIndexOrThrow("buttons");
      final int _cursorIndexOfMDeviceType = _cursor.getColumnIndexOrThrow("mDeviceType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      final int _cursorIndexOfDisplayActionButton = _cursor.getColumnIndexOrThrow("displayActionButton");
      final int _cursorIndexOfActionText = _cursor.getColumnIndexOrThrow("actionText");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("readStatus");
      final int _cursorIndexOfNeedSysNotify = _cursor.getColumnIndexOrThrow("needSysNotify");
      final int _cursorIndexOfRequesterUserId = _cursor.getColumnIndexOrThrow("requesterUserId");
      final int _cursorIndexOfRequesterNemoDeviceId = _cursor.getColumnIndexOrThrow("requesterNemoDeviceId");
      final int _cursorIndexOfRequesterNemoNumber = _cursor.getColumnIndexOrThrow("requesterNemoNumber");
      final int _cursorIndexOfRequesterNemoDisplayName = _cursor.getColumnIndexOrThrow("requesterNemoDisplayName");
      final int _cursorIndexOfRequesterUserPhone = _cursor.getColumnIndexOrThrow("requesterUserPhone");
      final int _cursorIndexOfRequesterNemoCircleName = _cursor.getColumnIndexOrThrow("requesterNemoCircleName");
      final int _cursorIndexOfRequesteeUserId = _cursor.getColumnIndexOrThrow("requesteeUserId");
      final int _cursorIndexOfRequesteeUserDisplayName = _cursor.getColumnIndexOrThrow("requesteeUserDisplayName");
      final int _cursorIndexOfRequesteeUserPicture = _cursor.getColumnIndexOrThrow("requesteeUserPicture");
      final int _cursorIndexOfRequesteeNemoDeviceId = _cursor.getColumnIndexOrThrow("requesteeNemoDeviceId");
      final int _cursorIndexOfRequesteeNemoCircleName = _cursor.getColumnIndexOrThrow("requesteeNemoCircleName");
      final int _cursorIndexOfNemoRequestType = _cursor.getColumnIndexOrThrow("nemoRequestType");
      final int _cursorIndexOfRequesterId = _cursor.getColumnIndexOrThrow("requesterId");
      final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("isPrivacy");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfPhotoes = _cursor.getColumnIndexOrThrow("photoes");
      final int _cursorIndexOfHeaders = _cursor.getColumnIndexOrThrow("headers");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfProductPicture = _cursor.getColumnIndexOrThrow("productPicture");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPaymentMethod = _cursor.getColumnIndexOrThrow("paymentMethod");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfBuyer = _cursor.getColumnIndexOrThrow("buyer");
      final int _cursorIndexOfFaceId = _cursor.getColumnIndexOrThrow("faceId");
      final int _cursorIndexOfAuthority = _cursor.getColumnIndexOrThrow("authority");
      final int _cursorIndexOfCallTimes = _cursor.getColumnIndexOrThrow("callTimes");
      final int _cursorIndexOfMissTime = _cursor.getColumnIndexOrThrow("missTime");
      final int _cursorIndexOfShowTime = _cursor.getColumnIndexOrThrow("showTime");
      final int _cursorIndexOfEventSource = _cursor.getColumnIndexOrThrow("eventSource");
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notification _item;
        _item = new Notification();
        _item.buttons = _cursor.getString(_cursorIndexOfButtons);
        _item.mDeviceType = _cursor.getString(_cursorIndexOfMDeviceType);
        _item.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setPicture(_cursor.getString(_cursorIndexOfPicture));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDisplayActionButton);
        _item.setDisplayActionButton(_tmp != 0);
        _item.setActionText(_cursor.getString(_cursorIndexOfActionText));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setReadStatus(_cursor.getInt(_cursorIndexOfReadStatus));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNeedSysNotify);
        _item.setNeedSysNotify(_tmp_1 != 0);
        _item.setRequesterUserId(_cursor.getLong(_cursorIndexOfRequesterUserId));
        _item.setRequesterNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesterNemoDeviceId));
        _item.setRequesterNemoNumber(_cursor.getString(_cursorIndexOfRequesterNemoNumber));
        _item.setRequesterNemoDisplayName(_cursor.getString(_cursorIndexOfRequesterNemoDisplayName));
        _item.setRequesterUserPhone(_cursor.getString(_cursorIndexOfRequesterUserPhone));
        _item.setRequesterNemoCircleName(_cursor.getString(_cursorIndexOfRequesterNemoCircleName));
        _item.setRequesteeUserId(_cursor.getLong(_cursorIndexOfRequesteeUserId));
        _item.setRequesteeUserDisplayName(_cursor.getString(_cursorIndexOfRequesteeUserDisplayName));
        _item.setRequesteeUserPicture(_cursor.getString(_cursorIndexOfRequesteeUserPicture));
        _item.setRequesteeNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesteeNemoDeviceId));
        _item.setRequesteeNemoCircleName(_cursor.getString(_cursorIndexOfRequesteeNemoCircleName));
        _item.setNemoRequestType(_cursor.getString(_cursorIndexOfNemoRequestType));
        _item.setRequesterId(_cursor.getLong(_cursorIndexOfRequesterId));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPrivacy);
        _item.setPrivacy(_tmp_2 != 0);
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _item.setPhotoes(_cursor.getString(_cursorIndexOfPhotoes));
        _item.setHeaders(_cursor.getString(_cursorIndexOfHeaders));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setProductPicture(_cursor.getString(_cursorIndexOfProductPicture));
        _item.setProductName(_cursor.getString(_cursorIndexOfProductName));
        _item.setSku(_cursor.getString(_cursorIndexOfSku));
        _item.setPrice(_cursor.getString(_cursorIndexOfPrice));
        _item.setPaymentMethod(_cursor.getString(_cursorIndexOfPaymentMethod));
        _item.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
        _item.setBuyer(_cursor.getString(_cursorIndexOfBuyer));
        _item.setFaceId(_cursor.getString(_cursorIndexOfFaceId));
        _item.setAuthority(_cursor.getInt(_cursorIndexOfAuthority));
        _item.setCallTimes(_cursor.getInt(_cursorIndexOfCallTimes));
        _item.setMissTime(_cursor.getLong(_cursorIndexOfMissTime));
        _item.setShowTime(_cursor.getInt(_cursorIndexOfShowTime));
        _item.setEventSource(_cursor.getInt(_cursorIndexOfEventSource));
        _result.add(_item);
      }
      // An empty table or no match returns an empty list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the whole table sorted by timestamp with the largest value first; rows with equal
  // timestamp have no defined order here.
  @Override
  public List<Notification> queryAll() {
    final String _sql = "SELECT * FROM notification ORDER BY timestamp DESC";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfButtons = _cursor.getColumnIndexOrThrow("buttons");
      final int _cursorIndexOfMDeviceType = _cursor.getColumnIndexOrThrow("mDeviceType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      final int _cursorIndexOfDisplayActionButton = _cursor.getColumnIndexOrThrow("displayActionButton");
      final int _cursorIndexOfActionText = _cursor.getColumnIndexOrThrow("actionText");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("readStatus");
      final int _cursorIndexOfNeedSysNotify = _cursor.getColumnIndexOrThrow("needSysNotify");
      final int _cursorIndexOfRequesterUserId = _cursor.getColumnIndexOrThrow("requesterUserId");
      final int _cursorIndexOfRequesterNemoDeviceId = _cursor.getColumnIndexOrThrow("requesterNemoDeviceId");
      final int _cursorIndexOfRequesterNemoNumber = _cursor.getColumnIndexOrThrow("requesterNemoNumber");
      final int _cursorIndexOfRequesterNemoDisplayName = _cursor.getColumnIndexOrThrow("requesterNemoDisplayName");
      final int _cursorIndexOfRequesterUserPhone = _cursor.getColumnIndexOrThrow("requesterUserPhone");
      final int _cursorIndexOfRequesterNemoCircleName = _cursor.getColumnIndexOrThrow("requesterNemoCircleName");
      final int _cursorIndexOfRequesteeUserId = _cursor.getColumnIndexOrThrow("requesteeUserId");
      final int _cursorIndexOfRequesteeUserDisplayName = _cursor.getColumnIndexOrThrow("requesteeUserDisplayName");
      final int _cursorIndexOfRequesteeUserPicture = _cursor.getColumnIndexOrThrow("requesteeUserPicture");
      final int _cursorIndexOfRequesteeNemoDeviceId = _cursor.getColumnIndexOrThrow("requesteeNemoDeviceId");
      final int _cursorIndexOfRequesteeNemoCircleName = _cursor.getColumnIndexOrThrow("requesteeNemoCircleName");
      final int _cursorIndexOfNemoRequestType = _cursor.getColumnIndexOrThrow("nemoRequestType");
      final int _cursorIndexOfRequesterId = _cursor.getColumnIndexOrThrow("requesterId");
      final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("isPrivacy");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfPhotoes = _cursor.getColumnIndexOrThrow("photoes");
      final int _cursorIndexOfHeaders = _cursor.getColumnIndexOrThrow("headers");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfProductPicture = _cursor.getColumnIndexOrThrow("productPicture");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPaymentMethod = _cursor.getColumnIndexOrThrow("paymentMethod");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfBuyer = _cursor.getColumnIndexOrThrow("buyer");
      final int _cursorIndexOfFaceId = _cursor.getColumnIndexOrThrow("faceId");
      final int _cursorIndexOfAuthority = _cursor.getColumnIndexOrThrow("authority");
      final int _cursorIndexOfCallTimes = _cursor.getColumnIndexOrThrow("callTimes");
      final int _cursorIndexOfMissTime = _cursor.getColumnIndexOrThrow("missTime");
      final int _cursorIndexOfShowTime = _cursor.getColumnIndexOrThrow("showTime");
      final int _cursorIndexOfEventSource = _cursor.getColumnIndexOrThrow("eventSource");
      // For a large table every row is materialized at once, since the list is filled before the
      // method returns.
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notification _item;
        _item = new Notification();
        _item.buttons = _cursor.getString(_cursorIndexOfButtons);
        _item.mDeviceType = _cursor.getString(_cursorIndexOfMDeviceType);
        _item.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setPicture(_cursor.getString(_cursorIndexOfPicture));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDisplayActionButton);
        _item.setDisplayActionButton(_tmp != 0);
        _item.setActionText(_cursor.getString(_cursorIndexOfActionText));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setReadStatus(_cursor.getInt(_cursorIndexOfReadStatus));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNeedSysNotify);
        _item.setNeedSysNotify(_tmp_1 != 0);
        _item.setRequesterUserId(_cursor.getLong(_cursorIndexOfRequesterUserId));
        _item.setRequesterNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesterNemoDeviceId));
        _item.setRequesterNemoNumber(_cursor.getString(_cursorIndexOfRequesterNemoNumber));
        _item.setRequesterNemoDisplayName(_cursor.getString(_cursorIndexOfRequesterNemoDisplayName));
        _item.setRequesterUserPhone(_cursor.getString(_cursorIndexOfRequesterUserPhone));
        _item.setRequesterNemoCircleName(_cursor.getString(_cursorIndexOfRequesterNemoCircleName));
        _item.setRequesteeUserId(_cursor.getLong(_cursorIndexOfRequesteeUserId));
        _item.setRequesteeUserDisplayName(_cursor.getString(_cursorIndexOfRequesteeUserDisplayName));
        _item.setRequesteeUserPicture(_cursor.getString(_cursorIndexOfRequesteeUserPicture));
        _item.setRequesteeNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesteeNemoDeviceId));
        _item.setRequesteeNemoCircleName(_cursor.getString(_cursorIndexOfRequesteeNemoCircleName));
        _item.setNemoRequestType(_cursor.getString(_cursorIndexOfNemoRequestType));
        _item.setRequesterId(_cursor.getLong(_cursorIndexOfRequesterId));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPrivacy);
        _item.setPrivacy(_tmp_2 != 0);
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _item.setPhotoes(_cursor.getString(_cursorIndexOfPhotoes));
        _item.setHeaders(_cursor.getString(_cursorIndexOfHeaders));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setProductPicture(_cursor.getString(_cursorIndexOfProductPicture));
        _item.setProductName(_cursor.getString(_cursorIndexOfProductName));
        _item.setSku(_cursor.getString(_cursorIndexOfSku));
        _item.setPrice(_cursor.getString(_cursorIndexOfPrice));
        _item.setPaymentMethod(_cursor.getString(_cursorIndexOfPaymentMethod));
        _item.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
        _item.setBuyer(_cursor.getString(_cursorIndexOfBuyer));
        _item.setFaceId(_cursor.getString(_cursorIndexOfFaceId));
        _item.setAuthority(_cursor.getInt(_cursorIndexOfAuthority));
        _item.setCallTimes(_cursor.getInt(_cursorIndexOfCallTimes));
        _item.setMissTime(_cursor.getLong(_cursorIndexOfMissTime));
        _item.setShowTime(_cursor.getInt(_cursorIndexOfShowTime));
        _item.setEventSource(_cursor.getInt(_cursorIndexOfEventSource));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads rows of one type and exact device whose missTime lies between smallTime and bigTime
  // inclusive; the same filter drives deleteByCondition.
  @Override
  public List<Notification> queryByCondition(final String type, final long deviceId, final long smallTime,
      final long bigTime) {
    // No deviceId -1 alternative and no ORDER BY, so rows come back in unspecified order and only
    // the exact device's rows match.
    final String _sql = "SELECT * FROM notification WHERE type = ? AND deviceId = ? AND missTime >= ? AND missTime <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (type == null) {
      // A null type matches nothing, since type = NULL is never true, giving an empty list.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 3;
    // With smallTime 100 and bigTime 200, a row with missTime 200 is returned and one with 201 is
    // not.
    _statement.bindLong(_argIndex, smallTime);
    _argIndex = 4;
    _statement.bindLong(_argIndex, bigTime);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfButtons = _cursor.getColumnIndexOrThrow("buttons");
      final int _cursorIndexOfMDeviceType = _cursor.getColumnIndexOrThrow("mDeviceType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      final int _cursorIndexOfDisplayActionButton = _cursor.getColumnIndexOrThrow("displayActionButton");
      final int _cursorIndexOfActionText = _cursor.getColumnIndexOrThrow("actionText");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("readStatus");
      final int _cursorIndexOfNeedSysNotify = _cursor.getColumnIndexOrThrow("needSysNotify");
      final int _cursorIndexOfRequesterUserId = _cursor.getColumnIndexOrThrow("requesterUserId");
      final int _cursorIndexOfRequesterNemoDeviceId = _cursor.getColumnIndexOrThrow("requesterNemoDeviceId");
      final int _cursorIndexOfRequesterNemoNumber = _cursor.getColumnIndexOrThrow("requesterNemoNumber");
      final int _cursorIndexOfRequesterNemoDisplayName = _cursor.getColumnIndexOrThrow("requesterNemoDisplayName");
      final int _cursorIndexOfRequesterUserPhone = _cursor.getColumnIndexOrThrow("requesterUserPhone");
      final int _cursorIndexOfRequesterNemoCircleName = _cursor.getColumnIndexOrThrow("requesterNemoCircleName");
      final int _cursorIndexOfRequesteeUserId = _cursor.getColumnIndexOrThrow("requesteeUserId");
      final int _cursorIndexOfRequesteeUserDisplayName = _cursor.getColumnIndexOrThrow("requesteeUserDisplayName");
      final int _cursorIndexOfRequesteeUserPicture = _cursor.getColumnIndexOrThrow("requesteeUserPicture");
      final int _cursorIndexOfRequesteeNemoDeviceId = _cursor.getColumnIndexOrThrow("requesteeNemoDeviceId");
      final int _cursorIndexOfRequesteeNemoCircleName = _cursor.getColumnIndexOrThrow("requesteeNemoCircleName");
      final int _cursorIndexOfNemoRequestType = _cursor.getColumnIndexOrThrow("nemoRequestType");
      final int _cursorIndexOfRequesterId = _cursor.getColumnIndexOrThrow("requesterId");
      final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("isPrivacy");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfPhotoes = _cursor.getColumnIndexOrThrow("photoes");
      final int _cursorIndexOfHeaders = _cursor.getColumnIndexOrThrow("headers");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfProductPicture = _cursor.getColumnIndexOrThrow("productPicture");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPaymentMethod = _cursor.getColumnIndexOrThrow("paymentMethod");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfBuyer = _cursor.getColumnIndexOrThrow("buyer");
      final int _cursorIndexOfFaceId = _cursor.getColumnIndexOrThrow("faceId");
      final int _cursorIndexOfAuthority = _cursor.getColumnIndexOrThrow("authority");
      final int _cursorIndexOfCallTimes = _cursor.getColumnIndexOrThrow("callTimes");
      final int _cursorIndexOfMissTime = _cursor.getColumnIndexOrThrow("missTime");
      final int _cursorIndexOfShowTime = _cursor.getColumnIndexOrThrow("showTime");
      final int _cursorIndexOfEventSource = _cursor.getColumnIndexOrThrow("eventSource");
      // As in the other readers, the result list is empty but not null when nothing matches.
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notification _item;
        _item = new Notification();
        _item.buttons = _cursor.getString(_cursorIndexOfButtons);
        _item.mDeviceType = _cursor.getString(_cursorIndexOfMDeviceType);
        _item.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setPicture(_cursor.getString(_cursorIndexOfPicture));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDisplayActionButton);
        _item.setDisplayActionButton(_tmp != 0);
        _item.setActionText(_cursor.getString(_cursorIndexOfActionText));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setReadStatus(_cursor.getInt(_cursorIndexOfReadStatus));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNeedSysNotify);
        _item.setNeedSysNotify(_tmp_1 != 0);
        _item.setRequesterUserId(_cursor.getLong(_cursorIndexOfRequesterUserId));
        _item.setRequesterNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesterNemoDeviceId));
        _item.setRequesterNemoNumber(_cursor.getString(_cursorIndexOfRequesterNemoNumber));
        _item.setRequesterNemoDisplayName(_cursor.getString(_cursorIndexOfRequesterNemoDisplayName));
        _item.setRequesterUserPhone(_cursor.getString(_cursorIndexOfRequesterUserPhone));
        _item.setRequesterNemoCircleName(_cursor.getString(_cursorIndexOfRequesterNemoCircleName));
        _item.setRequesteeUserId(_cursor.getLong(_cursorIndexOfRequesteeUserId));
        _item.setRequesteeUserDisplayName(_cursor.getString(_cursorIndexOfRequesteeUserDisplayName));
        _item.setRequesteeUserPicture(_cursor.getString(_cursorIndexOfRequesteeUserPicture));
        _item.setRequesteeNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesteeNemoDeviceId));
        _item.setRequesteeNemoCircleName(_cursor.getString(_cursorIndexOfRequesteeNemoCircleName));
        _item.setNemoRequestType(_cursor.getString(_cursorIndexOfNemoRequestType));
        _item.setRequesterId(_cursor.getLong(_cursorIndexOfRequesterId));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPrivacy);
        _item.setPrivacy(_tmp_2 != 0);
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _item.setPhotoes(_cursor.getString(_cursorIndexOfPhotoes));
        _item.setHeaders(_cursor.getString(_cursorIndexOfHeaders));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setProductPicture(_cursor.getString(_cursorIndexOfProductPicture));
        _item.setProductName(_cursor.getString(_cursorIndexOfProductName));
        _item.setSku(_cursor.getString(_cursorIndexOfSku));
        _item.setPrice(_cursor.getString(_cursorIndexOfPrice));
        _item.setPaymentMethod(_cursor.getString(_cursorIndexOfPaymentMethod));
        _item.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
        _item.setBuyer(_cursor.getString(_cursorIndexOfBuyer));
        _item.setFaceId(_cursor.getString(_cursorIndexOfFaceId));
        _item.setAuthority(_cursor.getInt(_cursorIndexOfAuthority));
        _item.setCallTimes(_cursor.getInt(_cursorIndexOfCallTimes));
        _item.setMissTime(_cursor.getLong(_cursorIndexOfMissTime));
        _item.setShowTime(_cursor.getInt(_cursorIndexOfShowTime));
        _item.setEventSource(_cursor.getInt(_cursorIndexOfEventSource));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads rows of one type for deviceId or -1, with missTime in the inclusive range and
  // requesterId equal to nemoId, newest timestamp first.
  @Override
  public List<Notification> queryNotificationNemoCircle(final String type, final long deviceId,
      final long smallTime, final long bigTime, final long nemoId) {
    // The parentheses keep the device alternatives inside the AND chain, so type, both missTime
    // bounds and requesterId still apply to -1 rows.
    final String _sql = "SELECT * FROM notification WHERE type = ? AND (deviceId = ? OR deviceId= -1) AND missTime >= ? AND missTime <= ? AND requesterId = ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, smallTime);
    _argIndex = 4;
    _statement.bindLong(_argIndex, bigTime);
    _argIndex = 5;
    // nemoId is compared with requesterId, not with requesteeNemoDeviceId, which deleteByNemoId
    // uses.
    _statement.bindLong(_argIndex, nemoId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfButtons = _cursor.getColumnIndexOrThrow("buttons");
      final int _cursorIndexOfMDeviceType = _cursor.getColumnIndexOrThrow("mDeviceType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      final int _cursorIndexOfDisplayActionButton = _cursor.getColumnIndexOrThrow("displayActionButton");
      final int _cursorIndexOfActionText = _cursor.getColumnIndexOrThrow("actionText");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("readStatus");
      final int _cursorIndexOfNeedSysNotify = _cursor.getColumnIndexOrThrow("needSysNotify");
      final int _cursorIndexOfRequesterUserId = _cursor.getColumnIndexOrThrow("requesterUserId");
      final int _cursorIndexOfRequesterNemoDeviceId = _cursor.getColumnIndexOrThrow("requesterNemoDeviceId");
      final int _cursorIndexOfRequesterNemoNumber = _cursor.getColumnIndexOrThrow("requesterNemoNumber");
      final int _cursorIndexOfRequesterNemoDisplayName = _cursor.getColumnIndexOrThrow("requesterNemoDisplayName");
      final int _cursorIndexOfRequesterUserPhone = _cursor.getColumnIndexOrThrow("requesterUserPhone");
      final int _cursorIndexOfRequesterNemoCircleName = _cursor.getColumnIndexOrThrow("requesterNemoCircleName");
      final int _cursorIndexOfRequesteeUserId = _cursor.getColumnIndexOrThrow("requesteeUserId");
      final int _cursorIndexOfRequesteeUserDisplayName = _cursor.getColumnIndexOrThrow("requesteeUserDisplayName");
      final int _cursorIndexOfRequesteeUserPicture = _cursor.getColumnIndexOrThrow("requesteeUserPicture");
      final int _cursorIndexOfRequesteeNemoDeviceId = _cursor.getColumnIndexOrThrow("requesteeNemoDeviceId");
      final int _cursorIndexOfRequesteeNemoCircleName = _cursor.getColumnIndexOrThrow("requesteeNemoCircleName");
      final int _cursorIndexOfNemoRequestType = _cursor.getColumnIndexOrThrow("nemoRequestType");
      final int _cursorIndexOfRequesterId = _cursor.getColumnIndexOrThrow("requesterId");
      final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("isPrivacy");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfPhotoes = _cursor.getColumnIndexOrThrow("photoes");
      final int _cursorIndexOfHeaders = _cursor.getColumnIndexOrThrow("headers");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfProductPicture = _cursor.getColumnIndexOrThrow("productPicture");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPaymentMethod = _cursor.getColumnIndexOrThrow("paymentMethod");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfBuyer = _cursor.getColumnIndexOrThrow("buyer");
      final int _cursorIndexOfFaceId = _cursor.getColumnIndexOrThrow("faceId");
      final int _cursorIndexOfAuthority = _cursor.getColumnIndexOrThrow("authority");
      final int _cursorIndexOfCallTimes = _cursor.getColumnIndexOrThrow("callTimes");
      final int _cursorIndexOfMissTime = _cursor.getColumnIndexOrThrow("missTime");
      final int _cursorIndexOfShowTime = _cursor.getColumnIndexOrThrow("showTime");
      final int _cursorIndexOfEventSource = _cursor.getColumnIndexOrThrow("eventSource");
      // Result order is timestamp descending, set by the SQL, and the loop preserves it.
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notification _item;
        _item = new Notification();
        _item.buttons = _cursor.getString(_cursorIndexOfButtons);
        _item.mDeviceType = _cursor.getString(_cursorIndexOfMDeviceType);
        _item.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setPicture(_cursor.getString(_cursorIndexOfPicture));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDisplayActionButton);
        _item.setDisplayActionButton(_tmp != 0);
        _item.setActionText(_cursor.getString(_cursorIndexOfActionText));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setReadStatus(_cursor.getInt(_cursorIndexOfReadStatus));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNeedSysNotify);
        _item.setNeedSysNotify(_tmp_1 != 0);
        _item.setRequesterUserId(_cursor.getLong(_cursorIndexOfRequesterUserId));
        _item.setRequesterNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesterNemoDeviceId));
        _item.setRequesterNemoNumber(_cursor.getString(_cursorIndexOfRequesterNemoNumber));
        _item.setRequesterNemoDisplayName(_cursor.getString(_cursorIndexOfRequesterNemoDisplayName));
        _item.setRequesterUserPhone(_cursor.getString(_cursorIndexOfRequesterUserPhone));
        _item.setRequesterNemoCircleName(_cursor.getString(_cursorIndexOfRequesterNemoCircleName));
        _item.setRequesteeUserId(_cursor.getLong(_cursorIndexOfRequesteeUserId));
        _item.setRequesteeUserDisplayName(_cursor.getString(_cursorIndexOfRequesteeUserDisplayName));
        _item.setRequesteeUserPicture(_cursor.getString(_cursorIndexOfRequesteeUserPicture));
        _item.setRequesteeNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesteeNemoDeviceId));
        _item.setRequesteeNemoCircleName(_cursor.getString(_cursorIndexOfRequesteeNemoCircleName));
        _item.setNemoRequestType(_cursor.getString(_cursorIndexOfNemoRequestType));
        _item.setRequesterId(_cursor.getLong(_cursorIndexOfRequesterId));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPrivacy);
        _item.setPrivacy(_tmp_2 != 0);
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _item.setPhotoes(_cursor.getString(_cursorIndexOfPhotoes));
        _item.setHeaders(_cursor.getString(_cursorIndexOfHeaders));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setProductPicture(_cursor.getString(_cursorIndexOfProductPicture));
        _item.setProductName(_cursor.getString(_cursorIndexOfProductName));
        _item.setSku(_cursor.getString(_cursorIndexOfSku));
        _item.setPrice(_cursor.getString(_cursorIndexOfPrice));
        _item.setPaymentMethod(_cursor.getString(_cursorIndexOfPaymentMethod));
        _item.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
        _item.setBuyer(_cursor.getString(_cursorIndexOfBuyer));
        _item.setFaceId(_cursor.getString(_cursorIndexOfFaceId));
        _item.setAuthority(_cursor.getInt(_cursorIndexOfAuthority));
        _item.setCallTimes(_cursor.getInt(_cursorIndexOfCallTimes));
        _item.setMissTime(_cursor.getLong(_cursorIndexOfMissTime));
        _item.setShowTime(_cursor.getInt(_cursorIndexOfShowTime));
        _item.setEventSource(_cursor.getInt(_cursorIndexOfEventSource));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists all rows for deviceId or -1, sorted by timestamp descending and then authority
  // descending.
  @Override
  public List<Notification> queryNotificationHistory(final long deviceId) {
    // Example of the sort: rows with timestamp 5 and authority 1, timestamp 5 and authority 3, and
    // timestamp 9 come back as the timestamp 9 row, then authority 3, then authority 1.
    final String _sql = "SELECT * FROM notification WHERE deviceId = ? OR deviceId= -1 ORDER BY timestamp DESC , authority DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfButtons = _cursor.getColumnIndexOrThrow("buttons");
      final int _cursorIndexOfMDeviceType = _cursor.getColumnIndexOrThrow("mDeviceType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      final int _cursorIndexOfDisplayActionButton = _cursor.getColumnIndexOrThrow("displayActionButton");
      final int _cursorIndexOfActionText = _cursor.getColumnIndexOrThrow("actionText");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("readStatus");
      final int _cursorIndexOfNeedSysNotify = _cursor.getColumnIndexOrThrow("needSysNotify");
      final int _cursorIndexOfRequesterUserId = _cursor.getColumnIndexOrThrow("requesterUserId");
      final int _cursorIndexOfRequesterNemoDeviceId = _cursor.getColumnIndexOrThrow("requesterNemoDeviceId");
      final int _cursorIndexOfRequesterNemoNumber = _cursor.getColumnIndexOrThrow("requesterNemoNumber");
      final int _cursorIndexOfRequesterNemoDisplayName = _cursor.getColumnIndexOrThrow("requesterNemoDisplayName");
      final int _cursorIndexOfRequesterUserPhone = _cursor.getColumnIndexOrThrow("requesterUserPhone");
      final int _cursorIndexOfRequesterNemoCircleName = _cursor.getColumnIndexOrThrow("requesterNemoCircleName");
      final int _cursorIndexOfRequesteeUserId = _cursor.getColumnIndexOrThrow("requesteeUserId");
      final int _cursorIndexOfRequesteeUserDisplayName = _cursor.getColumnIndexOrThrow("requesteeUserDisplayName");
      final int _cursorIndexOfRequesteeUserPicture = _cursor.getColumnIndexOrThrow("requesteeUserPicture");
      final int _cursorIndexOfRequesteeNemoDeviceId = _cursor.getColumnIndexOrThrow("requesteeNemoDeviceId");
      final int _cursorIndexOfRequesteeNemoCircleName = _cursor.getColumnIndexOrThrow("requesteeNemoCircleName");
      final int _cursorIndexOfNemoRequestType = _cursor.getColumnIndexOrThrow("nemoRequestType");
      final int _cursorIndexOfRequesterId = _cursor.getColumnIndexOrThrow("requesterId");
      final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("isPrivacy");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfPhotoes = _cursor.getColumnIndexOrThrow("photoes");
      final int _cursorIndexOfHeaders = _cursor.getColumnIndexOrThrow("headers");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfProductPicture = _cursor.getColumnIndexOrThrow("productPicture");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPaymentMethod = _cursor.getColumnIndexOrThrow("paymentMethod");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfBuyer = _cursor.getColumnIndexOrThrow("buyer");
      final int _cursorIndexOfFaceId = _cursor.getColumnIndexOrThrow("faceId");
      final int _cursorIndexOfAuthority = _cursor.getColumnIndexOrThrow("authority");
      final int _cursorIndexOfCallTimes = _cursor.getColumnIndexOrThrow("callTimes");
      final int _cursorIndexOfMissTime = _cursor.getColumnIndexOrThrow("missTime");
      final int _cursorIndexOfShowTime = _cursor.getColumnIndexOrThrow("showTime");
      final int _cursorIndexOfEventSource = _cursor.getColumnIndexOrThrow("eventSource");
      // The read status is not filtered here, so rows of every readStatus appear in the history.
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notification _item;
        _item = new Notification();
        _item.buttons = _cursor.getString(_cursorIndexOfButtons);
        _item.mDeviceType = _cursor.getString(_cursorIndexOfMDeviceType);
        _item.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setPicture(_cursor.getString(_cursorIndexOfPicture));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDisplayActionButton);
        _item.setDisplayActionButton(_tmp != 0);
        _item.setActionText(_cursor.getString(_cursorIndexOfActionText));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setReadStatus(_cursor.getInt(_cursorIndexOfReadStatus));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNeedSysNotify);
        _item.setNeedSysNotify(_tmp_1 != 0);
        _item.setRequesterUserId(_cursor.getLong(_cursorIndexOfRequesterUserId));
        _item.setRequesterNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesterNemoDeviceId));
        _item.setRequesterNemoNumber(_cursor.getString(_cursorIndexOfRequesterNemoNumber));
        _item.setRequesterNemoDisplayName(_cursor.getString(_cursorIndexOfRequesterNemoDisplayName));
        _item.setRequesterUserPhone(_cursor.getString(_cursorIndexOfRequesterUserPhone));
        _item.setRequesterNemoCircleName(_cursor.getString(_cursorIndexOfRequesterNemoCircleName));
        _item.setRequesteeUserId(_cursor.getLong(_cursorIndexOfRequesteeUserId));
        _item.setRequesteeUserDisplayName(_cursor.getString(_cursorIndexOfRequesteeUserDisplayName));
        _item.setRequesteeUserPicture(_cursor.getString(_cursorIndexOfRequesteeUserPicture));
        _item.setRequesteeNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesteeNemoDeviceId));
        _item.setRequesteeNemoCircleName(_cursor.getString(_cursorIndexOfRequesteeNemoCircleName));
        _item.setNemoRequestType(_cursor.getString(_cursorIndexOfNemoRequestType));
        _item.setRequesterId(_cursor.getLong(_cursorIndexOfRequesterId));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPrivacy);
        _item.setPrivacy(_tmp_2 != 0);
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _item.setPhotoes(_cursor.getString(_cursorIndexOfPhotoes));
        _item.setHeaders(_cursor.getString(_cursorIndexOfHeaders));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setProductPicture(_cursor.getString(_cursorIndexOfProductPicture));
        _item.setProductName(_cursor.getString(_cursorIndexOfProductName));
        _item.setSku(_cursor.getString(_cursorIndexOfSku));
        _item.setPrice(_cursor.getString(_cursorIndexOfPrice));
        _item.setPaymentMethod(_cursor.getString(_cursorIndexOfPaymentMethod));
        _item.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
        _item.setBuyer(_cursor.getString(_cursorIndexOfBuyer));
        _item.setFaceId(_cursor.getString(_cursorIndexOfFaceId));
        _item.setAuthority(_cursor.getInt(_cursorIndexOfAuthority));
        _item.setCallTimes(_cursor.getInt(_cursorIndexOfCallTimes));
        _item.setMissTime(_cursor.getLong(_cursorIndexOfMissTime));
        _item.setShowTime(_cursor.getInt(_cursorIndexOfShowTime));
        _item.setEventSource(_cursor.getInt(_cursorIndexOfEventSource));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists rows for deviceId or -1 with exactly this readStatus, newest first and then by authority
  // descending.
  @Override
  public List<Notification> queryNotificationByReadStatus(final long deviceId, final int readStatus) {
    // The OR is parenthesized so the readStatus test applies to the -1 rows as well.
    final String _sql = "SELECT * FROM notification WHERE (deviceId = ? OR deviceId= -1) AND readStatus = ? ORDER BY timestamp DESC , authority DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, readStatus);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfButtons = _cursor.getColumnIndexOrThrow("buttons");
      final int _cursorIndexOfMDeviceType = _cursor.getColumnIndexOrThrow("mDeviceType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      final int _cursorIndexOfDisplayActionButton = _cursor.getColumnIndexOrThrow("displayActionButton");
      final int _cursorIndexOfActionText = _cursor.getColumnIndexOrThrow("actionText");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("readStatus");
      final int _cursorIndexOfNeedSysNotify = _cursor.getColumnIndexOrThrow("needSysNotify");
      final int _cursorIndexOfRequesterUserId = _cursor.getColumnIndexOrThrow("requesterUserId");
      final int _cursorIndexOfRequesterNemoDeviceId = _cursor.getColumnIndexOrThrow("requesterNemoDeviceId");
      final int _cursorIndexOfRequesterNemoNumber = _cursor.getColumnIndexOrThrow("requesterNemoNumber");
      final int _cursorIndexOfRequesterNemoDisplayName = _cursor.getColumnIndexOrThrow("requesterNemoDisplayName");
      final int _cursorIndexOfRequesterUserPhone = _cursor.getColumnIndexOrThrow("requesterUserPhone");
      final int _cursorIndexOfRequesterNemoCircleName = _cursor.getColumnIndexOrThrow("requesterNemoCircleName");
      final int _cursorIndexOfRequesteeUserId = _cursor.getColumnIndexOrThrow("requesteeUserId");
      final int _cursorIndexOfRequesteeUserDisplayName = _cursor.getColumnIndexOrThrow("requesteeUserDisplayName");
      final int _cursorIndexOfRequesteeUserPicture = _cursor.getColumnIndexOrThrow("requesteeUserPicture");
      final int _cursorIndexOfRequesteeNemoDeviceId = _cursor.getColumnIndexOrThrow("requesteeNemoDeviceId");
      final int _cursorIndexOfRequesteeNemoCircleName = _cursor.getColumnIndexOrThrow("requesteeNemoCircleName");
      final int _cursorIndexOfNemoRequestType = _cursor.getColumnIndexOrThrow("nemoRequestType");
      final int _cursorIndexOfRequesterId = _cursor.getColumnIndexOrThrow("requesterId");
      final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("isPrivacy");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfPhotoes = _cursor.getColumnIndexOrThrow("photoes");
      final int _cursorIndexOfHeaders = _cursor.getColumnIndexOrThrow("headers");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfProductPicture = _cursor.getColumnIndexOrThrow("productPicture");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPaymentMethod = _cursor.getColumnIndexOrThrow("paymentMethod");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfBuyer = _cursor.getColumnIndexOrThrow("buyer");
      final int _cursorIndexOfFaceId = _cursor.getColumnIndexOrThrow("faceId");
      final int _cursorIndexOfAuthority = _cursor.getColumnIndexOrThrow("authority");
      final int _cursorIndexOfCallTimes = _cursor.getColumnIndexOrThrow("callTimes");
      final int _cursorIndexOfMissTime = _cursor.getColumnIndexOrThrow("missTime");
      final int _cursorIndexOfShowTime = _cursor.getColumnIndexOrThrow("showTime");
      final int _cursorIndexOfEventSource = _cursor.getColumnIndexOrThrow("eventSource");
      // readStatus is read back with getInt, matching the int argument this method filters on.
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notification _item;
        _item = new Notification();
        _item.buttons = _cursor.getString(_cursorIndexOfButtons);
        _item.mDeviceType = _cursor.getString(_cursorIndexOfMDeviceType);
        _item.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setPicture(_cursor.getString(_cursorIndexOfPicture));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDisplayActionButton);
        _item.setDisplayActionButton(_tmp != 0);
        _item.setActionText(_cursor.getString(_cursorIndexOfActionText));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setReadStatus(_cursor.getInt(_cursorIndexOfReadStatus));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNeedSysNotify);
        _item.setNeedSysNotify(_tmp_1 != 0);
        _item.setRequesterUserId(_cursor.getLong(_cursorIndexOfRequesterUserId));
        _item.setRequesterNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesterNemoDeviceId));
        _item.setRequesterNemoNumber(_cursor.getString(_cursorIndexOfRequesterNemoNumber));
        _item.setRequesterNemoDisplayName(_cursor.getString(_cursorIndexOfRequesterNemoDisplayName));
        _item.setRequesterUserPhone(_cursor.getString(_cursorIndexOfRequesterUserPhone));
        _item.setRequesterNemoCircleName(_cursor.getString(_cursorIndexOfRequesterNemoCircleName));
        _item.setRequesteeUserId(_cursor.getLong(_cursorIndexOfRequesteeUserId));
        _item.setRequesteeUserDisplayName(_cursor.getString(_cursorIndexOfRequesteeUserDisplayName));
        _item.setRequesteeUserPicture(_cursor.getString(_cursorIndexOfRequesteeUserPicture));
        _item.setRequesteeNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesteeNemoDeviceId));
        _item.setRequesteeNemoCircleName(_cursor.getString(_cursorIndexOfRequesteeNemoCircleName));
        _item.setNemoRequestType(_cursor.getString(_cursorIndexOfNemoRequestType));
        _item.setRequesterId(_cursor.getLong(_cursorIndexOfRequesterId));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPrivacy);
        _item.setPrivacy(_tmp_2 != 0);
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _item.setPhotoes(_cursor.getString(_cursorIndexOfPhotoes));
        _item.setHeaders(_cursor.getString(_cursorIndexOfHeaders));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setProductPicture(_cursor.getString(_cursorIndexOfProductPicture));
        _item.setProductName(_cursor.getString(_cursorIndexOfProductName));
        _item.setSku(_cursor.getString(_cursorIndexOfSku));
        _item.setPrice(_cursor.getString(_cursorIndexOfPrice));
        _item.setPaymentMethod(_cursor.getString(_cursorIndexOfPaymentMethod));
        _item.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
        _item.setBuyer(_cursor.getString(_cursorIndexOfBuyer));
        _item.setFaceId(_cursor.getString(_cursorIndexOfFaceId));
        _item.setAuthority(_cursor.getInt(_cursorIndexOfAuthority));
        _item.setCallTimes(_cursor.getInt(_cursorIndexOfCallTimes));
        _item.setMissTime(_cursor.getLong(_cursorIndexOfMissTime));
        _item.setShowTime(_cursor.getInt(_cursorIndexOfShowTime));
        _item.setEventSource(_cursor.getInt(_cursorIndexOfEventSource));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists rows for deviceId or -1 whose readStatus is 0 or 2, sorted like the history; rows set to
  // 1 by updateHasRead are left out.
  @Override
  public List<Notification> queryNotificationByReadStatusInList(final long deviceId) {
    // The two readStatus values are fixed in the SQL, so this method binds only deviceId.
    final String _sql = "SELECT * FROM notification WHERE (deviceId = ? OR deviceId= -1) AND (readStatus = 2 OR readStatus = 0) ORDER BY timestamp DESC , authority DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfButtons = _cursor.getColumnIndexOrThrow("buttons");
      final int _cursorIndexOfMDeviceType = _cursor.getColumnIndexOrThrow("mDeviceType");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfPicture = _cursor.getColumnIndexOrThrow("picture");
      final int _cursorIndexOfDisplayActionButton = _cursor.getColumnIndexOrThrow("displayActionButton");
      final int _cursorIndexOfActionText = _cursor.getColumnIndexOrThrow("actionText");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfReadStatus = _cursor.getColumnIndexOrThrow("readStatus");
      final int _cursorIndexOfNeedSysNotify = _cursor.getColumnIndexOrThrow("needSysNotify");
      final int _cursorIndexOfRequesterUserId = _cursor.getColumnIndexOrThrow("requesterUserId");
      final int _cursorIndexOfRequesterNemoDeviceId = _cursor.getColumnIndexOrThrow("requesterNemoDeviceId");
      final int _cursorIndexOfRequesterNemoNumber = _cursor.getColumnIndexOrThrow("requesterNemoNumber");
      final int _cursorIndexOfRequesterNemoDisplayName = _cursor.getColumnIndexOrThrow("requesterNemoDisplayName");
      final int _cursorIndexOfRequesterUserPhone = _cursor.getColumnIndexOrThrow("requesterUserPhone");
      final int _cursorIndexOfRequesterNemoCircleName = _cursor.getColumnIndexOrThrow("requesterNemoCircleName");
      final int _cursorIndexOfRequesteeUserId = _cursor.getColumnIndexOrThrow("requesteeUserId");
      final int _cursorIndexOfRequesteeUserDisplayName = _cursor.getColumnIndexOrThrow("requesteeUserDisplayName");
      final int _cursorIndexOfRequesteeUserPicture = _cursor.getColumnIndexOrThrow("requesteeUserPicture");
      final int _cursorIndexOfRequesteeNemoDeviceId = _cursor.getColumnIndexOrThrow("requesteeNemoDeviceId");
      final int _cursorIndexOfRequesteeNemoCircleName = _cursor.getColumnIndexOrThrow("requesteeNemoCircleName");
      final int _cursorIndexOfNemoRequestType = _cursor.getColumnIndexOrThrow("nemoRequestType");
      final int _cursorIndexOfRequesterId = _cursor.getColumnIndexOrThrow("requesterId");
      final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("isPrivacy");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfPhotoes = _cursor.getColumnIndexOrThrow("photoes");
      final int _cursorIndexOfHeaders = _cursor.getColumnIndexOrThrow("headers");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
      final int _cursorIndexOfProductPicture = _cursor.getColumnIndexOrThrow("productPicture");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final int _cursorIndexOfPaymentMethod = _cursor.getColumnIndexOrThrow("paymentMethod");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfBuyer = _cursor.getColumnIndexOrThrow("buyer");
      final int _cursorIndexOfFaceId = _cursor.getColumnIndexOrThrow("faceId");
      final int _cursorIndexOfAuthority = _cursor.getColumnIndexOrThrow("authority");
      final int _cursorIndexOfCallTimes = _cursor.getColumnIndexOrThrow("callTimes");
      final int _cursorIndexOfMissTime = _cursor.getColumnIndexOrThrow("missTime");
      final int _cursorIndexOfShowTime = _cursor.getColumnIndexOrThrow("showTime");
      final int _cursorIndexOfEventSource = _cursor.getColumnIndexOrThrow("eventSource");
      // Each row that passes the filter becomes one list entry; rows of status 1 never reach this
      // loop.
      final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Notification _item;
        _item = new Notification();
        _item.buttons = _cursor.getString(_cursorIndexOfButtons);
        _item.mDeviceType = _cursor.getString(_cursorIndexOfMDeviceType);
        _item.deviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setContent(_cursor.getString(_cursorIndexOfContent));
        _item.setMessage(_cursor.getString(_cursorIndexOfMessage));
        _item.setPicture(_cursor.getString(_cursorIndexOfPicture));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDisplayActionButton);
        _item.setDisplayActionButton(_tmp != 0);
        _item.setActionText(_cursor.getString(_cursorIndexOfActionText));
        _item.setType(_cursor.getString(_cursorIndexOfType));
        _item.setReadStatus(_cursor.getInt(_cursorIndexOfReadStatus));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfNeedSysNotify);
        _item.setNeedSysNotify(_tmp_1 != 0);
        _item.setRequesterUserId(_cursor.getLong(_cursorIndexOfRequesterUserId));
        _item.setRequesterNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesterNemoDeviceId));
        _item.setRequesterNemoNumber(_cursor.getString(_cursorIndexOfRequesterNemoNumber));
        _item.setRequesterNemoDisplayName(_cursor.getString(_cursorIndexOfRequesterNemoDisplayName));
        _item.setRequesterUserPhone(_cursor.getString(_cursorIndexOfRequesterUserPhone));
        _item.setRequesterNemoCircleName(_cursor.getString(_cursorIndexOfRequesterNemoCircleName));
        _item.setRequesteeUserId(_cursor.getLong(_cursorIndexOfRequesteeUserId));
        _item.setRequesteeUserDisplayName(_cursor.getString(_cursorIndexOfRequesteeUserDisplayName));
        _item.setRequesteeUserPicture(_cursor.getString(_cursorIndexOfRequesteeUserPicture));
        _item.setRequesteeNemoDeviceId(_cursor.getLong(_cursorIndexOfRequesteeNemoDeviceId));
        _item.setRequesteeNemoCircleName(_cursor.getString(_cursorIndexOfRequesteeNemoCircleName));
        _item.setNemoRequestType(_cursor.getString(_cursorIndexOfNemoRequestType));
        _item.setRequesterId(_cursor.getLong(_cursorIndexOfRequesterId));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPrivacy);
        _item.setPrivacy(_tmp_2 != 0);
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _item.setDeviceId(_cursor.getLong(_cursorIndexOfDeviceId));
        _item.setPhotoes(_cursor.getString(_cursorIndexOfPhotoes));
        _item.setHeaders(_cursor.getString(_cursorIndexOfHeaders));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setAvatar(_cursor.getString(_cursorIndexOfAvatar));
        _item.setProductPicture(_cursor.getString(_cursorIndexOfProductPicture));
        _item.setProductName(_cursor.getString(_cursorIndexOfProductName));
        _item.setSku(_cursor.getString(_cursorIndexOfSku));
        _item.setPrice(_cursor.getString(_cursorIndexOfPrice));
        _item.setPaymentMethod(_cursor.getString(_cursorIndexOfPaymentMethod));
        _item.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
        _item.setBuyer(_cursor.getString(_cursorIndexOfBuyer));
        _item.setFaceId(_cursor.getString(_cursorIndexOfFaceId));
        _item.setAuthority(_cursor.getInt(_cursorIndexOfAuthority));
        _item.setCallTimes(_cursor.getInt(_cursorIndexOfCallTimes));
        _item.setMissTime(_cursor.getLong(_cursorIndexOfMissTime));
        _item.setShowTime(_cursor.getInt(_cursorIndexOfShowTime));
        _item.setEventSource(_cursor.getInt(_cursorIndexOfEventSource));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts rows with readStatus 0 for deviceId or -1; it uses the same device filter as
  // updateHasRead(long), so the two stay consistent.
  @Override
  public long countNewNotification(final long deviceId) {
    final String _sql = "SELECT COUNT(*) FROM notification WHERE (deviceId = ? OR deviceId= -1) AND readStatus = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // COUNT(*) always yields one row, so the 0 branch is only a guard for a cursor that
      // unexpectedly has none.
      if(_cursor.moveToFirst()) {
        // Column 0 is the single COUNT(*) value; the count is read as a long and never exceeds the
        // table size.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts rows with readStatus 0 across every device, including -1 rows.
  @Override
  public long countNewNotification() {
    final String _sql = "SELECT COUNT(*) FROM notification WHERE readStatus = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts rows with this id, letting a caller test presence without building a Notification; the
  // result is 0 when no row matches.
  @Override
  public long countById(final String id) {
    final String _sql = "SELECT COUNT(*) FROM notification WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, so the count is 0 because id = NULL never matches.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
