/*
 * Stores one voice-print configuration per circle id in the `voice_print_config` table on a Room
 * database. Inserts replace an existing row for the same key, updates are matched on
 * `foreign_circle_id`, and a bulk delete removes every row whose circle id is not in a given list.
 * Reads are exposed as LiveData built on Room's invalidation tracker. Whenever the table changes,
 * the same bound query is re-run and the new value is delivered to observers. Each write runs
 * inside its own transaction.
 */
package com.baidu.duer.superapp.member.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO over the `voice_print_config` table. All three columns are bound as numbers and none
 * are bound as NULL.
 */
@SuppressWarnings("unchecked")
public final class VoicePrintConfigDao_Impl implements VoicePrintConfigDao {
  /**
   * Database shared by the adapters, the compiled delete statement and the LiveData query.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VoicePrintConfig> __insertionAdapterOfVoicePrintConfig;

  private final EntityDeletionOrUpdateAdapter<VoicePrintConfig> __updateAdapterOfVoicePrintConfig;

  public VoicePrintConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter used by `insertOrUpdate`.
    this.__insertionAdapterOfVoicePrintConfig = new EntityInsertionAdapter<VoicePrintConfig>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete a row that conflicts on a uniqueness or primary-key
        // constraint and insert the new one. This is what lets `insertOrUpdate` act as an upsert.
        return "INSERT OR REPLACE INTO `voice_print_config` (`foreign_circle_id`,`max_num`,`left_num`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoicePrintConfig value) {
        stmt.bindLong(1, value.getCircleId());
        stmt.bindLong(2, value.getMaxNum());
        stmt.bindLong(3, value.getLeftNum());
      }
    };
    // Update adapter used by `update`. Parameter 4 is the WHERE key.
    this.__updateAdapterOfVoicePrintConfig = new EntityDeletionOrUpdateAdapter<VoicePrintConfig>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves the row unchanged on a constraint conflict. An id with no matching row
        // changes nothing.
        return "UPDATE OR IGNORE `voice_print_config` SET `foreign_circle_id` = ?,`max_num` = ?,`left_num` = ? WHERE `foreign_circle_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoicePrintConfig value) {
        stmt.bindLong(1, value.getCircleId());
        stmt.bindLong(2, value.getMaxNum());
        stmt.bindLong(3, value.getLeftNum());
        // Parameter 4 repeats the circle id for the WHERE clause, so the key column keeps its
        // value.
        stmt.bindLong(4, value.getCircleId());
      }
    };
  }

  /**
   * Writes one config, replacing any stored row that conflicts with it.
   */
  @Override
  public void insertOrUpdate(final VoicePrintConfig config) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVoicePrintConfig.insert(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row for the config's circle id. The count of affected rows is discarded.
   */
  @Override
  public void update(final VoicePrintConfig config) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVoicePrintConfig.handle(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the config of every circle not named in `circleIds`. For example, ids [3, 7] give `NOT
   * IN (?,?)` bound to 3 and 7, so only rows for circles 3 and 7 survive. SQLite accepts an empty
   * list, for which `NOT IN` matches every row, so an empty input deletes all configs.
   */
  @Override
  public void deleteConfigForExclusiveCircles(final List<Long> circleIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            DELETE FROM voice_print_config ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE foreign_circle_id NOT IN (");
    // The placeholder count must equal the list size, because the loop below binds exactly one
    // value per element, in list order.
    final int _inputSize = circleIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // The SQL text varies with the list size, so it is compiled for each call instead of being
    // held in an adapter.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (long _item : circleIds) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Only the execution runs in the transaction. Building and binding above touch no rows.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns LiveData for one circle's config. Its value is null while no row exists and is
   * refreshed whenever `voice_print_config` is invalidated by a write.
   */
  @Override
  public LiveData<VoicePrintConfig> getConfig(final long circleId) {
    final String _sql = "\n"
            + "               SELECT * FROM voice_print_config\n"
            + "               WHERE foreign_circle_id=?\n"
            + "               ";
    // The statement is bound once here and reused by every re-run of the callable, so it cannot be
    // released after a single query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    // Observes only `voice_print_config`. Passing `false` runs the callable outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"voice_print_config"}, false, new Callable<VoicePrintConfig>() {
      @Override
      public VoicePrintConfig call() throws Exception {
        // Re-run on each invalidation. Each run opens a fresh cursor and closes it in the finally
        // block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_circle_id");
          final int _cursorIndexOfMaxNum = CursorUtil.getColumnIndexOrThrow(_cursor, "max_num");
          final int _cursorIndexOfLeftNum = CursorUtil.getColumnIndexOrThrow(_cursor, "left_num");
          final VoicePrintConfig _result;
          if(_cursor.moveToFirst()) {
            final long _tmpCircleId;
            _tmpCircleId = _cursor.getLong(_cursorIndexOfCircleId);
            final int _tmpMaxNum;
            _tmpMaxNum = _cursor.getInt(_cursorIndexOfMaxNum);
            final int _tmpLeftNum;
            _tmpLeftNum = _cursor.getInt(_cursorIndexOfLeftNum);
            // The config is built entirely through its constructor from the three columns read
            // above.
            _result = new VoicePrintConfig(_tmpCircleId,_tmpMaxNum,_tmpLeftNum);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared statement when the callable object is finalized, since the LiveData
      // may query again at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list: this DAO uses no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
