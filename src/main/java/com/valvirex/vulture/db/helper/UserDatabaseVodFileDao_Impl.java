/*
 * Stores VodFile objects in the SQLite table vodfile through Room and reads them back, mapping all
 * 25 object fields to columns of the same names. The constructor builds one insertion adapter, one
 * update adapter and five reusable write statements around one RoomDatabase. Every write method
 * opens a transaction, binds its arguments by 1-based position, executes, marks success and ends
 * the transaction in a finally block; methods that use a shared statement release it only after
 * that. Row-reading methods take a pooled query, resolve every column index by name, copy each row
 * into a new VodFile, and always close the cursor and release the query. Booleans are stored as 1
 * or 0 and null strings as SQL NULL, and both encodings are reversed on reading.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valvirex.android.rest.model.VodFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UserDatabase.VodFileDao for one RoomDatabase, fixed at construction. The adapters and
 * statement holders are created once in the constructor and reused by every call, so the column
 * lists in their SQL and the positions used in their bind methods must stay in step with each
 * other and with the row-copying code in the query methods.
 */
public class UserDatabaseVodFileDao_Impl implements UserDatabase.VodFileDao{
    /**
     * Database that every write method wraps in beginTransaction and endTransaction and that every
     * read runs through; the adapters and statement holders below are all tied to this same
     * instance.
     */
    private final RoomDatabase __db;
    /**
     * Writes a whole VodFile with INSERT OR REPLACE, so a row that clashes with an existing row on
     * a uniqueness constraint replaces that row instead of failing; insert and insertAll share
     * this one adapter.
     */
    private final EntityInsertionAdapter __insertionAdapterOfVodFile;
    /**
     * Rewrites every column of the row whose favoriteId equals the object's favoriteId; only
     * update uses it.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfVodFile;
    /**
     * Each SharedSQLiteStatement field holds one fixed SQL text and hands out a compiled statement
     * through acquire; the method that acquires it must return it through release so later calls
     * can reuse it. This one removes rows by favoriteId.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByFavoriteId;
    /**
     * Removes every row for one device value; deleteByDevice binds that value at position 1.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByDevice;
    /**
     * Removes rows by the id column, which is separate from the favoriteId key that update and
     * deleteByFavoriteId match on.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    /**
     * Changes only the displayName column of rows whose favoriteId matches; no other column is
     * written.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateByFavoriteId;
    /**
     * Sets hasRead for every row of one device in a single statement, not for one file at a time.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateVodFileReadStatus;
    /**
     * Only builds the query holders: no SQL is compiled or run here, because each holder asks for
     * its text through createQuery when a statement is first needed.
     */
    public UserDatabaseVodFileDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Insertion adapter for VodFile. Its createQuery and bind must agree column by column,
        // because bind fills the placeholders purely by position and nothing checks the names.
        this.__insertionAdapterOfVodFile = new EntityInsertionAdapter<VodFile>(__db) {
            @Override
            public String createQuery() {
                // Twenty-five columns and twenty-five placeholders. The column order here fixes
                // the index each value must use in bind below, so adding or reordering a column
                // means changing this text and both bind methods together, plus the queries that
                // copy rows back.
                return "INSERT OR REPLACE INTO `vodfile`(`favoriteId`,`id`,`author`,`device`,`operator`,`thumbnail`,`recordingId`,`seqId`,`endTag`,`duration`,`startTime`,`endTime`,`type`,`fileName`,`monthLabel`,`deviceName`,`startTimeText`,`state`,`publicID`,`cryptoKey`,`openToCircle`,`displayName`,`timestamp`,`hasRead`,`meetingRoomId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills the 25 placeholders of the insert from one VodFile. Numeric fields are bound
            // directly, booleans as 1 or 0, and each String field as NULL when its getter returns
            // null, because bindString does not accept a null value.
            @Override
            public void bind(SupportSQLiteStatement stmt, VodFile value) {
                // Index 1 is favoriteId, the column that the update adapter, queryByFavoriteId,
                // deleteByFavoriteId and updateByFavoriteId all use to find a row.
                stmt.bindLong(1, value.getFavoriteId());
                // id, author, device and operator follow at 2 to 5 as plain long values; device is
                // the filter column for most of the per-device queries below.
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getAuthor());
                stmt.bindLong(4, value.getDevice());
                stmt.bindLong(5, value.getOperator());
                // thumbnail at index 6: a null String is bound as SQL NULL, and the read methods
                // turn that NULL back into a null String through getString.
                if (value.getThumbnail() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getThumbnail());
                }
                // recordingId at index 7 uses the same null check; the bound text is stored
                // unchanged.
                if (value.getRecordingId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getRecordingId());
                }
                // seqId at index 8 is bound as a long and read back with getInt into setSeqId.
                stmt.bindLong(8, value.getSeqId());
                final int _tmp;
                // endTag is stored as an integer: true gives 1 and false gives 0. The read side
                // treats any nonzero value as true, so the pair round-trips.
                _tmp = value.isEndTag() ? 1 : 0;
                stmt.bindLong(9, _tmp);
                stmt.bindLong(10, value.getDuration());
                // startTime at index 11 is the sort key for queryAllOrderByStartTime and
                // queryByNemoId, both newest first.
                stmt.bindLong(11, value.getStartTime());
                stmt.bindLong(12, value.getEndTime());
                // type at index 13 is bound as a long and read back with getLong into setType.
                stmt.bindLong(13, value.getType());
                // fileName, monthLabel, deviceName and startTimeText at indices 14 to 17 each bind
                // NULL for a null value and the string otherwise.
                if (value.getFileName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getFileName());
                }
                if (value.getMonthLabel() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getMonthLabel());
                }
                if (value.getDeviceName() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getDeviceName());
                }
                if (value.getStartTimeText() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getStartTimeText());
                }
                // state at index 18 is bound as a long and read back with getInt.
                stmt.bindLong(18, value.getState());
                if (value.getPublicID() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getPublicID());
                }
                // cryptoKey at index 20 is written as the exact text the getter returns, or NULL;
                // this class applies no transformation to it on the way in or out.
                if (value.getCryptoKey() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getCryptoKey());
                }
                final int _tmp_1;
                // openToCircle at index 21 uses the same 1/0 encoding as endTag.
                _tmp_1 = value.isOpenToCircle() ? 1 : 0;
                stmt.bindLong(21, _tmp_1);
                if (value.getDisplayName() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getDisplayName());
                }
                // timestamp at index 23 decides which row queryLatestVodFile returns for a device.
                stmt.bindLong(23, value.getTimestamp());
                final int _tmp_2;
                // hasRead at index 24: 0 marks a file unread, the value both count methods filter
                // on and the value updateVodFileReadStatus overwrites for a whole device.
                _tmp_2 = value.isHasRead() ? 1 : 0;
                stmt.bindLong(24, _tmp_2);
                // meetingRoomId, the last of the 25 columns, again maps a null String to SQL NULL.
                if (value.getMeetingRoomId() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getMeetingRoomId());
                }
            }
        };
        // Update adapter: the same 25 bindings as the insertion adapter plus one extra key
        // binding, so any change to the column list must be mirrored in both bind methods and in
        // the row-copying code of every query.
        this.__updateAdapterOfVodFile = new EntityDeletionOrUpdateAdapter<VodFile>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, an update that clashes with another row on a uniqueness
                // constraint deletes that other row instead of aborting. The WHERE clause matches
                // on favoriteId, so an object whose favoriteId matches no stored row changes
                // nothing.
                return "UPDATE OR REPLACE `vodfile` SET `favoriteId` = ?,`id` = ?,`author` = ?,`device` = ?,`operator` = ?,`thumbnail` = ?,`recordingId` = ?,`seqId` = ?,`endTag` = ?,`duration` = ?,`startTime` = ?,`endTime` = ?,`type` = ?,`fileName` = ?,`monthLabel` = ?,`deviceName` = ?,`startTimeText` = ?,`state` = ?,`publicID` = ?,`cryptoKey` = ?,`openToCircle` = ?,`displayName` = ?,`timestamp` = ?,`hasRead` = ?,`meetingRoomId` = ? WHERE `favoriteId` = ?";
            }

            // Binds the new values at 1 to 25 and the key at 26. favoriteId is bound twice, so the
            // SET writes the same favoriteId back and only the row whose key equals the object's
            // favoriteId is rewritten.
            @Override
            public void bind(SupportSQLiteStatement stmt, VodFile value) {
                stmt.bindLong(1, value.getFavoriteId());
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getAuthor());
                stmt.bindLong(4, value.getDevice());
                stmt.bindLong(5, value.getOperator());
                // The null handling for the String columns is the same as in the insertion
                // adapter, so an update can clear a stored string by setting the field to null.
                if (value.getThumbnail() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getThumbnail());
                }
                if (value.getRecordingId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getRecordingId());
                }
                stmt.bindLong(8, value.getSeqId());
                final int _tmp;
                // Booleans are encoded 1/0 here exactly as on insert, so updated rows stay
                // readable by the count queries' hasRead = 0 test.
                _tmp = value.isEndTag() ? 1 : 0;
                stmt.bindLong(9, _tmp);
                stmt.bindLong(10, value.getDuration());
                stmt.bindLong(11, value.getStartTime());
                stmt.bindLong(12, value.getEndTime());
                stmt.bindLong(13, value.getType());
                if (value.getFileName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getFileName());
                }
                if (value.getMonthLabel() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getMonthLabel());
                }
                if (value.getDeviceName() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getDeviceName());
                }
                if (value.getStartTimeText() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getStartTimeText());
                }
                stmt.bindLong(18, value.getState());
                if (value.getPublicID() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getPublicID());
                }
                if (value.getCryptoKey() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getCryptoKey());
                }
                final int _tmp_1;
                _tmp_1 = value.isOpenToCircle() ? 1 : 0;
                stmt.bindLong(21, _tmp_1);
                if (value.getDisplayName() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getDisplayName());
                }
                stmt.bindLong(23, value.getTimestamp());
                final int _tmp_2;
                _tmp_2 = value.isHasRead() ? 1 : 0;
                stmt.bindLong(24, _tmp_2);
                if (value.getMeetingRoomId() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getMeetingRoomId());
                }
                // Position 26 is the WHERE favoriteId placeholder; it must stay the highest index
                // because it is the last ? in the UPDATE text.
                stmt.bindLong(26, value.getFavoriteId());
            }
        };
        // Holder for deleteByFavoriteId; its single placeholder is bound with bindLong before each
        // execution.
        this.__preparedStmtOfDeleteByFavoriteId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM vodfile WHERE favoriteId = ?";
                return _query;
            }
        };
        // Holder for deleteByDevice; the statement removes every row with the given device,
        // however many there are.
        this.__preparedStmtOfDeleteByDevice = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM vodfile WHERE device = ?";
                return _query;
            }
        };
        // Holder for deleteById; it matches the id column, so every row carrying that id is
        // removed, whatever its favoriteId.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM vodfile WHERE id = ?";
                return _query;
            }
        };
        // Holder for updateByFavoriteId: placeholder 1 is the new displayName and placeholder 2
        // the favoriteId, and the method binds them in that order.
        this.__preparedStmtOfUpdateByFavoriteId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE vodfile SET displayName = ?  WHERE favoriteId = ?";
                return _query;
            }
        };
        // Holder for updateVodFileReadStatus: placeholder 1 takes the 0/1 hasRead value and
        // placeholder 2 the device.
        this.__preparedStmtOfUpdateVodFileReadStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The WHERE clause does not test the current hasRead, so rows already in the
                // target state are matched as well and included in the returned row count.
                String _query = "UPDATE vodfile SET hasRead = ?  WHERE device = ?";
                return _query;
            }
        };
    }

    /**
     * Inserts or replaces one VodFile inside its own transaction and returns the row id SQLite
     * reports for the written row. If binding or the insert throws, setTransactionSuccessful is
     * skipped, endTransaction in the finally block rolls the change back, and the exception
     * reaches the caller.
     */
    @Override
    public long insert(VodFile item) {
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfVodFile.insertAndReturnId(item);
            // Success must be marked before returning; without it, endTransaction would roll the
            // insert back even though a row id was already obtained.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes all items in one transaction, reusing one compiled insert statement. If any item
     * fails, the whole transaction rolls back and none of the list is kept. Items are written in
     * list order, so when two of them clash on a unique key the later one is the row left in the
     * table.
     */
    @Override
    public void insertAll(List<VodFile> items) {
        __db.beginTransaction();
        try {
            // An empty list runs no insert; the empty transaction still commits and the table is
            // unchanged.
            __insertionAdapterOfVodFile.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Rewrites the stored row whose favoriteId matches item, inside a transaction. The
     * affected-row count that handle produces is not returned, so a missing row shows up only as
     * no change.
     */
    @Override
    public void update(VodFile item) {
        __db.beginTransaction();
        try {
            __updateAdapterOfVodFile.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Acquires the shared DELETE statement before the transaction starts and releases it in
     * finally after endTransaction, so the statement goes back to its holder whether the delete
     * commits or throws. A favoriteId with no row is not an error.
     */
    @Override
    public void deleteByFavoriteId(long favoriteId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFavoriteId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // SQLite placeholders are numbered from 1; this is the only ? in the DELETE text.
            _stmt.bindLong(_argIndex, favoriteId);
            // The returned count of deleted rows is discarded; the method returns nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing in finally returns the statement to its holder even when execution threw,
            // so the next call can reuse it.
            __preparedStmtOfDeleteByFavoriteId.release(_stmt);
        }
    }

    /**
     * Same acquire, transaction and release sequence as deleteByFavoriteId, here clearing every
     * row whose device equals the argument; a device with no rows commits and changes nothing.
     */
    @Override
    public void deleteByDevice(long device) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDevice.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, device);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByDevice.release(_stmt);
        }
    }

    /**
     * Same sequence again, deleting every row whose id column equals the argument; the number of
     * rows removed is not reported.
     */
    @Override
    public void deleteById(long id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    /**
     * Sets displayName on rows whose favoriteId matches and returns how many rows the UPDATE
     * touched, widened to long, for example 0 when no row has that favoriteId. Passing null stores
     * SQL NULL, which later reads return as a null displayName.
     */
    @Override
    public long updateByFavoriteId(long favoriteId, String displayName) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateByFavoriteId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // bindString does not accept null, so a null name is bound as NULL instead.
            if (displayName == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, displayName);
            }
            // Index 2 is the WHERE placeholder; swapping these two bindings would write the
            // favoriteId into displayName and filter by the name text.
            _argIndex = 2;
            _stmt.bindLong(_argIndex, favoriteId);
            // executeUpdateDelete returns the number of rows this statement changed; it is kept in
            // a local so it can be returned after finally ends the transaction and releases the
            // statement.
            final long _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateByFavoriteId.release(_stmt);
        }
    }

    /**
     * Marks every file of one device read or unread in one statement and returns the number of
     * rows the UPDATE matched. Example: device 7 with three rows, called with hasRead true, binds
     * 1 and 7 and returns 3, after which countUnreadVodFileByDevice(7) gives 0.
     */
    @Override
    public long updateVodFileReadStatus(long device, boolean hasRead) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVodFileReadStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            // Same 1/0 encoding the adapters use, so passing false makes the rows count as unread
            // in both count queries.
            _tmp = hasRead ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, device);
            // The count includes rows whose hasRead already held the new value, because the WHERE
            // clause filters on device alone.
            final long _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateVodFileReadStatus.release(_stmt);
        }
    }

    /**
     * Reads the whole table into a new list, newest startTime first. No transaction is opened; the
     * query runs directly on the database. An empty table yields an empty list, never null, and
     * rows with equal startTime come back in whatever order SQLite produces.
     */
    @Override
    public List<VodFile> queryAllOrderByStartTime() {
        final String _sql = "SELECT * FROM vodfile ORDER BY startTime DESC";
        // Argument count 0 matches the SQL, which has no placeholders; the pooled query object is
        // released in finally so it can be handed out again.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are resolved once by name before the loop. getColumnIndexOrThrow
            // throws if the result lacks any of these columns, so a schema mismatch fails before
            // any row is built, and looking up by name keeps the reads independent of the column
            // order that SELECT * returns.
            final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfDevice = _cursor.getColumnIndexOrThrow("device");
            final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
            final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
            final int _cursorIndexOfRecordingId = _cursor.getColumnIndexOrThrow("recordingId");
            final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seqId");
            final int _cursorIndexOfEndTag = _cursor.getColumnIndexOrThrow("endTag");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
            final int _cursorIndexOfMonthLabel = _cursor.getColumnIndexOrThrow("monthLabel");
            final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
            final int _cursorIndexOfStartTimeText = _cursor.getColumnIndexOrThrow("startTimeText");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfPublicID = _cursor.getColumnIndexOrThrow("publicID");
            final int _cursorIndexOfCryptoKey = _cursor.getColumnIndexOrThrow("cryptoKey");
            final int _cursorIndexOfOpenToCircle = _cursor.getColumnIndexOrThrow("openToCircle");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
            final int _cursorIndexOfMeetingRoomId = _cursor.getColumnIndexOrThrow("meetingRoomId");
            // Presized with getCount; for an empty result the capacity is 0 and the loop below
            // never runs.
            final List<VodFile> _result = new ArrayList<VodFile>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row 0 and
            // the loop ends after the last row.
            while(_cursor.moveToNext()) {
                final VodFile _item;
                // A fresh VodFile per row, with every one of the 25 fields set from the cursor, so
                // no values carry over between items.
                _item = new VodFile();
                final long _tmpFavoriteId;
                _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
                _item.setFavoriteId(_tmpFavoriteId);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpAuthor;
                _tmpAuthor = _cursor.getLong(_cursorIndexOfAuthor);
                _item.setAuthor(_tmpAuthor);
                final long _tmpDevice;
                _tmpDevice = _cursor.getLong(_cursorIndexOfDevice);
                _item.setDevice(_tmpDevice);
                final long _tmpOperator;
                _tmpOperator = _cursor.getLong(_cursorIndexOfOperator);
                _item.setOperator(_tmpOperator);
                final String _tmpThumbnail;
                // getString returns null for a NULL column, restoring the null that bind stored
                // for a null field.
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                _item.setThumbnail(_tmpThumbnail);
                final String _tmpRecordingId;
                _tmpRecordingId = _cursor.getString(_cursorIndexOfRecordingId);
                _item.setRecordingId(_tmpRecordingId);
                final int _tmpSeqId;
                _tmpSeqId = _cursor.getInt(_cursorIndexOfSeqId);
                _item.setSeqId(_tmpSeqId);
                final boolean _tmpEndTag;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEndTag);
                // Any nonzero stored value reads as true: a stored 1, or a 2 written by other SQL,
                // both give true, and only 0 gives false.
                _tmpEndTag = _tmp != 0;
                _item.setEndTag(_tmpEndTag);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.setStartTime(_tmpStartTime);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.setEndTime(_tmpEndTime);
                final long _tmpType;
                // type is read with getLong, whereas seqId and state are read with getInt.
                _tmpType = _cursor.getLong(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                _item.setFileName(_tmpFileName);
                final String _tmpMonthLabel;
                _tmpMonthLabel = _cursor.getString(_cursorIndexOfMonthLabel);
                _item.setMonthLabel(_tmpMonthLabel);
                final String _tmpDeviceName;
                _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                _item.setDeviceName(_tmpDeviceName);
                final String _tmpStartTimeText;
                _tmpStartTimeText = _cursor.getString(_cursorIndexOfStartTimeText);
                _item.setStartTimeText(_tmpStartTimeText);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _item.setState(_tmpState);
                final String _tmpPublicID;
                _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
                _item.setPublicID(_tmpPublicID);
                final String _tmpCryptoKey;
                _tmpCryptoKey = _cursor.getString(_cursorIndexOfCryptoKey);
                _item.setCryptoKey(_tmpCryptoKey);
                final boolean _tmpOpenToCircle;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfOpenToCircle);
                _tmpOpenToCircle = _tmp_1 != 0;
                _item.setOpenToCircle(_tmpOpenToCircle);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                final boolean _tmpHasRead;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
                _tmpHasRead = _tmp_2 != 0;
                _item.setHasRead(_tmpHasRead);
                final String _tmpMeetingRoomId;
                _tmpMeetingRoomId = _cursor.getString(_cursorIndexOfMeetingRoomId);
                _item.setMeetingRoomId(_tmpMeetingRoomId);
                // Items are appended in cursor order, so the list keeps the startTime DESC
                // ordering of the SQL.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is released, on normal return and on
            // exception alike.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up a row by favoriteId and returns it as a new VodFile, or null when no row matches,
     * so callers must handle null. If several rows shared the value, only the first one the cursor
     * yields would be returned.
     */
    @Override
    public VodFile queryByFavoriteId(long favoriteId) {
        final String _sql = "SELECT * FROM vodfile WHERE favoriteId = ?";
        // Argument count 1 matches the single placeholder bound just below; the two must agree or
        // binding fails.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, favoriteId);
        final Cursor _cursor = __db.query(_statement);
        try {
            // All 25 indices are resolved even when no row comes back, so a missing column throws
            // here whatever the result.
            final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfDevice = _cursor.getColumnIndexOrThrow("device");
            final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
            final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
            final int _cursorIndexOfRecordingId = _cursor.getColumnIndexOrThrow("recordingId");
            final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seqId");
            final int _cursorIndexOfEndTag = _cursor.getColumnIndexOrThrow("endTag");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
            final int _cursorIndexOfMonthLabel = _cursor.getColumnIndexOrThrow("monthLabel");
            final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
            final int _cursorIndexOfStartTimeText = _cursor.getColumnIndexOrThrow("startTimeText");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfPublicID = _cursor.getColumnIndexOrThrow("publicID");
            final int _cursorIndexOfCryptoKey = _cursor.getColumnIndexOrThrow("cryptoKey");
            final int _cursorIndexOfOpenToCircle = _cursor.getColumnIndexOrThrow("openToCircle");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
            final int _cursorIndexOfMeetingRoomId = _cursor.getColumnIndexOrThrow("meetingRoomId");
            final VodFile _result;
            // moveToFirst is false on an empty result, which leads to the null branch without
            // running any field mapping.
            if(_cursor.moveToFirst()) {
                _result = new VodFile();
                final long _tmpFavoriteId;
                _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
                _result.setFavoriteId(_tmpFavoriteId);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpAuthor;
                _tmpAuthor = _cursor.getLong(_cursorIndexOfAuthor);
                _result.setAuthor(_tmpAuthor);
                final long _tmpDevice;
                _tmpDevice = _cursor.getLong(_cursorIndexOfDevice);
                _result.setDevice(_tmpDevice);
                final long _tmpOperator;
                _tmpOperator = _cursor.getLong(_cursorIndexOfOperator);
                _result.setOperator(_tmpOperator);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                _result.setThumbnail(_tmpThumbnail);
                final String _tmpRecordingId;
                _tmpRecordingId = _cursor.getString(_cursorIndexOfRecordingId);
                _result.setRecordingId(_tmpRecordingId);
                final int _tmpSeqId;
                _tmpSeqId = _cursor.getInt(_cursorIndexOfSeqId);
                _result.setSeqId(_tmpSeqId);
                final boolean _tmpEndTag;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEndTag);
                _tmpEndTag = _tmp != 0;
                _result.setEndTag(_tmpEndTag);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _result.setStartTime(_tmpStartTime);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _result.setEndTime(_tmpEndTime);
                final long _tmpType;
                _tmpType = _cursor.getLong(_cursorIndexOfType);
                _result.setType(_tmpType);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                _result.setFileName(_tmpFileName);
                final String _tmpMonthLabel;
                _tmpMonthLabel = _cursor.getString(_cursorIndexOfMonthLabel);
                _result.setMonthLabel(_tmpMonthLabel);
                final String _tmpDeviceName;
                _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                _result.setDeviceName(_tmpDeviceName);
                final String _tmpStartTimeText;
                _tmpStartTimeText = _cursor.getString(_cursorIndexOfStartTimeText);
                _result.setStartTimeText(_tmpStartTimeText);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _result.setState(_tmpState);
                final String _tmpPublicID;
                _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
                _result.setPublicID(_tmpPublicID);
                final String _tmpCryptoKey;
                _tmpCryptoKey = _cursor.getString(_cursorIndexOfCryptoKey);
                _result.setCryptoKey(_tmpCryptoKey);
                final boolean _tmpOpenToCircle;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfOpenToCircle);
                _tmpOpenToCircle = _tmp_1 != 0;
                _result.setOpenToCircle(_tmpOpenToCircle);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _result.setDisplayName(_tmpDisplayName);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.setTimestamp(_tmpTimestamp);
                final boolean _tmpHasRead;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
                _tmpHasRead = _tmp_2 != 0;
                _result.setHasRead(_tmpHasRead);
                final String _tmpMeetingRoomId;
                _tmpMeetingRoomId = _cursor.getString(_cursorIndexOfMeetingRoomId);
                _result.setMeetingRoomId(_tmpMeetingRoomId);
            } else {
                // null, not an empty VodFile, signals that nothing matched.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one VodFile for the device, or null when it has no rows. The SQL has no ORDER BY, so
     * when a device has several rows the one returned is whichever SQLite yields first;
     * queryLatestVodFile picks by timestamp and queryByNemoId returns them all.
     */
    @Override
    public VodFile queryByDevice(long device) {
        final String _sql = "SELECT * FROM vodfile WHERE device = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The device is bound as a long at position 1 of the pooled query before it runs.
        _statement.bindLong(_argIndex, device);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfDevice = _cursor.getColumnIndexOrThrow("device");
            final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
            final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
            final int _cursorIndexOfRecordingId = _cursor.getColumnIndexOrThrow("recordingId");
            final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seqId");
            final int _cursorIndexOfEndTag = _cursor.getColumnIndexOrThrow("endTag");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
            final int _cursorIndexOfMonthLabel = _cursor.getColumnIndexOrThrow("monthLabel");
            final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
            final int _cursorIndexOfStartTimeText = _cursor.getColumnIndexOrThrow("startTimeText");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfPublicID = _cursor.getColumnIndexOrThrow("publicID");
            final int _cursorIndexOfCryptoKey = _cursor.getColumnIndexOrThrow("cryptoKey");
            final int _cursorIndexOfOpenToCircle = _cursor.getColumnIndexOrThrow("openToCircle");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
            final int _cursorIndexOfMeetingRoomId = _cursor.getColumnIndexOrThrow("meetingRoomId");
            final VodFile _result;
            // Only the first row is read; any further rows for the same device stay in the cursor
            // and are discarded when it closes.
            if(_cursor.moveToFirst()) {
                _result = new VodFile();
                final long _tmpFavoriteId;
                _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
                _result.setFavoriteId(_tmpFavoriteId);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpAuthor;
                _tmpAuthor = _cursor.getLong(_cursorIndexOfAuthor);
                _result.setAuthor(_tmpAuthor);
                final long _tmpDevice;
                _tmpDevice = _cursor.getLong(_cursorIndexOfDevice);
                _result.setDevice(_tmpDevice);
                final long _tmpOperator;
                _tmpOperator = _cursor.getLong(_cursorIndexOfOperator);
                _result.setOperator(_tmpOperator);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                _result.setThumbnail(_tmpThumbnail);
                final String _tmpRecordingId;
                _tmpRecordingId = _cursor.getString(_cursorIndexOfRecordingId);
                _result.setRecordingId(_tmpRecordingId);
                final int _tmpSeqId;
                _tmpSeqId = _cursor.getInt(_cursorIndexOfSeqId);
                _result.setSeqId(_tmpSeqId);
                final boolean _tmpEndTag;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEndTag);
                _tmpEndTag = _tmp != 0;
                _result.setEndTag(_tmpEndTag);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _result.setStartTime(_tmpStartTime);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _result.setEndTime(_tmpEndTime);
                final long _tmpType;
                _tmpType = _cursor.getLong(_cursorIndexOfType);
                _result.setType(_tmpType);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                _result.setFileName(_tmpFileName);
                final String _tmpMonthLabel;
                _tmpMonthLabel = _cursor.getString(_cursorIndexOfMonthLabel);
                _result.setMonthLabel(_tmpMonthLabel);
                final String _tmpDeviceName;
                _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                _result.setDeviceName(_tmpDeviceName);
                final String _tmpStartTimeText;
                _tmpStartTimeText = _cursor.getString(_cursorIndexOfStartTimeText);
                _result.setStartTimeText(_tmpStartTimeText);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _result.setState(_tmpState);
                final String _tmpPublicID;
                _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
                _result.setPublicID(_tmpPublicID);
                final String _tmpCryptoKey;
                _tmpCryptoKey = _cursor.getString(_cursorIndexOfCryptoKey);
                _result.setCryptoKey(_tmpCryptoKey);
                final boolean _tmpOpenToCircle;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfOpenToCircle);
                _tmpOpenToCircle = _tmp_1 != 0;
                _result.setOpenToCircle(_tmpOpenToCircle);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _result.setDisplayName(_tmpDisplayName);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.setTimestamp(_tmpTimestamp);
                final boolean _tmpHasRead;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
                _tmpHasRead = _tmp_2 != 0;
                _result.setHasRead(_tmpHasRead);
                final String _tmpMeetingRoomId;
                _tmpMeetingRoomId = _cursor.getString(_cursorIndexOfMeetingRoomId);
                _result.setMeetingRoomId(_tmpMeetingRoomId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same single-row mapping as queryByFavoriteId, keyed on the id column; returns null when no
     * row has that id.
     */
    @Override
    public VodFile queryById(long id) {
        final String _sql = "SELECT * FROM vodfile WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfDevice = _cursor.getColumnIndexOrThrow("device");
            final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
            final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
            final int _cursorIndexOfRecordingId = _cursor.getColumnIndexOrThrow("recordingId");
            final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seqId");
            final int _cursorIndexOfEndTag = _cursor.getColumnIndexOrThrow("endTag");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
            final int _cursorIndexOfMonthLabel = _cursor.getColumnIndexOrThrow("monthLabel");
            final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
            final int _cursorIndexOfStartTimeText = _cursor.getColumnIndexOrThrow("startTimeText");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfPublicID = _cursor.getColumnIndexOrThrow("publicID");
            final int _cursorIndexOfCryptoKey = _cursor.getColumnIndexOrThrow("cryptoKey");
            final int _cursorIndexOfOpenToCircle = _cursor.getColumnIndexOrThrow("openToCircle");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
            final int _cursorIndexOfMeetingRoomId = _cursor.getColumnIndexOrThrow("meetingRoomId");
            final VodFile _result;
            // If several rows share the id, only the first the cursor yields is copied into the
            // result.
            if(_cursor.moveToFirst()) {
                _result = new VodFile();
                final long _tmpFavoriteId;
                _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
                _result.setFavoriteId(_tmpFavoriteId);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpAuthor;
                _tmpAuthor = _cursor.getLong(_cursorIndexOfAuthor);
                _result.setAuthor(_tmpAuthor);
                final long _tmpDevice;
                _tmpDevice = _cursor.getLong(_cursorIndexOfDevice);
                _result.setDevice(_tmpDevice);
                final long _tmpOperator;
                _tmpOperator = _cursor.getLong(_cursorIndexOfOperator);
                _result.setOperator(_tmpOperator);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                _result.setThumbnail(_tmpThumbnail);
                final String _tmpRecordingId;
                _tmpRecordingId = _cursor.getString(_cursorIndexOfRecordingId);
                _result.setRecordingId(_tmpRecordingId);
                final int _tmpSeqId;
                _tmpSeqId = _cursor.getInt(_cursorIndexOfSeqId);
                _result.setSeqId(_tmpSeqId);
                final boolean _tmpEndTag;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEndTag);
                _tmpEndTag = _tmp != 0;
                _result.setEndTag(_tmpEndTag);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _result.setStartTime(_tmpStartTime);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _result.setEndTime(_tmpEndTime);
                final long _tmpType;
                _tmpType = _cursor.getLong(_cursorIndexOfType);
                _result.setType(_tmpType);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                _result.setFileName(_tmpFileName);
                final String _tmpMonthLabel;
                _tmpMonthLabel = _cursor.getString(_cursorIndexOfMonthLabel);
                _result.setMonthLabel(_tmpMonthLabel);
                final String _tmpDeviceName;
                _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                _result.setDeviceName(_tmpDeviceName);
                final String _tmpStartTimeText;
                _tmpStartTimeText = _cursor.getString(_cursorIndexOfStartTimeText);
                _result.setStartTimeText(_tmpStartTimeText);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _result.setState(_tmpState);
                final String _tmpPublicID;
                _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
                _result.setPublicID(_tmpPublicID);
                final String _tmpCryptoKey;
                _tmpCryptoKey = _cursor.getString(_cursorIndexOfCryptoKey);
                _result.setCryptoKey(_tmpCryptoKey);
                final boolean _tmpOpenToCircle;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfOpenToCircle);
                _tmpOpenToCircle = _tmp_1 != 0;
                _result.setOpenToCircle(_tmpOpenToCircle);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _result.setDisplayName(_tmpDisplayName);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.setTimestamp(_tmpTimestamp);
                final boolean _tmpHasRead;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
                _tmpHasRead = _tmp_2 != 0;
                _result.setHasRead(_tmpHasRead);
                final String _tmpMeetingRoomId;
                _tmpMeetingRoomId = _cursor.getString(_cursorIndexOfMeetingRoomId);
                _result.setMeetingRoomId(_tmpMeetingRoomId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the device's row with the largest timestamp, or null when the device has no rows.
     * Example: rows for device 7 stamped 100, 300 and 200 give the row stamped 300. Among rows
     * tied for the top timestamp, the choice is left to SQLite.
     */
    @Override
    public VodFile queryLatestVodFile(long device) {
        // LIMIT 1 leaves at most one row in the cursor, so moveToFirst below reads exactly the
        // first row after sorting.
        final String _sql = "SELECT * FROM vodfile WHERE device = ? ORDER BY timestamp DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, device);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfDevice = _cursor.getColumnIndexOrThrow("device");
            final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
            final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
            final int _cursorIndexOfRecordingId = _cursor.getColumnIndexOrThrow("recordingId");
            final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seqId");
            final int _cursorIndexOfEndTag = _cursor.getColumnIndexOrThrow("endTag");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
            final int _cursorIndexOfMonthLabel = _cursor.getColumnIndexOrThrow("monthLabel");
            final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
            final int _cursorIndexOfStartTimeText = _cursor.getColumnIndexOrThrow("startTimeText");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfPublicID = _cursor.getColumnIndexOrThrow("publicID");
            final int _cursorIndexOfCryptoKey = _cursor.getColumnIndexOrThrow("cryptoKey");
            final int _cursorIndexOfOpenToCircle = _cursor.getColumnIndexOrThrow("openToCircle");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
            final int _cursorIndexOfMeetingRoomId = _cursor.getColumnIndexOrThrow("meetingRoomId");
            final VodFile _result;
            // An empty cursor here means the device has no rows at all, since LIMIT 1 removes only
            // rows after the first.
            if(_cursor.moveToFirst()) {
                _result = new VodFile();
                final long _tmpFavoriteId;
                _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
                _result.setFavoriteId(_tmpFavoriteId);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpAuthor;
                _tmpAuthor = _cursor.getLong(_cursorIndexOfAuthor);
                _result.setAuthor(_tmpAuthor);
                final long _tmpDevice;
                _tmpDevice = _cursor.getLong(_cursorIndexOfDevice);
                _result.setDevice(_tmpDevice);
                final long _tmpOperator;
                _tmpOperator = _cursor.getLong(_cursorIndexOfOperator);
                _result.setOperator(_tmpOperator);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                _result.setThumbnail(_tmpThumbnail);
                final String _tmpRecordingId;
                _tmpRecordingId = _cursor.getString(_cursorIndexOfRecordingId);
                _result.setRecordingId(_tmpRecordingId);
                final int _tmpSeqId;
                _tmpSeqId = _cursor.getInt(_cursorIndexOfSeqId);
                _result.setSeqId(_tmpSeqId);
                final boolean _tmpEndTag;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEndTag);
                _tmpEndTag = _tmp != 0;
                _result.setEndTag(_tmpEndTag);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _result.setStartTime(_tmpStartTime);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _result.setEndTime(_tmpEndTime);
                final long _tmpType;
                _tmpType = _cursor.getLong(_cursorIndexOfType);
                _result.setType(_tmpType);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                _result.setFileName(_tmpFileName);
                final String _tmpMonthLabel;
                _tmpMonthLabel = _cursor.getString(_cursorIndexOfMonthLabel);
                _result.setMonthLabel(_tmpMonthLabel);
                final String _tmpDeviceName;
                _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                _result.setDeviceName(_tmpDeviceName);
                final String _tmpStartTimeText;
                _tmpStartTimeText = _cursor.getString(_cursorIndexOfStartTimeText);
                _result.setStartTimeText(_tmpStartTimeText);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _result.setState(_tmpState);
                final String _tmpPublicID;
                _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
                _result.setPublicID(_tmpPublicID);
                final String _tmpCryptoKey;
                _tmpCryptoKey = _cursor.getString(_cursorIndexOfCryptoKey);
                _result.setCryptoKey(_tmpCryptoKey);
                final boolean _tmpOpenToCircle;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfOpenToCircle);
                _tmpOpenToCircle = _tmp_1 != 0;
                _result.setOpenToCircle(_tmpOpenToCircle);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _result.setDisplayName(_tmpDisplayName);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.setTimestamp(_tmpTimestamp);
                final boolean _tmpHasRead;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
                _tmpHasRead = _tmp_2 != 0;
                _result.setHasRead(_tmpHasRead);
                final String _tmpMeetingRoomId;
                _tmpMeetingRoomId = _cursor.getString(_cursorIndexOfMeetingRoomId);
                _result.setMeetingRoomId(_tmpMeetingRoomId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists every row whose device column equals the argument, newest startTime first, as new
     * VodFile objects; a device with no rows yields an empty list rather than null.
     */
    @Override
    public List<VodFile> queryByNemoId(long device) {
        // The SQL is split across two string literals; the space at the end of the first part
        // keeps ORDER BY and startTime separate.
        final String _sql = "SELECT * FROM vodfile WHERE device = ? ORDER BY " +
                "startTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, device);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfFavoriteId = _cursor.getColumnIndexOrThrow("favoriteId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfDevice = _cursor.getColumnIndexOrThrow("device");
            final int _cursorIndexOfOperator = _cursor.getColumnIndexOrThrow("operator");
            final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
            final int _cursorIndexOfRecordingId = _cursor.getColumnIndexOrThrow("recordingId");
            final int _cursorIndexOfSeqId = _cursor.getColumnIndexOrThrow("seqId");
            final int _cursorIndexOfEndTag = _cursor.getColumnIndexOrThrow("endTag");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
            final int _cursorIndexOfMonthLabel = _cursor.getColumnIndexOrThrow("monthLabel");
            final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
            final int _cursorIndexOfStartTimeText = _cursor.getColumnIndexOrThrow("startTimeText");
            final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
            final int _cursorIndexOfPublicID = _cursor.getColumnIndexOrThrow("publicID");
            final int _cursorIndexOfCryptoKey = _cursor.getColumnIndexOrThrow("cryptoKey");
            final int _cursorIndexOfOpenToCircle = _cursor.getColumnIndexOrThrow("openToCircle");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
            final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            final int _cursorIndexOfHasRead = _cursor.getColumnIndexOrThrow("hasRead");
            final int _cursorIndexOfMeetingRoomId = _cursor.getColumnIndexOrThrow("meetingRoomId");
            // The list is filled in cursor order, so callers receive the rows already sorted by
            // startTime descending.
            final List<VodFile> _result = new ArrayList<VodFile>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final VodFile _item;
                _item = new VodFile();
                final long _tmpFavoriteId;
                _tmpFavoriteId = _cursor.getLong(_cursorIndexOfFavoriteId);
                _item.setFavoriteId(_tmpFavoriteId);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpAuthor;
                _tmpAuthor = _cursor.getLong(_cursorIndexOfAuthor);
                _item.setAuthor(_tmpAuthor);
                final long _tmpDevice;
                _tmpDevice = _cursor.getLong(_cursorIndexOfDevice);
                _item.setDevice(_tmpDevice);
                final long _tmpOperator;
                _tmpOperator = _cursor.getLong(_cursorIndexOfOperator);
                _item.setOperator(_tmpOperator);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                _item.setThumbnail(_tmpThumbnail);
                final String _tmpRecordingId;
                _tmpRecordingId = _cursor.getString(_cursorIndexOfRecordingId);
                _item.setRecordingId(_tmpRecordingId);
                final int _tmpSeqId;
                _tmpSeqId = _cursor.getInt(_cursorIndexOfSeqId);
                _item.setSeqId(_tmpSeqId);
                final boolean _tmpEndTag;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEndTag);
                _tmpEndTag = _tmp != 0;
                _item.setEndTag(_tmpEndTag);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                _item.setStartTime(_tmpStartTime);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.setEndTime(_tmpEndTime);
                final long _tmpType;
                _tmpType = _cursor.getLong(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                _item.setFileName(_tmpFileName);
                final String _tmpMonthLabel;
                _tmpMonthLabel = _cursor.getString(_cursorIndexOfMonthLabel);
                _item.setMonthLabel(_tmpMonthLabel);
                final String _tmpDeviceName;
                _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
                _item.setDeviceName(_tmpDeviceName);
                final String _tmpStartTimeText;
                _tmpStartTimeText = _cursor.getString(_cursorIndexOfStartTimeText);
                _item.setStartTimeText(_tmpStartTimeText);
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _item.setState(_tmpState);
                final String _tmpPublicID;
                _tmpPublicID = _cursor.getString(_cursorIndexOfPublicID);
                _item.setPublicID(_tmpPublicID);
                final String _tmpCryptoKey;
                _tmpCryptoKey = _cursor.getString(_cursorIndexOfCryptoKey);
                _item.setCryptoKey(_tmpCryptoKey);
                final boolean _tmpOpenToCircle;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfOpenToCircle);
                _tmpOpenToCircle = _tmp_1 != 0;
                _item.setOpenToCircle(_tmpOpenToCircle);
                final String _tmpDisplayName;
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
                _item.setDisplayName(_tmpDisplayName);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                final boolean _tmpHasRead;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfHasRead);
                _tmpHasRead = _tmp_2 != 0;
                _item.setHasRead(_tmpHasRead);
                final String _tmpMeetingRoomId;
                _tmpMeetingRoomId = _cursor.getString(_cursorIndexOfMeetingRoomId);
                _item.setMeetingRoomId(_tmpMeetingRoomId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the device's rows whose hasRead is stored as 0, meaning false. Example: device 7 with
     * rows holding hasRead 0, 1 and 0 returns 2; a device with no rows returns 0.
     */
    @Override
    public long countUnreadVodFileByDevice(long device) {
        // The hasRead = 0 test is written into the SQL rather than bound, so only one placeholder
        // is acquired and bound.
        final String _sql = "SELECT COUNT(*) FROM vodfile WHERE device = ? AND hasRead = " +
                "0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, device);
        final Cursor _cursor = __db.query(_statement);
        try {
            final long _result;
            // COUNT(*) always produces exactly one row, and column 0 is its value, read by
            // position because the result has no entity column names.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                // Fallback for a cursor with no row; with COUNT(*) this branch yields 0 only if
                // the cursor is empty.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts unread rows of a device whose operator differs from the given operator. Example:
     * device 7 has unread rows with operators 5, 9 and 9; calling with operator 5 returns 2, and
     * with operator 3 returns 3.
     */
    @Override
    public long countUnreadVodFileExcludeByDevice(long device, long operator) {
        // operator != ? is a plain inequality on the stored long; rows written by this class
        // always hold a number there because operator is bound with bindLong.
        final String _sql = "SELECT COUNT(*) FROM vodfile WHERE device = ? AND hasRead = 0 AND " +
                "operator != ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, device);
        _argIndex = 2;
        // Bindings follow placeholder order, device at 1 and operator at 2, matching the argument
        // count of 2 given to acquire.
        _statement.bindLong(_argIndex, operator);
        final Cursor _cursor = __db.query(_statement);
        try {
            final long _result;
            // As in countUnreadVodFileByDevice, the single COUNT(*) row is read at column 0.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen even when reading the count
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
