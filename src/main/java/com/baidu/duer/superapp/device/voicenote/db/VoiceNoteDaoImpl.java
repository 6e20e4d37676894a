package com.baidu.duer.superapp.device.voicenote.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the voice_note_item table. All writes run inside their own transaction, and all
 * reads map each row to a fresh VoiceNoteItem.
 */
public final class VoiceNoteDaoImpl implements VoiceNoteDataBase.VoiceNoteDao {
    public final RoomDatabase database;
    public final EntityDeletionOrUpdateAdapter<VoiceNoteItem> deleteAdapter;
    public final EntityInsertionAdapter<VoiceNoteItem> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<VoiceNoteItem> updateAdapter;

    public VoiceNoteDaoImpl(final RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<VoiceNoteItem>(roomDatabase) {
            @Override
            public String createQuery() {
                // If the new row clashes with an existing row on a unique key such as note_id,
                // SQLite deletes the old row and inserts this one, so insert also serves as an
                // overwrite. The returned id is the new row's rowid, not note_id.
                return "INSERT OR REPLACE INTO `voice_note_item` (`note_id`,`pcm`,`asr_res`,`note_title`,`note_create_time`,`note_modify_time`,`pcm_duration`,`note_preview`,`example_data`,`text_status`,`audio_status`,`is_delete`,`is_rename`,`user_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, VoiceNoteItem voiceNoteItem) {
                if (voiceNoteItem.getNoteId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, voiceNoteItem.getNoteId());
                }
                if (voiceNoteItem.getPcm() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, voiceNoteItem.getPcm());
                }
                if (voiceNoteItem.getAsrRes() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, voiceNoteItem.getAsrRes());
                }
                if (voiceNoteItem.getNoteTitle() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, voiceNoteItem.getNoteTitle());
                }
                // The time columns are bound as longs and read back with getLong, so the full long
                // range survives a round trip.
                supportSQLiteStatement.bindLong(5, voiceNoteItem.getNoteCreateTime());
                supportSQLiteStatement.bindLong(6, voiceNoteItem.getNoteModifyTime());
                // The duration is bound as a long but read back with getInt. Only values within
                // int range come back unchanged.
                supportSQLiteStatement.bindLong(7, voiceNoteItem.getPcmDuration());
                if (voiceNoteItem.getNotePreview() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, voiceNoteItem.getNotePreview());
                }
                // Booleans are stored as 1 or 0. Reads treat any non-zero value as true, so rows
                // written elsewhere with other non-zero values still read as true.
                supportSQLiteStatement.bindLong(9, voiceNoteItem.getExampleData() ? 1L : 0L);
                supportSQLiteStatement.bindLong(10, voiceNoteItem.getTextStatus());
                supportSQLiteStatement.bindLong(11, voiceNoteItem.getAudioStatus());
                supportSQLiteStatement.bindLong(12, voiceNoteItem.isDelete() ? 1L : 0L);
                supportSQLiteStatement.bindLong(13, voiceNoteItem.isRename() ? 1L : 0L);
                if (voiceNoteItem.getUserId() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, voiceNoteItem.getUserId());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<VoiceNoteItem>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `voice_note_item` WHERE `note_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, VoiceNoteItem voiceNoteItem) {
                // A null id binds NULL, and in SQL "note_id = NULL" is never true. Deleting an
                // item with a null id removes nothing and returns 0.
                if (voiceNoteItem.getNoteId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, voiceNoteItem.getNoteId());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<VoiceNoteItem>(roomDatabase) {
            @Override
            public String createQuery() {
                // The SET list writes note_id back to itself, and the WHERE clause matches on the
                // item's current note_id. An update therefore cannot rename a note. An item whose
                // id has no row changes nothing and returns 0.
                return "UPDATE OR ABORT `voice_note_item` SET `note_id` = ?,`pcm` = ?,`asr_res` = ?,`note_title` = ?,`note_create_time` = ?,`note_modify_time` = ?,`pcm_duration` = ?,`note_preview` = ?,`example_data` = ?,`text_status` = ?,`audio_status` = ?,`is_delete` = ?,`is_rename` = ?,`user_id` = ? WHERE `note_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, VoiceNoteItem voiceNoteItem) {
                if (voiceNoteItem.getNoteId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, voiceNoteItem.getNoteId());
                }
                if (voiceNoteItem.getPcm() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, voiceNoteItem.getPcm());
                }
                if (voiceNoteItem.getAsrRes() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, voiceNoteItem.getAsrRes());
                }
                if (voiceNoteItem.getNoteTitle() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, voiceNoteItem.getNoteTitle());
                }
                supportSQLiteStatement.bindLong(5, voiceNoteItem.getNoteCreateTime());
                supportSQLiteStatement.bindLong(6, voiceNoteItem.getNoteModifyTime());
                supportSQLiteStatement.bindLong(7, voiceNoteItem.getPcmDuration());
                if (voiceNoteItem.getNotePreview() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, voiceNoteItem.getNotePreview());
                }
                supportSQLiteStatement.bindLong(9, voiceNoteItem.getExampleData() ? 1L : 0L);
                supportSQLiteStatement.bindLong(10, voiceNoteItem.getTextStatus());
                supportSQLiteStatement.bindLong(11, voiceNoteItem.getAudioStatus());
                supportSQLiteStatement.bindLong(12, voiceNoteItem.isDelete() ? 1L : 0L);
                supportSQLiteStatement.bindLong(13, voiceNoteItem.isRename() ? 1L : 0L);
                if (voiceNoteItem.getUserId() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, voiceNoteItem.getUserId());
                }
                // Parameter 15 feeds the WHERE clause, not the SET list. It must stay last and
                // must carry the same id as parameter 1.
                if (voiceNoteItem.getNoteId() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindString(15, voiceNoteItem.getNoteId());
                }
            }
        };
    }

    @Override
    public Long insert(VoiceNoteItem voiceNoteItem) {
        // The blocking DAO must not run inside a suspending Room transaction. This assertion
        // throws in that case instead of letting the call go ahead.
        this.database.assertNotSuspendingTransaction();
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the insert back before the exception propagates.
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.insertAdapter.insertAndReturnId(voiceNoteItem);
            this.database.setTransactionSuccessful();
            return Long.valueOf(insertAndReturnId);
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Every item goes into one transaction. A failure on any item rolls back all of them. The
     * returned ids are in the same order as the list.
     */
    @Override
    public List<Long> insertAll(List<VoiceNoteItem> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List<Long> insertAndReturnIdsList = this.insertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the number of rows changed: 1 if a row with that note_id exists, otherwise 0. A
     * constraint violation under OR ABORT throws, and the transaction rolls back.
     */
    @Override
    public int update(VoiceNoteItem voiceNoteItem) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int handle = this.updateAdapter.handle(voiceNoteItem) + 0;
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns 1 if a row with the item's note_id was deleted, otherwise 0. Only note_id is used to
     * find the row; the item's other fields are ignored.
     */
    @Override
    public int delete(VoiceNoteItem voiceNoteItem) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int handle = this.deleteAdapter.handle(voiceNoteItem) + 0;
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the matching row, or null if there is none. A null id always yields null, because
     * the comparison with NULL never matches.
     */
    @Override
    public VoiceNoteItem queryByNoteId(String str) {
        VoiceNoteItem voiceNoteItem;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM voice_note_item WHERE note_id = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Each column index is looked up by name once, before reading any rows. If the table
            // lacks any of these 14 columns, getColumnIndexOrThrow throws.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "note_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "pcm");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "asr_res");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "note_title");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "note_create_time");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "note_modify_time");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "pcm_duration");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "note_preview");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "example_data");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "text_status");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "audio_status");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "is_delete");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "is_rename");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "user_id");
            // Only the first row is read. Any further rows matching the same note_id are ignored.
            if (query.moveToFirst()) {
                voiceNoteItem = new VoiceNoteItem();
                String str2 = null;
                voiceNoteItem.setNoteId(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                voiceNoteItem.setPcm(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                voiceNoteItem.setAsrRes(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                voiceNoteItem.setNoteTitle(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                voiceNoteItem.setNoteCreateTime(query.getLong(columnIndexOrThrow5));
                voiceNoteItem.setNoteModifyTime(query.getLong(columnIndexOrThrow6));
                voiceNoteItem.setPcmDuration(query.getInt(columnIndexOrThrow7));
                voiceNoteItem.setNotePreview(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8));
                voiceNoteItem.setExampleData(query.getInt(columnIndexOrThrow9) != 0);
                voiceNoteItem.setTextStatus(query.getInt(columnIndexOrThrow10));
                voiceNoteItem.setAudioStatus(query.getInt(columnIndexOrThrow11));
                voiceNoteItem.setDelete(query.getInt(columnIndexOrThrow12) != 0);
                voiceNoteItem.setRename(query.getInt(columnIndexOrThrow13) != 0);
                if (!query.isNull(columnIndexOrThrow14)) {
                    str2 = query.getString(columnIndexOrThrow14);
                }
                voiceNoteItem.setUserId(str2);
            } else {
                voiceNoteItem = null;
            }
            return voiceNoteItem;
        } finally {
            // The cursor is closed and the pooled query is released even when mapping throws. The
            // acquired query must not be used after release.
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns every note for the user, soft-deleted ones included, with the most recently modified
     * first. A null user id returns an empty list.
     */
    @Override
    public List<VoiceNoteItem> queryAllByUser(String str) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM voice_note_item WHERE user_id = ? ORDER BY note_modify_time DESC", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "note_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "pcm");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "asr_res");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "note_title");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "note_create_time");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "note_modify_time");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "pcm_duration");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "note_preview");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "example_data");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "text_status");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "audio_status");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "is_delete");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "is_rename");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "user_id");
            // The list is presized from the cursor's row count. An empty result returns an empty
            // list, never null.
            ArrayList<VoiceNoteItem> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                VoiceNoteItem voiceNoteItem = new VoiceNoteItem();
                voiceNoteItem.setNoteId(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                voiceNoteItem.setPcm(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                voiceNoteItem.setAsrRes(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                voiceNoteItem.setNoteTitle(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                voiceNoteItem.setNoteCreateTime(query.getLong(columnIndexOrThrow5));
                voiceNoteItem.setNoteModifyTime(query.getLong(columnIndexOrThrow6));
                voiceNoteItem.setPcmDuration(query.getInt(columnIndexOrThrow7));
                voiceNoteItem.setNotePreview(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8));
                boolean z = true;
                voiceNoteItem.setExampleData(query.getInt(columnIndexOrThrow9) != 0);
                voiceNoteItem.setTextStatus(query.getInt(columnIndexOrThrow10));
                voiceNoteItem.setAudioStatus(query.getInt(columnIndexOrThrow11));
                voiceNoteItem.setDelete(query.getInt(columnIndexOrThrow12) != 0);
                if (query.getInt(columnIndexOrThrow13) == 0) {
                    z = false;
                }
                voiceNoteItem.setRename(z);
                voiceNoteItem.setUserId(query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14));
                arrayList.add(voiceNoteItem);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Same ordering as queryAllByUser, but rows with is_delete set are left out. Deleting a note
     * through a flag update therefore hides it here while keeping the row.
     */
    @Override
    public List<VoiceNoteItem> queryNotDeletedByUser(String str) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM voice_note_item WHERE user_id = ? AND is_delete = 0 ORDER BY note_modify_time DESC", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "note_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "pcm");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "asr_res");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "note_title");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "note_create_time");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "note_modify_time");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "pcm_duration");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "note_preview");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "example_data");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "text_status");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "audio_status");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "is_delete");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "is_rename");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "user_id");
            ArrayList<VoiceNoteItem> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                VoiceNoteItem voiceNoteItem = new VoiceNoteItem();
                voiceNoteItem.setNoteId(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                voiceNoteItem.setPcm(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                voiceNoteItem.setAsrRes(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                voiceNoteItem.setNoteTitle(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                voiceNoteItem.setNoteCreateTime(query.getLong(columnIndexOrThrow5));
                voiceNoteItem.setNoteModifyTime(query.getLong(columnIndexOrThrow6));
                voiceNoteItem.setPcmDuration(query.getInt(columnIndexOrThrow7));
                voiceNoteItem.setNotePreview(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8));
                boolean z = true;
                voiceNoteItem.setExampleData(query.getInt(columnIndexOrThrow9) != 0);
                voiceNoteItem.setTextStatus(query.getInt(columnIndexOrThrow10));
                voiceNoteItem.setAudioStatus(query.getInt(columnIndexOrThrow11));
                voiceNoteItem.setDelete(query.getInt(columnIndexOrThrow12) != 0);
                if (query.getInt(columnIndexOrThrow13) == 0) {
                    z = false;
                }
                voiceNoteItem.setRename(z);
                voiceNoteItem.setUserId(query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14));
                arrayList.add(voiceNoteItem);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * All updates share one transaction. The result is the total number of rows changed, so items
     * whose note_id has no row add 0 to it.
     */
    @Override
    public int updateAll(List<VoiceNoteItem> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int handleMultiple = this.updateAdapter.handleMultiple(list) + 0;
            this.database.setTransactionSuccessful();
            return handleMultiple;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * No type converters are needed, because every field maps directly to a SQLite text or integer
     * column.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
