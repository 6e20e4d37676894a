/*
 * Deletes rows from the table that DbManager maps to modelClass, either with one where clause or
 * with one delete per Condition, and reports through an optional WriteCallback. setCallback stores
 * the callback and hands the operation to DbManager.executeAsync. Execute then resolves the table,
 * calls onStart, deletes, and ends with onSuccess or onError.
 */
package app.db.ops;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.browser.core.database.BdDbDataModel;
import com.baidu.browser.core.database.Condition;

import d4.WriteCallback;

import java.util.List;

public class DeleteOperation extends DbOperation
{
    public List<Condition> conditions = null;
    public WriteCallback callback;
    public String whereClause;
    public String[] whereArgs;
    
    @Override
    public void setCallback(WriteCallback callback)
    {
        this.callback = callback;
        // The operation is handed off here, so modelClass and the conditions should be set before
        // this call.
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
                // each condition runs as its own delete, counts are summed
                for (Condition c : conditions)
                {
                    applyCondition(c);
                    affetceCount += db.delete(tableName, whereClause, whereArgs);
                }
            }
            else
            {
                // Without conditions, whereClause and whereArgs are used as they stand, whether
                // set directly or by an earlier applyCondition; a null whereClause makes
                // SQLiteDatabase.delete remove every row.
                affetceCount = db.delete(tableName, whereClause, whereArgs);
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
                // The returned count then covers only the deletes that finished before the
                // exception, and onSuccess is skipped.
                callback.onError(e);
            }           
        }
        return affetceCount;
    }

    @Override
    public void cancel()
    {        
    }

    public DeleteOperation setModelClass(Class<? extends BdDbDataModel> model)
    {
        modelClass = model;
        return this;
    }
    
    public DeleteOperation setConditions(List<Condition> conditions)
    {
        this.conditions = conditions;
        return this;
    }
    
    public DeleteOperation applyCondition(Condition condition)
    {
        if(condition == null)
        {
            return this;
        }
        
        // Replaces both fields together, so after the loop they hold the last condition's
        // selection; a condition with two args yields a two-element whereArgs.
        whereClause = condition.getSelection();
        whereArgs = new String[condition.getSelectionArgs().size()];
        condition.getSelectionArgs().copyInto(whereArgs);

        return this;
    }
}
