/*
 * Describes a SELECT on the table mapped to modelClass and runs it either through DbManager or
 * directly on a given database. The builder setters fill fields that are passed unchanged to
 * SQLiteDatabase.query. query, queryAsync, count2 and countAsync hand this object to DbManager,
 * while the methods taking a SQLiteDatabase run the query themselves. Those methods map rows with
 * CursorMapper or read a single count(*) column. setCallback and cancel do nothing here; results
 * go through QueryCallback or CountCallback.
 */
package app.db.ops;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.browser.core.database.BdDbDataModel;
import com.baidu.browser.core.database.Condition;

import d4.CountCallback;
import d4.QueryCallback;
import d4.WriteCallback;
import e4.CursorMapper;

import java.util.List;

public class QueryOperation extends DbOperation
{
    public boolean distinct = false;
    public String selection;
    public String[] whereArgs;
    public String[] columns = null;
    public String orderBy;
    public String groupBy;
    public String having;
    public String limit;
    
    @Override
    public void setCallback(WriteCallback callback)
    {       
    }
    
    @Override
    public void cancel()
    {
    }

    public QueryOperation setModelClass(Class<? extends BdDbDataModel> model)
    {
        modelClass = model;
        return this;
    }

    public QueryOperation()
    {
    }

    /**
     * Columns are stored as given; the no-arg constructor leaves them null, which makes
     * SQLiteDatabase.query select every column.
     */
    public QueryOperation(String... columns)
    {
        this.columns = columns;
    }
    
    public QueryOperation setDistinct()
    {
        distinct = true;
        return this;
    }

    /**
     * A null condition keeps the current selection; otherwise selection and whereArgs are replaced
     * together, so a condition with two args yields a two-element whereArgs.
     */
    public QueryOperation setCondition(Condition condition)
    {
        if (condition == null)
        {
            return this;
        }
        
        selection = condition.getSelection();
        whereArgs = new String[condition.getSelectionArgs().size()];
        condition.getSelectionArgs().copyInto(whereArgs);

        return this;
    }

    public QueryOperation setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
        return this;
    }

    public QueryOperation setGroupBy(String groupBy)
    {
        this.groupBy = groupBy;
        return this;
    }

    /**
     * Only positive values set a limit: 20 becomes "20", while 0 or -5 leave any earlier limit in
     * place.
     */
    public QueryOperation setLimitCount(int limit)
    {
        if (limit > 0)
        {
            return setLimit(String.valueOf(limit));
        }
        return this;
    }

    public QueryOperation setLimit(String limit)
    {
        this.limit = limit;
        return this;
    }
    
    public QueryOperation setHaving(String having)
    {
        this.having = having;
        return this;
    } 

    /**
     * Delegates to DbManager.count with this operation and its model class.
     */
    public long count2()
    {
        long ref = DbManager.getInstance().count(this, modelClass);
        return ref;
    }

    public <T extends BdDbDataModel> void queryAsyncOnDb(SQLiteDatabase db, QueryCallback callback)
    {
        // An unmapped table returns without any callback, not even onStart.
        String tableName = DbManager.getInstance().getTableName(modelClass);
        if (TextUtils.isEmpty(tableName))
        {           
            return;
        }

        Cursor cursor = null;
        try
        {
            if (callback != null)
            {
                callback.onStart();
            }
            cursor = db.query(distinct, tableName, columns, selection, whereArgs, groupBy, having, orderBy, limit);
            // T is not checked against modelClass, so the callback must expect the mapped model
            // type.
            List<T> r = CursorMapper.toModelList(modelClass, cursor);
            if (callback != null)
            {
                // onSuccess runs inside this method, before the cursor is closed in finally.
                callback.onSuccess(r);
            }
        }
        catch (Exception e)
        {
            new StringBuilder().append("::asyncQueryOnDb:").append(e);
            if (callback != null)
            {
                callback.onError(e);
            }           
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public void queryAsync(QueryCallback callback)
    {
        DbManager.getInstance().queryAsync(callback, modelClass, this);
    }

    public <T extends BdDbDataModel> List<T> query()
    {
        List<T> r = DbManager.getInstance().query(this, modelClass);    
        return r;
    }
    
    public <T extends BdDbDataModel> List<T> queryOnDb(SQLiteDatabase db)
    {      
        String tableName = DbManager.getInstance().getTableName(modelClass);
        if (TextUtils.isEmpty(tableName))
        {
            // Null is returned both for an unmapped table and, through the catch, when the query
            // or the mapping throws, so callers must check for it.
            return null;
        }

        List<T> result = null;
        Cursor cursor = null;
        try
        {
            cursor = db.query(distinct, tableName, columns, selection, whereArgs, groupBy, having, orderBy, limit);
            result = CursorMapper.toModelList(modelClass, cursor);
        }
        catch (Exception e)
        {
            new StringBuilder().append("::queryOnDb:").append(e);
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public void countAsync(CountCallback callback)
    {
        DbManager.getInstance().countAsync(callback, modelClass, this);
    }

    public void countAsyncOnDb(SQLiteDatabase db, CountCallback callback)
    {
        long count = -1;
        String tableName = DbManager.getInstance().getTableName(modelClass);
        if (TextUtils.isEmpty(tableName))
        {            
            return;
        }

        Cursor cursor = null;
        try
        {
            if (callback != null)
            {
                callback.onStart();
            }
            // Only the column list is replaced; selection, grouping, having, order and limit are
            // kept, so with groupBy set just the first group's count is read.
            String[] colunms =
            { "count(*) AS count" };

            cursor = db.query(distinct, tableName, colunms, selection, whereArgs, groupBy, having, orderBy, limit);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    // count stays -1 when the cursor has no row.
                    count = cursor.getLong(0);
                }
                cursor.close();
            }
        }
        catch (Exception e)
        {
            new StringBuilder().append("::queryAsyncCountOnDb:").append(e);
            if (callback != null)
            {
                callback.onError(e);
            }           
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        if (callback != null)
        {
            // This is also reached after the catch, so a failed query reports onError and then
            // onSuccess(-1).
            callback.onSuccess(count);
        }
    }

    public long countOnDb(SQLiteDatabase db)
    {
        // Returns -1 for an unmapped table, an empty cursor or an exception, which the catch
        // absorbs.
        int count = -1;
        String tableName = DbManager.getInstance().getTableName(modelClass);
        if (TextUtils.isEmpty(tableName))
        {
            return count;
        }

        Cursor cursor = null;
        try
        {
            String[] colunms =
            { "count(*) AS count" };
            cursor = db.query(distinct, tableName, colunms, selection, whereArgs, groupBy, having, orderBy, limit);
            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    // Read as int and widened to long on return.
                    count = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        catch (Exception e)
        {
            new StringBuilder().append("::queryCountOnDb:").append(e);
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }
    
}
