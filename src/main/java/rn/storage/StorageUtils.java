/*
 * Reads and writes string values by key in the catalystLocalStorage SQLite table and merges JSON
 * values into stored ones. mergeValue joins the helpers: queryValue fetches the current value,
 * mergeJson folds the new object into it, and insertValue writes the result back, replacing the
 * old row.
 */
package rn.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;

import java.util.Arrays;
import java.util.Iterator;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for the key/value table "catalystLocalStorage".
 */

public class StorageUtils {
    /**
     * makePlaceholders(3) gives "key IN (?, ?, ?)", one bind marker per key; a len of 0 gives "key
     * IN ()".
     */
    public static String makePlaceholders(int len) {
        String[] arr = new String[len];
        Arrays.fill(arr, "?");
        return "key IN (" + TextUtils.join(", ", arr) + ")";
    }

    /**
     * Copies length entries starting at index offset; offset + length must not pass the array's
     * size.
     */
    public static String[] readStrings(ReadableArray array, int offset, int length) {
        String[] result = new String[length];

        for (int i = 0; i < length; i++) {
            result[i] = array.getString(offset + i);
        }

        return result;
    }

    /**
     * Nested objects present on both sides are merged recursively, and any other value from source
     * overwrites destination. For example, destination {"a":{"x":1},"b":1} merged with source
     * {"a":{"y":2},"b":{"z":3}} becomes {"a":{"x":1,"y":2},"b":{"z":3}}.
     */
    public static void mergeJson(JSONObject destination, JSONObject source) throws JSONException {
        Iterator<String> sourceKeys = source.keys();

        while (sourceKeys.hasNext()) {
            String sourceKey = sourceKeys.next();
            JSONObject sourceChild = source.optJSONObject(sourceKey);
            JSONObject destinationChild = destination.optJSONObject(sourceKey);

            if (sourceChild != null && destinationChild != null) {
                mergeJson(destinationChild, sourceChild);
                destination.put(sourceKey, destinationChild);
            } else {
                destination.put(sourceKey, source.get(sourceKey));
            }
        }
    }

    @Nullable
    public static String queryValue(SQLiteDatabase db, String key) {
        String[] value = new String[]{"value"};
        String[] args = new String[]{key};
        Cursor cursor = db.query("catalystLocalStorage", value, "key=?", args, null, null, null);

        try {
            // No matching row gives null, which tells a missing key apart from a stored value.
            if (!cursor.moveToFirst()) {
                return null;
            }

            return cursor.getString(0);
        } finally {
            // The cursor is closed on both the null and the value path.
            cursor.close();
        }
    }

    public static boolean mergeValue(SQLiteDatabase db, String key, String value) throws JSONException {
        String value1;

        // When a value is already stored, both strings must parse as JSON objects or JSONException
        // is thrown before anything is written. When none is stored, the new value is inserted as
        // given without being parsed.
        if ((value1 = queryValue(db, key)) != null) {
            JSONObject sourceMap = new JSONObject(value);
            JSONObject destinationMap = new JSONObject(value1);

            mergeJson(destinationMap, sourceMap);

            value = destinationMap.toString();
        }

        return insertValue(db, key, value);
    }

    public static boolean insertValue(SQLiteDatabase db, String key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("key", key);
        contentValues.put("value", value);
        // 5 replaces an existing row with the same key
        long inserted = db.insertWithOnConflict("catalystLocalStorage", null, contentValues, 5);
        // insertWithOnConflict returns -1 on failure, and that becomes false.
        return -1 != inserted;
    }
}
