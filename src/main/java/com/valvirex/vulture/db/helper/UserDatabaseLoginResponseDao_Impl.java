/*
 * Stores and reads LoginResponse records in the loginresponse table, keyed by id, using twelve
 * columns in a fixed order. The constructor builds an insertion adapter and an update adapter, and
 * each maps the entity's public fields onto numbered statement parameters. insert and update run
 * their adapter inside a transaction on the shared RoomDatabase, and that transaction commits only
 * when the adapter returns without error. queryById looks up each column by name and copies the
 * first matching row into a new LoginResponse, or returns null when no row has the id. Every
 * column order, parameter number and field name must stay the same across the two adapters and the
 * query.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.valvirex.android.rest.model.LoginResponse;

public class UserDatabaseLoginResponseDao_Impl implements UserDatabase.LoginResponseDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfLoginResponse;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfLoginResponse;

    public UserDatabaseLoginResponseDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLoginResponse = new EntityInsertionAdapter<LoginResponse>(__db) {
            @Override
            public String createQuery() {
                // The column list order sets the parameter numbers used in bind: 1 is id, 4 is
                // securityKey, 9 is serverUrl, 12 is strExtendMap. Adding a column means updating
                // this list, the placeholders and bind together.
                return "INSERT OR REPLACE INTO `loginresponse`(`id`,`userProfile_id`,`userDevice_id`,`securityKey`,`resolution`,`rxResolution`,`framerate`,`rxFramerate`,`serverUrl`,`indentity`,`kickedOutPrompt`,`strExtendMap`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LoginResponse value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.userProfileId);
                stmt.bindLong(3, value.userDeviceId);
                // String fields may be null, so each one is bound as SQL NULL explicitly and never
                // passed to bindString; the id and numeric fields are bound directly with no null
                // check.
                if (value.securityKey == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.securityKey);
                }
                if (value.resolution == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.resolution);
                }
                if (value.rxResolution == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.rxResolution);
                }
                // framerate and rxFramerate are bound with bindLong, which widens their values,
                // and queryById reads them back with getInt.
                stmt.bindLong(7, value.framerate);
                stmt.bindLong(8, value.rxFramerate);
                if (value.serverUrl == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.serverUrl);
                }
                if (value.indentity == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.indentity);
                }
                if (value.kickedOutPrompt == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.kickedOutPrompt);
                }
                if (value.strExtendMap == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.strExtendMap);
                }
            }
        };
        this.__updateAdapterOfLoginResponse = new EntityDeletionOrUpdateAdapter<LoginResponse>(__db) {
            @Override
            public String createQuery() {
                // Twelve SET placeholders and one more for WHERE; the update keeps the row's key
                // because parameter 13 repeats the id from parameter 1.
                return "UPDATE OR REPLACE `loginresponse` SET `id` = ?,`userProfile_id` = ?,`userDevice_id` = ?,`securityKey` = ?,`resolution` = ?,`rxResolution` = ?,`framerate` = ?,`rxFramerate` = ?,`serverUrl` = ?,`indentity` = ?,`kickedOutPrompt` = ?,`strExtendMap` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LoginResponse value) {
                // Parameters 1 to 12 follow the same order and null handling as the insertion
                // adapter, so both statements write any given entity the same way.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.userProfileId);
                stmt.bindLong(3, value.userDeviceId);
                if (value.securityKey == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.securityKey);
                }
                if (value.resolution == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.resolution);
                }
                if (value.rxResolution == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.rxResolution);
                }
                stmt.bindLong(7, value.framerate);
                stmt.bindLong(8, value.rxFramerate);
                if (value.serverUrl == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.serverUrl);
                }
                if (value.indentity == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.indentity);
                }
                if (value.kickedOutPrompt == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.kickedOutPrompt);
                }
                if (value.strExtendMap == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.strExtendMap);
                }
                // The 13th parameter fills WHERE id = ?; if the entity's id matches no row,
                // nothing changes and update returns 0.
                stmt.bindLong(13, value.id);
            }
        };
    }

    @Override
    public void insert(LoginResponse entity) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfLoginResponse.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(LoginResponse entity) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle runs the UPDATE and returns the number of rows it changed, so the result is 0
            // or 1 for a single id.
            _total += __updateAdapterOfLoginResponse.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _total;
    }

    @Override
    public LoginResponse queryById(long nemoId) {
        final String _sql = "SELECT * FROM loginresponse WHERE id = ?";
        // The query is taken from Room's shared pool and sized for one argument; it must be
        // released in finally, or the pool slot is never returned.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, nemoId);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Columns are found by name and not by position, so a table whose column order differs
            // still maps correctly; a missing column makes getColumnIndexOrThrow throw before any
            // row is read.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserProfileId = _cursor.getColumnIndexOrThrow("userProfile_id");
            final int _cursorIndexOfUserDeviceId = _cursor.getColumnIndexOrThrow("userDevice_id");
            final int _cursorIndexOfSecurityKey = _cursor.getColumnIndexOrThrow("securityKey");
            final int _cursorIndexOfResolution = _cursor.getColumnIndexOrThrow("resolution");
            final int _cursorIndexOfRxResolution = _cursor.getColumnIndexOrThrow("rxResolution");
            final int _cursorIndexOfFramerate = _cursor.getColumnIndexOrThrow("framerate");
            final int _cursorIndexOfRxFramerate = _cursor.getColumnIndexOrThrow("rxFramerate");
            final int _cursorIndexOfServerUrl = _cursor.getColumnIndexOrThrow("serverUrl");
            final int _cursorIndexOfIndentity = _cursor.getColumnIndexOrThrow("indentity");
            final int _cursorIndexOfKickedOutPrompt = _cursor.getColumnIndexOrThrow("kickedOutPrompt");
            final int _cursorIndexOfStrExtendMap = _cursor.getColumnIndexOrThrow("strExtendMap");
            final LoginResponse _result;
            if(_cursor.moveToFirst()) {
                _result = new LoginResponse();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.userProfileId = _cursor.getLong(_cursorIndexOfUserProfileId);
                _result.userDeviceId = _cursor.getLong(_cursorIndexOfUserDeviceId);
                // A NULL column comes back from the SQLite cursor as a null String, so a field
                // stored as NULL through bindNull is restored as null.
                _result.securityKey = _cursor.getString(_cursorIndexOfSecurityKey);
                _result.resolution = _cursor.getString(_cursorIndexOfResolution);
                _result.rxResolution = _cursor.getString(_cursorIndexOfRxResolution);
                // getInt narrows the stored integer, which matches the int framerate fields filled
                // from bindLong on write.
                _result.framerate = _cursor.getInt(_cursorIndexOfFramerate);
                _result.rxFramerate = _cursor.getInt(_cursorIndexOfRxFramerate);
                _result.serverUrl = _cursor.getString(_cursorIndexOfServerUrl);
                _result.indentity = _cursor.getString(_cursorIndexOfIndentity);
                _result.kickedOutPrompt = _cursor.getString(_cursorIndexOfKickedOutPrompt);
                _result.strExtendMap = _cursor.getString(_cursorIndexOfStrExtendMap);
            } else {
                // No row for the id gives null rather than an empty LoginResponse.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the query is released; both run even if a column lookup
            // threw.
            _statement.release();
        }
    }
}
