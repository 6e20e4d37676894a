/*
 * Stores, removes, updates and reads call records in the SQLite table record through a Room
 * database passed in at construction. The constructor builds three reusable statement adapters,
 * one each for insert, delete and update. Each write method runs its adapter inside its own
 * transaction, so a failure leaves the table unchanged. Reads copy every column of a matching row
 * into a Record: uid goes through the constructor and each other field through a setter, and SQL
 * NULL stays Java null for each boxed field. observeRecords returns a live list that re-queries
 * whenever the record table changes, while findActiveRecord and findEndedRecord run once and
 * return the newest matching row or null.
 */
package app.contacts.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.baidu.duer.superapp.service.contact.Record;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every statement here names the same sixteen columns in one fixed order, and positions 1 to 16 in
 * the insert and update binders follow that order. Adding or renaming a column therefore means
 * changing each query string, both binders and all three cursor readers together.
 */
@SuppressWarnings("unchecked")
public final class RecordDaoImpl implements RecordDao {
  /**
   * The database every method works against; it supplies transactions, statement compilation and
   * the invalidation tracker that observeRecords relies on.
   */
  public final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement, compiled once and reused for each insert call.
   */
  public final EntityInsertionAdapter<Record> __insertionAdapterOfRecord;

  /**
   * Holds the delete statement keyed only on id; both delete overloads use it.
   */
  public final EntityDeletionOrUpdateAdapter<Record> __deletionAdapterOfRecord;

  /**
   * Holds the update statement that rewrites all sixteen columns of the row whose id matches;
   * update uses it.
   */
  public final EntityDeletionOrUpdateAdapter<Record> __updateAdapterOfRecord;

