package app.plugin2;

import android.content.Context;

import api.ApiCallback;
import http.ApiRequest;
import api.EventRecord;

/** 插件钩子，用于处理API请求、事件和上报 */
public interface PluginHook {
    /** 空操作实现 */
    PluginHook NO_OP = new PluginHook() {
        @Override
        public void onAppCreate(Context context) {}
        
        @Override
        public boolean handleRequest(Context context, ApiRequest request, ApiCallback callback) {
            return false;
        }
        
        @Override
        public void onEvent(Context context, EventRecord.Entry entry) {}
        
        @Override
        public void onReport(String eventId, String data) {}
    };

    /**
     * 应用创建回调
     *
     * @param context 应用上下文
     */
    void onAppCreate(Context context);

    /**
     * 处理请求
     *
     * @param context  应用上下文
     * @param request  API请求
     * @param callback API回调
     * @return true如果请求被处理
     */
    boolean handleRequest(Context context, ApiRequest request, ApiCallback callback);

    /**
     * 事件回调
     *
     * @param context 应用上下文
     * @param entry   事件条目
     */
    void onEvent(Context context, EventRecord.Entry entry);

    /**
     * 上报回调
     *
     * @param eventId 事件ID
     * @param data    上报的数据
     */
    void onReport(String eventId, String data);
}
