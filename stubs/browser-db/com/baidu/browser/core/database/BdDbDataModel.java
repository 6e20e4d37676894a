/* Stand-in for the browser core database library's model base com.baidu.browser.core.database.BdDbDataModel (not
 * in the first commit): a row of a model's table, which hands its columns out as ContentValues for an insert,
 * replace, update or upsert (app.db.ops). */
package com.baidu.browser.core.database;

import android.content.ContentValues;

public abstract class BdDbDataModel {
    public abstract ContentValues toContentValues();
}
