/*
 * Loads a JSON array from the app asset js_call_na.json and keeps it in one shared instance.
 * getJsFunctionArray reads the asset through readAssertResource, which opens it with the
 * AssetManager and passes the stream to getStringFromInputStream, then parses the text with
 * org.json. Both helpers close their streams in finally blocks, so a stream is closed even when
 * reading throws.
 */
package com.baidu.duer.webview;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;

public class JsFunctionManager {

    private JSONArray mJsFunctionArray;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile JsFunctionManager instance;

    public static JsFunctionManager getInstance() {
        if (instance == null) {
            synchronized (JsFunctionManager.class) {
                if (instance == null) {
                    instance = new JsFunctionManager();
                }
            }
        }
        return instance;
    }

    public JSONArray getJsFunctionArray(Context context) {
        if (mJsFunctionArray == null || mJsFunctionArray.length() > 0) {
            try {
                String content = readAssertResource(context, "js_call_na.json");
                if (!TextUtils.isEmpty(content)) {
                    mJsFunctionArray = new JSONArray(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mJsFunctionArray;
    }

    public String readAssertResource(Context context, String mFileName) throws Exception {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream is = null;
        try {
            is = assetManager.open(mFileName);
            String text = getStringFromInputStream(is);
            return text == null ? "" : text;

        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    private String getStringFromInputStream(InputStream is) throws Exception {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String content;
            while ((content = reader.readLine()) != null) {
                // readLine strips line breaks and the lines are joined without any separator, so
                // the text has no newlines; the reader decodes with the platform default charset.
                sb.append(content);
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return sb.toString();
    }
}
