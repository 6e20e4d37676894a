/*
 * Exposes four bookshelf calls to JavaScript: insert, navigate, query and update read time. Each
 * passes a params string to BookshelfApi. All four look up the same key in mApis, so the first of
 * them to run builds one BookshelfApi from the stored context, and every later call on this module
 * reuses it. ApiInterceptor sees each request first under its "swanAPI/bookshelf/..." action name
 * and may return its own result. Otherwise the API's SchemeResult is returned as JSON, with null
 * giving an empty string. Failures are rethrown in release builds and posted to the main thread in
 * debug builds.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import java.util.concurrent.ConcurrentHashMap;

import com.baidu.swan.apps.api.module.bookshelf.BookshelfApi;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.SwanDebugConfig;
import com.baidu.swan.apps.api.interceptor.ApiInterceptor;
import evrilix.result.SchemeResult;

@Keep
public class SwanApi$$BookshelfV8Module {

    private static final String TAG = "Api-Base";

    /**
     * Fixed when the class loads; it selects the failure path in every method and whether the
     * trace strings are built.
     */
    private static final boolean DEBUG = SwanDebugConfig.isDebug;

    private SwanApiContext mSwanApiContext;


    /**
     * Only one key is used in this module, so the map holds at most one entry, the shared
     * BookshelfApi.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String,Object>();

    /**
     * Only stores the context; no BookshelfApi exists until the first bridge call.
     */
    public SwanApi$$BookshelfV8Module(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Forwards params to BookshelfApi.insertBookshelf and returns the interceptor's JSON, the
     * result's JSON, or an empty string for null or a debug failure.
     */
    @JavascriptInterface
    public String insertBookshelf(final String params) {
        try {
            Object instance = SwanApi$$BookshelfV8Module.this.mApis.get("1460300387");
            final BookshelfApi api;
            // instanceof is false for null, so a first call, or an entry of another type, creates
            // a new BookshelfApi and stores it.
            if (instance != null && (instance instanceof BookshelfApi)) {
                api = (BookshelfApi)instance;
            } else {
                api = new BookshelfApi(SwanApi$$BookshelfV8Module.this.mSwanApiContext);
                mApis.put("1460300387", api);
            }
            // The action name carries the bookshelf prefix; when first is true, insertBookshelf is
            // skipped and second's JSON is returned.
            Pair<Boolean, SchemeResult> intercept = ApiInterceptor.intercept(api, "swanAPI/bookshelf/insertBookshelf");
            if (intercept.first) {
                return intercept.second.toJson();
            }
            SchemeResult realResult = api.insertBookshelf(params);
            final String result = realResult == null ? "" : realResult.toJson();
            if (DEBUG) {
                // debug trace of the result; only built, not logged
                new StringBuilder()
                        .append("====================[[Bookshelf.insertBookshelf[type:V8, v8 binding:false] result]]")
                        .append(result);
            }
            return result;
        } catch (final Throwable e) {
            if (!DEBUG) {
                // In release builds the caught Throwable goes to the bridge caller unchanged;
                // precise rethrow needs no throws clause because the try block throws only
                // unchecked exceptions.
                throw e;
            }
            // rethrow on the main thread so debug builds crash visibly
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Thrown inside the posted task, on the main thread, where nothing catches it.
                    throw rethrow(e);
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    // T is inferred as RuntimeException, so this unchecked cast lets a checked
                    // exception through without wrapping.
                    throw (T) thrown;
                }
            });
            // The JavaScript caller gets an empty string at once, before the posted task throws.
            return "";
        }
    }

    /**
     * Uses the BookshelfApi that the other three calls also use, so any state it keeps is shared
     * among them.
     */
    @JavascriptInterface
    public String navigateToBookshelf(final String params) {
        try {
            Object instance = SwanApi$$BookshelfV8Module.this.mApis.get("1460300387");
            final BookshelfApi api;
            if (instance != null && (instance instanceof BookshelfApi)) {
                api = (BookshelfApi)instance;
            } else {
                api = new BookshelfApi(SwanApi$$BookshelfV8Module.this.mSwanApiContext);
                mApis.put("1460300387", api);
            }
            // Interception is decided per action, so navigation can be answered by the interceptor
            // while the other bookshelf calls still reach the API.
            Pair<Boolean, SchemeResult> intercept = ApiInterceptor.intercept(api, "swanAPI/bookshelf/navigateToBookshelf");
            if (intercept.first) {
                return intercept.second.toJson();
            }
            SchemeResult realResult = api.navigateToBookshelf(params);
            // Example: navigateToBookshelf returns null, so result is "" and JavaScript gets an
            // empty string.
            final String result = realResult == null ? "" : realResult.toJson();
            if (DEBUG) {
                // debug trace of the result; only built, not logged
                new StringBuilder()
                        .append("====================[[Bookshelf.navigateToBookshelf[type:V8, v8 binding:false] result]]")
                        .append(result);
            }
            return result;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // rethrow on the main thread so debug builds crash visibly
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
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
     * Sends params to queryBookshelf; the query result reaches JavaScript only through the JSON of
     * the returned SchemeResult.
     */
    @JavascriptInterface
    public String queryBookshelf(final String params) {
        try {
            Object instance = SwanApi$$BookshelfV8Module.this.mApis.get("1460300387");
            final BookshelfApi api;
            if (instance != null && (instance instanceof BookshelfApi)) {
                api = (BookshelfApi)instance;
            } else {
                api = new BookshelfApi(SwanApi$$BookshelfV8Module.this.mSwanApiContext);
                // Reached only when no BookshelfApi is stored yet; it then becomes the instance
                // every bookshelf call reuses.
                mApis.put("1460300387", api);
            }
            Pair<Boolean, SchemeResult> intercept = ApiInterceptor.intercept(api, "swanAPI/bookshelf/queryBookshelf");
            if (intercept.first) {
                return intercept.second.toJson();
            }
            SchemeResult realResult = api.queryBookshelf(params);
            final String result = realResult == null ? "" : realResult.toJson();
            if (DEBUG) {
                // debug trace of the result; only built, not logged
                new StringBuilder()
                        .append("====================[[Bookshelf.queryBookshelf[type:V8, v8 binding:false] result]]")
                        .append(result);
            }
            return result;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // rethrow on the main thread so debug builds crash visibly
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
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
     * Passes params to updateBookshelfReadTime with the same lookup, interception and failure
     * handling as the other three bookshelf calls.
     */
    @JavascriptInterface
    public String updateBookshelfReadTime(final String params) {
        try {
            Object instance = SwanApi$$BookshelfV8Module.this.mApis.get("1460300387");
            final BookshelfApi api;
            if (instance != null && (instance instanceof BookshelfApi)) {
                api = (BookshelfApi)instance;
            } else {
                api = new BookshelfApi(SwanApi$$BookshelfV8Module.this.mSwanApiContext);
                mApis.put("1460300387", api);
            }
            // The action name must match what the interceptor expects for this call; a true first
            // value replaces the update with second's result.
            Pair<Boolean, SchemeResult> intercept = ApiInterceptor.intercept(api, "swanAPI/bookshelf/updateBookshelfReadTime");
            if (intercept.first) {
                return intercept.second.toJson();
            }
            SchemeResult realResult = api.updateBookshelfReadTime(params);
            final String result = realResult == null ? "" : realResult.toJson();
            if (DEBUG) {
                // debug trace of the result; only built, not logged
                new StringBuilder()
                        .append("====================[[Bookshelf.updateBookshelfReadTime[type:V8, v8 binding:false] result]]")
                        .append(result);
            }
            return result;
        } catch (final Throwable e) {
            if (!DEBUG) {
                throw e;
            }
            // rethrow on the main thread so debug builds crash visibly
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(e);
                }

                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            // Returning here hands control back to JavaScript; the failure shows up only when the
            // main thread runs the task posted above.
            return "";
        }
    }
}
