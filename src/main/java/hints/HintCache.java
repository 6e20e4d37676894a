package hints;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.superapp.trans.data.HintData;

import java.util.ArrayList;

/**
 * The translation guides' example sentences: the last list fetched from the cloud is kept as its
 * JSON text under the guide's key, so a guide shows it at once before the fresh list arrives.
 * The list is groups of hints (one group a page of the guide).
 */
public final class HintCache {
    public static final String PREFS_NAME = "trans_hint_cache";

    private HintCache() {
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * The groups of a hint list: a JSON array of arrays of hints, or an object carrying that
     * array under "data". Text that is none of these gives an empty list.
     */
    public static ArrayList<ArrayList<HintData>> parseHints(String json) {
        ArrayList<ArrayList<HintData>> groups = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return groups;
        }
        try {
            Object root = JSON.parse(json);
            if (root instanceof JSONObject) {
                root = ((JSONObject) root).get("data");
            }
            if (!(root instanceof JSONArray)) {
                return groups;
            }
            for (Object item : (JSONArray) root) {
                if (item instanceof JSONArray) {
                    groups.add(new ArrayList<>(((JSONArray) item).toJavaList(HintData.class)));
                }
            }
        } catch (Exception e) {
            groups.clear();
        }
        return groups;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
