package com.baidu.duer.superapp.member.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements CircleUserJoinDao on Room. Each query returns LiveData that re-runs its SQL whenever
 * one of the tables it names changes, so the table list passed to createLiveData must cover every
 * table the SQL joins.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CircleUserJoinDao_Impl implements CircleUserJoinDao {
  private final RoomDatabase __db;

  // Turns the JSON text in the user music columns into string lists when rows are mapped.
  private final Converters __converters = new Converters();

// Returns the ids of circles in circleIds, excluding ignoredCircleId, that the given user has
// joined and whose type is 1 or 2.
@Override
  public LiveData<List<Long>> getOtherCircleIdsForUser(final String foreignUserUniqueId,
      final List<Long> circleIds, final long ignoredCircleId) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("               SELECT c.circle_id FROM circle as c");
    _stringBuilder.append("\n");
    _stringBuilder.append("               INNER JOIN circle_user_join as j");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ON j.foreign_circle_id=c.circle_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("               WHERE j.foreign_user_unique_id=");
    _stringBuilder.append("?");
    // The IN list gets one placeholder per element of circleIds. An empty list produces "IN ()",
    // which SQLite accepts and which matches no row.
    _stringBuilder.append(" AND (c.type=1 OR c.type=2) AND c.circle_id IN (");
    final int _inputSize = circleIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND c.circle_id<>");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ");
    final String _sql = _stringBuilder.toString();
    // The user id, then one slot per circle id, then the ignored id. With 3 circle ids this is 5
    // arguments: the user id at 1, the ids at 2 to 4, and the ignored id at 5.
    final int _argCount = 1 + _inputSize + 1;
    // The statement is taken from Room's pool here and kept for the life of the LiveData, because
    // every re-run binds nothing new and reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null user id binds NULL. In SQL "= NULL" is never true, so the query then returns an empty
    // list.
    if (foreignUserUniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, foreignUserUniqueId);
    }
    _argIndex = 2;
    for (long _item : circleIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The index is set explicitly after the loop so the last argument lands right after the list,
    // even for an empty list (index 2).
    _argIndex = 2 + _inputSize;
    _statement.bindLong(_argIndex, ignoredCircleId);
    // The false flag means the query is not run inside a transaction. The Callable runs again on
    // each invalidation while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"circle","circle_user_join"}, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        // The cursor is closed in finally so a failed row read does not leak it. The statement
        // itself stays open for later re-runs.
        try {
          // The list is sized to the row count so it does not regrow while rows are read.
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Long _item_1;
            // The query selects a single column, so index 0 is circle_id.
            _item_1 = _cursor.getLong(0);
            _result.add(_item_1);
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

  // Returns full circle rows of type 1 or 2 that belong to the user with ownerId, lie in
  // interceptedCircleIdsGroup, and whose user_device_id is not in userDeviceIds.
  @Override
  public LiveData<List<Circle>> getSuggestConnectCircles(final long ownerId,
      final List<Long> interceptedCircleIdsGroup, final List<Long> userDeviceIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("               SELECT c.* FROM circle as c");
    _stringBuilder.append("\n");
    _stringBuilder.append("               INNER JOIN circle_user_join as j");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ON j.foreign_circle_id=c.circle_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("               INNER JOIN user as u");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ON j.foreign_user_unique_id=u.user_unique_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("               WHERE u.user_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND (c.type=1 OR c.type=2) AND c.circle_id IN (");
    final int _inputSize = interceptedCircleIdsGroup.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // An empty userDeviceIds produces "NOT IN ()", which SQLite treats as true, so no device is
    // excluded. An empty circle id list instead yields no rows.
    _stringBuilder.append(") AND c.user_device_id NOT IN (");
    final int _inputSize_1 = userDeviceIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ");
    final String _sql = _stringBuilder.toString();
    // With 2 circle ids and 3 device ids this is 6 arguments: the owner at 1, the circles at 2 and
    // 3, and the devices at 4 to 6.
    final int _argCount = 1 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    for (long _item : interceptedCircleIdsGroup) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The device ids start right after the circle ids. The index is computed from the first list's
    // size, not carried over.
    _argIndex = 2 + _inputSize;
    for (long _item_1 : userDeviceIds) {
      _statement.bindLong(_argIndex, _item_1);
      _argIndex ++;
    }
    // Results depend on all three joined tables, so a change to any of them triggers a re-query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"circle","circle_user_join","user"}, false, new Callable<List<Circle>>() {
      @Override
      public List<Circle> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per run. getColumnIndexOrThrow fails the
          // query if the circle table no longer has a column with that name.
          final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "circle_id");
          final int _cursorIndexOfUserDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_device_id");
          final int _cursorIndexOfDumiUserDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_user_device_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfDumiId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumi_id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfCallUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "call_url");
          final List<Circle> _result = new ArrayList<Circle>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Circle _item_1;
            final long _tmpCircleId;
            _tmpCircleId = _cursor.getLong(_cursorIndexOfCircleId);
            // circle_id is the only value passed to the constructor. Every other field is applied
            // through its setter.
            _item_1 = new Circle(_tmpCircleId);
            final long _tmpUserDeviceId;
            // Numeric columns are read without a null check, while text columns keep SQL NULL as a
            // Java null.
            _tmpUserDeviceId = _cursor.getLong(_cursorIndexOfUserDeviceId);
            _item_1.setUserDeviceId(_tmpUserDeviceId);
            final long _tmpDumiUserDeviceId;
            _tmpDumiUserDeviceId = _cursor.getLong(_cursorIndexOfDumiUserDeviceId);
            _item_1.setDumiUserDeviceId(_tmpDumiUserDeviceId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            _item_1.setUserId(_tmpUserId);
            final long _tmpDumiId;
            _tmpDumiId = _cursor.getLong(_cursorIndexOfDumiId);
            _item_1.setDumiId(_tmpDumiId);
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            _item_1.setNickname(_tmpNickname);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item_1.setAvatar(_tmpAvatar);
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            _item_1.setNumber(_tmpNumber);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            _item_1.setType(_tmpType);
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            _item_1.setUserName(_tmpUserName);
            final String _tmpCallUrl;
            if (_cursor.isNull(_cursorIndexOfCallUrl)) {
              _tmpCallUrl = null;
            } else {
              _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
            }
            _item_1.setCallUrl(_tmpCallUrl);
            _result.add(_item_1);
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

  // Returns the users of the given type in the listed circles, skipping the user whose user_id is
  // metaUserId. Each user is paired with the circle id and nickname of the circle it was found
  // through.
  @Override
  public LiveData<List<SuggestUserMember>> getSuggestUserMembers(final long metaUserId,
      final List<Long> foreignCircleIds, final String userType) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    // Only u.* and two circle columns are selected, so names such as type, avatar and call_url
    // below come from the user table.
    _stringBuilder.append("               SELECT u.*, c.circle_id, c.nickname FROM user as u");
    _stringBuilder.append("\n");
    _stringBuilder.append("               INNER JOIN circle_user_join as j");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ON j.foreign_user_unique_id=u.user_unique_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("               INNER JOIN circle as c");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ON c.circle_id=j.foreign_circle_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("               WHERE u.user_id<>");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND c.circle_id IN (");
    final int _inputSize = foreignCircleIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // A null userType binds NULL, and "u.type = NULL" matches nothing, so the list comes back
    // empty.
    _stringBuilder.append(") AND u.type=");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    // position is unqualified, so it must exist in exactly one of the three joined tables or
    // SQLite rejects the query.
    _stringBuilder.append("               ORDER BY position ASC");
    _stringBuilder.append("\n");
    _stringBuilder.append("               ");
    final String _sql = _stringBuilder.toString();
    // With 4 circle ids this is 6 arguments: metaUserId at 1, the circles at 2 to 5, and the type
    // at 6.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, metaUserId);
    _argIndex = 2;
    for (long _item : foreignCircleIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    _argIndex = 2 + _inputSize;
    if (userType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userType);
    }
    // The tables are listed in join order. Only membership matters for invalidation, not order.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user","circle_user_join","circle"}, false, new Callable<List<SuggestUserMember>>() {
      @Override
      public List<SuggestUserMember> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final int _cursorIndexOfBaiduUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "baiduUserName");
          final int _cursorIndexOfFaceIdRecordStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_start_link_clicked_url");
          final int _cursorIndexOfFaceIdRecordStopUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_stop_link_clicked_url");
          final int _cursorIndexOfFacePayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_pay_status");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
          // circle_id and nickname are looked up by name, so they resolve to the first column
          // carrying that name in the result.
          final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "circle_id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final List<SuggestUserMember> _result = new ArrayList<SuggestUserMember>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SuggestUserMember _item_1;
            final long _tmpCircleId;
            // A user can be joined to several of the listed circles, so the same user may appear
            // once per matching circle, each time with a different circle id.
            _tmpCircleId = _cursor.getLong(_cursorIndexOfCircleId);
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final User _tmpUser;
            // A User is built only when at least one of its columns, including the music ones, is
            // non-null. A row with all of them null gives a member with a null user.
            if (! (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl) && _cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
              final String _tmpUserUniqueId;
              if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
                _tmpUserUniqueId = null;
              } else {
                _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
              }
              final UserMusic _tmpMusic;
              // The music part is likewise built only when language, style or player is non-null.
              // Otherwise the user's music stays null.
              if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
                final List<String> _tmpLanguage;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfLanguage);
                }
                // A column that is null while a sibling is not is still passed to the converter,
                // as null.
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
              }  else  {
                _tmpMusic = null;
              }
              // user_unique_id is the only value passed to the constructor. It may be null here if
              // other user columns are set.
              _tmpUser = new User(_tmpUserUniqueId);
              final long _tmpUserId;
              _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
              _tmpUser.setUserId(_tmpUserId);
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfType);
              }
              _tmpUser.setType(_tmpType);
              final String _tmpDumiProfileId;
              if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
                _tmpDumiProfileId = null;
              } else {
                _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
              }
              _tmpUser.setDumiProfileId(_tmpDumiProfileId);
              final long _tmpDumiId;
              _tmpDumiId = _cursor.getLong(_cursorIndexOfDumiId);
              _tmpUser.setDumiId(_tmpDumiId);
              final String _tmpDisplayName;
              if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                _tmpDisplayName = null;
              } else {
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              }
              _tmpUser.setDisplayName(_tmpDisplayName);
              final String _tmpBirthday;
              if (_cursor.isNull(_cursorIndexOfBirthday)) {
                _tmpBirthday = null;
              } else {
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
              }
              _tmpUser.setBirthday(_tmpBirthday);
              final String _tmpAvatar;
              if (_cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
              }
              _tmpUser.setAvatar(_tmpAvatar);
              final String _tmpLinkClickedUrl;
              if (_cursor.isNull(_cursorIndexOfLinkClickedUrl)) {
                _tmpLinkClickedUrl = null;
              } else {
                _tmpLinkClickedUrl = _cursor.getString(_cursorIndexOfLinkClickedUrl);
              }
              _tmpUser.setLinkClickedUrl(_tmpLinkClickedUrl);
              final String _tmpStopLinkClickedUrl;
              if (_cursor.isNull(_cursorIndexOfStopLinkClickedUrl)) {
                _tmpStopLinkClickedUrl = null;
              } else {
                _tmpStopLinkClickedUrl = _cursor.getString(_cursorIndexOfStopLinkClickedUrl);
              }
              _tmpUser.setStopLinkClickedUrl(_tmpStopLinkClickedUrl);
              final String _tmpVoiceUrl;
              if (_cursor.isNull(_cursorIndexOfVoiceUrl)) {
                _tmpVoiceUrl = null;
              } else {
                _tmpVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
              }
              _tmpUser.setVoiceUrl(_tmpVoiceUrl);
              final String _tmpCallUrl;
              if (_cursor.isNull(_cursorIndexOfCallUrl)) {
                _tmpCallUrl = null;
              } else {
                _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
              }
              _tmpUser.setCallUrl(_tmpCallUrl);
              final String _tmpWechat;
              if (_cursor.isNull(_cursorIndexOfWechat)) {
                _tmpWechat = null;
              } else {
                _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
              }
              _tmpUser.setWechat(_tmpWechat);
              final String _tmpGender;
              if (_cursor.isNull(_cursorIndexOfGender)) {
                _tmpGender = null;
              } else {
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
              }
              _tmpUser.setGender(_tmpGender);
              final String _tmpBaiduUserName;
              if (_cursor.isNull(_cursorIndexOfBaiduUserName)) {
                _tmpBaiduUserName = null;
              } else {
                _tmpBaiduUserName = _cursor.getString(_cursorIndexOfBaiduUserName);
              }
              _tmpUser.setBaiduUserName(_tmpBaiduUserName);
              final String _tmpFaceIdRecordStartUrl;
              if (_cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl)) {
                _tmpFaceIdRecordStartUrl = null;
              } else {
                _tmpFaceIdRecordStartUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStartUrl);
              }
              _tmpUser.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
              final String _tmpFaceIdRecordStopUrl;
              if (_cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl)) {
                _tmpFaceIdRecordStopUrl = null;
              } else {
                _tmpFaceIdRecordStopUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStopUrl);
              }
              _tmpUser.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
              final String _tmpFacePayStatus;
              if (_cursor.isNull(_cursorIndexOfFacePayStatus)) {
                _tmpFacePayStatus = null;
              } else {
                _tmpFacePayStatus = _cursor.getString(_cursorIndexOfFacePayStatus);
              }
              _tmpUser.setFacePayStatus(_tmpFacePayStatus);
              // Music is attached last, after all scalar user fields are set.
              _tmpUser.setMusic(_tmpMusic);
            }  else  {
              _tmpUser = null;
            }
            // The circle id and nickname come from the circle side of the join, not from the user.
            _item_1 = new SuggestUserMember(_tmpCircleId,_tmpNickname,_tmpUser);
            _result.add(_item_1);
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
}
