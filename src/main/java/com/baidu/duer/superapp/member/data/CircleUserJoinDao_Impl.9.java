package com.baidu.duer.superapp.member.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation that maps the joined user and circle_user_join rows into UserMember
 * values.
 */
public final class CircleUserJoinDao_Impl implements CircleUserJoinDao {
  private final RoomDatabase __db;

  /**
   * Holds the JSON converters used to turn the stored language, style and player text into string
   * lists.
   */
  private final Converters __converters = new Converters();

  // Builds the live query that returns the user members of a circle in position order, and maps
  // each cursor row onto a user record, a circle-user join record and their combined member record.
  @Override
  public LiveData<List<UserMember>> getUserMembersForCircleWithOrder(long circleId, long ownerId) {
    final String _sql = "\n"
            + "               SELECT u.*, j.*,\n"
            + "                    CASE WHEN u.user_id =? THEN 1 ELSE 0 END AS isSelf, \n"
            + "                    CASE WHEN j.role = 'CHILD' THEN 1 WHEN j.role = 'MAN' THEN 2 WHEN j.role = 'WOMAN' THEN 3 WHEN j.role = 'OLDER' THEN 4 WHEN j.role = 'OTHER' THEN 5 ELSE 6 END AS userRole\n"
            + "               FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=?\n"
            + "               ORDER BY position ASC\n"
            + "               ";
    // Argument order matters: the first placeholder is the user_id compared in the isSelf CASE and
    // the second is the circle filter, so ownerId must be bound at index 1 and circleId at index
    // 2. Swapping them silently returns the wrong circle.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, ownerId);
    _statement.bindLong(2, circleId);
    // The query reruns whenever the user or circle_user_join table is invalidated. A write to
    // either table pushes a fresh list to observers. False means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user","circle_user_join"}, false, new Callable<List<UserMember>>() {
      @Override
      public List<UserMember> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run by name. A column that is renamed or
          // dropped from user or circle_user_join makes this throw before any row is read.
          final int _cursorIndexOfUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_unique_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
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
          final int _cursorIndexOfCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_circle_id");
          // The join table's copy of the user key is read from its own column, separate from
          // user_unique_id on the user side.
          final int _cursorIndexOfUserUniqueId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_user_unique_id");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
          final int _cursorIndexOfMemberType = CursorUtil.getColumnIndexOrThrow(_cursor, "member_type");
          final int _cursorIndexOfPrivacyAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyAuth");
          final int _cursorIndexOfWelvoNoAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "welvoNoAuth");
          final int _cursorIndexOfSmartCaptureAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "smartCaptureAuth");
          final int _cursorIndexOfDropInAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "dropInAuth");
          final int _cursorIndexOfRemoteControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteControlAuth");
          final int _cursorIndexOfParentControlAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "parentControlAuth");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfWatchListenAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchListenAuth");
          final int _cursorIndexOfWatchSetAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "watchSetAuth");
          final int _cursorIndexOfVoicePrintStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_print_status");
          final int _cursorIndexOfFaceIdStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_id_status");
          final int _cursorIndexOfMusicFavoriteSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "music_favorite_switch");
          final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "is_manager");
          final int _cursorIndexOfAdminAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "adminAuth");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
          // The list is presized to the row count, so an empty circle yields an empty list rather
          // than null.
          final List<UserMember> _result = new ArrayList<UserMember>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _tmpUser;
            // A User is built only if at least one of its columns is non-null. When every user
            // column is NULL, the row still yields a UserMember whose user half is null.
            if (! (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUserType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl) && _cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
              final UserMusic _tmpMusic;
              // The music value is null only when language, style and player are all NULL. If just
              // one of them is set, a UserMusic is still created and the missing lists come from
              // the converter's handling of null.
              if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
                final List<String> _tmpLanguage;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfLanguage);
                }
                // The converter receives null, not an empty string, when the column is NULL, so it
                // must accept a null input.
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
              } else {
                _tmpMusic = null;
              }
              _tmpUser = new User(
                  _cursor.isNull(_cursorIndexOfUserUniqueId) ? null : _cursor.getString(_cursorIndexOfUserUniqueId) );
              // userId and dumiId are primitive longs read without a null check, unlike the string
              // fields around them.
              _tmpUser.setUserId(_cursor.getLong(_cursorIndexOfUserId));
              _tmpUser.setType(_cursor.isNull(_cursorIndexOfUserType) ? null : _cursor.getString(_cursorIndexOfUserType));
              _tmpUser.setDumiProfileId(_cursor.isNull(_cursorIndexOfDumiProfileId) ? null : _cursor.getString(_cursorIndexOfDumiProfileId));
              _tmpUser.setDumiId(_cursor.getLong(_cursorIndexOfDumiId));
              _tmpUser.setDisplayName(_cursor.isNull(_cursorIndexOfDisplayName) ? null : _cursor.getString(_cursorIndexOfDisplayName));
              _tmpUser.setBirthday(_cursor.isNull(_cursorIndexOfBirthday) ? null : _cursor.getString(_cursorIndexOfBirthday));
              _tmpUser.setAvatar(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
              _tmpUser.setLinkClickedUrl(_cursor.isNull(_cursorIndexOfLinkClickedUrl) ? null : _cursor.getString(_cursorIndexOfLinkClickedUrl));
              _tmpUser.setStopLinkClickedUrl(_cursor.isNull(_cursorIndexOfStopLinkClickedUrl) ? null : _cursor.getString(_cursorIndexOfStopLinkClickedUrl));
              _tmpUser.setVoiceUrl(_cursor.isNull(_cursorIndexOfVoiceUrl) ? null : _cursor.getString(_cursorIndexOfVoiceUrl));
              _tmpUser.setCallUrl(_cursor.isNull(_cursorIndexOfCallUrl) ? null : _cursor.getString(_cursorIndexOfCallUrl));
              final String _tmpWechat;
              _tmpWechat = _cursor.isNull(_cursorIndexOfWechat) ? null : _cursor.getString(_cursorIndexOfWechat);
              _tmpUser.setWechat(_tmpWechat);
              final String _tmpGender;
              _tmpGender = _cursor.isNull(_cursorIndexOfGender) ? null : _cursor.getString(_cursorIndexOfGender);
              _tmpUser.setGender(_tmpGender);
              final String _tmpBaiduUserName;
              _tmpBaiduUserName = _cursor.isNull(_cursorIndexOfBaiduUserName) ? null : _cursor.getString(_cursorIndexOfBaiduUserName);
              _tmpUser.setBaiduUserName(_tmpBaiduUserName);
              final String _tmpFaceIdRecordStartUrl;
              _tmpFaceIdRecordStartUrl = _cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl) ? null : _cursor.getString(_cursorIndexOfFaceIdRecordStartUrl);
              _tmpUser.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
              final String _tmpFaceIdRecordStopUrl;
              _tmpFaceIdRecordStopUrl = _cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl) ? null : _cursor.getString(_cursorIndexOfFaceIdRecordStopUrl);
              _tmpUser.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
              final String _tmpFacePayStatus;
              _tmpFacePayStatus = _cursor.isNull(_cursorIndexOfFacePayStatus) ? null : _cursor.getString(_cursorIndexOfFacePayStatus);
              _tmpUser.setFacePayStatus(_tmpFacePayStatus);
              _tmpUser.setMusic(_tmpMusic);
            } else {
              _tmpUser = null;
            }
            final CircleUserJoin _tmpCircleUserJoin;
            // The join record follows the same rule as the user: it is null only when every one of
            // its columns is NULL.
            if (! (_cursor.isNull(_cursorIndexOfCircleId) && _cursor.isNull(_cursorIndexOfUserUniqueId_1) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfWelvoNoAuth) && _cursor.isNull(_cursorIndexOfSmartCaptureAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfRemoteControlAuth) && _cursor.isNull(_cursorIndexOfParentControlAuth) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfWatchListenAuth) && _cursor.isNull(_cursorIndexOfWatchSetAuth) && _cursor.isNull(_cursorIndexOfVoicePrintStatus) && _cursor.isNull(_cursorIndexOfFaceIdStatus) && _cursor.isNull(_cursorIndexOfMusicFavoriteSwitch) && _cursor.isNull(_cursorIndexOfManager) && _cursor.isNull(_cursorIndexOfAdminAuth) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfJoinTime))) {
              final long _tmpForeignCircleId;
              // foreign_circle_id is read as a primitive long with no null check, even though the
              // guard above allows it to be NULL when other join columns are set.
              _tmpForeignCircleId = _cursor.getLong(_cursorIndexOfCircleId);
              final String _tmpForeignUserUniqueId;
              if (_cursor.isNull(_cursorIndexOfUserUniqueId_1)) {
                _tmpForeignUserUniqueId = null;
              } else {
                _tmpForeignUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId_1);
              }
              // Only the two foreign keys go through the constructor. Every other join field is
              // applied afterwards through setters.
              _tmpCircleUserJoin = new CircleUserJoin(_tmpForeignCircleId,_tmpForeignUserUniqueId);
              _tmpCircleUserJoin.setNickname(_cursor.isNull(_cursorIndexOfNickname) ? null : _cursor.getString(_cursorIndexOfNickname));
              final Long _tmpMemberId;
              if (_cursor.isNull(_cursorIndexOfMemberId)) {
                _tmpMemberId = null;
              } else {
                // memberId stays a nullable Long, so a NULL column is kept as null rather than 0.
                _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
              }
              _tmpCircleUserJoin.setMemberId(_tmpMemberId);
              _tmpCircleUserJoin.setMemberType(_cursor.isNull(_cursorIndexOfMemberType) ? null : _cursor.getString(_cursorIndexOfMemberType));
              final boolean _tmpPrivacyAuth;
              // privacyAuth maps to a primitive boolean and is read without a null check. Any
              // non-zero value counts as granted.
              _tmpPrivacyAuth = _cursor.getInt(_cursorIndexOfPrivacyAuth) != 0;
              _tmpCircleUserJoin.setPrivacyAuth(_tmpPrivacyAuth);
              final Boolean _tmpWelvoNoAuth;
              final Integer _tmp_3;
              if (_cursor.isNull(_cursorIndexOfWelvoNoAuth)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getInt(_cursorIndexOfWelvoNoAuth);
              }
              // A NULL column stays null here, which is distinct from false. Only a stored 0
              // becomes false, and any other integer such as 1 or 2 becomes true.
              _tmpWelvoNoAuth = _tmp_3 == null ? null : _tmp_3 != 0;
              _tmpCircleUserJoin.setWelvoNoAuth(_tmpWelvoNoAuth);
              final Boolean _tmpSmartCaptureAuth;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfSmartCaptureAuth)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfSmartCaptureAuth);
              }
              _tmpSmartCaptureAuth = _tmp_4 == null ? null : _tmp_4 != 0;
              _tmpCircleUserJoin.setSmartCaptureAuth(_tmpSmartCaptureAuth);
              final Boolean _tmpDropInAuth;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfDropInAuth)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfDropInAuth);
              }
              _tmpDropInAuth = _tmp_5 == null ? null : _tmp_5 != 0;
              _tmpCircleUserJoin.setDropInAuth(_tmpDropInAuth);
              final Boolean _tmpRemoteControlAuth;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfRemoteControlAuth)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfRemoteControlAuth);
              }
              _tmpRemoteControlAuth = _tmp_6 == null ? null : _tmp_6 != 0;
              _tmpCircleUserJoin.setRemoteControlAuth(_tmpRemoteControlAuth);
              final Boolean _tmpParentControlAuth;
              final Integer _tmp_7;
              if (_cursor.isNull(_cursorIndexOfParentControlAuth)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getInt(_cursorIndexOfParentControlAuth);
              }
              _tmpParentControlAuth = _tmp_7 == null ? null : _tmp_7 != 0;
              _tmpCircleUserJoin.setParentControlAuth(_tmpParentControlAuth);
              _tmpCircleUserJoin.setRole(_cursor.isNull(_cursorIndexOfRole) ? null : _cursor.getString(_cursorIndexOfRole));
              final Boolean _tmpWatchListenAuth;
              final Integer _tmp_8;
              if (_cursor.isNull(_cursorIndexOfWatchListenAuth)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getInt(_cursorIndexOfWatchListenAuth);
              }
              _tmpWatchListenAuth = _tmp_8 == null ? null : _tmp_8 != 0;
              _tmpCircleUserJoin.setWatchListenAuth(_tmpWatchListenAuth);
              final Boolean _tmpWatchSetAuth;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWatchSetAuth)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWatchSetAuth);
              }
              _tmpWatchSetAuth = _tmp_9 == null ? null : _tmp_9 != 0;
              _tmpCircleUserJoin.setWatchSetAuth(_tmpWatchSetAuth);
              final String _tmpVoicePrintStatus;
              _tmpVoicePrintStatus = _cursor.isNull(_cursorIndexOfVoicePrintStatus) ? null : _cursor.getString(_cursorIndexOfVoicePrintStatus);
              _tmpCircleUserJoin.setVoicePrintStatus(_tmpVoicePrintStatus);
              final String _tmpFaceIdStatus;
              _tmpFaceIdStatus = _cursor.isNull(_cursorIndexOfFaceIdStatus) ? null : _cursor.getString(_cursorIndexOfFaceIdStatus);
              _tmpCircleUserJoin.setFaceIdStatus(_tmpFaceIdStatus);
              final int _tmpMusicFavoriteSwitch;
              // musicFavoriteSwitch is kept as the raw integer and is not reduced to a boolean.
              _tmpMusicFavoriteSwitch = _cursor.getInt(_cursorIndexOfMusicFavoriteSwitch);
              _tmpCircleUserJoin.setMusicFavoriteSwitch(_tmpMusicFavoriteSwitch);
              final boolean _tmpIsManager;
              final int _tmp_10;
              _tmp_10 = _cursor.getInt(_cursorIndexOfManager);
              // is_manager becomes true for any non-zero stored value.
              _tmpIsManager = _tmp_10 != 0;
              _tmpCircleUserJoin.setManager(_tmpIsManager);
              final boolean _tmpAdminAuth;
              _tmpAdminAuth = _cursor.getInt(_cursorIndexOfAdminAuth) != 0;
              _tmpCircleUserJoin.setAdminAuth(_tmpAdminAuth);
              final int _tmpPosition;
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
              _tmpCircleUserJoin.setPosition(_tmpPosition);
              final Long _tmpJoinTime;
              if (_cursor.isNull(_cursorIndexOfJoinTime)) {
                _tmpJoinTime = null;
              } else {
                _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
              }
              // joinTime keeps NULL as null, so a missing join time is not mistaken for 0.
              _tmpCircleUserJoin.setJoinTime(_tmpJoinTime);
            } else {
              _tmpCircleUserJoin = null;
            }
            final UserMember _item;
            // Either half of the pair may be null, depending on the all-NULL checks above.
            _item = new UserMember(_tmpUser,_tmpCircleUserJoin);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor here covers both the normal return and any exception thrown while
          // mapping a row.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement is shared by every rerun of the query, so it is released only when this
        // callable is finalized, not after each read.
        _statement.release();
      }
    });
  }

}
