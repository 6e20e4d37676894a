/*
 * Contract for a named action that reads its settings from JSON, then acts on a view.
 */
package com.baidu.android.prometheus.method;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.json.JSONObject;

public interface Method<T extends View> {
    String getName();
    void parseParam(JSONObject param);
    void invoke(Context context, T view, Bundle params);

}
