/*
 * Wraps work on a writable SQLiteDatabase in one transaction. runInTransaction begins the
 * transaction, calls the subclass's doInTransaction, and marks the transaction successful only
 * when that returns true, so a false return or a thrown exception rolls everything back. The
 * outcome is stored in success; subclasses may leave results in data or list for the caller.
 */
package database;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * 当writable database在一个task中调用时使用
 * 使用起来可以更方便
 */
public abstract class TransactionTask<T> {

    public boolean success = false;
    public T data = null;
    public List<T> list = null;

    public abstract boolean doInTransaction(SQLiteDatabase database);

    public boolean isSuccess() {
        return this.success;
    }


    public void runInTransaction(SQLiteDatabase database) {
        // Reset first, so that reusing a task never reports a previous run's success.
        this.success = false;
        try {
            database.beginTransaction();
            if (doInTransaction(database)) {
                database.setTransactionSuccessful();
                this.success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                database.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
