/*
 * Parses hot-comment entries from JSON objects into plain holders. getCommentList walks the array
 * and builds one model per JSON object through fromJson; isValid later checks that text and cmd
 * are present.
 */
package com.baidu.nadcore.player.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotCommentModel {

    public String typeText;
    public String text;
    public String author;
    public String cmd;

    public static HotCommentModel fromJson(JSONObject obj) {
        HotCommentModel model = null;
        if (obj != null) {
            model = new HotCommentModel();
            // optString gives an empty string for a missing key, so a model built from {} has four
            // empty strings and fails isValid.
            model.typeText = obj.optString("type_text");
            model.text = obj.optString("text");
            model.author = obj.optString("author");
            model.cmd = obj.optString("cmd");
        }
        return model;
    }

    public boolean isValid() {
        // typeText and author are optional; only text and cmd decide validity.
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(cmd);
    }

    public static List<HotCommentModel> getCommentList(JSONArray array) {
        List<HotCommentModel> list = new ArrayList<>();
        // A null or empty array yields null rather than an empty list. An array that has elements
        // but no JSON objects yields an empty list.
        if (array == null) {
            return null;
        }
        if (array.length() == 0) {
            return null;
        }
        final int size = array.length();
        for (int i = 0; i < size; i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                HotCommentModel model = fromJson(obj);
                if (model != null) {
                    list.add(model);
                }
            }
        }
        return list;
    }
}
