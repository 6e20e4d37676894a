package com.baidu.duer.superapp.member.data;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import java.util.List;

/**
 * Room DAO implementation that maps joined user and circle_user_join rows into UserMember objects.
 * Columns are found by name, so the names used below must match the entity column names exactly.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CircleUserJoinDao_Impl implements CircleUserJoinDao {
  // Database this DAO queries. It is used both for the transaction check and to run the query.
  private final RoomDatabase __db;

  // One converter instance per DAO, shared by every JSON list column read here.
  private final Converters __converters = new Converters();

  /**
   * Returns the manager of the given circle together with its circle membership row,
   * or null when the circle has no manager.
   */
  @Override
  public UserMember getManagerUserMember(long circleId) {
    // Column names from u.* and j.* are looked up by name only, so the two tables must not share a
    // column name, or a lookup may read the wrong table's value. Without an ORDER BY, LIMIT 1
    // returns an unspecified row when a circle has more than one manager row.
    final String _sql = "\n"
            + "               SELECT u.*, j.*\n"
            + "               FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=? AND j.is_manager=1\n"
            + "               LIMIT 1\n"
            + "               ";
    // The argument count passed to acquire must equal the number of ? placeholders in _sql, which
    // is one here. The statement comes from a pool and is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bind indexes are 1-based, matching the single placeholder for j.foreign_circle_id.
    _statement.bindLong(_argIndex, circleId);
    // This is a blocking query. Room rejects it if called inside a suspending transaction, to
    // prevent the thread deadlocking against that transaction.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned, not copied. null means no cancellation signal,
    // so the query cannot be cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws IllegalArgumentException if the column is absent. A renamed or dropped
      // column therefore fails here before any row is read.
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
      // The join columns start here. Each null check below groups the columns by the object they
      // fill.
      final int _cursorIndexOfForeignCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_circle_id");
      final int _cursorIndexOfForeignUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_user_unique_id");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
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
      final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "is_manager");
      final int _cursorIndexOfAdminAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "adminAuth");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
      final UserMember _result;
      // An empty result, meaning no manager row for this circle, returns null.
      if(_cursor.moveToFirst()) {
        final User _tmpUser;
        // The embedded User is built only if at least one of its columns is non-null. When every
        // user column is NULL, the user part of the result is null, not an empty User.
        if (! (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl) && _cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
          final String _tmpUserUniqueId;
          if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
            _tmpUserUniqueId = null;
          } else {
            _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
          }
          final UserMusic _tmpMusic;
          // UserMusic is null only when language, style and player are all NULL. If any one is
          // present, all three go through the converter, including the NULL ones.
          if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLanguage);
            }
            final List<String> _tmpMusicLanguageList;
            // The language column holds a JSON string list. What a null input converts to is up to
            // Converters.
            _tmpMusicLanguageList = __converters.jsonToStringList(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStyle)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfStyle);
            }
            final List<String> _tmpMusicStyleList;
            _tmpMusicStyleList = __converters.jsonToStringList(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPlayer)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPlayer);
            }
            final List<String> _tmpMusicPlayer;
            _tmpMusicPlayer = __converters.jsonToStringList(_tmp_2);
            _tmpMusic = new UserMusic(_tmpMusicLanguageList,_tmpMusicStyleList,_tmpMusicPlayer);
          }  else  {
            _tmpMusic = null;
          }
          // The unique id is passed to the constructor. Every other user field is set afterwards
          // through setters.
          _tmpUser = new User(_tmpUserUniqueId);
          // user_id is read without a null check, so a NULL user_id becomes 0 because the Android
          // cursor reads NULL as 0.
          _tmpUser.setUserId(_cursor.getLong(_cursorIndexOfUserId));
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
          // dumi_id has no null check either, so NULL arrives as 0.
          _tmpUser.setDumiId(_cursor.getLong(_cursorIndexOfDumiId));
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
          // The music object is attached last. It may be null, as decided above.
          _tmpUser.setMusic(_tmpMusic);
        }  else  {
          _tmpUser = null;
        }
        final CircleUserJoin _tmpCircleUserJoin;
        // The CircleUserJoin is null only when every join column is NULL. Otherwise a NULL in one
        // of its primitive columns is read as 0, or as false for flags.
        if (! (_cursor.isNull(_cursorIndexOfForeignCircleId) && _cursor.isNull(_cursorIndexOfForeignUserUniqueId) && _cursor.isNull(_cursorIndexOfNickName) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfWelvoNoAuth) && _cursor.isNull(_cursorIndexOfSmartCaptureAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfRemoteControlAuth) && _cursor.isNull(_cursorIndexOfParentControlAuth) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfWatchListenAuth) && _cursor.isNull(_cursorIndexOfWatchSetAuth) && _cursor.isNull(_cursorIndexOfVoicePrintStatus) && _cursor.isNull(_cursorIndexOfFaceIdStatus) && _cursor.isNull(_cursorIndexOfMusicFavoriteSwitch) && _cursor.isNull(_cursorIndexOfIsManager) && _cursor.isNull(_cursorIndexOfAdminAuth) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfJoinTime))) {
          final long _tmpForeignCircleId;
          // foreign_circle_id is read as a primitive long, so NULL becomes 0 before it reaches the
          // constructor.
          _tmpForeignCircleId = _cursor.getLong(_cursorIndexOfForeignCircleId);
          final String _tmpForeignUserUniqueId;
          if (_cursor.isNull(_cursorIndexOfForeignUserUniqueId)) {
            _tmpForeignUserUniqueId = null;
          } else {
            _tmpForeignUserUniqueId = _cursor.getString(_cursorIndexOfForeignUserUniqueId);
          }
          // Circle id and user unique id go into the constructor. The remaining join fields are
          // applied through setters.
          _tmpCircleUserJoin = new CircleUserJoin(_tmpForeignCircleId,_tmpForeignUserUniqueId);
          final String _tmpNickName;
          if (_cursor.isNull(_cursorIndexOfNickName)) {
            _tmpNickName = null;
          } else {
            _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
          }
          _tmpCircleUserJoin.setNickname(_tmpNickName);
          // Boxed Long, so a missing member_id stays null instead of becoming 0.
          final Long _tmpMemberId;
          if (_cursor.isNull(_cursorIndexOfMemberId)) {
            _tmpMemberId = null;
          } else {
            _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
          }
          _tmpCircleUserJoin.setMemberId(_tmpMemberId);
          final String _tmpMemberType;
          if (_cursor.isNull(_cursorIndexOfMemberType)) {
            _tmpMemberType = null;
          } else {
            _tmpMemberType = _cursor.getString(_cursorIndexOfMemberType);
          }
          _tmpCircleUserJoin.setMemberType(_tmpMemberType);
          // privacyAuth is a primitive boolean, so NULL and 0 both become false. Compare
          // welvoNoAuth and the other Boolean flags below, which keep NULL as null.
          final boolean _tmpPrivacyAuth;
          final int _tmp_3;
          // getInt on a NULL column returns 0, which makes the flag false.
          _tmp_3 = _cursor.getInt(_cursorIndexOfPrivacyAuth);
          _tmpPrivacyAuth = _tmp_3 != 0;
          _tmpCircleUserJoin.setPrivacyAuth(_tmpPrivacyAuth);
          // Nullable flag: NULL stays null, 0 becomes false, and any other integer becomes true.
          final Boolean _tmpWelvoNoAuth;
          final Integer _tmp_4;
          if (_cursor.isNull(_cursorIndexOfWelvoNoAuth)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getInt(_cursorIndexOfWelvoNoAuth);
          }
          if (_tmp_4 == null) {
            _tmpWelvoNoAuth = null;
          } else {
            _tmpWelvoNoAuth = _tmp_4 != 0;
          }
          _tmpCircleUserJoin.setWelvoNoAuth(_tmpWelvoNoAuth);
          final Boolean _tmpSmartCaptureAuth;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfSmartCaptureAuth)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfSmartCaptureAuth);
          }
          if (_tmp_5 == null) {
            _tmpSmartCaptureAuth = null;
          } else {
            _tmpSmartCaptureAuth = _tmp_5 != 0;
          }
          _tmpCircleUserJoin.setSmartCaptureAuth(_tmpSmartCaptureAuth);
          final Boolean _tmpDropInAuth;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfDropInAuth)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfDropInAuth);
          }
          if (_tmp_6 == null) {
            _tmpDropInAuth = null;
          } else {
            _tmpDropInAuth = _tmp_6 != 0;
          }
          _tmpCircleUserJoin.setDropInAuth(_tmpDropInAuth);
          final Boolean _tmpRemoteControlAuth;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfRemoteControlAuth)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfRemoteControlAuth);
          }
          if (_tmp_7 == null) {
            _tmpRemoteControlAuth = null;
          } else {
            _tmpRemoteControlAuth = _tmp_7 != 0;
          }
          _tmpCircleUserJoin.setRemoteControlAuth(_tmpRemoteControlAuth);
          final Boolean _tmpParentControlAuth;
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfParentControlAuth)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfParentControlAuth);
          }
          if (_tmp_8 == null) {
            _tmpParentControlAuth = null;
          } else {
            _tmpParentControlAuth = _tmp_8 != 0;
          }
          _tmpCircleUserJoin.setParentControlAuth(_tmpParentControlAuth);
          final String _tmpRole;
          if (_cursor.isNull(_cursorIndexOfRole)) {
            _tmpRole = null;
          } else {
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
          }
          _tmpCircleUserJoin.setRole(_tmpRole);
          final Boolean _tmpWatchListenAuth;
          final Integer _tmp_9;
          if (_cursor.isNull(_cursorIndexOfWatchListenAuth)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfWatchListenAuth);
          }
          if (_tmp_9 == null) {
            _tmpWatchListenAuth = null;
          } else {
            _tmpWatchListenAuth = _tmp_9 != 0;
          }
          _tmpCircleUserJoin.setWatchListenAuth(_tmpWatchListenAuth);
          final Boolean _tmpWatchSetAuth;
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfWatchSetAuth)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfWatchSetAuth);
          }
          if (_tmp_10 == null) {
            _tmpWatchSetAuth = null;
          } else {
            _tmpWatchSetAuth = _tmp_10 != 0;
          }
          _tmpCircleUserJoin.setWatchSetAuth(_tmpWatchSetAuth);
          final String _tmpVoicePrintStatus;
          if (_cursor.isNull(_cursorIndexOfVoicePrintStatus)) {
            _tmpVoicePrintStatus = null;
          } else {
            _tmpVoicePrintStatus = _cursor.getString(_cursorIndexOfVoicePrintStatus);
          }
          _tmpCircleUserJoin.setVoicePrintStatus(_tmpVoicePrintStatus);
          final String _tmpFaceIdStatus;
          if (_cursor.isNull(_cursorIndexOfFaceIdStatus)) {
            _tmpFaceIdStatus = null;
          } else {
            _tmpFaceIdStatus = _cursor.getString(_cursorIndexOfFaceIdStatus);
          }
          _tmpCircleUserJoin.setFaceIdStatus(_tmpFaceIdStatus);
          // Primitive int, so a NULL switch value is read as 0.
          final int _tmpMusicFavoriteSwitch;
          _tmpMusicFavoriteSwitch = _cursor.getInt(_cursorIndexOfMusicFavoriteSwitch);
          _tmpCircleUserJoin.setMusicFavoriteSwitch(_tmpMusicFavoriteSwitch);
          // Always true for rows reaching here, because the WHERE clause keeps only is_manager=1.
          // The value is still mapped so the object matches the stored row.
          final boolean _tmpManager;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfIsManager);
          _tmpManager = _tmp_11 != 0;
          _tmpCircleUserJoin.setManager(_tmpManager);
          final boolean _tmpAdminAuth;
          final int _tmp_12;
          _tmp_12 = _cursor.getInt(_cursorIndexOfAdminAuth);
          _tmpAdminAuth = _tmp_12 != 0;
          _tmpCircleUserJoin.setAdminAuth(_tmpAdminAuth);
          // Primitive int, so a NULL position is read as 0.
          final int _tmpPosition;
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
          _tmpCircleUserJoin.setPosition(_tmpPosition);
          // Boxed Long, so a missing join_time stays null.
          final Long _tmpJoinTime;
          if (_cursor.isNull(_cursorIndexOfJoinTime)) {
            _tmpJoinTime = null;
          } else {
            _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
          }
          _tmpCircleUserJoin.setJoinTime(_tmpJoinTime);
        }  else  {
          _tmpCircleUserJoin = null;
        }
        // Either part may be null on its own, as decided above, so callers must check both.
        _result = new UserMember(_tmpUser,_tmpCircleUserJoin);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
