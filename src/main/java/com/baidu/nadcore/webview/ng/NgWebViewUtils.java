/*
 * Stateless static helpers around the BdSailor engine. They unwrap a web view's
 * MutableContextWrapper to its base context and report whether the engine's WebKit is loaded.
 * Listener registration on the "plugins" preferences is gated on that check. They also sum
 * WebStorage usage across origins asynchronously, switch engine features by name, and set
 * third-party cookie acceptance for a single view.
 */
package com.baidu.nadcore.webview.ng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.util.BdZeusUtil;
import com.baidu.webkit.sdk.CookieManager;
import com.baidu.webkit.sdk.WebStorage;
import com.baidu.webkit.sdk.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public final class NgWebViewUtils {

    private static final boolean DEBUG = false;
    public static final String TAG = "NgWebViewUtils";
    public static final String PREFS_NAME = "plugins";

    /**
     * Views from NgWebViewCacheManager return the base context set at handout, such as the
     * caller's Activity; any other context is returned as is. webView must be non-null.
     */
    public static Context getSafeContext(BdSailorWebView webView) {
        Context context = webView.getContext();
        if (!(context instanceof MutableContextWrapper)) {
            return context;
        }
        MutableContextWrapper wrapper = (MutableContextWrapper) context;
        return wrapper.getBaseContext();
    }

    /**
     * Returns 0 on every call, regardless of engine state.
     */
    public static int getMixedContentMode() {
        return 0;
    }

    /**
     * Used as the gate for the preference listener helpers; when this is false they do nothing.
     */
    public static boolean isEngineAvailable() {
        return BdZeusUtil.isWebkitLoaded();
    }

    /**
     * Gives the same answer as isEngineAvailable.
     */
    public static boolean useEmbededTitleBarApi() {
        return isEngineAvailable();
    }

    /**
     * Null arguments and an unloaded engine both return silently without registering.
     * SharedPreferences keeps listeners weakly, so the caller must hold its own reference for
     * callbacks to keep arriving.
     */
    public static void registSettingPrefListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener l) {
        if (context == null || l == null) {
            return;
        }
        Context ctx = context.getApplicationContext();
        if (isEngineAvailable()) {
            SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs.registerOnSharedPreferenceChangeListener(l);
        }
    }

    /**
     * Uses the same application context, file name and engine gate as registration; if the engine
     * state changed in between, the pair may not match.
     */
    public static void unregistSettingPrefListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener l) {
        if (context == null || l == null) {
            return;
        }
        Context ctx = context.getApplicationContext();
        if (isEngineAvailable()) {
            SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs.unregisterOnSharedPreferenceChangeListener(l);
        }
    }

    /**
     * The result arrives later through the callback passed to getOrigins, not when this method
     * returns.
     */
    public static void calculateWebkitCacheSize(final IWebkitCacheSizeCallback l) {
        WebStorage.getInstance().getOrigins(new ValueCallback<Map>() {
            @Override
            public void onReceiveValue(Map value) {
                // A null map reports 0.
                long totalUsage = 0;
                try {
                    // Example: origins using 100 and 200 report 300. If an entry throws partway,
                    // the usage summed up to that point is still reported.
                    if (value != null) {
                        for (Object origin : value.values()) {
                            if (origin != null) {
                                long usage = ((WebStorage.Origin) origin).getUsage();
                                totalUsage += usage;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With a null callback the sum is computed and then dropped.
                if (l != null) {
                    l.onCalculateResult(totalUsage);
                }
            }
        });
    }

    @SuppressLint("PrivateResource")
    public static void setCustomScrollBar(final BdSailorWebView webView) {
    }

    private static void setScrollBarDrawables(final View view, @DrawableRes int vertical, @DrawableRes int horizontal) {
        if (view == null) {
            return;
        }
        try {
            @SuppressLint("DiscouragedPrivateApi")
            Field scrollCache = View.class.getDeclaredField("mScrollCache");
            scrollCache.setAccessible(true);
            //android.view.View$ScrollabilityCache android.view.View.mScrollCache
            Object scrollabilityCache = scrollCache.get(view);
            if (scrollabilityCache == null) {
                return;
            }

            @SuppressLint("DiscouragedPrivateApi")
            Field scrollBar = scrollabilityCache.getClass().getDeclaredField("scrollBar");
            scrollBar.setAccessible(true);
            //android.widget.ScrollBarDrawable android.view.View$ScrollabilityCache.scrollBar
            Object scrollBarDrawable = scrollBar.get(scrollabilityCache);
            if (scrollBarDrawable == null) {
                return;
            }

            @SuppressLint("DiscouragedPrivateApi")
            Method setVerticalThumbDrawable = scrollBarDrawable.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
            setVerticalThumbDrawable.setAccessible(true);
            //void android.widget.ScrollBarDrawable.setVerticalThumbDrawable(android.graphics.drawable.Drawable)
            setVerticalThumbDrawable.invoke(scrollBarDrawable, ContextCompat.getDrawable(view.getContext(), vertical));

            @SuppressLint("DiscouragedPrivateApi")
            Method setHorizontalThumbDrawable = scrollBarDrawable.getClass().getDeclaredMethod("setHorizontalThumbDrawable", Drawable.class);
            setHorizontalThumbDrawable.setAccessible(true);
            //void android.widget.ScrollBarDrawable.setHorizontalThumbDrawable(android.graphics.drawable.Drawable)
            setHorizontalThumbDrawable.invoke(scrollBarDrawable, ContextCompat.getDrawable(view.getContext(), horizontal));
        } catch (Throwable e) {
        }
    }

    /**
     * Applies through the BdSailor singleton, so it affects the engine process-wide. Two features
     * are switched on and one is switched off by name.
     */
    public static void setSailorFeature() {
        BdSailor.getInstance().enableFeature("GEO");
        BdSailor.getInstance().enableFeature("ADBLOCK");
        BdSailor.getInstance().disableFeature("SSL");
    }

    /**
     * The setting is applied to the given view through the shared CookieManager; a null view is
     * ignored.
     */
    public static void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        if (webView == null) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(webView, accept);
    }

    /**
     * Receives the summed origin usage once for each calculateWebkitCacheSize call.
     */
    public interface IWebkitCacheSizeCallback {
        void onCalculateResult(long size);
    }

}
