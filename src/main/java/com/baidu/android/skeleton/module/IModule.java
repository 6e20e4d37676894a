package com.baidu.android.skeleton.module;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Callbacks ModuleManager forwards to each added module in insertion order; onDelayCreate is
 * dispatched separately from onCreate.
 */
public interface IModule {

    /**
     * onCreate
     *
     * @param context 上下文
     */
    void onCreate(Context context);

    /**
     * 懒加载onCreate
     *
     * @param context 上下文
     */
    void onDelayCreate(Context context);

    /**
     * onTrimMemory
     *
     * @param level 内存级别
     */
    void onTrimMemory(int level);

    /**
     * onLowMemory
     */
    void onLowMemory();

    /**
     * onConfigurationChanged
     *
     * @param newConfig 配置信息
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * onTerminate
     */
    void onTerminate();


}
