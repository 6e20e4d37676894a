/*
 * Writes rows with SQLiteDatabase.replace into the table mapped to modelClass, so a row that
 * clashes on a unique key replaces the old one instead of being rejected. Rows come from the
 * models list filled by the constructor, else model, else values. setCallback stores the callback
 * and hands the operation to DbManager.executeAsync. The value returned is the row id of the last
 * replace, or -1.
 */
package app.db.ops;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.browser.core.database.BdDbDataModel;

import d4.WriteCallback;

import java.util.ArrayList;
import java.util.List;

public class ReplaceOperation extends DbOperation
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
        boolean failed = false;
        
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
                    // Each row has its own catch, so the batch continues past a failure; failed
                    // then suppresses the final onSuccess. models is not cleared, so a second
                    // execute writes the same rows again.
                    affetceCount = db.replace(tableName, null, values);
                }
                catch (Exception e)
                {
                    new StringBuilder().append("::excuteOnDb:").append(e);
                    failed = true;
                    if (callback != null)
                    {
                        callback.onError(e);
                    }
                }
            }
        }
        else if (model != null)
        {
            try
            {
                // Reached only if models was set to null after construction, since the only
                // constructor always fills it.
                affetceCount = db.replace(tableName, null, model.toContentValues());
            }
            catch (Exception e)
            {
                new StringBuilder().append("::excuteOnDb:").append(e);
                failed = true;
                if (callback != null)
                {
                    callback.onError(e);
                }
            }
        }
        else if (values != null)
        {
            try
            {
                affetceCount = db.replace(tableName, null, values);
            }
            catch (Exception e)
            {
                new StringBuilder().append("::excuteOnDb:").append(e);
                failed = true;
                if (callback != null)
                {
                    callback.onError(e);
                }
            }
        }
        if (callback != null && !failed)
        {
            // The row id is narrowed to int, and onSuccess runs only when no write threw.
            callback.onSuccess((int) affetceCount);
        }

        return affetceCount;
    }

    @Override
    public void cancel()
    {

    }

    public ReplaceOperation setModelClass(Class<? extends BdDbDataModel> model)
    {
        modelClass = model;
        return this;
    }
    
    public ReplaceOperation(List<? extends BdDbDataModel> models)
    {
        // Copies the element references into a new list; a null argument throws
        // NullPointerException when iterated.
        this.models = new ArrayList<BdDbDataModel>();
        for(BdDbDataModel model : models)
        {
            this.models.add(model);
        }
    }
}
