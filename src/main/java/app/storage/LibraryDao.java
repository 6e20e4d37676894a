/*
 * Maps between cursor rows and AppCache entries for cached libraries. It adds max_age, abi and
 * lib_name on top of the base columns that readBase and toBaseContentValues handle.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.baidu.swan.pms.utils.AbiType;

import database.DbContract.SoLibColumns;

import java.util.ArrayList;
import java.util.List;

import app.model.AppCache;

/**
 * lib cache info.
 */
public class LibraryDao extends CursorMapper<AppCache> implements SoLibColumns {
    @Override
    public AppCache readFirst(Cursor c) {
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            return readRecord(c);
        }
        return null;
    }

    @Override
    public List<AppCache> readAll(Cursor c) {
        List<AppCache> items = new ArrayList<>();
        // A null or empty cursor yields an empty list rather than null.
        if (c == null || c.getCount() <= 0 || !c.moveToFirst()) {
            return items;
        }

        // A do-while is used because moveToFirst already placed the cursor on the first row. A row
        // that readRecord rejects adds a null entry.
        do {
            AppCache item = readRecord(c);
            items.add(item);
        } while (c.moveToNext());
        return items;
    }

    public final AppCache readRecord(Cursor c) {
        if (c != null) {
            AppCache lib = new AppCache();
            // When readBase returns false, the row is dropped and null is returned.
            if (readBase(c, lib)) {
                lib.maxAge = c.getLong(columnIndexOf(c, "max_age"));
                lib.abi = AbiType.findById(c.getString(columnIndexOf(c, "abi")), null);
                lib.libName = c.getString(columnIndexOf(c, "lib_name"));
                return lib;
            }
        }
        return null;
    }

    public static int columnIndexOf(@NonNull Cursor cursor, @NonNull String columnName) {
        // Android returns -1 for a column that is absent from the cursor.
        return cursor.getColumnIndex(columnName);
    }

    @Override
    public ContentValues toContentValues(AppCache cache) {
        ContentValues values = super.toBaseContentValues(cache);
        values.put("max_age", cache.maxAge);
        // abi must be non-null; its id is the value that readRecord maps back through
        // AbiType.findById.
        values.put("abi", cache.abi.id);
        values.put("lib_name", cache.libName);
        return values;
    }
}
