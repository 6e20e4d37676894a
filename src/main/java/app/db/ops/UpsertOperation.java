/*
 * For each row, updates the rows whose key columns equal that row's values and inserts the row
 * when nothing matched, on the table mapped to the constructor's model class. setKeyColumns builds
 * the shared where clause once, and buildWhereArgs refills whereArgs from each row's ContentValues
 * just before its update. The two are filled by index over the same keyColumns, so placeholders
 * and values line up. Rows come from models, else model, else values. setCallback stores the
 * callback and hands the operation to DbManager.executeAsync.
 */
package app.db.ops;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.browser.core.database.BdDbDataModel;

import d4.WriteCallback;

import java.util.List;

public class UpsertOperation extends DbOperation
{
    public List<BdDbDataModel> models = null;
    public ContentValues values = null;
    public BdDbDataModel model = null;
    public WriteCallback callback;
    public String whereClause;
    public String[] keyColumns = null;
    public String[] whereArgs;
    
    public UpsertOperation(Class<? extends BdDbDataModel> clz)
    {
        modelClass = clz;
    }
    
    @Override
    public void setCallback(WriteCallback callback)
    {
        this.callback = callback;
        DbManager.getInstance().executeAsync(this, modelClass);
    }

    // Updates rows matching the key columns, inserts when nothing was updated.
    // Only updated rows are counted.
    @Override
    public long execute(SQLiteDatabase db)
    {
        int affetceCount = 0;
        
        String tableName = DbManager.getInstance().getTableName(modelClass);
        if (TextUtils.isEmpty(tableName))
        {            
            // An unmapped table returns 0 without any callback.
            return affetceCount;
        }
        try
        {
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
                        // whereArgs is rebuilt for every row, so each row binds its own key values
                        // against the same clause.
                        buildWhereArgs(values);                        
                        int ret = db.update(tableName, values, whereClause, whereArgs);
                        // A result of 0 means no row matched the keys: with keys {"url"} and a url
                        // not yet stored, the update returns 0 and the row is inserted.
                        if(ret <= 0)
                        {
                            db.insert(tableName, null, values);
                        }
                        else
                        {
                            affetceCount += ret;
                        }
                    }
                    catch (Exception e)
                    {
                        new StringBuilder().append("::excuteOnDb:").append(e);
                        if (callback != null)
                        {
                            // A failing row reports onError and the loop moves on, so onSuccess
                            // can still follow for the batch.
                            callback.onError(e);
                        }
                    }
                }
            }
            else if (model != null)
            {
                try
                {
                    ContentValues values = model.toContentValues();
                    buildWhereArgs(values);                  
                    int ret = db.update(tableName, values, whereClause, whereArgs);
                    if(ret <= 0)
                    {
                        db.insert(tableName, null, values);
                    }
                    else
                    {
                        affetceCount += ret;
                    }
                }
                catch (Exception e)
                {
                    new StringBuilder().append("::excuteOnDb:").append(e);
                    if (callback != null)
                    {
                        callback.onError(e);
                    }
                    // The single-row paths return at once on error, skipping onSuccess.
                    return affetceCount;
                }
            }
            else if (values != null)
            {
                try
                {
                    buildWhereArgs(values);                  
                    int ret = db.update(tableName, values, whereClause, whereArgs);
                    if(ret <= 0)
                    {
                        db.insert(tableName, null, values);
                    }
                    else
                    {
                        affetceCount += ret;
                    }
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
                callback.onSuccess(affetceCount);
            }
        }
        catch (Exception e)
        {
            // Catches failures outside the per-row blocks, such as toContentValues in the batch
            // loop or a throwing callback.
            new StringBuilder().append("::excuteOnDb:").append(e);
            if (callback != null)
            {
                callback.onError(e);
            }           
        }
        return affetceCount;
    }

    @Override
    public void cancel()
    {
    }

    public UpsertOperation setValues(ContentValues values)
    {
        this.values = values;
        
        return this;
    }
    
    public UpsertOperation setModel(BdDbDataModel model)
    {
        this.model = model;
        
        return this;
    }
    
    public UpsertOperation setModels(List<BdDbDataModel> models)
    {
        this.models = models;
        
        return this;
    }

    public UpsertOperation setKeyColumns(String[] columns)
    {
        // A null argument is ignored, keeping the earlier key columns and clause.
        if(columns == null)
        {
            return this;
        }
        
        this.keyColumns = columns;
        // The clause is built here, so key columns must be set before execute; whereArgs waits
        // until each row's values are known.
        buildWhereClause();
        
        return this;
    }
    
    public final void buildWhereArgs(ContentValues values)
    {
        // Without key columns whereArgs keeps its previous value and whereClause stays null, so
        // the update matches every row.
        if(keyColumns != null)
        {
            whereArgs = new String[keyColumns.length];
            for(int i = 0; i < keyColumns.length; ++i)
            {
                // A key column absent from values yields null here.
                whereArgs[i] = values.getAsString(keyColumns[i]);
            }
        }
    }
    
    public final void buildWhereClause()
    {
        StringBuilder sb = new StringBuilder();
        if(keyColumns != null)
        {
            for(int i = 0; i < keyColumns.length; ++i)
            {
                // For {"url","title"} this appends "url=?", then " AND ", then "title=?", giving
                // "url=? AND title=?"; an empty array gives an empty clause.
                sb.append(keyColumns[i] + "=?");
                if(i < keyColumns.length - 1)
                {
                    sb.append(" AND ");
                }
            }
        }
        whereClause = sb.toString();
    }
    
}
