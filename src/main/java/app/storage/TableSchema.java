package app.storage;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table of the app's package database: its name, and the statements that create it and bring it up to date
 * (rows are of type T).
 */
public interface TableSchema<T> {

    String getTableName();

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
