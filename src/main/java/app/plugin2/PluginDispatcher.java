package app.plugin2;

import android.content.Context;

import api.ApiCallback;
import http.ApiRequest;
import api.OtaCallback;

/** 
 * 插件分发器
 * 钩子分发器用于分发请求到插件系统
 */
public class PluginDispatcher {
    
    /**
     * 分发请求到插件系统
     * @param context 应用上下文
     * @param request API请求
     * @param callback API回调
     * @return 如果请求被处理返回true，否则返回false
     */
    public static boolean dispatch(Context context, ApiRequest request, ApiCallback callback) {
        // 检查是否有活动的钩子
        PluginHook hook = OtaCallback.getHook();
        if (hook == null) return false;
        return hook.handleRequest(context, request, callback);
    }
}
