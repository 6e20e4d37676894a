/*
 * Module lifecycle hook that wires the settings code into the app. Injection registers settings
 * services, creation hooks the manager's router and device listeners, and main activity creation
 * triggers the recommendation switch sync. The remaining callbacks are empty, and the module
 * always reports that it is not uninstalled.
 */
package app.settings;

import android.content.Context;
import android.content.res.Configuration;

import app.bootstrap.SettingsServiceRegistrar;
import com.baidu.android.skeleton.module.ModuleLifecycle;
import com.baidu.android.skeleton.annotation.module.Module;

@Module
public class SettingsModule implements ModuleLifecycle {

    @Override
    public boolean isUninstall() {
        return false;
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onInject() {
        new SettingsServiceRegistrar().register();
    }

    @Override
    public void onCreate(Context context) {
        // Registers the router keys before any settings page request can be routed to the manager.
        SettingsManager.getInstance().registerListeners();
    }


    @Override
    public void onMainActivityCreate(Context context) {
        // Refreshes the stored recommendation switch from the server each time the main activity
        // is created.
        SettingsManager.getInstance().syncRecommendSwitch();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onDelayCreate(Context context) {

    }
}
