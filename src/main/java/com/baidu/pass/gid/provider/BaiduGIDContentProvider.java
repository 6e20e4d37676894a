/*
 * Stores rows of one SQLite table, each an auto-incrementing id plus a process-name text, and
 * exposes them through the Android content-provider calls. The nested helper opens the database
 * file lazily and creates or recreates the table. Query, insert and update each ask it for a
 * database on every call. All three ignore the uri argument and use the same table, query limits
 * readable columns through a fixed projection map, and delete and getType do nothing.
 */
package com.baidu.pass.gid.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BaiduGIDContentProvider extends ContentProvider {
    private static final String databaseName = "BaiduGid.db";
    private static final String tableName = "BaiduGid";
    public static final class GidColumns implements BaseColumns {
        public static final String processNameColumn = "PROCESS_NAME";
    }
    private static final int databaseVersion = 1;
    /**
     * Maps each column a caller may request to itself; because query turns on strict mode, any
     * projection column outside these two makes the builder throw.
     */
    private static final Map<String, String> projectionMap = new HashMap<String, String>();
    static {
        projectionMap.put(BaseColumns._ID, BaseColumns._ID);
        projectionMap.put(GidColumns.processNameColumn, GidColumns.processNameColumn);
    }
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    public static String logTag = "BaiduGIDContentProvider";

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        // Constructing the helper does not open the database file, and since new never yields null
        // this always returns true.
        return (dbHelper == null) ? false : true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Log.e(logTag, "query");
        SQLiteQueryBuilder query = new SQLiteQueryBuilder();
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        query.setTables(tableName);
        query.setProjectionMap(projectionMap);
        query.setStrict(true);
        return query.query(database, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.e(logTag, "insert");
        database = dbHelper.getWritableDatabase();
        database.insert(tableName, "", values);
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        database = dbHelper.getWritableDatabase();
        return database.update(tableName, values, where, whereArgs);
    }

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName()
                +".BaiduGidContentProvider");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper{
        DatabaseHelper(Context context) {
            super(context, databaseName, null, databaseVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created; AUTOINCREMENT keeps ids of
            // removed rows from being handed out again.
            db.execSQL("Create table " + tableName + "(" +
            " " + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT" +
            ", " + GidColumns.processNameColumn + " TEXT" +
            ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping and recreating the table loses every stored row whenever databaseVersion is
            // raised.
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            onCreate(db);
        }

    }
}
