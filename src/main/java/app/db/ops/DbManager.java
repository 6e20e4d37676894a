package app.db.ops;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.browser.core.database.BdDbDataModel;
import com.baidu.duer.superapp.core.BaseApplication;

import d4.CountCallback;
import d4.QueryCallback;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the database operations: on the app's model database, opened when first needed, either at once on the
 * caller's thread (query, count) or queued, one at a time, on the database's own thread (the writes, whose
 * callback queues them, and the queries and counts with a callback). A model's table is named after its class.
 */
public final class DbManager {
    private static final String DB_NAME = "models.db";
    private static final DbManager INSTANCE = new DbManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private SQLiteDatabase database;

    private DbManager() {
    }

    public static DbManager getInstance() {
        return INSTANCE;
    }

    public String getTableName(Class<? extends BdDbDataModel> modelClass) {
        return modelClass != null ? modelClass.getSimpleName() : null;
    }

    private synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = BaseApplication.getAppContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    public void executeAsync(final DbOperation operation, Class<? extends BdDbDataModel> modelClass) {
        worker.execute(() -> operation.execute(getDatabase()));
    }

    public long count(QueryOperation operation, Class<? extends BdDbDataModel> modelClass) {
        return operation.countOnDb(getDatabase());
    }

    public void countAsync(final CountCallback callback, Class<? extends BdDbDataModel> modelClass,
                           final QueryOperation operation) {
        worker.execute(() -> operation.countAsyncOnDb(getDatabase(), callback));
    }

    public <T extends BdDbDataModel> List<T> query(QueryOperation operation, Class<? extends BdDbDataModel> modelClass) {
        return operation.queryOnDb(getDatabase());
    }

    public void queryAsync(final QueryCallback callback, Class<? extends BdDbDataModel> modelClass,
                           final QueryOperation operation) {
        worker.execute(() -> operation.queryAsyncOnDb(getDatabase(), callback));
    }
}
