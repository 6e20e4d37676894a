/*
 * Defines the swan_mini_pkg SQLite table that stores AppTask rows and creates it through the
 * TableSchema callbacks. buildCreateSql assembles the CREATE TABLE statement. That statement is
 * used both when the database is first created and during one upgrade step.
 */
package app.ixdetia;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import app.ixdetia.model.AppTask;
import app.storage.TableSchema;

public class IxdeTiaTable implements TableSchema<AppTask> {
    public final String buildCreateSql() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(getTableName());
        sql.append("(")
                .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("app_id").append(" TEXT NOT NULL,")
                .append("bundle_id").append(" TEXT NOT NULL,")
                .append("version_name").append(" TEXT NOT NULL,")
                .append("version_code").append(" INT DEFAULT 0,")
                .append("size").append(" LONG DEFAULT 0,")
                .append("md5").append(" TEXT NOT NULL,")
                .append("sign").append(" TEXT NOT NULL,")
                .append("downloadUrl").append(" TEXT NOT NULL,")
                .append(" UNIQUE (").append("app_id").append(",").append("bundle_id").append(")")
                .append(")");
        return sql.append(";").toString();
    }

    @Override
    public String getTableName() {
        return "swan_mini_pkg";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(buildCreateSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Walks each version step from old to new, and the table is created only at step 4; for
        // example, 3 to 6 runs steps 3, 4 and 5 and creates it once, while 5 to 6 does nothing.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                case 4:
                    db.execSQL(buildCreateSql());
                    break;
            }
        }
    }
}
