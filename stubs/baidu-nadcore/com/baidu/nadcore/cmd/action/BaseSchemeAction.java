/* Stand-in for the Baidu ad SDK's scheme action base (com.baidu.nadcore.cmd.action.BaseSchemeAction): an action,
 * by its name, handles the commands of that name; the base keeps the command last handled and tells a callback the
 * outcome. */
package com.baidu.nadcore.cmd.action;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.nadcore.cmd.model.SchemeModel;
import com.baidu.nadcore.cmd.runtime.IHandleCallback;

import org.json.JSONObject;

import java.util.Map;

public abstract class BaseSchemeAction {
    protected SchemeModel mSchemeModel;

    public abstract String getActionName();

    public boolean handle(@NonNull Context context, @NonNull SchemeModel schemeModel,
                          @Nullable Map<String, Object> map, @Nullable IHandleCallback callback) {
        mSchemeModel = schemeModel;
        return false;
    }

    protected void processHandleCallback(boolean handled, @Nullable JSONObject result, @Nullable IHandleCallback callback) {
        if (callback != null) {
            callback.onResult(handled, result);
        }
    }
}
