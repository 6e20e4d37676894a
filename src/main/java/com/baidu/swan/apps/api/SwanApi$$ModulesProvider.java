/*
 * Builds the name-to-module maps that hand each API group to the script runtime, one map for the
 * V8 engine and one for the WebView. Both maps use the same 17 keys, such as "_naImage" and
 * "_naLocationService", and differ only in whether the V8 or the Webview class is bound under each
 * key. Every call creates new module objects around the given context. So each call's modules
 * start with empty API caches and share nothing with modules from an earlier call.
 */
package com.baidu.swan.apps.api;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import com.baidu.swan.apps.api.base.SwanApiContext;

/**
 * This class is the modules provider for the SwanApi, you can get each modules from
 * this class.
 */
@Keep
public class SwanApi$$ModulesProvider {

    /**
     * Get all v8 api modules.
     *
     * @return v8 api module map
     */
    public static Map<String, Object> getV8ApiModules(SwanApiContext context) {
        // A fresh HashMap is built per call, so each caller gets its own mutable map.
        HashMap<String, Object> map = new HashMap<>();
        // The same context is handed to every module, so all modules in one map build their APIs
        // from one SwanApiContext.
        map.put("_naAccount", new SwanApi$$AccountV8Module(context));
        map.put("_naBasic", new SwanApi$$BasicV8Module(context));
        map.put("_naBookshelf", new SwanApi$$BookshelfV8Module(context));
        map.put("_naFavorite", new SwanApi$$FavoriteV8Module(context));
        map.put("_naFile", new SwanApi$$FileV8Module(context));
        map.put("_naGameCenter", new SwanApi$$GameCenterV8Module(context));
        map.put("_naImage", new SwanApi$$ImageV8Module(context));
        map.put("_naInteraction", new SwanApi$$InteractionV8Module(context));
        map.put("_naLocationService", new SwanApi$$LocationServiceV8Module(context));
        map.put("_naNetwork", new SwanApi$$NetworkV8Module(context));
        map.put("_naPlugin", new SwanApi$$PluginV8Module(context));
        map.put("_naRouter", new SwanApi$$RouterV8Module(context));
        map.put("_naSetting", new SwanApi$$SettingV8Module(context));
        map.put("_naStorage", new SwanApi$$StorageV8Module(context));
        map.put("_naSubscription", new SwanApi$$SubscriptionV8Module(context));
        map.put("_naSystem", new SwanApi$$SystemV8Module(context));
        map.put("_naUtils", new SwanApi$$UtilsV8Module(context));
        return map;
    }

    /**
     * Get all webview api modules.
     *
     * @return webview api module map
     */
    public static Map<String, Object> getWebviewApiModules(SwanApiContext context) {
        // Uses the same keys as getV8ApiModules, so a module name resolves in both runtimes; only
        // the bound class differs.
        HashMap<String, Object> map = new HashMap<>();
        map.put("_naAccount", new SwanApi$$AccountWebviewModule(context));
        map.put("_naBasic", new SwanApi$$BasicWebviewModule(context));
        map.put("_naBookshelf", new SwanApi$$BookshelfWebviewModule(context));
        map.put("_naFavorite", new SwanApi$$FavoriteWebviewModule(context));
        map.put("_naFile", new SwanApi$$FileWebviewModule(context));
        map.put("_naGameCenter", new SwanApi$$GameCenterWebviewModule(context));
        map.put("_naImage", new SwanApi$$ImageWebviewModule(context));
        map.put("_naInteraction", new SwanApi$$InteractionWebviewModule(context));
        map.put("_naLocationService", new SwanApi$$LocationServiceWebviewModule(context));
        map.put("_naNetwork", new SwanApi$$NetworkWebviewModule(context));
        map.put("_naPlugin", new SwanApi$$PluginWebviewModule(context));
        map.put("_naRouter", new SwanApi$$RouterWebviewModule(context));
        map.put("_naSetting", new SwanApi$$SettingWebviewModule(context));
        map.put("_naStorage", new SwanApi$$StorageWebviewModule(context));
        map.put("_naSubscription", new SwanApi$$SubscriptionWebviewModule(context));
        map.put("_naSystem", new SwanApi$$SystemWebviewModule(context));
        map.put("_naUtils", new SwanApi$$UtilsWebviewModule(context));
        // Seventeen entries, one per API group, each a new instance.
        return map;
    }
}
