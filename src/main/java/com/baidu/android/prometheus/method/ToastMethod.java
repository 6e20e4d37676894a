/*
 * Shows a toast using text and a duration that parseParam reads from JSON; invoke ignores the view
 * and shows nothing until non-empty text has been parsed.
 */
package com.baidu.android.prometheus.method;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

public class ToastMethod implements Method {

    private String mText;
    private int mTime;

    @Override
    public void parseParam(JSONObject param) {
        mText = param.optString("text");
        // A missing duration falls back to Toast.LENGTH_LONG, and the value is passed unchanged to
        // makeText.
        mTime = param.optInt("duration", Toast.LENGTH_LONG);
    }

    @Override
    public void invoke(Context context, View view, Bundle params) {
        if (!TextUtils.isEmpty(mText)) {
            Toast.makeText(context, mText, mTime).show();
        }
    }

    @Override
    public String getName() {
        return "toast";
    }
}
