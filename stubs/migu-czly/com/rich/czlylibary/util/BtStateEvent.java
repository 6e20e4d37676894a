/* Stand-in for the Migu music SDK's JSON and list helper (com.rich.czlylibary.util, minified here as BtStateEvent):
 * objects to JSON through Gson, id lists to one comma-separated string. */
package com.rich.czlylibary.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public final class BtStateEvent {
    private static final BtStateEvent INSTANCE = new BtStateEvent();
    private static final Gson GSON = new Gson();

    private BtStateEvent() {
    }

    public static BtStateEvent getInstance() {
        return INSTANCE;
    }

    /** JSON of value, as the given type when one is given. */
    public static String toJson(Object value, Type type) {
        return type == null ? GSON.toJson(value) : GSON.toJson(value, type);
    }

    public String listToString(List<String> list) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
