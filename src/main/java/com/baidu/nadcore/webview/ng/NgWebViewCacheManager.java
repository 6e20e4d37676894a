/*
 * Keeps a process-wide pool of NgWebView instances so callers can reuse a built view instead of
 * constructing one each time. prepareNewNgWebView fills a stack of pre-built views, and
 * pushRecycleNgWebView fills a separate stack of views that callers have handed back.
 * obtainNgWebView first resolves the caller's Context to an Activity or null. It then takes a view
 * from the recycle stack when asked, else from the pre-built stack, else builds a new one. Views
 * built here sit on a MutableContextWrapper over the application context, and handing one out
 * swaps that wrapper's base context to the caller's Activity. releaseInstance destroys both
 * stacks' views and drops the singleton.
 */
package com.baidu.nadcore.webview.ng;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.MutableContextWrapper;

import com.baidu.nadcore.core.AdRuntime;
import com.baidu.webkit.internal.monitor.SessionMonitorEngine;

import java.util.Stack;

/**
 * NgWebViewCacheManager
 * NgWebView的缓存管理器，负责WebView的预创建、缓存与回收复用
 */
public final class NgWebViewCacheManager {
    /**
     * Limit read only by isRecycledNgWebViewStackFull; pushRecycleNgWebView does not check it, so
     * the cap holds only if callers test fullness before pushing.
     */
    private static final int RECYCLED_WEBVIEW_MAX_NUM = 2;
    /**
     * Checked by prepareNewNgWebView before it pushes a pre-built view.
     */
    public static final int CACHED_WEBVIEW_MAX_NUM = 2;
    public static final int PRELOAD_DELAY_MS = 500;

    private static final boolean DEBUG = false;
    private static final String TAG = "NgWebViewCacheManager";

    /**
     * 通过双重检查锁保证线程安全，持有单例
     */
    private static volatile NgWebViewCacheManager sInstance;

    /**
     * Pre-built views not yet handed out; being a stack, the most recently prepared view is
     * returned first.
     */
    private Stack<NgWebView> mCachedNgWebViewStack = new Stack<>();
    /**
     * Views handed back for reuse; acquisition reads it only when isIncludeRecycleStack is true,
     * and clearRecycleNgWebView destroys whatever is left.
     */
    private Stack<NgWebView> mRecycleNgWebViewStack = new Stack<>();
    /**
     * Held only around one fallback creation in acquireWebViewInternal; the two stacks are pushed
     * and popped without it.
     */
    private final Object lock = new Object();

    /**
     * 私有构造方法
     */
    private NgWebViewCacheManager() {
    }

    /**
     * 最终获取webview对象的实现
     * 流程：从回收队列取-》缓存队列取-》都取不到，创建新的
     *
     * @param isIncludeRecycleStack 是否优先使用回收队列里的webview
     */
    private NgWebView acquireWebViewInternal(Context context, boolean isIncludeRecycleStack) {
        // Runs before any branch, so the id is set on reuse as well as on fresh creation.
        BlinkInitHelper.getInstance(context).setZidForWebKit();

        NgWebView ngWebView = null;

        // 获取回收队列的webview
        if (isIncludeRecycleStack && mRecycleNgWebViewStack != null && !mRecycleNgWebViewStack.isEmpty()) {
            ngWebView = mRecycleNgWebViewStack.pop();
            if (ngWebView != null) {
                // The reused view keeps whatever state it had; only the base context behind its
                // wrapper is rebound.
                return changeNgWebViewContext(context, ngWebView);
            }
        }

        // An empty pre-built stack falls through to plain creation below.
        if (mCachedNgWebViewStack != null && !mCachedNgWebViewStack.isEmpty()) {
            ngWebView = mCachedNgWebViewStack.pop();
            if (ngWebView != null) {
                return changeNgWebViewContext(context, ngWebView);
            } else {
                // A null entry popped from the stack is discarded and replaced by a newly built
                // view, created while holding lock.
                synchronized (lock) {
                    return createNewNgWebView(context);
                }
            }
        }
        // 创建新的NgWebView
        return createNewNgWebView(context);
    }

    /**
     * 更换Webview的Context
     */
    private NgWebView changeNgWebViewContext(Context context, NgWebView ngWebView) {
        // The cast assumes the view's context is a MutableContextWrapper, which holds for views
        // built in this class. A null context, e.g. from a non-Activity caller, leaves the
        // previous base context in place.
        if (context != null && ngWebView != null) {
            ((MutableContextWrapper) ngWebView.getContext()).setBaseContext(context);
        }
        return ngWebView;
    }

