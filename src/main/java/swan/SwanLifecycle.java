/*
 * Plugs the swan module into the module lifecycle: onCreate initializes the SwanManager singleton
 * and then the swan app modules, every other callback does nothing, and the module never reports
 * itself uninstalled.
 */
package swan;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.baidu.android.skeleton.module.ModuleLifecycle;

import core.SwanManager;

public class SwanLifecycle implements ModuleLifecycle {
    @Override
    public boolean isUninstall() {
        return false;
    }

    @Override
    public void onInject() {

    }

    @Override
    public void onCreate(Context context) {
        SwanManager.getInstance().init(context);
        // The cast requires onCreate to receive the Application itself; any other Context throws
        // ClassCastException.
        SwanInitHelper.initModules((Application) context);
    }

    @Override
    public void onMainActivityCreate(Context context) {

    }

    @Override
    public void onDelayCreate(Context context) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTerminate() {

    }
}
