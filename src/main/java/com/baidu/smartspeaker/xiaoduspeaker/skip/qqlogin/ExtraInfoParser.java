package com.baidu.smartspeaker.xiaoduspeaker.skip.qqlogin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the login info out of what the WeChat login mini program hands back (its extraData): the
 * JSON object under "extraInfo" (as an object or as JSON text), else the extraData itself when it is
 * a JSON object. Anything else gives null.
 */
public final class ExtraInfoParser {

    private ExtraInfoParser() {
    }

    public static String parse(String extraData) {
        if (TextUtils.isEmpty(extraData)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(extraData);
            Object extraInfo = root.opt("extraInfo");
            if (extraInfo instanceof JSONObject) {
                return extraInfo.toString();
            }
            if (extraInfo instanceof String) {
                return new JSONObject((String) extraInfo).toString();
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
