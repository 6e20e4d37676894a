/*
 * Extends ContentData's JSON output with an optional error_type field taken from mErrorType.
 */
package com.baidu.duer.superapp.core.statistics;

import android.text.TextUtils;

import com.baidu.duer.dcs.ces.ContentData;

import org.json.JSONException;
import org.json.JSONObject;

public class CompatContentData extends ContentData {
    /**
     * Set by the caller before serialization; null or empty means no error_type key is written.
     */
    public String mErrorType;

    @Override
    public String toJsonString() {
        // The parent's string is parsed again; if it is empty or not valid JSON, it is returned
        // unchanged and error_type is left out.
        String srcJsonStr = super.toJsonString();
        if (!TextUtils.isEmpty(srcJsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(srcJsonStr);
                if (!TextUtils.isEmpty(mErrorType)) {
                    jsonObject.put("error_type", mErrorType);
                }
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return srcJsonStr;
            }
        } else {
            return srcJsonStr;
        }
    }
}
