/*
 * Implements the user data-access interface on a Room database. It writes `User` objects to the
 * `user` table through two adapters: an insert-or-ignore adapter, and an update-or-ignore adapter
 * whose WHERE clause matches `user_unique_id`. It reads a single row back by `user_id`. Both
 * adapters bind the same 21 columns in the same order. One shared `Converters` instance turns the
 * three music lists into JSON text on the way in and back into lists on the way out. Each write
 * runs inside a begin / set-successful / end transaction, so a batch is committed as a whole or
 * rolled back if binding or execution throws.
 */
package com.baidu.duer.superapp.member.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO over the `user` table. The column order in both SQL strings must stay in step with the
 * parameter indexes used in each `bind` method.
 */
@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  /**
   * Database that every query, statement and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert. Room compiles its statement from
   * `createQuery` and fills it through `bind`.
   */
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  /**
   * Update adapter. Its statement has 22 parameters: the 21 column values, then the key for the
   * WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  /**
   * Converts the music string lists to and from JSON text. It is shared by both bind methods and
   * by the read path, so the stored format is symmetric.
   */
  private final Converters __converters = new Converters();

  /**
   * Both adapters are bound to the same database as the query methods, so their writes join
   * whatever transaction the calling method has begun.
   */
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter used by `insertOrIgnore`.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip a row that breaks a uniqueness or primary-key constraint
        // instead of failing the statement. A user already stored is therefore left as it was.
        return "INSERT OR IGNORE INTO `user` (`user_unique_id`,`user_id`,`type`,`dumi_profile_id`,`dumi_id`,`display_name`,`birthday`,`avatar`,`link_clicked_url`,`stop_link_clicked_url`,`voice_url`,`call_url`,`wechat`,`gender`,`baiduUserName`,`face_start_link_clicked_url`,`face_stop_link_clicked_url`,`face_pay_status`,`language`,`style`,`player`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Each nullable string field binds SQL NULL when it is null. `bindString` is only reached
        // with a non-null value.
        if (value.getUserUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserUniqueId());
        }
        // `user_id` and `dumi_id` (parameter 5) come from primitive longs, so they are always
        // bound as numbers and never as NULL.
        stmt.bindLong(2, value.getUserId());
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getDumiProfileId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDumiProfileId());
        }
        stmt.bindLong(5, value.getDumiId());
        if (value.getDisplayName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDisplayName());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBirthday());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAvatar());
        }
        if (value.getLinkClickedUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLinkClickedUrl());
        }
        if (value.getStopLinkClickedUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStopLinkClickedUrl());
        }
        if (value.getVoiceUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVoiceUrl());
        }
        if (value.getCallUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCallUrl());
        }
        if (value.getWechat() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWechat());
        }
        if (value.getGender() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGender());
        }
        if (value.getBaiduUserName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBaiduUserName());
        }
        if (value.getFaceIdRecordStartUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFaceIdRecordStartUrl());
        }
        if (value.getFaceIdRecordStopUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFaceIdRecordStopUrl());
        }
        if (value.getFacePayStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFacePayStatus());
        }
        // Music is stored flattened into columns 19–21. A null `UserMusic` writes NULL to all
        // three, which the read path turns back into a null music object. Otherwise each list goes
        // through the converter, and a null conversion result also binds NULL.
        final UserMusic _tmpMusic = value.getMusic();
        if (_tmpMusic != null) {
          final String _tmp;
          _tmp = __converters.stringListToJson(_tmpMusic.getLanguage());
          if (_tmp == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmp);
          }
          final String _tmp_1;
          _tmp_1 = __converters.stringListToJson(_tmpMusic.getStyle());
          if (_tmp_1 == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmp_1);
          }
          final String _tmp_2;
          _tmp_2 = __converters.stringListToJson(_tmpMusic.getPlayer());
          if (_tmp_2 == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmp_2);
          }
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
      }
    };
    // Update adapter used by both `update` overloads.
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a conflicting update leave the row unchanged instead of throwing. Rows
        // whose `user_unique_id` matches nothing are simply not touched.
        return "UPDATE OR IGNORE `user` SET `user_unique_id` = ?,`user_id` = ?,`type` = ?,`dumi_profile_id` = ?,`dumi_id` = ?,`display_name` = ?,`birthday` = ?,`avatar` = ?,`link_clicked_url` = ?,`stop_link_clicked_url` = ?,`voice_url` = ?,`call_url` = ?,`wechat` = ?,`gender` = ?,`baiduUserName` = ?,`face_start_link_clicked_url` = ?,`face_stop_link_clicked_url` = ?,`face_pay_status` = ?,`language` = ?,`style` = ?,`player` = ? WHERE `user_unique_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Parameters 1–21 are bound exactly as in the insertion adapter, so the two write paths
        // store a `User` identically.
        if (value.getUserUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserUniqueId());
        }
        stmt.bindLong(2, value.getUserId());
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getDumiProfileId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDumiProfileId());
        }
        stmt.bindLong(5, value.getDumiId());
        if (value.getDisplayName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDisplayName());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBirthday());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAvatar());
        }
        if (value.getLinkClickedUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLinkClickedUrl());
        }
        if (value.getStopLinkClickedUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStopLinkClickedUrl());
        }
        if (value.getVoiceUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVoiceUrl());
        }
        if (value.getCallUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCallUrl());
        }
        if (value.getWechat() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getWechat());
        }
        if (value.getGender() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGender());
        }
        if (value.getBaiduUserName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBaiduUserName());
        }
        if (value.getFaceIdRecordStartUrl() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFaceIdRecordStartUrl());
        }
        if (value.getFaceIdRecordStopUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFaceIdRecordStopUrl());
        }
        if (value.getFacePayStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFacePayStatus());
        }
        // Same null handling for the flattened music columns as on insert.
        final UserMusic _tmpMusic = value.getMusic();
        if (_tmpMusic != null) {
          final String _tmp;
          _tmp = __converters.stringListToJson(_tmpMusic.getLanguage());
          if (_tmp == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmp);
          }
          final String _tmp_1;
          _tmp_1 = __converters.stringListToJson(_tmpMusic.getStyle());
          if (_tmp_1 == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmp_1);
          }
          final String _tmp_2;
          _tmp_2 = __converters.stringListToJson(_tmpMusic.getPlayer());
          if (_tmp_2 == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmp_2);
          }
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
        // Parameter 22 feeds the WHERE clause. It carries the same value as parameter 1, so the
        // key column is rewritten with its current value and the row keeps its identity.
        if (value.getUserUniqueId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getUserUniqueId());
        }
      }
    };
  }

  /**
   * Inserts the whole list in one transaction. The result holds one row id per input, in list
   * order. Room returns -1 for a row that OR IGNORE skipped, so callers can tell which users were
   * new.
   */
  @Override
  public List<Long> insertOrIgnore(final List<User> users) {
    // Room check that rejects this blocking call when the current thread is inside a suspending
    // (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfUser.insertAndReturnIdsList(users);
      // Must come before `endTransaction`. Without it, ending the transaction rolls every insert
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on exception alike, so the transaction is always closed. On an
      // exception it is rolled back because it was never marked successful.
      __db.endTransaction();
    }
  }

  /**
   * Runs the interface's default implementation inside one transaction. Any reads and writes it
   * performs through this DAO nest in this outer transaction and commit or roll back together.
   */
  @Override
  public void insertOrUpdate(final List<User> users) {
    __db.beginTransaction();
    try {
      UserDao.DefaultImpls.insertOrUpdate(this, users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates one user, matched by `user_unique_id`. The adapter's count of affected rows is
   * discarded, so a user with no matching row is silently left out.
   */
  @Override
  public void update(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each user in the list, one statement execution per element, all inside one
   * transaction.
   */
  @Override
  public void update(final List<User> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUser.handleMultiple(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the first row with the given `user_id`, or null when none matches. LIMIT 1 means
   * duplicate `user_id` values yield just one of them.
   */
  @Override
  public User getUserWithUserId(final long uid) {
    final String _sql = "\n"
            + "               SELECT * FROM user\n"
            + "               WHERE user_id=?\n"
            + "               LIMIT 1\n"
            + "               ";
    // Takes a pooled query object with one bind slot. It is handed back to the pool in the finally
    // block, so it is not used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal and without copying the cursor. The cursor is
    // closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, not position. A missing column throws here instead of
      // silently reading the wrong field.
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
      final User _result;
      // With no matching row, `moveToFirst` returns false and the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpUserUniqueId;
        if (_cursor.isNull(_cursorIndexOfUserUniqueId)) {
          _tmpUserUniqueId = null;
        } else {
          _tmpUserUniqueId = _cursor.getString(_cursorIndexOfUserUniqueId);
        }
        final UserMusic _tmpMusic;
        // Music is rebuilt only when at least one of the three columns is non-null. For example,
        // language set with style and player NULL gives a `UserMusic` whose style and player come
        // from `jsonToStringList(null)`. All three NULL gives a null music, matching how a null
        // music is written.
        if (!(_cursor.isNull(_cursorIndexOfLanguage) && _cursor.isNull(_cursorIndexOfStyle) && _cursor.isNull(_cursorIndexOfPlayer))) {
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
        }  else  {
          _tmpMusic = null;
        }
        // Only the unique id goes through the constructor. Every other column is applied through a
        // setter below, with music set last.
        _result = new User(_tmpUserUniqueId);
        final long _tmpUserId;
        // `user_id` and `dumi_id` are read with `getLong` and no null check, mirroring the write
        // side where they are always bound as numbers.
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
        _result.setMusic(_tmpMusic);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the statement, on both the normal and the exception
      // path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list: this class needs no type converters supplied from outside, because it
   * constructs its own `Converters` in a field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
