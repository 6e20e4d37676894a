/*
 * Exposes nineteen interaction calls to JavaScript as string-in, string-out bridge methods: tab
 * bar, navigation bar, pickers, loading, toast, modal, page scroll and pull-down refresh. Each
 * method takes its handler object from mApis, or creates and stores one, under a key that every
 * method using the same handler class shares, so the four tab bar calls reuse one TabBarApi. It
 * then asks ApiInterceptor whether to answer the call itself under a "swanAPI/<name>" key. If not,
 * it delegates to the handler and returns the SchemeResult as JSON, or an empty string when the
 * handler returns null. Failures are rethrown directly unless DEBUG is set; with DEBUG set they
 * are reposted to the main looper and the caller receives an empty string.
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

import evrilix.result.SchemeResult;

import com.baidu.swan.apps.api.interceptor.ApiInterceptor;

import com.baidu.swan.apps.api.module.interaction.ModalApi;
import com.baidu.swan.apps.api.module.interaction.NavigationBarApi;
import com.baidu.swan.apps.api.module.interaction.PickerApi;
import com.baidu.swan.apps.api.module.interaction.PullDownRefreshApi;
import com.baidu.swan.apps.api.module.interaction.TabBarApi;
import com.baidu.swan.apps.api.module.interaction.ToastApi;
import com.baidu.swan.apps.api.module.interaction.LoadingApi;
import com.baidu.swan.apps.api.module.interaction.PageScrollApi;

/**
 * Keeps the class and its members through code shrinking, so the method names that JavaScript
 * calls by are not removed or renamed.
 */
@Keep
public class SwanApi$$InteractionV8Module {
    /**
     * Passed to the constructor of every handler this module creates, so all handlers built here
     * share one context.
     */
    private SwanApiContext mSwanApiContext;
    private static final String TAG = "Api-Base";
    /**
     * Read once at class load and fixed for the instance's life. It decides whether a failure is
     * thrown straight back to the bridge caller or reposted to the main looper, and it gates
     * building the debug result string.
     */
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;
    /**
     * Cache of handler objects, one per handler class, filled lazily on first use and never
     * cleared here. Keys are fixed strings in each method, and methods that use the same class
     * share a key: four TabBarApi methods, four PickerApi methods, four NavigationBarApi methods,
     * two LoadingApi, two ToastApi, and one each for ModalApi, PageScrollApi and
     * PullDownRefreshApi.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * Stores the context only; no handler is built until a bridge method first needs it, so an
     * unused handler class costs nothing.
     */
    public SwanApi$$InteractionV8Module(SwanApiContext context) {
        this.mSwanApiContext = context;
    }

    /**
     * Closes the tab bar through the TabBarApi cached under the key it shares with
     * closeTabBarRedDot, openTabBar and setTabBarItem, so state kept inside that handler is seen
     * by all four calls. The params string is handed to the handler unchanged.
     */
    @JavascriptInterface
    public String closeTabBar(String params) {
        try {
            // This key must match the one used by the other TabBarApi methods; giving one method a
            // different key would give it a separate TabBarApi instance.
            String id = "-1871435471";
            Object apiObject = mApis.get(id);
            // The instanceof test is false for null, so a missing entry and an entry of another
            // type both lead to a fresh handler built with the module's context. Otherwise the
            // cached handler is reused.
            TabBarApi api = apiObject == null || !(apiObject instanceof TabBarApi) ? new TabBarApi(this.mSwanApiContext) : (TabBarApi) apiObject;
            if (!(apiObject instanceof TabBarApi)) {
                // Stores the handler only when it was just created. On later calls the entry is
                // already a TabBarApi and the map is not written.
                mApis.put(id, api);
            }
            // The interceptor sees the handler and the scheme path before any work is done. When
            // first is true, the second result is returned as JSON and closeTabBar on the handler
            // is never called.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/closeTabBar");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            // Called only when the interceptor declined the call. A null result from the handler
            // is allowed and is handled on the next line.
            SchemeResult schemeResult = api.closeTabBar(params);
            // A null SchemeResult becomes "" instead of failing on toJson, so the bridge caller
            // sees an empty string and no JSON.
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.closeTabBar[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            // Without DEBUG the throwable goes straight back to the bridge caller. This compiles
            // without a throws clause because the try body throws only unchecked types, so Java's
            // precise rethrow treats it as unchecked.
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                // Runs later on the main thread, after closeTabBar has already returned "" to the
                // caller.
                @Override
                public void run() {
                    // Inside run the throwable's static type is the checked Throwable, and run
                    // declares nothing, so it cannot be thrown directly; the catch hands it to the
                    // generic helper instead.
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        // rethrow never returns normally. The throw keyword only tells the
                        // compiler that control stops here, and the throwable that reaches the
                        // main looper is the original one, not a wrapper.
                        throw rethrow(thrown);
                    }
                }

                // T is inferred as RuntimeException at the call site, so the compiler accepts the
                // call without a throws clause. The cast is erased at run time, so any Throwable,
                // checked or not, passes through unchanged.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // Reached only in debug mode. The bridge call returns an empty string right away, and
            // the error appears when the main looper runs the posted task.
            return "";
        }
    }

