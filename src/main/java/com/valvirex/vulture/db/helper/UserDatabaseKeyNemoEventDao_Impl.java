/*
 * Stores and reads KeyNemoEvent records in the keynemoevent table through Room's RoomDatabase. The
 * constructor builds every write statement once over the shared __db: a 21-column insert, a
 * 21-column update keyed by fileId, a delete by fileId, and three shared delete statements. Each
 * write method runs inside its own transaction on __db. Each read acquires a pooled
 * RoomSQLiteQuery, maps cursor rows back into KeyNemoEvent objects column by column, and frees the
 * cursor and query in a finally block. Boolean fields are stored as 1 or 0, and string fields may
 * be stored as SQL NULL.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valvirex.android.rest.model.KeyNemoEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UserDatabase.KeyNemoEventDao by routing every call through the single RoomDatabase
 * passed to the constructor, so all methods share its connection and transaction state.
 */
public class UserDatabaseKeyNemoEventDao_Impl implements UserDatabase.KeyNemoEventDao {
  /**
   * Every adapter and shared statement below is bound to this database, and every method opens its
   * transaction or query on it.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so an event that collides with an existing row on a unique or primary
   * key is written over that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfKeyNemoEvent;

  /**
   * Deletes by fileId alone; none of the other fields in the passed event affect which row is
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfKeyNemoEvent;

  /**
   * Rewrites all 21 columns of the row whose fileId matches the event's fileId, using OR REPLACE
   * conflict handling.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfKeyNemoEvent;

  /**
   * Shared statements are compiled once and reused, so each use must be an acquire followed by a
   * release, as the delete methods do in their finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDeviceId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDatabaseKeyNemoEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKeyNemoEvent = new EntityInsertionAdapter<KeyNemoEvent>(__db) {
      public String createQuery() {
        // The column list order fixes the placeholder indices 1 to 21 that bind() below must
        // follow exactly; adding or reordering a column means changing both together.
        return "INSERT OR REPLACE INTO `keynemoevent`(`fileId`,`favoriteId`,`recordingId`,`seqId`,`endTag`,`fileName`,`startTime`,`endTime`,`duration`,`thumbnail`,`author`,`device`,`type`,`author_display_name`,`state`,`favority`,`played`,`cryptoKey`,`displayName`,`openToCircle`,`operator`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the event's fields in column order; a shifted index would silently store a value in
      // the wrong column rather than fail.
      public void bind(SupportSQLiteStatement stmt, KeyNemoEvent value) {
        stmt.bindLong(1, value.getFileId());
        stmt.bindLong(2, value.getFavoriteId());
        // Each nullable string is checked first so that a null field is stored as SQL NULL; the
        // query methods read it back as null with getString.
        if (value.getRecordingId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRecordingId());
        }
        stmt.bindLong(4, value.getSeqId());
        final int _tmp;
        // Booleans are stored as integers: isEndTag() true binds 1 and false binds 0. The readers
        // treat any nonzero value as true.
        _tmp = value.isEndTag() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getFileName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFileName());
        }
        stmt.bindLong(7, value.getStartTime());
        stmt.bindLong(8, value.getEndTime());
        stmt.bindLong(9, value.getDuration());
        if (value.getThumbnail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbnail());
        }
        stmt.bindLong(11, value.getAuthor());
        stmt.bindLong(12, value.getDevice());
        stmt.bindLong(13, value.getType());
        if (value.getAuthor_display_name() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAuthor_display_name());
        }
        stmt.bindLong(15, value.getState());
        final int _tmp_1;
        _tmp_1 = value.isFavority() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isPlayed() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        if (value.getCryptoKey() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCryptoKey());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDisplayName());
        }
        final int _tmp_3;
        _tmp_3 = value.isOpenToCircle() ? 1 : 0;
        stmt.bindLong(20, _tmp_3);
        // operator is the 21st column and the last placeholder, so there are exactly 21 binds for
        // 21 question marks.
        stmt.bindLong(21, value.getOperator());
      }
    };
    this.__deletionAdapterOfKeyNemoEvent = new EntityDeletionOrUpdateAdapter<KeyNemoEvent>(__db) {
      public String createQuery() {
        // The single placeholder is bound from getFileId(), so two event objects with the same
        // fileId delete the same row.
        return "DELETE FROM `keynemoevent` WHERE `fileId` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, KeyNemoEvent value) {
        stmt.bindLong(1, value.getFileId());
      }
    };
    this.__updateAdapterOfKeyNemoEvent = new EntityDeletionOrUpdateAdapter<KeyNemoEvent>(__db) {
      public String createQuery() {
        // Has 22 placeholders: 21 in the SET list plus the fileId in the WHERE clause.
        return "UPDATE OR REPLACE `keynemoevent` SET `fileId` = ?,`favoriteId` = ?,`recordingId` = ?,`seqId` = ?,`endTag` = ?,`fileName` = ?,`startTime` = ?,`endTime` = ?,`duration` = ?,`thumbnail` = ?,`author` = ?,`device` = ?,`type` = ?,`author_display_name` = ?,`state` = ?,`favority` = ?,`played` = ?,`cryptoKey` = ?,`displayName` = ?,`openToCircle` = ?,`operator` = ? WHERE `fileId` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, KeyNemoEvent value) {
        // Indices 1 to 21 mirror the insertion adapter's bind exactly; changing either adapter's
        // column order means changing the other.
        stmt.bindLong(1, value.getFileId());
        stmt.bindLong(2, value.getFavoriteId());
        if (value.getRecordingId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRecordingId());
        }
        stmt.bindLong(4, value.getSeqId());
        final int _tmp;
        _tmp = value.isEndTag() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getFileName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFileName());
        }
        stmt.bindLong(7, value.getStartTime());
        stmt.bindLong(8, value.getEndTime());
        stmt.bindLong(9, value.getDuration());
        if (value.getThumbnail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getThumbnail());
        }
        stmt.bindLong(11, value.getAuthor());
        stmt.bindLong(12, value.getDevice());
        stmt.bindLong(13, value.getType());
        if (value.getAuthor_display_name() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAuthor_display_name());
        }
        stmt.bindLong(15, value.getState());
        final int _tmp_1;
        _tmp_1 = value.isFavority() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isPlayed() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        if (value.getCryptoKey() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCryptoKey());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDisplayName());
        }
        final int _tmp_3;
        _tmp_3 = value.isOpenToCircle() ? 1 : 0;
        stmt.bindLong(20, _tmp_3);
        stmt.bindLong(21, value.getOperator());
        // The WHERE fileId is bound from the same getFileId() as index 1, so this update cannot
        // move a row to a new fileId. It only rewrites the row that already has that id, and if no
        // such row exists nothing is changed or inserted.
        stmt.bindLong(22, value.getFileId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // The fileId match means this removes the same single row the deletion adapter would for
        // an event with that id.
        final String _query = "DELETE FROM keynemoevent WHERE fileId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByDeviceId = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // Removes every row whose device column equals the bound value, which may be zero, one or
        // many rows.
        final String _query = "DELETE FROM keynemoevent WHERE device = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM keynemoevent";
        return _query;
      }
    };
  }

  @Override
  public void insert(KeyNemoEvent event) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfKeyNemoEvent.insert(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<KeyNemoEvent> events) {
    // The whole list goes in one transaction, so a failure partway rolls back every event in the
    // call. An empty list inserts nothing and commits.
    __db.beginTransaction();
    try {
      __insertionAdapterOfKeyNemoEvent.insert(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes each listed event by its fileId inside one transaction; events with no matching row
   * are passed over without error.
   */
  @Override
  public void deleteAll(List<KeyNemoEvent> events) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfKeyNemoEvent.handleMultiple(events);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A missing row is not created here, because the UPDATE simply affects zero rows; use insert for
   * new events.
   */
  @Override
  public void update(KeyNemoEvent event) {
    __db.beginTransaction();
    try {
      __updateAdapterOfKeyNemoEvent.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(long id) {
    // The shared statement is acquired before the transaction begins and released only after
    // endTransaction, so it is never handed out while this call still uses it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Index 1 is the only placeholder, the fileId in the WHERE clause.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByDeviceId(long deviceId) {
    // Same acquire, bind, execute and release pattern as deleteById, but it can remove many rows;
    // all of them commit or roll back together.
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
  public void deleteAll() {
    // Empties the table in one transaction. The statement has no placeholders, so nothing is bound
    // before execution.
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
  public KeyNemoEvent queryById(long id) {
    final String _sql = "SELECT * FROM keynemoevent WHERE fileId = ?";
    // Takes a pooled query sized for one bind argument; it must be released, which the finally
    // block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before reading rows. getColumnIndexOrThrow
      // throws if the table lacks a column, so a schema change surfaces here rather than as a
      // wrong value.
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
      final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
      final int _cursorIndexOfRecordingId = _cursor.getColumnIndexOrThrow("recordingId");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seqId");
      final int _cursorIndexOfIsEndTag = _cursor.getColumnIndexOrThrow("endTag");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfDevice = _cursor.getColumnIndexOrThrow("device");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfAuthorDisplayName = _cursor.getColumnIndexOrThrow("author_display_name");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfIsFavority = _cursor.getColumnIndexOrThrow("favority");
      final int _cursorIndexOfIsPlayed = _cursor.getColumnIndexOrThrow("played");
      final int _cursorIndexOfCryptoKey = _cursor.getColumnIndexOrThrow("cryptoKey");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfIsOpenToCircle = _cursor.getColumnIndexOrThrow("openToCircle");
      final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
      final KeyNemoEvent _result;
      // moveToFirst is false on an empty cursor, which is how the null result for an unknown id
      // arises.
      if(_cursor.moveToFirst()) {
        _result = new KeyNemoEvent();
        _result.setFileId(_cursor.getLong(_cursorIndexOfFileId));
        _result.setFavoriteId(_cursor.getLong(_cursorIndexOfFavoriteId));
        // getString yields null for a stored SQL NULL, so null strings written by the insert
        // adapter come back as null.
        _result.setRecordingId(_cursor.getString(_cursorIndexOfRecordingId));
        _result.setSeqId(_cursor.getInt(_cursorIndexOfSeqId));
        final int _tmp;
        // Stored 1 reads back as true and 0 as false, because any nonzero value maps to true.
        _tmp = _cursor.getInt(_cursorIndexOfIsEndTag);
        _result.setEndTag(_tmp != 0);
        _result.setFileName(_cursor.getString(_cursorIndexOfFileName));
        _result.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _result.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _result.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
        _result.setAuthor(_cursor.getLong(_cursorIndexOfAuthor));
        _result.setDevice(_cursor.getLong(_cursorIndexOfDevice));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setAuthor_display_name(_cursor.getString(_cursorIndexOfAuthorDisplayName));
        _result.setState(_cursor.getInt(_cursorIndexOfState));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavority);
        _result.setFavority(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPlayed);
        _result.setPlayed(_tmp_2 != 0);
        _result.setCryptoKey(_cursor.getString(_cursorIndexOfCryptoKey));
        _result.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOpenToCircle);
        _result.setOpenToCircle(_tmp_3 != 0);
        // This is the last of the 21 columns, so every field bound on insert is restored on read.
        _result.setOperator(_cursor.getLong(_cursorIndexOfOperator));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both sit in finally, so they happen even
      // if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KeyNemoEvent> queryByCondition(int type, long deviceId) {
    // Results come newest first by startTime; rows with start times 100, 300 and 200 return in the
    // order 300, 200, 100.
    final String _sql = "SELECT * FROM keynemoevent WHERE type = ? AND device = ? ORDER BY startTime DESC";
    // The 2 declares the two placeholders, type and device, bound in that order at indices 1 and
    // 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, deviceId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
      final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
      final int _cursorIndexOfRecordingId = _cursor.getColumnIndexOrThrow("recordingId");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seqId");
      final int _cursorIndexOfIsEndTag = _cursor.getColumnIndexOrThrow("endTag");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfDevice = _cursor.getColumnIndexOrThrow("device");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfAuthorDisplayName = _cursor.getColumnIndexOrThrow("author_display_name");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfIsFavority = _cursor.getColumnIndexOrThrow("favority");
      final int _cursorIndexOfIsPlayed = _cursor.getColumnIndexOrThrow("played");
      final int _cursorIndexOfCryptoKey = _cursor.getColumnIndexOrThrow("cryptoKey");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfIsOpenToCircle = _cursor.getColumnIndexOrThrow("openToCircle");
      final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
      // Pre-sized from the row count. A query with no matches returns an empty list, never null.
      final List<KeyNemoEvent> _result = new ArrayList<KeyNemoEvent>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once in the ORDER BY
      // order.
      while(_cursor.moveToNext()) {
        final KeyNemoEvent _item;
        _item = new KeyNemoEvent();
        _item.setFileId(_cursor.getLong(_cursorIndexOfFileId));
        _item.setFavoriteId(_cursor.getLong(_cursorIndexOfFavoriteId));
        _item.setRecordingId(_cursor.getString(_cursorIndexOfRecordingId));
        _item.setSeqId(_cursor.getInt(_cursorIndexOfSeqId));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEndTag);
        _item.setEndTag(_tmp != 0);
        _item.setFileName(_cursor.getString(_cursorIndexOfFileName));
        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _item.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
        _item.setAuthor(_cursor.getLong(_cursorIndexOfAuthor));
        _item.setDevice(_cursor.getLong(_cursorIndexOfDevice));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setAuthor_display_name(_cursor.getString(_cursorIndexOfAuthorDisplayName));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavority);
        _item.setFavority(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPlayed);
        _item.setPlayed(_tmp_2 != 0);
        _item.setCryptoKey(_cursor.getString(_cursorIndexOfCryptoKey));
        _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOpenToCircle);
        _item.setOpenToCircle(_tmp_3 != 0);
        _item.setOperator(_cursor.getLong(_cursorIndexOfOperator));
        // Each row becomes a new KeyNemoEvent, so changing one returned object does not affect the
        // others.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KeyNemoEvent> queryByCondition(int type, long deviceId, int state) {
    // Adds a state filter to the two-argument query, which keeps the same descending startTime
    // order.
    final String _sql = "SELECT * FROM keynemoevent WHERE type = ? AND device = ? AND state = ? ORDER BY startTime DESC";
    // Sized for three bind arguments, matching the three placeholders type, device and state.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, deviceId);
    _argIndex = 3;
    // state is bound last at index 3, matching its position after type and device in the WHERE
    // clause.
    _statement.bindLong(_argIndex, state);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
      final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
      final int _cursorIndexOfRecordingId = _cursor.getColumnIndexOrThrow("recordingId");
      final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seqId");
      final int _cursorIndexOfIsEndTag = _cursor.getColumnIndexOrThrow("endTag");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfDevice = _cursor.getColumnIndexOrThrow("device");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfAuthorDisplayName = _cursor.getColumnIndexOrThrow("author_display_name");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfIsFavority = _cursor.getColumnIndexOrThrow("favority");
      final int _cursorIndexOfIsPlayed = _cursor.getColumnIndexOrThrow("played");
      final int _cursorIndexOfCryptoKey = _cursor.getColumnIndexOrThrow("cryptoKey");
      final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
      final int _cursorIndexOfIsOpenToCircle = _cursor.getColumnIndexOrThrow("openToCircle");
      final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
      // As in the two-argument query, no matches gives an empty list rather than null.
      final List<KeyNemoEvent> _result = new ArrayList<KeyNemoEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KeyNemoEvent _item;
        _item = new KeyNemoEvent();
        _item.setFileId(_cursor.getLong(_cursorIndexOfFileId));
        _item.setFavoriteId(_cursor.getLong(_cursorIndexOfFavoriteId));
        _item.setRecordingId(_cursor.getString(_cursorIndexOfRecordingId));
        _item.setSeqId(_cursor.getInt(_cursorIndexOfSeqId));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEndTag);
        _item.setEndTag(_tmp != 0);
        _item.setFileName(_cursor.getString(_cursorIndexOfFileName));
        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
        _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
        _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _item.setThumbnail(_cursor.getString(_cursorIndexOfThumbnail));
        _item.setAuthor(_cursor.getLong(_cursorIndexOfAuthor));
        _item.setDevice(_cursor.getLong(_cursorIndexOfDevice));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setAuthor_display_name(_cursor.getString(_cursorIndexOfAuthorDisplayName));
        _item.setState(_cursor.getInt(_cursorIndexOfState));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavority);
        _item.setFavority(_tmp_1 != 0);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPlayed);
        _item.setPlayed(_tmp_2 != 0);
        _item.setCryptoKey(_cursor.getString(_cursorIndexOfCryptoKey));
        _item.setDisplayName(_cursor.getString(_cursorIndexOfDisplayName));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOpenToCircle);
        _item.setOpenToCircle(_tmp_3 != 0);
        _item.setOperator(_cursor.getLong(_cursorIndexOfOperator));
        _result.add(_item);
      }
      // The list holds only rows matching all three conditions, newest startTime first.
      return _result;
    } finally {
      // Released in finally, as in the other queries, so the pooled statement is returned even
      // when reading a row fails.
      _cursor.close();
      _statement.release();
    }
  }
}
