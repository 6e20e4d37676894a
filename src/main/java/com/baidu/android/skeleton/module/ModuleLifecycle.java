package com.baidu.android.skeleton.module;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A feature module of the app. Skeleton.registerModule injects it (its services, card and container factories),
 * then the application drives it: created at start, the rest after the first screen (onDelayCreate), and told of
 * the main screen, memory pressure, configuration changes and termination. An uninstalled module is skipped.
 */
public interface ModuleLifecycle {
    void onInject();

    void onCreate(Context context);

    void onDelayCreate(Context context);

    void onMainActivityCreate(Context context);

    void onTrimMemory(int level);

    void onLowMemory();

    void onConfigurationChanged(Configuration configuration);

    void onTerminate();

    boolean isUninstall();
}
