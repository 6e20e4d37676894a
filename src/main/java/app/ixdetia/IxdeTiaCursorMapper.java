/*
 * Converts between AppTask objects and database rows. Reading turns a Cursor into one AppTask or a
 * list of them, and writing builds ContentValues from an AppTask's fields. Parsing each row is
 * left to AppTask.fromCursor; these methods only move the cursor. A null or empty cursor gives an
 * empty list or null, not an error.
 */
package app.ixdetia;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ixdetia.model.AppTask;
import app.storage.CursorMapper;

import java.util.ArrayList;
import java.util.List;

public class IxdeTiaCursorMapper extends CursorMapper<AppTask> {

    @Nullable
    public final AppTask fromCursor(Cursor cursor) {
        if (cursor != null) {
            return AppTask.fromCursor(cursor);
        }
        return null;
    }

    @Override
    public List<AppTask> cursorToList(Cursor cursor) throws SQLException {
        List<AppTask> list = new ArrayList<>();
        if (cursor != null) {
            // Starts at the first row wherever the cursor was, then reads each row once until
            // moveToNext returns false.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    list.add(fromCursor(cursor));
                } while (cursor.moveToNext());
            }
        }
        return list;
    }

    @Nullable
    @Override
    public AppTask cursorToOne(Cursor cursor) throws SQLException {
        if (cursor != null) {
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                // Only the first row is read; any further rows are ignored.
                return fromCursor(cursor);
            }
        }
        return null;
    }

    @Override
    public ContentValues toContentValues(@NonNull AppTask e) {
        ContentValues cv = new ContentValues();
        // Keys match the columns created in IxdeTiaTable; _id is left out so the database assigns
        // it.
        cv.put("app_id", e.getAppId());
        cv.put("bundle_id", e.getBundleId());
        cv.put("version_name", e.getVersionName());
        cv.put("version_code", e.getVersionCode());
        cv.put("size", e.getSize());
        cv.put("md5", e.getMd5());
        cv.put("sign", e.getSign());
        cv.put("downloadUrl", e.getDownloadUrl());
        return cv;
    }
}
