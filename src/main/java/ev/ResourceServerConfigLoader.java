/*
 * Builds the item store from the resource_server.json asset. The text is read in full, and each
 * top-level key whose value is a JSON object becomes a CloudFileItem under that key. A missing or
 * empty asset, or invalid JSON, yields null instead of a store.
 */
package ev;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceServerConfigLoader implements dv.ConfigSource {

    /**
     * Closes each non-null argument, swallowing failures so the rest still close.
     */
    public final void closeQuietly(AutoCloseable...xs) {
        if (xs == null || xs.length <= 0) {
            return;
        }
        for(int i = 0; i < xs.length; i++) {
            AutoCloseable x = xs[i];
            if (x == null) {
                continue;
            }
            try {
                x.close();
            } catch (Exception e) {
                // Do nothing.
            }
        }
    }

    public final String readAssetText(Context context, String path) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            is  = am.open(path);
            isr = new InputStreamReader(is, "UTF-8");
            br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line terminators, so lines are joined without separators; JSON still
            // parses, but a newline inside a string value would be lost.
            while((line = br.readLine()) != null){
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            // Do nothing.
        } finally {
            closeQuietly(br, isr, is);
        }
        // Any read failure, including a missing asset, ends up here as null.
        return null;
    }

    @Override
    public dv.CloudItemStore loadConfig(Context context) {
        String json = readAssetText(context, "resource_server.json");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            CloudItemMap items = parseConfig(root);
            return items;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final CloudItemMap parseConfig(JSONObject root) {
        CloudItemMap items = new CloudItemMap();
        for (Iterator<String> it = root.keys(); it.hasNext();) {
            String name = it.next();
            JSONObject obj = root.optJSONObject(name);
            // Values that aren't objects are skipped.
            if (obj != null) {
                // Absent string fields become empty strings and priority defaults to 10000. So
                // {"logo":{"url":"u"}} yields an item with priority 10000, loading false and empty
                // preload, color and ext.
                String url = obj.optString("url");
                boolean loading = obj.optBoolean("loading", false);
                int priority = obj.optInt("priority", 10000);
                String preload = obj.optString("preload");
                String color = obj.optString("color");
                String ext = obj.optString("ext");
                CloudFileItem item = new CloudFileItem(name, url, priority, preload, color, loading, ext);
                items.putItem(name, item);
            }
        }
        return items;
    }
}
