/*
 * Inserts into the table mapped to modelClass from the first non-null of a model list, a single
 * model or raw ContentValues, whichever the constructor filled. setCallback stores the callback
 * and hands the operation to DbManager.executeAsync. Execute converts models with toContentValues,
 * calls SQLiteDatabase.insert and reports through the callback. The value returned is the row id
 * from the last insert, or -1.
 */
package app.db.ops;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.browser.core.database.BdDbDataModel;

import d4.WriteCallback;

import java.util.ArrayList;
import java.util.List;

public class InsertOperation extends DbOperation
{
    public List<BdDbDataModel> models = null;
    public ContentValues values = null;
    public BdDbDataModel model = null;
    public WriteCallback callback;
    
    @Override
    public void setCallback(WriteCallback callback)
    {
        this.callback = callback;
        DbManager.getInstance().executeAsync(this, modelClass);
    }

    @Override
    public long execute(SQLiteDatabase db)
    {
        long affetceCount = -1;
        
        String tableName = DbManager.getInstance().getTableName(modelClass);
        if (TextUtils.isEmpty(tableName))
        {            
            // An unmapped table returns -1 before onStart, so no callback fires.
            return -1;
        }
        if (callback != null)
        {
            callback.onStart();
        }
        if (models != null)
        {
            for (BdDbDataModel model : models)
            {
                ContentValues values = model.toContentValues();
                try
                {
                    // Each row has its own catch, so a failing row calls onError and the loop goes
                    // on; onSuccess still follows with the last row id.
                    affetceCount = db.insert(tableName, null, values);
                }
                catch (Exception e)
                {
                    new StringBuilder().append("::excuteOnDb:").append(e);
                    if (callback != null)
                    {
                        callback.onError(e);
                    }
                }
            }
            // Empties only the copy made by the list constructor, so a second execute inserts
            // nothing and the caller's list is untouched.
            models.clear();
        }
        else if (model != null)
        {
            try
            {
                affetceCount = db.insert(tableName, null, model.toContentValues());
            }
            catch (Exception e)
            {
                new StringBuilder().append("::excuteOnDb:").append(e);
                if (callback != null)
                {
                    callback.onError(e);
                }
                // The single-model and values paths return at once on an exception, without
                // onSuccess.
                return affetceCount;
            }
        }
        else if (values != null)
        {
            try
            {
                affetceCount = db.insert(tableName, null, values);
            }
            catch (Exception e)
            {
                new StringBuilder().append("::excuteOnDb:").append(e);
                if (callback != null)
                {
                    callback.onError(e);
                }
                return affetceCount;
            }
        }
        if (callback != null)
        {
            // The row id is narrowed to int; if no source was set, onSuccess receives -1.
            callback.onSuccess((int) affetceCount);
        }

        return affetceCount;
    }

    @Override
    public void cancel()
    {
    }

    public InsertOperation setModelClass(Class<? extends BdDbDataModel> model)
    {
        modelClass = model;
        return this;
    }

    public InsertOperation(List<? extends BdDbDataModel> models)
    {
        // Copies the element references into a new list; a null argument throws
        // NullPointerException when iterated.
        this.models = new ArrayList<BdDbDataModel>();
        for(BdDbDataModel model : models)
        {
            this.models.add(model);
        }
    }
    
    public InsertOperation(BdDbDataModel model)
    {
        this.model = model;
    }
    
    public InsertOperation(ContentValues values)
    {
        this.values = values;
    }
}
