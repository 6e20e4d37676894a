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

import com.baidu.swan.apps.api.module.router.NavigateBackApi;
import com.baidu.swan.apps.api.module.router.NavigateToApi;
import com.baidu.swan.apps.api.module.router.ReLaunchApi;
import com.baidu.swan.apps.api.module.router.RedirectToApi;

/**
 * Each public method is a JavaScript-callable entry point. It reuses or builds its API object,
 * lets ApiInterceptor stop the call, and then returns the result as JSON text. An empty string
 * means there was no result.
 */
@Keep
public class SwanApi$$RouterV8Module {
  private static final boolean DEBUG = SwanDebugConfig.DEBUG;
  private static final String TAG = "Api-Base";
  /**
   * Holds one API object per key for the life of this module, so repeat calls reuse it. The get
   * and the put are separate steps, so two concurrent first calls can each build an instance, and
   * the later put is the one kept.
   */
  private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
  private SwanApiContext mSwanApiContext;

  public SwanApi$$RouterV8Module(SwanApiContext context) {
    mSwanApiContext = context;
  }

  @JavascriptInterface
  public String navigateBack(final String params) {
    try {
      final boolean debug = DEBUG;
      Object apiObject = mApis.get("-1495163604");
      NavigateBackApi api = null;
      // A value of any other type under this key is replaced with a new instance rather than cast.
      if (apiObject != null && apiObject instanceof NavigateBackApi) {
        api = (NavigateBackApi) apiObject;
      } else {
        api = new NavigateBackApi(mSwanApiContext);
        mApis.put("-1495163604", api);
      }
      // When the interceptor's first flag is true, its second value is returned as the answer and
      // handle is never called.
      Pair<Boolean, SchemeResult> res = ApiInterceptor.intercept(api, "swanAPI/navigateBack");
      if (res.first) {
        return res.second.toJson();
      }
      SchemeResult result = api.handle(params);
      // A null result is returned as an empty string, not as JSON.
      String value = result == null ? "" : result.toJson();
      if (debug) {
        new StringBuilder()
            .append("====================[[Router.navigateBack[type:V8, v8 binding:false] result]]")
            .append(value);
      }
      return value;
    } catch (final Throwable throwable) {
      // In debug builds the throwable is rethrown on the main thread so the crash shows up there,
      // while this bridge call still returns an empty string. Otherwise it propagates to the
      // thread that made the call.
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
  public String navigateTo(final String params) {
    try {
      final boolean debug = DEBUG;
      Object apiObject = mApis.get("1968522584");
      NavigateToApi api = null;
      if (apiObject != null && apiObject instanceof NavigateToApi) {
        api = (NavigateToApi) apiObject;
      } else {
        api = new NavigateToApi(mSwanApiContext);
        mApis.put("1968522584", api);
      }
      Pair<Boolean, SchemeResult> res = ApiInterceptor.intercept(api, "swanAPI/navigateTo");
      if (res.first) {
        return res.second.toJson();
      }
      SchemeResult result = api.handle(params);
      String value = result == null ? "" : result.toJson();
      if (debug) {
        new StringBuilder()
            .append("====================[[Router.navigateTo[type:V8, v8 binding:false] result]]")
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
  public String reLaunch(final String params) {
    try {
      final boolean debug = DEBUG;
      Object apiObject = mApis.get("1317280190");
      ReLaunchApi api = null;
      if (apiObject != null && apiObject instanceof ReLaunchApi) {
        api = (ReLaunchApi) apiObject;
      } else {
        api = new ReLaunchApi(mSwanApiContext);
        mApis.put("1317280190", api);
      }
      Pair<Boolean, SchemeResult> res = ApiInterceptor.intercept(api, "swanAPI/reLaunch");
      if (res.first) {
        return res.second.toJson();
      }
      SchemeResult result = api.handle(params);
      String value = result == null ? "" : result.toJson();
      if (debug) {
        new StringBuilder()
            .append("====================[[Router.reLaunch[type:V8, v8 binding:false] result]]")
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
  public String redirectTo(final String params) {
    try {
      final boolean debug = DEBUG;
      Object apiObject = mApis.get("1792515533");
      RedirectToApi api = null;
      if (apiObject != null && apiObject instanceof RedirectToApi) {
        api = (RedirectToApi) apiObject;
      } else {
        api = new RedirectToApi(mSwanApiContext);
        mApis.put("1792515533", api);
      }
      Pair<Boolean, SchemeResult> res = ApiInterceptor.intercept(api, "swanAPI/redirectTo");
      if (res.first) {
        return res.second.toJson();
      }
      SchemeResult result = api.handle(params);
      String value = result == null ? "" : result.toJson();
      if (debug) {
        new StringBuilder()
            .append("====================[[Router.redirectTo[type:V8, v8 binding:false] result]]")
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

  // Rethrows the original throwable unwrapped, even when it is a checked exception.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> void throwUnchecked(Throwable throwable) throws T {
    throw (T) throwable;
  }

}
