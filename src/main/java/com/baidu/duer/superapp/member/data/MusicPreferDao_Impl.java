/*
 * Stores music preference records in music_prefer, each holding an int id and three string lists
 * for language, style and player. A Converters instance flattens the lists to JSON strings when
 * they are written and parses them back when they are read, so the stored text format is whatever
 * that class produces. Writes are upserts inside a blocking transaction. getMusicPrefer returns
 * LiveData that re-queries by id whenever the table is invalidated.
 */
package com.baidu.duer.superapp.member.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class MusicPreferDao_Impl implements MusicPreferDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MusicPrefer> __insertionAdapterOfMusicPrefer;

  /**
   * The same converter instance handles all three list columns in both directions.
   */
  private final Converters __converters = new Converters();

  public MusicPreferDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicPrefer = new EntityInsertionAdapter<MusicPrefer>(__db) {
      @Override
      public String createQuery() {
        // A write that clashes with an existing unique or primary key replaces that row rather
        // than failing.
        return "INSERT OR REPLACE INTO `music_prefer` (`id`,`language`,`style`,`player`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicPrefer value) {
        // Each list is converted on its own, and a null JSON result is bound as NULL for that
        // column only, leaving the other columns unaffected.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = __converters.stringListToJson(value.getLanguage());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.stringListToJson(value.getStyle());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __converters.stringListToJson(value.getPlayer());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
      }
    };
  }

  @Override
  public void insertMusicPreferOrUpdate(final MusicPrefer musicPrefer) {
    // endTransaction in the finally block commits only if setTransactionSuccessful ran; otherwise
    // the single insert is rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicPrefer.insert(musicPrefer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<MusicPrefer> getMusicPrefer(final int id) {
    // LIMIT 1 caps the result at one row, and call reads only the first row anyway, so id 5 with
    // no stored row yields null in the LiveData.
    final String _sql = "\n"
            + "               SELECT * FROM music_prefer\n"
            + "               WHERE id=?\n"
            + "               limit 1\n"
            + "               ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"music_prefer"}, false, new Callable<MusicPrefer>() {
      @Override
      public MusicPrefer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "style");
          final int _cursorIndexOfPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "player");
          final MusicPrefer _result;
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final List<String> _tmpLanguage;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLanguage);
            }
            // No null check follows these conversions, so whatever the converter returns for a
            // null input, including null, goes straight into the MusicPrefer constructor.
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
            _result = new MusicPrefer(_tmpId,_tmpLanguage,_tmpStyle,_tmpPlayer);
          } else {
            _result = null;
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

  /**
   * Returns an empty list because Converters here is constructed as a field, so nothing has to be
   * registered on the database for this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
