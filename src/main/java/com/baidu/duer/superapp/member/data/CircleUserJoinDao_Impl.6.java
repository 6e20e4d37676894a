package com.baidu.duer.superapp.member.data;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CircleUserJoinDao_Impl implements CircleUserJoinDao {
  // This single converter instance handles the JSON list columns language, style and player for
  // this DAO.
  private final Converters __converters = new Converters();

  private final RoomDatabase __db;

  // Looks up a user's membership in a circle by the circle id and the user's call URL,
  // and builds the user and join objects from the query result.
  @Override
  public UserMember getUserMemberByUserUid(long circleId, String callUrl) {
    // LIMIT 1 keeps one row, and there is no ORDER BY. If a user with this call URL appears more
    // than once in the circle, which row is returned is not fixed.
    final String _sql = "\n"
        + "               SELECT u.*, j.*\n"
        + "               FROM user as u\n"
        + "               INNER JOIN circle_user_join as j\n"
        + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
        + "               WHERE j.foreign_circle_id=? AND u.call_url=?\n"
        + "               LIMIT 1\n"
        + "               ";
    // The statement is sized for the two placeholders in the SQL. Adding a "?" means raising this
    // count and binding the new index. The statement is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    // A null callUrl is bound as SQL NULL. In SQL, "u.call_url = NULL" is never true, so a null
    // argument matches no row and the method returns null.
    if (callUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, callUrl);
    }
    // This fails fast when the method is called inside a coroutine-based Room transaction. There,
    // a blocking read like this one would not run within that transaction.
    __db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor, and null gives no cancellation signal. The cursor
    // stays open until the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved by name once, before any row is read. A missing column
      // throws here instead of returning a partial object. The u.* and j.* columns must keep
      // distinct names for these lookups to pick the intended column.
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
      final int _cursorIndexOfForeignCircleId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_circle_id");
      final int _cursorIndexOfForeignUserUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "foreign_user_unique_id");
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
      final int _cursorIndexOfMusicSwitchFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "music_favorite_switch");
      final int _cursorIndexOfManager = CursorUtil.getColumnIndexOrThrow(_cursor, "is_manager");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "adminAuth");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
      final UserMember _result;
      // An empty result gives null, not a UserMember with null parts.
      if(_cursor.moveToFirst()) {
        final User _tmpUser;
        // A User is built only when at least one of its columns is non-NULL. If every user column
        // is NULL, the user side of the result is null rather than an empty User.
        if (! (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl) && _cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
          // user_unique_id can be NULL while other user columns are set. In that case the User is
          // still built, with a null id.
          final String _tmpUserUniqueId;
          if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
            _tmpUserUniqueId = null;
          } else {
            _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
          }
          final UserMusic _tmpMusic;
          // Music is null only when language, style and player are all NULL. If just one of them
          // is set, the other two still reach the converter, which receives null for each missing
          // column.
          if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
            final List<String> _tmpLanguage;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLanguage);
            }
            // The converter turns the stored JSON text into a list. It is handed null when the
            // column is NULL.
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
          // The unique id goes through the constructor. Every other user field is set afterwards
          // by a setter.
          _tmpUser = new User(_tmpUserUniqueId);
          final long _tmpUserId;
          // user_id is read without a null check. A NULL here cannot come back as null the way the
          // String columns do.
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
          // dumi_id is read without a null check, as user_id is.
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
          // The music is attached last and may be null, as decided in the check above.
          _tmpUser.setMusic(_tmpMusic);
        }  else  {
          _tmpUser = null;
        }
        final CircleUserJoin _tmp_3;
        // The same all-NULL rule applies to the join side. If at least one join column holds a
        // value, a CircleUserJoin is built, even when its key columns are NULL.
        if (! (_cursor.isNull(_cursorIndexOfForeignCircleId) && _cursor.isNull(_cursorIndexOfForeignUserUniqueId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfWelvoNoAuth) && _cursor.isNull(_cursorIndexOfSmartCaptureAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfRemoteControlAuth) && _cursor.isNull(_cursorIndexOfParentControlAuth) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfWatchListenAuth) && _cursor.isNull(_cursorIndexOfWatchSetAuth) && _cursor.isNull(_cursorIndexOfVoicePrintStatus) && _cursor.isNull(_cursorIndexOfFaceIdStatus) && _cursor.isNull(_cursorIndexOfMusicSwitchFavorite) && _cursor.isNull(_cursorIndexOfManager) && _cursor.isNull(_cursorIndexOfAdmin) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfJoinTime))) {
          final long _tmpForeignCircleId;
          // foreign_circle_id is read without a null check, although the all-NULL test above
          // counts it as possibly NULL.
          _tmpForeignCircleId = _cursor.getLong(_cursorIndexOfForeignCircleId);
          final String _tmpForeignUserUniqueId;
          if (_cursor.isNull(_cursorIndexOfForeignUserUniqueId)) {
            _tmpForeignUserUniqueId = null;
          } else {
            _tmpForeignUserUniqueId = _cursor.getString(_cursorIndexOfForeignUserUniqueId);
          }
          // The two foreign keys go through the constructor. Everything else on the join is set
          // afterwards.
          _tmp_3 = new CircleUserJoin(_tmpForeignCircleId,_tmpForeignUserUniqueId);
          final String _tmpNickname;
          if (_cursor.isNull(_cursorIndexOfNickname)) {
            _tmpNickname = null;
          } else {
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
          }
          _tmp_3.setNickname(_tmpNickname);
          // member_id is a nullable Long, unlike the primitive foreign_circle_id and user_id.
          final Long _tmpMemberId;
          if (_cursor.isNull(_cursorIndexOfMemberId)) {
            _tmpMemberId = null;
          } else {
            _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
          }
          _tmp_3.setMemberId(_tmpMemberId);
          final String _tmpMemberType;
          if (_cursor.isNull(_cursorIndexOfMemberType)) {
            _tmpMemberType = null;
          } else {
            _tmpMemberType = _cursor.getString(_cursorIndexOfMemberType);
          }
          _tmp_3.setMemberType(_tmpMemberType);
          final boolean _tmpPrivacyAuth;
          final int _tmp_4;
          // privacyAuth maps to a primitive boolean. Any nonzero value, such as 1 or 2, reads as
          // true. A NULL cannot become null here.
          _tmp_4 = _cursor.getInt(_cursorIndexOfPrivacyAuth);
          _tmpPrivacyAuth = _tmp_4 != 0;
          _tmp_3.setPrivacyAuth(_tmpPrivacyAuth);
          // The remaining auth flags are three-state. NULL gives null, 0 gives false, and any
          // other integer gives true. Each setter must therefore accept a Boolean.
          final Boolean _tmpWelvoNoAuth;
          final Integer _tmp_5;
          if (_cursor.isNull(_cursorIndexOfWelvoNoAuth)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _cursor.getInt(_cursorIndexOfWelvoNoAuth);
          }
          if (_tmp_5 == null) {
            _tmpWelvoNoAuth = null;
          } else {
            _tmpWelvoNoAuth = _tmp_5 != 0;
          }
          _tmp_3.setWelvoNoAuth(_tmpWelvoNoAuth);
          final Boolean _tmpSmartCaptureAuth;
          final Integer _tmp_6;
          if (_cursor.isNull(_cursorIndexOfSmartCaptureAuth)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getInt(_cursorIndexOfSmartCaptureAuth);
          }
          if (_tmp_6 == null) {
            _tmpSmartCaptureAuth = null;
          } else {
            _tmpSmartCaptureAuth = _tmp_6 != 0;
          }
          _tmp_3.setSmartCaptureAuth(_tmpSmartCaptureAuth);
          final Boolean _tmpDropInAuth;
          final Integer _tmp_7;
          if (_cursor.isNull(_cursorIndexOfDropInAuth)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getInt(_cursorIndexOfDropInAuth);
          }
          if (_tmp_7 == null) {
            _tmpDropInAuth = null;
          } else {
            _tmpDropInAuth = _tmp_7 != 0;
          }
          _tmp_3.setDropInAuth(_tmpDropInAuth);
          final Boolean _tmpRemoteControlAuth;
          final Integer _tmp_8;
          if (_cursor.isNull(_cursorIndexOfRemoteControlAuth)) {
            _tmp_8 = null;
          } else {
            _tmp_8 = _cursor.getInt(_cursorIndexOfRemoteControlAuth);
          }
          if (_tmp_8 == null) {
            _tmpRemoteControlAuth = null;
          } else {
            _tmpRemoteControlAuth = _tmp_8 != 0;
          }
          _tmp_3.setRemoteControlAuth(_tmpRemoteControlAuth);
          final Boolean _tmpParentControlAuth;
          final Integer _tmp_9;
          if (_cursor.isNull(_cursorIndexOfParentControlAuth)) {
            _tmp_9 = null;
          } else {
            _tmp_9 = _cursor.getInt(_cursorIndexOfParentControlAuth);
          }
          if (_tmp_9 == null) {
            _tmpParentControlAuth = null;
          } else {
            _tmpParentControlAuth = _tmp_9 != 0;
          }
          _tmp_3.setParentControlAuth(_tmpParentControlAuth);
          final String _tmpRole;
          if (_cursor.isNull(_cursorIndexOfRole)) {
            _tmpRole = null;
          } else {
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
          }
          _tmp_3.setRole(_tmpRole);
          final Boolean _tmpWatchListenAuth;
          final Integer _tmp_10;
          if (_cursor.isNull(_cursorIndexOfWatchListenAuth)) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _cursor.getInt(_cursorIndexOfWatchListenAuth);
          }
          if (_tmp_10 == null) {
            _tmpWatchListenAuth = null;
          } else {
            _tmpWatchListenAuth = _tmp_10 != 0;
          }
          _tmp_3.setWatchListenAuth(_tmpWatchListenAuth);
          final Boolean _tmpWatchSetAuth;
          final Integer _tmp_11;
          if (_cursor.isNull(_cursorIndexOfWatchSetAuth)) {
            _tmp_11 = null;
          } else {
            _tmp_11 = _cursor.getInt(_cursorIndexOfWatchSetAuth);
          }
          if (_tmp_11 == null) {
            _tmpWatchSetAuth = null;
          } else {
            _tmpWatchSetAuth = _tmp_11 != 0;
          }
          _tmp_3.setWatchSetAuth(_tmpWatchSetAuth);
          final String _tmpVoicePrintStatus;
          if (_cursor.isNull(_cursorIndexOfVoicePrintStatus)) {
            _tmpVoicePrintStatus = null;
          } else {
            _tmpVoicePrintStatus = _cursor.getString(_cursorIndexOfVoicePrintStatus);
          }
          _tmp_3.setVoicePrintStatus(_tmpVoicePrintStatus);
          final String _tmpFaceIdStatus;
          if (_cursor.isNull(_cursorIndexOfFaceIdStatus)) {
            _tmpFaceIdStatus = null;
          } else {
            _tmpFaceIdStatus = _cursor.getString(_cursorIndexOfFaceIdStatus);
          }
          _tmp_3.setFaceIdStatus(_tmpFaceIdStatus);
          final int _tmpMusicSwitchFavorite;
          // music_favorite_switch is copied as a raw int, not mapped to a boolean. A stored value
          // of 2 arrives as 2.
          _tmpMusicSwitchFavorite = _cursor.getInt(_cursorIndexOfMusicSwitchFavorite);
          _tmp_3.setMusicFavoriteSwitch(_tmpMusicSwitchFavorite);
          final boolean _tmpManager;
          final int _tmp_12;
          // is_manager and adminAuth are primitive booleans, like privacyAuth. Nonzero is true and
          // a NULL cannot stay null.
          _tmp_12 = _cursor.getInt(_cursorIndexOfManager);
          _tmpManager = _tmp_12 != 0;
          _tmp_3.setManager(_tmpManager);
          final boolean _tmpAdmin;
          final int _tmp_13;
          _tmp_13 = _cursor.getInt(_cursorIndexOfAdmin);
          _tmpAdmin = _tmp_13 != 0;
          _tmp_3.setAdminAuth(_tmpAdmin);
          final int _tmpPosition;
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
          _tmp_3.setPosition(_tmpPosition);
          // join_time stays a nullable Long, so an unset join time is null rather than 0.
          final Long _tmpJoinTime;
          if (_cursor.isNull(_cursorIndexOfJoinTime)) {
            _tmpJoinTime = null;
          } else {
            _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
          }
          _tmp_3.setJoinTime(_tmpJoinTime);
        }  else  {
          _tmp_3 = null;
        }
        // Either half of the pair may be null under the all-NULL rules above, so callers must
        // check both.
        _result = new UserMember(_tmpUser,_tmp_3);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released. Because this runs in finally, both
      // happen even when a column lookup or converter throws.
      _cursor.close();
      _statement.release();
    }
  }
}
