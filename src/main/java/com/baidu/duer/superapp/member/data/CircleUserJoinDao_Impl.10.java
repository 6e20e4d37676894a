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
 * Reads User rows for a circle by joining user to circle_user_join, then rebuilds each User and
 * its embedded UserMusic column by column from the cursor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CircleUserJoinDao_Impl implements CircleUserJoinDao {
  private final RoomDatabase __db;

  private final Converters __converters = new Converters();

  @Override
  public User getUserWithUserId(long circleId, long userId) {
    // Users are linked to a circle through user_unique_id, not user_id. The circle id is matched
    // against the join table, while the user id is matched against the user table.
    final String _sql = "\n"
            + "               SELECT u.*\n"
            + "               FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=? AND u.user_id=?\n"
            + "               ";
    // The two placeholders are bound in SQL order: circle id first, then user id. The pooled
    // statement must be released once the cursor is done, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    // This runs the query on the calling thread. The check throws if it is called from inside a
    // suspending transaction, where a blocking query could deadlock.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and gets no cancellation signal, so it has to be closed on every
    // path.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so the order of columns that u.* returns does not
      // matter. A renamed or dropped column throws here, before any row is read.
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
      final int _cursorIndexOfLanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfStyles = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
      final int _cursorIndexOfPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
      final User _result;
      // Only the first row is mapped. If the join yields more than one row for the same circle and
      // user id, the rest are ignored. With no row, the method returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpUserUniqueId;
        if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
          _tmpUserUniqueId = null;
        } else {
          _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
        }
        final UserMusic _tmpMusic;
        // UserMusic is left null only when language, style and player are all NULL. If any one of
        // them holds a value, all three are passed to the converter, including the ones that are
        // NULL.
        if (!(_cursor.isNull(_cursorIndexOfLanguages) && _cursor.isNull(_cursorIndexOfStyles) && _cursor.isNull(_cursorIndexOfPlayer))) {
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfLanguages)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfLanguages);
          }
          final List<String> _tmpLanguages = __converters.jsonToStringList(_tmp);
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfStyles)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfStyles);
          }
          final List<String> _tmpStyles = __converters.jsonToStringList(_tmp_1);
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfPlayer)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfPlayer);
          }
          final List<String> _tmpPlayer = __converters.jsonToStringList(_tmp_2);
          _tmpMusic = new UserMusic(_tmpLanguages,_tmpStyles,_tmpPlayer);
        } else {
          _tmpMusic = null;
        }
        // The unique id goes through the constructor and every other field through setters. A NULL
        // user_unique_id therefore reaches the constructor as null.
        _result = new User(_tmpUserUniqueId);
        final long _tmpUserId;
        // user_id is read as a primitive long with no null check, unlike the string columns.
        // dumi_id below is read the same way.
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpDumiProfileId;
        if (_cursor.isNull(_cursorIndexOfDumiProfileId)) {
          _tmpDumiProfileId = null;
        } else {
          _tmpDumiProfileId = _cursor.getString(_cursorIndexOfDumiProfileId);
        }
        _result.setDumiProfileId(_tmpDumiProfileId);
        final long _tmpDumiId;
        _tmpDumiId = _cursor.getLong(_cursorIndexOfDumiId);
        _result.setDumiId(_tmpDumiId);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpBirthday;
        if (_cursor.isNull(_cursorIndexOfBirthday)) {
          _tmpBirthday = null;
        } else {
          _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        }
        _result.setBirthday(_tmpBirthday);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _result.setAvatar(_tmpAvatar);
        final String _tmpLinkClickedUrl;
        if (_cursor.isNull(_cursorIndexOfLinkClickedUrl)) {
          _tmpLinkClickedUrl = null;
        } else {
          _tmpLinkClickedUrl = _cursor.getString(_cursorIndexOfLinkClickedUrl);
        }
        _result.setLinkClickedUrl(_tmpLinkClickedUrl);
        final String _tmpStopLinkClickedUrl;
        if (_cursor.isNull(_cursorIndexOfStopLinkClickedUrl)) {
          _tmpStopLinkClickedUrl = null;
        } else {
          _tmpStopLinkClickedUrl = _cursor.getString(_cursorIndexOfStopLinkClickedUrl);
        }
        _result.setStopLinkClickedUrl(_tmpStopLinkClickedUrl);
        final String _tmpVoiceUrl;
        if (_cursor.isNull(_cursorIndexOfVoiceUrl)) {
          _tmpVoiceUrl = null;
        } else {
          _tmpVoiceUrl = _cursor.getString(_cursorIndexOfVoiceUrl);
        }
        _result.setVoiceUrl(_tmpVoiceUrl);
        final String _tmpCallUrl;
        if (_cursor.isNull(_cursorIndexOfCallUrl)) {
          _tmpCallUrl = null;
        } else {
          _tmpCallUrl = _cursor.getString(_cursorIndexOfCallUrl);
        }
        _result.setCallUrl(_tmpCallUrl);
        final String _tmpWechat;
        if (_cursor.isNull(_cursorIndexOfWechat)) {
          _tmpWechat = null;
        } else {
          _tmpWechat = _cursor.getString(_cursorIndexOfWechat);
        }
        _result.setWechat(_tmpWechat);
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        _result.setGender(_tmpGender);
        final String _tmpBaiduUserName;
        if (_cursor.isNull(_cursorIndexOfBaiduUserName)) {
          _tmpBaiduUserName = null;
        } else {
          _tmpBaiduUserName = _cursor.getString(_cursorIndexOfBaiduUserName);
        }
        _result.setBaiduUserName(_tmpBaiduUserName);
        final String _tmpFaceIdRecordStartUrl;
        if (_cursor.isNull(_cursorIndexOfFaceIdRecordStartUrl)) {
          _tmpFaceIdRecordStartUrl = null;
        } else {
          _tmpFaceIdRecordStartUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStartUrl);
        }
        _result.setFaceIdRecordStartUrl(_tmpFaceIdRecordStartUrl);
        final String _tmpFaceIdRecordStopUrl;
        if (_cursor.isNull(_cursorIndexOfFaceIdRecordStopUrl)) {
          _tmpFaceIdRecordStopUrl = null;
        } else {
          _tmpFaceIdRecordStopUrl = _cursor.getString(_cursorIndexOfFaceIdRecordStopUrl);
        }
        _result.setFaceIdRecordStopUrl(_tmpFaceIdRecordStopUrl);
        final String _tmpFacePayStatus;
        if (_cursor.isNull(_cursorIndexOfFacePayStatus)) {
          _tmpFacePayStatus = null;
        } else {
          _tmpFacePayStatus = _cursor.getString(_cursorIndexOfFacePayStatus);
        }
        _result.setFacePayStatus(_tmpFacePayStatus);
        // Music was decoded before the User existed and is only attached here. Leaving this call
        // out would leave the field unset, even though the JSON was already parsed.
        _result.setMusic(_tmpMusic);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<User>> getUsers(long circleId, String type) {
    // Returns only members of one type in one circle, sorted by position in ascending order.
    final String _sql = "\n"
            + "               SELECT u.* FROM user as u\n"
            + "               INNER JOIN circle_user_join as j\n"
            + "               ON j.foreign_user_unique_id=u.user_unique_id\n"
            + "               WHERE j.foreign_circle_id=? AND u.type=?\n"
            + "               ORDER BY position ASC\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circleId);
    _argIndex = 2;
    // A null type is bound as SQL NULL. Because "u.type = NULL" never matches in SQL, a null type
    // yields an empty list, not all users.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // The query re-runs whenever the user table or the join table changes, so the LiveData also
    // updates when a member joins or leaves without any user row changing. The false flag means
    // the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user","circle_user_join"}, false, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        // The same bound statement is reused on every re-run. For that reason this finally block
        // closes only the cursor and keeps the statement.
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
          final int _cursorIndexOfLanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfStyles = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
          // The list is sized to the row count. An empty result gives an empty list, never null.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final String _tmpUserUniqueId;
            if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
              _tmpUserUniqueId = null;
            } else {
              _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
            }
            final UserMusic _tmpMusic;
            // This uses the same rule as the single-user lookup: UserMusic stays null only when
            // all three music columns are NULL.
            if (!(_cursor.isNull(_cursorIndexOfLanguages) && _cursor.isNull(_cursorIndexOfStyles) && _cursor.isNull(_cursorIndexOfPlayer))) {
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfLanguages)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfLanguages);
              }
              final List<String> _tmpLanguages = __converters.jsonToStringList(_tmp);
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfStyles)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfStyles);
              }
              final List<String> _tmpStyles = __converters.jsonToStringList(_tmp_1);
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfPlayer)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfPlayer);
              }
              final List<String> _tmpPlayer = __converters.jsonToStringList(_tmp_2);
              _tmpMusic = new UserMusic(_tmpLanguages,_tmpStyles,_tmpPlayer);
            } else {
              _tmpMusic = null;
            }
            // Each row builds a fresh User, so items never share state.
            _item = new User(_tmpUserUniqueId);
            final long _tmpUserId;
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
            if (_cursor.isNull(_cursorIndexOfBaiduUserName)) {
              _tmpBaiduUserName = null;
            } else {
              _tmpBaiduUserName = _cursor.getString(_cursorIndexOfBaiduUserName);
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

      // The statement is released only when the callable is collected, because a live observer may
      // still need it for the next re-run. Releasing it inside call() would break later refreshes.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
