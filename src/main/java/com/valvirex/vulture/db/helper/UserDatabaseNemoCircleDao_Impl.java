/*
 * Keeps NemoCircle records in the nemocircle table, each with an id, a nemo_id, a manager_id and a
 * privacy flag stored as an integer. Writes go through an insertion adapter and three reusable
 * delete statements, all built once in the constructor on the shared RoomDatabase. Each write runs
 * inside its own transaction, which commits only when the statement completes. Reads bind one key,
 * walk the cursor, and build a new NemoCircle from each row, turning the stored integer back into
 * a boolean. Single-row lookups return null when nothing matches; list queries return an empty
 * list, and count returns 0 when the table is empty.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.valvirex.android.rest.model.NemoCircle;

import java.util.ArrayList;
import java.util.List;

public class UserDatabaseNemoCircleDao_Impl implements UserDatabase.NemoCircleDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfNemoCircle;

    /**
     * Each SharedSQLiteStatement keeps its compiled DELETE for reuse; callers must acquire before
     * use and release afterwards, as the delete methods do in their finally blocks.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByNemoId;

    public UserDatabaseNemoCircleDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNemoCircle = new EntityInsertionAdapter<NemoCircle>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert with an existing id replace that row, so calling
                // insert twice with the same id leaves a single row.
                return "INSERT OR REPLACE INTO `nemocircle`(`id`,`nemo_id`,`manager_id`,`privacy`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NemoCircle value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getNemoId());
                stmt.bindLong(3, value.getManagerId());
                final int _tmp;
                // SQLite has no boolean column type, so privacy is stored as 1 for true and 0 for
                // false; every read below turns it back by testing for non-zero.
                _tmp = value.getPrivacy() ? 1 : 0;
                stmt.bindLong(4, _tmp);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so deleteAll empties the whole table in one statement.
                final String _query = "DELETE FROM nemocircle";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM nemocircle WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByNemoId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM nemocircle WHERE nemo_id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(NemoCircle entity) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfNemoCircle.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction starts and released only after
        // endTransaction, so it is not returned for reuse while its write is still open.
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
    public void deleteById(long id) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // The id is bound on every call, because the shared statement can still hold the
            // argument from an earlier call.
            _stmt.bindLong(_argIndex, id);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public void deleteByNemoId(long nemoId) {
        // Removes every row whose nemo_id equals the argument, so one call may delete several
        // circles; zero matches leaves the table unchanged.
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
    public NemoCircle queryById(long id) {
        // The lookup uses the id column, and at most one row matches because insert replaces rows
        // on an id clash.
        final String _sql = "SELECT * FROM nemocircle WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfNemoId = _cursor.getColumnIndexOrThrow("nemo_id");
            final int _cursorIndexOfManagerId = _cursor.getColumnIndexOrThrow("manager_id");
            final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("privacy");
            final NemoCircle _result;
            if(_cursor.moveToFirst()) {
                _result = new NemoCircle();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setNemoId(_cursor.getLong(_cursorIndexOfNemoId));
                _result.setManagerId(_cursor.getLong(_cursorIndexOfManagerId));
                final boolean _tmpPrivacy;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPrivacy);
                // Any non-zero value reads as true, so a stored 1 gives true and a stored 0 gives
                // false.
                _tmpPrivacy = _tmp != 0;
                _result.setPrivacy(_tmpPrivacy);
            } else {
                // A missing id gives null, so callers must check the result before using it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NemoCircle> queryByManagerId(long managerId) {
        // Lists every circle with the given manager_id, in whatever order SQLite returns the rows.
        final String _sql = "SELECT * FROM nemocircle WHERE manager_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, managerId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfNemoId = _cursor.getColumnIndexOrThrow("nemo_id");
            final int _cursorIndexOfManagerId = _cursor.getColumnIndexOrThrow("manager_id");
            final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("privacy");
            // The list starts with room for exactly the row count, so filling it never grows the
            // array; with no rows the method returns an empty list, never null.
            final List<NemoCircle> _result = new ArrayList<NemoCircle>(_cursor.getCount());
            // A new cursor sits before the first row, so moveToNext both moves to the first row
            // and ends the loop once the rows run out.
            while(_cursor.moveToNext()) {
                final NemoCircle _item;
                _item = new NemoCircle();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setNemoId(_cursor.getLong(_cursorIndexOfNemoId));
                _item.setManagerId(_cursor.getLong(_cursorIndexOfManagerId));
                final boolean _tmpPrivacy;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPrivacy);
                _tmpPrivacy = _tmp != 0;
                _item.setPrivacy(_tmpPrivacy);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NemoCircle> queryByDeviceId(long deviceId) {
        // This method's parameter is matched against the nemo_id column, the same column
        // deleteByNemoId filters on.
        final String _sql = "SELECT * FROM nemocircle WHERE nemo_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, deviceId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfNemoId = _cursor.getColumnIndexOrThrow("nemo_id");
            final int _cursorIndexOfManagerId = _cursor.getColumnIndexOrThrow("manager_id");
            final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("privacy");
            final List<NemoCircle> _result = new ArrayList<NemoCircle>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NemoCircle _item;
                _item = new NemoCircle();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setNemoId(_cursor.getLong(_cursorIndexOfNemoId));
                _item.setManagerId(_cursor.getLong(_cursorIndexOfManagerId));
                final boolean _tmpPrivacy;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPrivacy);
                _tmpPrivacy = _tmp != 0;
                _item.setPrivacy(_tmpPrivacy);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<NemoCircle> queryAll() {
        final String _sql = "SELECT * FROM nemocircle";
        // The second argument is 0 because this query has no placeholders to bind.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfNemoId = _cursor.getColumnIndexOrThrow("nemo_id");
            final int _cursorIndexOfManagerId = _cursor.getColumnIndexOrThrow("manager_id");
            final int _cursorIndexOfPrivacy = _cursor.getColumnIndexOrThrow("privacy");
            final List<NemoCircle> _result = new ArrayList<NemoCircle>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NemoCircle _item;
                _item = new NemoCircle();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setNemoId(_cursor.getLong(_cursorIndexOfNemoId));
                _item.setManagerId(_cursor.getLong(_cursorIndexOfManagerId));
                final boolean _tmpPrivacy;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfPrivacy);
                _tmpPrivacy = _tmp != 0;
                _item.setPrivacy(_tmpPrivacy);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long count() {
        // COUNT(*) always returns exactly one row, so the fallback to 0 runs only if the cursor
        // turns out empty.
        final String _sql = "SELECT COUNT(*) FROM nemocircle";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final long _result;
            if(_cursor.moveToFirst()) {
                // Column 0 is read by position because COUNT(*) has no named column to look up.
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // As in the other reads, the cursor is closed and the pooled query released whether or
            // not reading threw.
            _statement.release();
        }
    }
}
