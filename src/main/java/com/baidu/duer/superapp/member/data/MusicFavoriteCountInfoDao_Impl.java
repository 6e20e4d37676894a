/*
 * Stores favourite counts tagged with a circle id and a profile id in music_favorite_count_info,
 * written by an upsert and read back as LiveData. insertOrUpdate binds the three columns and runs
 * in a blocking transaction. getCountInfo binds its two keys once and hands a Callable to the
 * invalidation tracker. The tracker re-runs the query whenever the table changes and emits a fresh
 * MusicFavoriteCountInfo, or null.
 */
package com.baidu.duer.superapp.member.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class MusicFavoriteCountInfoDao_Impl implements MusicFavoriteCountInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MusicFavoriteCountInfo> __insertionAdapterOfMusicFavoriteCountInfo;

  public MusicFavoriteCountInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicFavoriteCountInfo = new EntityInsertionAdapter<MusicFavoriteCountInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a key clash into delete-then-insert, so a record with the same key
        // overwrites the stored count instead of throwing.
        return "INSERT OR REPLACE INTO `music_favorite_count_info` (`circle_id`,`dumi_profile_id`,`count`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicFavoriteCountInfo value) {
        stmt.bindLong(1, value.getCircleId());
        if (value.getDumiProfileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDumiProfileId());
        }
        stmt.bindLong(3, value.getCount());
      }
    };
  }

  @Override
  public void insertOrUpdate(final MusicFavoriteCountInfo musicFavoriteCountInfo) {
    // Asserting first keeps this blocking transaction out of an active suspending one; if insert
    // throws, the finally block ends the transaction without the success mark and the write is
    // rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicFavoriteCountInfo.insert(musicFavoriteCountInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<MusicFavoriteCountInfo> getCountInfo(final long circleId,
      final String dumiProfileId) {
    final String _sql = "\n"
            + "               SELECT * FROM music_favorite_count_info\n"
            + "               WHERE circle_id=? AND dumi_profile_id=?\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    // With a null profile id, the clause becomes dumi_profile_id = NULL, which SQL never treats as
    // true, so no row matches and the LiveData emits null.
    if (dumiProfileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dumiProfileId);
    }
    // false means the query runs outside a transaction; the table name lists what the tracker
    // watches, so writes to other tables do not trigger a re-read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"music_favorite_count_info"}, false, new Callable<MusicFavoriteCountInfo>() {
      @Override
      public MusicFavoriteCountInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "circle_id");
          final int _cursorIndexOfDumiProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_profile_id");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final MusicFavoriteCountInfo _result;
          // Only the first matching row is used; for circle 7 and profile "p1" with no stored row,
          // the result is null.
          if(_cursor.moveToFirst()) {
            final long _tmpCircleId;
            _tmpCircleId = _cursor.getLong(_cursorIndexOfCircleId);
            final String _tmpDumiProfileId;
            if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
              _tmpDumiProfileId = null;
            } else {
              _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
            }
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _result = new MusicFavoriteCountInfo(_tmpCircleId,_tmpDumiProfileId,_tmpCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled statement is released only when the Callable is collected, because each
        // re-run of call reuses the same bound statement.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
