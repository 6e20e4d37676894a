package app.circle.config;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.config8.CircleConfig;

/**
 * Room's implementation of ConfigDao (what Room's annotation processor writes; there is no kapt in this build): the
 * config map goes through ConfigConverters as JSON.
 */
public final class ConfigDao_Impl implements ConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CircleConfig> __insertionAdapterOfCircleConfig;

  private final ConfigConverters __configConverters = new ConfigConverters();

  public ConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCircleConfig = new EntityInsertionAdapter<CircleConfig>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `config` (`circle_id`,`version`,`config_map`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CircleConfig value) {
        stmt.bindString(1, value.getCircleId());
        stmt.bindLong(2, value.getVersionValue());
        final String _json = __configConverters.toJson(value.getConfigMapValue());
        if (_json == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _json);
        }
      }
    };
  }

  @Override
  public CircleConfig findConfig(final String circleId) {
    final RoomSQLiteQuery _statement = byCircle(circleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<CircleConfig> rows = read(_cursor);
      return rows.isEmpty() ? null : rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<CircleConfig> observeConfig(final String circleId) {
    final RoomSQLiteQuery _statement = byCircle(circleId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"config"}, false, new Callable<CircleConfig>() {
      @Override
      public CircleConfig call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<CircleConfig> rows = read(_cursor);
          return rows.isEmpty() ? null : rows.get(0);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<CircleConfig>> observeAllConfigs() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM config", 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"config"}, false, new Callable<List<CircleConfig>>() {
      @Override
      public List<CircleConfig> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return read(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insert(final CircleConfig config) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCircleConfig.insert(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private static RoomSQLiteQuery byCircle(String circleId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM config WHERE circle_id=?", 1);
    if (circleId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, circleId);
    }
    return _statement;
  }

  private List<CircleConfig> read(Cursor cursor) {
    final int circleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "circle_id");
    final int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
    final int mapIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config_map");
    final List<CircleConfig> result = new ArrayList<>(cursor.getCount());
    while (cursor.moveToNext()) {
      final Map<String, String> stored = __configConverters.fromJson(cursor.isNull(mapIndex) ? null : cursor.getString(mapIndex));
      final Map<String, String> map = stored != null ? new HashMap<>(stored) : new HashMap<>();
      result.add(new CircleConfig(cursor.getString(circleIdIndex), cursor.getLong(versionIndex), map));
    }
    return result;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
