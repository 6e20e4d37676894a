/*
 * Applies SQLiteDatabase.update with values to the table mapped to the model class given to the
 * constructor, once per Condition or once with the current where clause. setValues and
 * setConditions configure it, and setCallback stores the callback and hands the operation to
 * DbManager.executeAsync. Execute then calls onStart and finishes with onSuccess carrying the
 * summed row count, or onError.
 */
package app.db.ops;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.browser.core.database.BdDbDataModel;
import com.baidu.browser.core.database.Condition;

import d4.WriteCallback;

import java.util.List;

public class UpdateOperation extends DbOperation
{
    public ContentValues values;
    public List<Condition> conditions = null;
    public WriteCallback callback;
    public String whereClause;
    public String[] whereArgs;
    
    public UpdateOperation(Class<? extends BdDbDataModel> model)
    {
        modelClass = model;
    }
    
    @Override
    public void setCallback(WriteCallback callback)
    {
        this.callback = callback;
        // The operation is handed off here, so values and conditions should be set before this
        // call.
        DbManager.getInstance().executeAsync(this, modelClass);
    }

    @Override
    public long execute(SQLiteDatabase db)
    {
        
        int affetceCount = 0;
        
        String tableName = DbManager.getInstance().getTableName(modelClass);
        if (TextUtils.isEmpty(tableName))
        {            
            // An unmapped model class yields 0 and no callback is invoked.
            return affetceCount;
        }
        try
        {
            if (callback != null)
            {
                callback.onStart();
            }
            
            if (conditions != null && conditions.size() > 0)
            {
                // each condition runs as its own update, counts are summed
                for (Condition c : conditions)
                {
                    applyCondition(c);
                    affetceCount += db.update(tableName, values, whereClause, whereArgs);
                }
            }
            else
            {
                // Without conditions, whereClause and whereArgs are used as already set, directly
                // or by an earlier applyCondition; a null whereClause makes the update touch every
                // row.
                affetceCount = db.update(tableName, values, whereClause, whereArgs);
            }
            
            if (callback != null)
            {
                callback.onSuccess(affetceCount);
            }
        }
        catch (Exception e)
        {
            new StringBuilder().append("::excuteOnDb:").append(e);
            if (callback != null)
            {
                // The returned count keeps the updates done before the failure, and onSuccess is
                // skipped.
                callback.onError(e);
            }           
        }
        return affetceCount;
    }

    @Override
    public void cancel()
    {       
    }
    
    public UpdateOperation setValues(ContentValues values)
    {
        this.values = values;

        return this;
    }
    
    public UpdateOperation setConditions(List<Condition> conditions)
    {
        this.conditions = conditions;
        
        return this;
    }
    
    public UpdateOperation applyCondition(Condition condition)
    {
        if(condition == null)
        {
            return this;
        }
        
        // Replaces both fields, so after the loop they hold the last condition; a condition with
        // two args yields a two-element whereArgs.
        whereClause = condition.getSelection();
        whereArgs = new String[condition.getSelectionArgs().size()];
        condition.getSelectionArgs().copyInto(whereArgs);

        return this;
    }
}
