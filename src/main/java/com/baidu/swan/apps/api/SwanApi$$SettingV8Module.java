/*
 * Exposes settings queries to JavaScript, with every bridged method returning a JSON string or "".
 * All five methods resolve the same SettingApi through one shared key in mApis, so a single
 * handler instance, and any state it keeps, serves all of them for this module object. Each call
 * asks ApiInterceptor about its own "swanAPI/..." action name first, then calls the matching
 * SettingApi method and serializes the SchemeResult. Three of the methods forward a params string;
 * the two Sync methods take no arguments.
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
public class SwanApi$$SettingV8Module {
  /**
   * Read once at class load; when true, failures are deferred to the main thread and the call
   * returns "" instead of rethrowing.
   */
  private static final boolean DEBUG = SwanDebugConfig.DEBUG;
  private static final String TAG = "Api-Base";
  /**
   * Holds at most one entry here, because every method reads and writes the same key; whichever
   * method runs first creates the shared SettingApi.
   */
  private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
  private SwanApiContext mSwanApiContext;

  /**
   * The context is stored and passed to the SettingApi when it is first created; it is not used
   * directly by this module.
   */
  public SwanApi$$SettingV8Module(SwanApiContext context) {
    mSwanApiContext = context;
  }

  @JavascriptInterface
  public String getAppInfoSync() {
    try {
      final boolean debug = DEBUG;
      // Same key as every other method in this class, so getAppInfoSync reuses a SettingApi that
      // getSetting or getUserInfo may already have built.
      Object apiObject = mApis.get("-594895721");
      SettingApi api = null;
      if (apiObject != null && apiObject instanceof SettingApi) {
        api = (SettingApi) apiObject;
      } else {
        api = new SettingApi(mSwanApiContext);
        mApis.put("-594895721", api);
      }
      // A Pair with first set to true short-circuits the call, and its second is returned as the
      // JSON answer without SettingApi being queried.
      Pair<Boolean, SchemeResult> res = ApiInterceptor.intercept(api, "swanAPI/getAppInfoSync");
      if (res.first) {
        return res.second.toJson();
      }
      // No params are forwarded; the result comes entirely from the handler and its context.
      SchemeResult result = api.getAppInfoSync();
      // A null SchemeResult maps to "", so callers must treat an empty string as "no result"
      // rather than as JSON.
      String value = result == null ? "" : result.toJson();
      if (debug) {
        new StringBuilder()
            .append("====================[[Setting.getAppInfoSync[type:V8, v8 binding:false] result]]")
            .append(value);
      }
      return value;
    } catch (final Throwable throwable) {
      // Throwables caught from lookup, interception or the handler are rethrown later on the main
      // looper, so the failure shows up on the UI thread while this call returns "".
      if (DEBUG) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            throwUnchecked(throwable);
          }
        });
        return "";
      } else {
        // Without DEBUG the throwable propagates to the caller; the try body can only throw
        // unchecked types, so no throws clause is required.
        throw throwable;
      }
    }
  }

  @JavascriptInterface
  public String getSetting(final String params) {
    try {
      final boolean debug = DEBUG;
      // Lookup-or-create under the shared key, identical to the other methods in this class.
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
      // The raw params string is handed over unparsed; any parsing and validation happens inside
      // SettingApi.
      SchemeResult result = api.getSetting(params);
      String value = result == null ? "" : result.toJson();
      if (debug) {
        new StringBuilder()
            .append("====================[[Setting.getSetting[type:V8, v8 binding:false] result]]")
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
      // Shared key again; a wrongly typed entry would be replaced by a fresh SettingApi.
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
      // Takes no arguments, like getAppInfoSync; only the action name passed to the interceptor
      // differs between the two.
      SchemeResult result = api.getSlaveIdSync();
      String value = result == null ? "" : result.toJson();
      if (debug) {
        new StringBuilder()
            .append("====================[[Setting.getSlaveIdSync[type:V8, v8 binding:false] result]]")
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
      // Params go to SettingApi.getSwanId unchanged, after the interceptor has let the call
      // through.
      SchemeResult result = api.getSwanId(params);
      String value = result == null ? "" : result.toJson();
      if (debug) {
        new StringBuilder()
            .append("====================[[Setting.getSwanId[type:V8, v8 binding:false] result]]")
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
      // Params go to SettingApi.getUserInfo unchanged, after the interceptor has let the call
      // through.
      SchemeResult result = api.getUserInfo(params);
      String value = result == null ? "" : result.toJson();
      if (debug) {
        new StringBuilder()
            .append("====================[[Setting.getUserInfo[type:V8, v8 binding:false] result]]")
            .append(value);
      }
      return value;
    } catch (final Throwable throwable) {
      // Same debug and non-debug split as every other method: either a deferred throw on the main
      // thread with "" returned, or an immediate rethrow.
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
    // The unchecked cast is erased, so the original throwable, checked or not, is thrown as is.
    throw (T) throwable;
  }

}
