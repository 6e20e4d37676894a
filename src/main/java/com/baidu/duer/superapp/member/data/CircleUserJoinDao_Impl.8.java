package com.baidu.duer.superapp.member.data;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import java.util.List;

// Loads a user joined with their circle membership for a given circle and user id, mapping
// the query cursor to the user, membership and combined member objects.
@SuppressWarnings("unchecked")
public final class CircleUserJoinDao_Impl implements CircleUserJoinDao {
  private final RoomDatabase __db;

  /**
   * Turns the stored JSON text of the music columns into string lists.
   */
  private final Converters __converters = new Converters();

  /**
   * Returns the user with the given user id together with that user's membership in the given
   * circle. Returns null if there is no match.
   */
  @Override
  public UserMember getUserMemberWithUserId(final long circleId, final long userId) {
    // LIMIT 1 caps the result at one row even when several memberships match. The INNER JOIN drops
    // users with no membership in the given circle.
    final String _sql = "\n"
            + "               SELECT u.*, j.*\n"
            + "               FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=? AND u.user_id=?\n"
            + "               LIMIT 1\n"
            + "               ";
    // The count of 2 matches the two placeholders. Binding is 1-based and follows their order:
    // circleId first, then userId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // This asserts that the blocking query is not run inside a suspending transaction on this
    // thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, and a missing name throws before any row is read. Renaming
      // a column in either table must therefore be matched here.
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
      // The face start and stop columns feed the face id record start and stop setters, despite
      // their link-style column names.
      final int _cursorIndexOfFaceStartLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_start_link_clicked_url");
      final int _cursorIndexOfFaceStopLinkClickedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "face_stop_link_clicked_url");
      final int _cursorIndexOfFacePayStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "face_pay_status");
      // The music lists come from columns named language, style and player, not names with a music
      // prefix.
      final int _cursorIndexOfMusicLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfMusicStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
      final int _cursorIndexOfMusicPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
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
      // If no row matches, the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final User _tmpUser;
        // The user is built only when at least one of its columns is non-null. A row whose user
        // columns are all NULL yields a null user rather than a user full of nulls.
        if (! (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceStartLinkClickedUrl) && _cursor.isNull(_cursorIndexOfFaceStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfMusicLanguage) && _cursor.isNull(_cursorIndexOfMusicStyle) && _cursor.isNull(_cursorIndexOfMusicPlayer))) {
              final String _tmpUserUniqueId;
              if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
                _tmpUserUniqueId = null;
              } else {
                _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
              }
              final UserMusic _tmpMusic;
              // The music value is null only when language, style and player are all NULL. If any
              // one is present, the other two still go through the converter as null strings.
              if (_cursor.isNull(_cursorIndexOfMusicLanguage) && _cursor.isNull(_cursorIndexOfMusicStyle) && _cursor.isNull(_cursorIndexOfMusicPlayer)) {
                _tmpMusic = null;
              } else {
                final List<String> _tmpLanguage;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfMusicLanguage)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfMusicLanguage);
                }
                // The JSON parse runs even when the column is NULL, so the converter decides what
                // a null string becomes.
                _tmpLanguage = __converters.jsonToStringList(_tmp);
                final List<String> _tmpStyle;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfMusicStyle)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfMusicStyle);
                }
                _tmpStyle = __converters.jsonToStringList(_tmp_1);
                final List<String> _tmpPlayer;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfMusicPlayer)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfMusicPlayer);
                }
                _tmpPlayer = __converters.jsonToStringList(_tmp_2);
                _tmpMusic = new UserMusic(_tmpLanguage,_tmpStyle,_tmpPlayer);
              }
              // The unique id is passed to the constructor. Every other user field is set
              // afterwards through setters.
              _tmpUser = new User(_tmpUserUniqueId);
              // This value is read without a null check, so a NULL user_id is not passed on as
              // null.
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
              // The dumi id is read without a null check, like the user id.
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
              // Music is attached last. It may be null when all three music columns are NULL.
              _tmpUser.setMusic(_tmpMusic);
            } else {
              _tmpUser = null;
            }
            final CircleUserJoin _tmpJoin;
            // The same rule applies to the membership: it is null only if every membership column
            // is NULL, and otherwise it is built even if most columns are empty.
            if (! (_cursor.isNull(_cursorIndexOfForeignCircleId) && _cursor.isNull(_cursorIndexOfForeignUserUniqueId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfWelvoNoAuth) && _cursor.isNull(_cursorIndexOfSmartCaptureAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfRemoteControlAuth) && _cursor.isNull(_cursorIndexOfParentControlAuth) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfWatchListenAuth) && _cursor.isNull(_cursorIndexOfWatchSetAuth) && _cursor.isNull(_cursorIndexOfVoicePrintStatus) && _cursor.isNull(_cursorIndexOfFaceIdStatus) && _cursor.isNull(_cursorIndexOfMusicFavoriteSwitch) && _cursor.isNull(_cursorIndexOfIsManager) && _cursor.isNull(_cursorIndexOfAdminAuth) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfJoinTime))) {
              final long _tmpForeignCircleId;
              // The circle id is read as a primitive with no null check, unlike the user unique id
              // that follows.
              _tmpForeignCircleId = _cursor.getLong(_cursorIndexOfForeignCircleId);
              final String _tmpForeignUserUniqueId;
              if (_cursor.isNull(_cursorIndexOfForeignUserUniqueId)) {
                _tmpForeignUserUniqueId = null;
              } else {
                _tmpForeignUserUniqueId = _cursor.getString(_cursorIndexOfForeignUserUniqueId);
              }
              // The circle id and the user unique id are passed to the constructor. Every other
              // membership field is set afterwards through setters.
              _tmpJoin = new CircleUserJoin(_tmpForeignCircleId,_tmpForeignUserUniqueId);
              final String _tmpNickname;
              if (_cursor.isNull(_cursorIndexOfNickname)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              }
              _tmpJoin.setNickname(_tmpNickname);
              // The member id is boxed so that a NULL column stays null instead of becoming a
              // number.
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
              // privacyAuth is a plain boolean with no null check. Any non-zero integer reads as
              // true.
              final boolean _tmpPrivacyAuth;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfPrivacyAuth);
              _tmpPrivacyAuth = _tmp_3 != 0;
              _tmpJoin.setPrivacyAuth(_tmpPrivacyAuth);
              final Boolean _tmpWelvoNoAuth;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfWelvoNoAuth)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfWelvoNoAuth);
              }
              // The nullable auth flags keep three states: NULL stays null, 0 is false, and any
              // other value is true.
              _tmpWelvoNoAuth = _tmp_4 == null ? null : _tmp_4 != 0;
              _tmpJoin.setWelvoNoAuth(_tmpWelvoNoAuth);
              final Boolean _tmpSmartCaptureAuth;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfSmartCaptureAuth)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfSmartCaptureAuth);
              }
              _tmpSmartCaptureAuth = _tmp_5 == null ? null : _tmp_5 != 0;
              _tmpJoin.setSmartCaptureAuth(_tmpSmartCaptureAuth);
              final Boolean _tmpDropInAuth;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfDropInAuth)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfDropInAuth);
              }
              _tmpDropInAuth = _tmp_6 == null ? null : _tmp_6 != 0;
              _tmpJoin.setDropInAuth(_tmpDropInAuth);
              final Boolean _tmpRemoteControlAuth;
              final Integer _tmp_7;
              if (_cursor.isNull(_cursorIndexOfRemoteControlAuth)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getInt(_cursorIndexOfRemoteControlAuth);
              }
              _tmpRemoteControlAuth = _tmp_7 == null ? null : _tmp_7 != 0;
              _tmpJoin.setRemoteControlAuth(_tmpRemoteControlAuth);
              final Boolean _tmpParentControlAuth;
              final Integer _tmp_8;
              if (_cursor.isNull(_cursorIndexOfParentControlAuth)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getInt(_cursorIndexOfParentControlAuth);
              }
              _tmpParentControlAuth = _tmp_8 == null ? null : _tmp_8 != 0;
              _tmpJoin.setParentControlAuth(_tmpParentControlAuth);
              final String _tmpRole;
              if (_cursor.isNull(_cursorIndexOfRole)) {
                _tmpRole = null;
              } else {
                _tmpRole = _cursor.getString(_cursorIndexOfRole);
              }
              _tmpJoin.setRole(_tmpRole);
              final Boolean _tmpWatchListenAuth;
              final Integer _tmp_9;
              if (_cursor.isNull(_cursorIndexOfWatchListenAuth)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = _cursor.getInt(_cursorIndexOfWatchListenAuth);
              }
              _tmpWatchListenAuth = _tmp_9 == null ? null : _tmp_9 != 0;
              _tmpJoin.setWatchListenAuth(_tmpWatchListenAuth);
              final Boolean _tmpWatchSetAuth;
              final Integer _tmp_10;
              if (_cursor.isNull(_cursorIndexOfWatchSetAuth)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getInt(_cursorIndexOfWatchSetAuth);
              }
              _tmpWatchSetAuth = _tmp_10 == null ? null : _tmp_10 != 0;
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
              // The favorite switch and the position are read as primitive ints with no null
              // check.
              final int _tmpMusicFavoriteSwitch;
              _tmpMusicFavoriteSwitch = _cursor.getInt(_cursorIndexOfMusicFavoriteSwitch);
              _tmpJoin.setMusicFavoriteSwitch(_tmpMusicFavoriteSwitch);
              // is_manager and adminAuth are plain booleans, so a stored 2 is true just like a
              // stored 1.
              final boolean _tmpIsManager;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfIsManager);
              _tmpIsManager = _tmp_11 != 0;
              _tmpJoin.setManager(_tmpIsManager);
              final boolean _tmpAdminAuth;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfAdminAuth);
              _tmpAdminAuth = _tmp_12 != 0;
              _tmpJoin.setAdminAuth(_tmpAdminAuth);
              final int _tmpPosition;
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
              _tmpJoin.setPosition(_tmpPosition);
              // The join time stays null when the column is NULL.
              final Long _tmpJoinTime;
              if (_cursor.isNull(_cursorIndexOfJoinTime)) {
                _tmpJoinTime = null;
              } else {
                _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
              }
              _tmpJoin.setJoinTime(_tmpJoinTime);
            } else {
              _tmpJoin = null;
            }
            // Either part of the result can be null, so callers must check both the user and the
            // membership.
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
