/*
 * Handles the "easybrowse" scheme by first making sure the web container core is ready and then
 * opening a web page activity that carries all the scheme parameters. handle() calls
 * AdWebViewApp.init and acts on the state it returns. NONE or FAILED reports failure through the
 * callback. ING or NOT_READY returns false and leaves the launch to the listener given to init.
 * SUCCESS launches at once through startEasyBrowser, which is also the method the listener calls.
 */
package com.baidu.nadcore.webview.cmd;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.nadcore.cmd.action.BaseSchemeAction;
import com.baidu.nadcore.cmd.model.SchemeModel;
import com.baidu.nadcore.cmd.runtime.IHandleCallback;
import com.baidu.nadcore.utils.ActivityUtils;
import com.baidu.nadcore.webview.AdWebActivity;
import com.baidu.nadcore.webview.AdWebActivityStandard;
import com.baidu.nadcore.webview.BrowserContainer;
import com.baidu.nadcore.webview.constant.AdWebViewApp;
import com.baidu.nadcore.webview.ioc.IWebViewInitManager;
import com.baidu.pyramid.annotation.Service;

import java.util.HashMap;
import java.util.Map;

@Service
public class EasyBrowseAction extends BaseSchemeAction {

    /**
     * Scheme parameter that selects AdWebActivityStandard only when its value is exactly "1"; it
     * is removed from the map before the map is forwarded.
     */
    private static final String PARAM_KEY_NEW_WINDOW = "newbrowser";
    private static final String TAG = "EasyBrowseAction";

    /**
     * Intent中携带参数Map的key，scheme中的所有参数都装入该map中传给落地页。
     */
    public static final String PARAMS_MAP = "map";

    @Override
    public boolean handle(@NonNull final Context context
            , @NonNull final SchemeModel schemeModel, @Nullable Map<String, Object> map
            , @Nullable IHandleCallback callback) {
        super.handle(context, schemeModel, map, callback);
        // The same map is used by the direct launch and by the deferred launch in the listener.
        final HashMap params = schemeModel.getParams();
        // Runs when the host finishes initializing; AdWebViewApp posts it to the main thread.
        final IWebViewInitManager.OnWebViewInitListener listener = new IWebViewInitManager.OnWebViewInitListener() {
            @Override
            public void onInitFinished() {
                startEasyBrowser(context, params);
            }
        };

        int initResult = AdWebViewApp.init(context.getApplicationContext(), listener);
        // NONE or FAILED means no core is available, so the action reports failure and stops.
        if (AdWebViewApp.INIT_STATE_FAILED == initResult ||
                AdWebViewApp.INIT_STATE_NONE == initResult) {
            processHandleCallback(false, null, callback);
            return false;
        }

        // Initialization is still pending: no callback is sent here, and the listener opens the
        // page later.
        if (AdWebViewApp.INIT_STATE_ING == initResult
                || AdWebViewApp.INIT_STATE_NOT_READY == initResult) {
            return false;
        }

        // Only SUCCESS reaches this point.
        startEasyBrowser(context, params);

        return true;
    }

    @Override
    public String getActionName() {
        return "easybrowse";
    }

    /**
     * 启动小浏览器
     * @param context 外界上下文
     * @param params 参数Map
     */
    private static void startEasyBrowser(final Context context, @NonNull final HashMap<String, String> params) {
        // Does nothing when the browser core is not initialized for these parameters.
        if (!BrowserContainer.FACTORY.isCoreInit(params, 0)) {
            return;
        }

        boolean isNewWindow = false;

        String newWindow = params.remove(PARAM_KEY_NEW_WINDOW);
        if ("1".equals(newWindow)) {
            isNewWindow = true;
        }

        Class clazz = AdWebActivity.class;
        if (isNewWindow) {
            clazz = AdWebActivityStandard.class;
        }
        Intent intent = new Intent(context, clazz);

        // The whole HashMap goes in as a Serializable extra under "map".
        intent.putExtra(PARAMS_MAP, params);

        ActivityUtils.startActivitySafely(context, intent);
    }
}
