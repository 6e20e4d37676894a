package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.baidu.duer.superapp.appserver.data.entity.AppServerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app-server log DAO as Room's annotation processor writes it for AppServerDao (the build runs no annotation
 * processing).
 */
public final class AppServerDao_Impl implements AppServerDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<AppServerInfo> __insertionAdapterOfAppServerInfo;

    public AppServerDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppServerInfo = new EntityInsertionAdapter<AppServerInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `appserver_info` (`header`,`log_info`,`id`) VALUES (?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AppServerInfo value) {
                if (value.getHeader() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getHeader());
                }
                if (value.getLogInfo() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLogInfo());
                }
                stmt.bindLong(3, value.getId());
            }
        };
    }

    @Override
    public void insert(final AppServerInfo info) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAppServerInfo.insert(info);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByIds(final List<Long> ids) {
        __db.assertNotSuspendingTransaction();
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("DELETE FROM appserver_info WHERE id IN (");
        StringUtil.appendPlaceholders(sql, ids.size());
        sql.append(")");
        SupportSQLiteStatement stmt = __db.compileStatement(sql.toString());
        int index = 1;
        for (Long id : ids) {
            if (id == null) {
                stmt.bindNull(index);
            } else {
                stmt.bindLong(index, id);
            }
            index++;
        }
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AppServerInfo> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM appserver_info", 0));
    }

    @Override
    public List<AppServerInfo> getByHeader(final String header) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM appserver_info WHERE header = ?", 1);
        if (header == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, header);
        }
        return query(statement);
    }

    private List<AppServerInfo> query(RoomSQLiteQuery statement) {
        __db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            int headerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "header");
            int logInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "log_info");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            List<AppServerInfo> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String header = cursor.isNull(headerIndex) ? null : cursor.getString(headerIndex);
                String logInfo = cursor.isNull(logInfoIndex) ? null : cursor.getString(logInfoIndex);
                AppServerInfo item = new AppServerInfo(header, logInfo);
                item.setId(cursor.getLong(idIndex));
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
