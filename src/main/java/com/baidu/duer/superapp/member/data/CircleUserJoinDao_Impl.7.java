package com.baidu.duer.superapp.member.data;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import java.util.List;

// Room implementation of CircleUserJoinDao. The query below looks up a circle member by circle id and
// dumi profile id, then builds the joined User and CircleUserJoin objects from the result cursor and
// wraps them in a UserMember.
@SuppressWarnings({"unchecked", "deprecation"})
public final class CircleUserJoinDao_Impl implements CircleUserJoinDao {
  private final RoomDatabase __db;

  // One Converters instance serves all JSON list columns: language, style and player.
  private final Converters __converters = new Converters();

  // Returns the first member of circle circleId whose user has the given dumi profile id, or null
  // if there is none. The User and CircleUserJoin are both built from the same joined row.
  @Override
  public UserMember getUserMemberWithDumiProfileId(long circleId, final String dumiProfileId) {
    // The query selects every column from both tables. Fields are then found by column name, so
    // both entities' column names must stay distinct and match the getColumnIndexOrThrow lookups
    // below. LIMIT 1 means at most one member is returned, even if several users in the circle
    // share the profile id.
    final String _sql = "\n"
            + "               SELECT u.*, j.*\n"
            + "               FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=? AND u.dumi_profile_id=?\n"
            + "               LIMIT 1\n"
            + "               ";
    // The argument count, 2, must match the number of ? placeholders in _sql. The acquired
    // statement comes from a shared pool and is given back in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    // A null dumiProfileId is bound as SQL NULL. In SQLite, "u.dumi_profile_id = NULL" is never
    // true, so a null argument always makes the method return null.
    if (dumiProfileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dumiProfileId);
    }
    // This is a blocking query. Room rejects it when the current thread is inside a suspending
    // (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory. It is read directly and closed below. null
    // means no cancellation signal, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once, before any row is read. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing, so renaming or dropping a column in
      // either table breaks this method at run time.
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
      final int _cursorIndexOfFaceStartLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_start_link_clicked_url");
      final int _cursorIndexOfFaceStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_stop_link_clicked_url");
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
      final int _cursorIndexOfMusicFavoriteSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "music_favorite_switch");
      final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "is_manager");
      final int _cursorIndexOfAdminAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "adminAuth");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
      final UserMember _result;
      // If no row matches, the method returns null instead of a UserMember holding two nulls.
      if(_cursor.moveToFirst()) {
        final User _tmpUser;
        // User is set to null only when every user column in the row is NULL. In this query that
        // branch never runs for a returned row. The join needs a non-null user_unique_id, and the
        // WHERE clause needs a non-null dumi_profile_id. Other queries that reuse this mapping
        // could still reach it.
        if ( (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceStartLinkClickedUrl) && _cursor.isNull(_cursorIndexOfFaceStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
          _tmpUser = null;
        } else {
          final String _tmpUserUniqueId;
          if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
            _tmpUserUniqueId = null;
          } else {
            _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
          }
          _tmpUser = new User(_tmpUserUniqueId);
          // user_id is read with getLong and no null check, so a NULL user_id becomes 0 rather
          // than null. The same applies to dumi_id.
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
          // The column names face_start_link_clicked_url and face_stop_link_clicked_url map to the
          // FaceIdRecord start and stop setters. A rename on either side must keep this pairing.
          final String _tmpFaceIdRecordStartUrl;
          if (_cursor.isNull(_cursorIndexOfFaceStartLinkClickedUrl)) {
            _tmpFaceIdRecordStartUrl = null;
          } else {
            _tmpFaceIdRecordStartUrl = _cursor.getString(_cursorIndexOfFaceStartLinkClickedUrl);
          }
          _tmpUser.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
          final String _tmpFaceIdRecordStopUrl;
          if (_cursor.isNull(_cursorIndexOfFaceStopLinkClickedUrl)) {
            _tmpFaceIdRecordStopUrl = null;
          } else {
            _tmpFaceIdRecordStopUrl = _cursor.getString(_cursorIndexOfFaceStopLinkClickedUrl);
          }
          _tmpUser.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
          final String _tmpFacePayStatus;
          if (_cursor.isNull(_cursorIndexOfFacePayStatus)) {
            _tmpFacePayStatus = null;
          } else {
            _tmpFacePayStatus = _cursor.getString(_cursorIndexOfFacePayStatus);
          }
          _tmpUser.setFacePayStatus(_tmpFacePayStatus);
          final UserMusic _tmpMusic;
          // UserMusic is null only when language, style and player are all NULL. If just some are
          // NULL, those columns reach the converter as null. What that yields depends on
          // Converters.jsonToStringList.
          if ( (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
            _tmpMusic = null;
          } else {
            final List<String> _tmpLanguage;
            final String _tmpLanguageJson;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguageJson = null;
            } else {
              _tmpLanguageJson = _cursor.getString(_cursorIndexOfLanguage);
            }
            _tmpLanguage = __converters.jsonToStringList(_tmpLanguageJson);
            final List<String> _tmpStyle;
            final String _tmpStyleJson;
            if (_cursor.isNull(_cursorIndexOfStyle)) {
              _tmpStyleJson = null;
            } else {
              _tmpStyleJson = _cursor.getString(_cursorIndexOfStyle);
            }
            _tmpStyle = __converters.jsonToStringList(_tmpStyleJson);
            final List<String> _tmpPlayer;
            final String _tmpPlayerJson;
            if (_cursor.isNull(_cursorIndexOfPlayer)) {
              _tmpPlayerJson = null;
            } else {
              _tmpPlayerJson = _cursor.getString(_cursorIndexOfPlayer);
            }
            _tmpPlayer = __converters.jsonToStringList(_tmpPlayerJson);
            _tmpMusic = new UserMusic(_tmpLanguage,_tmpStyle,_tmpPlayer);
          }
          _tmpUser.setMusic(_tmpMusic);
        }
        final CircleUserJoin _tmpJoin;
        // The join object is null only when all of its columns are NULL. Here foreign_circle_id
        // must equal the bound circleId, so a returned row always has a non-null join.
        if ( (_cursor.isNull(_cursorIndexOfForeignCircleId) && _cursor.isNull(_cursorIndexOfForeignUserUniqueId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfWelvoNoAuth) && _cursor.isNull(_cursorIndexOfSmartCaptureAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfRemoteControlAuth) && _cursor.isNull(_cursorIndexOfParentControlAuth) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfWatchListenAuth) && _cursor.isNull(_cursorIndexOfWatchSetAuth) && _cursor.isNull(_cursorIndexOfVoicePrintStatus) && _cursor.isNull(_cursorIndexOfFaceIdStatus) && _cursor.isNull(_cursorIndexOfMusicFavoriteSwitch) && _cursor.isNull(_cursorIndexOfIsManager) && _cursor.isNull(_cursorIndexOfAdminAuth) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfJoinTime))) {
          _tmpJoin = null;
        } else {
          final long _tmpForeignCircleId;
          // foreign_circle_id is read as a primitive long. It is passed to the CircleUserJoin
          // constructor together with foreign_user_unique_id, and the other join fields are set
          // afterwards.
          _tmpForeignCircleId = _cursor.getLong(_cursorIndexOfForeignCircleId);
          final String _tmpForeignUserUniqueId;
          if (_cursor.isNull(_cursorIndexOfForeignUserUniqueId)) {
            _tmpForeignUserUniqueId = null;
          } else {
            _tmpForeignUserUniqueId = _cursor.getString(_cursorIndexOfForeignUserUniqueId);
          }
          _tmpJoin = new CircleUserJoin(_tmpForeignCircleId,_tmpForeignUserUniqueId);
          final String _tmpNickname;
          if (_cursor.isNull(_cursorIndexOfNickname)) {
            _tmpNickname = null;
          } else {
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
          }
          _tmpJoin.setNickname(_tmpNickname);
          // memberId is a boxed Long, so a NULL member_id stays null instead of turning into 0.
          final Long _tmpMemberId;
          if (_cursor.isNull(_cursorIndexOfMemberId)) {
            _tmpMemberId = null;
          } else {
            _tmpMemberId = _cursor.getLong(_cursorIndexOfMemberId);
          }
          _tmpJoin.setMemberId(_tmpMemberId);
          final String _tmpMemberType;
          if (_cursor.isNull(_cursorIndexOfMemberType)) {
            _tmpMemberType = null;
          } else {
            _tmpMemberType = _cursor.getString(_cursorIndexOfMemberType);
          }
          _tmpJoin.setMemberType(_tmpMemberType);
          // privacyAuth is a primitive boolean, so NULL reads as 0 and becomes false. Any non-zero
          // value becomes true, so a stored 2 also reads as true.
          final boolean _tmpPrivacyAuth;
          final int _tmpPrivacyAuthInt;
          _tmpPrivacyAuthInt = _cursor.getInt(_cursorIndexOfPrivacyAuth);
          _tmpPrivacyAuth = _tmpPrivacyAuthInt != 0;
          _tmpJoin.setPrivacyAuth(_tmpPrivacyAuth);
          final Boolean _tmpWelvoNoAuth;
          final Integer _tmpWelvoNoAuthInt;
          if (_cursor.isNull(_cursorIndexOfWelvoNoAuth)) {
            _tmpWelvoNoAuthInt = null;
          } else {
            _tmpWelvoNoAuthInt = _cursor.getInt(_cursorIndexOfWelvoNoAuth);
          }
          // The nullable Auth flags keep three states: NULL gives null, 0 gives false, and any
          // other integer gives true. Changing one of them to a primitive would turn NULL into
          // false.
          _tmpWelvoNoAuth = _tmpWelvoNoAuthInt == null ? null : _tmpWelvoNoAuthInt != 0;
          _tmpJoin.setWelvoNoAuth(_tmpWelvoNoAuth);
          final Boolean _tmpSmartCaptureAuth;
          final Integer _tmpSmartCaptureAuthInt;
          if (_cursor.isNull(_cursorIndexOfSmartCaptureAuth)) {
            _tmpSmartCaptureAuthInt = null;
          } else {
            _tmpSmartCaptureAuthInt = _cursor.getInt(_cursorIndexOfSmartCaptureAuth);
          }
          _tmpSmartCaptureAuth = _tmpSmartCaptureAuthInt == null ? null : _tmpSmartCaptureAuthInt != 0;
          _tmpJoin.setSmartCaptureAuth(_tmpSmartCaptureAuth);
          final Boolean _tmpDropInAuth;
          final Integer _tmpDropInAuthInt;
          if (_cursor.isNull(_cursorIndexOfDropInAuth)) {
            _tmpDropInAuthInt = null;
          } else {
            _tmpDropInAuthInt = _cursor.getInt(_cursorIndexOfDropInAuth);
          }
          _tmpDropInAuth = _tmpDropInAuthInt == null ? null : _tmpDropInAuthInt != 0;
          _tmpJoin.setDropInAuth(_tmpDropInAuth);
          final Boolean _tmpRemoteControlAuth;
          final Integer _tmpRemoteControlAuthInt;
          if (_cursor.isNull(_cursorIndexOfRemoteControlAuth)) {
            _tmpRemoteControlAuthInt = null;
          } else {
            _tmpRemoteControlAuthInt = _cursor.getInt(_cursorIndexOfRemoteControlAuth);
          }
          _tmpRemoteControlAuth = _tmpRemoteControlAuthInt == null ? null : _tmpRemoteControlAuthInt != 0;
          _tmpJoin.setRemoteControlAuth(_tmpRemoteControlAuth);
          final Boolean _tmpParentControlAuth;
          final Integer _tmpParentControlAuthInt;
          if (_cursor.isNull(_cursorIndexOfParentControlAuth)) {
            _tmpParentControlAuthInt = null;
          } else {
            _tmpParentControlAuthInt = _cursor.getInt(_cursorIndexOfParentControlAuth);
          }
          _tmpParentControlAuth = _tmpParentControlAuthInt == null ? null : _tmpParentControlAuthInt != 0;
          _tmpJoin.setParentControlAuth(_tmpParentControlAuth);
          final String _tmpRole;
          if (_cursor.isNull(_cursorIndexOfRole)) {
            _tmpRole = null;
          } else {
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
          }
          _tmpJoin.setRole(_tmpRole);
          final Boolean _tmpWatchListenAuth;
          final Integer _tmpWatchListenAuthInt;
          if (_cursor.isNull(_cursorIndexOfWatchListenAuth)) {
            _tmpWatchListenAuthInt = null;
          } else {
            _tmpWatchListenAuthInt = _cursor.getInt(_cursorIndexOfWatchListenAuth);
          }
          _tmpWatchListenAuth = _tmpWatchListenAuthInt == null ? null : _tmpWatchListenAuthInt != 0;
          _tmpJoin.setWatchListenAuth(_tmpWatchListenAuth);
          final Boolean _tmpWatchSetAuth;
          final Integer _tmpWatchSetAuthInt;
          if (_cursor.isNull(_cursorIndexOfWatchSetAuth)) {
            _tmpWatchSetAuthInt = null;
          } else {
            _tmpWatchSetAuthInt = _cursor.getInt(_cursorIndexOfWatchSetAuth);
          }
          _tmpWatchSetAuth = _tmpWatchSetAuthInt == null ? null : _tmpWatchSetAuthInt != 0;
          _tmpJoin.setWatchSetAuth(_tmpWatchSetAuth);
          final String _tmpVoicePrintStatus;
          if (_cursor.isNull(_cursorIndexOfVoicePrintStatus)) {
            _tmpVoicePrintStatus = null;
          } else {
            _tmpVoicePrintStatus = _cursor.getString(_cursorIndexOfVoicePrintStatus);
          }
          _tmpJoin.setVoicePrintStatus(_tmpVoicePrintStatus);
          final String _tmpFaceIdStatus;
          if (_cursor.isNull(_cursorIndexOfFaceIdStatus)) {
            _tmpFaceIdStatus = null;
          } else {
            _tmpFaceIdStatus = _cursor.getString(_cursorIndexOfFaceIdStatus);
          }
          _tmpJoin.setFaceIdStatus(_tmpFaceIdStatus);
          // music_favorite_switch stays an int and is not reduced to a boolean, so values other
          // than 0 and 1 survive. A NULL reads as 0.
          final int _tmpMusicFavoriteSwitch;
          _tmpMusicFavoriteSwitch = _cursor.getInt(_cursorIndexOfMusicFavoriteSwitch);
          _tmpJoin.setMusicFavoriteSwitch(_tmpMusicFavoriteSwitch);
          // is_manager and adminAuth are primitives: NULL gives false, and any non-zero value
          // gives true.
          final boolean _tmpIsManager;
          final int _tmpIsManagerInt;
          _tmpIsManagerInt = _cursor.getInt(_cursorIndexOfIsManager);
          _tmpIsManager = _tmpIsManagerInt != 0;
          _tmpJoin.setManager(_tmpIsManager);
          final boolean _tmpAdminAuth;
          final int _tmpAdminAuthInt;
          _tmpAdminAuthInt = _cursor.getInt(_cursorIndexOfAdminAuth);
          _tmpAdminAuth = _tmpAdminAuthInt != 0;
          _tmpJoin.setAdminAuth(_tmpAdminAuth);
          // position is a primitive int, so NULL reads as 0. Code that needs to tell "unset" apart
          // from position 0 cannot do so here.
          final int _tmpPosition;
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
          _tmpJoin.setPosition(_tmpPosition);
          // joinTime is a boxed Long, so a missing join time stays null rather than becoming 0.
          final Long _tmpJoinTime;
          if (_cursor.isNull(_cursorIndexOfJoinTime)) {
            _tmpJoinTime = null;
          } else {
            _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
          }
          _tmpJoin.setJoinTime(_tmpJoinTime);
        }
        _result = new UserMember(_tmpUser,_tmpJoin);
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
