package core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baidu.android.prometheus.Prometheus;
import com.baidu.android.prometheus.method.Method;

import methods.ComponentMethod;

import org.json.JSONObject;

/**
 * Makes the component method for an action name ("toast", "image", ...) from the methods registered with
 * Prometheus; null for an unknown action.
 */
public final class MethodRegistry {
    private static final MethodRegistry INSTANCE = new MethodRegistry();

    private MethodRegistry() {
    }

    public static MethodRegistry getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ComponentMethod create(String action) {
        final Method method = Prometheus.getInstance().getMethod(action);
        if (method == null) {
            return null;
        }
        return new ComponentMethod() {
            @Override
            public void setParams(JSONObject params) {
                method.parseParam(params);
            }

            @Override
            public void invoke(Context context, View view, Bundle bundle) {
                method.invoke(context, view, bundle);
            }
        };
    }
}
