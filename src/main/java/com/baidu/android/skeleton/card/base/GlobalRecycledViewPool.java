/*
 * Hands out one LruRecycledViewPool per Activity from a single shared instance, and creates each
 * pool on first request. Every pool holds the same SparseIntArray of per-viewType limits filled by
 * setMaxRecycledViews, so a limit stored later is still read when a pool accepts holders.
 */
package com.baidu.android.skeleton.card.base;

import android.app.Activity;
import android.util.SparseIntArray;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

@Keep
public final class GlobalRecycledViewPool {

    private volatile static GlobalRecycledViewPool sInstance = null;

    /**
     * Entries stay until clearCurrentActivity or clear removes them.
     */
    private HashMap<Activity, LruRecycledViewPool> mRecycledViewPools = new HashMap<>();

    private SparseIntArray mMaxScrap = new SparseIntArray();

    private GlobalRecycledViewPool() {
    }

    public static GlobalRecycledViewPool getInstance() {
        if (sInstance == null) {
            synchronized (GlobalRecycledViewPool.class) {
                sInstance = new GlobalRecycledViewPool();
            }
        }
        return sInstance;
    }

    public void clearCurrentActivity(Activity activity) {
        if (mRecycledViewPools.get(activity) != null) {
            mRecycledViewPools.get(activity).clear();
        }
        mRecycledViewPools.remove(activity);
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool(Activity activity) {
        LruRecycledViewPool pool;
        if (mRecycledViewPools.containsKey(activity)) {
            pool = mRecycledViewPools.get(activity);
        } else {
            pool = new LruRecycledViewPool();
            // The pool keeps this same array object and copies the limits present now into
            // RecyclerView's own per-type maximum.
            pool.setMaxScraps(mMaxScrap);
            mRecycledViewPools.put(activity, pool);
        }
        return pool;
    }

    /**
     * 清空所有Activity对应的缓存池
     */
    public void clear() {
        // Only the map is emptied. Pools already handed out keep their holders, and the next
        // getRecycledViewPool call for an Activity builds a new pool.
        mRecycledViewPools.clear();
    }

    /**
     * 设置某种viewType的最大缓存个数
     * 未设置的viewType默认缓存个数为2
     */
    public void setMaxRecycledViews(int viewType, int max) {
        mMaxScrap.put(viewType, max);
    }
}