  /**
   * Each adapter supplies its SQL through createQuery and fills the placeholders for one Record at
   * a time through bind.
   */
  public RecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecord = new EntityInsertionAdapter<Record>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing key or unique constraint
        // removes the old row and takes its place instead of failing. The second value goes
        // through nullif(?, 0), so an id of 0 is written as NULL and any other id is written as
        // is. For example, id 0 gives NULL and id 42 gives 42, so a Record whose id was never set
        // does not store the literal 0.
        return "INSERT OR REPLACE INTO `record` (`uid`,`id`,`call_index`,`call_mode`,`direction`,`peer_name`,`status`,`ringing_time`,`off_hook_time`,`hung_up_time`,`contact_unique_id`,`display_name`,`display_avatar`,`display_number`,`device_type`,`device_client_id`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Record value) {
        // Each boxed field is tested for null and bound with bindNull, because bindString and
        // bindLong take a value, not null. String fields use bindString and numeric ones use
        // bindLong; Integer fields widen to long.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        // id is a primitive long and is bound with no null check; the nullif in the SQL decides
        // whether 0 becomes NULL.
        stmt.bindLong(2, value.getId());
        if (value.getCallIndex() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCallIndex());
        }
        if (value.getCallMode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCallMode());
        }
        if (value.getDirection() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDirection());
        }
        if (value.getPeerName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPeerName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getStatus());
        }
        if (value.getRingingTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getRingingTime());
        }
        if (value.getOffHookTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getOffHookTime());
        }
        if (value.getHungUpTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getHungUpTime());
        }
        if (value.getContactUniqueId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContactUniqueId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDisplayName());
        }
        if (value.getDisplayAvatar() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDisplayAvatar());
        }
        if (value.getDisplayNumber() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDisplayNumber());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getDeviceType());
        }
        if (value.getDeviceClientId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDeviceClientId());
        }
      }
    };
    this.__deletionAdapterOfRecord = new EntityDeletionOrUpdateAdapter<Record>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row to delete and every other field of the passed Record is
        // ignored, so a Record with a stale id removes a different row or none.
        return "DELETE FROM `record` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Record value) {
        // Position 1 is the single WHERE id placeholder.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRecord = new EntityDeletionOrUpdateAdapter<Record>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a constraint clash skips the row quietly instead of throwing. The WHERE
        // placeholder is the seventeenth, after the sixteen SET values, and both the SET id and
        // the WHERE id take the same value, so an update never changes a row's id.
        return "UPDATE OR IGNORE `record` SET `uid` = ?,`id` = ?,`call_index` = ?,`call_mode` = ?,`direction` = ?,`peer_name` = ?,`status` = ?,`ringing_time` = ?,`off_hook_time` = ?,`hung_up_time` = ?,`contact_unique_id` = ?,`display_name` = ?,`display_avatar` = ?,`display_number` = ?,`device_type` = ?,`device_client_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Record value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        // Unlike insert, the id here is bound as is, so an id of 0 sets and matches id 0
        // literally.
        stmt.bindLong(2, value.getId());
        if (value.getCallIndex() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCallIndex());
        }
        if (value.getCallMode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCallMode());
        }
        if (value.getDirection() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDirection());
        }
        if (value.getPeerName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPeerName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getStatus());
        }
        if (value.getRingingTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getRingingTime());
        }
        if (value.getOffHookTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getOffHookTime());
        }
        if (value.getHungUpTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getHungUpTime());
        }
        if (value.getContactUniqueId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getContactUniqueId());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDisplayName());
        }
        if (value.getDisplayAvatar() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDisplayAvatar());
        }
        if (value.getDisplayNumber() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDisplayNumber());
        }
        if (value.getDeviceType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getDeviceType());
        }
        if (value.getDeviceClientId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDeviceClientId());
        }
        // The WHERE id binding must come last, at position 17, to match the placeholder order in
        // the update query.
        stmt.bindLong(17, value.getId());
      }
    };
  }

  @Override
  public void insert(final Record record) {
    // Fails fast if this blocking call is made while a suspending transaction is in progress,
    // before any transaction work starts.
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful has run. If the
    // insert throws, the transaction still ends and the insert is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Record record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, and that count is dropped here. Deleting a
      // record whose id matches no row is not an error and changes nothing.
      __deletionAdapterOfRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Record record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is dropped. An update whose id matches no row, or that is ignored
      // on a conflict, returns normally with no sign that nothing changed.
      __updateAdapterOfRecord.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<Record> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per element inside the single transaction
      // opened above. Either every matching row is removed or, if any step throws, none is; an
      // empty list commits an empty transaction.
      __deletionAdapterOfRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a LiveData that re-runs the query on Room's query executor each time the record table
   * is invalidated, giving observers a fresh list.
   */
  @Override
  public LiveData<List<Record>> observeRecords() {
    // device_type!=3 also drops rows whose device_type is NULL, because an SQL comparison with
    // NULL is never true. SQLite sorts NULL below every value, so with DESC the rows without a
    // ringing_time come last.
    final String _sql = "\n"
            + "        SELECT * FROM record\n"
            + "        WHERE device_type!=3\n"
            + "        ORDER BY ringing_time DESC\n"
            + "        ";
    // The query has no arguments, so it is acquired once with zero bindings and reused for every
    // re-run of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name list tells the tracker which table's changes trigger a re-query; the false
    // flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"record"}, false, new Callable<List<Record>>() {
      @Override
      public List<Record> call() throws Exception {
        // Each invalidation calls this and builds a new list. The cursor is closed in the finally
        // block even when reading a column throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run instead of once per row; a missing
          // column throws here before any row is read.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCallIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "call_index");
          final int _cursorIndexOfCallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "call_mode");
          final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
          final int _cursorIndexOfPeerName = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_name");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfRingingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ringing_time");
          final int _cursorIndexOfOffHookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "off_hook_time");
          final int _cursorIndexOfHungUpTime = CursorUtil.getColumnIndexOrThrow(_cursor, "hung_up_time");
          final int _cursorIndexOfContactUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_unique_id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfDisplayAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar");
          final int _cursorIndexOfDisplayNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "display_number");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
          final int _cursorIndexOfDeviceClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_client_id");
          // The cursor's row count presizes the list. A table with no matching rows yields an
          // empty list, never null.
          final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Record _item;
            final String _tmpUid;
            // Each nullable column is checked with isNull before it is read, because the primitive
            // getters cannot return null and the field must stay null for a NULL column.
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            // uid is the only value passed through the constructor; all other fields are set
            // afterwards through setters in column order.
            _item = new Record(_tmpUid);
            final long _tmpId;
            // id is read with no null check, matching its primitive long type.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Long _tmpCallIndex;
            if (_cursor.isNull(_cursorIndexOfCallIndex)) {
              _tmpCallIndex = null;
            } else {
              _tmpCallIndex = _cursor.getLong(_cursorIndexOfCallIndex);
            }
            _item.setCallIndex(_tmpCallIndex);
            final Integer _tmpCallMode;
            if (_cursor.isNull(_cursorIndexOfCallMode)) {
              _tmpCallMode = null;
            } else {
              _tmpCallMode = _cursor.getInt(_cursorIndexOfCallMode);
            }
            _item.setCallMode(_tmpCallMode);
            final Integer _tmpDirection;
            if (_cursor.isNull(_cursorIndexOfDirection)) {
              _tmpDirection = null;
            } else {
              _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            }
            _item.setDirection(_tmpDirection);
            final String _tmpPeerName;
            if (_cursor.isNull(_cursorIndexOfPeerName)) {
              _tmpPeerName = null;
            } else {
              _tmpPeerName = _cursor.getString(_cursorIndexOfPeerName);
            }
            _item.setPeerName(_tmpPeerName);
            final Integer _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            _item.setStatus(_tmpStatus);
            final Long _tmpRingingTime;
            if (_cursor.isNull(_cursorIndexOfRingingTime)) {
              _tmpRingingTime = null;
            } else {
              _tmpRingingTime = _cursor.getLong(_cursorIndexOfRingingTime);
            }
            _item.setRingingTime(_tmpRingingTime);
            final Long _tmpOffHookTime;
            if (_cursor.isNull(_cursorIndexOfOffHookTime)) {
              _tmpOffHookTime = null;
            } else {
              _tmpOffHookTime = _cursor.getLong(_cursorIndexOfOffHookTime);
            }
            _item.setOffHookTime(_tmpOffHookTime);
            final Long _tmpHungUpTime;
            if (_cursor.isNull(_cursorIndexOfHungUpTime)) {
              _tmpHungUpTime = null;
            } else {
              _tmpHungUpTime = _cursor.getLong(_cursorIndexOfHungUpTime);
            }
            _item.setHungUpTime(_tmpHungUpTime);
            final String _tmpContactUniqueId;
            if (_cursor.isNull(_cursorIndexOfContactUniqueId)) {
              _tmpContactUniqueId = null;
            } else {
              _tmpContactUniqueId = _cursor.getString(_cursorIndexOfContactUniqueId);
            }
            _item.setContactUniqueId(_tmpContactUniqueId);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpDisplayAvatar;
            if (_cursor.isNull(_cursorIndexOfDisplayAvatar)) {
              _tmpDisplayAvatar = null;
            } else {
              _tmpDisplayAvatar = _cursor.getString(_cursorIndexOfDisplayAvatar);
            }
            _item.setDisplayAvatar(_tmpDisplayAvatar);
            final String _tmpDisplayNumber;
            if (_cursor.isNull(_cursorIndexOfDisplayNumber)) {
              _tmpDisplayNumber = null;
            } else {
              _tmpDisplayNumber = _cursor.getString(_cursorIndexOfDisplayNumber);
            }
            _item.setDisplayNumber(_tmpDisplayNumber);
            final Integer _tmpDeviceType;
            if (_cursor.isNull(_cursorIndexOfDeviceType)) {
              _tmpDeviceType = null;
            } else {
              _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
            }
            _item.setDeviceType(_tmpDeviceType);
            final String _tmpDeviceClientId;
            if (_cursor.isNull(_cursorIndexOfDeviceClientId)) {
              _tmpDeviceClientId = null;
            } else {
              _tmpDeviceClientId = _cursor.getString(_cursorIndexOfDeviceClientId);
            }
            _item.setDeviceClientId(_tmpDeviceClientId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared statement is released only when this callable is finalized, since every
      // re-query reuses it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the record with status 1 for this uid and call index that has the latest ringing time,
   * or null when none exists.
   */
  @Override
  public Record findActiveRecord(final String uid, final long callIndex) {
    // findEndedRecord runs the same query with status 2 instead of 1. ORDER BY ringing_time DESC
    // with LIMIT 1 picks the newest ringing time when several rows match.
    final String _sql = "\n"
            + "        SELECT * FROM record\n"
            + "        WHERE uid=? AND call_index=? AND status=1\n"
            + "        ORDER BY ringing_time DESC\n"
            + "        LIMIT 1\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null uid is bound as NULL. Because uid=NULL is never true in SQL, the query then matches
    // no row and the method returns null.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    // callIndex is a primitive long, so the filter always compares against a number; rows with a
    // NULL call_index never match.
    _statement.bindLong(_argIndex, callIndex);
    __db.assertNotSuspendingTransaction();
    // The query runs synchronously on the calling thread, so this method blocks until SQLite
    // returns the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCallIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "call_index");
      final int _cursorIndexOfCallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "call_mode");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfPeerName = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfRingingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ringing_time");
      final int _cursorIndexOfOffHookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "off_hook_time");
      final int _cursorIndexOfHungUpTime = CursorUtil.getColumnIndexOrThrow(_cursor, "hung_up_time");
      final int _cursorIndexOfContactUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_unique_id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfDisplayAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar");
      final int _cursorIndexOfDisplayNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "display_number");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfDeviceClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_client_id");
      final Record _result;
      // moveToFirst is false for an empty result, which sends control to the null branch; LIMIT 1
      // means at most one row is ever mapped.
      if(_cursor.moveToFirst()) {
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _result = new Record(_tmpUid);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpCallIndex;
        if (_cursor.isNull(_cursorIndexOfCallIndex)) {
          _tmpCallIndex = null;
        } else {
          _tmpCallIndex = _cursor.getLong(_cursorIndexOfCallIndex);
        }
        _result.setCallIndex(_tmpCallIndex);
        final Integer _tmpCallMode;
        if (_cursor.isNull(_cursorIndexOfCallMode)) {
          _tmpCallMode = null;
        } else {
          _tmpCallMode = _cursor.getInt(_cursorIndexOfCallMode);
        }
        _result.setCallMode(_tmpCallMode);
        final Integer _tmpDirection;
        if (_cursor.isNull(_cursorIndexOfDirection)) {
          _tmpDirection = null;
        } else {
          _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
        }
        _result.setDirection(_tmpDirection);
        final String _tmpPeerName;
        if (_cursor.isNull(_cursorIndexOfPeerName)) {
          _tmpPeerName = null;
        } else {
          _tmpPeerName = _cursor.getString(_cursorIndexOfPeerName);
        }
        _result.setPeerName(_tmpPeerName);
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final Long _tmpRingingTime;
        if (_cursor.isNull(_cursorIndexOfRingingTime)) {
          _tmpRingingTime = null;
        } else {
          _tmpRingingTime = _cursor.getLong(_cursorIndexOfRingingTime);
        }
        _result.setRingingTime(_tmpRingingTime);
        final Long _tmpOffHookTime;
        if (_cursor.isNull(_cursorIndexOfOffHookTime)) {
          _tmpOffHookTime = null;
        } else {
          _tmpOffHookTime = _cursor.getLong(_cursorIndexOfOffHookTime);
        }
        _result.setOffHookTime(_tmpOffHookTime);
        final Long _tmpHungUpTime;
        if (_cursor.isNull(_cursorIndexOfHungUpTime)) {
          _tmpHungUpTime = null;
        } else {
          _tmpHungUpTime = _cursor.getLong(_cursorIndexOfHungUpTime);
        }
        _result.setHungUpTime(_tmpHungUpTime);
        final String _tmpContactUniqueId;
        if (_cursor.isNull(_cursorIndexOfContactUniqueId)) {
          _tmpContactUniqueId = null;
        } else {
          _tmpContactUniqueId = _cursor.getString(_cursorIndexOfContactUniqueId);
        }
        _result.setContactUniqueId(_tmpContactUniqueId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpDisplayAvatar;
        if (_cursor.isNull(_cursorIndexOfDisplayAvatar)) {
          _tmpDisplayAvatar = null;
        } else {
          _tmpDisplayAvatar = _cursor.getString(_cursorIndexOfDisplayAvatar);
        }
        _result.setDisplayAvatar(_tmpDisplayAvatar);
        final String _tmpDisplayNumber;
        if (_cursor.isNull(_cursorIndexOfDisplayNumber)) {
          _tmpDisplayNumber = null;
        } else {
          _tmpDisplayNumber = _cursor.getString(_cursorIndexOfDisplayNumber);
        }
        _result.setDisplayNumber(_tmpDisplayNumber);
        final Integer _tmpDeviceType;
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _tmpDeviceType = null;
        } else {
          _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        }
        _result.setDeviceType(_tmpDeviceType);
        final String _tmpDeviceClientId;
        if (_cursor.isNull(_cursorIndexOfDeviceClientId)) {
          _tmpDeviceClientId = null;
        } else {
          _tmpDeviceClientId = _cursor.getString(_cursorIndexOfDeviceClientId);
        }
        _result.setDeviceClientId(_tmpDeviceClientId);
      } else {
        // No match returns null rather than throwing, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing returns the statement to Room's shared pool. It follows closing the cursor and
      // runs even when mapping throws.
      _statement.release();
    }
  }

  /**
   * Runs the same lookup as findActiveRecord but for status 2, returning the newest row by ringing
   * time for this uid and call index, or null.
   */
  @Override
  public Record findEndedRecord(final String uid, final long callIndex) {
    final String _sql = "\n"
            + "        SELECT * FROM record\n"
            + "        WHERE uid=? AND call_index=? AND status=2\n"
            + "        ORDER BY ringing_time DESC\n"
            + "        LIMIT 1\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // As in findActiveRecord, a null uid matches nothing and the method yields null.
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, callIndex);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCallIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "call_index");
      final int _cursorIndexOfCallMode = CursorUtil.getColumnIndexOrThrow(_cursor, "call_mode");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfPeerName = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfRingingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ringing_time");
      final int _cursorIndexOfOffHookTime = CursorUtil.getColumnIndexOrThrow(_cursor, "off_hook_time");
      final int _cursorIndexOfHungUpTime = CursorUtil.getColumnIndexOrThrow(_cursor, "hung_up_time");
      final int _cursorIndexOfContactUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_unique_id");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
      final int _cursorIndexOfDisplayAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "display_avatar");
      final int _cursorIndexOfDisplayNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "display_number");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfDeviceClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_client_id");
      final Record _result;
      // At most one row is read; an empty result yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _result = new Record(_tmpUid);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Long _tmpCallIndex;
        if (_cursor.isNull(_cursorIndexOfCallIndex)) {
          _tmpCallIndex = null;
        } else {
          _tmpCallIndex = _cursor.getLong(_cursorIndexOfCallIndex);
        }
        _result.setCallIndex(_tmpCallIndex);
        final Integer _tmpCallMode;
        if (_cursor.isNull(_cursorIndexOfCallMode)) {
          _tmpCallMode = null;
        } else {
          _tmpCallMode = _cursor.getInt(_cursorIndexOfCallMode);
        }
        _result.setCallMode(_tmpCallMode);
        final Integer _tmpDirection;
        if (_cursor.isNull(_cursorIndexOfDirection)) {
          _tmpDirection = null;
        } else {
          _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
        }
        _result.setDirection(_tmpDirection);
        final String _tmpPeerName;
        if (_cursor.isNull(_cursorIndexOfPeerName)) {
          _tmpPeerName = null;
        } else {
          _tmpPeerName = _cursor.getString(_cursorIndexOfPeerName);
        }
        _result.setPeerName(_tmpPeerName);
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final Long _tmpRingingTime;
        if (_cursor.isNull(_cursorIndexOfRingingTime)) {
          _tmpRingingTime = null;
        } else {
          _tmpRingingTime = _cursor.getLong(_cursorIndexOfRingingTime);
        }
        _result.setRingingTime(_tmpRingingTime);
        final Long _tmpOffHookTime;
        if (_cursor.isNull(_cursorIndexOfOffHookTime)) {
          _tmpOffHookTime = null;
        } else {
          _tmpOffHookTime = _cursor.getLong(_cursorIndexOfOffHookTime);
        }
        _result.setOffHookTime(_tmpOffHookTime);
        final Long _tmpHungUpTime;
        if (_cursor.isNull(_cursorIndexOfHungUpTime)) {
          _tmpHungUpTime = null;
        } else {
          _tmpHungUpTime = _cursor.getLong(_cursorIndexOfHungUpTime);
        }
        _result.setHungUpTime(_tmpHungUpTime);
        final String _tmpContactUniqueId;
        if (_cursor.isNull(_cursorIndexOfContactUniqueId)) {
          _tmpContactUniqueId = null;
        } else {
          _tmpContactUniqueId = _cursor.getString(_cursorIndexOfContactUniqueId);
        }
        _result.setContactUniqueId(_tmpContactUniqueId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpDisplayAvatar;
        if (_cursor.isNull(_cursorIndexOfDisplayAvatar)) {
          _tmpDisplayAvatar = null;
        } else {
          _tmpDisplayAvatar = _cursor.getString(_cursorIndexOfDisplayAvatar);
        }
        _result.setDisplayAvatar(_tmpDisplayAvatar);
        final String _tmpDisplayNumber;
        if (_cursor.isNull(_cursorIndexOfDisplayNumber)) {
          _tmpDisplayNumber = null;
        } else {
          _tmpDisplayNumber = _cursor.getString(_cursorIndexOfDisplayNumber);
        }
        _result.setDisplayNumber(_tmpDisplayNumber);
        final Integer _tmpDeviceType;
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _tmpDeviceType = null;
        } else {
          _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        }
        _result.setDeviceType(_tmpDeviceType);
        final String _tmpDeviceClientId;
        if (_cursor.isNull(_cursorIndexOfDeviceClientId)) {
          _tmpDeviceClientId = null;
        } else {
          _tmpDeviceClientId = _cursor.getString(_cursorIndexOfDeviceClientId);
        }
        _result.setDeviceClientId(_tmpDeviceClientId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This runs in finally, so the pooled statement is returned whether or not the mapping
      // succeeded.
      _statement.release();
    }
  }

  /**
   * Returns an empty list because no column here needs a type converter; every field maps directly
   * to a SQLite text or integer value.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
