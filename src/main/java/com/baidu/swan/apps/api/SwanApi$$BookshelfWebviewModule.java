/*
 * Bridges four bookshelf calls from page script to a single BookshelfApi and returns each result
 * as a JSON string. Every method takes the same path. It fetches the BookshelfApi from this
 * module's map, or creates it on a miss. It asks ApiInterceptor whether the named endpoint is
 * answered early. Otherwise it passes the caller's string unchanged to the matching BookshelfApi
 * method and serializes the SchemeResult. The only shared state is that map and the SwanApiContext
 * given to the constructor, which every BookshelfApi created here receives. In release builds
 * failures propagate to the caller; in debug builds they are posted to the main thread and the
 * call returns an empty string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.module.bookshelf.BookshelfApi;
import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import evrilix.result.SchemeResult;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;

@Keep
public class SwanApi$$BookshelfWebviewModule {
    /**
     * Captured when the class loads. It decides which branch every catch block takes and whether
     * the labelled debug result string is built.
     */
    private static final boolean DEBUG = SwanDebugConfig.DEBUG;
    private static final String TAG = "Api-Base";
    /**
     * All four bookshelf methods read and write the same key here. The first call to any of them
     * creates the BookshelfApi, and later calls to any of them reuse that object for the life of
     * this module instance.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    /**
     * Never used directly by the bridge methods; it is only passed to a new BookshelfApi when the
     * cache misses.
     */
    private SwanApiContext mSwanApiContext;

    /**
     * Only records the context; no API object exists until the first bridge call.
     */
    public SwanApi$$BookshelfWebviewModule(SwanApiContext swanApiContext) {
        this.mSwanApiContext = swanApiContext;
    }

    /**
     * The annotation makes this public method callable from script once the object is registered
     * with a WebView. The string argument is forwarded untouched.
     */
    @JavascriptInterface
    public String insertBookshelf(final String str) {
        // The try spans lookup, interception, the API call and serialization, so a failure at any
        // of these steps gets the same catch handling.
        try {
            BookshelfApi bookshelfApi;
            // The literal in the get below and this local used by the put must stay identical, and
            // identical across all four methods. If one is changed alone, lookups miss every time
            // and a new BookshelfApi is built on each call.
            String str2 = "1460300387";
            Object obj = this.mApis.get("1460300387");
            // A missing entry and an entry of some other type are handled alike: a fresh
            // BookshelfApi is built and replaces whatever sat under the key.
            if (obj != null && (obj instanceof BookshelfApi)) {
                bookshelfApi = (BookshelfApi) obj;
            } else {
                bookshelfApi = new BookshelfApi(this.mSwanApiContext);
                this.mApis.put(str2, bookshelfApi);
            }
            // Interception runs on every call, before the API does. The returned Pair carries a
            // Boolean first and, when that is true, a SchemeResult second.
            Pair pairIntercept = ApiInterceptor.intercept(bookshelfApi, "swanAPI/bookshelf/insertBookshelf");
            // When true, the interceptor's SchemeResult is serialized and returned and
            // insertBookshelf never runs. When false, the second value is not read.
            if (((Boolean) pairIntercept.first).booleanValue()) {
                return ((SchemeResult) pairIntercept.second).toJson();
            }
            SchemeResult schemeResultInsertBookshelf = bookshelfApi.insertBookshelf(str);
            // A null result becomes an empty string rather than JSON. In debug builds script
            // therefore sees "" both for no result and for a caught failure.
            String json = schemeResultInsertBookshelf == null ? "" : schemeResultInsertBookshelf.toJson();
            // Assembled only when DEBUG is set; release builds skip building the labelled string.
            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[Bookshelf.insertBookshelf[type:Webview, v8 binding:false] result]]")
                        .append(json);
            }
            return json;
        } catch (final Throwable th) {
            // In release builds the throwable leaves unchanged and propagates to whatever invoked
            // the bridge method.
            if (!DEBUG) {
                throw th;
            }
            // In debug builds the error is rethrown on the main thread so it surfaces as a crash
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The throwable is thrown and caught inside the posted task so it can be
                    // handed to rethrow, which gets it past run(), a method that may not declare
                    // checked exceptions.
                    try {
                        throw th;
                    } catch (Throwable thrown) {
                        // rethrow never returns normally. Its RuntimeException return type lets
                        // this line be a throw statement, so run() has no path that needs a
                        // return.
                        throw rethrow(thrown);
                    }
                }

                // T is inferred as RuntimeException at the call site, so the compiler accepts a
                // checked throwable escaping without a declaration. The cast is erased at runtime,
                // so the original object is thrown as is.
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // Reached only in debug builds. The crash happens later on the main thread, and script
            // receives an empty string right away.
            return "";
        }
    }

    /**
     * Same flow as insertBookshelf, with a different interceptor endpoint and BookshelfApi method.
     * It uses the cached BookshelfApi if any bookshelf method ran earlier on this module.
     */
    @JavascriptInterface
    public String navigateToBookshelf(final String str) {
        try {
            BookshelfApi bookshelfApi;
            String str2 = "1460300387";
            Object obj = this.mApis.get("1460300387");
            if (obj != null && (obj instanceof BookshelfApi)) {
                bookshelfApi = (BookshelfApi) obj;
            } else {
                bookshelfApi = new BookshelfApi(this.mSwanApiContext);
                this.mApis.put(str2, bookshelfApi);
            }
            // Endpoint name checked by the interceptor for this call; each method passes its own.
            Pair pairIntercept = ApiInterceptor.intercept(bookshelfApi, "swanAPI/bookshelf/navigateToBookshelf");
            if (((Boolean) pairIntercept.first).booleanValue()) {
                return ((SchemeResult) pairIntercept.second).toJson();
            }
            // Runs only when the interceptor did not answer. A null result again yields "".
            SchemeResult schemeResultNavigateToBookshelf = bookshelfApi.navigateToBookshelf(str);
            String json = schemeResultNavigateToBookshelf == null ? "" : schemeResultNavigateToBookshelf.toJson();
            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[Bookshelf.navigateToBookshelf[type:Webview, v8 binding:false] result]]")
                        .append(json);
            }
            return json;
        } catch (final Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            // In debug builds the error is rethrown on the main thread so it surfaces as a crash
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw th;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Query entry point with the same cache, interception and error handling as the other
     * bookshelf methods.
     */
    @JavascriptInterface
    public String queryBookshelf(final String str) {
        try {
            BookshelfApi bookshelfApi;
            String str2 = "1460300387";
            Object obj = this.mApis.get("1460300387");
            if (obj != null && (obj instanceof BookshelfApi)) {
                bookshelfApi = (BookshelfApi) obj;
            } else {
                bookshelfApi = new BookshelfApi(this.mSwanApiContext);
                this.mApis.put(str2, bookshelfApi);
            }
            // An early answer from the interceptor skips queryBookshelf entirely.
            Pair pairIntercept = ApiInterceptor.intercept(bookshelfApi, "swanAPI/bookshelf/queryBookshelf");
            if (((Boolean) pairIntercept.first).booleanValue()) {
                return ((SchemeResult) pairIntercept.second).toJson();
            }
            // The caller's string goes straight through with no parsing or validation here.
            SchemeResult schemeResultQueryBookshelf = bookshelfApi.queryBookshelf(str);
            String json = schemeResultQueryBookshelf == null ? "" : schemeResultQueryBookshelf.toJson();
            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[Bookshelf.queryBookshelf[type:Webview, v8 binding:false] result]]")
                        .append(json);
            }
            return json;
        } catch (final Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            // In debug builds the error is rethrown on the main thread so it surfaces as a crash
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw th;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Read-time update entry point; like the other three, it shares one BookshelfApi through the
     * cached key.
     */
    @JavascriptInterface
    public String updateBookshelfReadTime(final String str) {
        try {
            BookshelfApi bookshelfApi;
            String str2 = "1460300387";
            Object obj = this.mApis.get("1460300387");
            if (obj != null && (obj instanceof BookshelfApi)) {
                bookshelfApi = (BookshelfApi) obj;
            } else {
                bookshelfApi = new BookshelfApi(this.mSwanApiContext);
                this.mApis.put(str2, bookshelfApi);
            }
            // Interception is decided per endpoint, so this update can be answered early while the
            // other bookshelf calls still reach the API.
            Pair pairIntercept = ApiInterceptor.intercept(bookshelfApi, "swanAPI/bookshelf/updateBookshelfReadTime");
            if (((Boolean) pairIntercept.first).booleanValue()) {
                return ((SchemeResult) pairIntercept.second).toJson();
            }
            // Serialized below, with null becoming an empty string.
            SchemeResult schemeResultUpdateBookshelfReadTime = bookshelfApi.updateBookshelfReadTime(str);
            String json = schemeResultUpdateBookshelfReadTime == null ? "" : schemeResultUpdateBookshelfReadTime.toJson();
            if (DEBUG) {
                new StringBuilder()
                        .append("====================[[Bookshelf.updateBookshelfReadTime[type:Webview, v8 binding:false] result]]")
                        .append(json);
            }
            return json;
        } catch (final Throwable th) {
            if (!DEBUG) {
                throw th;
            }
            // In debug builds the error is rethrown on the main thread so it surfaces as a crash
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        throw th;
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }
}
