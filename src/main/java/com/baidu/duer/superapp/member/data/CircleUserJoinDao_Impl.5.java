package com.baidu.duer.superapp.member.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import java.util.List;
import java.util.concurrent.Callable;

// Builds a live query that joins a user with a circle membership record, and maps the
// resulting row into a UserMember.
public final class CircleUserJoinDao_Impl implements CircleUserJoinDao {
  private final RoomDatabase __db;

  private final Converters __converters = new Converters();

  /**
   * Emits the one UserMember that pairs a user with that user's membership in the given circle. It
   * emits null when the user has no membership there or the profile id is null.
   */
  @Override
  public LiveData<UserMember> getUserMemberByUserProfileId(long circleId, String userProfileId) {
    final String _sql = "\n"
            + "               SELECT u.*, j.*\n"
            + "               FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=? AND u.dumi_profile_id=?\n"
            + "               LIMIT 1\n"
            + "               ";
    // The statement holds two bind arguments and lives as long as the returned LiveData. The
    // callable below reruns it with the same bound values on every invalidation, so the arguments
    // are bound once here and not per run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bind positions are 1-based and follow the order of the ? marks: position 1 is the circle id
    // and position 2 is the profile id.
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    // A null userProfileId binds SQL NULL, and "u.dumi_profile_id=NULL" is never true. A null id
    // therefore finds no row and the LiveData emits null. It never matches users whose profile id
    // is missing.
    if (userProfileId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userProfileId);
    }
    // The query reruns whenever the user or the circle_user_join table is invalidated while the
    // LiveData is active, so an edit to either side refreshes the emitted UserMember. Both table
    // names must stay listed; dropping one leaves the value stale after writes to that table. The
    // false flag runs each query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user","circle_user_join"}, false, new Callable<UserMember>() {
      // Runs each time the LiveData is invalidated. A fresh cursor is opened per run, while the
      // bound statement is shared across runs.
      @Override
      public UserMember call() throws Exception {
        // The false flag asks for a plain cursor with no cancellation signal, so a run that starts
        // always reads to completion.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are resolved by name from "u.*, j.*". Renaming a column in either table
          // without updating these lookups makes getColumnIndexOrThrow throw on every run, not
          // just once.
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
          final int _cursorIndexOfAdminAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "adminAuth");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
          final UserMember _result;
          // LIMIT 1 keeps at most one row. When the user has no membership in the circle, the
          // whole result is null rather than a UserMember holding nulls.
          if (_cursor.moveToFirst()) {
            final User _tmpUser;
            // The INNER JOIN matches only when j.foreign_user_unique_id equals u.user_unique_id,
            // and NULL never compares equal in SQL. So every returned row has a non-null
            // user_unique_id, this test passes, and the User is never null for a found row. The
            // all-columns-null test builds a User only when at least one of its columns holds a
            // value.
            if (! (_cursor.isNull(_cursorIndexOfUserUniqueId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfDumiProfileId) && _cursor.isNull(_cursorIndexOfDumiId) && _cursor.isNull(_cursorIndexOfDisplayName) && _cursor.isNull(_cursorIndexOfBirthday) && _cursor.isNull(_cursorIndexOfAvatar) && _cursor.isNull(_cursorIndexOfLinkClickedUrl) && _cursor.isNull(_cursorIndexOfStopLinkClickedUrl) && _cursor.isNull(_cursorIndexOfVoiceUrl) && _cursor.isNull(_cursorIndexOfCallUrl) && _cursor.isNull(_cursorIndexOfWechat) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfBaiduUserName) && _cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl) && _cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl) && _cursor.isNull(_cursorIndexOfFacePayStatus) && _cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
              final String _tmpUserUniqueId;
              if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
                _tmpUserUniqueId = null;
              } else {
                _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
              }
              _tmpUser = new User(_tmpUserUniqueId);
              // user_id, and dumi_id below, are read as primitive longs with no null check, so a
              // NULL in either column cannot come back as null.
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
              final UserMusic _tmpMusic;
              // UserMusic stays null only when language, style and player are all NULL. If any one
              // of them is set, all three go through the converter, and the NULL ones reach
              // jsonToStringList as null.
              if (! (_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
                final List<String> _tmpLanguage;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfLanguage);
                }
                // Each of these columns holds text that __converters turns into a list of strings.
                // The same Converters instance serves every rerun of this query.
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
              _tmpUser.setMusic(_tmpMusic);
            } else {
              _tmpUser = null;
            }
            final CircleUserJoin _tmpCircleUserJoin;
            // By the same join rule, foreign_user_unique_id is non-null in every returned row, so
            // a CircleUserJoin is built whenever a row exists. If the join ever lets one side go
            // unmatched, this test is what turns that side into null instead of an object filled
            // with defaults.
            if (! (_cursor.isNull(_cursorIndexOfForeignCircleId) && _cursor.isNull(_cursorIndexOfForeignUserUniqueId) && _cursor.isNull(_cursorIndexOfNickname) && _cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfMemberType) && _cursor.isNull(_cursorIndexOfPrivacyAuth) && _cursor.isNull(_cursorIndexOfWelvoNoAuth) && _cursor.isNull(_cursorIndexOfSmartCaptureAuth) && _cursor.isNull(_cursorIndexOfDropInAuth) && _cursor.isNull(_cursorIndexOfRemoteControlAuth) && _cursor.isNull(_cursorIndexOfParentControlAuth) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfWatchListenAuth) && _cursor.isNull(_cursorIndexOfWatchSetAuth) && _cursor.isNull(_cursorIndexOfVoicePrintStatus) && _cursor.isNull(_cursorIndexOfFaceIdStatus) && _cursor.isNull(_cursorIndexOfMusicFavoriteSwitch) && _cursor.isNull(_cursorIndexOfIsManager) && _cursor.isNull(_cursorIndexOfAdminAuth) && _cursor.isNull(_cursorIndexOfPosition) && _cursor.isNull(_cursorIndexOfJoinTime))) {
              final long _tmpForeignCircleId;
              // foreign_circle_id is read as a primitive long. Since the WHERE clause pins it to
              // the bound circleId, it equals the circleId argument in any returned row.
              _tmpForeignCircleId = _cursor.getLong(_cursorIndexOfForeignCircleId);
              final String _tmpForeignUserUniqueId;
              if (_cursor.isNull(_cursorIndexOfForeignUserUniqueId)) {
                _tmpForeignUserUniqueId = null;
              } else {
                _tmpForeignUserUniqueId = _cursor.getString(_cursorIndexOfForeignUserUniqueId);
              }
              _tmpCircleUserJoin = new CircleUserJoin(_tmpForeignCircleId,_tmpForeignUserUniqueId);
              final String _tmpNickname;
              if (_cursor.isNull(_cursorIndexOfNickname)) {
                _tmpNickname = null;
              } else {
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
              }
              _tmpCircleUserJoin.setNickname(_tmpNickname);
              // member_id, and join_time below, are nullable Long, so a NULL survives as null
              // instead of collapsing to a number.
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
              final boolean _tmpPrivacyAuth;
              final int _tmp_3;
              // privacyAuth is a plain boolean: any non-zero integer reads as true, so 1 and 2
              // both give true and 0 gives false. It has no null check, so a NULL cannot be told
              // apart from a stored value.
              _tmp_3 = _cursor.getInt(_cursorIndexOfPrivacyAuth);
              _tmpPrivacyAuth = _tmp_3 != 0;
              _tmpCircleUserJoin.setPrivacyAuth(_tmpPrivacyAuth);
              // These Boolean flags keep three states: NULL stays null, 0 becomes false and any
              // other integer becomes true. Unlike privacyAuth, isManager and adminAuth, a missing
              // value is kept distinct here.
              final Boolean _tmpWelvoNoAuth;
              final Integer _tmp_4;
              if (_cursor.isNull(_cursorIndexOfWelvoNoAuth)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getInt(_cursorIndexOfWelvoNoAuth);
              }
              _tmpWelvoNoAuth = _tmp_4 == null ? null : _tmp_4 != 0;
              _tmpCircleUserJoin.setWelvoNoAuth(_tmpWelvoNoAuth);
              final Boolean _tmpSmartCaptureAuth;
              final Integer _tmp_5;
              if (_cursor.isNull(_cursorIndexOfSmartCaptureAuth)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getInt(_cursorIndexOfSmartCaptureAuth);
              }
              _tmpSmartCaptureAuth = _tmp_5 == null ? null : _tmp_5 != 0;
              _tmpCircleUserJoin.setSmartCaptureAuth(_tmpSmartCaptureAuth);
              final Boolean _tmpDropInAuth;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfDropInAuth)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfDropInAuth);
              }
              _tmpDropInAuth = _tmp_6 == null ? null : _tmp_6 != 0;
              _tmpCircleUserJoin.setDropInAuth(_tmpDropInAuth);
              final Boolean _tmpRemoteControlAuth;
              final Integer _tmp_7;
              if (_cursor.isNull(_cursorIndexOfRemoteControlAuth)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = _cursor.getInt(_cursorIndexOfRemoteControlAuth);
              }
              _tmpRemoteControlAuth = _tmp_7 == null ? null : _tmp_7 != 0;
              _tmpCircleUserJoin.setRemoteControlAuth(_tmpRemoteControlAuth);
              final Boolean _tmpParentControlAuth;
              final Integer _tmp_8;
              if (_cursor.isNull(_cursorIndexOfParentControlAuth)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = _cursor.getInt(_cursorIndexOfParentControlAuth);
              }
              _tmpParentControlAuth = _tmp_8 == null ? null : _tmp_8 != 0;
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
              _tmpWatchListenAuth = _tmp_9 == null ? null : _tmp_9 != 0;
              _tmpCircleUserJoin.setWatchListenAuth(_tmpWatchListenAuth);
              final Boolean _tmpWatchSetAuth;
              final Integer _tmp_10;
              if (_cursor.isNull(_cursorIndexOfWatchSetAuth)) {
                _tmp_10 = null;
              } else {
                _tmp_10 = _cursor.getInt(_cursorIndexOfWatchSetAuth);
              }
              _tmpWatchSetAuth = _tmp_10 == null ? null : _tmp_10 != 0;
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
              // musicFavoriteSwitch, and position below, are primitive ints read without a null
              // check, so the setter always receives a number.
              final int _tmpMusicFavoriteSwitch;
              _tmpMusicFavoriteSwitch = _cursor.getInt(_cursorIndexOfMusicFavoriteSwitch);
              _tmpCircleUserJoin.setMusicFavoriteSwitch(_tmpMusicFavoriteSwitch);
              // is_manager and adminAuth follow the same non-zero-is-true rule as privacyAuth and
              // likewise have no null state.
              final boolean _tmpIsManager;
              final int _tmp_11;
              _tmp_11 = _cursor.getInt(_cursorIndexOfIsManager);
              _tmpIsManager = _tmp_11 != 0;
              _tmpCircleUserJoin.setManager(_tmpIsManager);
              final boolean _tmpAdminAuth;
              final int _tmp_12;
              _tmp_12 = _cursor.getInt(_cursorIndexOfAdminAuth);
              _tmpAdminAuth = _tmp_12 != 0;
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
              _tmpCircleUserJoin.setJoinTime(_tmpJoinTime);
            } else {
              _tmpCircleUserJoin = null;
            }
            // Given the join condition, both halves are non-null for any row found here. The null
            // branches above only matter if the query changes.
            _result = new UserMember(_tmpUser,_tmpCircleUserJoin);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the statement to Room's pool only once the callable itself is finalized. Releasing
      // it any earlier would break later reruns that still read from it.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
