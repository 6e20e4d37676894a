/*
 * Holds a list of named environments, each a key with a token, and offers lookup views of them.
 * After list is assigned, reload() rebuilds the key list and the key-to-entry map from it. The
 * class and its entries are Serializable.
 */
package com.obvovik.ui;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class DebugEnv implements Serializable {
    public static class Env implements Serializable {
        public String key;
        public String token;

        @Override
        public String toString() {
            return "Env{" +
                    "key='" + key + '\'' +
                    ", token='" + token + '\'' +
                    '}';
        }
    }

    public List<Env> list;
    public List<String> keyList = new ArrayList<>();
    public Map<String, Env> map = new HashMap<> ();

    /**
     * list must be set before this runs. Both views are cleared first, so entries from an earlier
     * load do not remain. If a key appears twice, keyList holds it twice, while map keeps the
     * later entry.
     */
    public void reload() {
        map.clear();
        keyList.clear();
        for (Env env: list) {
            map.put(env.key, env);
            keyList.add(env.key);
        }
    }

    @Override
    public String toString() {
        return "DebugEnv{" +
                "list=" + list +
                '}';
    }
}
