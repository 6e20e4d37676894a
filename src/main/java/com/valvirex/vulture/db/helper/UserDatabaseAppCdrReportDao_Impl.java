/*
 * Stores report rows, each an id plus a JSON string, in the appcdrreport table of a RoomDatabase
 * passed in by the caller. Callers add a report with insert, read back the report with the highest
 * id with queryOrderById, and remove one with deleteById. Each write runs in its own transaction.
 */
package com.valvirex.vulture.db.helper;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.obvovik.cdr.AppCdrReport;

@SuppressWarnings({"unchecked", "deprecation"})
public class UserDatabaseAppCdrReportDao_Impl implements UserDatabase.AppCdrReportDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfAppCdrReport;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public UserDatabaseAppCdrReportDao_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfAppCdrReport = new EntityInsertionAdapter<AppCdrReport>(db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new report whose id was never set is not stored
        // under the key 0; the table's own definition then decides the key. A report with id 5
        // binds 5 and, through OR REPLACE, overwrites any row already keyed 5.
        return "INSERT OR REPLACE INTO `appcdrreport`(`id`,`json`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppCdrReport value) {
        stmt.bindLong(1, value.id);
        if (value.json == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.json);
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM appcdrreport WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(AppCdrReport report) {
    // If the adapter throws, setTransactionSuccessful is never reached and endTransaction rolls
    // the insert back.
    db.beginTransaction();
    try {
      __insertionAdapterOfAppCdrReport.insert(report);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteById(long id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // The shared statement goes back to its holder in the finally block, so a failed delete does
      // not keep it checked out.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public AppCdrReport queryOrderById() {
    // Sorting by id descending with LIMIT 1 yields only the highest id; an empty table leaves the
    // cursor with no first row, and the method returns null.
    final String _sql = "SELECT * FROM appcdrreport ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
      final AppCdrReport _result;
      if(_cursor.moveToFirst()) {
        _result = new AppCdrReport();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.json = _cursor.getString(_cursorIndexOfJson);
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
