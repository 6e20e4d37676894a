package com.baidu.duer.superapp.member.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

// Room DAO implementation for circle-user joins: live user queries by circle number,
// inserts, updates and a membership count check.
@SuppressWarnings({"unchecked", "deprecation"})
public final class CircleUserJoinDao_Impl implements CircleUserJoinDao {
  // One converter instance serves every row of every query this DAO runs.
  private final Converters __converters = new Converters();

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CircleUserJoin> __insertionAdapterOfCircleUserJoin;

  private final EntityDeletionOrUpdateAdapter<CircleUserJoin> __updateAdapterOfCircleUserJoin;

  @Override
  public LiveData<List<User>> getUsersForCircleNumber(String number) {
    final String _sql = "\n"
            + "               SELECT u.* FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               INNER JOIN circle as c\n"
            + "               ON c.circle_id=j.foreign_circle_id\n"
            + "               WHERE c.number=? AND u.type=1\n"
            + "               ORDER BY position ASC\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null number binds SQL NULL, and c.number=NULL is never true, so the list comes out empty
    // rather than failing.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    // The LiveData re-runs the query whenever any of these three tables changes, so a change to a
    // user, a join row or a circle all refresh the list. The false flag means the query is not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user","circle_user_join","circle"}, false, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once, before the loop. Each lookup throws if the SELECT
          // does not return that column, so every name here must stay a column of the user table.
          final int _cursorIndexOfUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unique_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDumiProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_profile_id");
          final int _cursorIndexOfDumiId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_id");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "birthday");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "link_clicked_url");
          final int _cursorIndexOfStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_link_clicked_url");
          final int _cursorIndexOfVoiceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_url");
          final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "call_url");
          final int _cursorIndexOfWechat = CursorUtil.getColumnIndexOrThrow(_cursor, "wechat");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfBaiduName = CursorUtil.getColumnIndexOrThrow(_cursor, "baiduUserName");
          final int _cursorIndexOfFaceIdRecordStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_start_link_clicked_url");
          final int _cursorIndexOfFaceIdRecordStopUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_stop_link_clicked_url");
          final int _cursorIndexOfFacePayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_pay_status");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
          // The list is sized to the row count up front, so it grows no further while rows are
          // added.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpUserUniqueId;
            if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
              _tmpUserUniqueId = null;
            } else {
              _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
            }
            final UserMusic _tmpMusic;
            // Music stays null only when language, style and player are all NULL. If any one is
            // set, a UserMusic is built and the NULL columns are passed to the converter as null.
            if (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer)) {
              _tmpMusic = null;
            } else {
              final List<String> _tmpLanguage;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfLanguage)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfLanguage);
              }
              _tmpLanguage = __converters.jsonToStringList(_tmp);
              final List<String> _tmpStyle;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfStyle)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfStyle);
              }
              _tmpStyle = __converters.jsonToStringList(_tmp_1);
              final List<String> _tmpPlayer;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfPlayer)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfPlayer);
              }
              _tmpPlayer = __converters.jsonToStringList(_tmp_2);
              _tmpMusic = new UserMusic(_tmpLanguage,_tmpStyle,_tmpPlayer);
            }
            // Only the unique id goes through the constructor. Every other field is set
            // afterwards, and music is attached last.
            final User _item;
            _item = new User(_tmpUserUniqueId);
            final long _tmpUserId;
            // The user id and dumi id are read as plain longs with no NULL check, unlike the
            // string columns.
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item.setType(_tmpType);
            final String _tmpDumiProfileId;
            if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
              _tmpDumiProfileId = null;
            } else {
              _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
            }
            _item.setDumiProfileId(_tmpDumiProfileId);
            final long _tmpDumiId;
            _tmpDumiId = _cursor.getLong(_cursorIndexOfDumiId);
            _item.setDumiId(_tmpDumiId);
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpBirthday;
            if (_cursor.isNull(_cursorIndexOfBirthday)) {
              _tmpBirthday = null;
            } else {
              _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
            }
            _item.setBirthday(_tmpBirthday);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(_tmpAvatar);
            final String _tmpLinkClickedUrl;
            if (_cursor.isNull(_cursorIndexOfLinkClickedUrl)) {
              _tmpLinkClickedUrl = null;
            } else {
              _tmpLinkClickedUrl = _cursor.getString(_cursorIndexOfLinkClickedUrl);
            }
            _item.setLinkClickedUrl(_tmpLinkClickedUrl);
            final String _tmpStopLinkClickedUrl;
            if (_cursor.isNull(_cursorIndexOfStopLinkClickedUrl)) {
              _tmpStopLinkClickedUrl = null;
            } else {
              _tmpStopLinkClickedUrl = _cursor.getString(_cursorIndexOfStopLinkClickedUrl);
            }
            _item.setStopLinkClickedUrl(_tmpStopLinkClickedUrl);
            final String _tmpVoiceUrl;
            if (_cursor.isNull(_cursorIndexOfVoiceUrl)) {
              _tmpVoiceUrl = null;
            } else {
              _tmpVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
            }
            _item.setVoiceUrl(_tmpVoiceUrl);
            final String _tmpCallUrl;
            if (_cursor.isNull(_cursorIndexOfCallUrl)) {
              _tmpCallUrl = null;
            } else {
              _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
            }
            _item.setCallUrl(_tmpCallUrl);
            final String _tmpWechat;
            if (_cursor.isNull(_cursorIndexOfWechat)) {
              _tmpWechat = null;
            } else {
              _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
            }
            _item.setWechat(_tmpWechat);
            final String _tmpGender;
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmpGender = null;
            } else {
              _tmpGender = _cursor.getString(_cursorIndexOfGender);
            }
            _item.setGender(_tmpGender);
            final String _tmpBaiduUserName;
            if (_cursor.isNull(_cursorIndexOfBaiduName)) {
              _tmpBaiduUserName = null;
            } else {
              _tmpBaiduUserName = _cursor.getString(_cursorIndexOfBaiduName);
            }
            _item.setBaiduUserName(_tmpBaiduUserName);
            final String _tmpFaceIdRecordStartUrl;
            if (_cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl)) {
              _tmpFaceIdRecordStartUrl = null;
            } else {
              _tmpFaceIdRecordStartUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStartUrl);
            }
            _item.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
            final String _tmpFaceIdRecordStopUrl;
            if (_cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl)) {
              _tmpFaceIdRecordStopUrl = null;
            } else {
              _tmpFaceIdRecordStopUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStopUrl);
            }
            _item.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
            final String _tmpFacePayStatus;
            if (_cursor.isNull(_cursorIndexOfFacePayStatus)) {
              _tmpFacePayStatus = null;
            } else {
              _tmpFacePayStatus = _cursor.getString(_cursorIndexOfFacePayStatus);
            }
            _item.setFacePayStatus(_tmpFacePayStatus);
            _item.setMusic(_tmpMusic);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused on every re-run of the query above, so it can only be released
      // once the callable itself is collected, not after each call.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Long> insertOrIgnore(List<CircleUserJoin> json) {
    // The whole batch runs in one transaction. Either every row is written and its row id returned
    // in input order, or nothing is committed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfCircleUserJoin.insertAndReturnIdsList(json);
      // The transaction is marked successful only if no exception occurred. If it is not marked,
      // endTransaction in the finally block rolls everything back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(List<CircleUserJoin> json) {
    __db.beginTransaction();
    try {
      // Delegates to the interface's default body. The surrounding transaction makes all of that
      // body's writes commit or roll back together.
      CircleUserJoinDao.DefaultImpls.insertOrUpdate(CircleUserJoinDao_Impl.this, json);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Counts join rows in this circle that belong to either of the two users. The result is 0, 1 or
  // 2, or more if duplicate join rows exist.
  @Override
  public int isUserNumberInCircle(long circleId, long userUniqueId1, long userUniqueId2) {
    final String _sql = "\n"
            + "               SELECT COUNT(*) FROM CIRCLE_USER_JOIN \n"
            + "               WHERE (foreign_user_unique_id=? OR foreign_user_unique_id=?) AND foreign_circle_id=?\n"
            + "               ";
    // The placeholders run user1, user2, circle, which is not the parameter order. The binds below
    // follow the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userUniqueId1);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userUniqueId2);
    _argIndex = 3;
    _statement.bindLong(_argIndex, circleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the 0 fallback only guards an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // This statement is used once, so it is released here together with the cursor. The LiveData
      // query above releases its statement differently.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(CircleUserJoin json) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCircleUserJoin.handle(json);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<CircleUserJoin> json) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every row in the list is updated within the one transaction, so a failure partway leaves
      // no row changed.
      __updateAdapterOfCircleUserJoin.handleMultiple(json);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
