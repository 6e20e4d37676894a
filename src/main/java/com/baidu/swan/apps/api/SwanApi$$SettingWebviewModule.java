/*
 * Exposes the same settings queries as the V8 variant, with identical logic apart from the type
 * label in the debug strings. Every method resolves one SettingApi under a single shared key in
 * this object's own mApis, so this module's handler is separate from any other module object's,
 * yet shared by all methods here. Each call is first checked by ApiInterceptor under its
 * "swanAPI/..." action name, then forwarded to the matching SettingApi method, and the
 * SchemeResult is returned as JSON or "" when null.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;

import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import evrilix.result.SchemeResult;

import com.baidu.swan.apps.api.module.setting.SettingApi;

@Keep
public class SwanApi$$SettingWebviewModule {
  /**
   * Read once at class load; it chooses between deferring a failure to the main thread and
   * rethrowing it to the caller.
   */
  private static final boolean DEBUG = SwanDebugConfig.DEBUG;
  private static final String TAG = "Api-Base";
  /**
   * Instance field, so each module object keeps its own cache; within one object, all methods
   * share a single entry.
   */
  private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
  private SwanApiContext mSwanApiContext;

  /**
   * The context is kept only to construct the SettingApi on first use.
   */
  public SwanApi$$SettingWebviewModule(SwanApiContext context) {
    mSwanApiContext = context;
  }

  @JavascriptInterface
  public String getAppInfoSync() {
    try {
      final boolean debug = DEBUG;
      // All methods in this class use this same key, so the first one called creates the
      // SettingApi that the rest reuse.
      Object apiObject = mApis.get("-594895721");
      SettingApi api = null;
      if (apiObject != null && apiObject instanceof SettingApi) {
        api = (SettingApi) apiObject;
      } else {
        api = new SettingApi(mSwanApiContext);
        mApis.put("-594895721", api);
      }
      // The interceptor can answer the call itself; when res.first is true, SettingApi is never
      // consulted.
      Pair<Boolean, SchemeResult> res = ApiInterceptor.intercept(api, "swanAPI/getAppInfoSync");
      if (res.first) {
        return res.second.toJson();
      }
      // No params are passed; the answer depends only on the handler and its context.
      SchemeResult result = api.getAppInfoSync();
      // Null maps to "", so the caller receives either JSON text or an empty string, never null.
      String value = result == null ? "" : result.toJson();
      if (debug) {
        new StringBuilder()
            .append("====================[[Setting.getAppInfoSync[type:Webview, v8 binding:false] result]]")
            .append(value);
      }
      return value;
    } catch (final Throwable throwable) {
      // In debug builds the caught throwable is posted to the main looper and rethrown there,
      // while this call returns "".
      if (DEBUG) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            throwUnchecked(throwable);
          }
        });
        return "";
      } else {
        // Otherwise the throwable propagates unchanged; this compiles without a throws clause
        // because only unchecked types can reach it.
        throw throwable;
      }
    }
  }

  @JavascriptInterface
  public String getSetting(final String params) {
    try {
      final boolean debug = DEBUG;
      // Lookup-or-create under the shared key, the same as the other methods.
      Object apiObject = mApis.get("-594895721");
      SettingApi api = null;
      if (apiObject != null && apiObject instanceof SettingApi) {
        api = (SettingApi) apiObject;
      } else {
        api = new SettingApi(mSwanApiContext);
        mApis.put("-594895721", api);
      }
      Pair<Boolean, SchemeResult> res = ApiInterceptor.intercept(api, "swanAPI/getSetting");
      if (res.first) {
        return res.second.toJson();
      }
      // The params string is forwarded as received; SettingApi is responsible for its format.
      SchemeResult result = api.getSetting(params);
      String value = result == null ? "" : result.toJson();
      if (debug) {
        new StringBuilder()
            .append("====================[[Setting.getSetting[type:Webview, v8 binding:false] result]]")
            .append(value);
      }
      return value;
    } catch (final Throwable throwable) {
      if (DEBUG) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            throwUnchecked(throwable);
          }
        });
        return "";
      } else {
        throw throwable;
      }
    }
  }

  @JavascriptInterface
  public String getSlaveIdSync() {
    try {
      final boolean debug = DEBUG;
      // Shared key; a missing or mistyped entry is replaced with a new SettingApi.
      Object apiObject = mApis.get("-594895721");
      SettingApi api = null;
      if (apiObject != null && apiObject instanceof SettingApi) {
        api = (SettingApi) apiObject;
      } else {
        api = new SettingApi(mSwanApiContext);
        mApis.put("-594895721", api);
      }
      Pair<Boolean, SchemeResult> res = ApiInterceptor.intercept(api, "swanAPI/getSlaveIdSync");
      if (res.first) {
        return res.second.toJson();
      }
      // Argument-free like getAppInfoSync; the two differ only in action name and handler method.
      SchemeResult result = api.getSlaveIdSync();
      String value = result == null ? "" : result.toJson();
      if (debug) {
        new StringBuilder()
            .append("====================[[Setting.getSlaveIdSync[type:Webview, v8 binding:false] result]]")
            .append(value);
      }
      return value;
    } catch (final Throwable throwable) {
      if (DEBUG) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            throwUnchecked(throwable);
          }
        });
        return "";
      } else {
        throw throwable;
      }
    }
  }

  @JavascriptInterface
  public String getSwanId(final String params) {
    try {
      final boolean debug = DEBUG;
      // Shared SettingApi lookup under the common key.
      Object apiObject = mApis.get("-594895721");
      SettingApi api = null;
      if (apiObject != null && apiObject instanceof SettingApi) {
        api = (SettingApi) apiObject;
      } else {
        api = new SettingApi(mSwanApiContext);
        mApis.put("-594895721", api);
      }
      Pair<Boolean, SchemeResult> res = ApiInterceptor.intercept(api, "swanAPI/getSwanId");
      if (res.first) {
        return res.second.toJson();
      }
      // Reached only when the interceptor has not answered "swanAPI/getSwanId".
      SchemeResult result = api.getSwanId(params);
      String value = result == null ? "" : result.toJson();
      if (debug) {
        new StringBuilder()
            .append("====================[[Setting.getSwanId[type:Webview, v8 binding:false] result]]")
            .append(value);
      }
      return value;
    } catch (final Throwable throwable) {
      if (DEBUG) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            throwUnchecked(throwable);
          }
        });
        return "";
      } else {
        throw throwable;
      }
    }
  }

  @JavascriptInterface
  public String getUserInfo(final String params) {
    try {
      final boolean debug = DEBUG;
      // Shared SettingApi lookup under the common key.
      Object apiObject = mApis.get("-594895721");
      SettingApi api = null;
      if (apiObject != null && apiObject instanceof SettingApi) {
        api = (SettingApi) apiObject;
      } else {
        api = new SettingApi(mSwanApiContext);
        mApis.put("-594895721", api);
      }
      Pair<Boolean, SchemeResult> res = ApiInterceptor.intercept(api, "swanAPI/getUserInfo");
      if (res.first) {
        return res.second.toJson();
      }
      // Reached only when the interceptor has not answered "swanAPI/getUserInfo"; params pass
      // through unchanged.
      SchemeResult result = api.getUserInfo(params);
      String value = result == null ? "" : result.toJson();
      if (debug) {
        new StringBuilder()
            .append("====================[[Setting.getUserInfo[type:Webview, v8 binding:false] result]]")
            .append(value);
      }
      return value;
    } catch (final Throwable throwable) {
      // Same failure split as the rest of the class: a deferred throw on the main thread plus "",
      // or an immediate rethrow.
      if (DEBUG) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            throwUnchecked(throwable);
          }
        });
        return "";
      } else {
        throw throwable;
      }
    }
  }

  // Rethrows the original throwable unwrapped, even when it is a checked exception.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> void throwUnchecked(Throwable throwable) throws T {
    // T is erased, so the cast has no runtime effect and the throwable escapes exactly as it was
    // caught.
    throw (T) throwable;
  }

}
