/*
 * Persists a single LastSocketRegTime record, keyed by id, in the lastsocketregtime table through
 * a RoomDatabase. The constructor builds one insertion adapter and one update adapter, and every
 * later call reuses them against the same database. insert and update each run their statement
 * inside a transaction that commits only when the statement returns normally. queryById reads the
 * three columns back into a new LastSocketRegTime, or returns null when the id has no row.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.valvirex.android.rest.model.LastSocketRegTime;

public class UserDatabaseLastSocketRegTimeDao_Impl implements UserDatabase.LastSocketRegTimeDao {
    /**
     * Shared by every method; the transaction and query calls below all go through this one
     * database.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfLastSocketRegTime;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfLastSocketRegTime;

    public UserDatabaseLastSocketRegTimeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLastSocketRegTime = new EntityInsertionAdapter<LastSocketRegTime>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, inserting an id that already exists deletes the old row and
                // stores the new one, so insert also serves as an upsert.
                return "INSERT OR REPLACE INTO `lastsocketregtime`(`id`,`wsLastTimestamp`,`lastSyncDataTimestamp`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LastSocketRegTime value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getWsLastTimestamp());
                stmt.bindLong(3, value.getLastSyncDataTimestamp());
            }
        };
        this.__updateAdapterOfLastSocketRegTime = new EntityDeletionOrUpdateAdapter<LastSocketRegTime>(__db) {
            @Override
            public String createQuery() {
                // The row is found by the entity's own id, and the same id is written back into
                // the id column, so an update never moves a row to another key.
                return "UPDATE OR REPLACE `lastsocketregtime` SET `id` = ?,`wsLastTimestamp` = ?,`lastSyncDataTimestamp` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LastSocketRegTime value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getWsLastTimestamp());
                stmt.bindLong(3, value.getLastSyncDataTimestamp());
                // Parameter 4 fills the WHERE clause and takes the same value as parameter 1, so
                // for an entity with id 7 the statement reads SET id = 7 ... WHERE id = 7.
                stmt.bindLong(4, value.getId());
            }
        };
    }

    @Override
    public void insert(LastSocketRegTime entity) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfLastSocketRegTime.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            // If the adapter threw before setTransactionSuccessful, ending the transaction here
            // rolls the write back.
            __db.endTransaction();
        }
    }

    @Override
    public int update(LastSocketRegTime entity) {
        // Holds the number of rows changed, which is 0 when no row has the entity's id and 1 when
        // the row is found.
        int _total = 0;
        __db.beginTransaction();
        try {
            _total += __updateAdapterOfLastSocketRegTime.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _total;
    }

    @Override
    public LastSocketRegTime queryById(long nemoId) {
        final String _sql = "SELECT * FROM lastsocketregtime WHERE id = ?";
        // The query object comes from Room's shared pool and holds one bind argument; the finally
        // block returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, nemoId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfWsLastTimestamp = _cursor.getColumnIndexOrThrow("wsLastTimestamp");
            final int _cursorIndexOfLastSyncDataTimestamp = _cursor.getColumnIndexOrThrow("lastSyncDataTimestamp");
            final LastSocketRegTime _result;
            // Only the first matching row is read, and an empty cursor gives null, so callers must
            // check for null.
            if(_cursor.moveToFirst()) {
                _result = new LastSocketRegTime();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setWsLastTimestamp(_cursor.getLong(_cursorIndexOfWsLastTimestamp));
                _result.setLastSyncDataTimestamp(_cursor.getLong(_cursorIndexOfLastSyncDataTimestamp));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the query goes back to the pool, and both happen even
            // when column lookup throws.
            _statement.release();
        }
    }
}
