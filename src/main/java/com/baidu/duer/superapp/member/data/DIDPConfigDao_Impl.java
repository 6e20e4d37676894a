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

/**
 * Room DAO for didp_config, one row per circle. Booleans are stored as 1 or 0.
 */
@SuppressWarnings("unchecked")
public final class DIDPConfigDao_Impl implements DIDPConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DIDPConfig> __insertionAdapterOfDIDPConfig;

  public DIDPConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDIDPConfig = new EntityInsertionAdapter<DIDPConfig>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `didp_config` (`circle_id`,`voice_print`,`privacy_split`,`music_favorite`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DIDPConfig value) {
        stmt.bindLong(1, value.getCircleId());
        stmt.bindLong(2, value.getVoicePrint() ? 1 : 0);
        stmt.bindLong(3, value.getPrivacySplit() ? 1 : 0);
        stmt.bindLong(4, value.getMusicFavorite() ? 1 : 0);
      }
    };
  }

  @Override
  public void insertOrUpdate(final DIDPConfig didpConfig) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDIDPConfig.insert(didpConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<DIDPConfig> getConfig(long circleId) {
    final String _sql = "\n"
            + "               SELECT * FROM didp_config\n"
            + "               WHERE circle_id=?\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, circleId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"didp_config"}, false, new Callable<DIDPConfig>() {
      @Override
      public DIDPConfig call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          if (!_cursor.moveToFirst()) {
            return null;
          }
          final DIDPConfig _result = new DIDPConfig(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "circle_id")));
          _result.setVoicePrint(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "voice_print")) != 0);
          _result.setPrivacySplit(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "privacy_split")) != 0);
          _result.setMusicFavorite(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "music_favorite")) != 0);
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public boolean isPrivacySplitEnable(long circleId) {
    final String _sql = "\n"
            + "               SELECT privacy_split FROM didp_config\n"
            + "               WHERE circle_id=?\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, circleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No row for the circle reads as false.
      return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Boolean> isPrivacySplitEnableLiveData(long circleId) {
    final String _sql = "\n"
            + "               SELECT privacy_split FROM didp_config\n"
            + "               WHERE circle_id=?\n"
            + "               ";
    return booleanLiveData(_sql, circleId);
  }

  @Override
  public LiveData<Boolean> isVoicePrintEnable(long circleId) {
    final String _sql = "\n"
            + "               SELECT voice_print FROM didp_config\n"
            + "               WHERE circle_id=?\n"
            + "               ";
    return booleanLiveData(_sql, circleId);
  }

  /**
   * One boolean column of the circle's row; null while the circle has no row.
   */
  private LiveData<Boolean> booleanLiveData(String _sql, long circleId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, circleId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"didp_config"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          if (!_cursor.moveToFirst() || _cursor.isNull(0)) {
            return null;
          }
          return _cursor.getInt(0) != 0;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
