package core;

import android.app.Application;
import android.content.Context;

import com.baidu.swan.facade.init.SwanAppInitHelper;

/**
 * Mini-program manager, started once by swan.SwanLifecycle with the application; it keeps that context and hands it to
 * the swan host.
 */
public final class SwanManager {
    private static final SwanManager INSTANCE = new SwanManager();
    private volatile Context mContext;

    private SwanManager() {
    }

    public static SwanManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (mContext instanceof Application) SwanAppInitHelper.initContext((Application) mContext);
    }
}