    /**
     * 从Context中解析出Activity，逐层拆开ContextWrapper；找不到时返回null
     */
    private static Activity convertContextToActivity(Context context) {
        // Unwraps recursively. A theme wrapper around an Activity yields that Activity after one
        // step. The application context unwraps to a base that is not a ContextWrapper, so it
        // yields null.
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return convertContextToActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * 创建NgWebView
     */
    private NgWebView createNewNgWebView(Context context) {
        // The timing covers construction plus the context swap, and the elapsed milliseconds are
        // reported under the view's simple class name.
        long createNewNgWebViewStartTime = System.currentTimeMillis();
        // The view is built on the application context and only then pointed at the caller's
        // context through the mutable wrapper.
        NgWebView ngWebView = changeNgWebViewContext(context, new NgWebView(new MutableContextWrapper(AdRuntime.applicationContext())));
        // 记录NgWebView的创建耗时
        SessionMonitorEngine.getInstance().recordWebViewTimeStamp(ngWebView.getClass().getSimpleName(), System.currentTimeMillis() - createNewNgWebViewStartTime);

        return ngWebView;
    }

    /**
     * 销毁缓存群中的NgWebView
     */
    private void destroyAllCachedNgWebViews() {
        // Destroys each view and then clears the stack, so destroyed views cannot be handed out
        // later.
        if (!mCachedNgWebViewStack.isEmpty()) {
            for (NgWebView ngWebView : mCachedNgWebViewStack) {
                ngWebView.destroyWithoutCreate();
            }
            mCachedNgWebViewStack.clear();
        }
    }

    /**
     * 获取单例
     */
    public static NgWebViewCacheManager getInstance() {
        // Double-checked locking; the volatile field makes a fully constructed instance visible to
        // other threads.
        if (sInstance == null) {
            synchronized (NgWebViewCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new NgWebViewCacheManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 释放持有的单例
     */
    public static void releaseInstance() {
        // Both stacks are emptied before the reference is dropped; a later getInstance builds a
        // fresh, empty manager.
        if (sInstance != null) {
            synchronized (NgWebViewCacheManager.class) {
                if (sInstance != null) {
                    sInstance.destroyAllCachedNgWebViews();
                    sInstance.clearRecycleNgWebView();
                    sInstance = null;
                }
            }
        }
    }

    /**
     * 对外暴露方法：清理回收列表的所有WebView
     */
    public void clearRecycleNgWebView() {
        // Pops until empty, so no destroyed view stays on the stack; null entries are skipped.
        if (mRecycleNgWebViewStack != null) {
            while (!mRecycleNgWebViewStack.isEmpty()) {
                NgWebView webView = mRecycleNgWebViewStack.pop();
                if (webView != null) {
                    webView.destroyWithoutCreate();
                }
            }
        }
    }

    /**
     * 对外暴露方法：获取NgWebView缓存Cache的Size
     */
    public int getNgWebViewCacheSize(boolean isIncludeRecycleStack) {
        // Example: with 1 pre-built and 2 recycled views, false gives 1 and true gives 3.
        int size = 0;
        if (mCachedNgWebViewStack != null) {
            size += mCachedNgWebViewStack.size();
        }
        if (isIncludeRecycleStack) {
            if (mRecycleNgWebViewStack != null) {
                size += mRecycleNgWebViewStack.size();
            }
        }
        return size;
    }

    /**
     * 对外暴露方法：从NgWebView缓存中获取一个
     */
    public NgWebView obtainNgWebView(Context context) {
        // Recycled views are excluded by default; only pre-built or new views are returned.
        return obtainNgWebView(context, false);
    }

    /**
     * 缓存未达上限时预创建一个NgWebView放入缓存
     */
    public void prepareNewNgWebView() {
        // Example: size 1 pushes a new view, and size 2 does nothing. Unlike acquisition, this
        // path does not time creation or set the WebKit id.
        if (mCachedNgWebViewStack.size() < CACHED_WEBVIEW_MAX_NUM) {
            mCachedNgWebViewStack.push(new NgWebView(new MutableContextWrapper(AdRuntime.applicationContext())));
        }
    }

    /**
     * 将待销毁的Webview推入回收队列
     */
    public void pushRecycleNgWebView(NgWebView ngWebView) {
        // Accepts null and pushes without a capacity check.
        if (mRecycleNgWebViewStack != null) {
            mRecycleNgWebViewStack.push(ngWebView);
        }
    }

    /**
     * 对外暴露方法：从NgWebView缓存中或回收列表里获取一个
     *
     * @param isIncludeRecycleStack 是否优先使用回收队列里的webview
     */
    public NgWebView obtainNgWebView(Context context, boolean isIncludeRecycleStack) {
        // A non-Activity context becomes null here, so the view keeps its current base context,
        // which is the application context for a newly built view.
        return acquireWebViewInternal(convertContextToActivity(context), isIncludeRecycleStack);
    }

    /**
     * 判断回收队列是否已满
     */
    public boolean isRecycledNgWebViewStackFull() {
        int size = 0;
        if (mRecycleNgWebViewStack != null) {
            size = mRecycleNgWebViewStack.size();
        }
        // Example: 2 recycled views gives true, and 1 gives false.
        return size >= RECYCLED_WEBVIEW_MAX_NUM;
    }
}
