/*
 * Connects calls from a WebView page's JavaScript to native APIs for the tab bar, loading
 * indicator, navigation bar, toasts, pickers, page scrolling, modal dialogs and pull-down refresh,
 * and returns each result as a JSON string. Every exposed method follows the same path. It looks
 * up or creates its API object in a shared concurrent cache keyed by a fixed string. It then asks
 * ApiInterceptor whether its "swanAPI/..." action should be cut short, and otherwise passes the
 * raw argument string to the API object. A null result becomes an empty string. A failure is
 * either thrown back to the caller or, with the debug flag on, posted to the main thread while the
 * caller receives an empty string.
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

import com.baidu.swan.apps.api.module.interaction.LoadingApi;
import com.baidu.swan.apps.api.module.interaction.ModalApi;
import com.baidu.swan.apps.api.module.interaction.NavigationBarApi;
import com.baidu.swan.apps.api.module.interaction.PageScrollApi;
import com.baidu.swan.apps.api.module.interaction.PickerApi;
import com.baidu.swan.apps.api.module.interaction.PullDownRefreshApi;
import com.baidu.swan.apps.api.module.interaction.TabBarApi;
import com.baidu.swan.apps.api.module.interaction.ToastApi;

@Keep
public class SwanApi$$InteractionWebviewModule {
    /**
     * Read once when the class is initialised; it decides whether a caught failure is thrown back
     * to the WebView caller or reposted to the main thread.
     */
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * Holds at most one API object per key and is filled lazily. Methods backed by the same API
     * class use the same key and so reuse one instance; for example, all four tab bar methods
     * share a single TabBarApi. JavaScript interface calls arrive on a WebView thread rather than
     * the main thread, and the map is a concurrent one.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap();
    /**
     * Handed to the constructor of every API object this module creates; it is set once in the
     * constructor and not replaced here.
     */
    private SwanApiContext mSwanApiContext;

    /**
     * Only stores the context; no API object exists until the first bridge call needs one.
     */
    public SwanApi$$InteractionWebviewModule(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    // Rethrows any throwable without declaring it, so a checked one can leave Runnable.run().
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable thrown) throws T {
        // T is inferred at the call site as an unchecked type, so no throws clause is needed
        // there, and the cast is erased at run time, so the original throwable, checked or not,
        // leaves unchanged.
        throw (T) thrown;
    }

    /**
     * Exposed to page JavaScript; str is the raw argument string and reaches TabBarApi.closeTabBar
     * untouched, with no parsing done here.
     */
    @JavascriptInterface
    public String closeTabBar(final String str) {
        try {
            // Same key as closeTabBarRedDot, openTabBar and setTabBarItem, so whichever of these
            // runs first creates the TabBarApi and the others reuse it.
            Object obj = this.mApis.get("-1871435471");
            // A new object is built when the slot is empty or holds an object of another type; on
            // the very first tab bar call of this module the lookup returns null and this branch
            // runs.
            TabBarApi tabBarApi = (obj == null || !(obj instanceof TabBarApi)) ? new TabBarApi(this.mSwanApiContext) : (TabBarApi) obj;
            // The put runs only for a newly built object; when the cached TabBarApi was reused,
            // the map is left as it is.
            if (!(obj instanceof TabBarApi)) {
                this.mApis.put("-1871435471", tabBarApi);
            }
            // The interceptor is consulted before the API runs and receives the action name; first
            // says whether to cut the call short and second carries the result to return in that
            // case.
            Pair intercept = ApiInterceptor.intercept(tabBarApi, "swanAPI/closeTabBar");
            // When intercepted, closeTabBar is never invoked and the interceptor's SchemeResult is
            // serialized instead.
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            SchemeResult closeTabBar = tabBarApi.closeTabBar(str);
            String str2 = "";
            // A null SchemeResult maps to an empty string, so the JavaScript side gets a string
            // rather than null.
            String json = closeTabBar == null ? str2 : closeTabBar.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.closeTabBar[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            // With DEBUG on, the error is not thrown on the WebView thread; it is posted to the
            // main looper, where rethrow raises it again on the main thread.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                // The JavaScript call returns an empty string at once; the posted runnable runs
                // later, after this method has returned.
                return "";
            }
            // With DEBUG off, the same throwable goes straight back to the WebView caller on the
            // calling thread.
            throw th;
        }
    }

    /**
     * Follows the closeTabBar path on the same cached TabBarApi and differs only in the action
     * name and the API method called.
     */
    @JavascriptInterface
    public String closeTabBarRedDot(final String str) {
        try {
            Object obj = this.mApis.get("-1871435471");
            TabBarApi tabBarApi = (obj == null || !(obj instanceof TabBarApi)) ? new TabBarApi(this.mSwanApiContext) : (TabBarApi) obj;
            if (!(obj instanceof TabBarApi)) {
                this.mApis.put("-1871435471", tabBarApi);
            }
            // The API object passed is the same one the other tab bar calls use, so the action
            // name is the only thing that tells the interceptor this call apart.
            Pair intercept = ApiInterceptor.intercept(tabBarApi, "swanAPI/closeTabBarRedDot");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            // The argument string is forwarded as-is to closeTabBarRedDot.
            SchemeResult closeTabBarRedDot = tabBarApi.closeTabBarRedDot(str);
            String str2 = "";
            String json = closeTabBarRedDot == null ? str2 : closeTabBarRedDot.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.closeTabBarRedDot[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            // Debug-mode failures are reported on the main thread here just as in closeTabBar.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Takes no argument from JavaScript, and LoadingApi.hideLoading is called with no input.
     */
    @JavascriptInterface
    public String hideLoading() {
        try {
            // Shares the LoadingApi slot with showLoading; hiding before any show still creates
            // the object, which showLoading then reuses.
            Object obj = this.mApis.get("5236036");
            LoadingApi loadingApi = (obj == null || !(obj instanceof LoadingApi)) ? new LoadingApi(this.mSwanApiContext) : (LoadingApi) obj;
            if (!(obj instanceof LoadingApi)) {
                this.mApis.put("5236036", loadingApi);
            }
            // Intercepted under the action name "swanAPI/hideLoading".
            Pair intercept = ApiInterceptor.intercept(loadingApi, "swanAPI/hideLoading");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            SchemeResult hideLoading = loadingApi.hideLoading();
            String str = "";
            // An absent result gives an empty string.
            String json = hideLoading == null ? str : hideLoading.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.hideLoading[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Routes to NavigationBarApi, whose cached instance is shared with setNavigationBarColor,
     * setNavigationBarTitle and showNavigationBarLoading.
     */
    @JavascriptInterface
    public String hideNavigationBarLoading(final String str) {
        try {
            Object obj = this.mApis.get("-246386074");
            NavigationBarApi navigationBarApi = (obj == null || !(obj instanceof NavigationBarApi)) ? new NavigationBarApi(this.mSwanApiContext) : (NavigationBarApi) obj;
            // Stores the object only when it was just created, so the four navigation bar methods
            // keep working on one instance.
            if (!(obj instanceof NavigationBarApi)) {
                this.mApis.put("-246386074", navigationBarApi);
            }
            Pair intercept = ApiInterceptor.intercept(navigationBarApi, "swanAPI/hideNavigationBarLoading");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            // The raw argument string is passed to hideNavigationBarLoading unchanged.
            SchemeResult hideNavigationBarLoading = navigationBarApi.hideNavigationBarLoading(str);
            String str2 = "";
            String json = hideNavigationBarLoading == null ? str2 : hideNavigationBarLoading.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.hideNavigationBarLoading[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            // Failure handling matches the other bridge methods: a main-thread rethrow plus an
            // empty string in debug mode, otherwise a direct throw.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Takes no argument, like hideLoading; ToastApi.hideToast is called with no input.
     */
    @JavascriptInterface
    public String hideToast() {
        try {
            // Same ToastApi slot as showToast, so a toast shown by one call and hidden by a later
            // one goes through the same object.
            Object obj = this.mApis.get("1159492510");
            ToastApi toastApi = (obj == null || !(obj instanceof ToastApi)) ? new ToastApi(this.mSwanApiContext) : (ToastApi) obj;
            if (!(obj instanceof ToastApi)) {
                this.mApis.put("1159492510", toastApi);
            }
            Pair intercept = ApiInterceptor.intercept(toastApi, "swanAPI/hideToast");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            // Runs only when the interceptor did not claim "swanAPI/hideToast".
            SchemeResult hideToast = toastApi.hideToast();
            String str = "";
            String json = hideToast == null ? str : hideToast.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.hideToast[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * One of four picker methods, with openPicker, showDatePickerView and updateMultiPicker, that
     * share one PickerApi through the same key.
     */
    @JavascriptInterface
    public String openMultiPicker(final String str) {
        try {
            Object obj = this.mApis.get("-108978463");
            PickerApi pickerApi = (obj == null || !(obj instanceof PickerApi)) ? new PickerApi(this.mSwanApiContext) : (PickerApi) obj;
            if (!(obj instanceof PickerApi)) {
                this.mApis.put("-108978463", pickerApi);
            }
            // Each picker method reports its own action name, so the interceptor can tell the four
            // apart even though they share an object.
            Pair intercept = ApiInterceptor.intercept(pickerApi, "swanAPI/openMultiPicker");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            // The argument string is passed through untouched; reading it is left to
            // PickerApi.openMultiPicker.
            SchemeResult openMultiPicker = pickerApi.openMultiPicker(str);
            String str2 = "";
            String json = openMultiPicker == null ? str2 : openMultiPicker.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.openMultiPicker[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            // On failure in debug mode the caller sees an empty string, the same value as a null
            // result, so the two cases look alike from JavaScript.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Uses the shared PickerApi from the slot the other picker methods fill.
     */
    @JavascriptInterface
    public String openPicker(final String str) {
        try {
            Object obj = this.mApis.get("-108978463");
            PickerApi pickerApi = (obj == null || !(obj instanceof PickerApi)) ? new PickerApi(this.mSwanApiContext) : (PickerApi) obj;
            if (!(obj instanceof PickerApi)) {
                this.mApis.put("-108978463", pickerApi);
            }
            // Intercepted under "swanAPI/openPicker".
            Pair intercept = ApiInterceptor.intercept(pickerApi, "swanAPI/openPicker");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            // The result of openPicker is serialized below, or replaced by an empty string when it
            // is null.
            SchemeResult openPicker = pickerApi.openPicker(str);
            String str2 = "";
            String json = openPicker == null ? str2 : openPicker.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.openPicker[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Works on the cached TabBarApi shared with the other tab bar methods, under the action name
     * "swanAPI/openTabBar".
     */
    @JavascriptInterface
    public String openTabBar(final String str) {
        try {
            Object obj = this.mApis.get("-1871435471");
            TabBarApi tabBarApi = (obj == null || !(obj instanceof TabBarApi)) ? new TabBarApi(this.mSwanApiContext) : (TabBarApi) obj;
            if (!(obj instanceof TabBarApi)) {
                this.mApis.put("-1871435471", tabBarApi);
            }
            Pair intercept = ApiInterceptor.intercept(tabBarApi, "swanAPI/openTabBar");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            // Reached only when the interceptor's first value is false.
            SchemeResult openTabBar = tabBarApi.openTabBar(str);
            String str2 = "";
            String json = openTabBar == null ? str2 : openTabBar.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.openTabBar[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            // Debug failures go to the main looper and the call returns an empty string.
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * The only method using the PageScrollApi slot, so the object is created on its first call and
     * reused on later scroll requests.
     */
    @JavascriptInterface
    public String pageScrollTo(final String str) {
        try {
            Object obj = this.mApis.get("-1750613704");
            PageScrollApi pageScrollApi = (obj == null || !(obj instanceof PageScrollApi)) ? new PageScrollApi(this.mSwanApiContext) : (PageScrollApi) obj;
            if (!(obj instanceof PageScrollApi)) {
                this.mApis.put("-1750613704", pageScrollApi);
            }
            // Intercepted under "swanAPI/pageScrollTo" before any scrolling code runs.
            Pair intercept = ApiInterceptor.intercept(pageScrollApi, "swanAPI/pageScrollTo");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            // The raw argument string is forwarded unchanged.
            SchemeResult pageScrollTo = pageScrollApi.pageScrollTo(str);
            String str2 = "";
            String json = pageScrollTo == null ? str2 : pageScrollTo.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.pageScrollTo[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Uses the NavigationBarApi shared with the other navigation bar methods.
     */
    @JavascriptInterface
    public String setNavigationBarColor(final String str) {
        try {
            Object obj = this.mApis.get("-246386074");
            NavigationBarApi navigationBarApi = (obj == null || !(obj instanceof NavigationBarApi)) ? new NavigationBarApi(this.mSwanApiContext) : (NavigationBarApi) obj;
            if (!(obj instanceof NavigationBarApi)) {
                this.mApis.put("-246386074", navigationBarApi);
            }
            // Intercepted under "swanAPI/setNavigationBarColor".
            Pair intercept = ApiInterceptor.intercept(navigationBarApi, "swanAPI/setNavigationBarColor");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            // The local holds the SchemeResult of the call, not a color value.
            SchemeResult navigationBarColor = navigationBarApi.setNavigationBarColor(str);
            String str2 = "";
            String json = navigationBarColor == null ? str2 : navigationBarColor.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.setNavigationBarColor[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Uses the shared NavigationBarApi, like setNavigationBarColor, with only the action name and
     * target method changed.
     */
    @JavascriptInterface
    public String setNavigationBarTitle(final String str) {
        try {
            Object obj = this.mApis.get("-246386074");
            NavigationBarApi navigationBarApi = (obj == null || !(obj instanceof NavigationBarApi)) ? new NavigationBarApi(this.mSwanApiContext) : (NavigationBarApi) obj;
            if (!(obj instanceof NavigationBarApi)) {
                this.mApis.put("-246386074", navigationBarApi);
            }
            Pair intercept = ApiInterceptor.intercept(navigationBarApi, "swanAPI/setNavigationBarTitle");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            // The local holds the SchemeResult returned by setNavigationBarTitle; it is turned
            // into JSON or an empty string below.
            SchemeResult navigationBarTitle = navigationBarApi.setNavigationBarTitle(str);
            String str2 = "";
            String json = navigationBarTitle == null ? str2 : navigationBarTitle.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.setNavigationBarTitle[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Uses the shared TabBarApi slot; the argument string goes to setTabBarItem unchanged.
     */
    @JavascriptInterface
    public String setTabBarItem(final String str) {
        try {
            Object obj = this.mApis.get("-1871435471");
            TabBarApi tabBarApi = (obj == null || !(obj instanceof TabBarApi)) ? new TabBarApi(this.mSwanApiContext) : (TabBarApi) obj;
            if (!(obj instanceof TabBarApi)) {
                this.mApis.put("-1871435471", tabBarApi);
            }
            // Intercepted under "swanAPI/setTabBarItem".
            Pair intercept = ApiInterceptor.intercept(tabBarApi, "swanAPI/setTabBarItem");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            SchemeResult tabBarItem = tabBarApi.setTabBarItem(str);
            String str2 = "";
            String json = tabBarItem == null ? str2 : tabBarItem.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.setTabBarItem[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Uses the shared PickerApi slot, so a date picker call and an ordinary picker call go through
     * one instance.
     */
    @JavascriptInterface
    public String showDatePickerView(final String str) {
        try {
            Object obj = this.mApis.get("-108978463");
            PickerApi pickerApi = (obj == null || !(obj instanceof PickerApi)) ? new PickerApi(this.mSwanApiContext) : (PickerApi) obj;
            if (!(obj instanceof PickerApi)) {
                this.mApis.put("-108978463", pickerApi);
            }
            Pair intercept = ApiInterceptor.intercept(pickerApi, "swanAPI/showDatePickerView");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            // Invoked only when the interceptor lets "swanAPI/showDatePickerView" through.
            SchemeResult showDatePickerView = pickerApi.showDatePickerView(str);
            String str2 = "";
            String json = showDatePickerView == null ? str2 : showDatePickerView.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.showDatePickerView[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Shares the LoadingApi slot with hideLoading; unlike hideLoading it passes the argument
     * string on.
     */
    @JavascriptInterface
    public String showLoading(final String str) {
        try {
            Object obj = this.mApis.get("5236036");
            LoadingApi loadingApi = (obj == null || !(obj instanceof LoadingApi)) ? new LoadingApi(this.mSwanApiContext) : (LoadingApi) obj;
            if (!(obj instanceof LoadingApi)) {
                this.mApis.put("5236036", loadingApi);
            }
            Pair intercept = ApiInterceptor.intercept(loadingApi, "swanAPI/showLoading");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            // The argument string is forwarded unchanged to showLoading.
            SchemeResult showLoading = loadingApi.showLoading(str);
            String str2 = "";
            String json = showLoading == null ? str2 : showLoading.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.showLoading[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * The only method using the ModalApi slot, so the object is built on the first modal call and
     * kept for later ones.
     */
    @JavascriptInterface
    public String showModal(final String str) {
        try {
            Object obj = this.mApis.get("1913747800");
            ModalApi modalApi = (obj == null || !(obj instanceof ModalApi)) ? new ModalApi(this.mSwanApiContext) : (ModalApi) obj;
            if (!(obj instanceof ModalApi)) {
                this.mApis.put("1913747800", modalApi);
            }
            Pair intercept = ApiInterceptor.intercept(modalApi, "swanAPI/showModal");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            // This method returns as soon as showModal returns, with that value turned into JSON
            // or an empty string.
            SchemeResult showModal = modalApi.showModal(str);
            String str2 = "";
            String json = showModal == null ? str2 : showModal.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.showModal[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Uses the shared NavigationBarApi, the same instance hideNavigationBarLoading uses.
     */
    @JavascriptInterface
    public String showNavigationBarLoading(final String str) {
        try {
            Object obj = this.mApis.get("-246386074");
            NavigationBarApi navigationBarApi = (obj == null || !(obj instanceof NavigationBarApi)) ? new NavigationBarApi(this.mSwanApiContext) : (NavigationBarApi) obj;
            if (!(obj instanceof NavigationBarApi)) {
                this.mApis.put("-246386074", navigationBarApi);
            }
            Pair intercept = ApiInterceptor.intercept(navigationBarApi, "swanAPI/showNavigationBarLoading");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            // The argument string is passed unchanged to showNavigationBarLoading.
            SchemeResult showNavigationBarLoading = navigationBarApi.showNavigationBarLoading(str);
            String str2 = "";
            String json = showNavigationBarLoading == null ? str2 : showNavigationBarLoading.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.showNavigationBarLoading[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * Shares the ToastApi slot with hideToast and forwards the argument string, which hideToast
     * has none of.
     */
    @JavascriptInterface
    public String showToast(final String str) {
        try {
            Object obj = this.mApis.get("1159492510");
            ToastApi toastApi = (obj == null || !(obj instanceof ToastApi)) ? new ToastApi(this.mSwanApiContext) : (ToastApi) obj;
            if (!(obj instanceof ToastApi)) {
                this.mApis.put("1159492510", toastApi);
            }
            // Intercepted under "swanAPI/showToast"; an intercepted call returns the interceptor's
            // JSON and shows nothing through this path.
            Pair intercept = ApiInterceptor.intercept(toastApi, "swanAPI/showToast");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            SchemeResult showToast = toastApi.showToast(str);
            String str2 = "";
            String json = showToast == null ? str2 : showToast.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.showToast[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * The only method using the PullDownRefreshApi slot, which is filled on its first call.
     */
    @JavascriptInterface
    public String stopPullDownRefresh(final String str) {
        try {
            Object obj = this.mApis.get("1165118609");
            PullDownRefreshApi pullDownRefreshApi = (obj == null || !(obj instanceof PullDownRefreshApi)) ? new PullDownRefreshApi(this.mSwanApiContext) : (PullDownRefreshApi) obj;
            if (!(obj instanceof PullDownRefreshApi)) {
                this.mApis.put("1165118609", pullDownRefreshApi);
            }
            Pair intercept = ApiInterceptor.intercept(pullDownRefreshApi, "swanAPI/stopPullDownRefresh");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            // Runs only when the interceptor does not claim "swanAPI/stopPullDownRefresh".
            SchemeResult stopPullDownRefresh = pullDownRefreshApi.stopPullDownRefresh(str);
            String str2 = "";
            String json = stopPullDownRefresh == null ? str2 : stopPullDownRefresh.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.stopPullDownRefresh[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            throw th;
        }
    }

    /**
     * The fourth picker method on the shared PickerApi; it passes the argument string to
     * updateMultiPicker unchanged.
     */
    @JavascriptInterface
    public String updateMultiPicker(final String str) {
        try {
            Object obj = this.mApis.get("-108978463");
            PickerApi pickerApi = (obj == null || !(obj instanceof PickerApi)) ? new PickerApi(this.mSwanApiContext) : (PickerApi) obj;
            if (!(obj instanceof PickerApi)) {
                this.mApis.put("-108978463", pickerApi);
            }
            // Intercepted under "swanAPI/updateMultiPicker".
            Pair intercept = ApiInterceptor.intercept(pickerApi, "swanAPI/updateMultiPicker");
            if (((Boolean) intercept.first).booleanValue()) {
                return ((SchemeResult) intercept.second).toJson();
            }
            SchemeResult updateMultiPicker = pickerApi.updateMultiPicker(str);
            String str2 = "";
            String json = updateMultiPicker == null ? str2 : updateMultiPicker.toJson();
            if (DEBUG) {
                new StringBuilder().append("====================[[Interaction.updateMultiPicker[type:Webview, v8 binding:false] result]]").append(json);
            }
            return json;
        } catch (Throwable th) {
            if (DEBUG) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rethrow(th);
                    }
                });
                return "";
            }
            // Outside debug mode, the failure is thrown back to the WebView caller, as in every
            // other bridge method here.
            throw th;
        }
    }
}
