/*
 * Stores interest tag records, each with a circle id, a profile id and a list of tag classes, in
 * the interest_tag_info table, and reads one back as observable data. The constructor builds an
 * insertion adapter that turns each record into three bound values, using the shared Converters
 * instance to flatten the tag class list into a JSON string. Writes run inside a blocking
 * transaction. The read returns LiveData whose query re-runs each time the table is invalidated,
 * rebuilding the record through the same Converters instance.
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

import com.baidu.duer.superapp.member.api.UserInterestTagClassInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class InterestTagInfoDao_Impl implements InterestTagInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InterestTagInfo> __insertionAdapterOfInterestTagInfo;

  /**
   * One Converters instance serves both directions: list to JSON when binding, and JSON to list
   * when reading rows.
   */
  private final Converters __converters = new Converters();

  public InterestTagInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInterestTagInfo = new EntityInsertionAdapter<InterestTagInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing unique or primary key is deleted
        // and the new one written, which is what lets insertOrUpdate act as an upsert.
        return "INSERT OR REPLACE INTO `interest_tag_info` (`circle_id`,`dumi_profile_id`,`tag_class_list`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InterestTagInfo value) {
        stmt.bindLong(1, value.getCircleId());
        if (value.getDumiProfileId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDumiProfileId());
        }
        final String _tmp;
        _tmp = __converters.tagClassListToJson(value.getTagClassList());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
  }

  @Override
  public void insertOrUpdate(final InterestTagInfo interestTagInfo) {
    // The check comes first so this blocking transaction is not opened while a suspending
    // transaction is active; endTransaction in the finally block rolls back unless
    // setTransactionSuccessful was reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInterestTagInfo.insert(interestTagInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<InterestTagInfo> getInterestTagInfo(final long circleId,
      final String dumiProfileId) {
    final String _sql = "\n"
            + "               SELECT * FROM interest_tag_info\n"
            + "               WHERE circle_id=? AND dumi_profile_id=?\n"
            + "               ";
    // The pooled statement is bound once here and reused by every re-run of the query, so it must
    // stay alive until finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    // A null dumiProfileId is bound as NULL, and since dumi_profile_id=NULL is never true in SQL,
    // the LiveData then only emits null.
    if (dumiProfileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dumiProfileId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"interest_tag_info"}, false, new Callable<InterestTagInfo>() {
      @Override
      public InterestTagInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "circle_id");
          final int _cursorIndexOfDumiProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_profile_id");
          final int _cursorIndexOfTagClassList = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_class_list");
          final InterestTagInfo _result;
          // Only the first row is read; if none match, the emitted value is null.
          if(_cursor.moveToFirst()) {
            final long _tmpCircleId;
            _tmpCircleId = _cursor.getLong(_cursorIndexOfCircleId);
            final String _tmpDumiProfileId;
            if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
              _tmpDumiProfileId = null;
            } else {
              _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
            }
            final List<UserInterestTagClassInfo> _tmpTagClassList;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTagClassList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTagClassList);
            }
            // A null list from the converter aborts this run with IllegalStateException rather
            // than building a record.
            _tmpTagClassList = __converters.jsonToTagClassList(_tmp);
            if (_tmpTagClassList == null) {
              throw new IllegalStateException("Expected non-null java.util.List<com.baidu.duer.superapp.member.api.UserInterestTagClassInfo>, but it was null.");
            }
            _result = new InterestTagInfo(_tmpCircleId,_tmpDumiProfileId,_tmpTagClassList);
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
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because the converters used here are created directly as a field, not
   * supplied through the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
