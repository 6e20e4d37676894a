package rssi;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.rssi.RssiEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** Room's implementation of RssiDao (what Room's annotation processor writes; there is no kapt in this build). */
public final class RssiDao_Impl implements RssiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RssiEntity> __insertionAdapterOfRssiEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RssiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRssiEntity = new EntityInsertionAdapter<RssiEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `RssiEntity` (`id`,`rssiTime`,`rightBtRssi`,`rightTwsRssi`,`leftBtRssi`,`leftTwsRssi`,`rss_str`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RssiEntity value) {
        stmt.bindLong(1, value.getId());
        bindText(stmt, 2, value.getRssiTime());
        bindText(stmt, 3, value.getRightBtRssi());
        bindText(stmt, 4, value.getRightTwsRssi());
        bindText(stmt, 5, value.getLeftBtRssi());
        bindText(stmt, 6, value.getLeftTwsRssi());
        bindText(stmt, 7, value.getRssiString());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM RSSIENTITY";
      }
    };
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public Object insert(final RssiEntity rssiEntity, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRssiEntity.insert(rssiEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getRssStrings(final Continuation<? super List<String>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT rss_str  FROM RssiEntity ", 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final Continuation<? super List<RssiEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT *  FROM RssiEntity", 0);
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<RssiEntity>>() {
      @Override
      public List<RssiEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _time = CursorUtil.getColumnIndexOrThrow(_cursor, "rssiTime");
          final int _rightBt = CursorUtil.getColumnIndexOrThrow(_cursor, "rightBtRssi");
          final int _rightTws = CursorUtil.getColumnIndexOrThrow(_cursor, "rightTwsRssi");
          final int _leftBt = CursorUtil.getColumnIndexOrThrow(_cursor, "leftBtRssi");
          final int _leftTws = CursorUtil.getColumnIndexOrThrow(_cursor, "leftTwsRssi");
          final int _str = CursorUtil.getColumnIndexOrThrow(_cursor, "rss_str");
          final List<RssiEntity> _result = new ArrayList<RssiEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(new RssiEntity(_cursor.getInt(_id), _cursor.getString(_time), _cursor.getString(_rightBt),
                _cursor.getString(_rightTws), _cursor.getString(_leftBt), _cursor.getString(_leftTws),
                _cursor.getString(_str)));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
