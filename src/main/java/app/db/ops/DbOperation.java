/*
 * Base type for database operations: a subclass records its model class, takes a WriteCallback and
 * runs against a SQLiteDatabase in execute, which returns -1 unless overridden.
 */
package app.db.ops;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.browser.core.database.BdDbDataModel;

import d4.WriteCallback;

public abstract class DbOperation
{
    public Class<? extends BdDbDataModel> modelClass;    

    public abstract void setCallback(WriteCallback callback);

    public long execute(SQLiteDatabase db)
    {
        return -1;
    }    

    public abstract void cancel();    

    public Class<? extends BdDbDataModel> getModelClass()
    {
        return modelClass;
    }
}
