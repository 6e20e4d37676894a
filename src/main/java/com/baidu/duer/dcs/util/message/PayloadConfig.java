/*
 * Process-wide registry that maps a combined key-and-action string to a payload class, stored in a
 * concurrent map inside a holder-idiom singleton. Callers register classes through insertPayload
 * and look them up with findPayloadClass, and release empties the map.
 */
package com.baidu.duer.dcs.util.message;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class PayloadConfig {
    private ConcurrentHashMap<String, Class<?>> payloadClass;

    public void insertPayload(HashMap<String, Class<?>> pl) {
        // A null or empty map is ignored; entries whose keys already exist are overwritten by the
        // new classes.
        if (pl != null && pl.size() > 0) {
            payloadClass.putAll(pl);
        }
    }

    private PayloadConfig() {
        payloadClass = new ConcurrentHashMap<String, Class<?>>();
    }

    public static PayloadConfig getInstance() {
        return PayloadConfigHolder.INSTANCE;
    }

    //SINGLETON MODE
    public static class PayloadConfigHolder {
        /**
         * Created when PayloadConfigHolder is first loaded, which the JVM does on the first
         * getInstance call, once and in a thread-safe way.
         */
        private static final PayloadConfig INSTANCE = new PayloadConfig();

        private PayloadConfigHolder() {
        }
    }

    public Class<?> findPayloadClass(String key, String action) {
        // Key and action are joined with no separator, so ("a.b", "Speak") looks up "a.bSpeak",
        // and ("ab", "c") and ("a", "bc") map to the same entry.
        return payloadClass.get(key + action);
    }

    public void release() {

        payloadClass.clear();
    }
}
