package com.baidu.duer.superapp.member.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Generated DAO implementation for circle user joins.
 * Builds a live query that reads a user joined with their circle membership and maps
 * the result columns onto the user and join objects.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CircleUserJoinDao_Impl implements CircleUserJoinDao {
  // A single Converters instance turns the JSON text in the language, style and player columns
  // into string lists.
  private final Converters __converters = new Converters();

  private final RoomDatabase __db;

  // Returns a LiveData for one user's membership in one circle. It emits null when the user is not
  // in that circle and re-emits whenever either table changes.
  @Override
  public LiveData<UserMember> getUserMemberByUserId(final long circleId, final long userId) {
    // The join key is the user's unique id string, not the numeric user_id, while the filter uses
    // the numeric user_id. LIMIT 1 caps the result at one row, so a user listed twice in one
    // circle still yields a single UserMember.
    final String _sql = "\n"
            + "               SELECT u.*, j.*\n"
            + "               FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=? AND u.user_id=?\n"
            + "               LIMIT 1\n"
            + "               ";
    // The second argument must equal the number of ? placeholders in the SQL, which is two here.
    // The statement comes from a shared pool and has to be released exactly once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind indices are 1-based and follow the order of the placeholders. circleId fills
    // j.foreign_circle_id and userId fills u.user_id. Both are longs, so swapping them still
    // compiles but queries the wrong row without any error.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // Registers the query with the invalidation tracker on both "user" and "circle_user_join", so
    // any write to either table re-runs the whole Callable and the LiveData emits a fresh
    // UserMember. A new table in the query must be added to this array or its changes will not
    // trigger a refresh. The false flag means the query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user","circle_user_join"}, false, new Callable<UserMember>() {
      @Override
      public UserMember call() throws Exception {
        // The raw cursor is used without copying it and without a cancellation signal, so a long
        // query cannot be interrupted from here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Every column is resolved by name before the first row is read. A renamed or removed
          // column throws as soon as the query runs, even when no row matches.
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
          final int _cursorIndexOfMusicFavoriteSwitch = CursorUtil.getColumnIndexOrThrow(_cursor, "music_favorite_switch");
          final int _cursorIndexOfIsManager = CursorUtil.getColumnIndexOrThrow(_cursor, "is_manager");
          final int _cursorIndexOfIsAdminAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "adminAuth");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
          final UserMember _result;
          // An empty result means no user with this user_id is joined to this circle, and the
          // LiveData then emits null rather than an empty UserMember.
          if(_cursor.moveToFirst()) {
            final User _tmpDumiMember;
            // The User is left null only when every user column in the row is NULL. A single
            // non-null user column is enough to build it, and columns that are NULL are then
            // copied as null or read as numbers.
            if (! (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl) && _cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
              final UserMusic _tmpMusic;
              // UserMusic is null only when language, style and player are all NULL. If any one is
              // present, the others still go through jsonToStringList with a null input.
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
              final String _tmpUserUniqueId;
              if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
                _tmpUserUniqueId = null;
              } else {
                _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
              }
              _tmpDumiMember = new User(_tmpUserUniqueId);
              // user_id is read with no null check, unlike the string columns, so this mapping
              // expects the column to hold a value.
              _tmpDumiMember.setUserId(_cursor.getLong(_cursorIndexOfUserId));
              final String _tmpType;
              if (_cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = _cursor.getString(_cursorIndexOfType);
              }
              _tmpDumiMember.setType(_tmpType);
              final String _tmpDumiProfileId;
              if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
                _tmpDumiProfileId = null;
              } else {
                _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
              }
              _tmpDumiMember.setDumiProfileId(_tmpDumiProfileId);
              // dumi_id is likewise read without a null check.
              _tmpDumiMember.setDumiId(_cursor.getLong(_cursorIndexOfDumiId));
              final String _tmpDisplayName;
              if (_cursor.isNull(_cursorIndexOfDisplayName)) {
                _tmpDisplayName = null;
              } else {
                _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
              }
              _tmpDumiMember.setDisplayName(_tmpDisplayName);
              final String _tmpBirthday;
              if (_cursor.isNull(_cursorIndexOfBirthday)) {
                _tmpBirthday = null;
              } else {
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
              }
              _tmpDumiMember.setBirthday(_tmpBirthday);
              final String _tmpAvatar;
              if (_cursor.isNull(_cursorIndexOfAvatar)) {
                _tmpAvatar = null;
              } else {
                _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
              }
              _tmpDumiMember.setAvatar(_tmpAvatar);
              final String _tmpLinkClickedUrl;
              if (_cursor.isNull(_cursorIndexOfLinkClickedUrl)) {
                _tmpLinkClickedUrl = null;
              } else {
                _tmpLinkClickedUrl = _cursor.getString(_cursorIndexOfLinkClickedUrl);
              }
              _tmpDumiMember.setLinkClickedUrl(_tmpLinkClickedUrl);
              final String _tmpStopLinkClickedUrl;
              if (_cursor.isNull(_cursorIndexOfStopLinkClickedUrl)) {
                _tmpStopLinkClickedUrl = null;
              } else {
                _tmpStopLinkClickedUrl = _cursor.getString(_cursorIndexOfStopLinkClickedUrl);
              }
              _tmpDumiMember.setStopLinkClickedUrl(_tmpStopLinkClickedUrl);
              final String _tmpVoiceUrl;
              if (_cursor.isNull(_cursorIndexOfVoiceUrl)) {
                _tmpVoiceUrl = null;
              } else {
                _tmpVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
              }
              _tmpDumiMember.setVoiceUrl(_tmpVoiceUrl);
              final String _tmpCallUrl;
              if (_cursor.isNull(_cursorIndexOfCallUrl)) {
                _tmpCallUrl = null;
              } else {
                _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
              }
              _tmpDumiMember.setCallUrl(_tmpCallUrl);
              final String _tmpWechat;
              if (_cursor.isNull(_cursorIndexOfWechat)) {
                _tmpWechat = null;
              } else {
                _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
              }
              _tmpDumiMember.setWechat(_tmpWechat);
              final String _tmpGender;
              if (_cursor.isNull(_cursorIndexOfGender)) {
                _tmpGender = null;
              } else {
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
              }
              _tmpDumiMember.setGender(_tmpGender);
              final String _tmpBaiduUserName;
              if (_cursor.isNull(_cursorIndexOfBaiduUserName)) {
                _tmpBaiduUserName = null;
              } else {
                _tmpBaiduUserName = _cursor.getString(_cursorIndexOfBaiduUserName);
              }
              _tmpDumiMember.setBaiduUserName(_tmpBaiduUserName);
              final String _tmpFaceIdRecordStartUrl;
              if (_cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl)) {
                _tmpFaceIdRecordStartUrl = null;
              } else {
                _tmpFaceIdRecordStartUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStartUrl);
              }
              _tmpDumiMember.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
              final String _tmpFaceIdRecordStopUrl;
              if (_cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl)) {
                _tmpFaceIdRecordStopUrl = null;
              } else {
                _tmpFaceIdRecordStopUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStopUrl);
              }
              _tmpDumiMember.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
              final String _tmpFacePayStatus;
              if (_cursor.isNull(_cursorIndexOfFacePayStatus)) {
                _tmpFacePayStatus = null;
              } else {
                _tmpFacePayStatus = _cursor.getString(_cursorIndexOfFacePayStatus);
              }
              _tmpDumiMember.setFacePayStatus(_tmpFacePayStatus);
              _tmpDumiMember.setMusic(_tmpMusic);
            }  else  {
              _tmpDumiMember = null;
            }
            final CircleUserJoin _tmpJoin;
            // The join object follows the same rule as the User: it is null only when all of its
            // columns are NULL, and one non-null column is enough to build it.
            if (! (_cursor.isNull(_cursorIndexOfForeignCircleId) && _cursor.isNull(_cursorIndexOfForeignUserUniqueId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfWelvoNoAuth) && _cursor.isNull(_cursorIndexOfSmartCaptureAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfRemoteControlAuth) && _cursor.isNull(_cursorIndexOfParentControlAuth) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfWatchListenAuth) && _cursor.isNull(_cursorIndexOfWatchSetAuth) && _cursor.isNull(_cursorIndexOfVoicePrintStatus) && _cursor.isNull(_cursorIndexOfFaceIdStatus) && _cursor.isNull(_cursorIndexOfMusicFavoriteSwitch) && _cursor.isNull(_cursorIndexOfIsManager) && _cursor.isNull(_cursorIndexOfIsAdminAuth) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfJoinTime))) {
              final long _tmpForeignCircleId;
              // foreign_circle_id is read without a null check because the CircleUserJoin
              // constructor takes a primitive long.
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
              final boolean _tmpPrivacyAuth;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfPrivacyAuth);
              // privacyAuth maps to a primitive boolean. Any nonzero stored value is true, so 0
              // gives false and both 1 and 2 give true.
              _tmpPrivacyAuth = _tmp_3 != 0;
              _tmpJoin.setPrivacyAuth(_tmpPrivacyAuth);
              final Boolean _tmpWelvoNoAuth;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfWelvoNoAuth)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfWelvoNoAuth);
              }
              // These permission columns are three-state: NULL stays null, 0 becomes false and any
              // other integer becomes true. Merging them with the primitive pattern above would
              // turn "unset" into false.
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
              // musicFavoriteSwitch keeps the raw integer, so values other than 0 and 1 reach the
              // entity unchanged.
              _tmpJoin.setMusicFavoriteSwitch(_cursor.getInt(_cursorIndexOfMusicFavoriteSwitch));
              final boolean _tmpIsManager;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfIsManager);
              _tmpIsManager = _tmp_11 != 0;
              // is_manager and adminAuth use the same nonzero-is-true rule as privacyAuth, with no
              // null state.
              _tmpJoin.setManager(_tmpIsManager);
              final boolean _tmpIsAdminAuth;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfIsAdminAuth);
              _tmpIsAdminAuth = _tmp_12 != 0;
              _tmpJoin.setAdminAuth(_tmpIsAdminAuth);
              // position is copied as a raw int with no null check.
              _tmpJoin.setPosition(_cursor.getInt(_cursorIndexOfPosition));
              final Long _tmpJoinTime;
              if (_cursor.isNull(_cursorIndexOfJoinTime)) {
                _tmpJoinTime = null;
              } else {
                _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
              }
              // join_time stays a nullable Long, so a NULL here is kept as null rather than 0.
              _tmpJoin.setJoinTime(_tmpJoinTime);
            }  else  {
              _tmpJoin = null;
            }
            // Either half can be null here, so callers of UserMember must handle a missing user or
            // a missing join separately.
            _result = new UserMember(_tmpDumiMember,_tmpJoin);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping throws, for example when a converter fails on
          // malformed JSON in a list column.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled statement is released only when this Callable is finalized, not after each
        // call. The LiveData may re-run call() many times with the same bound arguments, so
        // releasing it in the finally block below would break every later refresh.
        _statement.release();
      }
    });
  }

}
