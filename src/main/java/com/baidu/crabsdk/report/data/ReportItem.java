/*
 * Common contract for report records: a numeric type tag, a status and a positional JSON array.
 */
package com.baidu.crabsdk.report.data;

import org.json.JSONArray;
import org.json.JSONException;

public abstract interface ReportItem {

    public abstract int getType();

    public abstract int getStatus();

    public abstract JSONArray toJsonArray()
            throws JSONException;
}
