package sqlite;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Stub SQL helpers for {@link SupportSQLiteDatabase}.
 */
public final class SqliteCompat {

    /**
     * Always reports that the database is not a legacy one.
     */
    public static boolean isLegacyDatabase(SupportSQLiteDatabase support) {
        // Returns false for every argument, including null.
        return false;
    }

    /**
     * Raw SQL execution with arguments is not supported.
     */
    public static void execSql(SupportSQLiteDatabase db, @NonNull String sql,
            @SuppressLint("ArrayReturn") @Nullable Object[] args) {
        // Throws on every call, whatever sql and args hold, so no statement is ever run through
        // this method.
        throw new UnsupportedOperationException();
    }

}