    /**
     * Clears the tab bar red dot using the same cached TabBarApi as closeTabBar, so creating the
     * handler here also makes it available to the other three tab bar calls.
     */
    @JavascriptInterface
    public String closeTabBarRedDot(String params) {
        try {
            String id = "-1871435471";
            Object apiObject = mApis.get(id);
            TabBarApi api = apiObject == null || !(apiObject instanceof TabBarApi) ? new TabBarApi(this.mSwanApiContext) : (TabBarApi) apiObject;
            if (!(apiObject instanceof TabBarApi)) {
                mApis.put(id, api);
            }
            // The path key differs from closeTabBar even though the handler is the same, so the
            // interceptor can treat the two calls separately.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/closeTabBarRedDot");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            SchemeResult schemeResult = api.closeTabBarRedDot(params);
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.closeTabBarRedDot[type:V8, v8 binding:false] result]]").append(result);
            }
            // Returns the handler's JSON or "" when its result was null; the interceptor path
            // returned earlier.
            return result;
        } catch (Throwable throwable) {
            // Release behavior matches the other methods: the throwable propagates to the
            // JavaScript bridge and nothing is reposted.
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Hides the loading indicator with no params; it shares the LoadingApi key with showLoading,
     * so both calls reach one handler instance.
     */
    @JavascriptInterface
    public String hideLoading() {
        try {
            String id = "5236036";
            Object apiObject = mApis.get(id);
            // If the entry is missing or of another type, a new LoadingApi replaces it; a second
            // call finds the stored LoadingApi and skips the constructor.
            LoadingApi api = apiObject == null || !(apiObject instanceof LoadingApi) ? new LoadingApi(this.mSwanApiContext) : (LoadingApi) apiObject;
            if (!(apiObject instanceof LoadingApi)) {
                mApis.put(id, api);
            }
            // When the interceptor handles hideLoading, the cached handler was still created and
            // stored above, because lookup happens before interception.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/hideLoading");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            // Unlike showLoading, the handler call gets no argument, since this bridge method
            // receives none.
            SchemeResult schemeResult = api.hideLoading();
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.hideLoading[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // In debug mode a failed hideLoading still returns "" rather than a JSON result.
            return "";
        }
    }

    /**
     * Hides the navigation bar loading indicator through the NavigationBarApi shared with
     * setNavigationBarColor, setNavigationBarTitle and showNavigationBarLoading.
     */
    @JavascriptInterface
    public String hideNavigationBarLoading(String params) {
        try {
            // Same key as the other three NavigationBarApi methods; all four read and write this
            // one map entry.
            String id = "-246386074";
            Object apiObject = mApis.get(id);
            NavigationBarApi api = apiObject == null || !(apiObject instanceof NavigationBarApi) ? new NavigationBarApi(this.mSwanApiContext) : (NavigationBarApi) apiObject;
            if (!(apiObject instanceof NavigationBarApi)) {
                mApis.put(id, api);
            }
            // An intercepted call returns here before params reach the handler, so the handler
            // never sees those params.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/hideNavigationBarLoading");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            SchemeResult schemeResult = api.hideNavigationBarLoading(params);
            // For example, a null handler result yields "" here, while a non-null result yields
            // its toJson text.
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.hideNavigationBarLoading[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            // In release builds the catch adds nothing: the throwable leaves this method as if it
            // were not caught.
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Hides the toast with no params, sharing the ToastApi entry with showToast.
     */
    @JavascriptInterface
    public String hideToast() {
        try {
            String id = "1159492510";
            Object apiObject = mApis.get(id);
            // The first call from either hideToast or showToast builds the ToastApi; after that
            // both reuse it.
            ToastApi api = apiObject == null || !(apiObject instanceof ToastApi) ? new ToastApi(this.mSwanApiContext) : (ToastApi) apiObject;
            if (!(apiObject instanceof ToastApi)) {
                mApis.put(id, api);
            }
            // The interceptor is consulted before the no-argument handler call, as with every
            // bridge method here.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/hideToast");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            SchemeResult schemeResult = api.hideToast();
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.hideToast[type:V8, v8 binding:false] result]]").append(result);
            }
            // The result string is the handler's JSON, or "" when the handler returned null.
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // Returned only in debug mode, after the throwable has been queued for the main
            // thread.
            return "";
        }
    }

    /**
     * Opens a multi-column picker using the PickerApi shared with openPicker, showDatePickerView
     * and updateMultiPicker. A later updateMultiPicker call reaches the same handler instance.
     */
    @JavascriptInterface
    public String openMultiPicker(String params) {
        try {
            // All four picker methods must use this key for them to share one PickerApi.
            String id = "-108978463";
            Object apiObject = mApis.get(id);
            PickerApi api = apiObject == null || !(apiObject instanceof PickerApi) ? new PickerApi(this.mSwanApiContext) : (PickerApi) apiObject;
            if (!(apiObject instanceof PickerApi)) {
                mApis.put(id, api);
            }
            // The path names the specific picker call, so interception works per call even though
            // the handler is shared.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/openMultiPicker");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            // params is passed through untouched; any parsing happens inside the handler.
            SchemeResult schemeResult = api.openMultiPicker(params);
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.openMultiPicker[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                // Release builds hand the error straight back to the JavaScript side.
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Opens a single picker on the shared PickerApi. Whichever picker method runs first creates
     * the handler for the other three.
     */
    @JavascriptInterface
    public String openPicker(String params) {
        try {
            String id = "-108978463";
            Object apiObject = mApis.get(id);
            // Any stored entry that is not a PickerApi is replaced by a new one.
            PickerApi api = apiObject == null || !(apiObject instanceof PickerApi) ? new PickerApi(this.mSwanApiContext) : (PickerApi) apiObject;
            if (!(apiObject instanceof PickerApi)) {
                mApis.put(id, api);
            }
            // When first is false the call falls through to the handler below.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/openPicker");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            // Null results are mapped to "" on the next line, so the handler may return null to
            // send no JSON.
            SchemeResult schemeResult = api.openPicker(params);
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.openPicker[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // In debug builds the caller sees "" and the real error is raised later on the main
            // looper.
            return "";
        }
    }

    /**
     * Shows the tab bar using the same TabBarApi instance as closeTabBar, closeTabBarRedDot and
     * setTabBarItem.
     */
    @JavascriptInterface
    public String openTabBar(String params) {
        try {
            String id = "-1871435471";
            Object apiObject = mApis.get(id);
            TabBarApi api = apiObject == null || !(apiObject instanceof TabBarApi) ? new TabBarApi(this.mSwanApiContext) : (TabBarApi) apiObject;
            if (!(apiObject instanceof TabBarApi)) {
                mApis.put(id, api);
            }
            // Intercepted openTabBar calls skip the handler but still reuse or store the cached
            // TabBarApi.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/openTabBar");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            // The handler receives the raw params string from JavaScript.
            SchemeResult schemeResult = api.openTabBar(params);
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.openTabBar[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                // No reposting happens in release builds; the bridge caller receives the
                // throwable.
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Scrolls the page through a PageScrollApi whose key no other method here uses, so this is the
     * only call that creates or reads that entry.
     */
    @JavascriptInterface
    public String pageScrollTo(String params) {
        try {
            // Unique to this method, so the PageScrollApi is built on the first pageScrollTo call
            // only.
            String id = "-1750613704";
            Object apiObject = mApis.get(id);
            PageScrollApi api = apiObject == null || !(apiObject instanceof PageScrollApi) ? new PageScrollApi(this.mSwanApiContext) : (PageScrollApi) apiObject;
            if (!(apiObject instanceof PageScrollApi)) {
                mApis.put(id, api);
            }
            // As elsewhere, an intercepted call returns the interceptor's JSON without touching
            // the handler.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/pageScrollTo");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            SchemeResult schemeResult = api.pageScrollTo(params);
            // A null SchemeResult from the scroll handler gives "".
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.pageScrollTo[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // Debug failures yield "" here, while the original error is posted to the main thread.
            return "";
        }
    }

    /**
     * Sets the navigation bar color on the NavigationBarApi shared with the title and loading
     * calls.
     */
    @JavascriptInterface
    public String setNavigationBarColor(String params) {
        try {
            String id = "-246386074";
            Object apiObject = mApis.get(id);
            // Reuses the handler created by whichever navigation bar method ran first.
            NavigationBarApi api = apiObject == null || !(apiObject instanceof NavigationBarApi) ? new NavigationBarApi(this.mSwanApiContext) : (NavigationBarApi) apiObject;
            if (!(apiObject instanceof NavigationBarApi)) {
                mApis.put(id, api);
            }
            // Separate path key from setNavigationBarTitle, so the two can be intercepted
            // separately though they share a handler.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/setNavigationBarColor");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            // params reach the handler only after interception has been declined.
            SchemeResult schemeResult = api.setNavigationBarColor(params);
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.setNavigationBarColor[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Sets the navigation bar title on the shared NavigationBarApi.
     */
    @JavascriptInterface
    public String setNavigationBarTitle(String params) {
        try {
            String id = "-246386074";
            Object apiObject = mApis.get(id);
            // A cached NavigationBarApi is reused; anything else under the key is replaced.
            NavigationBarApi api = apiObject == null || !(apiObject instanceof NavigationBarApi) ? new NavigationBarApi(this.mSwanApiContext) : (NavigationBarApi) apiObject;
            if (!(apiObject instanceof NavigationBarApi)) {
                mApis.put(id, api);
            }
            // Interception happens before the title params are passed on.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/setNavigationBarTitle");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            SchemeResult schemeResult = api.setNavigationBarTitle(params);
            // The JavaScript side receives either the result JSON or "" for a null result.
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.setNavigationBarTitle[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // Debug-only fallback value after the failure has been queued for the main looper.
            return "";
        }
    }

    /**
     * Updates a tab bar item on the TabBarApi shared by all four tab bar methods in this module.
     */
    @JavascriptInterface
    public String setTabBarItem(String params) {
        try {
            String id = "-1871435471";
            Object apiObject = mApis.get(id);
            // After any tab bar method has run once, this always finds the stored TabBarApi.
            TabBarApi api = apiObject == null || !(apiObject instanceof TabBarApi) ? new TabBarApi(this.mSwanApiContext) : (TabBarApi) apiObject;
            if (!(apiObject instanceof TabBarApi)) {
                mApis.put(id, api);
            }
            // The interceptor may answer setTabBarItem with its own SchemeResult instead of the
            // handler's.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/setTabBarItem");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            // Delegates with the untouched params string.
            SchemeResult schemeResult = api.setTabBarItem(params);
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.setTabBarItem[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Shows a date picker on the shared PickerApi used by the other three picker calls.
     */
    @JavascriptInterface
    public String showDatePickerView(String params) {
        try {
            String id = "-108978463";
            Object apiObject = mApis.get(id);
            // The picker handler is created at most once per map entry and then reused by every
            // picker method.
            PickerApi api = apiObject == null || !(apiObject instanceof PickerApi) ? new PickerApi(this.mSwanApiContext) : (PickerApi) apiObject;
            if (!(apiObject instanceof PickerApi)) {
                mApis.put(id, api);
            }
            // Checked before the handler call, so an intercepted date picker request never reaches
            // PickerApi.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/showDatePickerView");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            // A null result from the date picker handler is turned into "" below.
            SchemeResult schemeResult = api.showDatePickerView(params);
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.showDatePickerView[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Shows the loading indicator with params, on the LoadingApi that hideLoading also uses.
     */
    @JavascriptInterface
    public String showLoading(String params) {
        try {
            String id = "5236036";
            Object apiObject = mApis.get(id);
            // Whichever of showLoading or hideLoading runs first creates and stores this handler.
            LoadingApi api = apiObject == null || !(apiObject instanceof LoadingApi) ? new LoadingApi(this.mSwanApiContext) : (LoadingApi) apiObject;
            if (!(apiObject instanceof LoadingApi)) {
                mApis.put(id, api);
            }
            // The showLoading path key lets the interceptor act on showing without affecting
            // hiding.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/showLoading");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            // Unlike hideLoading, this passes the params string to the handler.
            SchemeResult schemeResult = api.showLoading(params);
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.showLoading[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Shows a modal through a ModalApi whose key only this method uses.
     */
    @JavascriptInterface
    public String showModal(String params) {
        try {
            // Used only here, so the ModalApi exists after the first showModal call.
            String id = "1913747800";
            Object apiObject = mApis.get(id);
            ModalApi api = apiObject == null || !(apiObject instanceof ModalApi) ? new ModalApi(this.mSwanApiContext) : (ModalApi) apiObject;
            if (!(apiObject instanceof ModalApi)) {
                mApis.put(id, api);
            }
            // An intercepted modal call returns the interceptor's JSON directly.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/showModal");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            // Delegates the raw params; a null result is turned into "" below.
            SchemeResult schemeResult = api.showModal(params);
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.showModal[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // In debug mode the modal call returns "" once its failure is queued for the main
            // thread.
            return "";
        }
    }

    /**
     * Shows the navigation bar loading indicator on the NavigationBarApi shared with the other
     * three navigation bar methods.
     */
    @JavascriptInterface
    public String showNavigationBarLoading(String params) {
        try {
            String id = "-246386074";
            Object apiObject = mApis.get(id);
            // Reuses the single NavigationBarApi stored under the shared key.
            NavigationBarApi api = apiObject == null || !(apiObject instanceof NavigationBarApi) ? new NavigationBarApi(this.mSwanApiContext) : (NavigationBarApi) apiObject;
            if (!(apiObject instanceof NavigationBarApi)) {
                mApis.put(id, api);
            }
            // Interception is checked per call name, as in the other methods.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/showNavigationBarLoading");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            // The handler gets params only when the interceptor did not handle the call.
            SchemeResult schemeResult = api.showNavigationBarLoading(params);
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.showNavigationBarLoading[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Shows a toast using the ToastApi shared with hideToast.
     */
    @JavascriptInterface
    public String showToast(String params) {
        try {
            String id = "1159492510";
            Object apiObject = mApis.get(id);
            // Builds the ToastApi on first use, or when the entry holds another type, and
            // otherwise reuses it.
            ToastApi api = apiObject == null || !(apiObject instanceof ToastApi) ? new ToastApi(this.mSwanApiContext) : (ToastApi) apiObject;
            if (!(apiObject instanceof ToastApi)) {
                mApis.put(id, api);
            }
            // An intercepted toast returns at once with the interceptor's JSON.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/showToast");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            // Unlike hideToast, params are passed to the handler.
            SchemeResult schemeResult = api.showToast(params);
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.showToast[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Stops pull-down refresh through a PullDownRefreshApi whose key only this method uses.
     */
    @JavascriptInterface
    public String stopPullDownRefresh(String params) {
        try {
            // Unique key, so no other bridge method here shares this handler.
            String id = "1165118609";
            Object apiObject = mApis.get(id);
            PullDownRefreshApi api = apiObject == null || !(apiObject instanceof PullDownRefreshApi) ? new PullDownRefreshApi(this.mSwanApiContext) : (PullDownRefreshApi) apiObject;
            if (!(apiObject instanceof PullDownRefreshApi)) {
                mApis.put(id, api);
            }
            // If intercepted, the refresh handler is not invoked.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/stopPullDownRefresh");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            SchemeResult schemeResult = api.stopPullDownRefresh(params);
            // Mapped to "" when the refresh handler returns null.
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.stopPullDownRefresh[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Updates an open multi-column picker on the shared PickerApi, the same instance that
     * openMultiPicker used when it ran through this module.
     */
    @JavascriptInterface
    public String updateMultiPicker(String params) {
        try {
            String id = "-108978463";
            Object apiObject = mApis.get(id);
            // Finds the PickerApi created by an earlier picker call, or creates one if none is
            // stored yet.
            PickerApi api = apiObject == null || !(apiObject instanceof PickerApi) ? new PickerApi(this.mSwanApiContext) : (PickerApi) apiObject;
            if (!(apiObject instanceof PickerApi)) {
                mApis.put(id, api);
            }
            // Intercepted updates return before the handler sees params.
            Pair<Boolean, SchemeResult> intercepted = ApiInterceptor.intercept(api, "swanAPI/updateMultiPicker");
            if (intercepted.first) {
                return intercepted.second.toJson();
            }
            // Delegates to the handler; a null result becomes "" on the next line.
            SchemeResult schemeResult = api.updateMultiPicker(params);
            String result = schemeResult == null ? "" : schemeResult.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.updateMultiPicker[type:V8, v8 binding:false] result]]").append(result);
            }
            return result;
        } catch (Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            // Rethrow on the main thread so the error surfaces in debug builds.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw throwable;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // As in every method here, a debug-mode failure returns an empty string to JavaScript.
            return "";
        }
    }
}
