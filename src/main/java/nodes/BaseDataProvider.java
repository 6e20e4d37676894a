/*
 * Gives DataProvider a default shape: subclasses override getObject or getArray. The provide
 * methods pass that value through deliver, which calls the callback synchronously only when both
 * are non-null.
 */
package nodes;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseDataProvider implements DataProvider {

    @Override
    public @Nullable
    JSONObject provideObject(@Nullable ResultCallback2<JSONObject> callback) {
        return deliver(getObject(), callback);
    }

    @Override
    public @Nullable
    JSONArray provideArray(@Nullable ResultCallback2<JSONArray> callback) {
        return deliver(getArray(), callback);
    }

    /**
     * Null by default, so a provider that does not override this never fires the callback.
     */
    @Nullable
    public JSONObject getObject() {
        return null;
    }

    @Nullable
    public JSONArray getArray() {
        return null;
    }

    public static <T> T deliver(@Nullable T data, @Nullable ResultCallback2<T> callback) {
        if (null != data && null != callback) {
            callback.onResult(data);
        }

        return data;
    }
}
