package app.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import java.util.List;

import app.model.PkgRecord;

/**
 * Maps a table's rows to models and models to a row's values. The reads of the first row and of all rows have two
 * names (readFirst/readAll and cursorToOne/cursorToList, the latter from another version of the mappers); each
 * mapper overrides one of each pair, and the other answers through it. readBase and toBaseContentValues map the
 * columns that the package tables share.
 */
public abstract class CursorMapper<T> {

    public abstract ContentValues toContentValues(T t);

    public T readFirst(Cursor c) {
        return cursorToOne(c);
    }

    public List<T> readAll(Cursor c) {
        return cursorToList(c);
    }

    public T cursorToOne(Cursor c) throws SQLException {
        return readFirst(c);
    }

    public List<T> cursorToList(Cursor c) throws SQLException {
        return readAll(c);
    }

    /**
     * Reads the shared package columns of the cursor's row into the record (a column the query did not select is
     * left as it is); false for a row without a bundle id.
     */
    public boolean readBase(Cursor c, PkgRecord record) {
        String bundleId = string(c, "bundle_id", null);
        if (TextUtils.isEmpty(bundleId)) {
            return false;
        }
        record.rowId = number(c, "_id", record.rowId);
        record.bundleId = bundleId;
        record.category = (int) number(c, "category", record.category);
        record.versionName = string(c, "version_name", record.versionName);
        record.versionCode = number(c, "version_code", record.versionCode);
        record.size = number(c, "size", record.size);
        record.md5 = string(c, "md5", record.md5);
        record.sign = string(c, "sign", record.sign);
        record.downloadUrl = string(c, "downloadUrl", record.downloadUrl);
        record.filePath = string(c, "file_path", record.filePath);
        record.currentSize = number(c, "current_size", record.currentSize);
        record.createTime = number(c, "create_time", record.createTime);
        record.updateTime = number(c, "update_time", record.updateTime);
        record.state = (int) number(c, "state", record.state);
        return true;
    }

    private static String string(Cursor c, String column, String absent) {
        int index = c.getColumnIndex(column);
        return index >= 0 ? c.getString(index) : absent;
    }

    private static long number(Cursor c, String column, long absent) {
        int index = c.getColumnIndex(column);
        return index >= 0 ? c.getLong(index) : absent;
    }

    /** The shared package columns of the record (its row id stays the table's). */
    public ContentValues toBaseContentValues(PkgRecord record) {
        ContentValues cv = new ContentValues();
        cv.put("bundle_id", record.bundleId);
        cv.put("category", record.category);
        cv.put("version_name", record.versionName);
        cv.put("version_code", record.versionCode);
        cv.put("size", record.size);
        cv.put("md5", record.md5);
        cv.put("sign", record.sign);
        cv.put("downloadUrl", record.downloadUrl);
        cv.put("file_path", record.filePath);
        cv.put("current_size", record.currentSize);
        cv.put("create_time", record.createTime);
        cv.put("update_time", record.updateTime);
        cv.put("state", record.state);
        return cv;
    }
}
